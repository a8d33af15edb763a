/*
 * Declares the home screen's view, model and presenter roles: model calls emit an Observable of
 * String, while the view receives a typed HomeNewResult or a further Recommend list.
 */
package com.qz.poetry.home.contract;

import com.qz.poetry.IView;
import com.qz.poetry.api.model.Recommend;
import com.qz.poetry.api.result.HomeNewResult;

import io.reactivex.Observable;

import java.util.List;

public interface HomeContract {
    interface View extends IView {
        void onSuccess(HomeNewResult result);

        void loadMoreSuccess(List<Recommend> list);
    }

    interface Model {
        Observable<String> getHomeRecommend(String query);

        /**
         * Takes only a page number, with no query or refresh flag.
         */
        Observable<String> getRecommend(int page);
    }

    interface Presenter {

        /**
         * The query is passed through unchanged to the model.
         */
        void getHomeRecommend(String query, boolean isRefresh);

        void getRecommend(int page);
    }
}
