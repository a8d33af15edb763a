package com.qz.poetry.sermon.contract;

import com.qz.poetry.IView;
import com.qz.poetry.api.result.PreacherResult;

import io.reactivex.Observable;

import java.util.List;

/**
 * type is 1 for preachers, 2 for organizations and 3 for categories.
 */
public interface PreacherContract {
    interface View extends IView {
        void onSuccess(List<PreacherResult.Preacher> list);
    }

    interface Presenter {
        /**
         * showLoading is true for the first load only, which shows the full-screen loading state.
         */
        void getPreacher(int type, int page, boolean showLoading);
    }

    interface Model {
        Observable<String> getPreacher(int type, int page);
    }
}
