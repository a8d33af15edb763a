/*
 * Manages the user's playlists on the my-music screen: fetching them by uid, removing one and
 * creating one. Each call shows loading, sends the model request through BasePresenter's
 * request(), binds it to the view's lifecycle with AutoDispose and parses the reply with Gson. A
 * 200 code counts as success; otherwise the server's msg, or the throwable's message, goes to
 * showError. After a remove or an add succeeds, the view gets a toast and a notification rather
 * than new data.
 */
package com.qz.poetry.mine.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.qz.poetry.BasePresenter;
import com.qz.poetry.api.result.PlayListResult;
import com.qz.poetry.api.result.Result;
import com.qz.poetry.mine.contract.MyMusicContract;
import com.qz.poetry.mine.model.MyMusicModel;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

public class MyMusicPresenter extends BasePresenter implements MyMusicContract.Presenter {
    private MyMusicContract.Model model;
    private MyMusicContract.View view;

    private Context context;

    private static final String TAG = "MyMusicPresenter";

    /**
     * The view must also be a LifecycleOwner, since every request casts it to one for AutoDispose.
     */
    public MyMusicPresenter(Context context, MyMusicContract.View view) {
        this.context = context;
        this.model = new MyMusicModel();
        this.view = view;
    }

    @SuppressLint("CheckResult")
    @Override
    public void getMyPlaylist(int uid) {
        // A non-200 code or an error is shown through showError, which also clears the loading
        // state set here.
        view.showLoading();
        request(model.getMyPlaylist(uid))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(((LifecycleOwner) view))))
                .subscribe(s -> {
                    Log.e(TAG, "getMyPlaylist: " + s);
                    PlayListResult playListResult = new Gson().fromJson(s, PlayListResult.class);
                    // Only a 200 code delivers the playlists; other codes show the server's msg.
                    if (playListResult.getCode() == 200){
                        view.onSuccess(playListResult.getData());
                    }else {
                        view.showError(playListResult.getMsg());
                    }
                }, throwable -> {
                    Log.e(TAG, "getMyPlaylist: " + throwable.getMessage() );
                    view.showError(throwable.getMessage());
                });
    }

    @Override
    public void removePlaylist(String token, int id) {
        view.showLoading();
        request(model.removePlaylist(token, id))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(((LifecycleOwner) view))))
                .subscribe(s -> {
                    Log.e(TAG, "getMyPlaylist: " + s);
                    // A removal reply only needs its code and msg, so the base Result type is
                    // enough for parsing.
                    Result result = new Gson().fromJson(s, Result.class);
                    if (result.getCode() == 200){
                        // On success the server's msg is shown as a toast, and then
                        // onRemoveSongSheet tells the view that the playlist is gone.
                        view.showToast(result.getMsg());
                        view.onRemoveSongSheet();
                    }else {
                        view.showError(result.getMsg());
                    }
                }, throwable -> {
                    Log.e(TAG, "getMyPlaylist: " + throwable.getMessage() );
                    view.showError(throwable.getMessage());
                });
    }

    @Override
    public void addPlaylist(String token, String name) {
        view.showLoading();
        request(model.addPlaylist(token, name))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(((LifecycleOwner) view))))
                .subscribe(s -> {
                    Log.e(TAG, "getMyPlaylist: " + s);
                    Result result = new Gson().fromJson(s, Result.class);
                    if (result.getCode() == 200){
                        view.showToast(result.getMsg());
                        // A created playlist is reported through onRefreshSongSheet rather than as
                        // data, because the add reply is parsed only as a plain Result with code
                        // and msg.
                        view.onRefreshSongSheet();
                    }else {
                        view.showError(result.getMsg());
                    }
                }, throwable -> {
                    Log.e(TAG, "getMyPlaylist: " + throwable.getMessage() );
                    view.showError(throwable.getMessage());
                });
    }
}
