/*
 * PopupWindow that shows one recommended good with its image, title and price, plus a send and a
 * dismiss button. The constructor inflates the layout at full screen width. setActionListener
 * gives both buttons one shared listener, which must tell them apart by view id, and bind fills
 * the views from a GoodEntryMsg.
 */
package app.goods.popup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hyphenate.easeui.model.GoodEntryMsg;
import com.uyydgfyufyudfuf.R;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GoodRecommendPopup extends PopupWindow {

    private TextView titleText;
    private ImageView imageView;
    private View rootView;
    private TextView priceText;
    private View sendButton;
    private View dismissButton;


    public GoodRecommendPopup(Activity context) {
        super();
        // Inflated without a parent, so the width and height set on the popup below decide its
        // size.
        rootView = LayoutInflater.from(context).inflate(R.layout.good_recommend_popview, null);
        setWidth(context.getResources().getDisplayMetrics().widthPixels);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        titleText = (TextView) rootView.findViewById(R.id.goodTitleTv);
        priceText = (TextView) rootView.findViewById(R.id.goodPriceTv);
        imageView = (ImageView) rootView.findViewById(R.id.goodIv);

        sendButton = rootView.findViewById(R.id.send);
        dismissButton = rootView.findViewById(R.id.dismiss);
        setContentView(rootView);
    }

    public void setActionListener(View.OnClickListener onClickListener) {
        // A null listener leaves any earlier listeners in place instead of clearing them.
        if (onClickListener != null) {
            sendButton.setOnClickListener(onClickListener);
            dismissButton.setOnClickListener(onClickListener);

        }
    }

    public void bind(GoodEntryMsg goodEntryMsg) {
        // A null message leaves the previous contents on screen.
        if (goodEntryMsg == null) return;
        // The image fades from 10% to full opacity over 800 ms and is decoded as RGB_565, which
        // uses half the memory per pixel of ARGB_8888 but has no transparency.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1f);
        alphaAnimation.setDuration(800);
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setAnimation(alphaAnimation)
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setUseMemCache(true)
                .setConfig(Bitmap.Config.RGB_565)
                .build();
        x.image().bind(imageView, goodEntryMsg.getG_imgUrl(), imageOptions);
        titleText.setText(goodEntryMsg.getG_title());
        priceText.setText(goodEntryMsg.getG_price());
    }

}
