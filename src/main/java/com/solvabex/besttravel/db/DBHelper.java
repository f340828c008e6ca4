package com.solvabex.besttravel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one SQLite database (besttravel.db). Every DAO opens it through getInstance; other areas add their
 * tables in onCreate (and bump VERSION with an onUpgrade step).
 * Drafts of published items: pub_base (every draft) and pub_house / pub_service / pub_car (by kind) keep the
 * draft's image state; pub_house_upload keeps a draft's images (is_title 1 = cover, 0 = the other images).
 * Keeper service drafts: pub_base.status and pub_service.content_state (1 = content saved); mgn_introduce and
 * mgn_price (one row per draft), mgn_content (the draft's text/image entries in order).
 */
public class DBHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "besttravel.db";
    private static final int VERSION = 1;

    public static final String TABLE_PUB_BASE = "pub_base";
    public static final String TABLE_PUB_HOUSE = "pub_house";
    public static final String TABLE_PUB_SERVICE = "pub_service";
    public static final String TABLE_PUB_CAR = "pub_car";
    public static final String TABLE_PUB_HOUSE_UPLOAD = "pub_house_upload";
    public static final String TABLE_MGN_INTRODUCE = "mgn_introduce";
    public static final String TABLE_MGN_PRICE = "mgn_price";
    public static final String TABLE_MGN_CONTENT = "mgn_content";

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
        for (String table : new String[]{TABLE_PUB_HOUSE, TABLE_PUB_CAR}) {
            db.execSQL("CREATE TABLE " + table + " (pub_id INTEGER PRIMARY KEY, image_state INTEGER NOT NULL DEFAULT 0)");
        }
        db.execSQL("CREATE TABLE " + TABLE_PUB_BASE + " (pub_id INTEGER PRIMARY KEY, image_state INTEGER NOT NULL DEFAULT 0,"
                + " status INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE " + TABLE_PUB_SERVICE + " (pub_id INTEGER PRIMARY KEY, image_state INTEGER NOT NULL DEFAULT 0,"
                + " content_state INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE " + TABLE_PUB_HOUSE_UPLOAD + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " pub_house_id INTEGER NOT NULL, img_id INTEGER NOT NULL DEFAULT 0, img_path TEXT,"
                + " is_title INTEGER NOT NULL DEFAULT 0, selected INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE " + TABLE_MGN_INTRODUCE + " (pub_mgn_id INTEGER PRIMARY KEY, title TEXT, ser_intro TEXT,"
                + " ser_time INTEGER NOT NULL DEFAULT 0, ser_language INTEGER NOT NULL DEFAULT 0,"
                + " ser_persons INTEGER NOT NULL DEFAULT 0, ser_notice TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_MGN_PRICE + " (pub_mgn_id INTEGER PRIMARY KEY, price_day TEXT, contains TEXT,"
                + " un_contains TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_MGN_CONTENT + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " pub_mgn_id INTEGER NOT NULL, text TEXT, image_path TEXT, image_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
