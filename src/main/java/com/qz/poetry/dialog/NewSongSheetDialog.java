/*
 * Bottom sheet with a text field for naming a new song sheet. The trimmed name goes to a
 * SongSheetListener, and the sheet then clears and closes itself.
 */
package com.qz.poetry.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.qz.poetry.R;
import com.qz.poetry.utils.ToastUtil;

/**
 * @description 手动添加收藏夹
 **/
public class NewSongSheetDialog extends BottomSheetDialog {

    private Context context;

    TextView add;
    EditText name;

    public SongSheetListener listener;


    public interface SongSheetListener{
        void addSongSheet(String name);
    }



    public NewSongSheetDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_add_new_sheet_layout);
        add = findViewById(R.id.tv_add);
        name = findViewById(R.id.et_name);
        // Blank or whitespace-only input shows a toast and keeps the sheet open. Other input is
        // trimmed, so "  Road  " is passed on as "Road". With no listener the text and the sheet
        // both stay. With a listener the field is cleared before dismiss, so the next show starts
        // empty.
        add.setOnClickListener((v)->{
            if (name.getText().toString().trim().equals("")){
                ToastUtil.showToast("请输入歌单名称");
                return;
            }
            if (listener != null){
                listener.addSongSheet(name.getText().toString().trim());
                name.setText("");
                dismiss();
            }
        });

    }


    public void setListener(SongSheetListener listener) {
        this.listener = listener;
    }
}
