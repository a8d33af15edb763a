/*
 * Declares view, model and presenter roles for a two-level listing: getType loads a page of data
 * for a type, getContent a page of one id's items, and every view callback carries the type.
 */
package com.qz.poetry.home.contract;

import com.qz.poetry.IView;

import io.reactivex.Observable;

import java.util.List;

public interface SortContract {

    interface View extends IView {

        void onSuccess(List<?> data, int type);

        void setTitle(String title);

        void onContentSuccess(List<?> data, int type);

        /**
         * Carries the type so a failure can be matched to the request that caused it.
         */
        void onError(String msg,int type);
    }

    interface Model {

        Observable<String> getData(int type, int page);

        /**
         * Lists one page of the items in category id.
         */
        Observable<String> getContent(int type, int id, int page);

    }

    interface Presenter {

        void getType(int type, int page);

        void getContent(int type, int id, int page);
    }

}
