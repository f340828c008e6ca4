/*
 * Sends HTTP requests with HttpURLConnection on a shared thread pool and returns results through a
 * RequestCallBack on the main thread. send copies the parameters and adds the user token on the
 * caller's thread. exchange then builds the form, query or multipart body, checks for status 200
 * and reads the response text. send turns that text into the callback's type and posts it to the
 * main looper.
 */
package com.solvabex.besttravel.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.solvabex.besttravel.AppApplication;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.module.user.util.UserUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求。请求在后台线程发出，结果在主线程回调；响应按回调的类型参数解析（String 为原文）。
 * 登录后每个请求带上 token。系统属性 besttravel.backend（如 http://127.0.0.1:8080）把所有请求指向该服务器，路径和参数不变。
 */
public class HttpUtil {
    public static final String BACKEND_PROPERTY = "besttravel.backend";

    /**
     * Cached pool: each request runs at once on an idle or new thread, so requests are not queued
     * behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * One boundary lasts for the life of the process; it goes into the Content-Type header and
     * between the parts.
     */
    private static final String BOUNDARY = "----besttravel" + System.currentTimeMillis();

    /** POST，表单参数 */
    public static <T> void request(String url, Map<String, ?> params, RequestCallBack<T> callBack) {
        send("POST", url, params, callBack);
    }

    /** GET，参数拼在地址上 */
    public static <T> void get(String url, Map<String, ?> params, RequestCallBack<T> callBack) {
        send("GET", url, params, callBack);
    }

    /** POST multipart，File 值作为文件上传，其余作为字段（可用 IdentityHashMap 放多个同名的 file[]） */
    public static <T> void upload(String url, Map<String, ?> params, RequestCallBack<T> callBack) {
        send("UPLOAD", url, params, callBack);
    }

    private static <T> void send(final String method, final String url, final Map<String, ?> params,
                                 final RequestCallBack<T> callBack) {
        // Copied on the calling thread, so changing the caller's map after the call does not alter
        // the request.
        final Map<String, Object> all = withUser(params);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String body = exchange(method, url, all);
                    final Type type = responseType(callBack);
                    @SuppressWarnings("unchecked")
                    final T result = (T) (type == String.class ? body : new Gson().fromJson(body, type));
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                callBack.onSuccess(result);
                            } catch (RuntimeException e) {
                                // true marks an exception thrown by the caller's own onSuccess, as
                                // opposed to one from the request or from parsing.
                                callBack.onError(e, true);
                            }
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onError(e, false);
                        }
                    });
                }
            }
        });
    }

    private static Type responseType(RequestCallBack<?> callBack) {
        // Walks from the callback's class up towards RequestCallBack, and the first parameterized
        // superclass gives the type. For new RequestCallBack<List<Hotel>>() {} that is
        // List<Hotel>. A plain new RequestCallBack<Hotel>() never enters the loop and gets String.
        for (Class<?> c = callBack.getClass(); c != RequestCallBack.class; c = c.getSuperclass()) {
            if (c.getGenericSuperclass() instanceof ParameterizedType) {
                return ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
            }
        }
        return String.class;
    }

    private static Map<String, Object> withUser(Map<String, ?> params) {
        // An IdentityHashMap stays one, so that distinct key objects with the same text, such as
        // several file[] entries, are not merged.
        Map<String, Object> all = params instanceof java.util.IdentityHashMap
                ? new java.util.IdentityHashMap<String, Object>() : new LinkedHashMap<String, Object>();
        if (params != null) {
            all.putAll(params);
        }
        if (AppApplication.getInstance() != null) {
            String token = UserUtil.getInstance(AppApplication.getInstance().getAppContext()).getToken();
            if (!TextUtils.isEmpty(token)) {
                // Added last, so in an ordinary map it replaces a token key from the caller.
                all.put("token", token);
            }
        }
        return all;
    }

    static String target(String url) {
        String backend = System.getProperty(BACKEND_PROPERTY);
        if (TextUtils.isEmpty(backend)) {
            return url;
        }
        // Cuts at the first slash after the scheme's ://. With the property set, a url ending in
        // /hotel/list?id=3 goes to backend/hotel/list?id=3, and a url with no path goes to
        // backend/.
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return backend + (path < 0 ? "/" : url.substring(path));
    }

    private static String exchange(String method, String url, Map<String, Object> params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // Null values are dropped; uploads need no form because writeMultipart encodes the
            // parameters itself.
            if (e.getValue() != null && !"UPLOAD".equals(method)) {
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        }
        String address = target(url);
        if ("GET".equals(method) && form.length() > 0) {
            // Appends with & when the url already has a query.
            address += (address.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        // Allows 10 s to connect and 20 s per read; a timeout throws into send's catch.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        if (!"GET".equals(method)) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            boolean multipart = "UPLOAD".equals(method);
            conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + BOUNDARY
                    : "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            if (multipart) {
                writeMultipart(new DataOutputStream(out), params);
            } else {
                out.write(form.toString().getBytes("UTF-8"));
            }
            out.close();
        }
        int code = conn.getResponseCode();
        // Any status other than 200, including other 2xx codes, is reported as an error with the
        // code and address.
        if (code != HttpURLConnection.HTTP_OK) {
            throw new java.io.IOException("HTTP " + code + " " + address);
        }
        return new String(readAll(conn.getInputStream()), "UTF-8");
    }

    private static void writeMultipart(DataOutputStream out, Map<String, Object> params) throws Exception {
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            out.write(("--" + BOUNDARY + "\r\n").getBytes("UTF-8"));
            if (e.getValue() instanceof File) {
                File file = (File) e.getValue();
                out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\"" + file.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                // Each file is read fully into memory before it is written to the stream.
                InputStream in = new FileInputStream(file);
                out.write(readAll(in));
                in.close();
            } else {
                out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n" + e.getValue())
                        .getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The closing delimiter ends in two dashes after the boundary.
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }
}
