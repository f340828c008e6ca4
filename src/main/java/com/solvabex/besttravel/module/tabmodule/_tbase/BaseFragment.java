/*
 * Base for the tab fragments: the layout is inflated in onCreateView and kept in rootView.
 * initView is called later, once the activity has been created.
 */
package com.solvabex.besttravel.module.tabmodule._tbase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** 标签页基类：加载 getLayoutId() 的布局，再调用 initView() */
public abstract class BaseFragment extends Fragment {
    protected View rootView;

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so initView can rely on rootView and on the host activity.
        initView();
    }
}
