/*
 * Declares the three roles for the collected albums and artists screen. The Model returns raw
 * String responses as Observables for a page of artists, a page of albums, and collectionAlbumArt.
 * The Presenter takes the same arguments, and the View receives typed lists, a per-item success
 * carrying type and id, or an error carrying type.
 */
package com.qz.poetry.mine.contract;

import com.qz.poetry.IView;
import com.qz.poetry.api.model.AlbumInfo;
import com.qz.poetry.api.model.Artist;

import io.reactivex.Observable;

import java.util.List;

public interface CollectionContract {

    interface Model {
        Observable<String> myArtist(String token, int page);
        Observable<String> myAlbum(String token, int page);
        Observable<String> collectionAlbumArt(int type,String token,int id);
    }

    interface View extends IView {
        void onArtistSuccess(List<Artist> result);
        void onAlbumSuccess(List<AlbumInfo> result);
        /**
         * type is 1 for albums and 2 for artists; id is the removed item's id.
         */
        void onSuccess(String msg,int type,int id);
        void onError(String errorMessage,int type);
    }

    interface Presenter {
        void myArtist(String token, int page);
        void myAlbum(String token, int page);
        void collectionAlbumArt(int type,String token,int id);
    }
}
