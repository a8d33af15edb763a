/*
 * Shared singleton that posts one file as multipart/form-data through Api.client(). The
 * asynchronous result goes to the caller's OkHttp Callback.
 */
package com.qz.poetry.utils.upload;

import com.qz.poetry.api.Api;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * multipart 文件上传，回调在 OkHttp 的线程上。
 */
public class UploadUtils {

    private static final UploadUtils instance = new UploadUtils();

    public static UploadUtils getInstance() {
        return instance;
    }

    public void upload(String url, UploadParam param, Callback callback, String token) {
        // The file is sent as generic binary, and its own name becomes the part's filename.
        RequestBody file = RequestBody.create(MediaType.parse("application/octet-stream"), param.getFile());
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(param.getKey(), param.getFile().getName(), file)
                .build();
        // A null token is sent as an empty value, so the token header is always present.
        Request request = new Request.Builder().url(url).post(body).header("token", token == null ? "" : token).build();
        // enqueue returns immediately, so UI updates in the callback have to be posted back to the
        // main thread.
        Api.client().newCall(request).enqueue(callback);
    }
}
