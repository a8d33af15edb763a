/*
 * Shows the play queue as a list of rows, each with a rounded cover, song name, artist and a
 * playing marker. The caller passes in the list and the adapter reads it directly; getResult hands
 * back that same list, so the caller can change it and then notify the adapter. Clicking a row or
 * its delete icon reports the row's position to the one listener set through setListener, and does
 * nothing when no listener is set.
 */
package com.qz.poetry.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.qz.poetry.R;
import com.qz.poetry.entity.PlayListInfo;

import java.util.List;

public class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.PlayListViewHolder> {
    Context context;
    /**
     * Backing list read by position in onBindViewHolder; its size is the item count.
     */
    private List<PlayListInfo> result;
    private static final String TAG = "PlayListAdapter";
    private OnPlayListCallBack listener;

    /**
     * Receives row positions from clicks: playMusic for the row itself, delete for its delete
     * icon.
     */
    public interface OnPlayListCallBack {
        void playMusic(int pos);

        void delete(int pos);
    }

    public PlayListAdapter(Context context, List<PlayListInfo> result) {
        this.context = context;
        this.result = result;
    }

    @NonNull
    @Override
    public PlayListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_play_list_item, parent, false);

        return new PlayListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlayListViewHolder holder, final int i) {
        final PlayListInfo playListInfo = result.get(i);
        // Loads the cover with corners rounded by a 5-pixel radius.
        Glide.with(context)
                .load(playListInfo.getCoverUrl())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                .into(holder.media);
        holder.name.setText(playListInfo.getName());
        holder.artistName.setText(playListInfo.getArtistName());
        // Both branches set visibility, because a recycled holder may still show the marker from
        // an earlier row.
        if (playListInfo.getIsPlaying()) {
            holder.isPlayingView.setVisibility(View.VISIBLE);
        } else {
            holder.isPlayingView.setVisibility(View.GONE);
        }
        // A new click listener is set on every bind, replacing the recycled holder's old one so
        // that it reports this row's position.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除功能
                if (listener != null) {
                    listener.delete(i);
                }
            }
        });
        // The row's root layout takes the play click, while the delete icon keeps its own handler.
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.playMusic(i);
                }
            }
        });


    }

    public void setListener(OnPlayListCallBack listener) {
        this.listener = listener;
    }

    public List<PlayListInfo> getResult() {
        return result;
    }

    @Override
    public int getItemCount() {

        return result.size();
    }

    /**
     * Looks up each row's child views once per holder so that binding does not search the layout
     * again.
     */
    public class PlayListViewHolder extends RecyclerView.ViewHolder {
        TextView name, artistName;
        ImageView media, delete, isPlayingView;
        ConstraintLayout parent;

        public PlayListViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            media = itemView.findViewById(R.id.iv_media);
            artistName = itemView.findViewById(R.id.tv_artist_name);
            delete = itemView.findViewById(R.id.ivDelete);
            isPlayingView = itemView.findViewById(R.id.ivIsPlaying);
            parent = itemView.findViewById(R.id.parent);
        }
    }
}
