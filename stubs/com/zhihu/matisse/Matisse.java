// Stand-in for Matisse (not served here): picks images through the system's picker (ACTION_GET_CONTENT) and
// gives back the picked file's path; the options only Matisse's own gallery screen has are taken and ignored.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    /** Where picked content:// images are copied, so the caller gets a file path. */
    private static Context appContext;
    private final Activity activity;
    private String[] mimeTypes = {"image/*"};

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        appContext = activity.getApplicationContext();
        return new Matisse(activity);
    }

    /**
     * mediaTypeExclusive is ignored here, though Matisse uses it to keep images and videos from
     * being picked together.
     */
    public Matisse choose(Set<MimeType> types, boolean mediaTypeExclusive) {
        List<String> mimes = new ArrayList<>();
        for (MimeType t : types) mimes.add(t.mime);
        mimeTypes = mimes.toArray(new String[0]);
        return this;
    }

    public Matisse countable(boolean countable) {
        return this;
    }

    public Matisse capture(boolean enable) {
        return this;
    }

    public Matisse captureStrategy(CaptureStrategy strategy) {
        return this;
    }

    /** One item is picked: the system picker is not asked for several. */
    public Matisse maxSelectable(int max) {
        return this;
    }

    public Matisse thumbnailScale(float scale) {
        return this;
    }

    public Matisse restrictOrientation(int orientation) {
        return this;
    }

    public Matisse imageEngine(ImageEngine engine) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType("image/*").putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The picked image's path: a file:// result as is, a content:// one copied into the app's cache. */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        Uri uri = data.getData();
        if (uri == null) return paths;
        if ("file".equals(uri.getScheme())) {
            paths.add(uri.getPath());
            return paths;
        }
        // Matisse gives the picked file's own path; this gives a new cache copy for each pick.
        File copy = new File(appContext.getCacheDir(), "picked_" + System.currentTimeMillis());
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            paths.add(copy.getPath());
        } catch (IOException | NullPointerException e) {
            copy.delete();
        }
        return paths;
    }
}
