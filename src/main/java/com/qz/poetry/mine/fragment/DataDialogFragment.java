/*
 * Shows a centered dialog card for today. LunarCalender supplies the Gregorian and lunar date
 * parts that fill the text views, and three tip texts are read from the daily_bread_cn table for
 * the current month and day. onCreateView sets up the window, wires the share and close buttons,
 * binds the fields and then fills them, and onStart sizes the window to the screen width.
 * convertViewToBitmap draws a view into a bitmap and passes it through getSmallBitmap.
 */
package com.qz.poetry.mine.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qz.poetry.R;
import com.qz.poetry.entity.DatabaseHelper;
import com.qz.poetry.mine.CalendarActivity;
import com.qz.poetry.utils.LunarCalender;

public class DataDialogFragment extends DialogFragment {

    @BindView(R.id.tv_year)
    TextView yearTextView;
    @BindView(R.id.tv_month)
    TextView monthTextView;
    @BindView(R.id.tv_emonth)
    TextView englishMonthTextView;
    @BindView(R.id.tv_day)
    TextView dayTextView;
    @BindView(R.id.tv_lunar_year)
    TextView lunarYearTextView;
    @BindView(R.id.tv_week)
    TextView weekTextView;
    @BindView(R.id.tv_lunar_day)
    TextView dayInfoTextView;
    @BindView(R.id.ll_content)
    LinearLayout content;
    @BindView(R.id.tv_tip1)
    TextView tip1TextView;
    @BindView(R.id.tv_tip2)
    TextView tip2TextView;
    @BindView(R.id.tv_tip3)
    TextView tip3TextView;
    @BindView(R.id.tv_share)
    TextView tv_share;
    @BindView(R.id.ll_bg)
    LinearLayout ll_bg;


    private static final String TAG = "DataDialogFragment";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Taps outside the card do not close it; the share and close buttons below both call
        // dismiss.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        getDialog().setCanceledOnTouchOutside(false);
        View parentView = inflater.inflate(R.layout.dialog_layout, container, false);

        View view =parentView.findViewById(R.id.tv_share);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // 点击分享，跳转到农历历法页面，弹出分享框
               Intent it = new Intent(getActivity(), CalendarActivity.class);
               it.putExtra("openshare", "share");
                startActivity(it);
            }
        });

        View close =parentView.findViewById(R.id.close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Binding must come before getData, which writes into the bound text views.
        ButterKnife.bind(this, parentView);
        getData();
        return parentView;
    }

    /**
     * Creates the dialog with an empty arguments bundle; nothing here reads arguments.
     */
    public static DataDialogFragment newInstance() {
        Bundle args = new Bundle();
        DataDialogFragment fragment = new DataDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog can be null when the fragment is not shown as a dialog. The width is the
        // screen width less 40 raw pixels, so a 1080-pixel screen gives 1040, and the height wraps
        // the content.
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width - 40, height);
        }
    }

    /**
     * Relies on getToday giving at least seven comma-separated fields and getLunarString giving at
     * least four. Fewer fields, or a non-numeric year, month or day, throw here without being
     * caught.
     */
    private void getData() {
        LunarCalender lunarCalender = new LunarCalender();
        String[] split = lunarCalender.getToday().split(",");
        String year = split[0];
        String month = split[1];
        String emonth = split[2];
        String day = split[3];
        String chineseWeekDay = split[4];
        String chineseDayInfo = split[5];
        String red = split[6];
        String[] lunarString = lunarCalender.getLunarString(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day)).split(",");
        String lunarYear = lunarString[0];
        String lunarMonth = lunarString[1];
        String lunarDay = lunarString[2];
        String lunarDayInfo = lunarString[3];
        // The lunar day reads as the month, then 大 when the fourth lunar field is "30" and 小
        // otherwise, then the day and 日; for example, month M, day D and "30" give M大D日.
        String lunarDayInfoStr = lunarMonth + (lunarDayInfo.equals("30") ? "大" : "小") + lunarDay + "日";
        String weekDayInfo = chineseWeekDay + " " + chineseDayInfo;
        // The query's GYear gets 2 for years divisible by 4 and 1 otherwise, not the year itself:
        // 2024 gives 2 and 2023 gives 1.
        int isRun = ((Integer.parseInt(year)) % 4 == 0) ? 2 : 1;
        // monthTextView shows the form returned by coverMonth, while the numeric month goes into
        // the query.
        String chineseMonth = lunarCalender.coverMonth(month);
        setData(year, isRun, chineseMonth, month, day, emonth, lunarDayInfoStr, weekDayInfo, lunarYear, red);
    }

    private void setData(String year, int isRun, String chineseMonth, String month, String day, String emonth, String chineseLunarDay, String weekDayInfo, String lunarYear, String red) {
        // Only the flag "1" recolors the nine text views and swaps the weekday and frame
        // backgrounds; any other value leaves the layout's defaults.
        if (red.equals("1")) {
            setTextColor(yearTextView);
            setTextColor(monthTextView);
            setTextColor(dayTextView);
            setTextColor(englishMonthTextView);
            setTextColor(lunarYearTextView);
            setTextColor(dayInfoTextView);
            setTextColor(tip1TextView);
            setTextColor(tip2TextView);
            setTextColor(tip3TextView);
            weekTextView.setBackgroundResource(R.mipmap.red_weekday22);
            content.setBackgroundResource(R.mipmap.red_frame);

        }
        yearTextView.setText(year);
        monthTextView.setText(chineseMonth);
        dayTextView.setText(day);
        englishMonthTextView.setText(emonth);
        lunarYearTextView.setText(lunarYear);
        weekTextView.setText(weekDayInfo);
        dayInfoTextView.setText(chineseLunarDay);
        // Any exception in the query, including a null column reaching replace, is logged and
        // leaves the tips with the layout's text or whatever was set before it.
        try {
            DatabaseHelper helper = new DatabaseHelper(getActivity());
            SQLiteDatabase db = helper.getReadableDatabase();
            String sql = "select * from daily_bread_cn WHERE GYear = ? and  GMonth = ? and GDay = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(isRun), month, day});
            if (db.isOpen()) {
                db.beginTransaction();
                int cursorCount = cursor.getCount();
                if (cursorCount > 0) {
                    cursor.moveToFirst();
                    // With several matching rows each one overwrites the tips, so the last row's
                    // texts remain; "#" in stored text becomes a line break.
                    while (!cursor.isAfterLast()) {
                        // GYear,GMonth,GDay,BigText,GoldVerse,GoldText
                        String gold = cursor.getString(cursor.getColumnIndex("GoldText"));
                        String verse = cursor.getString(cursor.getColumnIndex("GoldVerse"));
                        String content = cursor.getString(cursor.getColumnIndex("BigText"));
                        tip1TextView.setText(gold.replace("#", "\n"));
                        tip2TextView.setText(verse.replace("#", "\n"));
                        tip3TextView.setText(content.replace("#", "\n"));
                        cursor.moveToNext();
                    }

                }
            }
            cursor.close();
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    private void setTextColor(TextView view) {
        // This is the color used for every recolored view when the day is flagged red.
        view.setTextColor(Color.parseColor("#C6093B"));
    }

     /**
      * The bitmap matches the view's current pixel size, so the view must already be laid out; a
      * zero width or height makes createBitmap throw.
      */
     public Bitmap convertViewToBitmap(View view){
         Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
         Canvas canvas = new Canvas(bitmap);
         view.draw(canvas);
          return getSmallBitmap(bitmap);
     }
    public Bitmap getSmallBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int sizeScale = 1;
        int divideScale = 600;
        // Example: width 900 gives 900/600 = 1.5, which rounds to 2, so createScaledBitmap is
        // called with the bitmap's own width and height. Width 899 rounds to 1, and the bitmap is
        // returned as given.
        if (width > divideScale){
            sizeScale = Math.round(width / (divideScale*1.f));
            if (sizeScale > 1){
                return Bitmap.createScaledBitmap(bitmap,bitmap.getWidth(), bitmap.getHeight(),true);
            }
        }
        return bitmap;
    }
}
