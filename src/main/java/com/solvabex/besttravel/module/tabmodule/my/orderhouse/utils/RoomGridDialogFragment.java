/*
 * Base for the room list dialogs: a subclass supplies a cell layout and a binder. withArguments
 * stores the title, the items and the column count in the fragment arguments, and onCreateView
 * reads them back to fill a GridView through an inline adapter. Keeping the data in arguments lets
 * the framework rebuild the fragment with the same content.
 */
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

import java.io.Serializable;
import java.util.ArrayList;

/** A titled dialog listing its items in the given number of columns, one cell layout each; 关闭 closes it. */
abstract class RoomGridDialogFragment<T extends Serializable> extends DialogFragment {

    static <F extends RoomGridDialogFragment<?>> F withArguments(F fragment, String title, ArrayList<?> items, int columns) {
        Bundle args = new Bundle();
        args.putString("title", title);
        // The list is stored with putSerializable; its elements must be Serializable, as T
        // requires.
        args.putSerializable("items", items);
        args.putInt("columns", columns);
        fragment.setArguments(args);
        return fragment;
    }

    protected abstract int getCellLayoutId();

    protected abstract void bindCell(View cell, T item);

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is null when the fragment is not shown as a dialog; otherwise the title bar is
        // removed before any content is set.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_room_list, container, false);
        ((TextView) view.findViewById(R.id.dialog_room_title)).setText(getArguments().getString("title"));
        // The element type is assumed to match T; a list of another type would fail with a
        // ClassCastException in bindCell.
        final ArrayList<T> items = (ArrayList<T>) getArguments().getSerializable("items");
        GridView grid = (GridView) view.findViewById(R.id.dialog_room_grid);
        // A column count of 0 or a negative one falls back to a single column.
        grid.setNumColumns(Math.max(1, getArguments().getInt("columns")));
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // A missing list gives an empty grid instead of a crash.
                return items == null ? 0 : items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled cell when there is one; bindCell must therefore set every
                // field it shows.
                View cell = convertView != null ? convertView
                        : LayoutInflater.from(parent.getContext()).inflate(getCellLayoutId(), parent, false);
                bindCell(cell, items.get(position));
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
