/*
 * Requests one page of the hot song list at 20 songs per page, with the page number chosen by the
 * caller.
 */
package com.qz.poetry.sermon.model;

import com.qz.poetry.api.Api;
import com.qz.poetry.api.service.ISermon;
import com.qz.poetry.sermon.contract.SermonContract;

import io.reactivex.Observable;

public class SermonModel implements SermonContract.Model {
    @Override
    public Observable<String> getHot(int page) {
        return Api.with(ISermon.class).getHot(page, 20);
    }
}
