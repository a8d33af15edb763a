/*
 * Feeds the cover, title and subtitle of each collected album to the shared collection list base
 * class, and passes item taps to one optional listener. Until setListener is called, taps are
 * dropped.
 */
package com.qz.poetry.mine.adapter;

import android.content.Context;

import com.qz.poetry.api.model.AlbumInfo;

/**
 * The user's collected albums.
 */
public class CollectionAlbumAdapter extends CollectionAdapter<AlbumInfo> {
    private AlbumItemClickListener listener;

    public interface AlbumItemClickListener {
        void onAlbumItemClick(int pos, AlbumInfo data);
    }

    public CollectionAlbumAdapter(Context context) {
        super(context);
    }

    public void setListener(AlbumItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    String getCover(AlbumInfo item) {
        return item.getCover();
    }

    @Override
    String getName(AlbumInfo item) {
        return item.getName();
    }

    @Override
    String getSubtitle(AlbumInfo item) {
        // The subtitle is the artist name, two spaces, then the song count with the 首 suffix, e.g.
        // artist A with 12 songs gives "A  12首".
        return item.getArtistName() + "  " + item.getTotalSong() + "首";
    }

    @Override
    void onItemClick(int pos, AlbumInfo item) {
        // Without a registered listener the tap is ignored.
        if (listener != null) {
            listener.onAlbumItemClick(pos, item);
        }
    }
}
