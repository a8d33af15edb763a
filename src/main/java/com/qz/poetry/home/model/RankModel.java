/*
 * Backs the ranking screen. It fetches the single-track ranking and the user's playlists, creates
 * a playlist, adds a track to one, and pages through a playlist's tracks. Every call returns the
 * raw string response from IHome or IMusic obtained through Api.with, and no state is held between
 * calls.
 */
package com.qz.poetry.home.model;

import com.qz.poetry.api.Api;
import com.qz.poetry.api.service.IHome;
import com.qz.poetry.api.service.IMusic;
import com.qz.poetry.home.contract.RankContract;

import io.reactivex.Observable;

public class RankModel implements RankContract.Model {
    @Override
    public Observable<String> getSingleMusicRank(String token, int page) {
        // The ranking is requested 20 entries per page.
        return Api.with(IHome.class).getSingleRank(token,page,20);
    }

    @Override
    public Observable<String> getSongSheetList(int uid) {
        return Api.with(IMusic.class).getMyPlaylist(uid);
    }

    @Override
    public Observable<String> addPlaylist(String token, String name) {
        return Api.with(IMusic.class).addPlaylist(token, name);
    }

    @Override
    public Observable<String> collectionMusic(String token, int playlistId, int musicId) {
        return Api.with(IMusic.class).collectionMusic(token,playlistId,musicId);
    }

    @Override
    public Observable<String> playlistMusic(String token, int playlistId, int page) {
        // Playlist contents are also paged 20 at a time, and the page number is passed through
        // unchanged.
        return Api.with(IMusic.class).playlistMusic(token,playlistId,page,20);
    }


}
