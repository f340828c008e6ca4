/*
 * Shows house facilities in the shared grid dialog. newInstance stores the title, the facility
 * list and the column count as arguments, and each item_room_dev cell shows one facility's name
 * and icon.
 */
package com.solvabex.besttravel.module.tabmodule.my.orderhouse.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.bean.DetailHotelDataBean.Data.Facility;

import org.xutils.x;

import java.util.ArrayList;

/** All facilities of a house (icon and name each), in the given number of columns; 关闭 closes it. */
public class DialogRoomDevFragment extends RoomGridDialogFragment<Facility> {

    public static DialogRoomDevFragment newInstance(String title, ArrayList<Facility> facilities, int columns) {
        return withArguments(new DialogRoomDevFragment(), title, facilities, columns);
    }

    @Override
    protected int getCellLayoutId() {
        return R.layout.item_room_dev;
    }

    @Override
    protected void bindCell(View cell, Facility facility) {
        ((TextView) cell.findViewById(R.id.room_dev_name)).setText(facility.name);
        // The xUtils image loader loads facility.icon into the cell's icon view on every bind, so
        // a recycled cell shows its new facility.
        x.image().bind((ImageView) cell.findViewById(R.id.room_dev_icon), facility.icon);
    }
}
