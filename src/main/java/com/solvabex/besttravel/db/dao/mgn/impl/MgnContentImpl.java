/*
 * Keeps the content entries of keeper service drafts in mgn_content through the shared DBHelper,
 * reading columns by position in the projection's order. insertAll only adds rows. Entries already
 * stored for a draft therefore stay alongside the new ones unless deleteByPubMgnId removed them
 * first.
 */
package com.solvabex.besttravel.db.dao.mgn.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvabex.besttravel.db.DBHelper;
import com.solvabex.besttravel.db.bean.mgn.MgnContentBean;

import java.util.ArrayList;
import java.util.List;

/** A service draft's content entries (table mgn_content), in the order they were saved. */
public class MgnContentImpl {
    private final DBHelper helper;

    public MgnContentImpl(Context context) {
        helper = DBHelper.getInstance(context);
    }

    /** The draft's entries, oldest first; an empty list when it has none. */
    public ArrayList<MgnContentBean> queryByPubMgnId(int pubMgnId) {
        ArrayList<MgnContentBean> list = new ArrayList<>();
        // Ordered by id. The column indexes read below follow this projection, so changing one
        // means changing the other.
        Cursor c = helper.getReadableDatabase().query(DBHelper.TABLE_MGN_CONTENT,
                new String[]{"pub_mgn_id", "text", "image_path", "image_id"}, "pub_mgn_id = ?",
                new String[]{String.valueOf(pubMgnId)}, null, null, "id");
        try {
            while (c.moveToNext()) {
                MgnContentBean bean = new MgnContentBean();
                bean.setPubMgnId(c.getInt(0));
                bean.setText(c.getString(1));
                bean.setImagePath(c.getString(2));
                bean.setImageId(c.getString(3));
                list.add(bean);
            }
        } finally {
            // Closed in finally, so a failure while reading doesn't leave the cursor open.
            c.close();
        }
        return list;
    }

    public void deleteByPubMgnId(int pubMgnId) {
        helper.getWritableDatabase().delete(DBHelper.TABLE_MGN_CONTENT, "pub_mgn_id = ?",
                new String[]{String.valueOf(pubMgnId)});
    }

    /** Stores every entry under its own pubMgnId, all or none. */
    public void insertAll(List<MgnContentBean> list) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Each bean's own pubMgnId is written, so one call can store entries of several
            // drafts. An empty list commits an empty transaction and stores nothing.
            for (MgnContentBean bean : list) {
                ContentValues values = new ContentValues();
                values.put("pub_mgn_id", bean.getPubMgnId());
                values.put("text", bean.getText());
                values.put("image_path", bean.getImagePath());
                values.put("image_id", bean.getImageId());
                // Unlike insert, insertOrThrow throws on a failing row. The exception skips
                // setTransactionSuccessful, so endTransaction rolls back every entry written so
                // far and the exception reaches the caller.
                db.insertOrThrow(DBHelper.TABLE_MGN_CONTENT, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
