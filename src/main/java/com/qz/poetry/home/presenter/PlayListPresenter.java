/*
 * Backs the album and playlist detail screen: it loads an item's info and its track pages, lists a
 * user's playlists, creates playlists, adds tracks to a playlist, and sends collect and like
 * actions. Each method runs its PlayListModel request on the io scheduler, gets back a JSON
 * string, and parses it with Gson on the main thread. In most methods the result code then picks
 * the view callback. Subscriptions are bound through AutoDispose to the view cast to
 * LifecycleOwner, so the view must implement it.
 */
package com.qz.poetry.home.presenter;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.qz.poetry.api.result.AlbumInfoResult;
import com.qz.poetry.api.result.AlbumResult;
import com.qz.poetry.api.result.CollectionResult;
import com.qz.poetry.api.result.PlayListResult;
import com.qz.poetry.api.result.Result;
import com.qz.poetry.home.contract.PlayListContract;
import com.qz.poetry.home.model.PlayListModel;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 专辑/歌单详情
 */
public class PlayListPresenter implements PlayListContract.Presenter {

    /**
     * Log tag used only by getAlbumInfo; the other methods log under a fixed short tag.
     */
    private static final String TAG = "PlayListPresenter";

    private PlayListContract.Model model;
    private PlayListContract.View view;
    private Context mContext;

    public PlayListPresenter(Context mContext, PlayListContract.View view) {
        this.mContext = mContext;
        this.view = view;
        // The model is created here, so the constructor takes only the context and the view.
        this.model = new PlayListModel();
    }

    @Override
    public void getAlbumInfo(String token, int id, int type) {
        // The full loading view is shown only for the info request. A reply with a code other than
        // 200 makes no view call, so the view gets neither data nor an error for it.
        view.showLoading();
        model.getAlbumInfo(token, id, type)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) view)))
                .subscribe(strings -> {
                    Log.e(TAG, "getAlbumInfo: " + strings);
                    AlbumInfoResult result = new Gson().fromJson(strings, AlbumInfoResult.class);
                    if (result.getCode() == 200) {
                        view.onSuccess(result.getData());
                    }
                }, error -> {
                    Log.e("swt", error.toString());
                    view.showError(error.getMessage());
                });
    }

    @Override
    public void getAlbumList(String token, int page, int id, int type) {
        // Fetches one page of the item's tracks without a loading view. On code 200, only the list
        // inside the data is handed to onSuccess, not the whole data object.
        model.getAlbumList(token, page, id, type)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) view)))
                .subscribe(strings -> {
                    Log.e("swt", strings);
                    AlbumResult result = new Gson().fromJson(strings, AlbumResult.class);
                    if (result.getCode() == 200) {
                        view.onSuccess(result.getData().getList());
                    }
                }, error -> {
                    Log.e("swt", error.toString());
                    view.showError(error.getMessage());
                });
    }

    @Override
    public void getSongSheetList(int uid) {
        // Loads the playlists of the user with this uid, with no token, and no loading view. A
        // non-200 reply shows the server's message, while a failed request shows a fixed text
        // instead of the exception message.
        model.getSongSheetList(uid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) view)))
                .subscribe(strings -> {
                    Log.e("swt", strings);
                    PlayListResult result = new Gson().fromJson(strings, PlayListResult.class);
                    if (result.getCode() == 200) {
                        view.onSongListSuccess(result.getData());
                    } else {
                        view.showError(result.getMsg());
                    }
                }, error -> {
                    Log.e("swt", error.toString());
                    view.showError("收藏歌单失败");
                });
    }

    @Override
    public void addPlaylist(String token, String name) {
        // Creates a playlist with the given name, and both outcomes go to the addSongSheet
        // callbacks. A reply carries the server message; a failed request carries a fixed text.
        model.addPlaylist(token, name)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) view)))
                .subscribe(strings -> {
                    Log.e("swt", strings);
                    Result result = new Gson().fromJson(strings, Result.class);
                    if (result.getCode() == 200) {
                        view.addSongSheetSuccess(result.getMsg());
                    } else {
                        view.addSongSheetError(result.getMsg());
                    }
                }, error -> {
                    Log.e("swt", error.toString());
                    view.addSongSheetError("添加歌单失败");
                });
    }

    @Override
    public void collectionMusic(String token, int playlistId, int musicId) {
        // Adds track musicId to playlist playlistId. Unlike the other methods, its error branch
        // reports a fixed text without logging the exception.
        model.collectionMusic(token, playlistId, musicId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) view)))
                .subscribe(strings -> {
                    Log.e("swt", strings);
                    CollectionResult result = new Gson().fromJson(strings, CollectionResult.class);
                    if (result.getCode() == 200) {
                        view.addMusicSuccess(result.getMsg());
                    } else {
                        view.addMusicError(result.getMsg());
                    }
                }, error -> {
                    view.addMusicError("添加到歌单失败");
                });
    }

    @Override
    public void collectionAlbumArt(int type, String token, int id) {
        // The centre loading view opened here is closed in both branches below. Each path must
        // keep its closeCenterLoading call, or nothing else here closes it.
        view.showCenterLoading();
        model.collectionAlbumArt(type, token, id)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) view)))
                .subscribe(strings -> {
                    Log.e("swt", strings);
                    CollectionResult result = new Gson().fromJson(strings, CollectionResult.class);
                    // The parsed result goes to the view whatever its code, so reading the code is
                    // left to the view. The overlay is closed only after onSuccess returns.
                    view.onSuccess(result);
                    view.closeCenterLoading();
                }, error -> {
                    // Only request failures land here, and they get a fixed text rather than the
                    // exception message.
                    view.onCollectionFail("收藏失败");
                    view.closeCenterLoading();
                });
    }

    @Override
    public void artistAlbumPraise(int type, String token, int id) {
        view.showCenterLoading();
        // Same flow as collectionAlbumArt, for a like action: the centre loading view opens, and
        // the parsed CollectionResult goes to onSuccess whatever its code. closeCenterLoading runs
        // on both paths; only the failure text differs.
        model.artistAlbumPraise(type, token, id)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) view)))
                .subscribe(strings -> {
                    Log.e("swt", strings);
                    CollectionResult result = new Gson().fromJson(strings, CollectionResult.class);
                    view.onSuccess(result);
                    view.closeCenterLoading();
                }, error -> {
                    view.onCollectionFail("点赞失败");
                    view.closeCenterLoading();
                });
    }
}
