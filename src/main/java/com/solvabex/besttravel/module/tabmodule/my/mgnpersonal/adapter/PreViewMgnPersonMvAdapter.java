package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter;

import android.content.Context;

import java.util.ArrayList;

/** The profile preview's video list without rows yet (the screen makes one and fills PreViewMgnPersonMvAdapter2). */
public class PreViewMgnPersonMvAdapter extends PreViewMgnPersonMvAdapter2 {

    public PreViewMgnPersonMvAdapter(Context context) {
        super(new ArrayList<Object>(), context);
    }
}
