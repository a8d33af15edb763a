package com.qz.poetry.sermon.contract;

import com.qz.poetry.IView;
import com.qz.poetry.api.result.PreacherResult;

import io.reactivex.Observable;

import java.util.List;

/**
 * The presenter's "id" argument is passed on as the model's "type" (1 preacher, 2 organization, 3
 * category).
 */
public interface PreacherContract {
    interface View extends IView {
        void onSuccess(List<PreacherResult.Preacher> list);
    }

    interface Presenter {
        /**
         * reset is true when the caller wants the first page to replace the shown rows.
         */
        void getPreacher(int id, int page, boolean reset);
    }

    interface Model {
        Observable<String> getPreacher(int type, int page);
    }
}
