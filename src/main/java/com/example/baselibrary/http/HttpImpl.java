/*
 * Fetches the newest release with a plain HttpURLConnection GET and parses the JSON into
 * VersionInforBean with Gson. getLatestVersion runs fetch on an RxJava io thread and delivers the
 * bean or the error to an HttpCallBack on the main thread; every failure reaches onError as an
 * ApiException.
 */
package com.example.baselibrary.http;

import android.app.ActivityThread;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.example.baselibrary.R;
import com.example.baselibrary.bean.VersionInforBean;
import com.google.gson.Gson;
import com.zhouyou.http.exception.ApiException;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Requests to the version server, whose base URL is the string resource version_server_url.
 */
public class HttpImpl {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Asks off the main thread for the newest release; the answer or the failure is delivered on
     * the main thread unless the returned Disposable was disposed first.
     */
    public static Disposable getLatestVersion(HttpCallBack<VersionInforBean> callBack, String loginVirtualNumber,
                                              String versionName) {
        // A base whose path is api yields api/version/latest, with both values added as encoded
        // query parameters.
        String url = Uri.parse(ActivityThread.currentApplication().getString(R.string.version_server_url))
                .buildUpon().appendEncodedPath("version/latest")
                .appendQueryParameter("login_virtual_number", loginVirtualNumber)
                .appendQueryParameter("version_name", versionName).build().toString();
        // Errors other than ApiException are wrapped with code -1; a null message becomes the text
        // "null" through String.valueOf.
        return Observable.fromCallable(() -> fetch(url))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(MAIN::post))
                .subscribe(callBack::onSuccess, e -> callBack.onError(e instanceof ApiException
                        ? (ApiException) e : new ApiException(String.valueOf(e.getMessage()), -1, e)));
    }

    /**
     * Blocking; connect and read each time out after 10 s, and disconnect runs on every exit.
     */
    private static VersionInforBean fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            int status = connection.getResponseCode();
            // Any status but 200, even another 2xx code, fails with that status as the code.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new ApiException("HTTP " + status, status, null);
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                VersionInforBean bean = new Gson().fromJson(reader, VersionInforBean.class);
                // Gson yields null for an empty body, which is reported as an error instead of
                // reaching onSuccess.
                if (bean == null) {
                    throw new ApiException("empty answer", status, null);
                }
                return bean;
            }
        } finally {
            connection.disconnect();
        }
    }
}
