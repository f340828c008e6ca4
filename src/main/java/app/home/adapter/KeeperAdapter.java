/*
 * Binds keeper entries the same way as the hotel list, except that the intro has no prefix and the
 * price is shown per day. Each row gets the intro, a price with a trailing ".00" dropped, a title
 * led by a coupon icon when coupon is "1", and the product image.
 */
package app.home.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvabex.besttravel.common.utils.CouponSpan;
import com.solvabex.besttravel.module.bean.HomeCityBean;
import com.uyydgfyufyudfuf.R;

import adapter.CommonAdapter;
import adapter.ViewHolder;

import java.util.List;

import org.xutils.image.ImageOptions;

public class KeeperAdapter extends CommonAdapter<HomeCityBean.Keeper> {


    private ImageOptions imageOptions;
    private Context context;

    public KeeperAdapter(Context context, List<HomeCityBean.Keeper> mData, int layoutId) {
        super(context, mData, layoutId);
        this.context = context;
        imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.drawable.icon_add_image_small_bg)
                .setFailureDrawableId(R.drawable.icon_add_image_small_bg)
                .build();
    }

    @Override
    public void convert(ViewHolder holder, HomeCityBean.Keeper item) {
        holder.setText(R.id.id_address, item.intro);

        // Example: "300.00" shows as "￥300/天", while "300.50" keeps its decimals.
        if (item.price.contains(".00")) {
            holder.setText(R.id.id_price, "￥" + item.price.replace(".00", "") + "/天");
        } else {
            holder.setText(R.id.id_price, "￥" + item.price + "/天");
        }

        TextView tv_title = (TextView) holder.getView(R.id.tv_title);

        // The span covers all four placeholder characters of "icon", so the CouponSpan is drawn
        // instead of that text; append keeps the span and adds a tab and the title after it.
        if (item.coupon.equals("1")) {
            CouponSpan couponSpan = new CouponSpan(context, R.mipmap.icon_coupon);
            SpannableString spannableString = new SpannableString("icon");
            spannableString.setSpan(couponSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_title.setText(spannableString);
            tv_title.append("\t" + item.title);
        } else {
            tv_title.setText(item.title);
        }

        holder.setImage(R.id.id_product_img, item.head_pic, imageOptions);
    }
}
