/*
 * Loads one page of list data for an id and type from a SermonListModel, parses the JSON into a
 * PreacherResult with Gson and passes the data or the error text to the view. Calls run on the IO
 * scheduler and return on the main thread. AutoDispose binds them to the view's lifecycle, so the
 * view has to implement LifecycleOwner.
 */
package com.qz.poetry.sermon.presenter;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.qz.poetry.api.result.PreacherResult;
import com.qz.poetry.sermon.contract.SermonListContract;
import com.qz.poetry.sermon.model.SermonListModel;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SermonListPresenter implements SermonListContract.Presenter{

    private static final String TAG = "PreacherPresenter";
    SermonListContract.View view;
    /**
     * Holds the concrete model class, not the contract's Model type as the other presenters here
     * do.
     */
    SermonListModel model = new SermonListModel();

    public SermonListPresenter(SermonListContract.View view) {
        this.view = view;
    }

    @Override
    public void getPreacher(int id, int type, int page, boolean showLoading) {
        if (showLoading){
            view.showLoading();
        }
        model.getPreacher(id,type,page).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) view)))
                .subscribe((json)->{
                    Log.e(TAG, "getHost: "+json );
                    PreacherResult preacherResult = new Gson().fromJson(json, PreacherResult.class);
                    // Code 200 means success and calls onSuccess then showContent; any other code
                    // passes the result's message to showError.
                    if (preacherResult.getCode() == 200){
                        view.onSuccess(preacherResult.getData());
                        view.showContent();
                    }else {
                        view.showError(preacherResult.getMsg());
                    }
                },(throwable)->{
                    Log.e(TAG, "getHost: "+throwable.getMessage());
                    view.showError(throwable.getMessage());
                });
    }
}
