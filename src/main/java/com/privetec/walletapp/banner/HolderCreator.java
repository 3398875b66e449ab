/*
 * Factory that the banner calls once per page to get a new ViewHolder.
 */
package com.privetec.walletapp.banner;

/**
 * 为每一页创建一个 ViewHolder
 */
public interface HolderCreator<VH extends ViewHolder> {

    VH createViewHolder();
}
