package com.qz.poetry.sermon.model;

import com.qz.poetry.api.Api;
import com.qz.poetry.api.service.ISermon;
import com.qz.poetry.sermon.contract.PreacherMusicContract;

import io.reactivex.Observable;

/**
 * Picks the paged song request for an id by type: 1 for a preacher's songs, 2 for an album's
 * songs, 3 for a category's songs, 20 per page.
 */
public class PreacherMusicModel implements PreacherMusicContract.Model {
    @Override
    public Observable<String> getMusicList(int id, int page, int type) {
        switch (type) {
            case 1:
                return Api.with(ISermon.class).getPreacherMusic(id, page, 20);
            case 2:
                return Api.with(ISermon.class).getAlbumMusic(id, page, 20);
            case 3:
                return Api.with(ISermon.class).getCategoryMusic(id, page, 20);
        }
        // Any other type yields null instead of a request.
        return null;
    }
}
