/*
 * Converts between dp, sp and pixels, scales layout values, reads the screen size, measures text
 * width, and looks up the status bar height. dip2px and px2dip share a static DisplayMetrics and
 * density. These are read from the default display on first use and kept for the life of the
 * process. The other methods read the Resources metrics on every call.
 */
package com.qz.poetry.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 适配工具类
 */
public class  DimenUtils {
    /**
     * Filled on the first call and never refreshed, even when later calls pass other contexts.
     */
    private static DisplayMetrics displaysMetrics = null;
    /**
     * -1 means "not yet read"; real densities are positive.
     */
    private static float scale = -1;
    /**
     * Every width measured by getPxByTextLength is appended here.
     */
    private  static ArrayList<Object> nameWidthList ;

    /**
     * 获取屏幕像素密度
     *
     * @param context 上下文
     * @return DisplayMetrics
     */
    private static DisplayMetrics getDisplayMetrics(Context context) {
        // Filled once, from the context passed on the first call.
        if (displaysMetrics == null) {
            displaysMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(displaysMetrics);
        }
        return displaysMetrics;
    }



    /**
     * 像素-dp转换
     *
     * @param dpValue dp像素值
     * @return int
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncation rounds the result: 10.3 dp at density 2.0 gives 20.6 + 0.5
        // = 21.1, so 21 px.
        if (scale < 0) {
            if (displaysMetrics == null) {
                getDisplayMetrics(context);
            }
            scale = displaysMetrics.density;
        }
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 像素-dp转换
     *
     * @param context
     * @param pxValue
     * @return
     */
    public static int px2dip(Context context, float pxValue) {
        // Uses the same cached density: 21 px at density 2.0 gives 10.5 + 0.5 = 11.0, so 11 dp.
        if (scale < 0) {
            if (displaysMetrics == null) {
                getDisplayMetrics(context);
            }
            scale = displaysMetrics.density;
        }
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 像素-sp转换
     *
     * @param context
     * @param spValue
     * @return
     */
    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font size setting, so it is read fresh on every call
        // instead of cached.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
    public static int  getDisplayW(Context context){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        return displayMetrics.widthPixels;
    }
    public static int getDisplayH(Context context){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        int curScreenHeight = displayMetrics.heightPixels;
        return curScreenHeight;
    }
    /**
     * Each size and margin is divided by scale and truncated: a scale of 1.5 turns width 300 and x
     * 45 into 200 and 30.
     */
    public static RelativeLayout.LayoutParams getPosition(double scale,int width,int height,int x,int y){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getValues(width,scale), getValues(height,scale));
        layoutParams.leftMargin = getValues(x,scale);
        layoutParams.topMargin = getValues(y,scale);
        return layoutParams;
    }



    /**
     * Multiplies by density, then divides by scale: a value of 100 at density 3.0 with scale 2
     * gives 150.
     */
    public static int getLocation(int value,Context context,float scale){
        float density = getScreenDensity(context);
        int values = (int) (value * density / scale);
        return values;
    }
    /**
     * The cast truncates toward zero, so 7 with scale 2.0 gives 3.
     */
    public static int getValues(int value,double scale){
        return (int) (value / scale);
    }

    /**
     * 获取文字的像素长度
     *
     * @param textView
     * @param msg
     * @param startFrom 开始下标
     * @param endIndex  结束下标
     * @return int
     */
    public static int getPxByTextLength(TextView textView, String msg, int startFrom, int endIndex) {
        // Measures msg from startFrom up to, but not including, endIndex. The width is that of the
        // tight ink bounds, which is recorded in the list and returned.
        if (nameWidthList == null) {
            nameWidthList = new ArrayList<>();
        }
        Rect bounds = new Rect();
        TextPaint paint;
        paint = textView.getPaint();
        paint.getTextBounds(msg, startFrom, endIndex, bounds);
        int width = bounds.width();
        nameWidthList.add(width);
        return width;
    }

    public static int getStatusBarHeight(Context context){
        Resources resources = context.getResources();
        // Looks up the platform's "status_bar_height" dimension by name and returns it in whole
        // pixels.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }



}
