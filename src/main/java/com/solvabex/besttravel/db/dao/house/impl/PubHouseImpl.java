/*
 * Binds ImageStateDao to the pub_house table, so updateImageState reads and writes image_state on
 * that table's rows keyed by pub_id.
 */
package com.solvabex.besttravel.db.dao.house.impl;

import android.content.Context;

import com.solvabex.besttravel.db.DBHelper;
import com.solvabex.besttravel.db.dao.ImageStateDao;

/** Image state of house drafts (table pub_house). */
public class PubHouseImpl extends ImageStateDao {

    public PubHouseImpl(Context context) {
        super(context, DBHelper.TABLE_PUB_HOUSE);
    }
}
