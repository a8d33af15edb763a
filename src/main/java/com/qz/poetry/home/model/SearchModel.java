package com.qz.poetry.home.model;

import com.qz.poetry.api.Api;
import com.qz.poetry.api.service.IHome;
import com.qz.poetry.api.service.IMusic;
import com.qz.poetry.home.contract.SearchContract;

import io.reactivex.Observable;

public class SearchModel implements SearchContract.Model {
    @Override
    public Observable<String> getSearchKey() {

        return Api.with(IHome.class).getSearch();
    }

    @Override
    public Observable<String> getSearchResult(String keyword, int select, String query, int page) {
        // Select 1 searches tracks, 2 albums and 3 artists, each 20 results per page.
        switch (select){
            case 1:
                return Api.with(IHome.class).getSearchMusic(keyword,query,page,20);
            case 2:
                return Api.with(IHome.class).getSearchMusicAlbum(keyword,query,page,20);
            case 3:
                return Api.with(IHome.class).getSearchMusicArtist(keyword,query,page,20);
        }
        // Any other select value yields null rather than an Observable, so callers must check
        // before subscribing.
        return null;
    }

    @Override
    public Observable<String> getSongSheetList(int page) {
        return Api.with(IMusic.class).getMyPlaylist(page);
    }

    @Override
    public Observable<String> addPlaylist(String name, String musicId) {
        return Api.with(IMusic.class).addPlaylist(name, musicId);
    }

    @Override
    public Observable<String> collectionMusic(String musicId, int status, int type) {
        return Api.with(IMusic.class).collectionMusic(musicId,status,type);
    }
}
