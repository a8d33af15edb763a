/*
 * Groups the player screen's view, model and presenter roles: the model returns song details and
 * collection responses as raw strings, and the view receives parsed details or collection results.
 */
package com.qz.poetry.player.contract;

import com.qz.poetry.IView;
import com.qz.poetry.api.model.MusicDetails;
import com.qz.poetry.api.result.CollectionResult;

import io.reactivex.Observable;

import retrofit2.http.Field;

public interface PlayerContract {
    interface View extends IView {
        void onSuccess(MusicDetails o);

        void onCollection(CollectionResult o);
    }

    interface Model {
        Observable<String> getMusicDetails(String music_id);
        /**
         * The Retrofit Field annotations name the form fields token and music_id.
         */
        Observable<String> collectionMusic(@Field("token") String token, @Field("music_id") int music_id);
    }

    interface Presenter {
        void getMusicDetails(String music_id);
        void collectionMusic(@Field("token") String token, @Field("music_id") int music_id);
    }
}
