/*
 * Fills one redeem-code list row from a WelfareSn, showing app name, code, expiry date, discount
 * amount and coupon type.
 */
package welfare;

import android.content.Context;

import com.solvabex.besttravel.common.utils.DateUtil;
import com.solvabex.besttravel.module.bean.welfare.WelfareRollBean;
import com.uyydgfyufyudfuf.R;

import adapter.CommonAdapter;
import adapter.ViewHolder;

import java.util.List;

public class WelfareRollAdapter extends CommonAdapter<WelfareRollBean.WelfareSn> {


    public WelfareRollAdapter(Context context, List<WelfareRollBean.WelfareSn> welfareSnList, int layoutId) {
        super(context, welfareSnList, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, WelfareRollBean.WelfareSn welfareSn) {
        //标题
        if (welfareSn.name != null && !"".equals(welfareSn.name)) {
            // Each field is written only when it is non-null and non-empty; otherwise that text
            // view is left as it is.
            viewHolder.setText(R.id.tv_app_name, welfareSn.name );
        }
        //兑换码
        if (welfareSn.sn != null && !"".equals(welfareSn.sn)) {
            viewHolder.setText(R.id.tv_code,"兑换码:" + welfareSn.sn);
        }
        //时间
        if (welfareSn.end_time != null && !"".equals(welfareSn.end_time)) {
            // end_time is turned into a string, passed through DateUtil.formatDate and shown after
            // a validity prefix.
            viewHolder.setText(R.id.tv_time,"有效期至" + DateUtil.formatDate(welfareSn.end_time + ""));
        }

        //金额
        if (welfareSn.discount != null && !"".equals(welfareSn.discount)) {
            // ".00" is dropped, e.g. "20.00" shows "￥20"; "19.50" shows "￥19.50".
            if (welfareSn.discount.endsWith(".00")) {
                viewHolder.setText(R.id.tv_price,"￥"+ welfareSn.discount.replace(".00",""));
            } else {
                viewHolder.setText(R.id.tv_price,"￥"+ welfareSn.discount);
            }
        }

        //1 满减券 2 抵用券
        if (welfareSn.type.equals("1")) {
            // Type "1" and "2" map to the two coupon kinds; any other value leaves the type text
            // unchanged.
            viewHolder.setText(R.id.tv_type,"满减券");
        } else if (welfareSn.type.equals("2")) {
            viewHolder.setText(R.id.tv_type,"抵用券");
        }

    }
}
