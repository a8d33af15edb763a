package com.qz.poetry.sermon.contract;

import com.qz.poetry.IView;
import com.qz.poetry.api.model.MusicInfo;

import io.reactivex.Observable;

import java.util.List;

/**
 * Loads the paged song list for the sermon home screen.
 */
public interface SermonContract {
    interface View extends IView {
        void onSuccess(List<MusicInfo> list);
    }

    interface Presenter {
        /**
         * showLoading is true for the first load only, which shows the full-screen loading state.
         */
        void getHot(int page, boolean showLoading);
    }

    interface Model {
        Observable<String> getHot(int page);
    }

}
