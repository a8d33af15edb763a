package com.qz.poetry.home.contract;

import android.content.Context;

import com.qz.poetry.IView;
import com.qz.poetry.api.model.PlayList;

import io.reactivex.Observable;

import java.util.List;

/**
 * Search screen contract. The two onSuccess overloads are told apart by their parameter lists.
 */
public interface SearchContract {
    interface View extends IView {

        void onSuccess(List<String> keys);

        /**
         * The data list is untyped, and type tells the view how to read its elements.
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
         * The argument order is (keyWord, type, uuid, page), while the presenter takes (type,
         * keyWord, page) and supplies no uuid itself.
         */
        Observable<String> getSearchResult(String keyWord, int type, String uuid, int page);

        Observable<String> addPlaylist(String musicId, String playlistId);

        Observable<String> collectionMusic(String id, int type, int ids);

        Observable<String> getSongSheetList(int userId);

    }

    interface Presenter {

        void getSearchKey();

        void getSearchResult(int type, String keyWord, int page);

        /**
         * This takes a Context, so history is read from the device rather than through Model.
         */
        void getHistory(Context context);

        void getSongSheetList(int page);

        void collectionMusic(String childId, int ids, int pageType);

        void addPlaylist(String musicId, String playlistId);
    }
}
