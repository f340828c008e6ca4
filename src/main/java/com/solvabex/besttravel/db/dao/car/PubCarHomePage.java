package com.solvabex.besttravel.db.dao.car;

import android.content.Context;

import com.solvabex.besttravel.db.DBHelper;
import com.solvabex.besttravel.db.dao.ImageStateDao;

/** Image state of hire car drafts (table pub_car). */
public class PubCarHomePage extends ImageStateDao {

    public PubCarHomePage(Context context) {
        super(context, DBHelper.TABLE_PUB_CAR);
    }
}
