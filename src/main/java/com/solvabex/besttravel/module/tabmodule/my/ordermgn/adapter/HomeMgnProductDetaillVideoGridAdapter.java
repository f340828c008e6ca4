/*
 * Renders the manager detail list from one mixed Object list, where each element's class picks its
 * row type. Header and footer rows use the single views handed in through setHeaderView and
 * setFooterView, while title, video and intro rows are inflated. Any element that matches none of
 * the four classes, null included (instanceof is false for null), is given the footer type. Only
 * video rows get a click listener.
 */
package com.solvabex.besttravel.module.tabmodule.my.ordermgn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.bean.HomeMgnDetaillBean;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter.OnItemClickListener;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 管家详情的列表：Header（头部视图）、Title（视频标题）、VideoList（视频行）、IntroList（介绍行）、Footer（底部视图）。
 * 适配器位置就是数据下标；只有视频行报告点击 (itemView, 位置)。
 */
public class HomeMgnProductDetaillVideoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0, TYPE_TITLE = 1, TYPE_VIDEO = 2, TYPE_INTRO = 3, TYPE_FOOTER = 4;
    private final Context context;
    /**
     * The caller's list is kept, not copied; setDataList swaps the reference and rebinds every
     * row, and getItemCount requires it to be non-null.
     */
    private List<Object> dataList;
    private View headView, footerView;
    private OnItemClickListener onItemClickListener;

    public HomeMgnProductDetaillVideoGridAdapter(List<Object> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    public void setHeaderView(View headView) {
        this.headView = headView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public void setDataList(ArrayList<Object> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public List<Object> getDataList() {
        return dataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = dataList.get(position);
        if (item instanceof HomeMgnDetaillBean.Header) return TYPE_HEADER;
        if (item instanceof HomeMgnDetaillBean.Title) return TYPE_TITLE;
        if (item instanceof HomeMgnDetaillBean.VideoList) return TYPE_VIDEO;
        if (item instanceof HomeMgnDetaillBean.IntroList) return TYPE_INTRO;
        return TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            view = viewType == TYPE_HEADER ? headView : footerView;
            // A View can have only one parent, and adding one that still has a parent throws
            // IllegalStateException, so it is detached from any former parent first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Gives the external view RecyclerView's own layout params: full width and its own
            // height.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            int layout = viewType == TYPE_TITLE ? R.layout.item_mgn_video_title
                    : viewType == TYPE_VIDEO ? R.layout.item_mgn_video : R.layout.item_mgn_intro;
            view = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        // ViewHolder is abstract, hence the empty anonymous subclass.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        if (viewType == TYPE_VIDEO) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it stays correct after inserts or
                    // removals; NO_POSITION, reported while an update is pending, is skipped.
                    if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header, title and footer rows are not bound here; they show whatever their views already
        // hold.
        Object item = dataList.get(position);
        View view = holder.itemView;
        if (item instanceof HomeMgnDetaillBean.VideoList) {
            // Reset to visible on each bind, because the row view may be reused.
            view.findViewById(R.id.video_cover_layout).setVisibility(View.VISIBLE);
            x.image().bind((ImageView) view.findViewById(R.id.iv_video_cover), ((HomeMgnDetaillBean.VideoList) item).cover);
        } else if (item instanceof HomeMgnDetaillBean.IntroList) {
            HomeMgnDetaillBean.IntroList intro = (HomeMgnDetaillBean.IntroList) item;
            view.findViewById(R.id.tv_intro_title).setVisibility(intro.isTitle() ? View.VISIBLE : View.GONE);
            TextView content = (TextView) view.findViewById(R.id.tv_content);
            content.setText(intro.intro);
            // Empty text hides the text view, and an empty pic_url hides the picture; the image
            // bind still runs in that case.
            content.setVisibility(TextUtils.isEmpty(intro.intro) ? View.GONE : View.VISIBLE);
            ImageView picture = (ImageView) view.findViewById(R.id.iv_content);
            picture.setVisibility(TextUtils.isEmpty(intro.pic_url) ? View.GONE : View.VISIBLE);
            x.image().bind(picture, intro.pic_url);
        }
    }
}
