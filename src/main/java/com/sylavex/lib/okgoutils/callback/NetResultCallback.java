/*
 * Result callback: onSuccess receives the data string, and onFail receives an error code and
 * message, both as strings.
 */
package com.sylavex.lib.okgoutils.callback;

/**
 * 网络请求结果回调
 */
public interface NetResultCallback {

    void onSuccess(String data);

    void onFail(String code, String msg);
}
