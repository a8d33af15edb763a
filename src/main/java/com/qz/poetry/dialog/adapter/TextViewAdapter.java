/*
 * Shows one row per song sheet and reports taps. addData swaps the whole backing list and redraws.
 * onBindViewHolder puts each sheet's name into the row's tv_name text and sets a click handler
 * that passes that sheet's id to whatever listener is set at the moment of the tap.
 */
package com.qz.poetry.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qz.poetry.R;
import com.qz.poetry.api.model.PlayList;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's song sheets by name; a tap hands the sheet's id to the listener.
 */
public class TextViewAdapter extends RecyclerView.Adapter<TextViewAdapter.TextViewHolder> {
    /**
     * Backing list. The instance is kept and only cleared and refilled, so positions always index
     * the latest addData contents.
     */
    private List<PlayList> result = new ArrayList<>();
    private Context context;
    private ItemSelectListener listener;

    public interface ItemSelectListener {
        void onSelect(int playlistId);
    }

    public TextViewAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TextViewHolder(LayoutInflater.from(context).inflate(R.layout.item_text_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder holder, int position) {
        final PlayList playList = result.get(position);
        holder.name.setText(playList.getName());
        // The listener field is read when the tap happens, not when the row is bound, so
        // setListener may come after binding. With no listener a tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSelect(playList.getId());
            }
        });
    }

    /**
     * Replaces the rows with the given sheets.
     */
    public void addData(List<PlayList> list) {
        result.clear();
        // A null list leaves the adapter empty.
        if (list != null) {
            result.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return result.size();
    }

    static class TextViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        TextViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
        }
    }
}
