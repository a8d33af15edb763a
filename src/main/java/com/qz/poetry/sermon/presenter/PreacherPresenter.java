/*
 * Loads one page of preachers of a given type from the model, turns the JSON into a PreacherResult
 * with Gson and hands the data or an error message to the view. Work runs on the IO scheduler and
 * callbacks arrive on the main thread. The subscription is tied to the view's lifecycle, which
 * requires the view to be a LifecycleOwner.
 */
package com.qz.poetry.sermon.presenter;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.qz.poetry.api.result.PreacherResult;
import com.qz.poetry.sermon.contract.PreacherContract;
import com.qz.poetry.sermon.model.PreacherModel;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PreacherPresenter  implements PreacherContract.Presenter{

    private static final String TAG = "PreacherPresenter";
    PreacherContract.View view;
    PreacherContract.Model model = new PreacherModel();

    public PreacherPresenter(PreacherContract.View view) {
        this.view = view;
    }

    @Override
    public void getPreacher(int type, int page,boolean showLoading) {
        // When showLoading is false no loading state is shown, and the current screen stays until
        // the result or error arrives.
        if (showLoading){
            view.showLoading();
        }
        model.getPreacher(type,page).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) view)))
                .subscribe((json)->{
                    Log.e(TAG, "getHost: "+json );
                    PreacherResult preacherResult = new Gson().fromJson(json, PreacherResult.class);
                    // Success needs code 200; the data reaches onSuccess before showContent is
                    // called.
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
