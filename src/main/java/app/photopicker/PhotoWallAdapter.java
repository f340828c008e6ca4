package app.photopicker;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import app.imageloader.ActivityStack;
import app.imageloader.ImageLoader;

import com.travelapp.R;

import java.util.ArrayList;

public class PhotoWallAdapter extends BaseAdapter {
	private Context context;
	private ImageLoader imageLoader;
	private ArrayList<String> paths = null;
	/**
	 * Checked flags keyed by adapter position; positions never set read as false.
	 */
	private SparseBooleanArray checkedStates;

	public PhotoWallAdapter(Context context, ArrayList<String> paths) {
		this.context = context;
		this.paths = paths;
		imageLoader = new ImageLoader(ActivityStack.getScreenWidth(), ActivityStack.getScreenHeight());
		checkedStates = new SparseBooleanArray();
	}

	public SparseBooleanArray getCheckedStates() {
		return checkedStates;
	}

	public void clearChecked() {
		checkedStates.clear();
	}

	@Override
	public int getCount() {
		return paths == null ? 0 : paths.size();
	}

	@Override
	public Object getItem(int pos) {
		return paths.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WallViewHolder holder;
		String path = (String) getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.photo_wall_item, null);
			holder = new WallViewHolder();
			holder.photo = (ImageView) convertView.findViewById(R.id.photo_wall_item_photo);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.photo_wall_item_cb);
			convertView.setTag(holder);
		} else {
			holder = (WallViewHolder) convertView.getTag();
		}

		// Position and image are stored as tags, not captured, so the listener acts on whichever
		// row the recycled view now shows.
		holder.checkBox.setTag(R.id.tag_first, position);
		holder.checkBox.setTag(R.id.tag_second, holder.photo);
		holder.checkBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						Integer position = (Integer) buttonView.getTag(R.id.tag_first);
						ImageView photo = (ImageView) buttonView.getTag(R.id.tag_second);
						checkedStates.put(position, isChecked);
						if (isChecked) {
							photo.setColorFilter(context.getResources().getColor(R.color.image_checked_bg));
						} else {
							photo.setColorFilter(null);
						}
					}
				});
		// The tags must already point at this row: setChecked fires the listener only on a change,
		// which writes the same value back and sets or clears the tint.
		holder.checkBox.setChecked(checkedStates.get(position));

		holder.photo.setTag(path);
		imageLoader.display(4, path, holder.photo);

		return convertView;
	}

	private class WallViewHolder {
		ImageView photo;
		CheckBox checkBox;
	}

}
