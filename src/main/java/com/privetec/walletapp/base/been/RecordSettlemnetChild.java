package com.privetec.walletapp.base.been;

/**
 * Holds one child row of a settlement group: a title string and a money string.
 */
public class RecordSettlemnetChild {
    private String childTitle;
    private String money;

    public RecordSettlemnetChild() {
    }

    /**
     * Title comes first, then money; both are Strings, so swapping them compiles without error.
     */
    public RecordSettlemnetChild(String childTitle, String money) {
        this.childTitle = childTitle;
        this.money = money;
    }

    public String getChildTitle() {
        return childTitle;
    }

    public void setChildTitle(String childTitle) {
        this.childTitle = childTitle;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
