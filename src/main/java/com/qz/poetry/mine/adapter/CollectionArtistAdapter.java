/*
 * Feeds collected artists to the shared collection list base class. Cover and name come straight
 * from the artist, the subtitle shows only the song count, and taps go to one optional listener.
 */
package com.qz.poetry.mine.adapter;

import android.content.Context;

import com.qz.poetry.api.model.Artist;

/**
 * The user's collected artists.
 */
public class CollectionArtistAdapter extends CollectionAdapter<Artist> {
    private ArtistItemClickListener listener;

    public interface ArtistItemClickListener {
        void onArtistItemClick(int pos, Artist data);
    }

    public CollectionArtistAdapter(Context context) {
        super(context);
    }

    public void setListener(ArtistItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    String getCover(Artist item) {
        return item.getCover();
    }

    @Override
    String getName(Artist item) {
        return item.getName();
    }

    @Override
    String getSubtitle(Artist item) {
        // A count of 7 yields "7首"; no other text is added.
        return item.getTotalSong() + "首";
    }

    @Override
    void onItemClick(int pos, Artist item) {
        // Without a registered listener the tap is ignored.
        if (listener != null) {
            listener.onArtistItemClick(pos, item);
        }
    }
}
