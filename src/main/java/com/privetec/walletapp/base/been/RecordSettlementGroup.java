package com.privetec.walletapp.base.been;

import java.util.List;

/**
 * Groups a list of RecordSettlemnetChild entries under two string labels, times and datas, giving
 * one header with its child rows.
 */
public class RecordSettlementGroup {
    private String times;
    private String datas;
    private List<RecordSettlemnetChild> recordSettlemnetChildren;

    public RecordSettlementGroup() {
    }

    /**
     * The child list reference is stored as passed, so later changes to it by the caller are seen
     * here.
     */
    public RecordSettlementGroup(String times, String datas, List<RecordSettlemnetChild> recordSettlemnetChildren) {
        this.times = times;
        this.datas = datas;
        this.recordSettlemnetChildren = recordSettlemnetChildren;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getDatas() {
        return datas;
    }

    public void setDatas(String datas) {
        this.datas = datas;
    }

    /**
     * Returns the stored list itself; it is null if the no-arg constructor was used and no list
     * was set.
     */
    public List<RecordSettlemnetChild> getRecordSettlemnetChildren() {
        return recordSettlemnetChildren;
    }

    public void setRecordSettlemnetChildren(List<RecordSettlemnetChild> recordSettlemnetChildren) {
        this.recordSettlemnetChildren = recordSettlemnetChildren;
    }
}
