/*
 * Defines the local music roles: the Model returns MusicInfo items and deletes one synchronously
 * with a boolean result, and the View receives the list or onNoData.
 */
package com.qz.poetry.mine.contract;

import com.qz.poetry.IView;
import com.qz.poetry.api.model.MusicInfo;

import java.util.List;

public interface LocalMusicContract {

    interface Model {
        List<MusicInfo> getLocalMusic();
        boolean onDel(MusicInfo musicInfo);
    }

    interface View extends IView {
        void onSuccess(List<MusicInfo> result);
        void onNoData();
    }

    interface Presenter {
        void getLocalMusic();
        void onDelMusic(MusicInfo musicInfo);
    }
}
