package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.adapter.ImgViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** The images of extra image_urls, one a page, opened at image_index (0-based), with the counter "n/N". */
public class ImagePagerActivity extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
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
        int index = Math.max(0, Math.min(getIntent().getIntExtra("image_index", 0), urls.size() - 1));
        pager.setCurrentItem(index, false);
        counter.setText(urls.isEmpty() ? "0/0" : (index + 1) + "/" + urls.size());
    }
}
