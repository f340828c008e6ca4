/*
 * Shows house description parts in the shared grid dialog. newInstance stores the title, the parts
 * and the column count as arguments, and each cell in item_room_des shows one part's title and
 * content.
 */
package com.solvabex.besttravel.module.tabmodule.my.orderhouse.utils;

import android.view.View;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.db.bean.house.PubHouseDesBean;

import java.util.ArrayList;

/** The house description in parts (title and text each), in the given number of columns; 关闭 closes it. */
public class DialogRoomDesFragment extends RoomGridDialogFragment<PubHouseDesBean> {

    public static DialogRoomDesFragment newInstance(String title, ArrayList<PubHouseDesBean> parts, int columns) {
        return withArguments(new DialogRoomDesFragment(), title, parts, columns);
    }

    @Override
    protected int getCellLayoutId() {
        return R.layout.item_room_des;
    }

    /**
     * Runs for every shown cell, recycled ones included, so both texts are always overwritten.
     */
    @Override
    protected void bindCell(View cell, PubHouseDesBean part) {
        ((TextView) cell.findViewById(R.id.room_des_title)).setText(part.getTitle());
        ((TextView) cell.findViewById(R.id.room_des_content)).setText(part.getContent());
    }
}
