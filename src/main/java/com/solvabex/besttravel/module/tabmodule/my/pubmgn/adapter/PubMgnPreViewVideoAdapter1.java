package com.solvabex.besttravel.module.tabmodule.my.pubmgn.adapter;

import android.content.Context;

import java.util.List;

/** The service preview's video rows (the screen only declares one; it fills PubMgnPreViewVideoAdapter2). */
public class PubMgnPreViewVideoAdapter1 extends PubMgnPreViewVideoAdapter2 {

    public PubMgnPreViewVideoAdapter1(List<Object> data, Context context) {
        super(data, context);
    }
}
