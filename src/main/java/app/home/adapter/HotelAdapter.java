/*
 * Binds hotel entries to a row with an intro line behind a fixed prefix, a price with a trailing
 * ".00" dropped, a title that may start with a coupon icon, and a product image. The coupon icon
 * is drawn by a CouponSpan built from the context kept at construction.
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

public class HotelAdapter extends CommonAdapter<HomeCityBean.Hotel> {

    private ImageOptions imageOptions;
    private Context context;

    public HotelAdapter(Context context, List<HomeCityBean.Hotel> mData, int layoutId) {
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
    public void convert(ViewHolder holder, HomeCityBean.Hotel item) {

        TextView tv_hotel_title = (TextView) holder.getView(R.id.tv_title);

        holder.setText(R.id.id_address, "可住" + item.intro);

        // Example: "128.00" shows as "￥128/晚" and "99.50" keeps its decimals as "￥99.50/晚".
        if (item.price.contains(".00")) {
            holder.setText(R.id.id_price, "￥" + item.price.replace(".00", "") + "/晚");
        } else {
            holder.setText(R.id.id_price, "￥" + item.price + "/晚");
        }

        // a coupon icon is placed in front of the title
        if (item.coupon.equals("1")) {
            // Only the exact value "1" turns the icon on. The four characters of "icon" are a
            // placeholder covered entirely by the span, so the span is drawn in their place. The
            // tab and title are then appended after it as plain text.
            CouponSpan couponSpan = new CouponSpan(context, R.mipmap.icon_coupon);
            SpannableString spannableString = new SpannableString("icon");
            spannableString.setSpan(couponSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_hotel_title.setText(spannableString);
            tv_hotel_title.append("\t" + item.title);

        } else {
            tv_hotel_title.setText(item.title);
            System.out.println("gao:" + tv_hotel_title.getMeasuredHeight() + "::::" + tv_hotel_title.getHeight());
        }


        holder.setImage(R.id.id_product_img, item.head_pic, imageOptions);

    }
}
