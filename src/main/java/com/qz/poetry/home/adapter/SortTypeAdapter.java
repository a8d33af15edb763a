/*
 * Shows a row of category titles and highlights the selected one. Rows may be album, radio,
 * singer-type or sort entries held as Objects, and the title text comes from each entry's runtime
 * class. The select index is shared by all rows: a tap or setSelect changes it and redraws every
 * row. A tap also reports the position to an ItemClickListener.
 */
package com.qz.poetry.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qz.poetry.ItemClickListener;
import com.qz.poetry.R;
import com.qz.poetry.api.result.SortAlbumResult;
import com.qz.poetry.api.result.SortRadioResult;
import com.qz.poetry.api.result.SortSingerResult;
import com.qz.poetry.api.result.SortSortResult;

import java.util.ArrayList;
import java.util.List;

public class SortTypeAdapter extends RecyclerView.Adapter<SortTypeAdapter.SortTypeHolder> {
    private static final String TAG = "SortTypeAdapter";

    Context mContext;
    /**
     * Mixed list of category entries, changed only by addList.
     */
    List<Object> list;

    /**
     * Index of the highlighted row; it defaults to 0, so the first entry is highlighted until
     * something else is chosen.
     */
    private int select = 0;

    public SortTypeAdapter(Context context) {
        this.mContext = context;
        list = new ArrayList<>();
    }

    public List<Object> getList() {
        return this.list;
    }

    @NonNull
    @Override
    public SortTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_type_title, parent, false);
        return new SortTypeHolder(view);
    }

    /**
     * Page 0 clears before appending; list must be non-null. The selected index is kept, so it may
     * point past the end of a shorter new list.
     */
    public void addList(List<?> list, int pageIndex) {
        if (pageIndex == 0) {
            this.list.clear();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull SortTypeHolder holder, int position) {
        Object obj = list.get(position);

        String name = "";
        // Entries of any other class get an empty title.
        if (obj instanceof SortAlbumResult.Album) {
            SortAlbumResult.Album info = (SortAlbumResult.Album) obj;
            name = info.getName();
        } else if (obj instanceof SortRadioResult.Radio) {
            SortRadioResult.Radio info = (SortRadioResult.Radio) obj;
            name = info.getName();
        } else if (obj instanceof SortSingerResult.SingerType) {
            SortSingerResult.SingerType info = (SortSingerResult.SingerType) obj;
            name = info.getName();
        } else if (obj instanceof SortSortResult.Sort) {
            SortSortResult.Sort info = (SortSortResult.Sort) obj;
            // Sort entries expose their label through getTitle rather than getName.
            name = info.getTitle();
        }

        // The selected row shows its indicator view and uses 18-size bold text in the darker
        // colour. Other rows hide the indicator but keep its space, and use 14-size normal text in
        // the lighter colour.
        if (select == position) {
            holder.view.setVisibility(View.VISIBLE);
            holder.title.setTextSize(18);
            holder.title.setTextColor(Color.parseColor("#4a4a4a"));
            holder.title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.view.setVisibility(View.INVISIBLE);
            holder.title.setTextSize(14);
            holder.title.setTextColor(Color.parseColor("#999999")); // 从颜色值字符串构建颜色
            holder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        holder.title.setText(name);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight moves before the listener is called, and every row is redrawn so
                // the previous selection loses its style.
                select = position;
                notifyDataSetChanged();

                if (listener != null) {
                    listener.onItemClick(position);
                } else {
                    // With no listener set, the tap still moves the highlight and only an error is
                    // logged.
                    Log.e(TAG, "item is null");
                }
            }
        });
    }

    /**
     * Receives the tapped position after the highlight has moved.
     */
    private ItemClickListener listener;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Moves the highlight from code without calling the listener.
     */
    public void setSelect(int select) {
        this.select = select;
        notifyDataSetChanged();
    }

    /**
     * Holds the title text and the selection indicator view of item_type_title.
     */
    public class SortTypeHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private View view;

        public SortTypeHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tv_title);
            view = itemView.findViewById(R.id.view);
        }
    }
}
