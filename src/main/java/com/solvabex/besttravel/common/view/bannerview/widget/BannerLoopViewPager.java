/*
 * A ViewPager that links itself to any BannerPagerAdapter it is given. It reports the adapter's
 * data size and two page indexes derived from it for looping.
 */
package com.solvabex.besttravel.common.view.bannerview.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import app.banner.BannerPagerAdapter;

/**
 * 无限轮换的 ViewPager：把自己交给 Adapter；停在两端时 Adapter 跳到 getFristItem（第一项的下一轮）或 getLastItem。
 */
public class BannerLoopViewPager<T> extends ViewPager {
    public BannerLoopViewPager(Context context) {
        super(context);
    }

    public BannerLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setAdapter(PagerAdapter adapter) {
        // Adapters of any other type are set without being linked, and getRealCount then reports
        // 0.
        if (adapter instanceof BannerPagerAdapter) {
            ((BannerPagerAdapter<T>) adapter).setViewPager(this);
        }
        super.setAdapter(adapter);
    }

    /** 数据的真实条数 */
    protected int getRealCount() {
        // Returns 0 when no adapter is set or the adapter is not a BannerPagerAdapter.
        return getAdapter() instanceof BannerPagerAdapter ? ((BannerPagerAdapter<?>) getAdapter()).getDataSize() : 0;
    }

    public boolean isLoopEnabled() {
        return true;
    }

    public int getFristItem() {
        // Example: with 5 items this is 5 and getLastItem is 4. With no items getLastItem is -1.
        return getRealCount();
    }

    public int getLastItem() {
        return getRealCount() - 1;
    }
}
