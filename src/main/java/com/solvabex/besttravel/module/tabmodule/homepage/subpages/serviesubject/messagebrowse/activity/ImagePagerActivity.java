/*
 * Shows full-screen images from a list of urls using an ImgViewPagerAdapter, and keeps a counter
 * in step with the current page.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.activity;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.adapter.ImgViewPagerAdapter;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

import java.util.ArrayList;
import java.util.List;

/** The images of extra image_urls, one a page, opened at image_index (0-based), with the counter "n/N". */
public class ImagePagerActivity extends MyBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_pager;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initViews() {
        super.initViews();
        setTitleText(R.string.widgets_title_images);
        // Falls back to an empty list when the extra is absent or not a List.
        final List<String> urls = getIntent().getSerializableExtra("image_urls") instanceof List
                ? (List<String>) getIntent().getSerializableExtra("image_urls") : new ArrayList<String>();
        final TextView counter = (TextView) findViewById(R.id.image_pager_counter);
        ViewPager pager = (ViewPager) findViewById(R.id.image_pager);
        ImgViewPagerAdapter adapter = new ImgViewPagerAdapter(this);
        adapter.setImageUrls(urls);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                counter.setText((position + 1) + "/" + urls.size());
            }
        });
        // Clamps the start index into range. With 5 urls and index 7, min(7, 4) gives 4 and the
        // counter reads 5/5. With no urls, min(0, -1) is -1 and max gives 0.
        int index = Math.max(0, Math.min(getIntent().getIntExtra("image_index", 0), urls.size() - 1));
        pager.setCurrentItem(index, false);
        // Set directly, so the counter is right even when setCurrentItem triggers no page-change
        // callback, as for index 0 or an empty list.
        counter.setText(urls.isEmpty() ? "0/0" : (index + 1) + "/" + urls.size());
    }
}
