package com.qz.poetry.home.contract;

import com.qz.poetry.IView;
import com.qz.poetry.api.model.AlbumInfo;
import com.qz.poetry.api.model.MusicInfo;
import com.qz.poetry.api.model.PlayList;
import com.qz.poetry.api.result.CollectionResult;

import io.reactivex.Observable;

import java.util.List;

/**
 * Groups the song-list, album and collection calls for one screen.
 */
public interface PlayListContract {

    interface View extends IView {

        void onSongListSuccess(List<PlayList> list);

        void onSuccess(List<MusicInfo> data);

        void onSuccess(AlbumInfo data);

        void onSuccess(CollectionResult collectionResult);

        void onCollectionFail(String msg);

        void addMusicSuccess(String msg);

        void addMusicError(String msg);

        void addSongSheetSuccess(String msg);

        void addSongSheetError(String msg);

        void closeCenterLoading();

        void showCenterLoading();

    }

    /**
     * Every call yields the unparsed response as a String. An Observable does no work until it is
     * subscribed.
     */
    interface Model {

        Observable<String> getSongSheetList(int userId);

        Observable<String> addPlaylist(String musicId, String playlistId);

        Observable<String> getAlbumList(String artistId, int albumType, int page, int pageSize);

        Observable<String> getAlbumInfo(String id, int utilType, int pageNum);

        Observable<String> artistAlbumPraise(int isLegal, String infoId, int type);

        /**
         * The argument order is (id, type, ids), not the presenter's (childId, ids, pageType), so
         * map each argument by name when wiring.
         */
        Observable<String> collectionMusic(String id, int type, int ids);

        Observable<String> collectionAlbumArt(int utilType, String id, int type);
    }

    interface Presenter {

        /**
         * The presenter's argument is named page while the model's argument is named userId; check
         * which value the caller passes.
         */
        void getSongSheetList(int page);

        void addPlaylist(String musicId, String playlistId);

        void getAlbumList(String artistId, int albumType, int page, int pageSize);

        void getAlbumInfo(String id, int utilType, int pageNum);

        void artistAlbumPraise(int isLegal, String infoId, int type);

        void collectionAlbumArt(int utilType, String id, int type);

        /**
         * The order differs from Model.collectionMusic; keep the mapping explicit.
         */
        void collectionMusic(String childId, int ids, int pageType);
    }

}
