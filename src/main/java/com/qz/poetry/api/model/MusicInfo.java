/*
 * Audio item that Gson can fill, that is Parcelable so it can travel in Intents and Bundles, and
 * that has setters so local state such as download status can be written onto it. Parcel and Gson
 * copies share one field set; status and progress live only locally.
 */
package com.qz.poetry.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 音频；status / progress 只在本地 (下载状态、进度文字)，collection 为 1 表示已收藏
 */
public class MusicInfo implements Parcelable {

    private int id;
    private String name;
    private String artistName;
    private String albumName;
    private int albumId;
    private String cover;
    private String playUrl;
    private String downloadUrl;
    private int collection;
    /**
     * Starts at 0 when Gson or the no-arg constructor creates the object.
     */
    private int status;
    private String progress;

    /**
     * Lets Gson and callers build an empty item and fill it through setters.
     */
    public MusicInfo() {
    }

    /**
     * Reads must follow writeToParcel exactly, field for field and type for type: id, name,
     * artistName, albumName, albumId, cover, playUrl, downloadUrl, collection, status, progress.
     * Adding or reordering a field in only one of the two shifts every value after it.
     */
    protected MusicInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        artistName = in.readString();
        albumName = in.readString();
        albumId = in.readInt();
        cover = in.readString();
        playUrl = in.readString();
        downloadUrl = in.readString();
        collection = in.readInt();
        status = in.readInt();
        progress = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(artistName);
        dest.writeString(albumName);
        dest.writeInt(albumId);
        dest.writeString(cover);
        dest.writeString(playUrl);
        dest.writeString(downloadUrl);
        dest.writeInt(collection);
        dest.writeInt(status);
        dest.writeString(progress);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * The Parcelable contract requires this static field; the framework uses it to rebuild single
     * items and arrays.
     */
    public static final Creator<MusicInfo> CREATOR = new Creator<MusicInfo>() {
        @Override
        public MusicInfo createFromParcel(Parcel in) {
            return new MusicInfo(in);
        }

        @Override
        public MusicInfo[] newArray(int size) {
            return new MusicInfo[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }
}
