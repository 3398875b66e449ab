/*
 * A FrameLayout holding one full-size ViewPager whose pages come from setPages. Every page is
 * built fresh by a holder from the creator, bound to its item, and reports clicks with its
 * position to the page click listener. Page-change listeners are passed straight to the inner
 * ViewPager.
 */
package com.privetec.walletapp.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 广告图轮播：一条数据一页，点击页面时回调该页的数据下标
 */
public class BannerView extends FrameLayout {

    private ViewPager mViewPager;
    private BannerPageClickListener mBannerPageClickListener;

    /**
     * Only the XML inflation constructor exists; the ViewPager is created in code and fills this
     * view.
     */
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the pages: one holder per item, made by the creator.
     */
    public <T> void setPages(final List<T> datas, final HolderCreator<? extends ViewHolder<T>> creator) {
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The count is read from the list passed to setPages, which is kept by reference.
                return datas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page View itself as its key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // There is no recycling: each instantiation makes a new holder and view, and
                // destroyItem only removes the view.
                ViewHolder<T> holder = creator.createViewHolder();
                View view = holder.createView(getContext());
                holder.onBind(getContext(), position, datas.get(position));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // There is no null check, so setBannerPageClickListener must be called
                        // before a page can be clicked.
                        mBannerPageClickListener.onPageClick(v, position);
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setBannerPageClickListener(BannerPageClickListener bannerPageClickListener) {
        mBannerPageClickListener = bannerPageClickListener;
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPager.addOnPageChangeListener(listener);
    }

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }
}
