package com.qz.poetry.home.model;

import com.qz.poetry.api.Api;
import com.qz.poetry.api.service.IHome;
import com.qz.poetry.api.service.IMusic;
import com.qz.poetry.home.contract.RankContract;

import io.reactivex.Observable;

public class RankModel implements RankContract.Model {
    @Override
    public Observable<String> getSingleMusicRank(String id, int page) {
        // The ranking is requested 20 entries per page for the given id.
        return Api.with(IHome.class).getSingleRank(id,page,20);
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

    /**
     * Unlike addPlaylist, this sends a fixed page size of 20 with the request.
     */
    @Override
    public Observable<String> playlistMusic(String musicId, int status, int type) {
        return Api.with(IMusic.class).playlistMusic(musicId,status,type,20);
    }


}
