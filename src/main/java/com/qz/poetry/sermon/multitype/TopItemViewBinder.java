/*
 * Binds String items for a MultiType list through an ItemViewBinder whose view holder wraps a
 * supplied item view.
 */
package com.qz.poetry.sermon.multitype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

public class TopItemViewBinder extends ItemViewBinder<String, TopItemViewBinder.TopItemViewHolder> {
    @NonNull
    @Override
    protected TopItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return null;
    }

    @Override
    protected void onBindViewHolder(@NonNull TopItemViewHolder holder, @NonNull String item) {

    }

    /**
     * Declared as an inner (non-static) class, so every holder keeps a reference to the binder
     * instance that created it.
     */
    public class TopItemViewHolder extends RecyclerView.ViewHolder{

        public TopItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
