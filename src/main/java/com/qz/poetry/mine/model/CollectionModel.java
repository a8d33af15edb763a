/*
 * Supplies the collection screen's network calls as Observables of raw response strings: two paged
 * lookups of the user's saved albums and artists, and one call whose type argument picks between
 * the artist and album collection endpoints.
 */
package com.qz.poetry.mine.model;

import com.qz.poetry.api.Api;
import com.qz.poetry.api.service.IMusic;
import com.qz.poetry.mine.contract.CollectionContract;

import io.reactivex.Observable;

public class CollectionModel implements CollectionContract.Model {
    @Override
    public Observable<String> myAlbum(String token, int page) {
        return Api.with(IMusic.class).myAlbum(token, page);
    }

    @Override
    public Observable<String> myArtist(String token, int page) {
        return Api.with(IMusic.class).myArtist(token, page);
    }

    @Override
    public Observable<String> collectionAlbumArt(int type, String token, int id) {
        // 类型 2 收藏歌手，其余收藏专辑
        if (type == 2) {
            return Api.with(IMusic.class).artistCollection(token, id);
        }
        return Api.with(IMusic.class).albumCollection(token, id);
    }
}
