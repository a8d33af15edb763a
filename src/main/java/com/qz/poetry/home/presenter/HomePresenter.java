/*
 * Drives the discovery home screen: each request asks the HomeModel for a JSON string off the main
 * thread, parses it with Gson on the main thread and hands the parsed result to the view.
 * getHomeRecommend loads the first screen of recommendations, and getRecommend delivers later
 * pages through loadMoreSuccess. Both subscriptions are bound to the view's lifecycle, so the view
 * must also be a LifecycleOwner.
 */
package com.qz.poetry.home.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.qz.poetry.api.result.HomeNewResult;
import com.qz.poetry.api.result.RecommendResult;
import com.qz.poetry.home.contract.HomeContract;
import com.qz.poetry.home.model.HomeModel;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 发现主页
 */
public class HomePresenter implements HomeContract.Presenter {
    private Context mContext;
    private HomeContract.View mView;
    /**
     * Created by the presenter itself, so callers supply only the context and the view.
     */
    private HomeContract.Model mModel = new HomeModel();

    public HomePresenter(Context context, HomeContract.View view) {
        mContext = context;
        mView = view;
    }

    @SuppressLint("CheckResult")
    @Override
    public void getHomeRecommend(String query, boolean isRefresh) {
        // The loading view is shown only when isRefresh is false; a refresh has its own
        // indicator.
        if (!isRefresh) {
            mView.showLoading();
        }
        // Network work runs on the io scheduler and the callbacks run on the main thread. Casting
        // mView to LifecycleOwner throws ClassCastException if the view is not one. AutoDispose
        // disposes the subscription at the matching closing lifecycle event, such as ON_DESTROY
        // for a subscription made after ON_CREATE.
        mModel.getHomeRecommend(query)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) mView)))
                .subscribe(strings -> {
                    Log.e("swt", strings);
                    // The result is passed on without checking its code, unlike getRecommend.
                    HomeNewResult result = new Gson().fromJson(strings, HomeNewResult.class);
                    mView.onSuccess(result);
                }, error -> {
                    Log.e("swt", error.toString());
                    // A failed request reaches the view with the exception's own message, which
                    // Java allows to be null.
                    mView.showError(error.getMessage());
                });
    }

    @Override
    public void getRecommend(int page) {
        // Used for later pages, so no loading view is shown. A reply whose code is not 200
        // produces no view call at all, not even an error.
        mModel.getRecommend(page).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) mView)))
                .subscribe(strings -> {
                    Log.e("swt", strings);
                    RecommendResult result = new Gson().fromJson(strings, RecommendResult.class);
                    if (result.getCode() == 200) {
                        mView.loadMoreSuccess(result.getData());
                    }
                }, error -> {
                    Log.e("swt", error.toString());
                    mView.showError(error.getMessage());
                });
    }
}
