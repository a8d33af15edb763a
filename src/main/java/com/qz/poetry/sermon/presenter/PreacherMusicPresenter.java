/*
 * Loads one page of music for an id and type from the model, parses the returned JSON with Gson
 * into a PreacherMusicResult, and reports the outcome to the view. The model stream runs on the IO
 * scheduler and delivers on the main thread. AutoDispose ends the subscription with the view's
 * lifecycle, so the view must also be a LifecycleOwner.
 */
package com.qz.poetry.sermon.presenter;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.qz.poetry.api.result.PreacherMusicResult;
import com.qz.poetry.sermon.contract.PreacherMusicContract;
import com.qz.poetry.sermon.model.PreacherMusicModel;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PreacherMusicPresenter implements PreacherMusicContract.Presenter{

    private static final String TAG = "PreacherMusicPresenter";
    PreacherMusicContract.View view;
    PreacherMusicContract.Model model = new PreacherMusicModel();

    public PreacherMusicPresenter(PreacherMusicContract.View view) {
        this.view = view;
    }

    @Override
    public void getMusicList(boolean showLoading, int id, int page, int type) {
        if (showLoading) {
            view.showLoading();
        }
        // The cast throws ClassCastException when the view is not a LifecycleOwner.
        model.getMusicList(id,page,type).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) view)))
                .subscribe((json)->{
                    Log.e(TAG, "getMusicList: "+json);
                    PreacherMusicResult preacherMusicResult = new Gson().fromJson(json, PreacherMusicResult.class);
                    // Only code 200 counts as success, and here showContent runs before onSuccess
                    // receives the data; any other code shows the server message.
                    if (preacherMusicResult.getCode() == 200){
                        view.showContent();
                        view.onSuccess(preacherMusicResult.getData());
                    }else{
                        view.showError(preacherMusicResult.getMsg());
                    }
                },(throwable)->{
                    Log.e(TAG, "getMusicList: "+throwable.getMessage() );
                    view.showError(throwable.getMessage());
                });
    }
}
