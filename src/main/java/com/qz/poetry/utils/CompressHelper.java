/*
 * Shrinks an image file in two decodes. A bounds-only decode reads its size, and a power-of-two
 * sample size is chosen so the longer side is at most 720 pixels. The downsampled bitmap is then
 * written as a quality-80 JPEG into the app cache dir. On a decode or write failure the input file
 * is returned unchanged.
 */
package com.qz.poetry.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：按比例缩小到最长边不超过 MAX_SIZE，再以 JPEG 保存到缓存目录
 */
public class CompressHelper {

    private static final int MAX_SIZE = 720;
    private static final int QUALITY = 80;

    private final File mCacheDir;

    private CompressHelper(Context context) {
        mCacheDir = context.getCacheDir();
    }

    public static CompressHelper getDefault(Context context) {
        return new CompressHelper(context.getApplicationContext());
    }

    /**
     * 压缩失败时返回原文件
     */
    public File compressToFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        // Doubles the sample until the longer side divided by it is at most 720. For 3000x2000
        // this tries 3000, 1500, 750, then 375 and stops at sample 8. If the bounds decode failed,
        // outWidth and outHeight are -1 and the sample stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) {
            sample *= 2;
        }
        // The same Options object is reused, so inJustDecodeBounds must be reset or the second
        // decode would also return no pixels.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        // A timestamped name gives each call its own file in the cache dir;
        // AppCacheUtils.clearAllCache also removes these files.
        File out = new File(mCacheDir, "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
            return out;
        } catch (IOException e) {
            return file;
        }
    }
}
