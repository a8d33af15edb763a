/*
 * Declares the view, presenter and model for a paged list under one id: an organization's albums
 * or a category's entries, chosen by type.
 */
package com.qz.poetry.sermon.contract;

import com.qz.poetry.IView;
import com.qz.poetry.api.result.PreacherResult;

import io.reactivex.Observable;

import java.util.List;

public interface SermonListContract {
    interface View extends IView {
        void onSuccess(List<PreacherResult.Preacher> list);
    }

    interface Presenter {
        void getPreacher(int id, int type, int page, boolean showLoading);
    }

    interface Model {
        Observable<String> getPreacher(int id, int type, int page);
    }
}
