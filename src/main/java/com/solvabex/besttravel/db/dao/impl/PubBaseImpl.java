package com.solvabex.besttravel.db.dao.impl;

import android.content.Context;

import com.solvabex.besttravel.db.DBHelper;
import com.solvabex.besttravel.db.dao.ImageStateDao;

/** Image state of every draft (table pub_base). */
public class PubBaseImpl extends ImageStateDao {

    public PubBaseImpl(Context context) {
        super(context, DBHelper.TABLE_PUB_BASE);
    }

    /** Marks the draft (1 = its keeper service content is saved). */
    public void updateStatus(int pubMgnId, int status) {
        updateFlag("status", pubMgnId, status);
    }
}
