/*
 * Converts between the app's song models for playback. MusicInfo and SermonMusic become
 * PlayListInfo entries for the play list, a PlayListInfo can be turned back into a MusicInfo, and
 * a PlayListInfo yields a CurrentPlayInfo. Ids are strings in PlayListInfo and ints in MusicInfo,
 * so each direction converts them with String.valueOf or Integer.parseInt.
 */
package com.qz.poetry.player;

import com.qz.poetry.api.model.MusicInfo;
import com.qz.poetry.api.model.SermonMusic;
import com.qz.poetry.entity.CurrentPlayInfo;
import com.qz.poetry.entity.PlayListInfo;

import java.util.ArrayList;
import java.util.List;

public class MusicConverUtils {
    /**
     * Copies the fields one by one into a new PlayListInfo. The int id and album id become
     * strings, and sortIndex records the song's position in its list.
     */
    public static PlayListInfo converMusicInfo(MusicInfo musicInfo, int sortIndex) {
        PlayListInfo playListInfo = new PlayListInfo();
        playListInfo.setMediaId(String.valueOf(musicInfo.getId()));
        playListInfo.setSource(musicInfo.getPlayUrl());
        playListInfo.setDownlandPath(musicInfo.getDownloadUrl());
        playListInfo.setCollection(musicInfo.getCollection());
        playListInfo.setCoverUrl(musicInfo.getCover());
        playListInfo.setArtistName(musicInfo.getArtistName());
        playListInfo.setName(musicInfo.getName());
        playListInfo.setCollection(musicInfo.getCollection());
        playListInfo.setAlbumId(String.valueOf(musicInfo.getAlbumId()));
        playListInfo.setSortIndex(sortIndex);
        playListInfo.setAlbumName(musicInfo.getAlbumName());
        return playListInfo;
    }

    /**
     * MusicInfo 转 PlayListInfo 列表
     * @return List<PlayListInfo>
     */
    public static ArrayList<PlayListInfo> convertMusicInfoList(List<MusicInfo> musicInfoList){
        // 遍历全部结果，转换成播放音乐列表
        ArrayList<PlayListInfo> playListInfoList = new ArrayList<>();
        for (MusicInfo musicInfo : musicInfoList) {
            // The sortIndex of each entry comes from indexOf; for a list of three distinct songs,
            // the entries get 0, 1 and 2.
            PlayListInfo playListInfo = converMusicInfo(musicInfo, musicInfoList.indexOf(musicInfo));
            playListInfoList.add(playListInfo);
        }
        return playListInfoList;
    }

    /**
     * Same loop for sermon items, except that no sort index is set on the entries.
     */
    public static ArrayList<PlayListInfo> convertSermonMusicToMusicInfoList(List<SermonMusic> sermonMusicList){
        // 遍历全部结果，转换成播放音乐列表
        ArrayList<PlayListInfo> playListInfoList = new ArrayList<>();
        for (SermonMusic sermonMusic : sermonMusicList) {
            PlayListInfo playListInfo = coverSermonMusicToPlayListInfo(sermonMusic);
            playListInfoList.add(playListInfo);
        }
        return playListInfoList;
    }


    /**
     * Restores a MusicInfo from a play list entry. The media id and album id are parsed back to
     * ints, so both must hold decimal integer strings, or parseInt throws NumberFormatException.
     * Album name, status and sort index are not carried back.
     */
    public static MusicInfo converPlayListInfoToMusciInfo(PlayListInfo playListInfo){
        MusicInfo musicInfo = new MusicInfo();
        musicInfo.setPlayUrl(playListInfo.getSource());
        musicInfo.setCover(playListInfo.getCoverUrl());
        musicInfo.setArtistName(playListInfo.getArtistName());
        musicInfo.setId(Integer.parseInt(playListInfo.getMediaId()));
        musicInfo.setName(playListInfo.getName());
        musicInfo.setAlbumId(Integer.parseInt(playListInfo.getAlbumId()));
        musicInfo.setCollection(playListInfo.getCollection());
        musicInfo.setDownloadUrl(playListInfo.getDownlandPath());
        return musicInfo;
    }

    /**
     * Builds a play list entry from a sermon item. No album id, collection flag or sort index is
     * set.
     */
    public static PlayListInfo coverSermonMusicToPlayListInfo(SermonMusic sermonMusic) {
        PlayListInfo playListInfo = new PlayListInfo();
        playListInfo.setMediaId(String.valueOf(sermonMusic.getId()));
        playListInfo.setSource(sermonMusic.getPlayUrl());
        playListInfo.setDownlandPath(sermonMusic.getDownloadUrl());
        playListInfo.setCoverUrl(sermonMusic.getCover());
        playListInfo.setArtistName(sermonMusic.getAlbumName());
        playListInfo.setName(sermonMusic.getName());
        playListInfo.setAlbumName(sermonMusic.getAlbumName());
        return playListInfo;
    }

    /**
     * Only the media id is copied, so the current play record refers to the entry by id alone.
     */
    public static CurrentPlayInfo playListInfoCoverCurrentPlayInfo(PlayListInfo playListInfo) {
        CurrentPlayInfo currentPlayInfo = new CurrentPlayInfo();
        currentPlayInfo.setMediaId(playListInfo.getMediaId());
        return currentPlayInfo;
    }
}
