// Stand-in for Android-PickerView (not served here): a dialog with three linked NumberPickers (the second
// column lists the first's children, the third the second's); 确定 passes the three positions to the listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private AlertDialog dialog;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
        dialog = null;
    }

    public void show() {
        if (dialog == null) {
            NumberPicker p1 = new NumberPicker(context), p2 = new NumberPicker(context), p3 = new NumberPicker(context);
            LinearLayout row = new LinearLayout(context);
            for (NumberPicker p : new NumberPicker[]{p1, p2, p3}) {
                p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                row.addView(p, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            fill(p1, items1);
            // Unlike Android-PickerView, which hides the second and third columns when their lists
            // are null, this stub always shows three columns and reads items2 and items3 directly.
            fill(p2, items2.get(0));
            fill(p3, items3.get(0).get(0));
            p1.setOnValueChangedListener((p, o, n) -> {
                fill(p2, items2.get(n));
                fill(p3, items3.get(n).get(0));
            });
            p2.setOnValueChangedListener((p, o, n) -> fill(p3, items3.get(p1.getValue()).get(n)));
            // The library passes the view given to show(View) as v, which is null after plain
            // show(); this stub passes the row layout.
            dialog = new AlertDialog.Builder(context).setView(row).setNegativeButton("取消", null)
                    .setPositiveButton("确定", (d, w) -> listener.onOptionsSelect(p1.getValue(), p2.getValue(), p3.getValue(), row))
                    .create();
        }
        dialog.show();
    }

    private static void fill(NumberPicker picker, List<?> items) {
        if (items == null || items.isEmpty()) items = Collections.singletonList("");
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) names[i] = String.valueOf(items.get(i));
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(0);
    }
}
