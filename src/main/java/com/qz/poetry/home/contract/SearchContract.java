/*
 * Declares the search screen's view, model and presenter roles. The model returns each call as an
 * Observable of String. The view receives hot keys, results tagged with an int type, history
 * entries, song sheets, and messages about adding music or playlists.
 */
package com.qz.poetry.home.contract;

import android.content.Context;

import com.qz.poetry.IView;
import com.qz.poetry.api.model.PlayList;

import io.reactivex.Observable;

import java.util.List;

public interface SearchContract {
    interface View extends IView {

        void onSuccess(List<String> keys);

        /**
         * Data is List<?>, so the int type is what tells the receiver which element class to
         * expect.
         */
        void onSuccess(int type, List<?> data);

        void onHistorySuccess(List<String> data);

        void onSongListSuccess(List<PlayList> list);

        void addMusicSuccess(String msg);

        void addMusicError(String msg);

        void addSongSheetSuccess(String msg);

        void addSongSheetError(String msg);
    }

    interface Model {

        Observable<String> getSearchKey();

        /**
         * The presenter takes (type, keyword, page) and adds the stored token itself.
         */
        Observable<String> getSearchResult(String token, int type, String keyword, int page);

        Observable<String> addPlaylist(String token, String name);

        Observable<String> collectionMusic(String token, int playlistId, int musicId);

        Observable<String> getSongSheetList(int userId);

    }

    interface Presenter {

        void getSearchKey();

        void getSearchResult(int type, String keyword, int page);

        /**
         * Takes a Context and has no Model counterpart, so history does not come through this
         * Model interface.
         */
        void getHistory(Context context);

        void getSongSheetList(int uid);

        void collectionMusic(String token, int playlistId, int musicId);

        void addPlaylist(String token, String name);
    }
}
