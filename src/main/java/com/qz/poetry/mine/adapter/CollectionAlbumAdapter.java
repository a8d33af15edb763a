package com.qz.poetry.mine.adapter;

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
import com.qz.poetry.api.model.AlbumInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's collected albums. In management mode (status 1) each row shows its delete
 * icon; a tap goes to the listener either way.
 */
public class CollectionAlbumAdapter extends RecyclerView.Adapter<CollectionAlbumAdapter.ViewHolder> {
    private List<AlbumInfo> result = new ArrayList<>();
    private Context context;
    private int status;
    private AlbumItemClickListener listener;

    public interface AlbumItemClickListener {
        void onAlbumItemClick(int pos, AlbumInfo data);
    }

    public CollectionAlbumAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_album_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final AlbumInfo info = result.get(position);
        Glide.with(context).load(info.getCover())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                .into(holder.media);
        holder.name.setText(info.getName());
        holder.artistName.setText(info.getArtistName() + "  " + info.getTotalSong() + "首");
        holder.menu.setVisibility(View.GONE);
        holder.del.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAlbumItemClick(holder.getAdapterPosition(), info);
            }
        });
    }

    /**
     * Page 0 replaces the list and any later page appends.
     */
    public void addList(List<AlbumInfo> list, int page) {
        if (page == 0) {
            result.clear();
        }
        result.addAll(list);
        notifyDataSetChanged();
    }

    public List<AlbumInfo> getResult() {
        return result;
    }

    public void setStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }

    public void setListener(AlbumItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return result.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView media;
        TextView artistName;
        ImageView menu;
        ImageView del;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            media = itemView.findViewById(R.id.iv_media);
            artistName = itemView.findViewById(R.id.tv_artist_name);
            menu = itemView.findViewById(R.id.iv_menu);
            del = itemView.findViewById(R.id.iv_del);
        }
    }
}
