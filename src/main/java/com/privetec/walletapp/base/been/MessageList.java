/*
 * One message: the title shown in MessageAdapter and the address of its page.
 */
package com.privetec.walletapp.base.been;

/**
 * 消息
 */
public class MessageList {
    private String title;
    //消息页面地址
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
