/*
 * Checks the server for a newer build and, when one exists, asks the user whether to download it.
 * getInstance hands out one shared manager whose OkHttp client (5-second timeouts, Api.SERVER
 * interceptor) and main-thread Handler are built once. getIsNeedUpdate posts the package name as
 * JSON and compares the returned version code with the installed one. It reports the result to the
 * caller on the main thread, and for a newer version calls showAppUpdateDialog, whose confirm
 * button starts AppUpdateService with the version data.
 */
package com.qz.poetry.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.qz.poetry.api.Api;
import com.qz.poetry.api.Constant;
import com.qz.poetry.api.bean.VersionBean;
import com.qz.poetry.utils.CommUtils;
import com.qz.poetry.widget.Loading;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * app 更新管理
 */
public class AppUpdateManager {

    /**
     * Content type of the version-check body; it is parsed into a MediaType on every request.
     */
    private static final String MEDIA_TYPE = "application/json;charset=utf-8";

    /**
     * Declared volatile so the double-checked locking in getInstance never lets another thread see
     * a partly built manager.
     */
    private static volatile AppUpdateManager mInstance;

    public interface OnCheckUpdateCallBack{
        void isNeedUpdate(boolean isNeedUpdate);
    }

    private static Gson gson = new Gson();

    /**
     * Bound to the main looper. OkHttp delivers responses on a background thread, so every result
     * is posted through this handler before it reaches the caller.
     */
    private Handler mMainHandler;
    private OkHttpClient mOkHttpClient;

    public static AppUpdateManager getInstance(){
        if (mInstance == null) {
            synchronized (AppUpdateManager.class) {
                if (mInstance == null) {
                    mInstance = new AppUpdateManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Private, so instances only come from getInstance; connect, read and write are each limited
     * to 5000 ms.
     */
    private AppUpdateManager(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5*1000, TimeUnit.MILLISECONDS);
        builder.readTimeout(5*1000,TimeUnit.MILLISECONDS);
        builder.writeTimeout(5*1000,TimeUnit.MILLISECONDS);
        builder.addInterceptor(Api.SERVER);
        mOkHttpClient = builder.build();
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 判断app是否需要更新
     * @param context
     * @param callBack
     * @param checkUpdate
     */
    public void getIsNeedUpdate(final Activity context, final OnAppUpdateCallBack callBack, boolean checkUpdate, Loading loading) {
        // The body is a one-entry JSON object whose "package" key holds Constant.PACKAGE_NAME,
        // posted to Constant.checkUpdate.
        Map<String,String> params = new HashMap<>();
        params.put("package", Constant.PACKAGE_NAME);
        String json = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse(MEDIA_TYPE),json);
        Request request  = new Request.Builder().url(Constant.checkUpdate).post(body).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network error or timeout is reported as "no update needed".
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.isNeedUpdate(false);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                Log.e("TAGS",string);
                try {
                    // Only a body whose "code" field is 200 is read further; any other code, or
                    // text that fastjson cannot parse, reports false.
                    JSONObject jsonObject = JSONObject.parseObject(string);
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        VersionBean bean = JSONObject.parseObject(jsonObject.getString("data"), VersionBean.class);
                        int localVersionCode = CommUtils.getLocalVersionCode(context);
                        // The test is strictly greater: a server code of 12 against an installed
                        // 11 gives true, while equal codes give false.
                        final boolean isNeedUpdate = bean.getIn_app_version_code() > localVersionCode;
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callBack != null) {
                                    callBack.isNeedUpdate(isNeedUpdate);
                                }
                            }
                        });
                        // The callback post and the dialog's runOnUiThread are both queued on the
                        // main looper from this background thread, so the caller hears true before
                        // the dialog appears.
                        if (isNeedUpdate) {
                            showAppUpdateDialog(context, bean);
                        }
                    } else {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callBack != null) {
                                    callBack.isNeedUpdate(false);
                                }
                            }
                        });
                    }
                } catch (JSONException e){
                    e.printStackTrace();
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.isNeedUpdate(false);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 显示更新内容弹出框
     * @param context
     * @param bean
     */
    private void showAppUpdateDialog(final Activity context, final VersionBean bean){
        // The dialog is built on the UI thread because this method is called from OkHttp's
        // callback thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Not cancelable, so a back press or an outside tap leaves it open; only the two
                // buttons close it, and the negative one does nothing else.
                AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle("更新提示").setMessage(bean.getNotes())
                        .setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(context,AppUpdateService.class);
                                // The "VersionBean" key must match the one AppUpdateService reads;
                                // the bean travels as a Serializable extra.
                                intent.putExtra("VersionBean",bean);
                                context.startService(intent);
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) { }
                        }).create();

                alertDialog.show();
            }
        });

    }

    private void getDownlandInputStream(){

    }

    /**
     * Listener for getIsNeedUpdate; every call to it in this class is made from the main thread.
     */
    public interface OnAppUpdateCallBack{
        void isNeedUpdate(boolean isNeedUpdate);
    }
}
