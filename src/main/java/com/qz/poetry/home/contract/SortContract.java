package com.qz.poetry.home.contract;

import com.qz.poetry.IView;

import io.reactivex.Observable;

import java.util.List;

/**
 * Category browsing contract. Results come back as untyped lists tagged with an int type.
 */
public interface SortContract {

    interface View extends IView {

        void onSuccess(List<?> data, int type);

        void setTitle(String title);

        void onContentSuccess(List<?> data, int type);

        /**
         * The type mirrors the one given to onSuccess, so the view can tell which request failed.
         */
        void onError(String msg,int type);
    }

    interface Model {

        Observable<String> getData(int id, int utilType);

        /**
         * The three category levels are passed positionally.
         */
        Observable<String> getContent(int category1, int category2, int category3);

    }

    interface Presenter {

        void getType(int id, int utilType);

        void getContent(int category1, int category2, int category3);
    }

}
