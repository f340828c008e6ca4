package com.solvabex.besttravel.module.tabmodule.my.orderhouse.utils;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.db.bean.house.PubHouseDesBean;

import java.util.ArrayList;

/** The house description in parts (title and text each), in the given number of columns; 关闭 closes it. */
public class DialogRoomDesFragment extends DialogFragment {

    public static DialogRoomDesFragment newInstance(String title, ArrayList<PubHouseDesBean> parts, int columns) {
        DialogRoomDesFragment fragment = new DialogRoomDesFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putSerializable("parts", parts);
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
        final ArrayList<PubHouseDesBean> parts = (ArrayList<PubHouseDesBean>) getArguments().getSerializable("parts");
        GridView grid = (GridView) view.findViewById(R.id.dialog_room_grid);
        grid.setNumColumns(Math.max(1, getArguments().getInt("columns")));
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return parts == null ? 0 : parts.size();
            }

            @Override
            public Object getItem(int position) {
                return parts.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView
                        : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_des, parent, false);
                ((TextView) row.findViewById(R.id.room_des_title)).setText(parts.get(position).getTitle());
                ((TextView) row.findViewById(R.id.room_des_content)).setText(parts.get(position).getContent());
                return row;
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
