/*
 * Downloads the APK named in a VersionBean, shows progress in a notification, and opens the system
 * installer when the download ends. IntentService runs onHandleIntent on a worker thread, one
 * intent at a time, so the blocking OkHttp call is allowed there. onCreate builds the client and
 * the notification before any intent is handled. sendProgressNotification and the failure path
 * reuse that builder and NOTIFICATION_ID to update the same notification, and installApk removes
 * it before launching the installer.
 */
package com.qz.poetry.update;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.qz.poetry.R;
import com.qz.poetry.api.Constant;
import com.qz.poetry.api.bean.VersionBean;
import com.qz.poetry.utils.FileUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * app 更新
 */
public class AppUpdateService extends IntentService {

    /**
     * Last percentage shown; the bar moves only when a new value passes it by more than 5.
     */
    private int mCurPercent;
    private OkHttpClient mOkHttpClient;
    /**
     * Static, so it is picked at random once per process; every notify and cancel here uses it to
     * address the same notification.
     */
    private static final int NOTIFICATION_ID = UUID.randomUUID().hashCode();

    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mNotificationCompatBuilder;

    @Override
    public void onCreate() {
        super.onCreate();
        initOkHttpClient();
        createNotification();
    }

    public AppUpdateService() {
        // "app_update" is the name of the worker thread.
        super("app_update");
    }

    private void initOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Each connect, read and write step is limited to 3000 ms, so a download fails if the
        // stream stalls for that long.
        builder.connectTimeout(3*1000, TimeUnit.MILLISECONDS);
        builder.readTimeout(3*1000,TimeUnit.MILLISECONDS);
        builder.writeTimeout(3*1000,TimeUnit.MILLISECONDS);
        mOkHttpClient = builder.build();
    }

    private void createNotification() {

        // The builder is created once and kept, so later progress updates keep the title and icons
        // set here.
        if (mNotificationCompatBuilder == null) {
            mNotificationCompatBuilder = new NotificationCompat.Builder(getApplicationContext(), "app_update")
                    .setContentTitle("APP更新")
                    .setOnlyAlertOnce(true)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setAutoCancel(true);

        }

        mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8.0. The id "app_update" must match the
        // builder's, and IMPORTANCE_LOW posts without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel("app_update", "APP更新", NotificationManager.IMPORTANCE_LOW));
        }
        mNotificationManager.notify(NOTIFICATION_ID,mNotificationCompatBuilder.build());

    }

    private void sendProgressNotification(long progress,long total){

        // The division is done in float so small fractions are not truncated to zero: 3,000,000 of
        // 10,000,000 bytes gives 30. When the length is unknown OkHttp reports -1, the percent is
        // negative, and no update is sent.
        int percent = (int) (((progress * 1.0f)/total) * 100);
        // Throttles notify calls: with mCurPercent at 0, a reading of 5 is skipped and 6 is shown.
        if ((percent - mCurPercent) > 5) {
            mCurPercent = percent;
            if (mNotificationCompatBuilder != null) {
                mNotificationCompatBuilder.setProgress(100, mCurPercent, false);
                mNotificationCompatBuilder.setContentText(FileUtils.getFileSize(progress)+"/"+FileUtils.getFileSize(total));
                if (mNotificationManager != null) {
                    mNotificationManager.notify(NOTIFICATION_ID, mNotificationCompatBuilder.build());
                }
            }
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            // The extra key must match the one AppUpdateManager writes.
            VersionBean bean = (VersionBean) intent.getSerializableExtra("VersionBean");
            Request request = new Request.Builder().url(bean.getApp_path()).get().build();
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            Response response = null;
            try {
                response = mOkHttpClient.newCall(request).execute();
                if (response.isSuccessful() && response.body() != null) {
                    long contentLength = response.body().contentLength();
                    File file = new File(Constant.APK_SAVE_PATH);
                    // Creates the save directory and removes any earlier APK, so the new file
                    // starts empty.
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File apkFile = new File(Constant.APK_SAVE_PATH,Constant.APK_NAME+".apk");
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }
                    fileOutputStream = new FileOutputStream(apkFile);
                    inputStream = response.body().byteStream();
                    int len = 0;
                    // Reads in 1 KB chunks, flushing and counting each one, so curLen is the
                    // number of bytes already written.
                    byte[] buffer = new byte[1024];
                    int curLen = 0;
                    while ((len = inputStream.read(buffer)) != -1){
                        fileOutputStream.write(buffer,0,len);
                        fileOutputStream.flush();
                        curLen += len;
                        Log.e("TAGS","下载进度   ====   "+curLen);
                        sendProgressNotification(curLen,contentLength);
                    }
                    // Reached only when the whole stream was read without an IOException.
                    installApk(apkFile);
                }

            } catch (IOException e) {
                e.printStackTrace();
                // setProgress(0, 0, false) removes the bar, leaving only the failure text.
                mNotificationCompatBuilder.setProgress(0, 0, false).setContentText("下载失败");
                mNotificationManager.notify(NOTIFICATION_ID, mNotificationCompatBuilder.build());
            } finally {
                // Closes the output, then the input, then the response; any still null from an
                // early failure is skipped.
                closeStream(fileOutputStream,inputStream,response);
            }
        }
    }

    /**
     * 安装apk
     * @param apkFile apk文件
     */
    private void installApk(File apkFile) {
        // The progress notification is removed before the installer opens.
        mNotificationManager.cancel(NOTIFICATION_ID);
        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(),Constant.FILE_PROVIDER,apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // NEW_TASK is required because the activity is started from a Service rather than an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(contentUri,"application/vnd.android.package-archive");
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    private void closeStream(Closeable... closeables){
        // Each stream is closed separately, so an IOException on one does not keep the later ones
        // open.
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
