/*
 * Adapts BannerLoopViewPager to BannerPagerAdapter: it hands the adapter this pager and reads the
 * looping count from the adapter.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.widget.recommend.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

import com.solvabex.besttravel.common.view.bannerview.widget.BannerLoopViewPager;

import banner.BannerPagerAdapter;

/** 首页推荐的无限轮换 ViewPager：同 BannerLoopViewPager，配 banner.BannerPagerAdapter */
public class RecommendViewPager<T> extends BannerLoopViewPager<T> {

    public RecommendViewPager(Context context) {
        super(context);
    }

    public RecommendViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setAdapter(PagerAdapter adapter) {
        // The adapter receives the pager before super.setAdapter, so it already has it when the
        // base class first queries it.
        if (adapter instanceof BannerPagerAdapter) {
            ((BannerPagerAdapter<T>) adapter).setPager(this);
        }
        super.setAdapter(adapter);
    }

    @Override
    protected int getRealCount() {
        // Zero when there is no adapter or the adapter is of another kind, since instanceof is
        // false for null.
        return getAdapter() instanceof BannerPagerAdapter ? ((BannerPagerAdapter<?>) getAdapter()).getRealCount() : 0;
    }
}
