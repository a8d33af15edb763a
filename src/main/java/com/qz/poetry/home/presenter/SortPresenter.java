/*
 * Loads category data and parses the JSON reply by type. getType sets the screen title, shows
 * loading on the first page and picks the result class for the type. For type 1 the parsed list
 * goes to onContentSuccess, and for other types it goes to onSuccess as categories. getContent
 * parses a category's items with a class chosen by type and passes them to onContentSuccess. Any
 * non-200 code or request failure goes to onError.
 */
package com.qz.poetry.home.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.qz.poetry.BasePresenter;
import com.qz.poetry.api.result.AlbumResult;
import com.qz.poetry.api.result.RankResult;
import com.qz.poetry.api.result.Result;
import com.qz.poetry.api.result.SortAlbumContentResult;
import com.qz.poetry.api.result.SortAlbumResult;
import com.qz.poetry.api.result.SortRadioResult;
import com.qz.poetry.api.result.SortSingerContentResult;
import com.qz.poetry.api.result.SortSingerResult;
import com.qz.poetry.api.result.SortSortResult;
import com.qz.poetry.home.contract.SortContract;
import com.qz.poetry.home.model.SortModel;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

/**
 * Categories: type 1 is the single-track ranking (tracks, no categories); 2 singer types, 3 and 5
 * album types, 4 radios, any other type album ranking. getContent lists one category's items.
 */
public class SortPresenter extends BasePresenter implements SortContract.Presenter {
    private SortContract.Model model;
    /**
     * The view must also be a LifecycleOwner; both requests cast it to bind their subscription to
     * its lifecycle.
     */
    private SortContract.View view;

    public SortPresenter(SortContract.View view) {
        this.model = new SortModel();
        this.view = view;
    }

    @Override
    public void getType(int type, int page) {
        // For example, type 5 gets the album-category title, and type 6 falls through to the
        // album-ranking title.
        view.setTitle(type == 1 ? "单曲排行" : type == 2 ? "歌手分类" : type == 3 || type == 5 ? "专辑分类" : type == 4 ? "电台" : "专辑排行");
        // Later pages of type 1 arrive through load-more, so only page 0 switches the view to its
        // loading state.
        if (page == 0) {
            view.showLoading();
        }
        // AutoDispose disposes the subscription at the view's matching lifecycle end event, so no
        // callback reaches a finished view.
        request(model.getData(type, page))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) view)))
                .subscribe(s -> {
                    // showContent runs before the code is checked, so a non-200 reply still leaves
                    // the loading state.
                    view.showContent();
                    Gson gson = new Gson();
                    Result result;
                    List<?> data;
                    // Each branch keeps the parsed object as a Result for the code check and its
                    // list for the view. Type 6 and any unlisted type parse as SortAlbumResult.
                    if (type == 1) {
                        RankResult r = gson.fromJson(s, RankResult.class);
                        result = r;
                        data = r.getData();
                    } else if (type == 2) {
                        SortSingerResult r = gson.fromJson(s, SortSingerResult.class);
                        result = r;
                        data = r.getData();
                    } else if (type == 3 || type == 5) {
                        SortSortResult r = gson.fromJson(s, SortSortResult.class);
                        result = r;
                        data = r.getData();
                    } else if (type == 4) {
                        SortRadioResult r = gson.fromJson(s, SortRadioResult.class);
                        result = r;
                        data = r.getData();
                    } else {
                        SortAlbumResult r = gson.fromJson(s, SortAlbumResult.class);
                        result = r;
                        data = r.getData();
                    }
                    if (result.getCode() != 200) {
                        view.onError(result.getMsg(), type);
                    } else if (type == 1) {
                        view.onContentSuccess(data, type);
                    } else {
                        view.onSuccess(data, type);
                    }
                }, throwable -> view.onError(throwable.getMessage(), type));
    }

    @Override
    public void getContent(int type, int id, int page) {
        // Unlike getType, this shows neither loading nor content, leaving the view's status
        // unchanged.
        request(model.getContent(type, id, page))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) view)))
                .subscribe(s -> {
                    Gson gson = new Gson();
                    Result result;
                    List<?> data;
                    if (type == 2) {
                        SortSingerContentResult r = gson.fromJson(s, SortSingerContentResult.class);
                        result = r;
                        data = r.getData();
                    } else if (type == 3 || type == 5) {
                        SortAlbumContentResult r = gson.fromJson(s, SortAlbumContentResult.class);
                        result = r;
                        data = r.getData();
                    } else {
                        AlbumResult r = gson.fromJson(s, AlbumResult.class);
                        result = r;
                        // A reply without data gives a null list; on a load-more page
                        // onContentSuccess treats that as no more data.
                        data = r.getData() == null ? null : r.getData().getList();
                    }
                    if (result.getCode() == 200) {
                        view.onContentSuccess(data, type);
                    } else {
                        view.onError(result.getMsg(), type);
                    }
                }, throwable -> view.onError(throwable.getMessage(), type));
    }
}
