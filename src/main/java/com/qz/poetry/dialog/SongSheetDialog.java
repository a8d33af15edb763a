/*
 * Bottom sheet that lists existing song sheets through TextViewAdapter, with an add row that opens
 * a NewSongSheetDialog. That child dialog is created once in the constructor and reused for every
 * open. setData fills the list and shows the sheet, and setListener passes the selection and
 * creation callbacks on to the adapter and the child dialog.
 */
package com.qz.poetry.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.qz.poetry.R;
import com.qz.poetry.api.model.PlayList;
import com.qz.poetry.dialog.adapter.TextViewAdapter;

import java.util.List;

public class SongSheetDialog extends BottomSheetDialog {

    private Context context;

    TextView add, addNew;
    RecyclerView recyclerView;
    /**
     * Created once, so the listener given through setListener stays in place for every later open
     * of the name sheet.
     */
    NewSongSheetDialog dialog;


    TextViewAdapter adapter;

    public SongSheetDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_add_song_sheet_layout);
        dialog = new NewSongSheetDialog(context);
        add = findViewById(R.id.tv_add);
        recyclerView = findViewById(R.id.rv_music);
        adapter = new TextViewAdapter(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Opens the name-entry sheet and closes this one, so only one of the two sheets is
        // visible.
        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                dismiss();
            }
        });
    }

    /**
     * Hands the lists to the adapter, which replaces its rows, then shows the sheet.
     */
    public void setData(List<PlayList> playLists) {
        adapter.addData(playLists);
        show();
    }

    /**
     * Row selections go to the adapter's listener, and new sheet names go to the child dialog's
     * listener. If songSheetListener is null, tapping add in the name sheet leaves it open with
     * its text.
     */
    public void setListener(TextViewAdapter.ItemSelectListener selectListener,
                            NewSongSheetDialog.SongSheetListener songSheetListener) {
        adapter.setListener(selectListener);
        dialog.setListener(songSheetListener);
    }


}
