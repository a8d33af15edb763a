/*
 * Runs the player's two network requests, track details and collecting a track, and turns each raw
 * response string into a call on the view. Each request comes from a PlayerModel, runs on an IO
 * thread, is observed on the main thread and is tied to the view's lifecycle through AutoDispose.
 * A code of 200 leads to onSuccess or onCollection; any other code or an error ends in showError.
 */
package com.qz.poetry.player.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.qz.poetry.api.model.MusicDetails;
import com.qz.poetry.api.result.CollectionResult;
import com.qz.poetry.player.contract.PlayerContract;
import com.qz.poetry.player.model.PlayerModel;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

@SuppressLint("CheckResult")
public class PlayerPresenter implements PlayerContract.Presenter {

    /**
     * The view is cast to LifecycleOwner for every request, so the object passed in must implement
     * it or the call throws ClassCastException before subscribing.
     */
    private PlayerContract.View mView;
    private PlayerContract.Model mModel;
    private Context mContext;

    public PlayerPresenter(Context context, PlayerContract.View baseView) {
        this.mModel = new PlayerModel();
        this.mView = baseView;
        this.mContext = context;
    }

    @Override
    public void getMusicDetails(String id) {
        mModel.getMusicDetails(id)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) mView)))
                .subscribe(response -> {

                    Log.i("TAG", "getMusicDetails:" + response);
                    // The body is parsed twice: JSONObject reads code and message, and only the
                    // "data" member is handed to Gson as a MusicDetails.
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        Gson gson = new Gson();
                        MusicDetails musicDetails = gson.fromJson(jsonObject.getString("data"), MusicDetails.class);
                        mView.onSuccess(musicDetails);
                    } else {
                        // getString throws if a non-200 response has no "message" key.
                        mView.showError(jsonObject.getString("message"));
                    }
                }, throwable -> {
                    mView.showError(throwable.getLocalizedMessage());
                });
    }

    @Override
    public void collectionMusic(String token, int musicId) {
        mModel.collectionMusic(token, musicId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) mView)))
                .subscribe(response -> {
                    Gson gson = new Gson();
                    // Unlike the details call, the whole body maps straight to CollectionResult,
                    // whose code and msg decide the branch.
                    CollectionResult collectionResult = gson.fromJson(response, CollectionResult.class);
                    if (collectionResult.getCode() == 200) {
                        // The id field is overwritten with the request's music id, so the view can
                        // tell which track this reply answers.
                        collectionResult.setId(musicId);
                        mView.onCollection(collectionResult);
                    } else {
                        mView.showError(collectionResult.getMsg());
                    }
                }, throwable -> {
                    mView.showError(throwable.getMessage());
                });
    }
}
