/*
 * Fills each withdrawal-history row with its review status, the fixed title 提现 (withdrawal), the
 * time of the request and the amount.
 */
package withdraw;

import android.content.Context;
import android.text.format.DateFormat;

import com.solvabex.besttravel.module.tabmodule.money.bean.HistoryData;
import com.uyydgfyufyudfuf.R;

import adapter.CommonAdapter;
import adapter.ViewHolder;

import java.util.List;

public class HistoryWithdrawAdapter extends CommonAdapter<HistoryData.Data> {

    public HistoryWithdrawAdapter(Context context, List<HistoryData.Data> datas,
                                  int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, HistoryData.Data item) {
        // Status 1 is awaiting operations review, 2 awaiting finance review, 3 completed and 0
        // rejected; any other status leaves the state text untouched.
        if (item.status.equals("1")) {
            holder.setText(R.id.tv_state, "等待运营审核");
        } else if (item.status.equals("2")) {
            holder.setText(R.id.tv_state, "等待财务审核");
        } else if (item.status.equals("3")) {
            holder.setText(R.id.tv_state, "已完成");
        } else if (item.status.equals("0")) {
            holder.setText(R.id.tv_state, "未通过");
        }
        holder.setText(R.id.tv_title, "提现");
        // create_time is in epoch seconds, so it is multiplied by 1000 before formatting.
        holder.setText(R.id.tv_time, DateFormat.format("yyyy-MM-dd HH:mm", Long.valueOf(item.create_time).longValue() * 1000) + "");
        // ".00" is dropped, so "50.00" shows as "¥50"; any other amount is shown as given.
        if (item.money.contains(".00")) {
            holder.setText(R.id.tv_price, "¥" + item.money.replace(".00", ""));
        } else {
            holder.setText(R.id.tv_price, "¥" + item.money);
        }

    }
}
