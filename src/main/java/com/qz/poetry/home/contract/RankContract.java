package com.qz.poetry.home.contract;

import com.qz.poetry.IView;
import com.qz.poetry.api.model.MusicInfo;
import com.qz.poetry.api.model.PlayList;

import io.reactivex.Observable;

import java.util.List;

/**
 * Ranking screen contract. It also carries the playlist-add and collection calls that the search
 * and playlist contracts declare.
 */
public interface RankContract {
    interface View extends IView {

        void onSuccess(List<MusicInfo> data);

        void onSongListSuccess(List<PlayList> list);

        void addMusicSuccess(String msg);

        void addMusicError(String msg);

        void addSongSheetSuccess(String msg);

        void addSongSheetError(String msg);
    }

    interface Model {
        Observable<String> getSingleMusicRank(String token, int page);

        Observable<String> getSongSheetList(int userId);

        Observable<String> collectionMusic(String token, int playlistId, int musicId);

        Observable<String> addPlaylist(String token, String name);

        Observable<String> playlistMusic(String token, int playlistId, int page);
    }

    interface Presenter {

        /**
         * The model call receives no showLoading flag, so only the presenter decides whether the
         * loading view covers the list.
         */
        void getSingleMusicRank(String token, int page, boolean showLoading);

        void getSongSheetList(int uid);

        void collectionMusic(String token, int playlistId, int musicId);

        void addPlaylist(String token, String name);

        /**
         * Unlike the model call, this carries showLoading, which stays on the presenter side.
         */
        void playlistMusic(String token, int playlistId, int page,boolean showLoading);

    }

}
