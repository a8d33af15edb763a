/*
 * Shows song search results and plays the tapped song through MusicManager. addList loads pages
 * and stores the search key, which onBindViewHolder applies to the name and artist through
 * KeyWordUtil.matcherSearchTitle. After each non-null page, the first row tap replaces the player
 * queue with the whole result list and posts it on the EventBus; later taps play one song. The
 * menu icon reports to an optional MenuClickListener.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.qz.poetry.R;
import com.qz.poetry.api.model.MusicInfo;
import com.qz.poetry.player.MusicConverUtils;
import com.qz.poetry.utils.KeyWordUtil;
import com.zenlanex.common_player.client.MusicManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchSongAdapter extends RecyclerView.Adapter<SearchSongAdapter.SearchSongViewHolder> {
    private List<MusicInfo> result;
    Context context;
    private MenuClickListener listener;
    /**
     * Set to true by the constructor and by each non-null addList; cleared by the first row tap.
     */
    private boolean isAdd;
    /**
     * Search term for matching; it is null until a non-null page is added.
     */
    String key;

    public SearchSongAdapter(Context context) {
        this.context = context;
        result = new ArrayList<>();
        isAdd = true;
    }

    @NonNull
    @Override
    public SearchSongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_album_view, parent, false);
        return new SearchSongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchSongViewHolder holder, int position) {
        final MusicInfo info = result.get(position);
        Glide.with(context).load(info.getCover())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                .into(holder.media);
        holder.name.setText(KeyWordUtil.matcherSearchTitle(info.getName(), key));
        holder.artistName.setText(KeyWordUtil.matcherSearchTitle(info.getArtistName(), key));

        // The menu listener is optional here; with none set, tapping the icon does nothing.
        holder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMenu(info);
                }
            }
        });
        // The first tap after a load queues all current results, starting at the tapped position,
        // and broadcasts the list. Later taps convert and play only that one item, until the next
        // non-null page resets isAdd.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdd) {
                    isAdd = false;
                    MusicManager.getInstance().playMusicList(MusicConverUtils.convertMusicInfoList(result), position);
                    EventBus.getDefault().post(result);
                } else {
                    MusicManager.getInstance().playMusic(MusicConverUtils.converMusicInfo(result.get(position), position));
                }
            }
        });
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<MusicInfo> getResult() {
        return this.result;
    }

    /**
     * Page 0 clears the old results, and a non-null list is appended. Only a non-null list updates
     * the key and re-arms isAdd. A null list on page 0 therefore leaves an empty view with the old
     * key.
     */
    public void addList(List<MusicInfo> list, int pageIndex, String key) {
        if (pageIndex == 0) {
            result.clear();
        }
        if (list != null) {
            result.addAll(list);
            this.key = key;
            isAdd = true;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return result.size();
    }

    public void setListener(MenuClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the four views of item_album_view used by song rows.
     */
    public class SearchSongViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView media;
        TextView artistName;
        ImageView menu;

        public SearchSongViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            media = itemView.findViewById(R.id.iv_media);
            artistName = itemView.findViewById(R.id.tv_artist_name);
            menu = itemView.findViewById(R.id.iv_menu);
        }
    }

    /**
     * Callback for the per-row menu icon, given the song that row shows.
     */
    public interface MenuClickListener {
        void onMenu(MusicInfo info);
    }
}
