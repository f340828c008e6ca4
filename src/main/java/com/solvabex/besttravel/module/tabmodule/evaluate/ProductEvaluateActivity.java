/*
 * Loads a keeper's evaluations once at start. initViews binds an EvaluateAdapter to the
 * evaluations list. initData checks the uid extra, sends one request and refills that same list
 * from the reply, then notifies the adapter. The empty view is shown only after a successful reply
 * with no entries.
 */
package com.solvabex.besttravel.module.tabmodule.evaluate;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpUtil;
import com.solvabex.besttravel.module.bean.ProductEvaluateBean;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import evaluation.EvaluateAdapter;
import util.ToastUtil;

/**
 * 管家的全部评价（个人主页的“更多评价”打开，extra "id" 为管家的 uid）：从 Keeper&a=evaluate 取评价，用 EvaluateAdapter 列出。
 */
public class ProductEvaluateActivity extends MyBaseActivity {
    private ListView listView;
    private TextView emptyView;
    /**
     * Handed to the adapter in initViews. It is cleared and refilled in place, never reassigned,
     * so the adapter keeps reading this same list.
     */
    private final List<ProductEvaluateBean.DataList> evaluations = new ArrayList<>();
    private EvaluateAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_evaluate;
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = (ListView) findViewById(R.id.lv_evaluate);
        emptyView = (TextView) findViewById(R.id.tv_evaluate_empty);
        adapter = new EvaluateAdapter(this, evaluations, R.layout.item_product_evaluate);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        setTitleText(R.string.keeper_evaluations);
        String uid = getIntent().getStringExtra("id");
        // A missing or empty uid ends the screen with a toast; return keeps the request from being
        // sent.
        if (TextUtils.isEmpty(uid)) {
            ToastUtil.show(this, R.string.exception);
            finish();
            return;
        }
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        HttpUtil.request("http://www.serviceapp.example/index.php?m=Api&c=Keeper&a=evaluate", params,
                new RequestCallBack<ProductEvaluateBean>() {
                    @Override
                    public void onSuccess(ProductEvaluateBean bean) {
                        hideLoading();
                        // Any status other than 200 shows the server's info and leaves the list
                        // and the empty view as they were.
                        if (bean.status != 200) {
                            ToastUtil.show(ProductEvaluateActivity.this, bean.info);
                            return;
                        }
                        evaluations.clear();
                        // A null data array is treated as no evaluations, so the empty view
                        // appears.
                        if (bean.data != null) {
                            evaluations.addAll(bean.data);
                        }
                        emptyView.setVisibility(evaluations.isEmpty() ? View.VISIBLE : View.GONE);
                        // The adapter must already exist from initViews; it redraws from the list
                        // that was just refilled.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // On a failed request the loading indicator is hidden and a generic toast
                        // is shown, and the list stays unchanged.
                        hideLoading();
                        ToastUtil.show(ProductEvaluateActivity.this, R.string.exception_request);
                    }
                });
    }
}
