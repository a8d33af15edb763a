/*
 * Handles the search screen: it loads suggested search keys, runs a typed search for music, albums
 * or artists, reads and clears the locally stored history, and offers the shared playlist actions.
 * Network calls go through SearchModel on the io scheduler and return on the main thread as JSON
 * strings, which Gson parses before the result code selects a view callback. getSearchResult hands
 * its raw string to setSearchInfo, where the type number picks the result class. History never
 * touches the network; it goes through SearchHistoryUtils with a Context passed on each call.
 */
package com.qz.poetry.home.presenter;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.qz.poetry.api.result.CollectionResult;
import com.qz.poetry.api.result.PlayListResult;
import com.qz.poetry.api.result.Result;
import com.qz.poetry.api.result.SearchAlbumResult;
import com.qz.poetry.api.result.SearchArtistResult;
import com.qz.poetry.api.result.SearchMusicResult;
import com.qz.poetry.api.result.SearchResult;
import com.qz.poetry.home.contract.SearchContract;
import com.qz.poetry.home.model.SearchModel;
import com.qz.poetry.utils.SearchHistoryUtils;
import com.qz.poetry.utils.SharedPreUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 搜索逻辑处理
 */
public class SearchPresenter implements SearchContract.Presenter {
    /**
     * Log tag for the key and search requests; the playlist actions log under a fixed short tag
     * instead.
     */
    private static final String TAG = "SearchPresenter";

    SearchContract.View view;
    SearchContract.Model model;

    public SearchPresenter(SearchContract.View view) {
        this.view = view;
        // The model is created here; the view is the only dependency the caller supplies.
        model = new SearchModel();
    }

    @Override
    public void getSearchKey() {
        // Loads the suggested keys without a loading view. A non-200 reply is ignored and a failed
        // request is only logged, so the view gets no callback in either case.
        model.getSearchKey()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) view)))
                .subscribe(strings -> {
                    Log.e(TAG, "getContent: " + strings);
                    SearchResult result = new Gson().fromJson(strings, SearchResult.class);
                    if (result.getCode() == 200) {
                        view.onSuccess(result.getData());
                    }
                }, error -> {
                    Log.e(TAG, "getContent: " + error.getMessage());
                });
    }

    /**
     * 获取搜索结果
     */
    @Override
    public void getSearchResult(int type, String keyword, int page) {
        // The token is read from the shared preference singleton on each call rather than passed
        // in, so a token changed between searches is used by the next one.
        String token = SharedPreUtils.getInstance().getToken();
        model.getSearchResult(token, type, keyword, page)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) view)))
                .subscribe(strings -> {
                    Log.e(TAG, "getContent: type+" + type + ";=======" + strings);
                    // The raw string is passed on so setSearchInfo can parse it into the class
                    // that matches type. Because type is captured from this call, each reply is
                    // parsed for the type it was requested with.
                    setSearchInfo(type, strings);
                }, error -> {
                    Log.e(TAG, "getContent: " + error.getMessage());
                    view.showError(error.getMessage());
                });
    }

    /**
     * 获取搜索历史
     */
    @Override
    public void getHistory(Context context) {
        // Reads the history synchronously on the calling thread and passes it straight to the
        // view.
        view.onHistorySuccess(SearchHistoryUtils.getSearchHistory(context));
    }

    /**
     * 清除历史
     */
    public void historyClear(Context context) {
        // The stored history is cleared first; the view then gets an empty list, so it can redraw
        // without reading the store again.
        SearchHistoryUtils.clearSearchHistory(context);
        view.onHistorySuccess(new ArrayList<>());
    }

    /**
     * Maps the search type to its result class: 1 is music, 2 album, 3 artist. For example, type 2
     * parses a SearchAlbumResult and, on code 200, calls onSuccess(2, its data). Any other type,
     * or a code other than 200, ends with no view call.
     */
    private void setSearchInfo(int listType, String result) {
        switch (listType) {
            case 1:
                SearchMusicResult musicResult = new Gson().fromJson(result, SearchMusicResult.class);
                if (musicResult.getCode() == 200) {
                    view.onSuccess(listType, musicResult.getData());
                }
                break;
            case 2:
                SearchAlbumResult albumResult = new Gson().fromJson(result, SearchAlbumResult.class);
                if (albumResult.getCode() == 200) {
                    view.onSuccess(listType, albumResult.getData());
                }
                break;
            case 3:
                SearchArtistResult artistResult = new Gson().fromJson(result, SearchArtistResult.class);
                if (artistResult.getCode() == 200) {
                    view.onSuccess(listType, artistResult.getData());
                }
                break;
        }
    }

    @Override
    public void getSongSheetList(int uid) {
        // Lists the user's playlists. A non-200 reply shows the server message, and a failed
        // request shows a fixed text.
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
        // Creates a playlist and reports either outcome through the addSongSheet callbacks, with a
        // fixed text when the request itself fails.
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
        // Adds the track to the playlist; its error branch reports a fixed text and logs nothing.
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

}
