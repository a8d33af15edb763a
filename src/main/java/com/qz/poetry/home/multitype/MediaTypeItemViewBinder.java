/*
 * Binds a HomeType category to a square media grid cell showing its cover and title. Unlike the
 * other media binders, a tap opens SortActivity rather than a play list. The intent carries type 5
 * and the category id under the key "typeId", and type 5 is one of the two values SortModel routes
 * to its music category endpoints. The cell size is computed once per binder.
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
import com.qz.poetry.api.model.HomeType;
import com.qz.poetry.home.SortActivity;
import com.qz.poetry.utils.DimenUtils;
import com.qz.poetry.widget.RatioImageView;

import me.drakeet.multitype.ItemViewBinder;

public class MediaTypeItemViewBinder extends ItemViewBinder<HomeType, MediaTypeItemViewBinder.MediaHolder> {

    private Context context;
    private int width;

    public MediaTypeItemViewBinder(Context context) {
        this.context = context;
        // Three equal cells fit in the screen width minus 50dp; for example, (1080 - 150) / 3 =
        // 310px per side.
        width = (DimenUtils.getDisplayW(context)-DimenUtils.dip2px(context,50))/3;
    }

    @NonNull
    @Override
    protected MediaHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_media_view, parent, false);
        return new MediaHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull MediaHolder holder, @NonNull HomeType item) {
        // Equal width and height make the cover square.
        holder.img.getLayoutParams().width = width;
        holder.img.getLayoutParams().height = width;
        Glide.with(context)
                .load(item.getCover())
                .apply(new RequestOptions().bitmapTransform(new RoundedCorners(5)))
                .into(holder.img);
        // The label comes from getTitle, while the other media binders use getName.
        holder.title.setText(item.getTitle());
        // The listener is set on each bind so a recycled holder opens the category it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SortActivity.class);
                intent.putExtra("type",5);
                // The id goes under "typeId", not "id", so the receiving screen must read that
                // key.
                intent.putExtra("typeId",item.getId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Holds the cover and title views, found once at inflation.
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
