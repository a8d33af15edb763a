/*
 * Shows a numbered list of preachers, organizations or categories, each row with a cover, a name
 * and a count line, and opens another screen when a row is tapped. Rows arrive through addList.
 * The type passed to the constructor and the home flag decide both the count text and which screen
 * opens, so setHome has to be called before rows are bound.
 */
package com.qz.poetry.sermon.adapter;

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
import com.qz.poetry.R;
import com.qz.poetry.api.result.PreacherResult;
import com.qz.poetry.sermon.PreacherMusicActivity;
import com.qz.poetry.sermon.SermonListActivity;

import java.util.ArrayList;
import java.util.List;

public class PreacherAdapter extends RecyclerView.Adapter<PreacherAdapter.SermonViewHolder> {
    private List<PreacherResult.Preacher> list;
    private Context context;
    /**
     * These are the same codes PreacherModel switches on. Any other type leaves the count line
     * empty, and on the home screen a tap still opens SermonListActivity.
     */
    private final int HOME_TYPE_PREACHER = 1;
    private final int HOME_TYPE_ORGANIZATION = 2;
    private final int HOME_TYPE_CATEGORY = 3;
    private int type;//3 分类，2 机构, 1讲经人

    /**
     * Defaults to true. It changes the organization count text and where a tap leads.
     */
    private boolean home=true;//是否是首页

    public void setHome(boolean home) {
        this.home = home;
    }

    public PreacherAdapter(Context context, int type) {
        this.context = context;
        list = new ArrayList<>();
        this.type = type;
    }

    @NonNull
    @Override
    public SermonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sermon_view, parent, false);
        return new SermonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SermonViewHolder viewHolder, final int position) {
        final PreacherResult.Preacher preacher = list.get(position);
        // Numbering starts at 1, so position 0 shows "1".
        viewHolder.num.setText(String.valueOf(position + 1));
        Glide.with(context).load(preacher.getCover()).into(viewHolder.media);
        viewHolder.name.setText(preacher.getName());
        String desc = "";
        // Preachers show album and song totals. Organizations show albums on the home screen and
        // songs elsewhere. Categories always show songs.
        switch (type) {
            case HOME_TYPE_PREACHER:
                desc = context.getResources().getString(R.string.sermon_preacher_total_music, preacher.getTotalAlbum(), preacher.getTotalSong());
                break;
            case HOME_TYPE_ORGANIZATION:
                if (home) {
                    desc = context.getResources().getString(R.string.sermon_preacher_total_music2,  preacher.getTotalAlbum());
                } else {
                    desc = context.getResources().getString(R.string.sermon_preacher_total_music3,  preacher.getTotalSong());
                }

                break;
            case HOME_TYPE_CATEGORY:
                desc = context.getResources().getString(R.string.sermon_preacher_total_music3,  preacher.getTotalSong());
                break;
        }
        viewHolder.album.setText(desc);
        viewHolder.itemView.setOnClickListener(view -> {
            // Preachers, and every type off the home screen, go straight to the song screen. Other
            // types on the home screen open an intermediate list, which gets the same id, name and
            // type extras.
            if (type == HOME_TYPE_PREACHER || !home) {
                Intent intent = new Intent(context, PreacherMusicActivity.class);
                intent.putExtra("id", preacher.getId());
                intent.putExtra("name", preacher.getName());
                intent.putExtra("type", type);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, SermonListActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("id", preacher.getId());
                intent.putExtra("name", preacher.getName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void addList(List<PreacherResult.Preacher> array, int page) {
        // Returns early even for page 0, so a refresh that brings nothing keeps the old rows.
        if (array == null || array.size() == 0) {
            return;
        }
        // Page 0 replaces the rows and any other page appends, so pages 0, 1 and 2 of 20 items
        // each leave 60 rows.
        if (page == 0) {
            list.clear();
        }
        list.addAll(array);
        notifyDataSetChanged();
    }

    public class SermonViewHolder extends RecyclerView.ViewHolder {
        TextView num;
        TextView name;
        TextView album;
        ImageView media;

        public SermonViewHolder(@NonNull View itemView) {
            super(itemView);
            num = itemView.findViewById(R.id.tv_num);
            name = itemView.findViewById(R.id.tv_name);
            album = itemView.findViewById(R.id.tv_album_name);
            media = itemView.findViewById(R.id.iv_media);
        }
    }
}
