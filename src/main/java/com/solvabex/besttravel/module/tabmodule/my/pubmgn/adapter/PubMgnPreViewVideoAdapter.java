/*
 * Tells VideoRowsAdapter how to classify the service preview's rows and where each video's URL
 * comes from.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubmgn.adapter;

import android.content.Context;

import com.solvabex.besttravel.db.bean.tripservice.TripServiceMediaBean;
import com.solvabex.besttravel.module.bean.MediaData;
import com.solvabex.besttravel.module.bean.mgnperson.Header;
import com.solvabex.besttravel.module.bean.mgnperson.VideoTitle;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter.VideoRowsAdapter;

import java.util.List;

/** The service preview's list: Header, VideoTitle and the videos (TripServiceMediaBean drafts or MediaData). */
public class PubMgnPreViewVideoAdapter extends VideoRowsAdapter {

    public PubMgnPreViewVideoAdapter(List<Object> data, Context context) {
        super(data, context);
    }

    @Override
    protected int rowType(Object row) {
        // Any row that is neither a Header nor a VideoTitle counts as a video.
        if (row instanceof Header) return HEADER;
        if (row instanceof VideoTitle) return TITLE;
        return VIDEO;
    }

    @Override
    protected String videoUrl(Object row) {
        // A video row must be a TripServiceMediaBean or a MediaData; any other class throws a
        // ClassCastException here.
        return row instanceof TripServiceMediaBean ? ((TripServiceMediaBean) row).getUrl()
                : ((MediaData) row).getMediaUrl();
    }
}
