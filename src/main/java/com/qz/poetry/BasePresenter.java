package com.qz.poetry;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request on the IO thread and delivers its answer on the main thread.
 */
public class BasePresenter {

    /**
     * Subscription and disposal run on IO threads, and results arrive on the main thread, so
     * callers may touch views.
     */
    protected Observable<String> request(Observable<String> observable) {
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
