/*
 * Login screen: it checks that both fields are filled, posts them to the login endpoint and shows
 * a loading indicator until the answer arrives. On status 200 with user data, it saves the user
 * through UserUtil, sets RESULT_OK and finishes. Any other answer shows the server's info text or
 * a generic error toast.
 */
package com.solvabex.besttravel.module.user;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpUtil;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;
import com.solvabex.besttravel.module.user.util.UserUtil;

import java.util.HashMap;
import java.util.Map;

import util.ToastUtil;

/** 登录：用户名和密码 */
public class LoginActivity extends MyBaseActivity {
    private EditText userNameEdit;
    private EditText passwordEdit;

    /**
     * The shape the request callback receives: a status code, an info message and the user data.
     */
    public static class LoginBean {
        public int status;
        public String info;
        public User data;

        public static class User {
            public String uid;
            public String user_name;
            public String account;
            public String token;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(R.string.login);
        userNameEdit = (EditText) findViewById(R.id.et_user_name);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        // The activity itself is the click handler; onClick sends every other id to the base
        // class.
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_login) {
            super.onClick(v);
            return;
        }
        final String userName = userNameEdit.getText().toString().trim();
        // The user name is trimmed but the password is not, so spaces in a password are kept.
        final String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            ToastUtil.show(this, R.string.login_empty);
            return;
        }
        Map<String, String> params = new HashMap<>(2);
        params.put("user_name", userName);
        params.put("password", password);
        // Paired with hideLoading in both onSuccess and onError, so the indicator goes away on
        // every outcome.
        showLoading();
        HttpUtil.request("http://www.travel-app.example/index.php?m=Wx&c=Login&a=login", params,
                new RequestCallBack<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean bean) {
                        hideLoading();
                        // Success needs status 200 and non-null data; a 200 without data falls to
                        // the error toast.
                        if (bean != null && bean.status == 200 && bean.data != null) {
                            // Saves the typed user name and password along with the returned uid,
                            // account and token; the returned user_name is not used.
                            UserUtil.getInstance(LoginActivity.this).saveUser(bean.data.uid, userName, password,
                                    bean.data.account, bean.data.token);
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            // A null bean shows the generic exception text; otherwise the server's
                            // info is shown.
                            ToastUtil.show(LoginActivity.this, bean == null ? getString(R.string.exception) : bean.info);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        hideLoading();
                        ToastUtil.show(LoginActivity.this, R.string.exception_request);
                    }
                });
    }
}
