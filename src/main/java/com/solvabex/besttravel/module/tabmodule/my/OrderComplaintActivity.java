/*
 * Shows a single-choice list of complaint reasons for one order and posts the chosen reason's id
 * to the server. initData reads the order id and a shop-owner flag from the launching intent. It
 * then fills the list from a JSON reply cached in shared preferences, or from a network request
 * when that cache gives no data object. The user and shop-owner paths differ only in preference
 * names and endpoints. A tap stores the row position in chooseItem, and submit sends that entry's
 * id with the order id. A successful submit finishes with RESULT_OK and a boolean "tag" extra set
 * to true; the back button finishes with the current value of that flag.
 */
package com.solvabex.besttravel.module.tabmodule.my;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import util.PreferenceHelper;
import util.ToastUtil;

import com.google.gson.Gson;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpUtil;
import com.solvabex.besttravel.common.view.ComplaintItemView;
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.module.bean.CommonBean;
import com.solvabex.besttravel.module.bean.OrderComplaint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 投诉
 */
public class OrderComplaintActivity extends MyBaseActivity implements AdapterView.OnItemClickListener {

    // 投诉
    private List<OrderComplaint.Data.CData> complaintDetails;
    private CustomListView listView;

    private Button submitButton;

    /**
     * Position of the tapped reason within complaintDetails; it stays -1 until the first tap, and
     * submit refuses to send while it is negative.
     */
    private int chooseItem = -1;

    private LinearLayout callLayout;

    private String orderId;
    /**
     * Read once from the intent; it picks which preference file, cache key and endpoint every load
     * and submit call uses.
     */
    private boolean isShopOwner;
    /**
     * Returned to the caller as the "tag" extra; it turns true only just before finishing after a
     * status-200 submit, so a back press before that reports false.
     */
    private boolean mComplaint = false;

    @Override
    protected void initViews() {
        super.initViews();
        listView = (CustomListView) findViewById(R.id.id_clv_complaint);
        submitButton = (Button) findViewById(R.id.id_submit);
        callLayout = (LinearLayout) findViewById(R.id.ll_call);
        // Single choice lets the list mark one checked row, while the index used for submitting is
        // kept separately in chooseItem by onItemClick.
        listView.setChoiceMode(CustomListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
        setTitleText(R.string.module_order_title_complain);
        initBackButton();
        setClickListeners();
    }

    @Override
    protected void initData() {
        super.initData();
        // Without an intent nothing is loaded and the screen stays open with no list.
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("data");
            isShopOwner = getIntent().getBooleanExtra("is_shop_owner", false);
            if (!TextUtils.isEmpty(orderId)) {
                // An empty list stands in until a load replaces it; a load may also replace it
                // with null, which the adapter counts as zero rows.
                complaintDetails = new ArrayList<>();
                if (isShopOwner) {
                    loadOwnerComplaints();
                } else {
                    loadUserComplaints();
                }
            } else {
                // With no order id nothing can be loaded or submitted, so the screen reports an
                // error and closes.
                ToastUtil.show(this, R.string.exception);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gobackIv:
                // Back always returns RESULT_OK; the caller tells a sent complaint from none only
                // by the boolean "tag" extra.
                Intent intent = new Intent();
                intent.putExtra("tag", mComplaint);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.id_submit:
                if (!TextUtils.isEmpty(orderId)) {
                    // -1 means no reason has been tapped yet; the loading indicator is shown only
                    // when a request really goes out, and each submit callback hides it again.
                    if (chooseItem >= 0) {
                        showLoading();
                        if (isShopOwner) {
                            submitOwnerComplaint();
                        } else {
                            submitUserComplaint();
                        }
                    } else {
                        ToastUtil.show(this, "请选择投诉内容");
                    }
                } else {
                    ToastUtil.show(this, R.string.exception);
                }
                break;
            case R.id.ll_call:
                Intent intent2 = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is needed.
                intent2.setData(Uri.parse("tel:400-0000-000"));
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the position is kept; it later indexes complaintDetails in the submit methods, so
        // it refers to the rows the adapter is showing from that same list.
        chooseItem = position;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_complaint;
    }

    private void setClickListeners() {
        submitButton.setOnClickListener(this);
        callLayout.setOnClickListener(this);
    }

    // 获取用户端投诉列表
    private void loadUserComplaints() {
        // Cache first: a stored reply under sp_complaint_result is parsed into OrderComplaint, and
        // if it has a data object its list is shown with no network call. An empty string, a null
        // parse result or a null data object falls through to requestUserComplaints. A data object
        // whose list is null or empty sets no adapter and sends no request.
        Gson gson = new Gson();
        String requestinfoJson = PreferenceHelper.getInstance(OrderComplaintActivity.this, "sp_complaint")
                .getString("sp_complaint_result");
        if (!TextUtils.isEmpty(requestinfoJson)) {
            OrderComplaint orderComplaint = gson.fromJson(requestinfoJson, OrderComplaint.class);
            if (orderComplaint != null) {
                if (orderComplaint.data != null) {
                    complaintDetails = orderComplaint.data.data;
                    if (complaintDetails != null && complaintDetails.size() > 0) {
                        listView.setAdapter(new ComplaintAdapter());
                    }
                } else {
                    requestUserComplaints();
                }
            } else {
                requestUserComplaints();
            }
        } else {
            requestUserComplaints();
        }
    }

    // 获取商家端投诉列表
    private void loadOwnerComplaints() {
        // Same cache-then-network steps as loadUserComplaints, but reading
        // sp_owner_complaint_result from the sp_owner_complaint file and falling back to
        // requestOwnerComplaints.
        Gson gson = new Gson();
        String requestinfoJson = PreferenceHelper.getInstance(OrderComplaintActivity.this, "sp_owner_complaint")
                .getString("sp_owner_complaint_result");
        if (!TextUtils.isEmpty(requestinfoJson)) {
            OrderComplaint orderComplaint = gson.fromJson(requestinfoJson, OrderComplaint.class);
            if (orderComplaint != null) {
                if (orderComplaint.data != null) {
                    complaintDetails = orderComplaint.data.data;
                    if (complaintDetails != null && complaintDetails.size() > 0) {
                        listView.setAdapter(new ComplaintAdapter());
                    }
                } else {
                    requestOwnerComplaints();
                }
            } else {
                requestOwnerComplaints();
            }
        } else {
            requestOwnerComplaints();
        }
    }

    /**
     * The stored update_time picks the request argument. A stored 1 is sent as "2", and any value
     * above 1 is sent unchanged (5 goes out as "5"). A value of 0 or below adds no update_time
     * argument at all.
     */
    private void requestUserComplaints() {
        PreferenceHelper sphelper = PreferenceHelper.getInstance(this, "sp_complaint");
        final HashMap<String, String> args = new HashMap<>(1);
        int update_time = sphelper.getInt("sp_complaint_update_time");
        if (update_time == 1) {
            args.put("update_time", "2");
        }
        if (update_time > 1) {
            args.put("update_time", update_time + "");
        }
        HttpUtil.request("http://www.tripservice.example/index.php?m=api&c=Hotel&a=baseData&pid=206",
                args, new RequestCallBack<OrderComplaint>() {

                    @Override
                    public void onSuccess(OrderComplaint orderComplaint) {
                        super.onSuccess(orderComplaint);
                        // complaintDetails is replaced even when the new list is null, since
                        // getCount reads null as zero rows; an adapter is attached only for a
                        // non-empty list.
                        if (orderComplaint != null && orderComplaint.data != null) {
                            complaintDetails = orderComplaint.data.data;
                            if (complaintDetails != null && complaintDetails.size() > 0) {
                                listView.setAdapter(new ComplaintAdapter());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Failures go only to the base callback, so the list simply stays as it
                        // was.
                        super.onError(ex, isOnCallback);
                    }

                });
    }

    /**
     * Shop-owner counterpart of requestUserComplaints: the same update_time rule, read from
     * sp_owner_complaint_update_time, and a different pid in the request.
     */
    private void requestOwnerComplaints() {
        PreferenceHelper sphelper = PreferenceHelper.getInstance(this, "sp_owner_complaint");
        final HashMap<String, String> args = new HashMap<>(1);
        int update_time = sphelper.getInt("sp_owner_complaint_update_time");
        if (update_time == 1) {
            args.put("update_time", "2");
        }
        if (update_time > 1) {
            args.put("update_time", update_time + "");
        }
        HttpUtil.request("http://www.tripservice.example/index.php?m=api&c=Hotel&a=baseData&pid=227",
                args, new RequestCallBack<OrderComplaint>() {

                    @Override
                    public void onSuccess(OrderComplaint orderComplaint) {
                        super.onSuccess(orderComplaint);
                        if (orderComplaint != null && orderComplaint.data != null) {
                            complaintDetails = orderComplaint.data.data;
                            if (complaintDetails != null && complaintDetails.size() > 0) {
                                listView.setAdapter(new ComplaintAdapter());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                });
    }

    /**
     * Sends the order id, plus the chosen reason's id as msg. It is reached only from onClick
     * after orderId was found non-empty and chooseItem non-negative.
     */
    private void submitUserComplaint() {
        final HashMap<String, String> args = new HashMap<>(1);
        args.put("order_id", orderId);
        args.put("msg", complaintDetails.get(chooseItem).id);
        HttpUtil.request("http://www.tripservice.example/index.php?m=Api&c=Order&a=complaint_order",
                args, new RequestCallBack<CommonBean>() {

                    @Override
                    public void onSuccess(CommonBean commonBean) {
                        super.onSuccess(commonBean);
                        // The indicator shown in onClick is hidden before the reply is checked, so
                        // every outcome below clears it.
                        hideLoading();
                        if (commonBean != null) {
                            // Status 200 counts as accepted: mComplaint becomes true and the
                            // caller gets RESULT_OK with tag=true. Any other status shows the
                            // server's info text and keeps the screen open for another try.
                            if (commonBean.status == 200) {
                                ToastUtil.show(OrderComplaintActivity.this, "提交投诉成功");
                                Intent intent = new Intent();
                                mComplaint = true;
                                intent.putExtra("tag", mComplaint);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else {
                                ToastUtil.show(OrderComplaintActivity.this, commonBean.info);
                            }
                        } else {
                            ToastUtil.show(OrderComplaintActivity.this, R.string.exception);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // A request failure keeps the screen and the chosen row, so the user can
                        // submit again.
                        ToastUtil.show(OrderComplaintActivity.this, R.string.exception_request);
                        hideLoading();
                    }

                });
    }

    /**
     * Shop-owner counterpart of submitUserComplaint, with the same arguments and result handling,
     * posted to the shopper_complaint action.
     */
    private void submitOwnerComplaint() {
        final HashMap<String, String> args = new HashMap<>(1);
        args.put("order_id", orderId);
        args.put("msg", complaintDetails.get(chooseItem).id);
        HttpUtil.request("http://www.tripservice.example/index.php?m=Api&c=Order&a=shopper_complaint",
                args, new RequestCallBack<CommonBean>() {

                    @Override
                    public void onSuccess(CommonBean commonBean) {
                        super.onSuccess(commonBean);
                        hideLoading();
                        if (commonBean != null) {
                            if (commonBean.status == 200) {
                                ToastUtil.show(OrderComplaintActivity.this, "提交投诉成功");
                                Intent intent = new Intent();
                                mComplaint = true;
                                intent.putExtra("tag", mComplaint);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else {
                                ToastUtil.show(OrderComplaintActivity.this, commonBean.info);
                            }
                        } else {
                            ToastUtil.show(OrderComplaintActivity.this, R.string.exception);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        ToastUtil.show(OrderComplaintActivity.this, R.string.exception_request);
                        hideLoading();
                    }

                });
    }

    /**
     * Reads the activity's complaintDetails field directly, so whatever list that field holds when
     * the view asks is what gets counted and drawn. getItem and getItemId return fixed null and 0;
     * onItemClick relies only on the position.
     */
    public class ComplaintAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return (complaintDetails == null) ? 0 : complaintDetails.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ComplaintItemView complaintItemView;
            // Casting convertView works because this adapter creates only ComplaintItemView rows;
            // new rows get the single-choice drawable.
            if (convertView == null) {
                complaintItemView = new ComplaintItemView(OrderComplaintActivity.this, false, false, R.drawable.drawable_single_choice);
            } else {
                complaintItemView = (ComplaintItemView) convertView;
            }
            complaintItemView.setText(complaintDetails.get(position).title);
            return complaintItemView;
        }

    }

}
