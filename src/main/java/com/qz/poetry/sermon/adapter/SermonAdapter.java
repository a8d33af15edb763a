/*
 * Lists songs with number, cover, name and album name, and starts playback through MusicManager
 * when a row is tapped. addList loads pages and sets isAdd. The click handler reads isAdd to
 * choose between handing the player the whole list or a single song. The first tap after any load,
 * or any tap where the player's queue doesn't match this list at that position, replaces the queue
 * and posts the list on EventBus.
 */
package com.qz.poetry.sermon.adapter;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qz.poetry.R;
import com.qz.poetry.api.model.MusicInfo;
import com.qz.poetry.player.MusicConverUtils;
import com.zenlanex.common_player.client.MusicManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SermonAdapter extends RecyclerView.Adapter<SermonAdapter.SermonViewHolder> {
    private List<MusicInfo> list;
    private Context context;
    /**
     * True after construction and after every addList, meaning the player hasn't yet been given
     * the current contents.
     */
    private boolean isAdd;

    public SermonAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        isAdd = true;
    }

    @NonNull
    @Override
    public SermonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sermon_view, parent, false);
        return new SermonViewHolder(view);
    }

    /**
     * Returns the adapter's own backing list. Changes made through it alter what is shown and what
     * is queued on the next tap.
     */
    public List<MusicInfo> getList() {
        return list;
    }

    @Override
    public void onBindViewHolder(@NonNull SermonViewHolder viewHolder, final int position) {
        final MusicInfo musicInfo = list.get(position);
        viewHolder.num.setText(String.valueOf(position + 1));
        Glide.with(context).load(musicInfo.getCover()).into(viewHolder.media);
        viewHolder.name.setText(musicInfo.getName());
        viewHolder.album.setText(musicInfo.getAlbumName());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A later tap only plays one song, while the player still holds this list (another
                // screen may have handed it its own since).
                List<MediaSessionCompat.QueueItem> queue = MusicManager.getInstance().getQueue();
                // Example: the first tap on row 3 of 20 songs sends all 20 starting at 3 and
                // clears isAdd. A later tap on row 5 finds queue item 5 with a media id equal to
                // that song's id as text, so only that song plays.
                if (isAdd || queue == null || queue.size() <= position
                        || !String.valueOf(musicInfo.getId()).equals(queue.get(position).getDescription().getMediaId())) {
                    isAdd = false;
                    MusicManager.getInstance().playMusicList(MusicConverUtils.convertMusicInfoList(list), position);
                    EventBus.getDefault().post(list);
                } else {
                    MusicManager.getInstance().playMusic(MusicConverUtils.converMusicInfo(list.get(position), position));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void addList(List<MusicInfo> array, int page) {
        // A null or empty batch returns without clearing, even for page 0, and leaves isAdd as it
        // was.
        if (array == null || array.size() == 0) {
            return;
        }
        if (page == 0) {
            list.clear();
        }
        list.addAll(array);
        isAdd = true;
        notifyDataSetChanged();
    }

    public class SermonViewHolder extends RecyclerView.ViewHolder {
        TextView num;
        TextView name;
        TextView album;
        ImageView media;

        public SermonViewHolder(@NonNull View itemView) {
            super(itemView);
            num = itemView.findViewById(R.id.tv_num);
            name = itemView.findViewById(R.id.tv_name);
            album = itemView.findViewById(R.id.tv_album_name);
            media = itemView.findViewById(R.id.iv_media);
        }
    }
}
