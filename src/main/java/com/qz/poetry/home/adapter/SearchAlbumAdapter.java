/*
 * Shows album search results, each with a cover, name and artist line, and opens PlayListActivity
 * for the tapped album. addList either starts a new result set or appends a page, and stores the
 * search key. onBindViewHolder passes the name and artist line through
 * KeyWordUtil.matcherSearchTitle together with that key.
 */
package com.qz.poetry.home.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.qz.poetry.api.model.AlbumInfo;
import com.qz.poetry.home.PlayListActivity;
import com.qz.poetry.utils.KeyWordUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchAlbumAdapter extends RecyclerView.Adapter<SearchAlbumAdapter.SearchAlbumViewHolder> {
    /**
     * Backing list; it starts empty and changes only through addList.
     */
    private List<AlbumInfo> result;
    Context context;
    /**
     * Search term applied to every bound row; it stays null until the first addList with a
     * non-null list.
     */
    private String key;

    public SearchAlbumAdapter(Context context) {
        this.context = context;
        result = new ArrayList<>();
    }

    @NonNull
    @Override
    public SearchAlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_album_view, parent, false);
        return new SearchAlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchAlbumViewHolder holder, int position) {
        final AlbumInfo info = result.get(position);
        // Covers load through Glide with 5-pixel rounded corners.
        Glide.with(context).load(info.getCover())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                .into(holder.media);
        holder.name.setText(KeyWordUtil.matcherSearchTitle(info.getName(), key));
        // The subtitle joins the artist name, two spaces, the song count and 首, so an artist with
        // 12 songs gives "Artist  12首" before matching.
        holder.artistName.setText(KeyWordUtil.matcherSearchTitle(
                info.getArtistName() + "  " + info.getTotalSong() + "首", key));
        // The shared row layout has a menu icon that album results do not use; INVISIBLE still
        // keeps its space.
        holder.menu.setVisibility(View.INVISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 tells PlayListActivity that the id is an album id.
                Intent intent = new Intent(context, PlayListActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("id", info.getId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Page 0 replaces the list and any later page appends. The key is updated only when the list
     * is non-null, so a null list keeps the old highlighting; the view is refreshed either way.
     */
    public void addList(List<AlbumInfo> list, int pageIndex, String key) {
        if (pageIndex == 0) {
            result.clear();
        }
        if (list != null) {
            result.addAll(list);
            this.key = key;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return result.size();
    }

    /**
     * Holds the four row views this adapter uses from item_album_view.
     */
    public class SearchAlbumViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView media;
        TextView artistName;
        ImageView menu;

        public SearchAlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            media = itemView.findViewById(R.id.iv_media);
            artistName = itemView.findViewById(R.id.tv_artist_name);
            menu = itemView.findViewById(R.id.iv_menu);
        }
    }
}
