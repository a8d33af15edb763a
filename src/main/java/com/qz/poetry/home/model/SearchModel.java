/*
 * Serves the search screen: the suggested keyword list, paged results for a keyword, and the
 * playlist actions used to save a found track. Each method returns the unparsed string Observable
 * from IHome or IMusic via Api.with, and no state is held between calls.
 */
package com.qz.poetry.home.model;

import com.qz.poetry.api.Api;
import com.qz.poetry.api.service.IHome;
import com.qz.poetry.api.service.IMusic;
import com.qz.poetry.home.contract.SearchContract;

import io.reactivex.Observable;

public class SearchModel implements SearchContract.Model {
    @Override
    public Observable<String> getSearchKey() {

        // The keyword list needs neither a token nor a page.
        return Api.with(IHome.class).getSearch();
    }

    @Override
    public Observable<String> getSearchResult(String token, int type, String keyword, int page) {
        // Type 1 searches tracks, 2 albums and 3 artists, each 20 results per page.
        switch (type){
            case 1:
                return Api.with(IHome.class).getSearchMusic(token,keyword,page,20);
            case 2:
                return Api.with(IHome.class).getSearchMusicAlbum(token,keyword,page,20);
            case 3:
                return Api.with(IHome.class).getSearchMusicArtist(token,keyword,page,20);
        }
        // Any other type value yields null rather than an Observable, so callers must check
        // before subscribing.
        return null;
    }

    @Override
    public Observable<String> getSongSheetList(int uid) {
        // Playlists are looked up by uid only; the token is not part of this request.
        return Api.with(IMusic.class).getMyPlaylist(uid);
    }

    @Override
    public Observable<String> addPlaylist(String token, String name) {
        // A playlist with the given name is created for the token's user, and the raw reply is
        // returned for the caller to read.
        return Api.with(IMusic.class).addPlaylist(token, name);
    }

    @Override
    public Observable<String> collectionMusic(String token, int playlistId, int musicId) {
        return Api.with(IMusic.class).collectionMusic(token,playlistId,musicId);
    }
}
