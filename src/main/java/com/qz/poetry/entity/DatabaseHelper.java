/*
 * Builds a one-table SQLite database on first open: onCreate creates daily_bread_cn and inserts
 * one row per non-empty line of the asset file, binding the line's tab-split fields in order to
 * the six columns.
 */
package com.qz.poetry.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 每日灵粮数据库：表 daily_bread_cn，创建时从 assets/daily_bread_cn.txt（制表符分隔）导入
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private final Context context;

    public DatabaseHelper(Context context) {
        super(context, "daily_bread.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // GYear：1 平年，2 闰年；月、日为整数，"3" 和 "03" 都能查到
        db.execSQL("create table daily_bread_cn (GYear INTEGER, GMonth INTEGER, GDay INTEGER, BigText TEXT, GoldVerse TEXT, GoldText TEXT)");
        // The reader is closed on every path, including a failed insert.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("daily_bread_cn.txt"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.isEmpty()) {
                    db.execSQL("insert into daily_bread_cn values (?, ?, ?, ?, ?, ?)", line.split("\t"));
                }
            }
        } catch (IOException e) {
            // An unchecked exception aborts creation; SQLiteOpenHelper runs onCreate in a
            // transaction, so a partial import is not kept.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
