/*
 * By default success does nothing and errors are only logged; override what the screen needs.
 */
package com.solvabex.besttravel.common.interfaces;

import util.AppLogger;

/**
 * 网络请求回调，在主线程执行。T 是响应解析成的类型（由子类的类型参数给出，String 为原文）。
 */
public class RequestCallBack<T> {

    public void onSuccess(T result) {
    }

    public void onError(Throwable ex, boolean isOnCallback) {
        AppLogger.error("request failed: " + ex);
    }
}
