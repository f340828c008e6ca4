package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter;

import android.view.View;

/** A click on a list row: the row's view and its adapter position (a header counts as position 0). */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
