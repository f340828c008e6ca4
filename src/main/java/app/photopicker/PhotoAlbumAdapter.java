package app.photopicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.imageloader.ActivityStack;
import app.imageloader.ImageLoader;
import photoalbum.PhotoFolder;

import com.travelapp.R;

import java.io.File;
import java.util.ArrayList;

public class PhotoAlbumAdapter extends BaseAdapter {
    private Context context;
    private ImageLoader imageLoader;
    private ArrayList<PhotoFolder> folders;

    public PhotoAlbumAdapter(Context context, ArrayList<PhotoFolder> folders) {
        this.context = context;
        this.folders = folders;
        imageLoader = new ImageLoader(ActivityStack.getScreenWidth(), ActivityStack.getScreenHeight());
    }

    @Override
    public int getCount() {
        return folders == null ? 0 : folders.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null; getView reads folders directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        AlbumViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.photo_album_lv_item, null);
            holder = new AlbumViewHolder();
            holder.photo = (ImageView) convertView.findViewById(R.id.select_img_gridView_img);
            holder.title = (TextView) convertView.findViewById(R.id.select_img_gridView_path);
            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }

        String filename = folders.get(pos).getCoverPath();
        // Tagging with the cover path before display lets a late bitmap for a recycled row be
        // dropped.
        holder.photo.setTag(filename);
        // Sample size 4 shrinks album covers more than the grid's 3.
        imageLoader.display(4, filename, holder.photo);

        holder.title.setText(formatTitle(folders.get(pos)));

        return convertView;
    }

    /**
     * 格式化title
     */
    private String formatTitle(PhotoFolder folder) {
        // Title is the last path segment plus the count, e.g. "/sdcard/DCIM/Camera" with 12 photos
        // gives "Camera(12)"; a path without a separator is used whole.
        String path = folder.getPath();
        String name = path.substring(path.lastIndexOf(File.separator) + 1);
        return name + "(" + folder.getCount() + ")";
    }

    private class AlbumViewHolder {
        ImageView photo;
        TextView title;
    }

}
