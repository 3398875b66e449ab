/*
 * Address of an uploaded image, as returned by the server.
 */
package com.privetec.walletapp.base.been;

/**
 * 上传图片后的地址
 */
public class ListUri {
    private String url;

    public String getUrl() {
        return url;
    }
}
