/*
 * Supplies the home screen's data as raw string Observables from the IHome service built through
 * Api.with; nothing is parsed or cached here.
 */
package com.qz.poetry.home.model;

import com.qz.poetry.api.Api;
import com.qz.poetry.api.service.IHome;
import com.qz.poetry.home.contract.HomeContract;

import io.reactivex.Observable;

public class HomeModel implements HomeContract.Model {
    @Override
    public Observable<String> getHomeRecommend(String query) {
        return Api.with(IHome.class).getHomeRecommend();
    }

    @Override
    public Observable<String> getRecommend(int page) {
        // Recommendations are requested 15 entries per page.
        return Api.with(IHome.class).getRecommend(page,15);
    }
}
