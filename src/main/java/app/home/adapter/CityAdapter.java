/*
 * Grid adapter that gives each city image a square cell one third of the screen width, minus
 * margins, and loads the image at that size.
 */
package app.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.solvabex.besttravel.module.bean.BaseDataBean;
import com.uyydgfyufyudfuf.R;

import adapter.CommonAdapter;
import adapter.ViewHolder;

import java.util.List;

import org.xutils.common.util.DensityUtil;

public class CityAdapter extends CommonAdapter<BaseDataBean> {

    private int imageSize;
    private int columnCount;

    public CityAdapter(Context context, List<BaseDataBean> mDatas, int layoutId) {
        super(context, mDatas, layoutId);

        // three square images per row
        imageSize = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(24)) / 3;
    }

    @Override
    public void convert(ViewHolder holder, BaseDataBean item) {

        // Example: a 1080 px screen at density 3 loses 24 dp = 72 px, so each cell is (1080 − 72)
        // / 3 = 336 px; only the height is forced here, and the width comes from the layout.
        ViewGroup.LayoutParams layoutParams = holder.getView(R.id.iv_city).getLayoutParams();
        layoutParams.height = imageSize;
        holder.getView(R.id.iv_city).setLayoutParams(layoutParams);

        holder.loadImage(R.id.iv_city, item.img, imageSize, imageSize);
    }
}
