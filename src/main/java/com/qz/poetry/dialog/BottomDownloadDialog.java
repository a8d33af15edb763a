/*
 * Bottom sheet that shows one track's cover, name and album, with three action rows (collect,
 * download, share). Taps on the rows go to a listener the caller supplies. The constructor
 * inflates the layout and wires the clicks once. setInfo then fills the views and has to run
 * before the sheet is shown, or the content stays empty. The download label reads a
 * shared-preference flag keyed by the track id, so it shows whatever other code has stored there.
 */
package com.qz.poetry.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.qz.poetry.R;
import com.qz.poetry.api.model.MusicInfo;
import com.qz.poetry.utils.SharedPreUtils;

public class BottomDownloadDialog extends BottomSheetDialog implements View.OnClickListener {

    private static final String TAG = "BottomDownloadDialog";

    /**
     * Kept so setInfo can pass it to Glide.with, which ties image loading to this context.
     */
    private Context context;

    private ImageView cover;

    private TextView name, album, collection, download, share;

    private MusicInfo info;

    public interface DownLoadMenuClickListener {
        /**
         * 添加收藏回调
         */
        void onAdd();

        /**
         * 下载回调
         */
        void onDownload();

        /**
         * 分享回调
         */
        void onShare();
    }

    private DownLoadMenuClickListener listener;

    /**
     * The view lookups rely on setContentView having inflated the layout first, so that call must
     * stay ahead of them.
     */
    public BottomDownloadDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        setContentView(getLayout());
        cover = findViewById(R.id.iv_music_info);
        name = findViewById(R.id.tv_music_name);
        album = findViewById(R.id.tv_music_album);
        collection = findViewById(R.id.tv_collection);
        download = findViewById(R.id.tv_download);
        share = findViewById(R.id.tv_share);
        collection.setOnClickListener(this);
        download.setOnClickListener(this);
        share.setOnClickListener(this);
    }


    /**
     * Stores the track and binds it to the views; info must be non-null because its getters are
     * called without a check. A stored value of 1 under the id as a string (id 42 gives key "42")
     * shows "已下载". Any other value, or a missing key (default 0), shows "下载".
     */
    public void setInfo(MusicInfo info) {
        this.info = info;
        Glide.with(context)
                .load(info.getCover())
                .into(cover);
        name.setText(info.getName());
        album.setText(info.getAlbumName());
        if (SharedPreUtils.getInstance().getInt(String.valueOf(info.getId()), 0) == 1) {
            download.setText("已下载");
        } else {
            download.setText("下载");
        }
    }

    public void setListener(DownLoadMenuClickListener listener) {
        this.listener = listener;
    }

    private int getLayout() {
        return R.layout.dialog_bottom_share_download_layout;
    }

    /**
     * Taps that arrive before setListener are logged and dropped. Otherwise the view id picks the
     * callback, and any id outside the three rows does nothing.
     */
    @Override
    public void onClick(View v) {
        if (this.listener == null) {
            Log.e(TAG, "onClick: listener is null");
            return;
        }
        switch (v.getId()) {
            case R.id.tv_share:
                listener.onShare();
                break;
            case R.id.tv_download:
                listener.onDownload();
                break;
            case R.id.tv_collection:
                listener.onAdd();
                break;
        }
    }


}
