/*
 * Receives one HttpImpl result: parsed data on success or an ApiException on failure.
 */
package com.example.baselibrary.http;

import com.zhouyou.http.exception.ApiException;

public abstract class HttpCallBack<T> {

    public abstract void onSuccess(T data);

    public abstract void onError(ApiException e);
}
