/*
 * Sends form-encoded POST requests asynchronously through the shared Api.client(), with the token
 * saved under Constant.USER_CODE in a "token" header. OkHttp callbacks run on a background thread,
 * so each outcome is posted to the main looper before it reaches the PostListener. postSuccessful
 * receives a 2xx response; postError receives a network failure or any other status. init only
 * records the debug flag that turns on logging of response bodies.
 */
package com.qz.poetry.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qz.poetry.utils.SharedPreUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 表单 POST 请求：带上本地保存的 token (header "token")，结果回到主线程。
 */
public class OkHttpUtils {

    private static final String TAG = "OkHttpUtils";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDebug;

    public void init(Context context, boolean debug) {
        mDebug = debug;
    }

    /**
     * @param flag true for requests the user started, false for silent ones (both are sent alike)
     */
    public void enqueuePost(String url, Map<String, String> params, boolean flag, PostListener listener) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries with null values are left out of the form rather than sent.
            if (entry.getValue() != null) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(form.build())
                .header("token", SharedPreUtils.getInstance().getString(Constant.USER_CODE, ""))
                .build();
        Api.client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(() -> listener.postError(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read here, off the main thread, because string() does blocking I/O and a body
                // can be read only once.
                String body = response.body().string();
                if (mDebug) {
                    Log.d(TAG, url + " -> " + body);
                }
                if (response.isSuccessful()) {
                    mHandler.post(() -> listener.postSuccessful(body));
                } else {
                    mHandler.post(() -> listener.postError("HTTP " + response.code()));
                }
            }
        });
    }

    public abstract static class PostListener {

        public abstract void postSuccessful(String result);

        public void postError(String error) {
            Log.e(TAG, "postError: " + error);
        }
    }
}
