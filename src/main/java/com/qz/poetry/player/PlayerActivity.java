/*
 * Runs the full-screen music player: it passes the play list from its launching Intent to the
 * MusicManager client, then mirrors the player's callbacks into the screen. Player callbacks are
 * packed into Messages and handled on the main thread by a Handler that holds the activity only
 * weakly; the handler updates the seek bar, the play/pause and mode icons, the titles, a blurred
 * background and two swappable fragments (a disc pager and a lyrics view). A ValueAnimator moves
 * the seek bar and lyrics between playback state updates. The play list is a synchronized list
 * shared by the main thread and io-thread database writes (play record, list order, song details),
 * each run through RxJava and disposed with the activity's lifecycle. Callbacks can only arrive
 * after init has built the list and registered the listeners.
 */
package com.qz.poetry.player;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qz.poetry.App;
import com.qz.poetry.BaseActivity;
import com.qz.poetry.R;
import com.qz.poetry.api.Constant;
import com.qz.poetry.api.model.MusicDetails;
import com.qz.poetry.api.model.MusicInfo;
import com.qz.poetry.api.result.CollectionResult;
import com.qz.poetry.dialog.PlayListDialog;
import com.qz.poetry.entity.Music;
import com.qz.poetry.entity.PlayListInfo;
import com.qz.poetry.greendao.gen.MusicDao;
import com.qz.poetry.greendao.gen.PlayListInfoDao;
import com.qz.poetry.mine.LoginActivity;
import com.qz.poetry.player.callback.IPlayLrcViewCallBack;
import com.qz.poetry.player.callback.IPlayerViewCallBack;
import com.qz.poetry.player.contract.PlayerContract;
import com.qz.poetry.player.fragment.PlayerLrcViewFragment;
import com.qz.poetry.player.fragment.PlayerViewFragment;
import com.qz.poetry.player.presenter.PlayerPresenter;
import com.qz.poetry.services.DownloadService;
import com.qz.poetry.utils.CommonUtils;
import com.qz.poetry.utils.SharedPreUtils;
import com.qz.poetry.utils.ToastUtil;
import com.qz.poetry.widget.BlurTransformation;
import com.zenlanex.common_player.client.MusicManager;
import com.zenlanex.common_player.client.OnAudioStatusChangeListener;
import com.zenlanex.common_player.client.OnSaveRecordListener;
import com.zenlanex.common_player.service.PlayModel;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The PermissionsDispatcher processor generates PlayerActivityPermissionsDispatcher from this
 * annotation; onDownLoad and onRequestPermissionsResult route the storage permission flow through
 * that class.
 */
@RuntimePermissions
public class PlayerActivity extends BaseActivity implements IPlayerViewCallBack, IPlayLrcViewCallBack, PlayerContract.View, PlayerViewFragment.MenuClickListener {
    public static final String TAG = PlayerActivity.class.getSimpleName();
    /**
     * Fragment tags are checked through the FragmentManager as well as isAdded, so a fragment
     * already attached under its tag is shown instead of being added to the container a second
     * time.
     */
    public static final String PLAYER_FRAGMENT_TAG = "PLAYER_FRAGMENT_TAG";
    public static final String LRC_FRAGMENT_TAG = "LRC_FRAGMENT_TAG";
    private static final String TAG2 = "PlayerActivity222";
    @BindView(R.id.fragment)
    FrameLayout mFragment;
    @BindView(R.id.ivPlayModel)
    ImageView ivPlayModel;
    @BindView(R.id.ivPlayOrPause)
    ImageView ivPlayOrPause;
    @BindView(R.id.ivBackground)
    ImageView ivBackground;
    @BindView(R.id.tvSongName)
    TextView tvSongName;
    @BindView(R.id.tvAuthorName)
    TextView tvAuthorName;
    @BindView(R.id.musicSeekBar)
    SeekBar musicSeekBar;
    @BindView(R.id.tvCurrentTime)
    TextView tvCurrentTime;
    @BindView(R.id.tvTotalTime)
    TextView tvTotalTime;
    /**
     * Fetches song details and sends collection requests; the answers come back through onSuccess
     * and onCollection(CollectionResult).
     */
    private PlayerPresenter mPresenter;
    /**
     * Taken from the Intent. onPreparePlay treats -1 as "start this list from scratch" and 0 as
     * "reattach to what the player is already doing"; it ignores any other value.
     */
    private int mPlayState;
    /**
     * Null when the Intent carries no list; otherwise wrapped in a synchronized list whose own
     * monitor is the lock used by the io-thread writers and the queue refill.
     */
    private List<PlayListInfo> mPlayInfoList;
    /**
     * The list entry whose media id matches the latest metadata; only updateMetadataState assigns
     * it, and an equals check against it tells a real track switch from a repeated metadata event.
     */
    private PlayListInfo mSelectMusicInfo;
    /**
     * Starts as the Intent's index (-1 if absent) and then follows the page reported by
     * onMusicInfoChange, so collection and download act on the page being shown, not necessarily
     * on the track playing.
     */
    private int mPlayIndex;
    /**
     * At most one animator runs: startProgressAnim cancels the previous one before creating a new
     * one, and stopProgressAnim cancels it and clears the field.
     */
    private ValueAnimator mProgressAnimator;
    private PlayerViewFragment mPlayerViewFragment;
    private PlayerLrcViewFragment mPlayerLrcViewFragment;
    /**
     * True while the user drags the thumb; the animator's update listener cancels itself while
     * this holds, so it never moves the thumb under the finger.
     */
    private boolean mIsTracking = false;
    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mIsTracking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mIsTracking = false;
            // A seek is sent only when the finger lifts, so a drag causes one seek instead of one
            // per progress step; onProgressChanged deliberately does nothing.
            seekToProgress(seekBar.getProgress());
        }
    };
    /**
     * Values for Message.what, posted by mMusicListener and dispatched in MyHandler.handleMessage.
     */
    public static final int PLAY_PREPARE_PLAY = 1;
    public static final int PLAY_STATE_CHANGE = 2;
    public static final int PLAY_METADATA_CHANGE = 3;
    public static final int PLAY_MODEL_CHANGE = 4;
    public static final int PLAY_MUSIC = 5;
    public static final int PLAY_QUEUE_CHANGE = 6;

    /**
     * Linear search that returns the first entry with the given media id, or null when none
     * matches; updateQueueChange uses it to map queue items back to local entries.
     */
    public PlayListInfo getPlayListInfo(String id) {
        for (PlayListInfo playListInfo : mPlayInfoList) {
            if (playListInfo.getMediaId().equals(id)) {
                return playListInfo;
            }
        }
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    protected void init() {

        // The presenter is built before the player client, whose listeners can call back into the
        // presenter's results.
        mPresenter = new PlayerPresenter(this, this);
        // Playback does not start here: it starts in onPreparePlay, reached when the status
        // listener reports a connection.
        MusicManager.getInstance().init(this);
        MusicManager.getInstance().addOnAudioStatusListener(mMusicListener);
        MusicManager.getInstance().addOnRecordListener(mRecordSaveListener);
        musicSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
        mPlayInfoList = getIntent().getParcelableArrayListExtra("PlayListInfo");
        if (mPlayInfoList != null) {
            // Iterating a synchronized list still needs manual locking on the list itself, which
            // is why the other methods synchronize on this wrapper rather than on the activity.
            mPlayInfoList = Collections.synchronizedList(mPlayInfoList);
            Log.e(TAG, "init: " + mPlayInfoList.size());
        }
        // -1 defaults mean "no index given" and "fresh start"; showStorage later treats an index
        // of -1 as 0.
        mPlayIndex = getIntent().getIntExtra("playIndex", -1);
        mPlayState = getIntent().getIntExtra("playState", -1);
        // The disc pager is the first view shown; the lyrics view is only created on a single tap.
        showPlayerViewFragment();
    }

    @SuppressLint("CheckResult")
    private void savePlayRecord(String mediaId, long playPosition) {
        Log.e("swteadadsdsads", "保存播放信息。id为" + mediaId);
        App.setCurrentPlayMediaId(mediaId);
        // The isDisposed check skips the work if AutoDispose already disposed the chain because
        // the activity reached the end of its lifecycle scope.
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            if (emitter.isDisposed()) {
                return;
            }
            // Iterated under the list's own lock, as a queue change refills it on the main thread.
            synchronized (mPlayInfoList) {
                for (PlayListInfo playListInfo : mPlayInfoList) {
                    if (playListInfo.getMediaId().equals(mediaId)) {
                        playListInfo.setIsPlaying(true);
                        playListInfo.setPlayPosition(playPosition);
                    } else {
                        playListInfo.setIsPlaying(false);
                        playListInfo.setPlayPosition(0);
                    }
                    // Each row is written in its own updateInTx call, so a failure partway leaves
                    // earlier rows updated and later ones untouched.
                    App.getDaoSession().getPlayListInfoDao().updateInTx(playListInfo);
                }
            }

            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(o -> {

                }, e -> Log.e(TAG, "savePlayRecord: " + e.getMessage()));

    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    /**
     * Each callback only packs its argument into a Message. All view work happens in MyHandler,
     * which was created on the main thread and so runs there.
     */
    private OnAudioStatusChangeListener mMusicListener = new OnAudioStatusChangeListener() {
        @Override
        public void onConnectStateChange(boolean isConnected) {
            if (isConnected) {
                Log.i(TAG, "onConnectStateChange:");
                myHandler.sendEmptyMessage(PLAY_PREPARE_PLAY);// 连接成功
            }
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            Log.i(TAG, "onPlaybackStateChanged:");
            // A null state, null metadata or empty queue is dropped here, so MyHandler can cast
            // and use msg.obj without null checks; the metadata case dereferences it immediately.
            if (state == null) {
                return;
            }
            Message message = Message.obtain();
            message.what = PLAY_STATE_CHANGE;
            message.obj = state;
            myHandler.sendMessage(message);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            if (metadata == null) {
                return;
            }
            Log.i(TAG, "onMetadataChanged:");
            Message message = Message.obtain();
            message.what = PLAY_METADATA_CHANGE;
            message.obj = metadata;
            myHandler.sendMessage(message);
        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
            // An empty queue never reaches updateQueueChange from here, so the local list is never
            // cleared by an empty queue event.
            if (queue == null || queue.isEmpty()) {
                return;
            }
            Message message = Message.obtain();
            message.what = PLAY_QUEUE_CHANGE;
            message.obj = queue;
            myHandler.sendMessage(message);
        }

        @Override
        public void onPlayModelChanged(int playMode) {
            Log.i(TAG, "onPlayModelChanged:" + playMode);
            Message message = Message.obtain();
            message.what = PLAY_MODEL_CHANGE;
            // The mode is an int, so it travels in arg1 and no object is attached.
            message.arg1 = playMode;
            myHandler.sendMessage(message);
        }
    };


    /**
     * The player calls this with the current metadata and position whenever it wants a record
     * saved; it holds a single record listener, which onDestroy only clears if it is still this
     * one.
     */
    private OnSaveRecordListener mRecordSaveListener = (metadata, position) -> {
        savePlayRecord(metadata.getDescription().getMediaId(), position);
    };

    @SuppressLint("CheckResult")
    private void savePlayList() {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            if (emitter.isDisposed()) {
                return;
            }
            Log.i(TAG, "savePlayList:" + mPlayInfoList.toString());
            synchronized (mPlayInfoList) {
                App.getDaoSession().getPlayListInfoDao().deleteAll();
                App.getDaoSession().getPlayListInfoDao().insertInTx(mPlayInfoList);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(o -> {

                }, e -> Log.e(TAG, "savePlayList: " + e.getMessage()));

    }

    private boolean isResumed;
    /**
     * Static, with only a weak reference to the activity, so queued messages cannot keep a
     * destroyed activity alive; a message handled after the activity was collected is discarded.
     */
    private static class MyHandler extends Handler {
        private WeakReference<PlayerActivity> mWeakReference;

        MyHandler(PlayerActivity playerActivity) {
            mWeakReference = new WeakReference<>(playerActivity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            final PlayerActivity playerActivity = mWeakReference.get();
            if (playerActivity == null) {
                return;
            }
            switch (msg.what) {
                case PLAY_PREPARE_PLAY:
                    playerActivity.onPreparePlay();
                    break;
                case PLAY_STATE_CHANGE:
                    playerActivity.updatePlayState((PlaybackStateCompat) msg.obj);
                    break;
                case PLAY_METADATA_CHANGE:
                    MediaMetadataCompat metadata = (MediaMetadataCompat) msg.obj;
                    // The media id is saved to preferences under Constant.MEDIA_ID on every
                    // metadata change, before the UI is refreshed.
                    SharedPreUtils.getInstance().putString(Constant.MEDIA_ID, metadata.getDescription().getMediaId());
                    playerActivity.updateMetadataState(metadata);
                    break;
                case PLAY_QUEUE_CHANGE:
                    playerActivity.updateQueueChange((List<MediaSessionCompat.QueueItem>) msg.obj);
                    break;
                case PLAY_MODEL_CHANGE:
                    playerActivity.updatePlayMode(msg.arg1);
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Built during field initialisation, that is on the main thread that constructs the activity,
     * so its Looper is the main one.
     */
    private MyHandler myHandler = new MyHandler(this);

    // 当准备就绪
    public void onPreparePlay() {
        if (mPlayInfoList == null || !MusicManager.getInstance().isConnected()) {
            return;
        }
        if (mPlayState == -1) {// activity启动，第一次播放。
            MusicManager.getInstance().stop();
            if (mPlayInfoList != null) {
                int mode = SharedPreUtils.getInstance().getInt("PlayModel", PlayModel.MODE_LIST_LOOP);
                MusicManager.getInstance().setPlayMode(mode);
            }
            MusicManager.getInstance().playMusicList(mPlayInfoList, mPlayIndex);
        } else if (mPlayState == 0) {
            updateQueueChange(MusicManager.getInstance().getQueue());
            updateMetadataState(MusicManager.getInstance().getMediaMetadata());
            updatePlayState(MusicManager.getInstance().getPlaybackState());
            if (!MusicManager.getInstance().isPlaying() && !MusicManager.getInstance().isPause()) {
                MusicManager.getInstance().stop();
                if (mPlayInfoList != null) {
                    int mode = SharedPreUtils.getInstance().getInt("PlayModel", PlayModel.MODE_LIST_LOOP);
                    MusicManager.getInstance().setPlayMode(mode);
                }
                MusicManager.getInstance().setMusicList(mPlayInfoList, mPlayIndex);
            } else {
                if (mPlayInfoList != null) {
                    int mode = SharedPreUtils.getInstance().getInt("PlayModel", PlayModel.MODE_LIST_LOOP);
                    MusicManager.getInstance().setPlayMode(mode);
                }
            }

        }
    }

    /**
     * Maps each queue item to the local entry with the same id and drops items with no match. For
     * a local list [A, B, C] and a queue [C, A, X], the list becomes [C, A]: the order follows the
     * queue, X is ignored and B is removed. When nothing matches, the list is left unchanged, but
     * savePlayList still runs.
     */
    public void updateQueueChange(List<MediaSessionCompat.QueueItem> queue) {
        if (queue == null || mPlayInfoList == null) {
            return;
        }
        List<PlayListInfo> cache = new ArrayList<>();
        for (MediaSessionCompat.QueueItem queueItem : queue) {
            PlayListInfo playListInfo = getPlayListInfo(queueItem.getDescription().getMediaId());
            if (playListInfo == null) {
                continue;
            }
            cache.add(playListInfo);
        }
        if (cache.isEmpty()) {

        } else {
            // The list is cleared and refilled in place rather than replaced, so the synchronized
            // wrapper and every holder of this reference see the new order; the lock keeps a record
            // save on the io thread from seeing it half refilled.
            synchronized (mPlayInfoList) {
                // The list is cleared and refilled in place rather than replaced, so the
                // synchronized wrapper stays the same object and the io-thread writers keep
                // locking on it.
                mPlayInfoList.clear();
                mPlayInfoList.addAll(cache);
            }
            if (mPlayerViewFragment != null) {
                mPlayerViewFragment.setmPlayIndex(mPlayIndex);
                mPlayerViewFragment.setMusicInfoList(mPlayInfoList);
                // The disc pager gets its pages only now: it is turned to the track already playing.
                if (mSelectMusicInfo != null) {
                    mPlayerViewFragment.setPlayMusicInfo(mPlayInfoList.indexOf(mSelectMusicInfo));
                }
            }
        }
        savePlayList();

    }

    /**
     * Only STATE_PLAYING counts as playing; paused, buffering, stopped and every other state show
     * the play icon, pause the disc animation and stop the progress animator.
     */
    private void updatePlayState(PlaybackStateCompat state) {
        if (!isResumed || state == null) {
            return;
        }
        int status = state.getState();
        Log.i(TAG, "updatePlayState:" + status);
        if (status == PlaybackStateCompat.STATE_PLAYING) {
            updatePlayingState(state);
        } else {
            if (mPlayerViewFragment != null) {
                mPlayerViewFragment.pauseAnim();
            }
            if (ivPlayOrPause != null) {
                ivPlayOrPause.setBackgroundResource(R.mipmap.ic_player_play_start);
            }
            stopProgressAnim();
        }
    }

    /**
     * Resets the seek bar range and time labels to the new track, places the thumb at the
     * extrapolated position, reapplies the play state, and only on a real track change refreshes
     * titles, lyrics or details, the background and the pager page.
     */
    private void updateMetadataState(MediaMetadataCompat metadata) {
        if (metadata == null)
            return;
        String mediaId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
        Log.i("TAG6", "PlayerActivity updateMetadataState mediaId:" + mediaId);
        // The duration is in milliseconds, so the seek bar's range, its progress and seekTo all
        // use milliseconds.
        int duration = (int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
        musicSeekBar.setMax(duration);
        tvTotalTime.setText(CommonUtils.covertTime(duration));
        tvCurrentTime.setText(CommonUtils.covertTime(0));
        PlaybackStateCompat playbackState = MusicManager.getInstance().getPlaybackState();
        if (playbackState == null) {
            return;
        }
        int positionSave = (int) playbackState.getPosition();
        // Extrapolates the position: the stored position plus the time since its last update,
        // times the speed. A position of 30000 updated 2000 ms ago at speed 1.0 gives 32000; at
        // speed 0 it stays at 30000.
        int currentPlayPos = (int) (positionSave + (SystemClock.elapsedRealtime() - playbackState.getLastPositionUpdateTime()) * playbackState.getPlaybackSpeed());
        musicSeekBar.setProgress(currentPlayPos);
        PlayListInfo playListInfo = null;
        if (mPlayInfoList != null) {
            for (PlayListInfo playInfo : mPlayInfoList) {
                if (playInfo.getMediaId().equals(mediaId)) {
                    playListInfo = playInfo;
                    break;
                }
            }
        }
        // The play state is reapplied after the new max is set, so a running animator is restarted
        // toward the new track's end and not the old one's.
        updatePlayState(MusicManager.getInstance().getPlaybackState());
        // Repeated metadata for the same track fails this equals check, so the background and song
        // details are not reloaded.
        if (playListInfo != null && !playListInfo.equals(mSelectMusicInfo)) {
            Log.i("TAG5", "updateMetadataState mediaId:" + playListInfo.getMediaId());
            Log.i("TAG5", "updateMetadataState mediaId:" + playListInfo.getName());
            mSelectMusicInfo = playListInfo;
            showPlayerUi();
            if (mPlayerViewFragment != null) {
                mPlayerViewFragment.setPlayMusicInfo(mPlayInfoList.indexOf(mSelectMusicInfo));
            }
        }
    }

    /**
     * Saves the mode under "PlayModel", the key onPreparePlay reads on the next launch; an unknown
     * mode is saved but leaves the icon as it was.
     */
    private void updatePlayMode(int playMode) {
        Log.i(TAG, "updatePlayMode:" + playMode);
        SharedPreUtils.getInstance().putInt("PlayModel", playMode);
        switch (playMode) {
            case PlayModel.MODE_PLAY_ONLY:// 单曲播放
                ivPlayModel.setBackgroundResource(R.mipmap.ic_player_play_loop_one);
                break;
            case PlayModel.MODE_PLAY_SHUFFLE:// 随机播放
                ivPlayModel.setBackgroundResource(R.mipmap.ic_player_play_mode_shufft);
                break;
            case PlayModel.MODE_LIST_LOOP://列表循环
                ivPlayModel.setBackgroundResource(R.mipmap.ic_player_play_mode_loop);
                break;
            default:
                break;
        }
    }

    private void updatePlayingState(PlaybackStateCompat state) {
        if (mPlayerViewFragment != null) {
            mPlayerViewFragment.startAnim();
        }
        if (ivPlayOrPause != null) {
            ivPlayOrPause.setBackgroundResource(R.mipmap.ic_player_play_pause);
        }

        // Same extrapolation as in updateMetadataState, so the animator starts from where playback
        // is now, not from the last reported position.
        int positionSave = (int) state.getPosition();

        int currentPlayPos = (int) (positionSave + (SystemClock.elapsedRealtime() - state.getLastPositionUpdateTime()) * state.getPlaybackSpeed());
        musicSeekBar.setProgress(currentPlayPos);
        // Remaining real time is the distance to the end divided by the speed: a max of 240000 and
        // a position of 60000 give 180000 ms at speed 1.0 and 90000 ms at speed 2.0. If the
        // position is past the max the result is negative, and startProgressAnim then returns
        // without replacing the current animator.
        int timeToEnd = (int) ((musicSeekBar.getMax() - currentPlayPos) / state.getPlaybackSpeed());
        startProgressAnim(currentPlayPos, musicSeekBar.getMax(), timeToEnd);
    }


    @Override
    public void onSelectMusicInfo(int position) {
        if (mSelectMusicInfo != null && !mSelectMusicInfo.equals(mPlayInfoList.get(position))) {
            stopProgressAnim();
            MusicManager.getInstance().playMusic(mPlayInfoList.get(position));
        }
    }

    /**
     * Needs mSelectMusicInfo to be set. With no lyrics path stored, the presenter fetches the
     * details and onSuccess fills them in; otherwise the lyrics fragment, if it exists, gets the
     * entry directly.
     */
    private void showPlayerUi() {
        tvSongName.setSelected(true);
        tvSongName.setText(mSelectMusicInfo.getName());
        tvAuthorName.setText(mSelectMusicInfo.getArtistName());
        if (TextUtils.isEmpty(mSelectMusicInfo.getLrcPath())) {// 获取
            mPresenter.getMusicDetails(mSelectMusicInfo.getMediaId());
        } else if (mPlayerLrcViewFragment != null) {
            mPlayerLrcViewFragment.updateMusicInfo(mSelectMusicInfo);
        }
        updateBackgroundDrawable();
    }

    @Override
    public void onMusicInfoChange(int index) {
        mPlayIndex = index;
        PlayListInfo song = mPlayInfoList.get(index);

        mPlayerViewFragment.setStar(song.getCollection());
        mPlayerViewFragment.setStarVisibility(!song.getAlbumId().equals("0"));
        mPlayerViewFragment.setDownloadStatus(SharedPreUtils.getInstance().getInt(song.getMediaId(), 0));
        tvSongName.setSelected(true);
        tvSongName.setText(song.getName());
        tvAuthorName.setText(song.getArtistName());

    }

    @Override
    public void onSingleTapClick() {
        showPlayerLrcViewFragment();
    }

    @Override
    public void onShowCenterMusicInfo() {
        tvSongName.setSelected(true);
        tvSongName.setText(mSelectMusicInfo.getName());
        tvAuthorName.setText(mSelectMusicInfo.getArtistName());
    }

    /**
     * Reuses one fragment instance, hides the lyrics view if it is attached, and either adds or
     * shows the disc view. executePendingTransactions applies the change before the method
     * returns, so visibility checks made right after see the new state.
     */
    private void showPlayerViewFragment() {
        if (mPlayerViewFragment == null) {
            mPlayerViewFragment = new PlayerViewFragment();
            mPlayerViewFragment.setListener(this);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (mPlayerLrcViewFragment != null && mPlayerLrcViewFragment.isAdded()) {
            fragmentTransaction.hide(mPlayerLrcViewFragment);
        }
        if (!mPlayerViewFragment.isAdded() && fragmentManager.findFragmentByTag(PLAYER_FRAGMENT_TAG) == null) {
            fragmentTransaction.add(R.id.fragment, mPlayerViewFragment, PLAYER_FRAGMENT_TAG);
        } else {
            fragmentTransaction.show(mPlayerViewFragment);
        }
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();
        fragmentManager.executePendingTransactions();
    }


    private void showPlayerLrcViewFragment() {
        if (mPlayerLrcViewFragment == null) {
            mPlayerLrcViewFragment = new PlayerLrcViewFragment();
        }
        // The lyrics view is given the current track before it is shown; this is null if no
        // metadata has arrived yet.
        mPlayerLrcViewFragment.setMusicInfo(mSelectMusicInfo);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (mPlayerViewFragment != null && mPlayerViewFragment.isAdded()) {
            fragmentTransaction.hide(mPlayerViewFragment);
        }
        if (!mPlayerLrcViewFragment.isAdded() && fragmentManager.findFragmentByTag(LRC_FRAGMENT_TAG) == null) {
            fragmentTransaction.add(R.id.fragment, mPlayerLrcViewFragment, LRC_FRAGMENT_TAG);
        } else {
            fragmentTransaction.show(mPlayerLrcViewFragment);
        }
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();
        fragmentManager.executePendingTransactions();
    }

    /**
     * Loads the cover centre-cropped to 200 by 200 and blurred, caching both the source and the
     * result on disk. When the view already has an image, it cross-fades to the new one over 500
     * ms; the first image is set directly.
     */
    private void updateBackgroundDrawable() {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .override(200, 200)
                .transform(new BlurTransformation(this, 1));
        Glide.with(this).load(mSelectMusicInfo.getCoverUrl()).apply(options).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (ivBackground.getDrawable() != null) {
                    TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{ivBackground.getDrawable(), resource});
                    ivBackground.setImageDrawable(transitionDrawable);
                    transitionDrawable.setCrossFadeEnabled(true);
                    transitionDrawable.startTransition(500);
                } else {
                    ivBackground.setImageDrawable(resource);
                }
            }
        });

    }

    @OnClick({R.id.ivPlayModel, R.id.ivPlayOrPause, R.id.ivLast, R.id.ivNext, R.id.ivPlayList})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivPlayModel:              // 设置播放模式
                // The mode button cycles list loop, then shuffle, then single, then list loop
                // again. The icon is not changed here; it changes when onPlayModelChanged comes
                // back from the player.
                int mode = MusicManager.getInstance().getPlayModel();
                switch (mode) {
                    case PlayModel.MODE_PLAY_ONLY:// 单曲播放
                        MusicManager.getInstance().setPlayMode(PlayModel.MODE_LIST_LOOP);// 设置为列表循环
                        break;
                    case PlayModel.MODE_PLAY_SHUFFLE:// 随机播放
                        MusicManager.getInstance().setPlayMode(PlayModel.MODE_PLAY_ONLY);// 设置为单曲播放
                        break;
                    case PlayModel.MODE_LIST_LOOP://列表循环
                        MusicManager.getInstance().setPlayMode(PlayModel.MODE_PLAY_SHUFFLE);// 设置为随机播放
                        break;
                    default:
                        break;
                }
                break;
            case R.id.ivPlayOrPause:            // 播放或暂停。
                // Toggles by asking the player for its state rather than reading the icon, so the
                // button stays correct even if the icon is stale.
                if (MusicManager.getInstance().isPlaying()) {
                    MusicManager.getInstance().pause();
                } else {
                    MusicManager.getInstance().play();
                }
                break;
            case R.id.ivLast:                   // 上一首
                // While the disc view is visible the pager performs the skip itself. Otherwise the
                // index wraps around: with 5 tracks, previous from index 0 goes to 4, and next
                // from 4 goes to 0. An unselected track (indexOf -1) gives previous 4 and next 0.
                if (mPlayerViewFragment.isVisible()) {
                    mPlayerViewFragment.skipToLast();
                } else {
                    if (mPlayInfoList == null || mPlayInfoList.size() == 0) {
                        return;
                    }
                    int last = mPlayInfoList.indexOf(mSelectMusicInfo) - 1;
                    if (last < 0) {
                        last = mPlayInfoList.size() - 1;
                    }
                    MusicManager.getInstance().playMusic(mPlayInfoList.get(last));
                }
                break;
            case R.id.ivNext:                   // 下一首
                if (mPlayerViewFragment.isVisible()) {
                    mPlayerViewFragment.skipToNext();
                } else {
                    int index = mPlayInfoList.indexOf(mSelectMusicInfo) + 1;
                    if (index >= mPlayInfoList.size()) {
                        index = 0;
                    }
                    MusicManager.getInstance().playMusic(mPlayInfoList.get(index));
                }
                break;
            case R.id.ivPlayList:               // 播放列表。
                PlayListDialog.showDialog(this);
                break;
        }


    }

    @Override
    public void showPlayViewFragment() {
        showPlayerViewFragment();
    }

    @Override
    public void seekToProgress(int progress) {
        MusicManager.getInstance().seekTo(progress);
    }

    @Override
    public void onSuccess(MusicDetails musicDetails) {
        mSelectMusicInfo.setLrcPath(musicDetails.getLycText());
        mSelectMusicInfo.setTimeLen(musicDetails.getTimeLen());
        mSelectMusicInfo.setSize(musicDetails.getFileSize());
        updateMusicInfo();
        if (mPlayerLrcViewFragment != null) {
            mPlayerLrcViewFragment.updateMusicInfo(mSelectMusicInfo);
        }
    }

    private void updateMusicInfo() {
        Observable.create((ObservableOnSubscribe<Void>) emitter -> {
            // Looks up the stored row by media id; if none exists, nothing is written and the
            // chain just completes.
            PlayListInfo playListInfo = App.getDaoSession().getPlayListInfoDao().queryBuilder().where(PlayListInfoDao.Properties.MediaId.eq(mSelectMusicInfo.getMediaId())).unique();
            if (playListInfo != null) {
                playListInfo.setLrcPath(mSelectMusicInfo.getLrcPath());
                playListInfo.setTimeLen(mSelectMusicInfo.getTimeLen());
                playListInfo.setSize(mSelectMusicInfo.getSize());
                App.getDaoSession().getPlayListInfoDao().update(playListInfo);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(o -> {

                }, e -> {

                });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the animator here stops the UI updates while the screen is hidden; the next
        // playing state received after resuming starts a new one.
        stopProgressAnim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The status listener is removed outright. The record slot holds one listener, so it is
        // only cleared if it still holds this activity's listener; a screen that registered since
        // then keeps its own.
        MusicManager.getInstance().removeAudioStateListener(mMusicListener);
        // The record slot holds one listener; a screen that registered since keeps its own.
        if (MusicManager.getInstance().getRecordListener() == mRecordSaveListener) {
            MusicManager.getInstance().addOnRecordListener(null);
        }
    }

    @Override
    public void showContent() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showError(String message) {
        ToastUtil.showToast(message);
    }

    /**
     * Animates linearly from begin to end over timeToEnd ms, so at a constant speed the value
     * stays in step with real playback. Each frame feeds the lyrics timeline, the current-time
     * label and the seek bar. A negative duration returns before the old animator is stopped.
     */
    private void startProgressAnim(int begin, int end, long timeToEnd) {
        if (timeToEnd < 0) {
            return;
        }
        stopProgressAnim();
        mProgressAnimator = ValueAnimator.ofInt(begin, end).setDuration(timeToEnd);
        mProgressAnimator.setInterpolator(new LinearInterpolator());
        mProgressAnimator.addUpdateListener(animation -> {
            // After stopProgressAnim clears the field, any late frame returns here instead of
            // touching a released animator.
            if (mProgressAnimator == null) {
                return;
            }
            if (mIsTracking) {
                mProgressAnimator.cancel();
                return;
            }
            int currentPos = (int) mProgressAnimator.getAnimatedValue();
            if (mPlayerLrcViewFragment != null) {
                mPlayerLrcViewFragment.updateLrcTimeLine(currentPos);
            }
            tvCurrentTime.setText(CommonUtils.covertTime(currentPos));
            musicSeekBar.setProgress(currentPos);
        });

        mProgressAnimator.start();
        Log.i("TAG", "startProgressAnim method end");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP://音量增大按钮
                if (mPlayerLrcViewFragment != null && mPlayerLrcViewFragment.isVisible()) {
                    mPlayerLrcViewFragment.volumeUp();
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN://音量减小按钮
                if (mPlayerLrcViewFragment != null && mPlayerLrcViewFragment.isVisible()) {
                    mPlayerLrcViewFragment.volumeDown();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void stopProgressAnim() {
        if (mProgressAnimator != null) {
            Log.i("TAG5", "stopProgressAnim");
            mProgressAnimator.cancel();
            mProgressAnimator = null;
        }
    }

    @Override
    public void onDownLoad() {
        //1、请求权限.
        PlayerActivityPermissionsDispatcher.showStorageWithPermissionCheck(this);

        //2、没有请求权限会弹出权限请求的窗口。
        //3、请求权限通过，操作需要权限的方法。


    }

    @Override
    public void onCollection() {
        if (App.isLogin()) {
            mPresenter.collectionMusic(SharedPreUtils.getInstance().getToken(), Integer.parseInt(mPlayInfoList.get(mPlayIndex).getMediaId()));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }

    }

    @Override
    public void onCollection(CollectionResult result) {
        if (result.getCode() == 200) {
            mPlayerViewFragment.setStar(result.getData());
            mPlayInfoList.get(mPlayIndex).setCollection(result.getData());
            EventBus.getDefault().post(result);
        }
    }

    // 需要进行检测的权限
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showStorage() {
        if (mPlayIndex == -1) {
            mPlayIndex = 0;
        }
        if (mPlayInfoList == null || mPlayInfoList.size() == 0) {
            return;
        }
        PlayListInfo playListInfo = mPlayInfoList.get(mPlayIndex);
        Music music = App.getDaoSession().getMusicDao().queryBuilder().where(MusicDao.Properties.MusicId.eq(playListInfo.getMediaId())).unique();
        if (music == null) {
            Intent intent = new Intent(this, DownloadService.class);
            MusicInfo musicInfo = MusicConverUtils.converPlayListInfoToMusciInfo(playListInfo);
            intent.putExtra("data", musicInfo);
            intent.setAction("download");
            startService(intent);

            music = new Music();
            music.setAlbumId(Integer.parseInt(playListInfo.getAlbumId()));
            music.setAlbumName(playListInfo.getAlbumName());
            music.setArtistName(playListInfo.getArtistName());
            music.setCover(playListInfo.getCoverUrl());
            music.setPlayUrl(playListInfo.getSource());
            music.setName(playListInfo.getName());
            music.setDownloadUrl(playListInfo.getDownlandPath());
            music.setMusicId(Integer.parseInt(playListInfo.getMediaId()));
            // Status 2 is stored as soon as the download starts, so a second tap finds the row and
            // reports progress instead of starting another download.
            music.setStatus(2);

            App.getDaoSession().getMusicDao().insertOrReplace(music);
            ToastUtil.showToast("开始下载。。。");
        } else {
            if (music.getStatus() == 1) {
                ToastUtil.showToast("已经下载完成,路径为:" + music.getMusicPath());
            } else if (music.getStatus() == 2) {
                ToastUtil.showToast("正在下载");
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the generated dispatcher, which calls showStorage when the
        // permission was granted.
        PlayerActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    // 权限提示解释
    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showRationaleStorage(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage("开启存储权限")
                .setPositiveButton("确定", (dialog, which) -> request.proceed())
                .setNegativeButton("取消", (dialog, which) -> request.cancel())
                .show();

    }

}
