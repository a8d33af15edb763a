/*
 * Renders a section heading string with a "more" link in the home list. The heading text decides
 * which SortActivity type the link opens: "分类" gives 5, "歌手" gives 2, and "推荐" or any other text
 * gives 1. The link is hidden for "推荐", so that value is only reached through an unmatched
 * heading.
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

import com.qz.poetry.R;
import com.qz.poetry.home.SortActivity;

import me.drakeet.multitype.ItemViewBinder;

public class TitleItemViewBinder extends ItemViewBinder<String, TitleItemViewBinder.TitleHolder> {

    private Context context;

    public TitleItemViewBinder(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    protected TitleHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_title_view, parent, false);
        return new TitleHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull TitleHolder holder, @NonNull String item) {
    holder.title.setText(item);
        // 1 is the fallback for headings that match none of the cases.
        int type = 1;
        switch (item){
            case "分类":
                type = 5;
                break;
            case "歌手":
                type = 2;
                break;
            case "推荐":
                type = 1;
                break;
        }

        // Visibility is set in both branches because a recycled holder may still carry the state
        // left by an earlier heading.
        if (item.equals("推荐")){
            holder.more.setVisibility(View.INVISIBLE);
        }else {
            holder.more.setVisibility(View.VISIBLE);
        }
        // The switch result is copied into a final local so the anonymous listener can capture it.
        final int finalType = type;
        // The listener is replaced on each bind, so the link always uses the type of the heading
        // currently shown.
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,SortActivity.class);
                intent.putExtra("type", finalType);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Holds the heading text and the "more" link views, looked up once at inflation.
     */
    static class TitleHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView more;

        TitleHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            more = itemView.findViewById(R.id.tv_more);
        }
    }
}
