/*
 * Binds the home page's top entry row: three fixed buttons, one opening the ranking screen and two
 * opening the category screen with a preset type. The bound item's contents are not read, so every
 * bind installs the same three click handlers.
 */
package com.qz.poetry.home.multitype;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qz.poetry.R;
import com.qz.poetry.home.RankActivity;
import com.qz.poetry.home.SortActivity;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 首页顶部入口：排行榜、电台、专辑排行
 */
public class TopItemViewBinder extends ItemViewBinder<TopItem, TopItemViewBinder.TopItemViewHolder> {

    /**
     * Context used to start the activities, held for the binder's lifetime.
     */
    private Context mContext;

    public TopItemViewBinder(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    protected TopItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new TopItemViewHolder(inflater.inflate(R.layout.item_home_top_view, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull TopItemViewHolder holder, @NonNull TopItem item) {
        // Without extras RankActivity shows the single-track ranking.
        holder.rank.setOnClickListener(v -> mContext.startActivity(new Intent(mContext, RankActivity.class)));
        // Type 4 is the radio list; 6, outside 1 to 5, takes SortModel's album ranking.
        holder.radio.setOnClickListener(v -> startSort(4));
        holder.albumRank.setOnClickListener(v -> startSort(6));
    }

    /**
     * Only "type" is put in the intent, so SortActivity reads typeId as 0 and opens on the first
     * category unless one has id 0.
     */
    private void startSort(int type) {
        Intent intent = new Intent(mContext, SortActivity.class);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    static class TopItemViewHolder extends RecyclerView.ViewHolder {
        View rank;
        View radio;
        View albumRank;

        /**
         * Looks up the three entry views once per holder, so binding only sets listeners.
         */
        TopItemViewHolder(@NonNull View itemView) {
            super(itemView);
            rank = itemView.findViewById(R.id.tv_rank);
            radio = itemView.findViewById(R.id.tv_radio);
            albumRank = itemView.findViewById(R.id.tv_album_rank);
        }
    }
}
