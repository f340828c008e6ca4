package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter;

import com.solvabex.besttravel.module.bean.mgnperson.MgnPersonBean;

/**
 * The profile page uses this name only for its goods click callback; the list itself is MgnPersonAdapter2.
 */
public class MgnPersonAdapter {

    public interface GoodsClickListener {
        void onGoodsClick(MgnPersonBean.CommonM item);
    }
}
