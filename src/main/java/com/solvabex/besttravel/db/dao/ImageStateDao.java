package com.solvabex.besttravel.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solvabex.besttravel.db.DBHelper;

/** A draft table's image state (pub_id, image_state): the DAOs of pub_base, pub_house, pub_service and pub_car. */
public abstract class ImageStateDao {
    protected final DBHelper helper;
    private final String table;

    protected ImageStateDao(Context context, String table) {
        this.helper = DBHelper.getInstance(context);
        this.table = table;
    }

    /** Marks the draft's images (1 = uploaded); a draft without a row gets one. */
    public void updateImageState(int pubId, int state) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("image_state", state);
        if (db.update(table, values, "pub_id = ?", new String[]{String.valueOf(pubId)}) == 0) {
            values.put("pub_id", pubId);
            db.insert(table, null, values);
        }
    }
}
