/*
 * Base adapter for the previews: subclasses classify rows with rowType and supply video urls, and
 * optionally description text. The base inflates a preview layout for each type, binds description
 * text and a video name, and on each bind attaches a click reporter to video rows. Header and
 * title rows are not bound.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvabex.besttravel.R;

import java.util.List;

/**
 * The previews' lists: a head row (the screen's header view), a title row, video rows (a cover over the
 * item_layout_video frame the screen plays into; only they report clicks, with their adapter position) and a
 * description row. Subclasses say which row a data object is.
 */
public abstract class VideoRowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Subclasses must return one of these from rowType; they double as the RecyclerView view
     * types.
     */
    protected static final int HEADER = 0, TITLE = 1, VIDEO = 2, DES = 3;

    protected final Context context;
    private List<Object> data;
    private View headerView;
    private OnItemClickListener listener;

    protected VideoRowsAdapter(List<Object> data, Context context) {
        this.data = data;
        this.context = context;
    }

    /** HEADER, TITLE, VIDEO or DES for a data object. */
    protected abstract int rowType(Object row);

    /** A video row's path or url. */
    protected abstract String videoUrl(Object row);

    /** A description row's text. */
    protected String desText(Object row) {
        // Returns null unless a subclass overrides it, so only adapters that override it supply
        // description text.
        return null;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<Object> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<Object> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row type of each position comes from the subclass's rowType for that data object.
        return rowType(data.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == HEADER) {
            // Uses the view given to setHeaderView, which must be set before a header row is
            // created.
            view = headerView;
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // Any type other than VIDEO or TITLE, including DES, inflates the description layout.
            int layout = viewType == VIDEO ? R.layout.item_preview_video
                    : viewType == TITLE ? R.layout.item_preview_title : R.layout.item_preview_des;
            view = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Object row = data.get(position);
        // Recomputes the row type from the data object instead of reading it from the holder.
        int type = rowType(row);
        if (type == DES) {
            ((TextView) holder.itemView.findViewById(R.id.tv_preview_des)).setText(desText(row));
        } else if (type == VIDEO) {
            String url = videoUrl(row);
            ((TextView) holder.itemView.findViewById(R.id.tv_video_name)).setText(
                    url == null ? "" : Uri.parse(url).getLastPathSegment());
            // Replaces the previous listener on every bind. The position is read at tap time and
            // can be NO_POSITION (-1), which is passed on unchanged.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, holder.getAdapterPosition());
                    }
                }
            });
        }
    }
}
