package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * Image pager of the detail screens. A page shows the caller's view for that position (an ImageView the caller
 * has bound itself); a url without a view gets an ImageView loaded with xutils x.image(). The page count is the
 * longer of the two lists, so setImageUrls alone (the image viewer) is enough.
 */
public class ImgViewPagerAdapter extends PagerAdapter {

    private final Context context;
    private List<View> views = new ArrayList<View>();
    private List<String> imageUrls = new ArrayList<String>();
    private final List<View> loadedViews = new ArrayList<View>();

    public ImgViewPagerAdapter(Context context) {
        this.context = context;
    }

    public void setViews(List<View> views) {
        this.views = views == null ? new ArrayList<View>() : views;
        notifyDataSetChanged();
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls == null ? new ArrayList<String>() : imageUrls;
        loadedViews.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return Math.max(views.size(), imageUrls.size());
    }

    /** The view shown at position: the caller's view, else one loaded from the url. */
    private View getPageView(int position) {
        if (position < views.size() && views.get(position) != null) {
            return views.get(position);
        }
        while (loadedViews.size() <= position) {
            loadedViews.add(null);
        }
        View view = loadedViews.get(position);
        if (view == null) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            x.image().bind(imageView, imageUrls.get(position));
            loadedViews.set(position, imageView);
            view = imageView;
        }
        return view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getPageView(position);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
