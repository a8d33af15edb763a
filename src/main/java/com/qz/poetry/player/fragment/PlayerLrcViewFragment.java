/*
 * Shows lyrics for the current song, along with a volume bar that follows the music stream volume.
 * The host activity must implement IPlayLrcViewCallBack: dragging the lyrics to a time sends a
 * seek request, and a single tap asks to go back to the player view. The song is set through
 * setMusicInfo before init loads its lyrics, or through updateMusicInfo, which loads them at once.
 * The host keeps the lyrics in step by calling updateLrcTimeLine, and calls volumeUp or volumeDown
 * after changing the volume elsewhere.
 */
package com.qz.poetry.player.fragment;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.qz.poetry.BaseFragment;
import com.qz.poetry.R;
import com.qz.poetry.entity.PlayListInfo;
import com.qz.poetry.player.callback.IPlayLrcViewCallBack;
import com.qz.poetry.widget.lrcview.LrcView;

/**
 * File descripition: 播放器界面 切换到显示歌词的 Fragment
 */
public class PlayerLrcViewFragment extends BaseFragment {

    @BindView(R.id.volumeSeekBar)
    SeekBar mVolumeSeekBar;
    @BindView(R.id.lrcView)
    LrcView mLrcView;
    private AudioManager mAudioManager;
    private IPlayLrcViewCallBack mCallBack;
    private PlayListInfo mMusicInfoBean;

    /**
     * 得到回调接口
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement IPlayLrcViewCallBack fails here with a
        // ClassCastException.
        mCallBack = (IPlayLrcViewCallBack) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a detached fragment does not keep a reference to its activity.
        mCallBack = null;
    }

    @Override
    protected void init(View rootView) {
        // 设置是否可以拖动歌词，以及拖动 seekBar 到相应的位置
        mLrcView.setDraggable(true, new LrcView.OnPlayClickListener() {
            @Override
            public boolean onPlayClick(long time) {
                // The dragged time is cast from long to int before it is sent.
                mCallBack.seekToProgress((int) time);
                return true;
            }
        });
        // 设置监听歌词是否单击，若单击，则回到播放界面
        mLrcView.setOnViewSingleTapUpListener(() -> {
            if(mCallBack != null) {
                mCallBack.showPlayViewFragment();
            }
        });
        // Uses the song set earlier by setMusicInfo; with none set, the label shows that no lyrics
        // are available.
        loadLrc(mMusicInfoBean);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAudioManager = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
        if(mAudioManager != null) {
            // The bar's range matches the music stream's volume steps, so each progress value maps
            // to exactly one volume level.
            mVolumeSeekBar.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            mVolumeSeekBar.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
        // 设置监听 seekbar 拖动的监听
        mVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Flags of 0 change the volume without showing the system volume panel;
                // programmatic setProgress calls also come through here and simply write back the
                // same level.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * 加载歌词
     */
    private void loadLrc(PlayListInfo musicInfoBean) {
        if(musicInfoBean == null) {
            mLrcView.setLabel("暂无歌词");
            return;
        }
        if(TextUtils.isEmpty(musicInfoBean.getLrcPath())) {
            mLrcView.setLabel("暂无歌词");
            return;
        }
        // Spaces are removed from the whole path, so a path made only of spaces, such as "   ",
        // becomes empty and falls through to the label.
        String lrcPath = musicInfoBean.getLrcPath().replace(" ", "");
        if(!TextUtils.isEmpty(lrcPath)) {
            Log.i("TAG", "加载歌词成功");
            mLrcView.loadLrc(lrcPath);
        }else{
            mLrcView.setLabel("暂无歌词");
        }
    }

    public void setMusicInfo(PlayListInfo musicInfoBean) {
        this.mMusicInfoBean = musicInfoBean;
    }

    /**
     * Unlike setMusicInfo, this reloads the lyrics straight away, so it is meant for use once the
     * view exists.
     */
    public void updateMusicInfo(PlayListInfo musicInfoBean) {
        this.mMusicInfoBean = musicInfoBean;
        loadLrc(musicInfoBean);
    }

    /**
     * 更新时间线，更新歌词进度
     * @param currentTime
     */
    public void updateLrcTimeLine(int currentTime) {
        // Null until the views are bound, so early time updates are ignored.
        if(mLrcView != null) {
            mLrcView.updateTime(currentTime);
        }
    }

    /**
     * 音量增加，seekBar 自动变化
     */
    public void volumeUp() {
        Log.i("TAG", "音量增加");
        // Reads back the actual stream volume instead of adding a step, so the bar matches the
        // system level.
        mVolumeSeekBar.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * 音量减少，seekBar 自动变化
     */
    public void volumeDown() {
        Log.i("TAG", "音量减少");
        mVolumeSeekBar.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_player_lrc_view;
    }
}
