/*
 * Runs as a started Android service that downloads music through Aria and records each item's
 * state. A "download" intent carries a MusicInfo whose URL is saved to name.mp3 in the external
 * directory. That URL becomes the task key, which later callbacks use to find the Music row in
 * greenDAO. State is kept in SharedPreferences under the music id: 2 while downloading, 1 when
 * complete, 3 on failure. On completion or failure the row's status also changes, and on
 * completion its path is set. Start, progress and completion post the task on EventBus.
 */
package com.qz.poetry.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTask;
import com.qz.poetry.App;
import com.qz.poetry.api.model.MusicInfo;
import com.qz.poetry.entity.Music;
import com.qz.poetry.greendao.gen.MusicDao;
import com.qz.poetry.utils.FileUtils;
import com.qz.poetry.utils.SharedPreUtils;
import com.qz.poetry.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DownloadService extends Service {

    public static final String SERVICE_DOWNLOAD = "download";
    public static final String SERVICE_PAUSE = "pause";
    private static final String TAG = "DownloadService";
    ArrayList<MusicInfo> list;
    @Override
    public void onCreate() {
        super.onCreate();
        // Registers this service for Aria's task callbacks; onDestroy unregisters it.
        Aria.download(this).register();
        Aria.init(this);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand: ");
        // Only the SERVICE_DOWNLOAD action is handled; a null intent or any other action does
        // nothing.
        if (intent!=null&&intent.getAction()!=null&&intent.getAction().equals(SERVICE_DOWNLOAD)){
            MusicInfo musicInfo = intent.getExtras().getParcelable("data");
            // Items with the same name resolve to the same file path.
            File file = new File(FileUtils.getExternDir(this), musicInfo.getName() + ".mp3");
            if (musicInfo.getDownloadUrl()!=null&&!musicInfo.getDownloadUrl().equals("")) {
                // The state is stored under the music id as a string and is set to 2 only when a
                // download starts.
                SharedPreUtils.getInstance().putInt(String.valueOf(musicInfo.getId()), 2);
                Aria.download(this)
                        .load(musicInfo.getDownloadUrl()) //读取下载地址
                        .setFilePath(file.getAbsolutePath()) //设置文件保存的完整路径
                        .start();   //启动下载
            }else {
                ToastUtil.showToast("无效的下载地址");
            }
            Log.e(TAG, "onStartCommand: star" +musicInfo.getName());
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Aria.download(this).unRegister();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Download.onTaskComplete
    void taskComplete(DownloadTask task) {
        //在这里处理任务完成的状态
        Log.e(TAG, "taskComplete: "+task.getKey() );
        Log.e(TAG, "taskComplete: "+task.getFilePath() );
        // Expects exactly one Music row whose DownloadUrl equals the task key, the URL loaded in
        // onStartCommand.
        Music unique = App.getDaoSession().getMusicDao().queryBuilder().where(MusicDao.Properties.DownloadUrl.eq(task.getKey())).unique();
        SharedPreUtils.getInstance().putInt(String.valueOf(unique.getMusicId()),1);
        unique.setStatus(1);
        unique.setMusicPath(task.getFilePath());
        App.getDaoSession().getMusicDao().update(unique);
        EventBus.getDefault().post(task);
    }
    @Download.onTaskStart
    public void onTaskStart(DownloadTask task) {
        Log.e(TAG, "onTaskStart: "+task.getKey() );
        Music unique = App.getDaoSession().getMusicDao().queryBuilder().where(MusicDao.Properties.DownloadUrl.eq(task.getKey())).unique();
        SharedPreUtils.getInstance().putInt(String.valueOf(unique.getMusicId()),2);
        EventBus.getDefault().post(task);
    }
    @Download.onTaskFail
    public void onTaskFail(DownloadTask task) {
        Log.e(TAG, "onTaskFail: "+task.getKey() );
        Music unique = App.getDaoSession().getMusicDao().queryBuilder().where(MusicDao.Properties.DownloadUrl.eq(task.getKey())).unique();
        SharedPreUtils.getInstance().putInt(String.valueOf(unique.getMusicId()),3);
        unique.setStatus(3);
        App.getDaoSession().getMusicDao().update(unique);
    }
    @Download.onTaskRunning
    public void onTaskRunning(DownloadTask task) {
        long len = task.getFileSize();
        //此处可以使用长整型的完成百分比计算相对友好
        int p = len > 0 ? (int) (task.getCurrentProgress() * 100 / len) : 0;
        Log.e(TAG, "onTaskRunning: "+task.getKey()+"百分之："+p );
        // The percentage is only logged; subscribers get the task itself on every progress event.
        EventBus.getDefault().post(task);
    }
}
