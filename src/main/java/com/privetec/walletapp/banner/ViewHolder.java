/*
 * One banner page, for which BannerView calls createView first and then onBind with that page's
 * position and item.
 */
package com.privetec.walletapp.banner;

import android.content.Context;
import android.view.View;

/**
 * 一页广告图：先 createView 建页面，再 onBind 绑定这一页的数据
 */
public interface ViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}
