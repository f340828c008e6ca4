/*
 * Fills each row of the withdrawable-earnings list with the order subject, its start-to-end
 * period, the ordering user, the creation time and the amount.
 */
package withdraw;

import android.content.Context;
import android.text.format.DateFormat;

import com.solvabex.besttravel.module.tabmodule.money.bean.CanWithdrawData;
import com.uyydgfyufyudfuf.R;

import adapter.CommonAdapter;
import adapter.ViewHolder;

import java.util.List;

public class CanWithdrawAdapter extends CommonAdapter<CanWithdrawData.CanList> {
	

	public CanWithdrawAdapter(Context context, List<CanWithdrawData.CanList> datas,
			int layoutId) {
		super(context, datas, layoutId);
	}

    @Override
    public void convert(ViewHolder holder, CanWithdrawData.CanList item) {
        holder.setText(R.id.tv_title, item.subject);
        // Times are epoch seconds, multiplied by 1000 for DateFormat; both ends use the same
        // minute format and are joined by a long dash.
        holder.setText(R.id.tv_data, DateFormat.format("yyyy-MM-dd HH:mm", Long.valueOf(item.start_time).longValue() * 1000) + "" + "——" + DateFormat.format("yyyy-MM-dd HH:mm", Long.valueOf(item.end_time).longValue() * 1000) + "");
        holder.setText(R.id.tv_name, item.order_user_name);
        holder.setText(R.id.tv_time, DateFormat.format("yyyy-MM-dd HH:mm", Long.valueOf(item.create_time).longValue() * 1000) + "");
        // ".00" is dropped from the amount, so "200.00" shows as "￥200"; any other amount is shown
        // as given.
        if (item.price_amount.contains(".00")) {
            holder.setText(R.id.tv_price, "￥" + item.price_amount.replace(".00", ""));
        } else {
            holder.setText(R.id.tv_price, "￥" + item.price_amount);
        }


    }
}
