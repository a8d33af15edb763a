/*
 * Routes play-list screen requests to the IHome and IMusic services and returns each response as
 * an unparsed string Observable. Several methods take a type flag: 1 selects the artist endpoint
 * and any other value selects the album endpoint. The caller must therefore pass the same flag it
 * used to open the screen, or details, tracks, collecting and praising will hit different kinds of
 * item. No state is kept between calls, and each method builds its service through Api.with.
 */
package com.qz.poetry.home.model;

import com.qz.poetry.api.Api;
import com.qz.poetry.api.service.IHome;
import com.qz.poetry.api.service.IMusic;
import com.qz.poetry.home.contract.PlayListContract;

import io.reactivex.Observable;

public class PlayListModel implements PlayListContract.Model {

    @Override
    public Observable<String> getAlbumInfo(String token, int id, int type) {
        // The same type rule applies here: 1 fetches artist details and anything else fetches
        // album details for the same id.
        if (type ==1){
            return Api.with(IHome.class).getArtistInfo(token,id);
        }
        return Api.with(IHome.class).getAlbumInfo(token, id);
    }

    @Override
    public Observable<String> getAlbumList(String token, int page, int id, int type) {
        // Type 1 lists an artist's tracks; any other value lists an album's tracks, one page at
        // a time.
        if (type ==1){
            return Api.with(IHome.class).getArtistMusicList(token,page,id);
        }
        return Api.with(IHome.class).getAlbumMusicList(token,page,id);
    }

    @Override
    public Observable<String> getSongSheetList(int uid) {
        // The user's own playlists are looked up by uid alone, without the token.
        return Api.with(IMusic.class).getMyPlaylist(uid);
    }

    @Override
    public Observable<String> addPlaylist(String token, String name) {
        return Api.with(IMusic.class).addPlaylist(token, name);
    }

    /**
     * Passes the playlist and track ids through unchanged to the collect request.
     */
    @Override
    public Observable<String> collectionMusic(String token, int playlistId, int musicId) {
        return Api.with(IMusic.class).collectionMusic(token,playlistId,musicId);
    }

    @Override
    public Observable<String> collectionAlbumArt(int type, String token, int id) {
        // Collecting follows the same split: 1 targets the artist and other values target the
        // album.
        if (type ==1){
            return Api.with(IMusic.class).artistCollection(token,id);
        }
        return Api.with(IMusic.class).albumCollection(token,id);
    }

    @Override
    public Observable<String> artistAlbumPraise(int type, String token, int id) {
        // Praising uses the same type split as collecting, so an unexpected type silently praises
        // an album.
        if (type ==1){
            return Api.with(IMusic.class).artistPraise(token,id);
        }
        return Api.with(IMusic.class).albumPraise(token,id);
    }


}
