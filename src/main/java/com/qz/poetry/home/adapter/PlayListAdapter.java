/*
 * Shows a list of MusicInfo tracks as rows and starts playback through MusicManager when a row is
 * tapped. Callers fill the list with addList and pick the row mode with setStatus. The isAdd flag
 * is shared across all rows: the first tap after a list load hands the whole list to the player,
 * and later taps play one track. The menu and delete icons report to a MenuClickListener that must
 * be set before either icon is tapped.
 */
package com.qz.poetry.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.qz.poetry.R;
import com.qz.poetry.api.model.MusicInfo;
import com.qz.poetry.mine.LocalMusicActivity;
import com.qz.poetry.player.MusicConverUtils;
import com.zenlanex.common_player.client.MusicManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.PlayListViewHolder> {
    private static final String TAG = "PlayListAdapter";

    private List<MusicInfo> result;
    int status;
    private boolean isAdd;
    Context context;
    private MenuClickListener listener;

    public PlayListAdapter(Context context) {
        this.context = context;
        // Aria is set up here with the adapter's context before any row is bound.
        Aria.init(context);

        result = new ArrayList<>();
        isAdd = true;
    }

    @NonNull
    @Override
    public PlayListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_album_view, parent, false);
        return new PlayListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlayListViewHolder holder, int position) {
        final MusicInfo info = result.get(position);
        // Only rows whose status is 2 show their progress text; INVISIBLE keeps the label's space
        // so the row layout does not shift.
        if (info.getStatus() == 2) {
            holder.progress.setText(info.getProgress());
            holder.progress.setVisibility(View.VISIBLE);
        } else {
            holder.progress.setVisibility(View.INVISIBLE);
        }

        Glide.with(context).load(info.getCover())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                .into(holder.media);
        holder.name.setText(info.getName());
        holder.artistName.setText(info.getArtistName());

        // Inside LocalMusicActivity the menu icon acts as delete, passing the bind-time position;
        // everywhere else it opens the item menu.
        holder.menu.setOnClickListener(v -> {
            if (context instanceof LocalMusicActivity) {
                listener.onDel(position, info);
            } else {
                listener.onMenu(info);
            }
        });

        holder.del.setOnClickListener(v -> listener.onDel(position, info));

        // isAdd is reset to true by each addList with a non-null list. The first tap then replaces
        // the player queue with the whole converted list starting at the tapped position and posts
        // the same list on the EventBus; after that, taps only play the single tapped track.
        holder.itemView.setOnClickListener(v -> {
            if (isAdd) { // 点击播放更换播放列表
                isAdd = false;

                MusicManager.getInstance().playMusicList(MusicConverUtils.convertMusicInfoList(result), position);
                EventBus.getDefault().post(result);
            } else {
                MusicManager.getInstance().playMusic(MusicConverUtils.converMusicInfo(result.get(position), position));
            }
        });

        // Status 1 is the edit mode: the delete icon is shown and the menu icon hidden; any other
        // value shows the menu icon and removes the delete icon from the layout.
        holder.del.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        holder.menu.setVisibility(status == 1 ? View.GONE : View.VISIBLE);
    }

    public void setListener(MenuClickListener listener) {
        this.listener = listener;
    }

    /**
     * Redraws every row so the new mode applies to all visible items.
     */
    public void setStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }

    /**
     * Index 0 replaces the list and any other index appends. A null list still clears on index 0,
     * and the view is refreshed either way; only a non-null list resets isAdd.
     */
    public void addList(List<MusicInfo> list, int index) {
        if (index == 0) {
            result.clear();
        }
        if (list != null) {
            result.addAll(list);
            isAdd = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it bypass
     * notifyDataSetChanged.
     */
    public List<MusicInfo> getResult() {
        return this.result;
    }

    @Override
    public int getItemCount() {
        return result.size();
    }

    /**
     * Holds the six child views of item_album_view, looked up once per created holder.
     */
    public class PlayListViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView media;
        TextView artistName;
        ImageView menu;
        ImageView del;
        TextView progress;

        public PlayListViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            media = itemView.findViewById(R.id.iv_media);
            artistName = itemView.findViewById(R.id.tv_artist_name);
            menu = itemView.findViewById(R.id.iv_menu);
            del = itemView.findViewById(R.id.iv_del);
            progress = itemView.findViewById(R.id.tv_progress);
        }
    }

    public interface MenuClickListener {
        void onMenu(MusicInfo info);

        void onDel(int position, MusicInfo info);
    }
}
