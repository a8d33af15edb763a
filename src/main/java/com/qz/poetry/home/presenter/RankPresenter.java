/*
 * Drives the ranking screens: it pages through the single-track rank and through a playlist's
 * tracks. It also offers the playlist actions the other presenters share: listing the user's
 * playlists, creating one, and adding a track. Each call asks RankModel for a JSON string on the
 * io scheduler, parses it with Gson on the main thread, and chooses a view callback from the
 * result code. AutoDispose ties each subscription to the view's lifecycle through a cast to
 * LifecycleOwner. Both paging methods report into the same onSuccess callback with RankResult
 * data.
 */
package com.qz.poetry.home.presenter;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.qz.poetry.api.result.CollectionResult;
import com.qz.poetry.api.result.PlayListResult;
import com.qz.poetry.api.result.RankResult;
import com.qz.poetry.api.result.Result;
import com.qz.poetry.home.contract.RankContract;
import com.qz.poetry.home.model.RankModel;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 排行
 */
public class RankPresenter implements RankContract.Presenter {
    private RankContract.Model model;
    private RankContract.View view;

    public RankPresenter(RankContract.View view) {
        // The presenter builds its own RankModel; only the view comes from the caller, and no
        // Context is kept.
        this.model = new RankModel();
        this.view = view;
    }

    @Override
    public void getSingleMusicRank(String token, int page, boolean showLoading) {
        // The loading view is shown only when showLoading is true, so a refresh can reload without
        // covering the list.
        if (showLoading) {
            view.showLoading();
        }
        // The token and page are passed to the model unchanged; the caller keeps track of which
        // page comes next, not this class.
        model.getSingleMusicRank(token, page)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) view)))
                .subscribe(strings -> {
                    Log.e("swt", strings);
                    // Parsing happens on the main thread, because observeOn comes before
                    // subscribe.
                    RankResult result = new Gson().fromJson(strings, RankResult.class);
                    // A non-200 code is reported as an error, which also closes a loading view shown
                    // above.
                    if (result.getCode() == 200) {
                        view.onSuccess(result.getData());
                    } else {
                        view.showError(result.getMsg());
                    }
                }, error -> {
                    Log.e("swt", error.toString());
                    // A failed request uses the same showError callback as a non-200 reply, so the
                    // view cannot tell the two apart by callback.
                    view.showError(error.getMessage());
                });
    }

    @Override
    public void getSongSheetList(int uid) {
        // Unlike the matching method in the playlist and search presenters, a reply with a code
        // other than 200 makes no view call here. Only a failed request reports an error, with a
        // fixed text.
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
                    }
                }, error -> {
                    Log.e("swt", error.toString());
                    view.showError("收藏歌单失败");
                });
    }

    @Override
    public void addPlaylist(String token, String name) {
        // Creates a playlist; success and failure both go to the addSongSheet callbacks. A reply
        // carries the server message, and a failed request carries a fixed text.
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
        // Adds the track to the chosen playlist; the error branch reports a fixed text without
        // logging the exception.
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
    public void playlistMusic(String token, int playlistId, int page, boolean showLoading) {

        // showLoading works as above: true shows the loading view, false loads a further page
        // quietly.
        if (showLoading) {
            view.showLoading();

        }
        // Reads one page of a playlist's tracks and parses it as a RankResult, the same type as
        // the single-track rank. Both lists therefore reach the view through the same onSuccess
        // call.
        model.playlistMusic(token, playlistId, page)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) view)))
                .subscribe(strings -> {
                    Log.e("swt", strings);
                    RankResult result = new Gson().fromJson(strings, RankResult.class);
                    if (result.getCode() == 200) {
                        view.onSuccess(result.getData());
                    } else {
                        view.showError(result.getMsg());
                    }
                }, error -> {
                    Log.e("swt", error.toString());
                    view.showError(error.getMessage());
                });
    }
}
