/*
 * Fills each row of the not-yet-withdrawable list with the order subject, its start-to-end period,
 * the ordering user, the creation time and the amount.
 */
package withdraw;

import android.content.Context;
import android.text.format.DateFormat;

import com.solvabex.besttravel.module.tabmodule.money.bean.CanWithdrawData;
import com.uyydgfyufyudfuf.R;

import adapter.CommonAdapter;
import adapter.ViewHolder;

import java.util.List;

public class NotCanWithdrawAdapter extends CommonAdapter<CanWithdrawData.NotCanList> {


    public NotCanWithdrawAdapter(Context context, List<CanWithdrawData.NotCanList> datas,
                                 int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, CanWithdrawData.NotCanList item) {
        holder.setText(R.id.tv_title, item.subject);
        // All three timestamps are epoch seconds times 1000, formatted to the minute before any of
        // them is shown.
        String startTime = DateFormat.format("yyyy-MM-dd HH:mm", Long.valueOf(item.start_time).longValue() * 1000) + "";
        String endTime = DateFormat.format("yyyy-MM-dd HH:mm", Long.valueOf(item.end_time).longValue() * 1000) + "";
        String createTime = DateFormat.format("yyyy-MM-dd HH:mm", Long.valueOf(item.create_time).longValue() * 1000) + "";
        // The period shows start and end joined by a long dash.
        holder.setText(R.id.tv_data, startTime + "——" + endTime);
        holder.setText(R.id.tv_name, item.order_user_name);
        holder.setText(R.id.tv_time, createTime);
        // ".00" is dropped from the amount, so "99.00" shows as "¥99"; any other amount is shown
        // as given.
        if (item.price_amount.contains(".00")) {
            holder.setText(R.id.tv_price, "¥" + item.price_amount.replace(".00", ""));
        } else {
            holder.setText(R.id.tv_price, "¥" + item.price_amount);
        }

    }
}
