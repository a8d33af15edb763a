package com.qz.poetry.home.model;

import com.qz.poetry.api.Api;
import com.qz.poetry.api.service.IHome;
import com.qz.poetry.api.service.IMusic;
import com.qz.poetry.home.contract.PlayListContract;

import io.reactivex.Observable;

public class PlayListModel implements PlayListContract.Model {

    /**
     * Type 1 fetches artist details; any other value fetches album details.
     */
    @Override
    public Observable<String> getAlbumInfo(String id, int page, int type) {
        if (type ==1){
            return Api.with(IHome.class).getArtistInfo(id,page);
        }
        return Api.with(IHome.class).getAlbumInfo(id, page);
    }

    @Override
    public Observable<String> getAlbumList(String id, int page, int pageSize, int type) {
        // Type 1 lists an artist's tracks; any other value lists an album's tracks, both paged by
        // pageSize.
        if (type ==1){
            return Api.with(IHome.class).getArtistMusicList(id,page,pageSize);
        }
        return Api.with(IHome.class).getAlbumMusicList(id,page,pageSize);
    }

    @Override
    public Observable<String> getSongSheetList(int page) {
        return Api.with(IMusic.class).getMyPlaylist(page);
    }

    @Override
    public Observable<String> addPlaylist(String name, String musicId) {
        return Api.with(IMusic.class).addPlaylist(name, musicId);
    }

    /**
     * Passes status and type through unchanged to the collect request.
     */
    @Override
    public Observable<String> collectionMusic(String musicId, int status, int type) {
        return Api.with(IMusic.class).collectionMusic(musicId,status,type);
    }

    @Override
    public Observable<String> collectionAlbumArt(int type, String id, int status) {
        // Type 1 targets an artist collection; any other value targets an album collection.
        if (type ==1){
            return Api.with(IMusic.class).artistCollection(id,status);
        }
        return Api.with(IMusic.class).albumCollection(id,status);
    }

    @Override
    public Observable<String> artistAlbumPraise(int type, String id, int status) {
        // Type 1 sends the praise to an artist; every other type sends it to an album.
        if (type ==1){
            return Api.with(IMusic.class).artistPraise(id,status);
        }
        return Api.with(IMusic.class).albumPraise(id,status);
    }


}
