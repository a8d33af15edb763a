/*
 * Turns media session commands into calls on a Playback engine and a MusicQueue, and reports the
 * engine's events back to the hosting service. Transport controls and custom actions arrive
 * through the inner MediaSessionCallback, which changes the queue and then calls
 * handlePlayRequest, handlePauseRequest or handleStopRequest. The engine answers through the
 * PlaybackCallback methods: completion advances the queue according to mPlayMode, and state
 * changes rebuild a PlaybackStateCompat for PlaybackServiceCallback and pass the current position
 * to the client's record listener. mPlayingMediaId and mPlayMode are the shared state that decides
 * whether a play request resumes or reloads, and how the queue moves on.
 */
package com.zenlanex.common_player.service;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zenlanex.common_player.client.MusicManager;
import com.zenlanex.common_player.client.OnSaveRecordListener;
import com.zenlanex.common_player.service.callback.Playback;
import com.zenlanex.common_player.service.callback.PlaybackServiceCallback;

import java.util.ArrayList;

/**
 * Receives the engine's events itself, and hands out its own MediaSessionCompat.Callback through
 * getMediaSessionCallback.
 */
public class PlaybackManager implements Playback.PlaybackCallback {


    /**
     * Custom action names, compared with equals in onCustomAction, so a client must send exactly
     * these strings.
     */
    public static final String CUSTOM_ACTION_MUSIC_UPDATE_QUEUE = "com.zenlanex.common_player.music.MUSIC_QUEUE_UPDATE";
    public static final String CUSTOM_ACTION_MUSIC_PLAY_QUEUE = "com.zenlanex.common_player.music.MUSIC_QUEUE_PLAY";
    public static final String CUSTOM_ACTION_MUSIC_PLAY_START = "com.zenlanex.common_player.music.MUSIC_PLAY_START";
    public static final String CUSTOM_ACTION_MUSIC_REMOVE_MEDIA = "com.zenlanex.common_player.music.REMOVE_MEDIA";
    public static final String CUSTOM_ACTION_MUSIC_QUEUE_RESET = "com.zenlanex.common_player.music.MUSIC_QUEUE_RESET";
    public static final String CUSTOM_ACTION_SETTING_PLAY_QUEUE = "com.zenlanex.common_player.music.MUSIC_SETTING_PLAY";
    public static final String CUSTOM_ACTION_MUSIC_ADD_NEXT = "com.zenlanex.common_player.music.MUSIC_ADD_NEXT";
    //播放的音频id
    private String mPlayingMediaId = "";
    /**
     * Keys for the Bundle extras that travel with the custom actions; the private handlers read
     * the queue, title, index and media id from them.
     */
    public static final String KEY_MUSIC_QUEUE = "com.zenlanex.common_player.music.KEY_MUSIC_QUEUE";
    public static final String KEY_MUSIC_QUEUE_TITLE = "com.zenlanex.common_player.music.KEY_MUSIC_QUEUE_TITLE";
    public static final String KEY_MUSIC_QUEUE_PLAY_INDEX = "com.zenlanex.common_player.music.KEY_MUSIC_QUEUE_PLAY_INDEX";
    public static final String KEY_MUSIC_QUEUE_PLAY_MEDIA = "com.zenlanex.common_player.music.KEY_MUSIC_QUEUE_PLAY_MEDIA";
    public static final String KEY_REMOVE_PLAY_MEDIA = "com.zenlanex.common_player.music.KEY_REMOVE_PLAY_MEDIA";

    //播放模式: 1 单曲循环, 2 随机播放, 3 列表循环
    private int mPlayMode = PlayModel.MODE_LIST_LOOP;

    private PlaybackServiceCallback mServiceCallback;
    private MediaSessionCallback mMediaSessionCallback;
    private Playback mMusicPlayback;
    private MusicQueue mMusicQueue;

    /**
     * Registers this object as the engine's callback, so completion, state, error and prepare
     * events all return to this class.
     */
    public PlaybackManager(PlaybackServiceCallback serviceCallback, MusicQueue musicQueue, Playback playback) {
        this.mServiceCallback = serviceCallback;
        mMusicQueue = musicQueue;
        mMediaSessionCallback = new MediaSessionCallback();
        mMusicPlayback = playback;
        mMusicPlayback.setCallback(this);
    }

    /**
     * Takes the queue's current item; when it is the same id as the last one handled, resumes or
     * reloads it depending on engine state, otherwise loads its source fresh. With no current item
     * nothing happens, and onPlaybackStart is not sent either.
     */
    public void handlePlayRequest() {

        Log.i("TAG555", "handlePlayRequest:" + mMusicPlayback.getState());

        //获取要播放的音频资源
        MediaSessionCompat.QueueItem currentQueueItem = mMusicQueue.getCurrentQueueItem();

        if (currentQueueItem != null) {
            //开始播放
            mServiceCallback.onPlaybackStart();

            // Recorded in mPlayingMediaId after the branch below, so the next request can tell a
            // resume from a track change.
            String mediaId = currentQueueItem.getDescription().getMediaId();
            Log.i("TAG", "播放音频id:" + mediaId);
            //播放音频
            if (mPlayingMediaId.equals(mediaId)) {
                Log.i("TAG555", "mMusicPlayback.getState():" + mMusicPlayback.getState());

                // A PLAYING engine is left alone. For example, with "a" last handled and "a"
                // current, PAUSED calls start() to continue from the paused position, while
                // STOPPED or NONE calls play() to reload the source.
                if (mMusicPlayback.getState() != PlaybackStateCompat.STATE_PLAYING) {
                    //当音频不是播放状态
                    //暂停状态
                    if (mMusicPlayback.getState() == PlaybackStateCompat.STATE_PAUSED) {
                        //开始播放
                        mMusicPlayback.start();
                    } else {  //Stop|None
                        //播放音频
                        mMusicPlayback.play(mMusicQueue.getMusicSource(mediaId));
                    }
                }
            } else {
                //播放音频
                mMusicPlayback.play(mMusicQueue.getMusicSource(mediaId));
            }
            //更新状态

            mPlayingMediaId = currentQueueItem.getDescription().getMediaId();
        }


    }

    /**
     * Any other state, such as stopped or none, makes this a no-op.
     */
    public void handlePauseRequest() {
        // A track still buffering is paused too, so it does not start once prepared.
        if (mMusicPlayback.isPlaying() || mMusicPlayback.getState() == PlaybackStateCompat.STATE_BUFFERING) {
            mMusicPlayback.pause();
        }
    }

    /**
     * mPlayingMediaId is not cleared, so a later play request for the same id finds the engine
     * stopped and reloads its source. A non-null error is reported as STATE_ERROR.
     */
    public void handleStopRequest(String error) {
        mMusicPlayback.stop(true);
        //通知mediaSession session inactive
        mServiceCallback.onPlaybackStop();
        //回调播放状态(有错误信息时为错误状态)
        this.callbackServicePlaybackState(error);
    }


    //播放音频
    private void playMusicInfo(Bundle bundle) {
        // A null bundle makes every custom action a no-op.
        if (bundle == null) {
            return;
        }
        // Set before any read so the parcelled media objects inside the Bundle unparcel with the
        // support library's class loader.
        bundle.setClassLoader(MediaDescriptionCompat.class.getClassLoader());
        //获取播放歌曲
        String playMediaId = bundle.getString(KEY_MUSIC_QUEUE_PLAY_MEDIA, "");
        // An absent or empty media id leaves the queue and playback untouched.
        if (!TextUtils.isEmpty(playMediaId)) {
            //设置当前播放项
            mMusicQueue.setCurrentQueueItem(playMediaId);
            //播放
            handlePlayRequest();
        }

    }

    //移除指定音频(有可能是正在播放的音频,也有可能不是)
    private void removeMusicInfo(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        bundle.setClassLoader(MediaDescriptionCompat.class.getClassLoader());
        String removeMediaId = bundle.getString(KEY_REMOVE_PLAY_MEDIA, "");
        if (!TextUtils.isEmpty(removeMediaId)) {
            // With no current metadata the method returns before removing, so the given id stays
            // in the queue.
            if (mMusicQueue.getCurrentMetadata() == null) {
                return;
            }
            // Read before removal, so the comparison below uses the item that was current when the
            // request arrived.
            String currentMediaId = mMusicQueue.getCurrentMetadata().getDescription().getMediaId();
            //移除不需要播放的音频
            mMusicQueue.removeMusicInfoByMediaId(removeMediaId);
            //是同一个音频
            if (removeMediaId.equals(currentMediaId)) {
                // Called with offset 0 after the removal, and the item at the resulting position
                // is then played. Its id differs from the removed one still held in
                // mPlayingMediaId, so it is loaded fresh.
                mMusicQueue.skipQueuePosition(0);
                //播放
                handlePlayRequest();
            }
        }
    }

    //播放列表
    private void playMusicQueue(Bundle bundle) {
        // Replaces the queue and starts playing straight away. A missing index arrives as -1 and
        // is passed through as is.
        if (bundle == null) {
            return;
        }

        bundle.setClassLoader(MediaDescriptionCompat.class.getClassLoader());
        //取出需要播放的列表
        ArrayList<MediaMetadataCompat> queue =
                bundle.getParcelableArrayList(KEY_MUSIC_QUEUE);
        if (queue == null) {
            return;
        }
        //队列名字
        String queueTitle =
                bundle.getString(KEY_MUSIC_QUEUE_TITLE, "new queue");
        //播放索引
        int playIndex = bundle.getInt(KEY_MUSIC_QUEUE_PLAY_INDEX, -1);
        //    setNewQueue(Bundle)添加到队列
        mMusicQueue.setNewMediaMetaDatas(queueTitle, queue, playIndex,mPlayMode);
        //播放
        handlePlayRequest();
    }

    /**
     * Does the same as playMusicQueue but does not start playback.
     */
    private void setMusicQueue(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        bundle.setClassLoader(MediaDescriptionCompat.class.getClassLoader());
        //取出需要播放的列表
        ArrayList<MediaMetadataCompat> queue =
                bundle.getParcelableArrayList(KEY_MUSIC_QUEUE);
        //播放索引
        int playIndex = bundle.getInt(KEY_MUSIC_QUEUE_PLAY_INDEX, -1);

        String queueTitle =
                bundle.getString(KEY_MUSIC_QUEUE_TITLE, "new queue");
        // Title and index are read before this check, so with a null queue those reads are simply
        // dropped.
        if (queue == null) {
            return;
        }
        Log.i("TAG", "setMusicQueue");

        mMusicQueue.setNewMediaMetaDatas(queueTitle, queue, playIndex, mPlayMode);
    }


    //更新队列信息
    private void updateMusicQueue(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        bundle.setClassLoader(MediaDescriptionCompat.class.getClassLoader());
        //取出需要播放的列表
        ArrayList<MediaMetadataCompat> queue =
                bundle.getParcelableArrayList(KEY_MUSIC_QUEUE);
        if (queue == null) {
            return;
        }
        String queueTitle = bundle.getString(KEY_MUSIC_QUEUE_TITLE, "new queue");

        //获取当前队列要播放的索引
        int currentPlayMediaIndex = mMusicQueue.getCurrentIndex();
        // Passes the queue's existing index instead of one from the Bundle, so the new list keeps
        // the current position. The Bundle's play index is ignored.
        mMusicQueue.setNewMediaMetaDatas(queueTitle, queue, currentPlayMediaIndex, mPlayMode);
    }

    //重置播放列表
    public void handleResetPlayerQueue(Bundle bundle) {
        //通知mediaSession session inactive
        //停止播放
        handleStopRequest("队列重置");
        //更新队列列表
        if (bundle == null) {
            // Playback has already been stopped above and reported as an error state with the
            // reset message, so even a null bundle leaves the player stopped. The new queue is
            // loaded without playing.
            return;
        }
        bundle.setClassLoader(MediaDescriptionCompat.class.getClassLoader());
        //取出播放的列表
        ArrayList<MediaMetadataCompat> queue =
                bundle.getParcelableArrayList(KEY_MUSIC_QUEUE);
        if (queue == null) {
            return;
        }
        //队列名字
        String queueTitle =
                bundle.getString(KEY_MUSIC_QUEUE_TITLE, "new queue");

        //播放列表索引
        int playIndex = bundle.getInt(KEY_MUSIC_QUEUE_PLAY_INDEX, -1);

        //    setNewQueue(Bundle)添加到队列
        mMusicQueue.setNewMediaMetaDatas(queueTitle, queue, playIndex, mPlayMode);

    }


    //获取播放控制器
    public Playback getPlayback() {
        // Gives callers the same engine that sends its events back to this class.
        return mMusicPlayback;
    }

    //获取mediaSession回调
    public MediaSessionCompat.Callback getMediaSessionCallback() {
        // The hosting service registers this on its MediaSessionCompat; without it no transport
        // control or custom action reaches this class.
        return mMediaSessionCallback;
    }

    /**
     * Saves the record first, while the engine still holds the finished track's position. Shuffle
     * and list loop both step forward one item, and single-track mode replays in place. Any other
     * mode value stops after the track.
     */
    @Override
    public void onCompletion() {

        //保存播放记录
        callbackClient2SavePlayRecord();

        //判断播放模式
        if (mPlayMode == PlayModel.MODE_PLAY_SHUFFLE || mPlayMode == PlayModel.MODE_LIST_LOOP) {
            // Both modes step by +1; any difference in what comes next lies in the queue's order,
            // set by setShuffleMusicSource or setLoopMusicSource.
            mMusicQueue.skipQueuePosition(1);
            //播放下一首
            handlePlayRequest();
        } else if (mPlayMode == PlayModel.MODE_PLAY_ONLY) {
            //单曲循环
            mMusicPlayback.seekTo(0);
            // Single-track repeat restarts the engine directly, so onPlaybackStart and the
            // handlePlayRequest branches are skipped.
            mMusicPlayback.start();
        }


    }

    //播放器状态回调
    @Override
    public void onPlaybackStatusChanged(int state) {
        //回调播放状态
        callbackServicePlaybackState(null);
        //播放、暂停、停止时回调保存播放记录
        if (state == PlaybackStateCompat.STATE_PLAYING
                || state == PlaybackStateCompat.STATE_PAUSED
                || state == PlaybackStateCompat.STATE_STOPPED) {
            // Every state change is reported to the service, but a record is saved only on
            // playing, paused and stopped; buffering and the rest are not saved.
            callbackClient2SavePlayRecord();
        }
    }

    //播放错误回调
    @Override
    public void onError(String error) {
        // A non-null message makes callbackServicePlaybackState publish STATE_ERROR, whatever the
        // engine reports.
        callbackServicePlaybackState(error);
        //保存播放记录
        callbackClient2SavePlayRecord();

    }



    //音频准备成功回调(返回时长)
    @Override
    public void onMusicPrepare(long duration) {
        // A copy of the current metadata is built with the duration added and put back into the
        // queue. With no current item the duration is dropped.
        MediaMetadataCompat oldMediaMetadataCompat = mMusicQueue.getCurrentMetadata();
        if (oldMediaMetadataCompat != null) {
            Log.i("TAG3", "onMusicPrepare:" + duration);
            //设置音频时长
            MediaMetadataCompat newMediaMetadataCompat = new MediaMetadataCompat.Builder(oldMediaMetadataCompat)
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
                    .build();
            //更新当前音频信息
            mMusicQueue.changeCurrentMetadata(newMediaMetadataCompat);

        }
    }

    //回调保存播放记录
    public void callbackClient2SavePlayRecord() {

        // No record is saved unless the engine exists and reports itself connected, since the
        // position is read from it.
        if (mMusicPlayback == null || !mMusicPlayback.isConnected()) {
            return;
        }
        MediaMetadataCompat mediaMetadataCompat =
                mMusicQueue.getCurrentMetadata();
        if (mediaMetadataCompat == null) {
            return;
        }
        //播放的进度
        long pos = mMusicPlayback.getCurrentStreamPosition();
        // The listener comes from the client-side MusicManager singleton; when none is set the
        // record is dropped.
        OnSaveRecordListener recordListener = MusicManager.getInstance().getRecordListener();
        if (recordListener != null) {
            recordListener.onSaveRecord(mediaMetadataCompat, pos);
        }
    }

    //回调MediaSession状态信息
    public void callbackServicePlaybackState(String error) {
        // Stays unknown unless the engine is connected, so a disconnected engine publishes no
        // position.
        long position = PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN;

        if (mMusicPlayback != null && mMusicPlayback.isConnected()) {
            //当前播放进度
            position = mMusicPlayback.getCurrentStreamPosition();
        }
        //判断播放状态
        int state = mMusicPlayback.getState();
        //更新MediaSession状态信息
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder()
                .setActions(getAvailableActions());
        //错误信息
        if (error != null) {
            // An error replaces the engine's state, so the session sees STATE_ERROR with this
            // message.
            builder.setErrorMessage(error);
            //一定是STATE_ERROR
            state = PlaybackStateCompat.STATE_ERROR;
        }
        //播放状态
        builder.setState(state, position, mMusicPlayback.getSpeed(), SystemClock.elapsedRealtime());

        // Set the activeQueueItemId.
        MediaSessionCompat.QueueItem item = mMusicQueue.getCurrentQueueItem();
        // Lets session controllers highlight the queue entry now playing; with no current item the
        // id stays unset.
        if (item != null) {
            builder.setActiveQueueItemId(item.getQueueId());
        }


        // Built fresh on each call with the current actions, state, position, speed and
        // elapsed-realtime timestamp.
        mServiceCallback.onPlaybackStateUpdated(builder.build());

        // Checked after the error override, so an error state never asks for the notification. For
        // example, an engine PLAYING with error "x" publishes STATE_ERROR and no notification
        // request.
        if (state == PlaybackStateCompat.STATE_PLAYING ||
                state == PlaybackStateCompat.STATE_PAUSED) {
            // 开启前台通知服务
            // 播放和暂停状态都使用该通知更新状态
            mServiceCallback.onNotificationRequired();
        }

    }

    /**
     * Builds the bit mask of transport actions advertised in each published state.
     */
    private long getAvailableActions() {
        long actions =
                PlaybackStateCompat.ACTION_PLAY_PAUSE
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                        | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                        | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
                        | PlaybackStateCompat.ACTION_PREPARE
                        | PlaybackStateCompat.ACTION_PLAY;

        // ACTION_PAUSE is added only while the engine reports playing; all other advertised
        // actions are always set.
        return mMusicPlayback.isPlaying() ?
                actions | PlaybackStateCompat.ACTION_PAUSE :
                actions;
    }

    /**
     * 当手机操作或者外设需要播放,暂停,停止时调用
     **/
    private class MediaSessionCallback extends MediaSessionCompat.Callback {

        //外部播放请求
        @Override
        public void onPlay() {
            // Goes through the same path as internal requests, so a paused track resumes rather
            // than reloading.
            handlePlayRequest();
        }

        /**
         * The queue's boolean result decides: an id it does not accept leaves the current item and
         * playback unchanged.
         */
        @Override
        public void onSkipToQueueItem(long id) {
            //设置当前播放项
            if (mMusicQueue.setCurrentQueueItem(id)) {
                handlePlayRequest();
            }
        }

        @Override
        public void onSeekTo(long pos) {
            // The long is cast to int, so positions above Integer.MAX_VALUE milliseconds, about
            // 24.8 days, wrap around.
            mMusicPlayback.seekTo((int) pos);
        }

        //外部播放指定音频请求
        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            // The track plays only when the queue accepts the media id; otherwise the request does
            // nothing.
            if (mMusicQueue.setCurrentQueueItem(mediaId)) {
                handlePlayRequest();
            }
        }

        @Override
        public void onPause() {
            //暂停播放
            handlePauseRequest();
        }

        /**
         * A null error publishes the engine's own state instead of STATE_ERROR.
         */
        @Override
        public void onStop() {
            //停止播放
            handleStopRequest(null);
        }

        /**
         * Steps +1 whatever mPlayMode is, including single-track mode, which only affects
         * automatic completion.
         */
        @Override
        public void onSkipToNext() {
            //QueueID + 1
            mMusicQueue.skipQueuePosition(1);
            //播放下一首
            handlePlayRequest();
        }

        /**
         * Steps -1 before reloading, and likewise ignores the play mode.
         */
        @Override
        public void onSkipToPrevious() {
            //QueueID - 1
            mMusicQueue.skipQueuePosition(-1);
            //播放上一首
            handlePlayRequest();
        }

        //自定义action
        @Override
        public void onCustomAction(@NonNull String action, Bundle extras) {
            //更新音频列表
            if (CUSTOM_ACTION_MUSIC_UPDATE_QUEUE.equals(action)) {
                //更新音频列表(不会播放)
                updateMusicQueue(extras);
                //播放列表
            } else if (CUSTOM_ACTION_MUSIC_PLAY_QUEUE.equals(action)) {
                //设置音频列表(播放指定音频)
                playMusicQueue(extras);
                //重置音频列表(停止当前音频播放,初始化新音频,但不播放)
            } else if (CUSTOM_ACTION_MUSIC_QUEUE_RESET.equals(action)) {
                // Stops first and then loads the Bundle's queue without playing; see
                // handleResetPlayerQueue.
                handleResetPlayerQueue(extras);
            } else if (CUSTOM_ACTION_SETTING_PLAY_QUEUE.equals(action)) {
                //更新播放列表(不会播放)
                setMusicQueue(extras);
            } else if (CUSTOM_ACTION_MUSIC_PLAY_START.equals(action)) {
                // Needs the KEY_MUSIC_QUEUE_PLAY_MEDIA extra; an action string matching none of
                // these branches is ignored.
                playMusicInfo(extras);
            } else if (CUSTOM_ACTION_MUSIC_REMOVE_MEDIA.equals(action)) {
                removeMusicInfo(extras);
            }
        }


        @Override
        public void onSetShuffleMode(int shuffleMode) {
            Log.i("TAG", "PlayBackManager onSetShuffleMode:" + shuffleMode);
            // Only SHUFFLE_MODE_ALL is acted on; other values leave mPlayMode and the notification
            // as they are. The queue order is not reshuffled here.
            if (shuffleMode == PlaybackStateCompat.SHUFFLE_MODE_ALL) {
                //随机播放
                mPlayMode = PlayModel.MODE_PLAY_SHUFFLE;
                //应用到通知Notification
                mServiceCallback.onShuffleModeChange(shuffleMode);
            }
        }

        @Override
        public void onSetRepeatMode(int repeatMode) {
            // The service is told about every repeat value, even ones matching none of the
            // branches below, such as REPEAT_MODE_NONE.
            Log.i("TAG", "onSetRepeatMode:" + repeatMode);
            // Both loop modes call setLoopMusicSource on the queue, and only mPlayMode tells them
            // apart at completion.
            if (repeatMode == PlaybackStateCompat.REPEAT_MODE_ALL) {
                //全部循环
                mPlayMode = PlayModel.MODE_LIST_LOOP;
                mMusicQueue.setLoopMusicSource();
            } else if (repeatMode == PlaybackStateCompat.REPEAT_MODE_ONE) {
                //单曲循环
                mPlayMode = PlayModel.MODE_PLAY_ONLY;
                mMusicQueue.setLoopMusicSource();
            } else if (repeatMode == PlaybackStateCompat.REPEAT_MODE_INVALID) {
                //repeat mode 为 invalid 时切换为随机播放
                // Shuffling an already shuffled queue again would overwrite the saved list order.
                boolean wasShuffle = mPlayMode == PlayModel.MODE_PLAY_SHUFFLE;
                // Checked before overwriting, so a repeated INVALID request does not shuffle the
                // queue a second time.
                mPlayMode = PlayModel.MODE_PLAY_SHUFFLE;
                // Reshuffles only when entering shuffle while a track is playing or paused. For
                // example, going from list loop while stopped changes mPlayMode but leaves the
                // queue order as it is.
                if (!wasShuffle && (mMusicPlayback.getState() == PlaybackStateCompat.STATE_PLAYING || mMusicPlayback.getState() == PlaybackStateCompat.STATE_PAUSED)) {
                    mMusicQueue.setShuffleMusicSource();
                }

            }
            //应用到通知Notification
            mServiceCallback.onRepeatModeChange(repeatMode);
        }


    }
}
