/*
 * Describes one row of a user list: id, name, three status texts, balance, available and frozen
 * amounts as strings, two quota values as doubles and a rate string. The block comment above the
 * fields gives the meaning of each key, and the fields follow that order. Objects are built either
 * through the eleven-argument constructor or the no-arg constructor plus setters.
 */
package com.privetec.walletapp.base.been;

/**
 * listView's been
 */

public class ListViewBeen {

//             "userId":整数,
// 				"userName":"用户名",
//              "frozeStr":"钱包是否被冻结",
//              "shdfStatusStr：实名认证状态",
//              "zzStatusStr":"资质认证状态",
// 				"userBalance":"余额",
// 				"userAvailable":"可用余额",
// 				"userFreezingAmount":"冻结金额",
// 				"simpleQuota":"当日提现额度",
//			 	"totalQuota":"提现总额度",
//              "userRateWxh5:"微信h5费率"

    private int userId;
    private String userName;
    private String frozeStr;
    private String shdfStatusStr;
    private String zzStatusStr;
    private String userBalance;
    private String userAvailable;
    private String userFreezingAmount;
    /**
     * The two quota fields are primitive doubles, unlike the money fields, which are Strings; with
     * the no-arg constructor they start at 0.0, not null.
     */
    private double simpleQuota;
    private double totalQuota;
    private String userRateWxh5;

    public ListViewBeen() {
    }

    /**
     * Parameters follow the field order; eight of the eleven are Strings, so swapping two adjacent
     * text values such as userBalance and userAvailable is not caught by the compiler.
     */
    public ListViewBeen(int userId, String userName, String frozeStr, String shdfStatusStr, String zzStatusStr, String userBalance, String userAvailable, String userFreezingAmount, double simpleQuota, double totalQuota, String userRateWxh5) {
        this.userId = userId;
        this.userName = userName;
        this.frozeStr = frozeStr;
        this.shdfStatusStr = shdfStatusStr;
        this.zzStatusStr = zzStatusStr;
        this.userBalance = userBalance;
        this.userAvailable = userAvailable;
        this.userFreezingAmount = userFreezingAmount;
        this.simpleQuota = simpleQuota;
        this.totalQuota = totalQuota;
        this.userRateWxh5 = userRateWxh5;
    }

    /**
     * userId is a primitive int, so an object made with the no-arg constructor reports 0 here
     * until setUserId is called.
     */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFrozeStr() {
        return frozeStr;
    }

    public void setFrozeStr(String frozeStr) {
        this.frozeStr = frozeStr;
    }

    public String getShdfStatusStr() {
        return shdfStatusStr;
    }

    public void setShdfStatusStr(String shdfStatusStr) {
        this.shdfStatusStr = shdfStatusStr;
    }

    public String getZzStatusStr() {
        return zzStatusStr;
    }

    public void setZzStatusStr(String zzStatusStr) {
        this.zzStatusStr = zzStatusStr;
    }

    public String getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(String userBalance) {
        this.userBalance = userBalance;
    }

    public String getUserAvailable() {
        return userAvailable;
    }

    public void setUserAvailable(String userAvailable) {
        this.userAvailable = userAvailable;
    }

    public String getUserFreezingAmount() {
        return userFreezingAmount;
    }

    public void setUserFreezingAmount(String userFreezingAmount) {
        this.userFreezingAmount = userFreezingAmount;
    }

    /**
     * The quota is binary floating point, so sums of decimal amounts may not be exact; for
     * example, 0.1 plus 0.2 gives 0.30000000000000004.
     */
    public double getSimpleQuota() {
        return simpleQuota;
    }

    public void setSimpleQuota(double simpleQuota) {
        this.simpleQuota = simpleQuota;
    }

    public double getTotalQuota() {
        return totalQuota;
    }

    public void setTotalQuota(double totalQuota) {
        this.totalQuota = totalQuota;
    }

    /**
     * The rate is kept as text, so it has to be parsed before any arithmetic.
     */
    public String getUserRateWxh5() {
        return userRateWxh5;
    }

    public void setUserRateWxh5(String userRateWxh5) {
        this.userRateWxh5 = userRateWxh5;
    }
}
