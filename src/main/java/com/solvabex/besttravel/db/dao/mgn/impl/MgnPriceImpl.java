package com.solvabex.besttravel.db.dao.mgn.impl;

import android.content.Context;
import android.database.Cursor;

import com.solvabex.besttravel.db.DBHelper;
import com.solvabex.besttravel.db.bean.mgn.MgnPriceBean;

/** A service draft's price (table mgn_price, one row per draft). */
public class MgnPriceImpl {
    private final DBHelper helper;

    public MgnPriceImpl(Context context) {
        helper = DBHelper.getInstance(context);
    }

    /** The draft's price, or null when it has none yet. */
    public MgnPriceBean findPrice(int pubMgnId) {
        Cursor c = helper.getReadableDatabase().query(DBHelper.TABLE_MGN_PRICE,
                new String[]{"price_day", "contains", "un_contains"}, "pub_mgn_id = ?",
                new String[]{String.valueOf(pubMgnId)}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            return new MgnPriceBean(pubMgnId, c.getString(0), c.getString(1), c.getString(2));
        } finally {
            c.close();
        }
    }
}
