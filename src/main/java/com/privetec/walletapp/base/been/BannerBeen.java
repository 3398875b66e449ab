/*
 * One banner slide: the image to show and, when it is tapped, the address and title of the page to
 * open.
 */
package com.privetec.walletapp.base.been;

/**
 * 轮播图
 */
public class BannerBeen {
    private int id;
    //图片地址
    private String imageUrl;
    //点击跳转的地址
    private String skipUrl;
    //跳转页面的标题
    private String title;

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public String getTitle() {
        return title;
    }
}
