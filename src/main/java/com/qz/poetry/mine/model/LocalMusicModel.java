/*
 * Reads the locally stored music rows from the greenDAO session and maps them to MusicInfo objects
 * for the local music screen. It also deletes one stored row together with its file on disk. Both
 * methods do blocking database and file work, so the presenter runs them on an io scheduler
 * thread.
 */
package com.qz.poetry.mine.model;

import com.qz.poetry.App;
import com.qz.poetry.api.model.MusicInfo;
import com.qz.poetry.entity.Music;
import com.qz.poetry.greendao.gen.MusicDao;
import com.qz.poetry.mine.contract.LocalMusicContract;
import com.qz.poetry.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicModel implements LocalMusicContract.Model {
    @Override
    public List<MusicInfo> getLocalMusic() {
        List<Music> musicList = App.getDaoSession().getMusicDao().loadAll();
        List<MusicInfo> musicInfoList = new ArrayList<>();
        for (int i = 0; i < musicList.size(); i++) {
            Music music = musicList.get(i);
            int status = music.getStatus();
            if (status == 1 || status == 2) {
                // 状态为 1 或 2 的音乐显示在本地音乐页面
                MusicInfo musicInfo = new MusicInfo();
                // The stored music id is cast to int, and the stored file path becomes the play
                // URL, so playback of these entries uses the local file.
                musicInfo.setId((int)music.getMusicId());
                musicInfo.setName(music.getName());
                musicInfo.setArtistName(music.getArtistName());
                musicInfo.setCover(music.getCover());
                musicInfo.setPlayUrl(music.getMusicPath());
                musicInfo.setStatus(music.getStatus());
                musicInfo.setDownloadUrl(music.getDownloadUrl());
                musicInfoList.add(musicInfo);
            }
        }return musicInfoList;
    }

    @Override
    public boolean onDel(MusicInfo info) {
        // Finds the row by MusicId with unique(). The method returns the result of the file
        // deletion, not of the database delete.
        Music music = App.getDaoSession().getMusicDao().queryBuilder().where(MusicDao.Properties.MusicId.eq(info.getId())).unique();
        App.getDaoSession().getMusicDao().delete(music);
        return FileUtils.deleteFile(music.getMusicPath());
    }
}
