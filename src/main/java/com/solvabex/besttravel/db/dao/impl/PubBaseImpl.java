package com.solvabex.besttravel.db.dao.impl;

import android.content.Context;

import com.solvabex.besttravel.db.DBHelper;
import com.solvabex.besttravel.db.dao.ImageStateDao;

/** Image state of every draft (table pub_base). */
public class PubBaseImpl extends ImageStateDao {

    public PubBaseImpl(Context context) {
        super(context, DBHelper.TABLE_PUB_BASE);
    }
}
