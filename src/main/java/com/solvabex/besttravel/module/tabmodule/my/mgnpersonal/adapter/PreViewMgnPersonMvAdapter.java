/*
 * Maps MgnUserInfoDetail row classes onto VideoRowsAdapter's row types. Anything that is not a
 * Header, Title or Des is treated as a video and must be a MgnUserInfoDetail.Data.VideoList,
 * because videoUrl casts to that class.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter;

import android.content.Context;

import com.solvabex.besttravel.module.bean.MgnUserInfoDetail;

import java.util.ArrayList;
import java.util.List;

/** The profile preview's list: Header, Title, VideoList and Des rows of MgnUserInfoDetail. */
public class PreViewMgnPersonMvAdapter extends VideoRowsAdapter {

    /** A list without rows yet. */
    public PreViewMgnPersonMvAdapter(Context context) {
        // Starts with an empty mutable list, so the adapter shows zero rows until setData.
        super(new ArrayList<Object>(), context);
    }

    public PreViewMgnPersonMvAdapter(List<Object> data, Context context) {
        super(data, context);
    }

    @Override
    protected int rowType(Object row) {
        if (row instanceof MgnUserInfoDetail.Header) return HEADER;
        if (row instanceof MgnUserInfoDetail.Title) return TITLE;
        if (row instanceof MgnUserInfoDetail.Des) return DES;
        return VIDEO;
    }

    @Override
    protected String videoUrl(Object row) {
        // A row of any other class here throws ClassCastException.
        return ((MgnUserInfoDetail.Data.VideoList) row).path;
    }

    @Override
    protected String desText(Object row) {
        // Only called for rows that rowType marked DES, so the cast matches.
        return ((MgnUserInfoDetail.Des) row).desc;
    }
}
