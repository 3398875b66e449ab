/*
 * One day of bills: the date, the day's count as a separate field rather than computed from
 * content, and that day's entries.
 */
package com.privetec.walletapp.base.been;

import java.util.List;

/**
 * 账单：一天一组
 */
public class BillGroup {
    private String date;
    //当天笔数
    private int count;
    private List<Billchild> content;

    public String getDate() {
        return date;
    }

    public int getCount() {
        return count;
    }

    public List<Billchild> getContent() {
        return content;
    }
}
