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
         * reset is true when the caller wants the first page to replace the shown rows.
         */
        void getHost(int page, boolean reset);
    }

    interface Model {
        Observable<String> getHost(int page);
    }

}
