/*
 * Drives the bottom playback bar, which shows the current track's cover, title, artist (or album
 * when the artist is empty), collection icon, play/pause icon and a circular progress ring. On
 * init it loads the stored play list from the database on an io thread and picks the entry that
 * matches the saved media id, or the one flagged as playing. If the player has no playback state
 * yet, it hands that list to the player. Player callbacks for state, metadata, queue and position
 * then refresh the bar. Queue changes are mapped through adapterList into PlayListInfo rows that
 * replace list and the stored table, and record callbacks write the play position back. The fields
 * list, adapterList and currentPlayInfo are shared by all these paths, and clicks open
 * PlayerActivity with list and the index of the playing entry.
 */
package com.qz.poetry.home.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qz.poetry.App;
import com.qz.poetry.BaseFragment;
import com.qz.poetry.R;
import com.qz.poetry.api.Constant;
import com.qz.poetry.api.model.MusicInfo;
import com.qz.poetry.api.result.CollectionResult;
import com.qz.poetry.entity.PlayListInfo;
import com.qz.poetry.greendao.gen.PlayListInfoDao;
import com.qz.poetry.player.MusicConverUtils;
import com.qz.poetry.player.PlayerActivity;
import com.qz.poetry.utils.SharedPreUtils;
import com.qz.poetry.utils.StringUtil;
import com.qz.poetry.utils.ToastUtil;
import com.qz.poetry.widget.CirclePercentView;
import com.zenlanex.common_player.client.MusicManager;
import com.zenlanex.common_player.client.OnAudioStatusChangeListener;
import com.zenlanex.common_player.client.OnSaveRecordListener;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerBarFragment extends BaseFragment {
    private static final String TAG = "PlayerBarFragment";
    /**
     * Message code that the position listener set in onStart posts, and the only one that mHandler
     * acts on.
     */
    private static final int UPDATE_PROGRESS = 2;

    @BindView(R.id.progress)
    CirclePercentView progressbar;
    @BindView(R.id.ivMusicPic)
    ImageView pic;
    @BindView(R.id.tv_name)
    TextView name;
    @BindView(R.id.tv_artist)
    TextView artistNameBar;
    @BindView(R.id.tv_collection_bar)
    TextView collectionBar;
    @BindView(R.id.iv_play)
    ImageView play;

    private PlayListInfo currentPlayInfo;
    /**
     * Music list set through setAdapterList or the EventBus handler setAdapterData; it is the
     * source for turning queue media ids into PlayListInfo rows.
     */
    List<MusicInfo> adapterList;

    /**
     * Set in setPlayerInfo by indexOf, so it is -1 when the entry is not in the list, and passed
     * to setMusicList.
     */
    private int currentIndex; // 音频所属播放队列中的位置
    /**
     * Play list the bar mirrors and stores: replaced by the database load or setList, refilled in
     * place by updateQueueChange, and sent to PlayerActivity.
     */
    private List<PlayListInfo> list;

    /**
     * Media id restored from preferences in init; while it is empty, setPlayer chooses the entry
     * by its isPlaying flag instead.
     */
    private String currentId = "";
    private ValueAnimator mProgressAnimator;
    RequestOptions requestOptions = new RequestOptions();
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if (msg.what == UPDATE_PROGRESS) {
                progressbar.setPercentage(msg.arg1);
            }
        }
    };

    private OnAudioStatusChangeListener onAudioStatusChangeListener;

    {
        // Registered in init and removed in onDestroy, so it outlives the view; view fields may be
        // null when callbacks arrive.
        onAudioStatusChangeListener = new OnAudioStatusChangeListener() {
            @Override
            public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
                // 根据播放器情况改变IMG
                updatePlayState(state);
                Log.e("swtplayer", state.getState() + "");

            }


            @Override
            public void onConnectStateChange(boolean isConnect) {
                // The stored list may be restored before the player connects: hand it over then.
                if (isConnect && currentPlayInfo != null) {
                    setPlayerInfo(list, currentPlayInfo);
                }
            }


            @Override
            public void onPlayModelChanged(int model) {

            }

            @Override
            public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
                updateQueueChange(queue);
            }

            @Override
            public void onMetadataChanged(MediaMetadataCompat metadataCompat) {
                Log.e("swtplayer", "onMetadataChanged");
                if (metadataCompat != null) {
                    // The view is null after unbind; the ring is reset before the new track's data
                    // is applied.
                    if (progressbar != null) {
                        progressbar.setPercentage(0);
                    }
                    updateMetadataState(metadataCompat);
                }
            }

        };
    }

    /**
     * Persists the position the player reports for a queue item; added to the player in onStart.
     */
    private OnSaveRecordListener mRecordSaveListener = (info, progress) -> {
        savePlayRecord(info.getDescription().getMediaId(), progress);
    };

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_bottom_player;
    }
    @Override
    protected void init(View v) {
        // Every cover load in this class applies these options, so all covers are cropped to a
        // circle.
        requestOptions.circleCrop();
        String mediaId = SharedPreUtils.getInstance().getString(Constant.MEDIA_ID, "");
        // A media id already in currentId wins; otherwise the stored one is used.
        if (currentId.equals("") && !mediaId.equals("")) {
            currentId = SharedPreUtils.getInstance().getString(Constant.MEDIA_ID, "");
        }
        adapterList = new ArrayList<>();
        list = new ArrayList<>();
        // Loads asynchronously, so list and the bar are filled only after the query returns on the
        // main thread.
        setPlayer();
        // Registered once for the fragment's life, so a queue that another screen plays still
        // reaches the bar and is stored; removed in onDestroy.
        MusicManager.getInstance().addOnAudioStatusListener(onAudioStatusChangeListener);
        // Same action as the click cases in onClick. With no flagged entry, playIndex stays 0;
        // with several, the last one found wins, e.g. entries 1 and 3 flagged give 3.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list != null && list.size() > 0){
                    Intent intent = new Intent(getContext(), PlayerActivity.class);
                    intent.putParcelableArrayListExtra("PlayListInfo", (ArrayList<? extends Parcelable>) list);
                    int playIndex = 0;
                    for (PlayListInfo playListInfo : list) {
                        if (playListInfo.getIsPlaying()){
                            playIndex = list.indexOf(playListInfo);
                        }
                    }
                    intent.putExtra("playIndex", playIndex);
                    // Always passes 0 as the play state.
                    intent.putExtra("playState", 0);
                    startActivity(intent);
                }else{
                    ToastUtil.showToast("当前没有播放的音频");
                }
            }
        });
    }


    /**
     * 播放界面 打开Activity 传参 List<PlayListInfo>
     *
     * @param list
     */
    public void setList(List<PlayListInfo> list) {
        this.list = list;
    }

    /**
     * 设置适配器数据 List<MusicInfo>
     *
     * @param listData
     */
    public void setAdapterList(List<MusicInfo> listData) {
        this.adapterList = listData;
    }

    /**
     * 设置当前播放信息
     *
     * @param currentPlayInfo
     */
    public void setCurrentPlayInfo(PlayListInfo currentPlayInfo) {
        this.currentPlayInfo = currentPlayInfo;
    }

    /**
     * 初始化播放器
     */
    private void setPlayer() {
        // Emits one list holding every stored row, then completes.
        Observable.<List<PlayListInfo>>create(e -> {
            List<PlayListInfo> list = App.getDaoSession().getPlayListInfoDao().queryBuilder().build().list();
            e.onNext(list);
            e.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe((List<PlayListInfo> list) -> {
                    // Overwrites whatever list init or setList put there.
                    this.list = list;
                    if (list.isEmpty()) {
                        Glide.with(this).load(R.mipmap.default_two).apply(requestOptions).into(pic);
                    } else {
                        // The loop does not break, so setPlayerInfo runs for each matching entry
                        // and the last match decides the bar.
                        for (PlayListInfo playListInfo :
                                list) {
                            if (!currentId.equals("")) {
                                if (currentId.equals(playListInfo.getMediaId())) {
                                    setPlayerInfo(list, playListInfo);
                                }
                            } else {
                                if (playListInfo.getIsPlaying()) {
                                    setPlayerInfo(list, playListInfo);
                                }
                            }
                        }
                    }
                }, throwable -> {
                    // Any query error leaves the bar with the default cover only.
                    Glide.with(this).load(R.mipmap.default_two).apply(requestOptions).into(pic);
                });
    }

    /**
     * 设置播放器启动状态的数据
     *
     * @param list
     * @param playListInfo
     */
    private void setPlayerInfo(List<PlayListInfo> list, PlayListInfo playListInfo) {
        currentIndex = list.indexOf(playListInfo);
        currentPlayInfo = playListInfo;
        Glide.with(this).load(playListInfo.getCoverUrl()).apply(requestOptions).into(pic);
        // Falls back to the album name when the artist is null or empty.
        artistNameBar.setText(playListInfo.getArtistName() != null && !playListInfo.getArtistName().equals("") ? playListInfo.getArtistName() : playListInfo.getAlbumName());
        name.setText(playListInfo.getName());
        collectionBar.setBackgroundResource(playListInfo.getCollection() == 1 ? R.mipmap.icon_player_collection_checked : R.mipmap.icon_player_collection_default);
        Log.e(TAG, "setPlayer: " + playListInfo.getPlayPosition());
        Log.e(TAG, "setPlayer: " + playListInfo.getTimeLen());
        long progress = 0;
        try {
            // Position times 100 over the converted length gives a percent; e.g. 90000 over 180000
            // gives 50. Any exception, such as a zero divisor, leaves the ring at 0.
            progress = playListInfo.getPlayPosition() * 100 / StringUtil.minuteToMillisecond(playListInfo.getTimeLen());
        } catch (Exception e) {

        }
        progressbar.setPercentage(progress);
        // Only hands the list over while the player has no playback state, so a queue already
        // loaded in the player is not replaced.
        if (MusicManager.getInstance().getPlaybackState() == null) {
            MusicManager.getInstance().setMusicList(this.list, currentIndex);
        }
        // A null state is ignored by updatePlayState, so icons stay as they are until the player
        // reports one.
        updatePlayState(MusicManager.getInstance().getPlaybackState());
    }

    /**
     * 更新bar状态
     *
     * @param state
     */
    private void updatePlayState(PlaybackStateCompat state) {
        if ( state == null) {
            return;
        }

        int playState = state.getState();
        // Only playing and paused states change the bar; buffering, stopped and other states leave
        // it as it is.
        if (playState == PlaybackStateCompat.STATE_PLAYING) {
            updatePlayingState(state);
        } else if (playState == PlaybackStateCompat.STATE_PAUSED) {
            if (play != null) {
                play.setBackgroundResource(R.mipmap.ic_bottom_play);
            }
            stopProgressAnim();
        }
    }

    /**
     * 关闭进度
     */
    private void stopProgressAnim() {
        // Clearing the field also makes a still-attached update listener return without touching
        // the ring.
        if (mProgressAnimator != null) {
            mProgressAnimator.cancel();
            mProgressAnimator.pause();
            mProgressAnimator = null;
        }
    }

    /**
     * 启动进度
     *
     * @param start
     * @param end
     * @param duration
     */
    private void startProgressAnim(int start, int end, long duration) {
        // A negative duration returns without touching the current animator; zero is accepted.
        if (duration < 0) return;
        mProgressAnimator = ValueAnimator.ofInt(start, end).setDuration(duration);
        mProgressAnimator.setInterpolator(new LinearInterpolator());
        if (mProgressAnimator.isPaused()) {
            mProgressAnimator.resume();
        }

        // Reads the animator through the field, so after stopProgressAnim sets it to null the
        // listener does nothing.
        mProgressAnimator.addUpdateListener(va -> {
            if (mProgressAnimator == null) {
                return;
            }
            int value = (int) mProgressAnimator.getAnimatedValue();
            Log.e("swt", "startProgressAnim: " + value + ";" + va.isRunning() + ";" + va.isStarted() + ";" + va.isPaused());

            progressbar.setPercentage(value);
        });
        mProgressAnimator.start();
    }

    /**
     * 正在播放状态
     *
     * @param state
     */
    private void updatePlayingState(PlaybackStateCompat state) {
        if (play != null) {
            play.setBackgroundResource(R.mipmap.ic_bottom_pause);
        }
        // The player's position, cast to int.
        int position = (int) state.getPosition();
        Log.e(TAG, "updatePlayingState: " + position);

        // Without a current track, only the icon changes and the ring keeps its value.
        if (currentPlayInfo == null) {
            return;
        }
        // Duration comes from the player's metadata; a zero duration shows 0. Example: position
        // 60000 with duration 240000 gives 25.
        long duration = MusicManager.getInstance().getMediaMetadata().getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
        long percent;
        if (duration != 0) {
            percent = ((position * 100) / duration);
        } else {
            percent = 0;
        }
        progressbar.setPercentage(percent);
    }


    /**
     * 更新播放内容
     *
     * @param metadata
     */
    private void updateMetadataState(MediaMetadataCompat metadata) {
        if (metadata == null) {
            return;
        }
        String mediaId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
        // Stored so the next init restores this track as currentId.
        SharedPreUtils.getInstance().putString(Constant.MEDIA_ID, mediaId);
        // If list is null, currentPlayInfo stays null and neither the bar nor the play state is
        // updated.
        currentPlayInfo = null;
        if (this.list == null) return;
        for (PlayListInfo playListInfo : this.list) {
            if (playListInfo.getMediaId().equals(mediaId)) {
                currentPlayInfo = playListInfo;
                break;
            }
        }

        // Fallback when the id is not in list: compares the id as an int with adapterList ids,
        // without breaking, so the last match wins; the converter gets that entry's index.
        if (currentPlayInfo == null && adapterList != null) {
            for (int i = 0; i < adapterList.size(); i++) {
                MusicInfo musicInfo = adapterList.get(i);
                if (musicInfo.getId() == Integer.parseInt(mediaId)) {
                    currentPlayInfo = MusicConverUtils.converMusicInfo(musicInfo, i);
                }
            }
        }


        if (currentPlayInfo != null) {
            Glide.with(this).load(currentPlayInfo.getCoverUrl()).apply(requestOptions).into(pic);
            artistNameBar.setText(currentPlayInfo.getArtistName() != null && !currentPlayInfo.getArtistName().equals("") ? currentPlayInfo.getArtistName() : currentPlayInfo.getAlbumName());
            name.setText(currentPlayInfo.getName());
            collectionBar.setBackgroundResource(currentPlayInfo.getCollection() == 1 ? R.mipmap.icon_player_collection_checked : R.mipmap.icon_player_collection_default);
        }
        // The ring is reset first, so a playing state applied next sets the real percent and a
        // paused one leaves 0.
        progressbar.setPercentage(0);
        updatePlayState(MusicManager.getInstance().getPlaybackState());
    }

    /**
     * 播放队列变化
     *
     * @param queue
     */
    public void updateQueueChange(List<MediaSessionCompat.QueueItem> queue) {
        // Ids with no match in adapterList are dropped. If none match, the old list is kept. The
        // table is rewritten from list either way.
        Log.e(TAG, "onQueueChanged:" + queue.size());
        List<PlayListInfo> listInfos = new ArrayList<>();
        for (int i = 0; i < queue.size(); i++) {
            MediaSessionCompat.QueueItem queueItem = queue.get(i);
            PlayListInfo playListInfo = getPlayListInfo(queueItem.getDescription().getMediaId());
            if (playListInfo != null) {
                listInfos.add(playListInfo);
            }
        }
        if (!listInfos.isEmpty()) {
            // Refills the same list object, so any other holder of it, such as a caller of
            // setList, sees the new contents.
            list.clear();
            list.addAll(listInfos);
        }
        savePlayList();
    }

    /**
     * 根据mediaId获取播放信息
     *
     * @param mediaId
     * @return
     */
    public PlayListInfo getPlayListInfo(String mediaId) {
        if(adapterList!=null){
            // Converts the whole adapterList on each call, so a queue of n items converts it n
            // times.
            List<PlayListInfo> list = MusicConverUtils.convertMusicInfoList(adapterList);
            for (PlayListInfo playListInfo : list) {
                if (playListInfo.getMediaId().equals(mediaId)) {
                    return playListInfo;
                }
            }
        }
        return null;
    }

    /**
     * 保存数据
     */
    private void savePlayList() {
        // Replaces the whole table with list, reading list when the io task runs rather than when
        // this is called.
        Observable.create(e -> {
            if (e.isDisposed()) return;
            App.getDaoSession().getPlayListInfoDao().deleteAll();
            App.getDaoSession().getPlayListInfoDao().insertInTx(list);
            e.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(e -> {
                }, throwable -> {
                    Log.e(TAG, "savePlayList: " + throwable.getMessage());
                });
    }

    /**
     * 缓存播放记录
     *
     * @param mediaId
     * @param timeStamp
     */
    @SuppressLint("CheckResult")
    private void savePlayRecord(String mediaId, long timeStamp) {
        List<PlayListInfo> records = new ArrayList<>(list);
        Observable.create(e -> {
            if (e.isDisposed()) return;
            // Every stored row in the list (a copy taken on the caller's thread) is reset to not
            // playing at position 0. Only the row matching mediaId is marked playing with the given
            // position.
            Iterator<PlayListInfo> iterator = records.iterator();
            while (iterator.hasNext()) {
                PlayListInfo playListInfo = iterator.next();
                // Each entry is looked up by media id; entries with no stored row are skipped, and
                // each found row is written separately.
                PlayListInfo stored = App.getDaoSession().getPlayListInfoDao().queryBuilder().where(PlayListInfoDao.Properties.MediaId.eq(playListInfo.getMediaId())).unique();
                if (stored != null) {
                    stored.setIsPlaying(false);
                    stored.setPlayPosition(0);
                    if (stored.getMediaId().equals(mediaId)) {
                        stored.setIsPlaying(true);
                        stored.setPlayPosition(timeStamp);
                    }
                    App.getDaoSession().getPlayListInfoDao().updateInTx(stored);
                }
            }
            e.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(e -> {
                }, throwable -> {
                    Log.e(TAG, "savePlayRecord: " + throwable.getMessage());
                });
    }

    public void onPreparePlay() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, and the position listener below replaces any earlier one.
        MusicManager.getInstance().init(getContext());
        MusicManager.getInstance().setListener((currentPosition, duration) -> {
            // Drops updates once the view is unbound or the fragment is detached.
            if (progressbar == null || getContext() == null) return;
            Message message = Message.obtain();
            message.what = UPDATE_PROGRESS;
            if (duration != 0) {
                // The long multiplication avoids int overflow; e.g. 45000 ms of 180000 ms gives
                // arg1 25.
                message.arg1 = (int) (currentPosition * 100L / duration);
            } else {
                message.arg1 = 0;
            }

            mHandler.sendMessage(message);
        });
        // Syncs the bar with whatever the player holds now, which also stores that media id.
        updateMetadataState(MusicManager.getInstance().getMediaMetadata());
        MusicManager.getInstance().addOnRecordListener(mRecordSaveListener);

    }

    @Override
    public void onResume() {
        super.onResume();

    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending progress messages so none reaches the progress view after it is released.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only cancels; the field keeps the animator.
        if (mProgressAnimator != null) {
            // 停止进度动画
            mProgressAnimator.cancel();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init.
        MusicManager.getInstance().removeAudioStateListener(onAudioStatusChangeListener);
        if (mProgressAnimator != null) {
            // 停止进度动画
            mProgressAnimator.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setAdapterData(List<MusicInfo> adapterList) {
        setAdapterList(adapterList);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCollectionStatus(CollectionResult data) {
        // Only a 200 result for the current track changes the icon. The list and database update
        // below runs for any code.
        if (data.getCode() == 200 && currentPlayInfo != null && String.valueOf(data.getId()).equals(currentPlayInfo.getMediaId())) {
            collectionBar.setBackgroundResource(data.getData() == 1 ? R.mipmap.icon_player_collection_checked : R.mipmap.icon_player_collection_default);
        }
        try {
            for (PlayListInfo playListInfo : list) {
                // Media ids are compared as ints. Any exception in either loop is caught below and
                // logged, which also skips the remaining updates.
                if (Integer.parseInt(playListInfo.getMediaId()) == data.getId()) {
                    int index = list.indexOf(playListInfo);
                    list.get(index).setCollection(data.getData());
                    if (playListInfo.getMediaId().equals(currentPlayInfo.getMediaId())) {
                        currentPlayInfo.setCollection(data.getData());
                    }
                    // Writes the list entry that matched.
                    App.getDaoSession().getPlayListInfoDao().insertOrReplaceInTx(list.get(index));
                }
            }
            // Keeps adapterList in step, so later conversions in getPlayListInfo carry the new
            // status.
            for (MusicInfo musicInfo : adapterList) {
                if (musicInfo.getId() == data.getId()) {
                    int index = adapterList.indexOf(musicInfo);
                    adapterList.get(index).setCollection(data.getData());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "setCollectionStatus: " + e.getLocalizedMessage());
        }
    }

    @OnClick({R.id.iv_play, R.id.playbar, R.id.tv_name, R.id.tv_artist, R.id.tv_collection_bar, R.id.fl_pic})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                // 调用播放/暂停 方法
                if (MusicManager.getInstance().isPlaying()) {
                    MusicManager.getInstance().pause();
                    play.setBackgroundResource(R.mipmap.ic_bottom_play);
                } else {
                    play.setBackgroundResource(R.mipmap.ic_bottom_pause);
                    MusicManager.getInstance().play();
                }
                break;
            case R.id.playbar:
            case R.id.tv_artist:
            case R.id.fl_pic:
            case R.id.tv_name:
            case R.id.tv_collection_bar:
                // Same behaviour as the root view click set in init.
                if (list != null && list.size() > 0) {
                    Intent intent = new Intent(getContext(), PlayerActivity.class);
                    intent.putParcelableArrayListExtra("PlayListInfo", (ArrayList<? extends Parcelable>) list);
                    int playIndex = 0;
                    for (PlayListInfo playListInfo : list) {
                        if (playListInfo.getIsPlaying()) {
                            playIndex = list.indexOf(playListInfo);
                        }
                    }
                    intent.putExtra("playIndex", playIndex);
                    intent.putExtra("playState", 0);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast("当前没有播放的音频");
                }
                break;
        }
    }


}
