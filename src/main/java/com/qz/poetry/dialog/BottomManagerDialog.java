/*
 * Bottom sheet with two rows, manage and add. Each row forwards its tap to an optional
 * ClickListener, and a tap does nothing while no listener is set.
 */
package com.qz.poetry.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.qz.poetry.R;

public class BottomManagerDialog extends BottomSheetDialog implements View.OnClickListener {


    public interface ClickListener{
        void manager();

        void add();
    }

    ClickListener listener;

    TextView add, manager;

    public BottomManagerDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_bottom_manager);
        manager = findViewById(R.id.tv_manager);
        add = findViewById(R.id.tv_add);
        manager.setOnClickListener(this);
        add.setOnClickListener(this);
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each branch checks the listener on its own, so setListener can be called at any time,
     * including with null to detach.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_manager:
                if (listener != null)listener.manager();
                break;
            case R.id.tv_add:
                if (listener != null)listener.add();
                break;
        }
    }
}
