/*
 * Shows the content of a chosen category, whose rows may be singers, albums or songs, in one list
 * of plain Objects. onBindViewHolder picks the title, subtitle and click action from each row's
 * runtime class. A song tap opens PlayerActivity with the whole list as the play queue. A singer
 * or album tap opens PlayListActivity with the row's id and type.
 */
package com.qz.poetry.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qz.poetry.R;
import com.qz.poetry.api.model.MusicInfo;
import com.qz.poetry.api.result.SortAlbumContentResult;
import com.qz.poetry.api.result.SortSingerContentResult;
import com.qz.poetry.home.PlayListActivity;
import com.qz.poetry.player.MusicConverUtils;
import com.qz.poetry.player.PlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class SortContentAdapter extends RecyclerView.Adapter<SortContentAdapter.SortContentHolder> {
    private static final String TAG = "SortContentAdapter";

    /**
     * Context used to inflate rows, read strings and start activities.
     */
    Context mContext;
    // 1 歌手 2 专辑 3 音频
    int contentType;

    /**
     * Row kinds; singer 1 and album 2 are also sent to PlayListActivity as the type extra.
     */
    final int TYPE_SINGER = 1;
    final int TYPE_ALBUM = 2;
    final int TYPE_AUDIO = 3;
    /**
     * Mixed list of AlbumContent, MusicInfo and SingerInfo objects, filled by addList.
     */
    List<Object> list;

    public SortContentAdapter(Context context) {
        this.mContext = context;
        list = new ArrayList<>();
    }

    public List<Object> getList() {
        return this.list;
    }

    @NonNull
    @Override
    public SortContentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_type_content, parent, false);
        return new SortContentHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SortContentHolder holder, int position) {
        Object obj = list.get(position);
        // An object of none of the three classes is shown with an empty title and subtitle, and it
        // does not change contentType.
        String subtitle = "";
        String name = "";

        if (obj instanceof SortAlbumContentResult.AlbumContent) {
            SortAlbumContentResult.AlbumContent info = (SortAlbumContentResult.AlbumContent) obj;
            name = info.getName();
            subtitle = info.getArtistName();
            // contentType is one field shared by every row and is overwritten on each bind, so the
            // click handler reads the row's own copy, itemType, taken when the row was bound.
            contentType = TYPE_ALBUM;
        } else if (obj instanceof MusicInfo) {
            MusicInfo info = (MusicInfo) obj;
            name = info.getName();
            subtitle = info.getAlbumName();
            contentType = TYPE_AUDIO;
        } else if (obj instanceof SortSingerContentResult.SingerInfo) {
            contentType = TYPE_SINGER;
            SortSingerContentResult.SingerInfo info = (SortSingerContentResult.SingerInfo) obj;
            name = info.getName();
            // The singer subtitle comes from the sort_singer_song string resource, formatted with
            // the singer's song count.
            subtitle = mContext.getString(R.string.sort_singer_song, info.getTotalSong());
        }

        holder.type.setText(subtitle);
        holder.name.setText(name);
        int itemType = contentType;

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A song tap treats every element of the list as MusicInfo, so this branch needs a
                // list that holds only songs; a mixed list would throw ClassCastException inside
                // the loop.
                if (itemType == TYPE_AUDIO) { // 直接播放
                    Intent intent = new Intent(mContext, PlayerActivity.class);

                    List<MusicInfo> songs = new ArrayList<>();
                    for (MusicInfo item : (List<MusicInfo>) (Object) list) {
                        songs.add(item);
                    }

                    // The player gets the whole converted list as PlayListInfo, and playIndex is
                    // the bind-time position of the tapped row.
                    intent.putParcelableArrayListExtra("PlayListInfo", MusicConverUtils.convertMusicInfoList(songs));
                    intent.putExtra("playIndex", position);
                    mContext.startActivity(intent);
                } else {
                    // Stays 0 only when the row's kind is neither singer nor album.
                    int id = 0;
                    if (itemType == TYPE_SINGER) {
                        SortSingerContentResult.SingerInfo singer = (SortSingerContentResult.SingerInfo) obj;
                        id = singer.getId();
                    } else if (itemType == TYPE_ALBUM) {
                        SortAlbumContentResult.AlbumContent album = (SortAlbumContentResult.AlbumContent) obj;
                        id = album.getId();
                    }
                    Intent intent = new Intent(mContext, PlayListActivity.class);
                    // itemType is passed on as the type extra: 1 for singer and 2 for album,
                    // the same values the search adapters use.
                    intent.putExtra("type", itemType);
                    intent.putExtra("id", id);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Page 0 replaces the contents and any other page appends. Unlike the search adapters, there
     * is no null check, so the list must not be null.
     */
    public void addList(List<?> list, int pageIndex) {
        if (pageIndex == 0) {
            this.list.clear();
            this.list.addAll(list);
        } else {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the subtitle (tv_type) and title (tv_name) views of item_type_content.
     */
    public class SortContentHolder extends RecyclerView.ViewHolder {
        private TextView type;
        private TextView name;

        public SortContentHolder(@NonNull View itemView) {
            super(itemView);

            type = itemView.findViewById(R.id.tv_type);
            name = itemView.findViewById(R.id.tv_name);
        }
    }
}
