/*
 * Caches one row's inflated view and its child views by id, and offers chained setters for text,
 * visibility and images loaded through xUtils. The holder is stored as the row view's tag, so a
 * recycled row gives back the same holder and its cache.
 */
package adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/** 一行的视图缓存，图片用 xUtils 加载 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Only rows inflated here carry the holder tag that get casts back.
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        return convertView == null ? new ViewHolder(context, parent, layoutId) : (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    public View getView(int viewId) {
        // findViewById runs only the first time an id is asked for, and later calls read the
        // SparseArray. An id that is not in the layout is stored as null, so it is looked up again
        // each time.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ViewHolder setImage(int viewId, String url) {
        x.image().bind((ImageView) getView(viewId), url);
        return this;
    }

    public ViewHolder setImage(int viewId, String url, ImageOptions options) {
        x.image().bind((ImageView) getView(viewId), url, options);
        return this;
    }

    public ViewHolder loadImage(int viewId, String url, int width, int height) {
        // Builds new options on each call: the image is decoded at width x height, and CENTER_CROP
        // fills the view and cuts off the overflow.
        return setImage(viewId, url, new ImageOptions.Builder().setSize(width, height)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP).build());
    }

    public ViewHolder setVisible(int viewId) {
        getView(viewId).setVisibility(View.VISIBLE);
        return this;
    }

    public ViewHolder setGone(int viewId) {
        getView(viewId).setVisibility(View.GONE);
        return this;
    }
}
