/*
 * Generic RecyclerView adapter for collected items; a subclass supplies the cover, title, subtitle
 * and click handling for its item type T. Rows share one layout, images load through Glide with
 * rounded corners, and the mode set by setStatus decides whether the delete icon shows. Lists
 * arrive through addList in pages, and the backing list is exposed live through getResult.
 */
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

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's collected items. In management mode (status 1) each row shows its delete icon;
 * a tap goes to onItemClick either way.
 */
abstract class CollectionAdapter<T> extends RecyclerView.Adapter<CollectionAdapter.ViewHolder> {
    private List<T> result = new ArrayList<>();
    private Context context;
    /**
     * 0 is normal and 1 is management; any other value also hides the delete icon.
     */
    private int status;

    CollectionAdapter(Context context) {
        this.context = context;
    }

    abstract String getCover(T item);

    abstract String getName(T item);

    abstract String getSubtitle(T item);

    abstract void onItemClick(int pos, T item);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_album_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final T info = result.get(position);
        // The cover string comes from the subclass; the corner radius is 5 pixels.
        Glide.with(context).load(getCover(info))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                .into(holder.media);
        holder.name.setText(getName(info));
        holder.artistName.setText(getSubtitle(info));
        // The menu icon is hidden in every mode.
        holder.menu.setVisibility(View.GONE);
        holder.del.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        // Position is read at click time, so it follows later moves; it can be
        // RecyclerView.NO_POSITION if the row was removed.
        holder.itemView.setOnClickListener(v -> onItemClick(holder.getAdapterPosition(), info));
    }

    /**
     * Page 0 replaces the list and any later page appends.
     */
    public void addList(List<T> list, int page) {
        if (page == 0) {
            result.clear();
        }
        // An empty page 0 clears the rows; an empty later page changes nothing.
        result.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so callers that change it must notify the adapter themselves.
     */
    public List<T> getResult() {
        return result;
    }

    public void setStatus(int status) {
        this.status = status;
        // Rebinds every row so the delete icons match the new mode.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return result.size();
    }

    /**
     * Looks up each child view once per row view rather than on every bind.
     */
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
