/*
 * Shows artist search results and opens PlayListActivity for the tapped artist. It uses the same
 * row layout and paging rules as the album search adapter. The name and song-count line pass
 * through KeyWordUtil.matcherSearchTitle with the search key stored by addList.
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
import com.qz.poetry.api.model.Artist;
import com.qz.poetry.home.PlayListActivity;
import com.qz.poetry.utils.KeyWordUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchArtistAdapter extends RecyclerView.Adapter<SearchArtistAdapter.SearchArtistViewHolder> {
    /**
     * Backing list; addList is the only method that changes it.
     */
    private List<Artist> result;
    Context context;
    /**
     * Search term used for every bound row; it is null until a non-null page arrives.
     */
    private String key;

    public SearchArtistAdapter(Context context) {
        this.context = context;
        result = new ArrayList<>();
    }

    @NonNull
    @Override
    public SearchArtistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_album_view, parent, false);
        return new SearchArtistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchArtistViewHolder holder, int position) {
        final Artist info = result.get(position);
        // Covers load through Glide with 5-pixel rounded corners.
        Glide.with(context).load(info.getCover())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                .into(holder.media);
        holder.name.setText(KeyWordUtil.matcherSearchTitle(info.getName(), key));
        // The subtitle is only the song count followed by 首, for example 8 songs gives "8首", and
        // it is matched against the key the same way as the name.
        holder.artistName.setText(KeyWordUtil.matcherSearchTitle(info.getTotalSong() + "首", key));
        // Artist rows have no menu, so the icon is hidden while keeping its place in the layout.
        holder.menu.setVisibility(View.INVISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PlayListActivity.class);
                // Type 1 tells PlayListActivity that the id belongs to an artist.
                intent.putExtra("type", 1);
                intent.putExtra("id", info.getId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Page 0 replaces the list and any later page appends. A null list leaves the key unchanged;
     * the view is refreshed either way.
     */
    public void addList(List<Artist> list, int pageIndex, String key) {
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
     * Holds the row views this adapter fills from item_album_view.
     */
    public class SearchArtistViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView media;
        TextView artistName;
        ImageView menu;

        public SearchArtistViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            media = itemView.findViewById(R.id.iv_media);
            artistName = itemView.findViewById(R.id.tv_artist_name);
            menu = itemView.findViewById(R.id.iv_menu);
        }
    }
}
