/*
 * Shows today's Gregorian date and week from LunarCalender, the lunar date derived from it, and
 * the day's three texts from the daily_bread_cn table. It keeps the first two texts as the share
 * message. The share dialog opens on start when the intent's "openshare" extra is "share".
 */
package com.qz.poetry.mine;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.qz.poetry.BaseActivity;
import com.qz.poetry.R;
import com.qz.poetry.entity.DatabaseHelper;
import com.qz.poetry.utils.LunarCalender;
import com.qz.poetry.utils.ShareUtil;

/**
 * 圣经日历：今天的公历、农历和当日经文；extra "openshare"="share" 时打开分享框
 */
public class CalendarActivity extends BaseActivity {

    /**
     * Stays empty if no row matches today, so sharing then sends empty text.
     */
    private String mShareText = "";

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_layout;
    }

    @Override
    protected void init() {
        LunarCalender lunarCalender = new LunarCalender();
        // 年,月,英文月份,日,星期,节日,是否红字
        String[] today = lunarCalender.getToday().split(",");
        String[] lunar = lunarCalender.getLunarString(Integer.parseInt(today[0]), Integer.parseInt(today[1]), Integer.parseInt(today[3])).split(",");
        setText(R.id.tv_year, today[0]);
        setText(R.id.tv_month, lunarCalender.coverMonth(today[1]));
        setText(R.id.tv_emonth, today[2]);
        setText(R.id.tv_day, today[3]);
        setText(R.id.tv_week, today[4] + " " + today[5]);
        setText(R.id.tv_lunar_year, lunar[0]);
        // A lunar month whose fourth field is "30" gets 大 and any other gets 小.
        setText(R.id.tv_lunar_day, lunar[1] + ("30".equals(lunar[3]) ? "大" : "小") + lunar[2] + "日");
        // GYear is matched against this flag, not the year: 2 when the year divides by 4,
        // otherwise 1.
        int isRun = Integer.parseInt(today[0]) % 4 == 0 ? 2 : 1;
        SQLiteDatabase db = new DatabaseHelper(this).getReadableDatabase();
        try (Cursor cursor = db.rawQuery("select GoldText, GoldVerse, BigText from daily_bread_cn WHERE GYear = ? and GMonth = ? and GDay = ?",
                new String[]{String.valueOf(isRun), today[1], today[3]})) {
            if (cursor.moveToFirst()) {
                // '#' marks line breaks: it is shown as a newline here and dropped from the share
                // text.
                setText(R.id.tv_tip1, cursor.getString(0).replace("#", "\n"));
                setText(R.id.tv_tip2, cursor.getString(1).replace("#", "\n"));
                setText(R.id.tv_tip3, cursor.getString(2).replace("#", "\n"));
                mShareText = cursor.getString(0).replace("#", "") + "\n" + cursor.getString(1).replace("#", "");
            }
        }
        db.close();
        findViewById(R.id.tv_share).setOnClickListener(v -> share());
        findViewById(R.id.close).setOnClickListener(v -> finish());
        // Placed after the query so the share text is already set.
        if ("share".equals(getIntent().getStringExtra("openshare"))) {
            share();
        }
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    private void share() {
        ShareUtil.share(this, "", "", getString(R.string.app_name), mShareText);
    }
}
