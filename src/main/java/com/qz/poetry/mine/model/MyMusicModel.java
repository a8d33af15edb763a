package com.qz.poetry.mine.model;

import com.qz.poetry.api.Api;
import com.qz.poetry.api.service.IMusic;
import com.qz.poetry.mine.contract.MyMusicContract;

import io.reactivex.Observable;

/**
 * Thin pass-through to the IMusic playlist endpoints; responses stay raw JSON strings for the
 * presenter to parse.
 */
public class MyMusicModel implements MyMusicContract.Model {
    @Override
    public Observable<String> getMyPlaylist(int userId) {
        return Api.with(IMusic.class).getMyPlaylist(userId);
    }

    @Override
    public Observable<String> removePlaylist(String songSheetId, int userId) {
        return Api.with(IMusic.class).removePlaylist(songSheetId, userId);
    }

    @Override
    public Observable<String> addPlaylist(String name, String description) {
        return Api.with(IMusic.class).addPlaylist(name, description);
    }
}
