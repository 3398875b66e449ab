/*
 * Wraps one list of ListViewBeen rows in a single object.
 */
package com.privetec.walletapp.base.been;

import java.util.List;

public class ListArry {
    private List<ListViewBeen> list;

    /**
     * This constructor is private, so code elsewhere has to pass a list to the public constructor
     * to build one.
     */
    private ListArry() {
    }

    public ListArry(List<ListViewBeen> list) {
        this.list = list;
    }

    public List<ListViewBeen> getList() {
        return list;
    }

    public void setList(List<ListViewBeen> list) {
        this.list = list;
    }
}
