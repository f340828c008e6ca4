/*
 * Base for screens: onCreate inflates the layout from getLayoutId, then runs five overridable
 * hooks in a fixed order, all empty by default. It also offers a lazily created loading dialog
 * that onDestroy closes, helpers that start another activity with optional extras, and setters for
 * the shared title bar that do nothing when the layout lacks the view.
 */
package com.solvabex.besttravel.module.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvabex.besttravel.R;

/**
 * 页面基类：setContentView(getLayoutId()) 之后依次调用 bindViews、initViews、initData、setupPlayer、setupListeners。
 * 标题栏（layout/title_bar）的帮助方法、加载框和打开页面的方法。
 */
public abstract class AppBaseActivity extends Activity {
    /**
     * Created on the first showLoading and reused afterwards; null until then.
     */
    private ProgressDialog loadingDialog;

    /**
     * Read before any hook runs; the hooks' findViewById calls only find views in this layout.
     */
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Views are bound first so later hooks can use them; listeners come last, after views and
        // data are in place.
        bindViews();
        initViews();
        initData();
        setupPlayer();
        setupListeners();
    }

    protected void bindViews() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void setupPlayer() {
    }

    protected void setupListeners() {
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.loading));
        }
        // No show while the activity is finishing, since a dialog over a window that is going away
        // can fail.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        // Can be called any number of times, even before showLoading ever ran.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void setTitleText(int resId) {
        setTitleText(getString(resId));
    }

    public void setTitleText(String text) {
        TextView title = (TextView) findViewById(R.id.title);
        // null when the layout includes no title bar; the call then does nothing.
        if (title != null) {
            title.setText(text);
        }
    }

    public void setRightText(int resId) {
        TextView rightTag = (TextView) findViewById(R.id.rightTag);
        if (rightTag != null) {
            rightTag.setText(resId);
            // The tag is made visible each time it is set; hideRightTag hides it again.
            rightTag.setVisibility(View.VISIBLE);
        }
    }

    public void hideRightTag() {
        View rightTag = findViewById(R.id.rightTag);
        if (rightTag != null) {
            rightTag.setVisibility(View.GONE);
        }
    }

    public void setRightIcon(int resId) {
        showIcon(R.id.rightIv, resId);
    }

    public void setRightSecIcon(int resId) {
        showIcon(R.id.rightSecIv, resId);
    }

    /**
     * Shared by setRightIcon and setRightSecIcon: sets the image and makes the view visible,
     * skipping layouts without it.
     */
    private void showIcon(int viewId, int resId) {
        ImageView icon = (ImageView) findViewById(viewId);
        if (icon != null) {
            icon.setImageResource(resId);
            icon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Closing the dialog before the activity goes away keeps its window from outliving the
        // activity.
        hideLoading();
        super.onDestroy();
    }
}
