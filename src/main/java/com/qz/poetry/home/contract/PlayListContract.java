/*
 * Declares the view, model and presenter roles for playlist, album and collection screens. Model
 * calls return an Observable of String, and most take a token. The view gets typed lists or an
 * AlbumInfo, success or error messages for adding music and creating song sheets, and calls to
 * show and close a centre loading indicator.
 */
package com.qz.poetry.home.contract;

import com.qz.poetry.IView;
import com.qz.poetry.api.model.AlbumInfo;
import com.qz.poetry.api.model.MusicInfo;
import com.qz.poetry.api.model.PlayList;
import com.qz.poetry.api.result.CollectionResult;

import io.reactivex.Observable;

import java.util.List;

public interface PlayListContract {

    interface View extends IView {

        void onSongListSuccess(List<PlayList> list);

        void onSuccess(List<MusicInfo> data);

        void onSuccess(AlbumInfo data);

        /**
         * Shares the onSuccess name with two overloads, so the argument type alone decides which
         * result the view receives.
         */
        void onSuccess(CollectionResult collectionResult);

        void onCollectionFail(String msg);

        void addMusicSuccess(String msg);

        void addMusicError(String msg);

        void addSongSheetSuccess(String msg);

        void addSongSheetError(String msg);

        void closeCenterLoading();

        void showCenterLoading();

    }

    interface Model {

        Observable<String> getSongSheetList(int userId);

        Observable<String> addPlaylist(String token, String name);

        Observable<String> getAlbumList(String token, int page, int id, int type);

        Observable<String> getAlbumInfo(String token, int id, int type);

        /**
         * Takes type before token, while getAlbumList and getAlbumInfo take the token first, so
         * argument order differs between these calls.
         */
        Observable<String> artistAlbumPraise(int type, String token, int id);

        Observable<String> collectionMusic(String token, int playlistId, int musicId);

        Observable<String> collectionAlbumArt(int type, String token, int id);
    }

    interface Presenter {

        void getSongSheetList(int uid);

        void addPlaylist(String token, String name);

        void getAlbumList(String token, int page, int id, int type);

        void getAlbumInfo(String token, int id, int type);

        void artistAlbumPraise(int type, String token, int id);

        void collectionAlbumArt(int type, String token, int id);

        void collectionMusic(String token, int playlistId, int musicId);
    }

}
