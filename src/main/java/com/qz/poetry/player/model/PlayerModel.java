/*
 * Supplies the player's two requests, music details through IHome and collecting a track through
 * IMusic, each from a client obtained with Api.with and returned as an unparsed Observable of
 * String.
 */
package com.qz.poetry.player.model;

import com.qz.poetry.api.Api;
import com.qz.poetry.api.service.IHome;
import com.qz.poetry.api.service.IMusic;
import com.qz.poetry.player.contract.PlayerContract;

import io.reactivex.Observable;

public class PlayerModel implements PlayerContract.Model {

    @Override
    public Observable<String> getMusicDetails(String id) {
        IHome home = Api.with(IHome.class);
        return home.getMusicDetails(id);
    }

    @Override
    public Observable<String> collectionMusic(String token, int musicId) {
        IMusic music = Api.with(IMusic.class);
        return music.collectionMusic(token, musicId);
    }
}
