/*
 * Maps a list type to the matching paged request, always asking for 20 items per page.
 */
package com.qz.poetry.sermon.model;

import com.qz.poetry.api.Api;
import com.qz.poetry.api.service.ISermon;
import com.qz.poetry.sermon.contract.PreacherContract;

import io.reactivex.Observable;

public class PreacherModel implements PreacherContract.Model {
    private final int HOME_TYPE_PREACHER = 1;
    private final int HOME_TYPE_ORGANIZATION = 2;
    private final int HOME_TYPE_CATEGORY = 3;

    @Override
    public Observable<String> getPreacher(int type, int page) {
        switch (type) {
            case HOME_TYPE_PREACHER:
                return Api.with(ISermon.class).getPreacher(page, 20);
            case HOME_TYPE_ORGANIZATION:
                return Api.with(ISermon.class).getOrganization(page, 20);
            case HOME_TYPE_CATEGORY:
                return Api.with(ISermon.class).getCategory(page, 20);
        }
        // Any type other than the three constants returns null instead of an Observable, so the
        // caller gets no request to subscribe to.
        return null;
    }
}
