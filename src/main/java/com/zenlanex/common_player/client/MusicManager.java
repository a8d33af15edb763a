/*
 * A client-side singleton that binds to MusicService through a MediaBrowserCompat and, once
 * connected, builds a MediaControllerCompat from the session token. Commands go out through that
 * controller's transport controls and custom actions. Controller callbacks fan out to registered
 * OnAudioStatusChangeListener objects and update the cached play mode and track duration. init
 * must run first: it starts a 500 ms timer that reports extrapolated playback position, then opens
 * the connection. Until onConnected builds the controller, queries return null or false and
 * commands are silently dropped.
 */
package com.zenlanex.common_player.client;

import android.content.ComponentName;
import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zenlanex.common_player.client.bean.PlayerMusicInfo;
import com.zenlanex.common_player.service.MusicService;
import com.zenlanex.common_player.service.PlayModel;
import com.zenlanex.common_player.service.PlaybackManager;
import com.zenlanex.common_player.utils.MusicConvertUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MusicManager {

    private static final String TAG = MusicManager.class.getSimpleName();

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile MusicManager INSTANCE;

    private Timer mTimer;// 定时器
    private TimerTask mTask;// 定时任务
    /**
     * Duration in milliseconds of the current track, taken from METADATA_KEY_DURATION in
     * onMetadataChanged and sent as the second argument of every progress report; 0 until metadata
     * arrives.
     */
    private long maxTime;
    /**
     * Single receiver of the timer's progress reports; setting another one replaces it, and while
     * null the timer task only logs.
     */
    private SpeedOfProgressListener mListener;

    /**
     * Only stored and handed back by getRecordListener; nothing in this class calls it.
     */
    private OnSaveRecordListener mRecordListener;
    private Context mContext;
    /**
     * Created in init; mMediaController and mTransportControls are set in connectToSession and
     * cleared in disconnect, and their null checks gate every command.
     */
    private MediaBrowserCompat mMediaBrowser;
    private MediaControllerCompat mMediaController;
    private MediaControllerCompat.TransportControls mTransportControls;

    /**
     * Copy of the last list sent to the service, compared with List.equals (element by element, in
     * order) so an equal list is not sent again.
     */
    private List<?> mPlayList; //播放列表

    private List<OnAudioStatusChangeListener> mAudioChangeListeners = new ArrayList<>();

    /**
     * 播放模式 1:单曲循环 2:随机播放 3:列表循环
     */
    private int mPlayModel = PlayModel.MODE_LIST_LOOP;

    private MusicManager() {
    }

    public void setListener(SpeedOfProgressListener listener) {
        mListener = listener;
    }

    /**
     * Lazily creates the instance; the second null check inside the lock stops two threads that
     * both saw null from each creating one.
     */
    public static MusicManager getInstance(){
        if (INSTANCE == null){
            synchronized (MusicManager.class){
                if (INSTANCE == null) {
                    INSTANCE = new MusicManager();
                }
            }
        }
        return INSTANCE;
    }

    public void init(Context context){

        // The application context is kept, so the singleton does not hold on to whatever Activity
        // or Service called init.
        mContext = context.getApplicationContext();

        //获取播放进度 并且监听
        // A repeated init replaces the polling timer instead of adding another one.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // Runs on the Timer's own background thread, not the main thread, first immediately and
        // then every 500 ms.
        mTask = new TimerTask() {
            @Override
            public void run() {
                if (MusicManager.getInstance() != null) {
                    // Read once: disconnect may clear the controller on the main thread meanwhile.
                    PlaybackStateCompat state = MusicManager.getInstance().getPlaybackState();
                    if (state != null) {
                        // Only playing or buffering states produce a report; paused or stopped
                        // states send nothing, so a progress bar keeps its last value.
                        if (isPlaying()) {
                            if (mListener != null) {
                                Log.e("swtplayer", state.getPosition() + "");
                                // Extrapolates from the last reported position. Example: position
                                // 10000 ms stamped at elapsedRealtime 50000, now 50500, speed 1.0
                                // gives 10000 + 500 × 1.0 = 10500; at speed 2.0 it gives 11000.
                                // The cast drops fractional milliseconds.
                                long now = state.getPosition() + (long) ((SystemClock.elapsedRealtime() - state.getLastPositionUpdateTime()) * state.getPlaybackSpeed());
                                mListener.progress(now,maxTime);
                            }else {
                                Log.e(TAG, "listener is null");
                            }
                        }
                    }
                }
            }
        };
        // 每隔500毫秒绘制一次进度条
        mTimer.schedule(mTask, 0, 500);

        //判断合法
        if (!isValidPackage(mContext.getPackageName(), Binder.getCallingUid())) {
            // The check looks for this app's own package name among the packages registered for
            // Binder.getCallingUid(). On no match, init returns here with the timer already
            // running but no browser, so every connection-dependent method returns early.
            return;
        }

        //初始化
        if (!isConnected()){
            // A new browser is built only when none is connected. The result arrives later in
            // mConnectionCallback, not before connect returns.
            mMediaBrowser = new MediaBrowserCompat(mContext,
                    new ComponentName(mContext, MusicService.class),
                    mConnectionCallback,null);

            connect();
        }

    }

    /**
     * Does nothing before init has created a browser; any exception from the browser's connect is
     * logged rather than thrown.
     */
    public void connect(){
        if (mMediaBrowser == null) {
            return;
        }
        if (!mMediaBrowser.isConnected()) {
            try {
                mMediaBrowser.connect();
            } catch (Exception e) {
                Log.e(TAG,"connect failed : \n" + e.getMessage());
            }
        }
    }

    /**
     * The controller and its transport controls are cleared, so play and the other commands are
     * dropped until the next connection.
     */
    public void disconnect() {
        // The callback is unregistered before the controller is cleared, so no controller
        // notifications reach listeners after this. Listeners are not sent
        // onConnectStateChange(false) from here.
        try {
            if (mMediaController != null) {
                mMediaController.unregisterCallback(mMediaControllerCallback);
                mMediaController = null;
                mTransportControls = null;
            }
            if (mMediaBrowser.isConnected()) {
                mMediaBrowser.disconnect();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public boolean isConnected(){
        return mMediaBrowser != null && mMediaBrowser.isConnected();
    }

    /**
     * Called from onConnected with the browser's session token. The callback is registered before
     * the transport controls are read, and listeners are told about the connection last.
     */
    private void connectToSession(MediaSessionCompat.Token token) throws RemoteException {
        mMediaController = new MediaControllerCompat(mContext, token);
        mMediaController.registerCallback(mMediaControllerCallback);
        mTransportControls = mMediaController.getTransportControls();
        onPlaybackConnectStatus(true);
    }

    private void onPlaybackConnectStatus(boolean status) {
        try {
            // Every notify method loops inside one try block. An exception from one listener ends
            // delivery to the listeners after it; here and in onQueueChanged and onPlayModelChange
            // it is dropped without a log.
            for (OnAudioStatusChangeListener listener : mAudioChangeListeners) {
                listener.onConnectStateChange(status);
            }
        } catch (Exception e) { }
    }

    private void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
        try {
            for (OnAudioStatusChangeListener listener : mAudioChangeListeners) {
                listener.onPlaybackStateChanged(state);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onMetadataChanged(MediaMetadataCompat metadata) {
        try {
            for (OnAudioStatusChangeListener listener : mAudioChangeListeners) {
                listener.onMetadataChanged(metadata);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
        try {
            for (OnAudioStatusChangeListener listener : mAudioChangeListeners) {
                listener.onQueueChanged(queue);
            }
        } catch (Exception e) { }
    }

    private void onPlayModelChange() {
        try {
            for (OnAudioStatusChangeListener listener : mAudioChangeListeners) {
                listener.onPlayModelChanged(mPlayModel);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when there is no controller, which callers can tell apart from an empty queue;
     * hasPlayQueue reports false for both.
     */
    public List<MediaSessionCompat.QueueItem> getQueue(){
        if (mMediaController == null) return null;
        return mMediaController.getQueue();
    }

    public boolean hasPlayQueue(){
        List<MediaSessionCompat.QueueItem> queue = getQueue();
        return queue != null && !queue.isEmpty();
    }

    /**
     * A listener added after connection gets an immediate catch-up of connection state and cached
     * play mode. Adding the same listener twice stores two entries, so it is notified twice.
     */
    public void addOnAudioStatusListener(OnAudioStatusChangeListener listener) {
        mAudioChangeListeners.add(listener);
        if (mMediaController != null) {
            listener.onConnectStateChange(isConnected());
            listener.onPlayModelChanged(mPlayModel);
        }
    }

    public void addOnRecordListener(OnSaveRecordListener listener) {
        mRecordListener = listener;
    }

    public OnSaveRecordListener getRecordListener(){
        return mRecordListener;
    }

    /**
     * List.remove(Object) removes only the first matching entry.
     */
    public void removeAudioStateListener(OnAudioStatusChangeListener listener) {
        mAudioChangeListeners.remove(listener);
    }

    /**
     * Cached value, 3 (list loop) at start, changed only by onRepeatModeChanged and
     * onShuffleModeChanged, not by setPlayMode itself.
     */
    public int getPlayModel(){
        return mPlayModel;
    }

    public PlaybackStateCompat getPlaybackState() {
        if (mMediaController == null) return null;
        return mMediaController.getPlaybackState();
    }

    public MediaMetadataCompat getMediaMetadata(){
        if (mMediaController == null) return null;
        return mMediaController.getMetadata();
    }

    /**
     * An empty package name gives false; otherwise true only when callingPackage is one of the
     * packages the package manager lists for that uid.
     */
    private boolean isValidPackage(String callingPackage, int callingUid) {
        if (TextUtils.isEmpty(callingPackage)) {
            return false;
        }
        String[] availablePackage = mContext.getPackageManager().getPackagesForUid(callingUid);
        for (String packageName : availablePackage) {
            if (packageName.equals(callingPackage)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Buffering counts as playing, so the progress timer keeps reporting while the stream buffers.
     */
    public boolean isPlaying(){
        if (mMediaController == null) return false;
        PlaybackStateCompat state = mMediaController.getPlaybackState();
        if (state == null) return false;
        return state.getState() == PlaybackStateCompat.STATE_PLAYING
                || state.getState() == PlaybackStateCompat.STATE_BUFFERING;
    }

    /**
     * Both isPlaying and isPause are false for stopped, none, error, or no controller.
     */
    public boolean isPause(){
        if (mMediaController == null) return false;
        PlaybackStateCompat state = mMediaController.getPlaybackState();
        if (state == null) return false;
        return state.getState() == PlaybackStateCompat.STATE_PAUSED;
    }

    /**
     * Shuffle is sent as REPEAT_MODE_INVALID, which onRepeatModeChanged maps back to
     * MODE_PLAY_SHUFFLE. Any other value is ignored. mPlayModel changes only once the service
     * reports the new repeat mode back.
     */
    public void setPlayMode(int playMode){
        if (mTransportControls == null) return;
        switch (playMode){
            case PlayModel.MODE_PLAY_ONLY:
                mTransportControls.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ONE);
                Log.i(TAG,"setPlayMode 单曲循环");
                break;
            case PlayModel.MODE_PLAY_SHUFFLE:
                mTransportControls.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_INVALID);
                Log.i(TAG,"setPlayMode 随机播放");
                break;
            case PlayModel.MODE_LIST_LOOP:
                Log.i(TAG,"setPlayMode 列表循环");
                mTransportControls.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ALL);
                break;
        }
    }

    /**
     * Null when disconnected or when the session has no metadata yet.
     */
    public String getCurrentPlayMediaId() {
        if (mMediaController == null) return null;
        MediaMetadataCompat metadataCompat = mMediaController.getMetadata();
        if (metadataCompat == null) return null;
        return metadataCompat.getDescription().getMediaId();
    }

    /**
     * 设置播放列表
     * @param list 播放列表
     * @param index 开始播放的位置
     */
    public <T extends PlayerMusicInfo> void setMusicList(List<T> list, int index){
        // 没有数据 不用更新
        if (list == null || list.isEmpty()) return;
        // 无法控制音乐播放，不用更新
        if (mMediaController == null) return;

        //检查播放列表数据是否一致，不一致则更新
        if (!list.equals(mPlayList)){
            // A copy, so a caller that changes its list and passes it again is seen as changed.
            mPlayList = new ArrayList<>(list);
            // The list is converted to media metadata by MusicConvertUtil and sent with the start
            // index; index is not range-checked here. Passing an equal list again with a different
            // index sends nothing, so the new index has no effect.
            Bundle extras = new Bundle();
            extras.putParcelableArrayList(PlaybackManager.KEY_MUSIC_QUEUE, MusicConvertUtil.convertToMediaMetadataList(list));
            extras.putInt(PlaybackManager.KEY_MUSIC_QUEUE_PLAY_INDEX, index);
            mMediaController.getTransportControls().sendCustomAction(PlaybackManager.CUSTOM_ACTION_SETTING_PLAY_QUEUE,extras);
        }
    }

    /**
     * 添加下一首音乐
     * @param musicInfo 音乐数据 需要包含播放地址
     * @param <T> 音乐类型需要继承 PlayerMusicInfo
     *            {@link com.zenlanex.common_player.client.bean.PlayerMusicInfo}
     *            由第三方提供实现类
     */
    public <T extends PlayerMusicInfo> void addNextPlay(T musicInfo){
        if (musicInfo == null) return;
        if (mMediaController == null) return;
        if (mPlayList == null || mPlayList.isEmpty()) return;
        //TODO 需要进一步实现 服务端放
    }

    /**
     * 删除音乐播放内容
     * @param mediaId 需要删除的音乐id
     */
    public void deleteMusicInfo(String mediaId){
        if (TextUtils.isEmpty(mediaId)) return;
        if (mMediaController == null) return;

        // Only the service is asked to remove the item; the cached mPlayList is left as it is.
        Bundle extras = new Bundle();
        extras.putString(PlaybackManager.KEY_REMOVE_PLAY_MEDIA, mediaId);
        mMediaController.getTransportControls().sendCustomAction(PlaybackManager.CUSTOM_ACTION_MUSIC_REMOVE_MEDIA, extras);
    }

    /**
     * 播放当前音乐 确保在音乐播放列表中
     * @param musicInfo 音乐类型需要继承 PlayerMusicInfo
     *                  {@link com.zenlanex.common_player.client.bean.PlayerMusicInfo}
     *                  由第三方提供实现类
     */
    public void playMusic(PlayerMusicInfo musicInfo) {
        if (musicInfo == null) return;
        if (mMediaController == null) return;
        // Requires a list already cached by setMusicList, playMusicList or updatePlayList. Only
        // the media id is sent, and the service looks it up in its own queue.
        if (mPlayList == null || mPlayList.isEmpty()) return;

        Bundle extras = new Bundle();
        extras.putString(PlaybackManager.KEY_MUSIC_QUEUE_PLAY_MEDIA, musicInfo.getMediaId());
        mMediaController.getTransportControls().sendCustomAction(PlaybackManager.CUSTOM_ACTION_MUSIC_PLAY_START,extras);
    }

    /**
     * 播放音乐
     * @param list 需要播放的音乐列表
     * @param playIndex 需要播放的索引
     * @param <T> 同上
     */
    public <T extends PlayerMusicInfo> void playMusicList(List<T> list, int playIndex) {
        if (list == null || list.isEmpty()) return;
        if (mMediaController == null) return;

        // For an already cached list, playback goes straight to an id. Example: cached [a, b, c]
        // with playIndex 2 calls playFromMediaId with c's id. A playIndex outside the list throws
        // IndexOutOfBoundsException from list.get.
        if (list.equals(mPlayList)){
            mMediaController.getTransportControls().playFromMediaId(list.get(playIndex).getMediaId(), null);
        }else {
            mPlayList = new ArrayList<>(list);

            Bundle extras = new Bundle();
            extras.putParcelableArrayList(PlaybackManager.KEY_MUSIC_QUEUE, MusicConvertUtil.convertToMediaMetadataList(list));
            extras.putInt(PlaybackManager.KEY_MUSIC_QUEUE_PLAY_INDEX, playIndex);
            // A new list is sent whole, with the index, and cached as a copy before sending.
            mMediaController.getTransportControls().sendCustomAction(PlaybackManager.CUSTOM_ACTION_MUSIC_PLAY_QUEUE,extras);
        }
    }

    /**
     * 更新播放列表
     * 在没有播放任务的情况下，更新播放列表
     *
     * @param list 音乐列表
     * @param <T> 同上
     */
    public <T extends PlayerMusicInfo> void updatePlayList(List<T> list) {
        if (list == null || list.isEmpty()) return;
        if (mMediaController == null) return;

        if (!list.equals(mPlayList)) {
            mPlayList = new ArrayList<>(list);
            Bundle extras = new Bundle();
            extras.putParcelableArrayList(PlaybackManager.KEY_MUSIC_QUEUE, MusicConvertUtil.convertToMediaMetadataList(list));
            // Unlike setMusicList, no play index is sent with the queue.
            mMediaController.getTransportControls().sendCustomAction(PlaybackManager.CUSTOM_ACTION_MUSIC_UPDATE_QUEUE,extras);
        }
    }

    public void play() {
        // Transport commands are not queued: while disconnected each one is dropped.
        if (mTransportControls != null) {
            mTransportControls.play();
        }
    }

    public void pause() {
        if (mTransportControls != null) {
            mTransportControls.pause();
        }
    }

    public void stop() {
        if (mTransportControls != null) {
            mTransportControls.stop();
        }
    }

    public void skipToPrevious() {
        if (mTransportControls != null) {
            mTransportControls.skipToPrevious();
        }
    }

    public void skipToNext() {
        if (mTransportControls != null) {
            mTransportControls.skipToNext();
        }
    }

    public void seekTo(long position){
        if (mTransportControls != null) {
            // Position is in milliseconds, the unit TransportControls.seekTo takes.
            mTransportControls.seekTo(position);
        }
    }

    /**
     * Registered in connectToSession and unregistered in disconnect; it relays each session event
     * to the listener list.
     */
    private final MediaControllerCompat.Callback mMediaControllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
            super.onPlaybackStateChanged(state);
            // MusicManager.this is needed because this method's own name would otherwise shadow
            // the outer notify method.
            MusicManager.this.onPlaybackStateChanged(state);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            super.onMetadataChanged(metadata);
            MusicManager.this.onMetadataChanged(metadata);
            // maxTime is read after listeners have been notified, so during onMetadataChanged they
            // still see the previous duration. Cleared metadata (null) sets it back to 0.
            maxTime = metadata == null ? 0 : metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
            MusicManager.this.onQueueChanged(queue);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            super.onRepeatModeChanged(repeatMode);
            Log.e(TAG,"onRepeatModeChanged:" + repeatMode);
            // ALL maps to list loop, ONE to single-track loop, INVALID to shuffle. Other modes,
            // such as NONE or GROUP, leave mPlayModel unchanged, yet listeners are still notified
            // with the unchanged value.
            if (repeatMode == PlaybackStateCompat.REPEAT_MODE_ALL) {
                mPlayModel = PlayModel.MODE_LIST_LOOP;
            }else if (repeatMode == PlaybackStateCompat.REPEAT_MODE_ONE) {
                mPlayModel = PlayModel.MODE_PLAY_ONLY;
            }else if (repeatMode == PlaybackStateCompat.REPEAT_MODE_INVALID) {
                mPlayModel = PlayModel.MODE_PLAY_SHUFFLE;
            }
            onPlayModelChange();
        }

        @Override
        public void onShuffleModeChanged(int shuffleMode) {
            super.onShuffleModeChanged(shuffleMode);

            // Only SHUFFLE_MODE_ALL changes the model. Shuffle turning off leaves it as it is
            // until a repeat-mode change arrives.
            if (shuffleMode == PlaybackStateCompat.SHUFFLE_MODE_ALL) {
                mPlayModel = PlayModel.MODE_PLAY_SHUFFLE;
            }

            onPlayModelChange();
        }

        @Override
        public void onExtrasChanged(Bundle extras) {
            super.onExtrasChanged(extras);
        }
    };

    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    Log.d(TAG, "onConnected");
                    try {
                        // If building the controller fails, it stays null and every command keeps
                        // being dropped.
                        connectToSession(mMediaBrowser.getSessionToken());
                    } catch (Exception e) {
                        Log.e(TAG, "could not connect media controller");
                    }
                }

                @Override
                public void onConnectionFailed() {
                    // Only logged: there is no retry, and listeners get no onConnectStateChange
                    // call.
                    super.onConnectionFailed();
                    Log.i(TAG, "onConnectionFailed");
                }
            };

    /**
     * progress receives the position and the track duration, both in milliseconds. It is called on
     * the Timer thread, so UI work in an implementation must be posted to the main thread.
     */
    public interface SpeedOfProgressListener{
        void progress(long progress,long time);
    }
}
