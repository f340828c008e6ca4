package com.solvabex.besttravel.module.tabmodule.my.orderhouse.utils;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.bean.DetailHotelDataBean.Data.Facility;

import org.xutils.x;

import java.util.ArrayList;

/** All facilities of a house (icon and name each), in the given number of columns; 关闭 closes it. */
public class DialogRoomDevFragment extends DialogFragment {

    public static DialogRoomDevFragment newInstance(String title, ArrayList<Facility> facilities, int columns) {
        DialogRoomDevFragment fragment = new DialogRoomDevFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putSerializable("facilities", facilities);
        args.putInt("columns", columns);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_room_list, container, false);
        ((TextView) view.findViewById(R.id.dialog_room_title)).setText(getArguments().getString("title"));
        final ArrayList<Facility> facilities = (ArrayList<Facility>) getArguments().getSerializable("facilities");
        GridView grid = (GridView) view.findViewById(R.id.dialog_room_grid);
        grid.setNumColumns(Math.max(1, getArguments().getInt("columns")));
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return facilities == null ? 0 : facilities.size();
            }

            @Override
            public Object getItem(int position) {
                return facilities.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View cell = convertView != null ? convertView
                        : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_dev, parent, false);
                ((TextView) cell.findViewById(R.id.room_dev_name)).setText(facilities.get(position).name);
                x.image().bind((ImageView) cell.findViewById(R.id.room_dev_icon), facilities.get(position).icon);
                return cell;
            }
        });
        view.findViewById(R.id.dialog_room_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
