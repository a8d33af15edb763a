/*
 * Drives the collection screen. Each method passes a CollectionModel request through
 * BasePresenter's request(), ties the subscription to the view's lifecycle with AutoDispose,
 * parses the JSON reply with Gson and calls back into the view. A code of 200 counts as success;
 * any other code sends the server's msg to the view, and a stream error sends the throwable's
 * message.
 */
package com.qz.poetry.mine.presenter;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.qz.poetry.BasePresenter;
import com.qz.poetry.api.result.CollectionResult;
import com.qz.poetry.api.result.SearchAlbumResult;
import com.qz.poetry.api.result.SearchArtistResult;
import com.qz.poetry.mine.contract.CollectionContract;
import com.qz.poetry.mine.model.CollectionModel;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

public class CollectionPresenter extends BasePresenter implements CollectionContract.Presenter {
    CollectionContract.Model model = new CollectionModel();
    CollectionContract.View view;

    private static final String TAG = "CollectionPresenter";
    /**
     * The view is kept for the presenter's lifetime. Every request casts it to LifecycleOwner, so
     * a view that is not one fails with ClassCastException on the first call.
     */
    public CollectionPresenter(CollectionContract.View view) {
        this.view = view;
    }

    @Override
    public void myAlbum(String token, int page) {
        // AutoDispose disposes the subscription when the owner's lifecycle reaches the matching
        // end event, so callbacks do not reach a destroyed view.
        request(model.myAlbum(token, page))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(((LifecycleOwner) view))))
                .subscribe(s -> {
                    Log.e(TAG, "myAlbum: " + s);
                    SearchAlbumResult searchAlbumResult = new Gson().fromJson(s, SearchAlbumResult.class);
                    // Example: a reply with code 200 hands its data list to onAlbumSuccess, while
                    // a reply with code 401 shows its msg through showError instead.
                    if (searchAlbumResult.getCode() == 200){
                        view.onAlbumSuccess(searchAlbumResult.getData());
                    }else {
                        view.showError(searchAlbumResult.getMsg());
                    }
                }, throwable -> {
                    Log.e(TAG, "myAlbum: " + throwable.getMessage());
                    view.showError(throwable.getMessage());
                });
    }

    @Override
    public void myArtist(String token, int page) {
        request(model.myArtist(token, page))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(((LifecycleOwner) view))))
                .subscribe(s -> {
                    Log.e(TAG, "myArtist: " + s);
                    // Same flow as myAlbum, except the reply is parsed as SearchArtistResult and
                    // delivered through onArtistSuccess.
                    SearchArtistResult searchArtistResult = new Gson().fromJson(s, SearchArtistResult.class);
                    if (searchArtistResult.getCode() == 200){
                        view.onArtistSuccess(searchArtistResult.getData());
                    }else {
                        view.showError(searchArtistResult.getMsg());
                    }
                }, throwable -> {
                    Log.e(TAG, "myArtist: " + throwable.getMessage());
                    view.showError(throwable.getMessage());
                });
    }

    @Override
    public void collectionAlbumArt(int type, String token, int id) {
        // The type is passed back to onSuccess and onError so the view can tell an artist result
        // from an album result, and onSuccess gets the item's id to know which row to remove.
        request(model.collectionAlbumArt(type, token, id))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(((LifecycleOwner) view))))
                .subscribe(s -> {
                    Log.e("swt", s);
                    CollectionResult collectionResult = new Gson().fromJson(s, CollectionResult.class);
                    // Unlike the two list calls, failures here go to onError rather than
                    // showError, and a stream error is reported the same way.
                    if (collectionResult.getCode() == 200){
                        view.onSuccess(collectionResult.getMsg(), type, id);
                    }else {
                        view.onError(collectionResult.getMsg(), type);
                    }

                }, throwable -> {
                    view.onError(throwable.getMessage(), type);
                });
    }
}
