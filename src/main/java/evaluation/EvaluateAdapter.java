/*
 * Fills each review row with the reviewer's name and avatar, the month of posting, the review
 * text, a star score, the purchased title and a grid of attached pictures. Tapping a picture hands
 * the row's URL list and the tapped index to openImages, which opens an image pager. A toggle
 * under the text appears once the text reaches COLLAPSED_LINES lines and switches it between that
 * cap and no cap.
 */
package evaluation;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solvabex.besttravel.common.view.CustomGridView;
import com.solvabex.besttravel.module.bean.ProductEvaluateBean;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.activity.ImagePagerActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.adapter.CommentImageAdapter;
import com.uyydgfyufyudfuf.R;

import adapter.CommonAdapter;
import adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EvaluateAdapter extends CommonAdapter<ProductEvaluateBean.DataList> {

    /**
     * Line count at which the toggle appears, and the cap the text returns to when collapsed.
     */
    private static final int COLLAPSED_LINES = 7;
    /**
     * Kept to build the picture adapter and to start the image pager activity.
     */
    private Context context;


    public EvaluateAdapter(Context context, List<ProductEvaluateBean.DataList> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, final ProductEvaluateBean.DataList item) {
        String name = item.user_name;
        // An anonymous value of "0" shows the real name and the avatar for the uid; any other
        // value shows the label 匿名用户 (anonymous user) and the avatar for uid 0.
        if (item.anonymous.equals("0")) {
            holder.setText(R.id.tv_name, name);
            holder.setImage(R.id.iv_name_img, "http://www.app-host.example/avatar.php?uid=" + item.uid);
        } else {
            holder.setText(R.id.tv_name, "匿名用户");
            holder.setImage(R.id.iv_name_img, "http://www.app-host.example/avatar.php?uid=0");
        }
        // create_time is in epoch seconds, so it is multiplied by 1000 before being formatted as
        // year and month.
        holder.setText(R.id.tv_data, DateFormat.format("yyyy-MM", Long.valueOf(item.create_time).longValue() * 1000) + "");
        holder.setText(R.id.tv_message, item.comment);

        final TextView textView = (TextView) holder.getView(R.id.tv_all);
        final TextView contentTv = (TextView) holder.getView(R.id.tv_message);
        CustomGridView gv = (CustomGridView) holder.getView(R.id.id_cgv);
        RatingBar rb = (RatingBar) holder.getView(R.id.id_rb);
        // A null score leaves the rating bar at its previous value.
        if (item.score != null) {
            rb.setRating(Float.parseFloat(item.score));
        }
        holder.setText(R.id.tv_shopping, "购买了：" + item.title);
        // A new list for each row, final so that the click listener below opens this row's
        // pictures.
        final ArrayList<String> imageUrls = new ArrayList();
        imageUrls.addAll(item.pic_path);
        gv.setAdapter(new CommentImageAdapter(context, imageUrls, R.layout.scenicspots_comment_item_layout));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                openImages(imageUrls, position);
            }
        });

        // The expand toggle shows only when the text reaches COLLAPSED_LINES lines, counted once
        // the row has been laid out (a freshly inflated row has no lines yet).
        contentTv.post(new Runnable() {
            @Override
            public void run() {
                if (contentTv.getLineCount() >= COLLAPSED_LINES) {
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        });

        // The listener is set again on every bind, so a recycled view toggles only its own text
        // view.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row's own text tells its state. Collapsing restores the 7-line cap.
                // Expanding lifts it to Integer.MAX_VALUE.
                if (contentTv.getMaxLines() == Integer.MAX_VALUE) {
                    contentTv.setMaxLines(COLLAPSED_LINES);
                    contentTv.requestLayout();
                    // The label reads 全文 (full text) while collapsed and 收起 (collapse) while
                    // expanded.
                    textView.setText("全文");
                } else {
                    contentTv.setMaxLines(Integer.MAX_VALUE);
                    textView.setText("收起");
                }
            }
        });

    }

    /**
     * The whole URL list goes in as image_urls and the tapped grid position as image_index.
     */
    protected void openImages(ArrayList<String> imageUrls, int index) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", imageUrls);
        intent.putExtra("image_index", index);
        context.startActivity(intent);
    }

}
