/*
 * Runs local music loading and deletion off the main thread. Each call wraps the blocking model
 * call in Observable.create on the io scheduler, moves the result to the main thread and binds it
 * to the view's lifecycle. showLoading is called first, and showContent is called when a value
 * arrives. Unlike the other presenters, it does not extend BasePresenter.
 */
package com.qz.poetry.mine.presenter;

import android.annotation.SuppressLint;

import androidx.lifecycle.LifecycleOwner;

import com.qz.poetry.api.model.MusicInfo;
import com.qz.poetry.mine.contract.LocalMusicContract;
import com.qz.poetry.mine.model.LocalMusicModel;
import com.qz.poetry.utils.SharedPreUtils;
import com.qz.poetry.utils.ToastUtil;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LocalMusicPresenter implements LocalMusicContract.Presenter {
    private LocalMusicContract.Model model;
    private LocalMusicContract.View view;

    public LocalMusicPresenter(LocalMusicContract.View view) {
        this.model = new LocalMusicModel();
        this.view = view;
    }

    @SuppressLint("CheckResult")
    @Override
    public void getLocalMusic() {
        view.showLoading();
        // The emitter sends a single onNext and never completes, because the subscriber needs only
        // that one value. An exception thrown by the model call is routed by Observable.create to
        // the error handler.
        Observable.create((ObservableOnSubscribe<List<MusicInfo>>) emitter -> {
            emitter.onNext(model.getLocalMusic());
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(((LifecycleOwner) view))))
                .subscribe(musicInfoList -> {
                    view.showContent();
                    view.onSuccess(musicInfoList);
                }, throwable -> {
                    view.showError(throwable.getMessage());
                });
    }

    @Override
    public void onDelMusic(MusicInfo info) {
        view.showLoading();
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            emitter.onNext(model.onDel(info));
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(((LifecycleOwner) view))))
                .subscribe(deleted -> {
                    view.showContent();
                    if (deleted){
                        view.showToast("删除成功");
                        // A successful delete stores the value 4 under the song's id as the
                        // preference key.
                        SharedPreUtils.getInstance().putInt(String.valueOf(info.getId()), 4);
                    }else {
                        view.showToast("删除失败");
                    }

                }, throwable -> {
                    // An exception during deletion clears the loading state and shows the failure
                    // through ToastUtil instead of through the view.
                    view.showContent();
                    ToastUtil.showToast("删除失败");
                });
    }
}
