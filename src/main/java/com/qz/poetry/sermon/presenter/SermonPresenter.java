/*
 * Requests one page of hot items from a SermonModel, decodes the JSON into a SermonHotResult with
 * Gson, and drives the view's loading, content and error states. The request is subscribed on the
 * IO scheduler, observed on the main thread, and disposed by AutoDispose when the view's lifecycle
 * ends.
 */
package com.qz.poetry.sermon.presenter;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.qz.poetry.api.result.SermonHotResult;
import com.qz.poetry.sermon.contract.SermonContract;
import com.qz.poetry.sermon.model.SermonModel;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Fetches the data for a given page and shows it on the view, which must also be a LifecycleOwner.
 */
public class SermonPresenter implements SermonContract.Presenter {

    private static final String TAG = "SermonPresenter";
    SermonContract.View view;
    SermonContract.Model model = new SermonModel();

    public SermonPresenter(SermonContract.View view) {
        this.view = view;
    }

    @Override
    public void getHot(int page, boolean showLoading) {
        // The loading state is shown only when asked; the content or error state is set later by
        // the callbacks.
        if (showLoading) {
            view.showLoading();
        }
        model.getHot(page).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) view)))
                .subscribe((json)->{
                    Log.e(TAG, "getHost: "+json );
                    SermonHotResult sermonResult = new Gson().fromJson(json, SermonHotResult.class);
                    // Code 200 switches to content before the data is delivered; any other code
                    // shows the result's message.
                    if (sermonResult.getCode() == 200){
                        view.showContent();
                        view.onSuccess(sermonResult.getData());
                    }else {
                        view.showError(sermonResult.getMsg());
                    }
                },(throwable)->{
                    Log.e(TAG, "getHost: "+throwable.getMessage());
                    // Failures from the model stream reach the view as the throwable's message.
                    view.showError(throwable.getMessage());
                });
    }
}
