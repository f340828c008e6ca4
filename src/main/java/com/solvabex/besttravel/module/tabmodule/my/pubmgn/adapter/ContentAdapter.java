/*
 * Shows the content editor's entries, recycling each row through an ItemHolder kept as its view
 * tag. Each bind sets the text, reattaches the delete action and shows or hides the image. The
 * uploading set holds bean objects by identity, and this class never removes them, so each bean
 * without an image id is passed to onItemImageUpload at most once for the adapter's life.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubmgn.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.db.bean.mgn.MgnContentBean;
import com.solvabex.besttravel.module.tabmodule.my.pubmgn.MgnContentActivity;

import org.xutils.x;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * The content editor's entries: text and image, a delete button (activity.removeItem). An entry whose image has
 * no uploaded id yet shows its progress bar and is handed to activity.onItemImageUpload once.
 */
public class ContentAdapter extends BaseAdapter {
    private final MgnContentActivity activity;
    private final CustomListView listView;
    private ArrayList<MgnContentBean> data = new ArrayList<>();
    /**
     * An identity-based set: two equal but distinct beans count separately, and the same object is
     * never added twice.
     */
    private final Set<MgnContentBean> uploading = Collections.newSetFromMap(new IdentityHashMap<MgnContentBean, Boolean>());

    public ContentAdapter(MgnContentActivity activity, CustomListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    public void setData(ArrayList<MgnContentBean> data) {
        // Keeps the caller's list; null is allowed and shows no rows.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public MgnContentBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_mgn_content, parent, false);
            holder = new ItemHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tv_content_text);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_content_image);
            holder.progressBar = convertView.findViewById(R.id.pb_content_upload);
            holder.deleteView = convertView.findViewById(R.id.iv_content_delete);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        MgnContentBean bean = data.get(position);
        holder.textView.setText(bean.getText());
        holder.textView.setVisibility(TextUtils.isEmpty(bean.getText()) ? View.GONE : View.VISIBLE);
        // Reattached on every bind with this row's position, since a recycled view would otherwise
        // delete the row it showed before.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.removeItem(position);
            }
        });
        // An entry without an image hides both the image and the progress bar and skips the upload
        // check.
        if (TextUtils.isEmpty(bean.getImagePath())) {
            holder.imageView.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            return convertView;
        }
        holder.imageView.setVisibility(View.VISIBLE);
        x.image().bind(holder.imageView, bean.getImagePath());
        // add returns true only the first time a bean is seen. For example, a bean with an image
        // path and no id shows the bar on its first bind, and the activity receives the position
        // and the holder.
        if (TextUtils.isEmpty(bean.getImageId()) && uploading.add(bean)) {
            holder.progressBar.setVisibility(View.VISIBLE);
            activity.onItemImageUpload(position, holder);
        } else if (!TextUtils.isEmpty(bean.getImageId())) {
            // Once the bean has an uploaded id, the bar is hidden.
            holder.progressBar.setVisibility(View.GONE);
        }
        return convertView;
    }

    /** One entry's views. */
    public static class ItemHolder {
        public TextView textView;
        public ImageView imageView;
        public View progressBar;
        public View deleteView;
    }
}
