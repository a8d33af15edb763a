/*
 * Fragment-hosted bottom sheet that lists the stored play queue and lets the user switch play
 * mode, play an entry, delete one or clear them all. onCreateDialog builds the sheet, initView
 * sets up the adapter over the shared mPlayListInfo list, and initData loads the rows on an io
 * thread, sorted by sort index. Between onStart and onStop a player listener marks the playing
 * entry and refreshes the mode label. Clearing all goes through PromptDialog, whose confirmation
 * comes back as an EventBus message with event 0.
 */
package com.qz.poetry.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.qz.poetry.App;
import com.qz.poetry.EBMessage;
import com.qz.poetry.R;
import com.qz.poetry.entity.PlayListInfo;
import com.qz.poetry.player.PlayerActivity;
import com.qz.poetry.player.adapter.PlayListAdapter;
import com.qz.poetry.utils.SharedPreUtils;
import com.zenlanex.common_player.client.MusicManager;
import com.zenlanex.common_player.client.OnAudioStatusChangeListener;
import com.zenlanex.common_player.service.PlayModel;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayListDialog extends DialogFragment implements View.OnClickListener {

    public static final String FRAGMENT_TAG = "PlayListDialog";

    private Context mContext;

    private TextView playOrder;

    private ImageView orderIc, clearIc;

    private BottomSheetDialog mBottomSheetDialog;

    /**
     * A single list instance that the adapter also holds. It is only changed in place (addAll,
     * remove, clear), so the adapter keeps seeing the same data; assigning a new list here would
     * leave the adapter showing the old one.
     */
    private List<PlayListInfo> mPlayListInfo;

    private PlayListAdapter mAdapter;

    /**
     * Current play mode. It starts from preferences, follows onPlayModelChanged afterwards, and is
     * what the mode tap reads to choose the next mode.
     */
    private int mPlayModel;

    private RecyclerView mRecyclerView;

    /**
     * Only metadata and play-mode changes are acted on; the connection, queue and playback-state
     * callbacks are empty.
     */
    private OnAudioStatusChangeListener mChangeListener = new OnAudioStatusChangeListener() {
        @Override
        public void onConnectStateChange(boolean connectState) {

        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> list) {

        }

        @Override
        public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {

        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            if (metadata == null) return;
            String mediaId = metadata.getString(
                    MediaMetadataCompat.METADATA_KEY_MEDIA_ID
            );
            updatePlayListState(mediaId);

        }

        @Override
        public void onPlayModelChanged(int playbackModel) {
            mPlayModel = playbackModel;
            changePlayModeState();
        }
    };

    /**
     * Clears every entry's playing flag, then sets it on each entry whose media id equals the
     * given one, and redraws the whole list. If nothing matches, no entry is marked. Every entry
     * needs a non-null media id, because equals is called on it.
     */
    private void updatePlayListState(String mediaId) {
        for (int i = 0; i < mPlayListInfo.size(); i++) {
            PlayListInfo playList = mPlayListInfo.get(i);
            playList.setIsPlaying(false);
            if (playList.getMediaId().equals(mediaId)) {
                playList.setIsPlaying(true);
            }

        }
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }


    /**
     * Builds its own BottomSheetDialog rather than returning a view from onCreateView. mContext
     * comes from onAttach, which runs before this. The view lookups must come before initView,
     * which uses mRecyclerView, and before initData, whose result updates playOrder and orderIc.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        mBottomSheetDialog = new BottomSheetDialog(mContext);
        mBottomSheetDialog.setContentView(R.layout.dialog_bottom_view);
        mRecyclerView = mBottomSheetDialog.findViewById(R.id.rv_list);
        playOrder = mBottomSheetDialog.findViewById(R.id.tv_type);
        orderIc = mBottomSheetDialog.findViewById(R.id.iv_type);
        clearIc = mBottomSheetDialog.findViewById(R.id.iv_clear);
        playOrder.setOnClickListener(PlayListDialog.this);
        clearIc.setOnClickListener(PlayListDialog.this);
        initView();
        initData();
        return mBottomSheetDialog;
    }

    private void initView() {
        // List loop is the default when no saved mode exists.
        mPlayModel = SharedPreUtils.getInstance().getInt("PlayModel", PlayModel.MODE_LIST_LOOP);
        mPlayListInfo = new ArrayList<>();
        MusicManager.getInstance().init(mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new PlayListAdapter(mContext, mPlayListInfo);
        mAdapter.setListener(new PlayListAdapter.OnPlayListCallBack() {
            @Override
            public void delete(int position) {
                deletePlayListInfo(position);
            }

            @Override
            public void playMusic(int position) {
                // Finds the entry whose media id matches the player's current track. If several
                // match, the last one found wins.
                PlayListInfo playInfo = null;
                for (PlayListInfo playListInfo : mPlayListInfo) {
                    if (playListInfo.getMediaId().equals(MusicManager.getInstance().getCurrentPlayMediaId())){
                        playInfo = playListInfo;
                    }
                }
                PlayListInfo playListInfo = mPlayListInfo.get(position);
                // Compares by reference, which works because both values come from mPlayListInfo.
                // Tapping the entry that is already current does nothing, so that track is not
                // restarted; any other entry starts playing.
                if (playListInfo != playInfo){
                    MusicManager.getInstance().playMusic(playListInfo);
                }

            }
        });
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * The database row and the player entry are removed off the main thread. The entry is taken on
     * the main thread first, and the in-memory list drops that entry when the result arrives.
     */
    private void deletePlayListInfo(int position) {
        // The entry is read by position before the async work starts, and the subscriber later
        // removes that same object rather than an index. Position shifts in the meantime therefore
        // cannot remove the wrong row. When the last entry goes, playback stops, and a host that
        // is a PlayerActivity is finished. AutoDispose ties the subscription to this fragment's
        // lifecycle, so a result that arrives after it ends is dropped.
        PlayListInfo info = mPlayListInfo.get(position);
        Observable.create(emitter -> {
            App.getDaoSession().getPlayListInfoDao().delete(info);
            MusicManager.getInstance().deleteMusicInfo(info.getMediaId());
            emitter.onNext(new Object());
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe((o) -> {
                    mPlayListInfo.remove(info);
                    changePlayModeState();
                    mAdapter.notifyDataSetChanged();
                    if (mPlayListInfo.isEmpty()){
                        MusicManager.getInstance().stop();
                        if (getActivity() != null && getActivity() instanceof PlayerActivity){
                            getActivity().finish();
                        }
                    }
                });
    }


    private void initData() {
        // Reads every stored row and sorts them ascending by sort index, so indices 3, 1, 2 come
        // out as 1, 2, 3. A query error reaches the empty error handler, and the list then stays
        // empty.
        Observable.<List<PlayListInfo>>create(emitter -> {
            List<PlayListInfo> list = App.getDaoSession().getPlayListInfoDao().queryBuilder().build().list();
            Collections.sort(list, (first, second) -> first.getSortIndex() - second.getSortIndex());
            emitter.onNext(list);
            emitter.onComplete();
        })
                .delay(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe((list) -> {
                    // The result is appended to the shared list, which the adapter then redraws.
                    // The scroll and the mode label run only after this, so the count in the label
                    // matches the loaded entries.
                    mPlayListInfo.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    scrollPlayPosition();
                    changePlayModeState();
                }, (throwable) -> {
                });
    }

    /**
     * 滚动到播放位置
     */
    private void scrollPlayPosition() {
        // Scrolls to the position of the last entry flagged as playing that the loop finds, or to
        // 0, the top, when no entry is flagged.
        int playPosition = 0;
        for (PlayListInfo info : mPlayListInfo) {
            if (info.getIsPlaying()) {
                playPosition = mPlayListInfo.indexOf(info);
            }
        }
        Log.i("TAG", "scrollPlayPosition:" + playPosition);
        mRecyclerView.scrollToPosition(playPosition);

    }

    /**
     * Shows the mode name with the entry count, so list loop with 5 entries reads "列表循环 (5)", and
     * sets the matching icon. A mode outside the three cases leaves the label and icon unchanged.
     * The mode is saved to preferences on every call, so the next opening starts from it.
     */
    private void changePlayModeState() {
        switch (mPlayModel) {
            case PlayModel.MODE_PLAY_ONLY:
                playOrder.setText("单曲循环 (" + mPlayListInfo.size() + ")");
                orderIc.setBackgroundResource(R.mipmap.play_by_one);
                break;
            case PlayModel.MODE_LIST_LOOP:
                playOrder.setText("列表循环 (" + mPlayListInfo.size() + ")");
                orderIc.setBackgroundResource(R.mipmap.play_by_order);
                break;
            case PlayModel.MODE_PLAY_SHUFFLE:
                playOrder.setText("随机播放 (" + mPlayListInfo.size() + ")");
                orderIc.setBackgroundResource(R.mipmap.play_by_random);
                break;
        }
        SharedPreUtils.getInstance().putInt("PlayModel", mPlayModel);

    }

    /**
     * The player listener is registered only while the fragment is started, so changes made while
     * it is stopped are not reflected until the next change arrives.
     */
    @Override
    public void onStart() {
        super.onStart();
        MusicManager.getInstance().addOnAudioStatusListener(mChangeListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        MusicManager.getInstance().removeAudioStateListener(mChangeListener);
    }

    /**
     * Event 0 is what PromptDialog's confirm button posts, and other event values are ignored.
     * This method is registered in onCreate and unregistered in onDestroyView, and it runs on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(EBMessage message) {
        switch (message.event) {
            case 0:
                deletePlayList();
                break;
        }
    }

    /**
     * Unlike single deletion, this finishes the activity from the io thread. Once the table is
     * cleared, the sheet's own list is emptied on the main thread.
     */
    private void deletePlayList() {
        // Only completion is emitted, never onNext, so the in-memory list is cleared in the
        // onComplete callback.
        Observable.create(emitter -> {
            App.getDaoSession().getPlayListInfoDao().deleteAll();
            MusicManager.getInstance().stop();
            if (getActivity() != null && getActivity() instanceof PlayerActivity){
                getActivity().finish();
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(o -> {
                }, throwable -> {
                }, () -> {
                    mPlayListInfo.clear();
                    changePlayModeState();
                    mAdapter.notifyDataSetChanged();
                });
    }


    /**
     * Reuses a fragment already registered under FRAGMENT_TAG and adds one only if it is not yet
     * added, so repeated calls still show a single sheet. commitAllowingStateLoss lets this run
     * after the activity has saved its state, and the transaction may then be lost on restore.
     */
    public static void showDialog(FragmentActivity activity) {
        Fragment fragment = activity
                .getSupportFragmentManager()
                .findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PlayListDialog();
        }
        if (!fragment.isAdded()) {
            FragmentTransaction transaction = activity
                    .getSupportFragmentManager()
                    .beginTransaction();
            transaction.add(fragment, FRAGMENT_TAG);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Dismisses only when a fragment with the tag exists and is added; otherwise the call does
     * nothing.
     */
    public static void dismissDialog(FragmentActivity activity) {
        Fragment fragment = activity
                .getSupportFragmentManager()
                .findFragmentByTag(FRAGMENT_TAG);
        if (fragment != null && fragment.isAdded()) {
            ((PlayListDialog) fragment).dismissAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_type:
                // Cycles single → list loop → shuffle → single. The label updates only when the player reports the change
                // through onPlayModelChanged.
                switch (mPlayModel) {
                    case PlayModel.MODE_PLAY_ONLY:
                        MusicManager.getInstance().setPlayMode(PlayModel.MODE_LIST_LOOP);
                        break;
                    case PlayModel.MODE_LIST_LOOP:
                        MusicManager.getInstance().setPlayMode(PlayModel.MODE_PLAY_SHUFFLE);
                        break;
                    case PlayModel.MODE_PLAY_SHUFFLE:
                        MusicManager.getInstance().setPlayMode(PlayModel.MODE_PLAY_ONLY);
                        break;
                }
                break;
            // Only opens the confirmation. The actual clear happens in onMessage, when
            // PromptDialog posts event 0.
            case R.id.iv_clear:
                if (getActivity() != null) {
                    PromptDialog.showDialog(getActivity(), "是否删除全部歌单列表");
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
