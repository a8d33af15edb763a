package com.qz.poetry.sermon.model;

import com.qz.poetry.api.Api;
import com.qz.poetry.api.service.ISermon;
import com.qz.poetry.sermon.contract.SermonListContract;

import io.reactivex.Observable;

/**
 * Fetches a page of 20 items under an id: an organization's albums for type 2, category entries
 * for type 3.
 */
public class SermonListModel implements SermonListContract.Model {
    @Override
    public Observable<String> getPreacher(int id, int type, int page) {
        switch (type) {
            case 2:
                return Api.with(ISermon.class).getOrganizationAlbum(id, page, 20);
            case 3:
                return Api.with(ISermon.class).getCategory(id, page, 20);
        }
        // Type 1, and any other value, returns null.
        return null;
    }
}
