package com.qz.poetry.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenlanex.common_player.client.bean.PlayerMusicInfo;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 播放列表中的一首歌，按 sortIndex 排序；isPlaying 和 playPosition 记录上次播放的位置
 */
@Entity
public class PlayListInfo implements PlayerMusicInfo, Parcelable {
    @Id(autoincrement = true)
    private Long id;
    private String mediaId;
    private String source;
    private String name;
    private String artistName;
    private String albumName;
    private String albumId;
    private String coverUrl;
    private String downlandPath;
    private String lrcPath;
    private String timeLen;
    private String size;
    private int collection;
    private int sortIndex;
    private boolean isPlaying;
    private long playPosition;
    private long duration;

    @Generated
    public PlayListInfo() {
    }

    protected PlayListInfo(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        mediaId = in.readString();
        source = in.readString();
        name = in.readString();
        artistName = in.readString();
        albumName = in.readString();
        albumId = in.readString();
        coverUrl = in.readString();
        downlandPath = in.readString();
        lrcPath = in.readString();
        timeLen = in.readString();
        size = in.readString();
        collection = in.readInt();
        sortIndex = in.readInt();
        isPlaying = in.readByte() != 0;
        playPosition = in.readLong();
        duration = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(mediaId);
        dest.writeString(source);
        dest.writeString(name);
        dest.writeString(artistName);
        dest.writeString(albumName);
        dest.writeString(albumId);
        dest.writeString(coverUrl);
        dest.writeString(downlandPath);
        dest.writeString(lrcPath);
        dest.writeString(timeLen);
        dest.writeString(size);
        dest.writeInt(collection);
        dest.writeInt(sortIndex);
        dest.writeByte((byte) (isPlaying ? 1 : 0));
        dest.writeLong(playPosition);
        dest.writeLong(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlayListInfo> CREATOR = new Creator<PlayListInfo>() {
        @Override
        public PlayListInfo createFromParcel(Parcel in) {
            return new PlayListInfo(in);
        }

        @Override
        public PlayListInfo[] newArray(int size) {
            return new PlayListInfo[size];
        }
    };

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getMediaId() {
        return this.mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    @Override
    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getArtistName() {
        return this.artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    @Override
    public String getAlbumName() {
        return this.albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumId() {
        return this.albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    @Override
    public String getCoverUrl() {
        return this.coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDownlandPath() {
        return this.downlandPath;
    }

    public void setDownlandPath(String downlandPath) {
        this.downlandPath = downlandPath;
    }

    public String getLrcPath() {
        return this.lrcPath;
    }

    public void setLrcPath(String lrcPath) {
        this.lrcPath = lrcPath;
    }

    public String getTimeLen() {
        return this.timeLen;
    }

    public void setTimeLen(String timeLen) {
        this.timeLen = timeLen;
    }

    public String getSize() {
        return this.size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getCollection() {
        return this.collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public int getSortIndex() {
        return this.sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public boolean getIsPlaying() {
        return this.isPlaying;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public long getPlayPosition() {
        return this.playPosition;
    }

    public void setPlayPosition(long playPosition) {
        this.playPosition = playPosition;
    }

    @Override
    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
