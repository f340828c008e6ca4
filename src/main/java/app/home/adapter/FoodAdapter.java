/*
 * Binds each food entry to a title and an image, sharing one set of image options across all rows.
 */
package app.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.solvabex.besttravel.module.bean.HomeCityBean;
import com.uyydgfyufyudfuf.R;

import adapter.CommonAdapter;
import adapter.ViewHolder;

import java.util.List;

import org.xutils.image.ImageOptions;

public class FoodAdapter extends CommonAdapter<HomeCityBean.Foods> {
    private ImageOptions imageOptions;

    public FoodAdapter(Context context, List<HomeCityBean.Foods> mDatas, int layoutId) {
        super(context, mDatas, layoutId);

        // Built once and reused for every row. The same small placeholder shows while loading and
        // after a failed load. GIFs are not skipped, and FIT_XY stretches the image to the view's
        // bounds without keeping its aspect ratio.
        imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.drawable.icon_add_image_small_bg)
                .setFailureDrawableId(R.drawable.icon_add_image_small_bg)
                .build();
    }

    @Override
    public void convert(ViewHolder holder, HomeCityBean.Foods item) {
        holder.setText(R.id.tv_title, item.title);
        holder.setImage(R.id.id_img, item.head_pic, imageOptions);
    }
}
