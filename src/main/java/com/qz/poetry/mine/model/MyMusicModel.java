/*
 * Exposes the playlist network calls of the my-music screen: fetching a user's playlists by uid,
 * and removing or creating a playlist with the login token. Each call returns an Observable of the
 * raw response string, which the presenter parses.
 */
package com.qz.poetry.mine.model;

import com.qz.poetry.api.Api;
import com.qz.poetry.api.service.IMusic;
import com.qz.poetry.mine.contract.MyMusicContract;

import io.reactivex.Observable;

public class MyMusicModel implements MyMusicContract.Model {
    @Override
    public Observable<String> getMyPlaylist(int uid) {
        return Api.with(IMusic.class).getMyPlaylist(uid);
    }

    @Override
    public Observable<String> removePlaylist(String token, int id) {
        return Api.with(IMusic.class).removePlaylist(token, id);
    }

    @Override
    public Observable<String> addPlaylist(String token, String name) {
        return Api.with(IMusic.class).addPlaylist(token, name);
    }
}
