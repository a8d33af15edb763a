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
        /**
         * The rank id is a String here, whereas HomeContract.Presenter.getSingleRank takes an int.
         */
        Observable<String> getSingleMusicRank(String rankId, int page);

        Observable<String> getSongSheetList(int userId);

        /**
         * The argument order is (id, type, ids); the presenter method takes (childId, ids,
         * pageType).
         */
        Observable<String> collectionMusic(String id, int type, int ids);

        Observable<String> addPlaylist(String musicId, String playlistId);

        Observable<String> playlistMusic(String childId, int pageNum, int pageSize);
    }

    interface Presenter {

        /**
         * The model call receives no isLoadMore flag, so only the presenter knows whether a result
         * adds to or replaces the list.
         */
        void getSingleMusicRank(String rankId, int page, boolean isLoadMore);

        void getSongSheetList(int page);

        void collectionMusic(String childId, int ids, int pageType);

        void addPlaylist(String musicId, String playlistId);

        /**
         * Unlike the model call, this carries isRefresh, which stays on the presenter side.
         */
        void playlistMusic(String childId, int pageNum, int pageSize,boolean isRefresh);

    }

}
