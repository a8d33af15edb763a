/*
 * Declares the view, presenter and model for a paged song list under one id, where type selects
 * preacher, album or category songs.
 */
package com.qz.poetry.sermon.contract;

import com.qz.poetry.IView;
import com.qz.poetry.api.model.MusicInfo;

import io.reactivex.Observable;

import java.util.List;

public interface PreacherMusicContract {
    interface View extends IView {
        void onSuccess(List<MusicInfo> list);
    }

    interface Presenter {
        void getMusicList(boolean showLoading, int id, int page, int type);
    }

    interface Model {
        Observable<String> getMusicList(int id, int page, int type);
    }
}
