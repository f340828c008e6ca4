/*
 * Looks up the single introduction row of a service draft and turns it into an MgnIntroduceBean,
 * or returns null when the draft has none.
 */
package com.solvabex.besttravel.db.dao.mgn.impl;

import android.content.Context;
import android.database.Cursor;

import com.solvabex.besttravel.db.DBHelper;
import com.solvabex.besttravel.db.bean.mgn.MgnIntroduceBean;

/** A service draft's introduction (table mgn_introduce, one row per draft). */
public class MgnIntroduceImpl {
    private final DBHelper helper;

    public MgnIntroduceImpl(Context context) {
        helper = DBHelper.getInstance(context);
    }

    /** The draft's introduction, or null when it has none yet. */
    public MgnIntroduceBean findIntroduce(int pubMgnId) {
        Cursor c = helper.getReadableDatabase().query(DBHelper.TABLE_MGN_INTRODUCE,
                new String[]{"title", "ser_intro", "ser_time", "ser_language", "ser_persons", "ser_notice"},
                "pub_mgn_id = ?", new String[]{String.valueOf(pubMgnId)}, null, null, null);
        try {
            // If several rows match, only the first one the query returns is used. No order is
            // given, so which row that is depends on SQLite.
            if (!c.moveToFirst()) {
                return null;
            }
            // The bean gets the pubMgnId it was asked for, since the projection doesn't read
            // pub_mgn_id.
            return new MgnIntroduceBean(pubMgnId, c.getString(0), c.getString(1), c.getInt(2), c.getInt(3),
                    c.getInt(4), c.getString(5));
        } finally {
            c.close();
        }
    }
}
