/*
 * Fills each row of the collection list from a collected item: title, image, a coupon badge, a
 * star rating with score text, an address and a price whose unit depends on the item type. Every
 * value is a string and is tested as text, so "0" and "0.00" count as zero but other spellings of
 * zero do not. The constructor builds image options with center crop and one placeholder drawable
 * used both while loading and on failure.
 */
package collect;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.solvabex.besttravel.module.tabmodule.my.collect.bean.MyCollectBean;
import com.uyydgfyufyudfuf.R;

import adapter.CommonAdapter;
import adapter.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.image.ImageOptions;

public class MyCollectAdapter extends CommonAdapter<MyCollectBean.CollectList> {

    private ImageOptions imageOptions;

    public MyCollectAdapter(Context context, List<MyCollectBean.CollectList> datas, int layoutId) {
        super(context, datas, layoutId);
        imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.icon_add_image_small_bg)
                .setFailureDrawableId(R.drawable.icon_add_image_small_bg).build();
    }

    @Override
    public void convert(ViewHolder holder, MyCollectBean.CollectList item) {
        holder.setText(R.id.tv_title, item.title);
        holder.setImage(R.id.iv_img, item.head_pic);
        // A coupon of "0" hides id_img and any other value shows it, so a recycled row never keeps
        // the badge state of an earlier item.
        if (item.coupon.equals("0")) {
            holder.setGone(R.id.id_img);
        } else {
            holder.setVisible(R.id.id_img);
        }
        RatingBar rb = (RatingBar) holder.getView(R.id.id_rb);
        // When scores is null or empty, the rating bar and the score text are cleared.
        if (!TextUtils.isEmpty(item.scores)) {
            rb.setRating(Float.parseFloat(item.scores));
            // Trailing zeros are trimmed from the score text: "4.00" gives "4分", "0.00" empties
            // the text, "4" stays "4分", and "4.50" goes through the one-decimal format to "4.5分".
            if (item.scores.endsWith(".00")) {
                if (item.scores.equals("0.00")) {
                    holder.setText(R.id.tv_score, "");
                } else {
                    holder.setText(R.id.tv_score, new DecimalFormat("0").format(Double.valueOf(item.scores)) + "分");
                }
            } else {
                if (!item.scores.contains(".")) {
                    holder.setText(R.id.tv_score, item.scores + "分");
                } else {
                    holder.setText(R.id.tv_score, new DecimalFormat("0.0").format(Double.valueOf(item.scores)) + "分");
                }
            }
        } else {
            rb.setRating(0);
            holder.setText(R.id.tv_score, "");
        }

        // A null address leaves the address text as it was.
        if (item.address != null) {
            holder.setText(R.id.tv_address, item.address);
        }

        // A price of "0" or "0.00" empties the price text for types 10, 20, 30, 40, 50 and 60.
        if (item.price.equals("0") || item.price.equals("0.00")) {
            if (item.type.equals("10") || item.type.equals("30")) {
                holder.setText(R.id.tv_price, "");
            } else if (item.type.equals("40") || item.type.equals("50") || item.type.equals("60")) {
                holder.setText(R.id.tv_price, "");
            } else if (item.type.equals("20")) {
                holder.setText(R.id.tv_price, "");
            }
        } else {
            // The unit follows the type: 10 and 30 per day (天), 40, 50 and 60 per person (人), 20
            // per night (晚). Example: "128.00" with type 20 shows "￥128/晚". Any other type leaves
            // the price text untouched.
            if (item.price.contains(".00")) {
                if (item.type.equals("10") || item.type.equals("30")) {
                    holder.setText(R.id.tv_price, "￥" + item.price.replace(".00", "") + "/天");
                } else if (item.type.equals("40") || item.type.equals("50") || item.type.equals("60")) {
                    holder.setText(R.id.tv_price, "￥" + item.price.replace(".00", "") + "/人");
                } else if (item.type.equals("20")) {
                    holder.setText(R.id.tv_price, "￥" + item.price.replace(".00", "") + "/晚");
                }
            } else {
                if (item.type.equals("10") || item.type.equals("30")) {
                    holder.setText(R.id.tv_price, "￥" + item.price + "/天");
                } else if (item.type.equals("40") || item.type.equals("50") || item.type.equals("60")) {
                    holder.setText(R.id.tv_price, "￥" + item.price + "/人");
                } else if (item.type.equals("20")) {
                    holder.setText(R.id.tv_price, "￥" + item.price + "/晚");
                }
            }
        }

    }

}
