/*
 * Reads, deletes and inserts the image rows of house drafts through the shared DBHelper instance.
 * Rows are keyed by pub_house_id and split by is_title into the cover and the other images. Rows
 * come back as PubHouseUploadBean objects, with columns read by position in the projection's
 * order. On the way in, values maps a bean to columns without its id, so the table assigns one.
 */
package com.solvabex.besttravel.db.dao.house.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvabex.besttravel.db.DBHelper;
import com.solvabex.besttravel.db.bean.house.PubHouseUploadBean;

import java.util.ArrayList;
import java.util.List;

/** A draft's images (table pub_house_upload): the cover (isTitle 1) and the other images (isTitle 0). */
public class PubHouseUploadImpl {
    private final DBHelper helper;

    public PubHouseUploadImpl(Context context) {
        helper = DBHelper.getInstance(context);
    }

    /** The draft's images with the given isTitle, in the order they were saved (never null). */
    public ArrayList<PubHouseUploadBean> queryByPubId(int pubId, int isTitle) {
        ArrayList<PubHouseUploadBean> list = new ArrayList<>();
        // The getInt/getString indexes below follow this projection's order, so reordering or
        // adding columns means changing every index. Rows are ordered by id.
        Cursor c = helper.getReadableDatabase().query(DBHelper.TABLE_PUB_HOUSE_UPLOAD,
                new String[]{"id", "pub_house_id", "img_id", "img_path", "is_title", "selected"},
                "pub_house_id = ? AND is_title = ?", new String[]{String.valueOf(pubId), String.valueOf(isTitle)},
                null, null, "id");
        try {
            while (c.moveToNext()) {
                PubHouseUploadBean bean = new PubHouseUploadBean();
                bean.setId(c.getInt(0));
                bean.setPubHouseId(c.getInt(1));
                bean.setImgId(c.getInt(2));
                bean.setImgPath(c.getString(3));
                bean.setIsTitle(c.getInt(4));
                bean.setSelected(c.getInt(5));
                list.add(bean);
            }
        } finally {
            // Closed in finally, so an exception while reading rows doesn't leave the cursor open.
            c.close();
        }
        return list;
    }

    /**
     * Removes only rows of the given kind, so clearing the other images leaves the cover in place,
     * and the reverse.
     */
    public void deleteByPubId(int pubId, int isTitle) {
        helper.getWritableDatabase().delete(DBHelper.TABLE_PUB_HOUSE_UPLOAD, "pub_house_id = ? AND is_title = ?",
                new String[]{String.valueOf(pubId), String.valueOf(isTitle)});
    }

    public void insert(PubHouseUploadBean bean) {
        helper.getWritableDatabase().insert(DBHelper.TABLE_PUB_HOUSE_UPLOAD, null, values(bean));
    }

    /** Inserts all of them in one transaction. */
    public void insertList(List<PubHouseUploadBean> beans) {
        // Without the transaction each insert would commit on its own. db.insert reports a failing
        // row by returning -1 rather than throwing, so that row is missing while the rest still
        // commit.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (PubHouseUploadBean bean : beans) {
                db.insert(DBHelper.TABLE_PUB_HOUSE_UPLOAD, null, values(bean));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Leaves id out, so a bean's own id is ignored and the database chooses the row id.
     */
    private static ContentValues values(PubHouseUploadBean bean) {
        ContentValues values = new ContentValues();
        values.put("pub_house_id", bean.getPubHouseId());
        values.put("img_id", bean.getImgId());
        values.put("img_path", bean.getImgPath());
        values.put("is_title", bean.getIsTitle());
        values.put("selected", bean.getSelected());
        return values;
    }
}
