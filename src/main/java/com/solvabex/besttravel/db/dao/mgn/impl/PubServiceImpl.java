package com.solvabex.besttravel.db.dao.mgn.impl;

import android.content.Context;

import com.solvabex.besttravel.db.DBHelper;
import com.solvabex.besttravel.db.dao.ImageStateDao;

/** Image state of keeper service drafts (table pub_service). */
public class PubServiceImpl extends ImageStateDao {

    public PubServiceImpl(Context context) {
        super(context, DBHelper.TABLE_PUB_SERVICE);
    }
}
