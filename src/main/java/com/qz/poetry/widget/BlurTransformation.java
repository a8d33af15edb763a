/*
 * Glide bitmap transformation that blurs cheaply. It scales the source down by a factor of 8, then
 * runs a box blur of the given radius along the rows and then the columns of the small bitmap. The
 * small bitmap is returned as is, without using outWidth or outHeight. equals, hashCode and
 * updateDiskCacheKey depend only on radius, so Glide treats instances with the same radius as one
 * transformation when caching.
 */
package com.qz.poetry.widget;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide 高斯模糊（缩小后做盒式模糊）
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.qz.poetry.widget.BlurTransformation";
    private static final int SAMPLING = 8;

    private final int radius;

    public BlurTransformation(Context context, int radius) {
        // The radius is at least 1, so each average spans up to three or more pixels wherever the
        // line is long enough.
        this.radius = Math.max(1, radius);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A 1000x600 source becomes 125x75. Math.max keeps sources smaller than 8 pixels at least
        // 1x1.
        int width = Math.max(1, toTransform.getWidth() / SAMPLING);
        int height = Math.max(1, toTransform.getHeight() / SAMPLING);
        // copy gives a mutable ARGB_8888 bitmap, which setPixels needs.
        Bitmap bitmap = Bitmap.createScaledBitmap(toTransform, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // 横向、纵向各做一次盒式模糊
        blur(pixels, width, height, 1, width);
        // For columns, the length is the height, one pixel step is a whole row (width), and
        // successive columns start 1 apart, so the same routine walks vertically over the
        // row-blurred pixels.
        blur(pixels, height, width, width, 1);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private void blur(int[] pixels, int length, int lines, int step, int lineStep) {
        // Each line is copied out first, so the averages read the line's values from before this
        // pass and not pixels already overwritten.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < length; i++) {
                line[i] = pixels[base + i * step];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clamped at the ends rather than padded, so edge pixels average
                // fewer neighbours. With radius 2, pixel 0 averages pixels 0 to 2 (n = 3), while
                // interior pixels use n = 5.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = line[k];
                    // The unsigned shift keeps alpha in 0-255. A signed shift would sign-extend
                    // and give negative alpha for opaque pixels.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Integer division truncates each channel average. The result is written back
                // through the same index mapping it was read from.
                pixels[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }
}
