package com.qz.poetry.home.multitype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qz.poetry.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 首页顶部标题
 */
public class TopItemViewBinder extends ItemViewBinder<TopItem, TopItemViewBinder.TopItemViewHolder> {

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
    }

    static class TopItemViewHolder extends RecyclerView.ViewHolder {

        TopItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
