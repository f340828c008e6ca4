package app.photopicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.imageloader.ActivityStack;
import app.imageloader.ImageLoader;

import com.travelapp.R;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseAdapter {
    private Context context;
    private ImageLoader imageLoader;
    private ArrayList<String> paths = null;

    public PhotoGridAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
        // Each adapter builds its own ImageLoader, with its own cache; the two decode threads are shared.
        imageLoader = new ImageLoader(ActivityStack.getScreenWidth(), ActivityStack.getScreenHeight());
    }

    @Override
    public int getCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public Object getItem(int pos) {
        // Not reached with null paths, since getCount is then 0.
        return paths.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        String path = (String) getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.main_gridview_item, null);
            holder = new GridViewHolder();
            holder.photo = (ImageView) convertView.findViewById(R.id.main_gridView_item_photo);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        // The tag must be set before display; the loader compares it when a decode finishes, so a
        // recycled view ignores a bitmap meant for an earlier position.
        holder.photo.setTag(path);
        // Sample size 3 is multiplied into the loader's own scale factor.
        imageLoader.display(3, path, holder.photo);

        return convertView;
    }

    private class GridViewHolder {
        ImageView photo;
    }
}
