package com.solvabex.besttravel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one SQLite database (besttravel.db). Every DAO opens it through getInstance; other areas add their
 * tables in onCreate (and bump VERSION with an onUpgrade step).
 * Drafts of published items: pub_base (every draft) and pub_house / pub_service / pub_car (by kind) keep the
 * draft's image state; pub_house_upload keeps a draft's images (is_title 1 = cover, 0 = the other images).
 */
public class DBHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "besttravel.db";
    private static final int VERSION = 1;

    public static final String TABLE_PUB_BASE = "pub_base";
    public static final String TABLE_PUB_HOUSE = "pub_house";
    public static final String TABLE_PUB_SERVICE = "pub_service";
    public static final String TABLE_PUB_CAR = "pub_car";
    public static final String TABLE_PUB_HOUSE_UPLOAD = "pub_house_upload";

    private static DBHelper instance;
    private final Context context;

    /** The one helper of the application (a new application, as under test, gets its own). */
    public static synchronized DBHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new DBHelper(app);
        }
        return instance;
    }

    private DBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : new String[]{TABLE_PUB_BASE, TABLE_PUB_HOUSE, TABLE_PUB_SERVICE, TABLE_PUB_CAR}) {
            db.execSQL("CREATE TABLE " + table + " (pub_id INTEGER PRIMARY KEY, image_state INTEGER NOT NULL DEFAULT 0)");
        }
        db.execSQL("CREATE TABLE " + TABLE_PUB_HOUSE_UPLOAD + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " pub_house_id INTEGER NOT NULL, img_id INTEGER NOT NULL DEFAULT 0, img_path TEXT,"
                + " is_title INTEGER NOT NULL DEFAULT 0, selected INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
