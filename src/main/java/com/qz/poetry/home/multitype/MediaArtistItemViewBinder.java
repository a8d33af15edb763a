/*
 * Binds an Artist to a grid cell of the home list, showing a square cover with rounded corners and
 * the artist name. Tapping the cell opens PlayListActivity with type 1 and the artist id, which
 * PlayListModel uses to choose its artist endpoints. The cell's side length is computed once in
 * the constructor and reused on every bind.
 */
package com.qz.poetry.home.multitype;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.qz.poetry.R;
import com.qz.poetry.api.model.Artist;
import com.qz.poetry.home.PlayListActivity;
import com.qz.poetry.utils.DimenUtils;
import com.qz.poetry.widget.RatioImageView;

import me.drakeet.multitype.ItemViewBinder;

public class MediaArtistItemViewBinder extends ItemViewBinder<Artist, MediaArtistItemViewBinder.MediaHolder> {

    private Context context;
    private int width;

    public MediaArtistItemViewBinder(Context context) {
        this.context = context;
        // Three cells share the screen width minus 50dp of margins; for a 1080px display where
        // dip2px gives 150, each side is (1080 - 150) / 3 = 310px.
        width = (DimenUtils.getDisplayW(context)-DimenUtils.dip2px(context,50))/3;
    }

    @NonNull
    @Override
    protected MediaHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_media_view, parent, false);
        return new MediaHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull MediaHolder holder, @NonNull Artist item) {
        // Both sides get the same precomputed width, which makes the cover square.
        holder.img.getLayoutParams().width = width;
        holder.img.getLayoutParams().height = width;
        Glide.with(context)
                .load(item.getCover())
                .apply(new RequestOptions().bitmapTransform(new RoundedCorners(5)))
                .into(holder.img);
        holder.title.setText(item.getName());
        // The listener is replaced on each bind, so a recycled holder opens the artist it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PlayListActivity.class);
                intent.putExtra("type",1);
                intent.putExtra("id",item.getId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Holds the cover and title views, looked up once when the cell is inflated.
     */
    static class MediaHolder extends RecyclerView.ViewHolder {
        RatioImageView img;
        TextView title;

        MediaHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.iv_media);
            title = itemView.findViewById(R.id.iv_title);
        }
    }
}
