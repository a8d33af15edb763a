/*
 * Defines the playlist roles: the Model fetches playlists by uid and adds or removes one with a
 * token, each as an Observable of raw String, and the View has one callback taking the PlayList
 * list and two without arguments.
 */
package com.qz.poetry.mine.contract;

import com.qz.poetry.IView;
import com.qz.poetry.api.model.PlayList;

import io.reactivex.Observable;

import java.util.List;

public interface MyMusicContract {

    interface Model {
        Observable<String> getMyPlaylist(int uid);
        Observable<String> addPlaylist(String token,String name);
        Observable<String> removePlaylist(String token,int id);
    }

    interface View extends IView {
        void onSuccess(List<PlayList> result);
        void onRefreshSongSheet();
        void onRemoveSongSheet();
    }

    interface Presenter {
        void getMyPlaylist(int uid);
        void addPlaylist(String token,String name);
        void removePlaylist(String token,int id);
    }
}
