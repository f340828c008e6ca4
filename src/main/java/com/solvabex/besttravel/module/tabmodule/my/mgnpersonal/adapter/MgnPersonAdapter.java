/*
 * Chooses a row type for each item from its MgnPersonBean class, inflates the layout for that type
 * and binds goods, description and video fields. The header row reuses the one view given to
 * setHeaderView, moved from any earlier parent into the list. Click listeners are attached once
 * per holder when it is created, and they look up the item's current position when tapped. data
 * must not be null, because getItemCount calls size() on it directly.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.bean.mgnperson.MgnPersonBean;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页的列表：Header（头部视图）、Goods（商品行，点击交给 GoodsClickListener）、Title、Des（介绍文字）、
 * Video（视频行，点击报告 (itemView, 位置)）。适配器位置就是数据下标。
 */
public class MgnPersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are the RecyclerView view types returned by getItemViewType.
     */
    private static final int TYPE_HEADER = 0, TYPE_GOODS = 1, TYPE_TITLE = 2, TYPE_DES = 3, TYPE_VIDEO = 4;
    private final Context context;
    /**
     * setData replaces this list wholesale, and getData returns the same list object, not a copy.
     */
    private ArrayList<MgnPersonBean.CommonM> data;
    private View headView;
    private OnItemClickListener onItemClickListener;
    private GoodsClickListener goodsClickListener;

    public MgnPersonAdapter(ArrayList<MgnPersonBean.CommonM> data, Context context) {
        this.data = data;
        this.context = context;
    }

    public void setGoodsClickListener(GoodsClickListener goodsClickListener) {
        this.goodsClickListener = goodsClickListener;
    }

    public void setHeaderView(View headView) {
        this.headView = headView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(ArrayList<MgnPersonBean.CommonM> data) {
        this.data = data;
        // Rebinds every row, because no finer-grained change is reported.
        notifyDataSetChanged();
    }

    public List<MgnPersonBean.CommonM> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        MgnPersonBean.CommonM item = data.get(position);
        if (item instanceof MgnPersonBean.Header) return TYPE_HEADER;
        if (item instanceof MgnPersonBean.Goods) return TYPE_GOODS;
        if (item instanceof MgnPersonBean.Title) return TYPE_TITLE;
        if (item instanceof MgnPersonBean.Des) return TYPE_DES;
        // An item that is none of the four classes is drawn as a video row.
        return TYPE_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEADER) {
            // setHeaderView must be called before a header row is created. A view can have only
            // one parent, so it is detached from wherever it was attached before being reused.
            view = headView;
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Replaces the view's layout params with RecyclerView's, full width and wrapped
            // height.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // DES maps to its own layout; VIDEO, and any type not named, use the video layout.
            int layout = viewType == TYPE_GOODS ? R.layout.item_mgn_person_goods
                    : viewType == TYPE_TITLE ? R.layout.item_mgn_video_title
                    : viewType == TYPE_DES ? R.layout.item_mgn_person_des : R.layout.item_mgn_video;
            view = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        // Only goods and video rows take clicks; header, title and description rows get no
        // listener.
        if (viewType == TYPE_GOODS || viewType == TYPE_VIDEO) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at tap time, so an item inserted or removed since binding
                    // is accounted for. NO_POSITION means the row is being removed or laid out,
                    // and the tap is ignored.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // A goods tap passes the data item to goodsClickListener. A video tap passes
                    // the view and position to onItemClickListener. Either listener may be unset,
                    // and then the tap does nothing.
                    if (getItemViewType(position) == TYPE_GOODS) {
                        if (goodsClickListener != null) {
                            goodsClickListener.onGoodsClick(data.get(position));
                        }
                    } else if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MgnPersonBean.CommonM item = data.get(position);
        View view = holder.itemView;
        if (item instanceof MgnPersonBean.Goods) {
            MgnPersonBean.Goods goods = (MgnPersonBean.Goods) item;
            ((TextView) view.findViewById(R.id.tv_goods_title)).setText(goods.title);
            ((TextView) view.findViewById(R.id.tv_goods_price)).setText("￥" + goods.price.replace(".00", "") + "/天");
            // xUtils loads head_pic into the goods image.
            x.image().bind((ImageView) view.findViewById(R.id.iv_goods), goods.head_pic);
        } else if (item instanceof MgnPersonBean.Des) {
            ((TextView) view.findViewById(R.id.tv_des)).setText(((MgnPersonBean.Des) item).desc);
        } else if (item instanceof MgnPersonBean.Video) {
            // The cover layer is made visible on every bind, whatever the recycled view showed
            // before.
            view.findViewById(R.id.video_cover_layout).setVisibility(View.VISIBLE);
            x.image().bind((ImageView) view.findViewById(R.id.iv_video_cover), ((MgnPersonBean.Video) item).cover);
        }
    }

    public interface GoodsClickListener {
        void onGoodsClick(MgnPersonBean.CommonM item);
    }
}
