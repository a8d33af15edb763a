/*
 * Main player page: a disc view showing the queue's covers, plus collect and download icons.
 * setMusicInfoList copies the queue, builds the cover URL list for the disc view, and sets both
 * icons from the entry at mPlayIndex, so setmPlayIndex should be called first. Collect and
 * download clicks go to the listener set through setListener. Disc play and skip calls are
 * forwarded only while the disc view is bound. The host activity must implement
 * IPlayerViewCallBack, and that callback is passed on to the disc view. An EventBus download event
 * refreshes the download icon once a task reports 100 percent.
 */
package com.qz.poetry.player.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.arialyy.aria.core.download.DownloadTask;
import com.qz.poetry.BaseFragment;
import com.qz.poetry.R;
import com.qz.poetry.entity.PlayListInfo;
import com.qz.poetry.player.callback.IPlayerViewCallBack;
import com.qz.poetry.utils.SharedPreUtils;
import com.qz.poetry.utils.ToastUtil;
import com.qz.poetry.widget.PlayerDiscView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * File descripition: 播放器的界面的 Fragment
 */
public class PlayerViewFragment extends BaseFragment {
    @BindView(R.id.playerDiscView4)
    PlayerDiscView mPlayerDiscView;
    @BindView(R.id.playerCollection)
    ImageView mPlayerCollection;
    @BindView(R.id.playerDownland)
    ImageView playerDownland;
    private IPlayerViewCallBack mCallBack;

    /**
     * Kept here so covers set before the view exists can still reach the disc view in
     * onViewCreated.
     */
    private List<String> mImageUrlList = new ArrayList<>(); // 歌曲封面的 url 集合
    /**
     * Queue position that sets the collect and download icons; it is updated only by
     * setmPlayIndex.
     */
    private int mPlayIndex;
    List<PlayListInfo> list = new ArrayList<>();

    public interface MenuClickListener {
        void onCollection();

        void onDownLoad();
    }

    private MenuClickListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement IPlayerViewCallBack fails here with a ClassCastException.
        mCallBack = (IPlayerViewCallBack) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallBack = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i("PlayerViewFragment", "onViewCreated:");
        if (mPlayerDiscView != null) {
            Log.i("PlayerViewFragment", "setMusicInfoList:" + mImageUrlList.size());
            mPlayerDiscView.setDiscDataSize(mImageUrlList);
        }
    }

    public void startAnim() {
        if (mPlayerDiscView != null) {
            mPlayerDiscView.playAnimation();
        }
    }

    public void  pauseAnim() {
        if (mPlayerDiscView != null) {
            mPlayerDiscView.pauseAnimation();
        }
    }

    public void skipToNext() {
        if (mPlayerDiscView != null) {
            mPlayerDiscView.skipToNext();
        }
    }

    public void skipToLast() {
        if (mPlayerDiscView != null) {
            mPlayerDiscView.skipToLast();
        }
    }

    public void setPlayMusicInfo(int current) {
        if (mPlayerDiscView != null) {
            mPlayerDiscView.setPlayMusicInfo(current);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_player_view;
    }

    @Override
    protected void init(View rootView) {
        // mCallBack has been set in onAttach, and is handed on so the disc view can report
        // selection and tap events.
        mPlayerDiscView.setPlayDiscCallBack(mCallBack); // mCallBack 来自宿主 Activity
    }

    /**
     * playerDisc is bound too, but it lands in the default branch and does nothing.
     */
    @OnClick({R.id.playerCollection, R.id.playerDownland, R.id.playerDisc})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.playerCollection:
                if (listener != null) {
                    listener.onCollection();
                }
                break;
            case R.id.playerDownland:
                if (listener != null) {
                    listener.onDownLoad();
                }
                break;
            default:
                break;
        }
    }

    public void setListener(MenuClickListener listener) {
        this.listener = listener;
    }

    public void setmPlayIndex(int mPlayIndex) {
        this.mPlayIndex = mPlayIndex;
    }

    public void setMusicInfoList(List<PlayListInfo> playListInfos) {
        // A null list is ignored and leaves the previous queue in place.
        if (playListInfos == null) {
            return;
        }
        list.clear();
        list.addAll(playListInfos);
        this.mImageUrlList.clear();
        // Null entries are skipped for covers but kept in list, so with nulls present a cover's
        // index can differ from its queue index.
        for (PlayListInfo playListInfo : playListInfos) {
            if (playListInfo != null) {
                this.mImageUrlList.add(playListInfo.getCoverUrl());
            }
        }
        // An empty cover list is not sent, so the disc view keeps whatever it showed before.
        if (mPlayerDiscView != null && !mImageUrlList.isEmpty()) {
            mPlayerDiscView.setDiscDataSize(mImageUrlList);
        }
        // Only checked against the size; mPlayIndex is assumed not to be negative.
        if (mPlayIndex < playListInfos.size()) {
            setStar(playListInfos.get(mPlayIndex).getCollection());
        }
        if (list != null && mPlayIndex < list.size()) {
            // The download flag is stored in preferences under the song's media id, with 0 when
            // nothing is stored; 1 means downloaded.
            setDownloadStatus(SharedPreUtils.getInstance().getInt(list.get(mPlayIndex).getMediaId(), 0));
        }
    }

    /**
     * Only 1 counts as collected; any other value shows the default icon.
     */
    public void setStar(int isStar) {
        if (mPlayerCollection != null) {
            mPlayerCollection.setBackgroundResource(isStar == 1 ? R.mipmap.icon_player_collection_checked : R.mipmap.icon_player_collection_default);
        }
    }

    /**
     * Runs on the main thread so it can update views; it uses the queue entry at mPlayIndex.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downLoadTaskUpDate(DownloadTask task) {
        long len = task.getFileSize();
        // Integer percentage: for example, 512 of 1024 bytes gives 512*100/1024 = 50, and the icon
        // is refreshed only at exactly 100.
        int p = (int) (task.getCurrentProgress() * 100 / len);
        if (p == 100) {
            ToastUtil.showToast("下载完成！");
            setDownloadStatus(SharedPreUtils.getInstance().getInt(list.get(mPlayIndex).getMediaId(), 0));
        }
    }

    /**
     * 1 shows the downloaded icon; any other value shows the download-available icon.
     */
    public void setDownloadStatus(int isDownLoad) {
        if (playerDownland == null) {
            return;
        }
        if (isDownLoad == 1) {
            playerDownland.setBackgroundResource(R.mipmap.icon_player_down);
        } else {
            playerDownland.setBackgroundResource(R.mipmap.icon_player_downland);
        }
    }

    public void setStarVisibility(boolean visible) {
        mPlayerCollection.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
