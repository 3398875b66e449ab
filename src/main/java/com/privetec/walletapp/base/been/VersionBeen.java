/*
 * Version check reply: whether a newer version exists, its download address and the update
 * message.
 */
package com.privetec.walletapp.base.been;

/**
 * 版本更新
 */
public class VersionBeen {
    //下载地址
    private String url;
    //是否有新版本
    private boolean bl;
    //更新提示
    private String msg;

    public String getUrl() {
        return url;
    }

    public boolean isBl() {
        return bl;
    }

    public String getMsg() {
        return msg;
    }
}
