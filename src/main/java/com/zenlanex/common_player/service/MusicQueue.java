/*
 * Keeps one list of tracks as a media-id-to-metadata map plus a queue of session items built from
 * it, and tracks which queue index is current. setNewMediaMetaDatas replaces both and can shuffle
 * the queue around the start index. Moving to a track, by index, queue id, media id, skip or
 * random pick, reports the outgoing and then the incoming metadata through MetadataUpdateListener.
 * A copy of the queue taken before each shuffle lets setLoopMusicSource restore list order. Public
 * methods that replace, reorder or trim the queue then call onQueueUpdated.
 */
package com.zenlanex.common_player.service;

import android.content.res.Resources;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zenlanex.common_player.utils.MusicMetadataConstant;
import com.zenlanex.common_player.utils.QueueUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

public class MusicQueue {

    private static final String TAG = "MusicQueue";

    private MetadataUpdateListener mMetadataUpdateListener;

    /**
     * Position in mPlayingQueue of the current item; 0 until a move succeeds.
     */
    private int mCurrentIndex;

    /**
     * Index of the outgoing item while setCurrentQueueIndex runs; reset to -1 once the outgoing
     * track has been reported.
     */
    private int mLastIndex;

    /**
     * Play order, shuffled when shuffle is on; mCurrentIndex indexes into it.
     */
    private List<MediaSessionCompat.QueueItem> mPlayingQueue;
    /**
     * Queue order as it was just before the latest shuffle, which setLoopMusicSource puts back.
     */
    private List<MediaSessionCompat.QueueItem> mListPlayingQueue;
    /**
     * The replaced queue, held only from setNewQueue until the next successful
     * setCurrentQueueIndex, so the outgoing item can still be found at mLastIndex.
     */
    private List<MediaSessionCompat.QueueItem> mLastQueue;

    /**
     * 播放列表
     */
    private LinkedHashMap<String, MediaMetadataCompat> mMusicListById;
    /**
     * Copy of mMusicListById from before the latest setNewMediaMetaDatas, cleared once the
     * outgoing track has been reported.
     */
    private LinkedHashMap<String, MediaMetadataCompat> mLastMusicListById;


    /**
     * Picks tracks for skipShufflePosition.
     */
    private Random mRandom;

    private Resources mResources;

    private int mPlayMode;

    public MusicQueue(@NonNull Resources resources, @NonNull MetadataUpdateListener listener) {
        mMetadataUpdateListener = listener;
        mResources = resources;

        // The starting lists are synchronized wrappers; setNewQueue later swaps mPlayingQueue for
        // the list it is given.
        mPlayingQueue = Collections.synchronizedList(new ArrayList<MediaSessionCompat.QueueItem>());
        mListPlayingQueue = Collections.synchronizedList(new ArrayList<MediaSessionCompat.QueueItem>());
        mMusicListById = new LinkedHashMap<>();
        this.mCurrentIndex = 0;

        mLastMusicListById = new LinkedHashMap<>();
        mRandom = new Random();
    }


    /**
     * 设置新的播放列表
     */
    public void setNewMediaMetaDatas(String queueTitle, List<MediaMetadataCompat> mediaMetadataCompats, int index, int playMode) {

        // Copy the outgoing list's metadata first, so the old track can still be reported after
        // the map is refilled.
        mLastMusicListById.clear();
        mLastMusicListById.putAll(mMusicListById);

        mMusicListById.clear();

        for (MediaMetadataCompat metadata : mediaMetadataCompats) {
            String metadataMediaId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);

            // Map order follows the input; a repeated media id keeps its first position but takes
            // the later metadata, so the queue gets one item per id.
            mMusicListById.put(metadataMediaId, metadata);
        }
        setNewQueue(queueTitle, QueueUtil.convertToQueue(mMusicListById.values()), index, playMode);
    }

    private void setNewQueue(String queueTitle, List<MediaSessionCompat.QueueItem> newQueueItems, int index, int playMode) {

        // The old queue is kept so setCurrentQueueIndex can find the outgoing item at mLastIndex.
        mLastQueue = mPlayingQueue;

        mPlayingQueue = newQueueItems;

        if (playMode == PlayModel.MODE_PLAY_SHUFFLE) {
            Log.i(TAG, "setNewQueue 随机播放:" + index);
            //随机播放要重新开始算
            shufflePlayingQueue(index);
        }

        // An index the queue does not accept as playable falls back to the first item.
        int indexId = QueueUtil.isIndexPlayable(index, mPlayingQueue) ? index : 0;

        // Metadata callbacks go out before the queue update below.
        setCurrentQueueIndex(indexId);

        mMetadataUpdateListener.onQueueUpdated(queueTitle, mPlayingQueue);
    }


    /**
     * 设置当前播放的队列
     */
    private boolean setCurrentQueueIndex(int index) {

        Log.i(TAG, "setNewQueue setCurrentQueueIndex:" + index);

        // Returns false and changes nothing for an index that is not playable; otherwise it
        // records the outgoing index, reports the outgoing track, then the new one.
        if (QueueUtil.isIndexPlayable(index, mPlayingQueue)) {
            mLastIndex = mCurrentIndex;
            mCurrentIndex = index;

            // mLastMusicListById only has entries right after setNewMediaMetaDatas (mLastQueue set);
            // within one list the outgoing track is looked up in the current map.
            MediaSessionCompat.QueueItem lastQueueItem = getLastQueueItem();
            if (lastQueueItem != null) {
                mMetadataUpdateListener.onBeforeMetadataChanged((mLastQueue == null ? mMusicListById : mLastMusicListById)
                        .get(lastQueueItem.getDescription().getMediaId()));
            }


            // Clearing the previous-list state makes later moves within this list look up the
            // outgoing track in the current queue and map.
            mLastMusicListById.clear();
            mLastQueue = null;
            mLastIndex = -1;

            callBackMetadataChanged();

            return true;
        }

        return false;
    }

    public MediaMetadataCompat getCurrentMetadata() {

        // Null when there is no current item or its media id has no entry.
        MediaSessionCompat.QueueItem queueItem = getCurrentQueueItem();
        if (queueItem == null) {
            return null;
        }
        String mediaId = queueItem.getDescription().getMediaId();

        return mMusicListById.get(mediaId);
    }

    /**
     * 改变信息
     */
    public void changeCurrentMetadata(MediaMetadataCompat mediaMetadataCompat) {
        String mediaId = mediaMetadataCompat.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);

        // Only an id already in the list is updated, current track or not; otherwise nothing
        // changes and no callback is sent.
        if (mMusicListById.containsKey(mediaId)) {
            mMusicListById.put(mediaId, mediaMetadataCompat);

            mMetadataUpdateListener.onMetadataChanged(mediaMetadataCompat);
        }
    }

    public void setShuffleMusicSource() {
        // An empty queue is left alone and no queue update is sent.
        if (mPlayingQueue.isEmpty()) {
            return;
        }
        // The current item keeps its index, so mCurrentIndex needs no change.
        shufflePlayingQueue(mCurrentIndex);
        Log.i(TAG, "setShuffleMusicSource");
        mMetadataUpdateListener.onQueueUpdated("", mPlayingQueue);
    }

    /**
     * 打乱顺序
     */
    private void shufflePlayingQueue(int currentIndex) {

        // Overwritten on every shuffle, so after two shuffles it holds the first shuffled order.
        mListPlayingQueue.clear();
        mListPlayingQueue.addAll(mPlayingQueue);

        // -1 means there is no item to pin, so the whole queue is shuffled.
        if (currentIndex == -1) {
            Collections.shuffle(mPlayingQueue);
        } else if (currentIndex < mPlayingQueue.size()) {
            List<MediaSessionCompat.QueueItem> list = new ArrayList<>();
            MediaSessionCompat.QueueItem item = mPlayingQueue.get(currentIndex);
            for (int i = 0; i < mPlayingQueue.size(); i++) {
                if (i != currentIndex) {
                    list.add(mPlayingQueue.get(i));
                }
            }
            Collections.shuffle(list);

            mPlayingQueue.clear();
            mPlayingQueue.addAll(list);
            mPlayingQueue.add(currentIndex, item);
        }
    }

    public void setLoopMusicSource() {
        // The current item is captured first so its position in the restored order can be found;
        // when there is none, indexOf gives -1.
        MediaSessionCompat.QueueItem current = getCurrentQueueItem();
        // Items no longer in the queue (removed, or of an older queue) are not brought back.
        mListPlayingQueue.retainAll(mPlayingQueue);
        // Empty when nothing was shuffled or every saved item is gone; the queue then keeps its
        // order but is still announced.
        if (!mListPlayingQueue.isEmpty()) {
            mPlayingQueue.clear();
            mPlayingQueue.addAll(mListPlayingQueue);
            mCurrentIndex = mPlayingQueue.indexOf(current);
        }

        mMetadataUpdateListener.onQueueUpdated("", mPlayingQueue);
    }

    /**
     * 获取歌曲的路径
     */
    public String getMusicSource(String mediaId) {
        // Null for an id not in the list; otherwise the track-source string stored under the
        // custom metadata key.
        MediaMetadataCompat mediaMetadataCompat = mMusicListById.get(mediaId);

        if (mediaMetadataCompat == null) {
            return null;
        }

        return mediaMetadataCompat.getString(MusicMetadataConstant.CUSTOM_METADATA_TRACK_SOURCE);
    }

    /**
     * 获取全部播放列表
     */
    public List<MediaMetadataCompat> getAllMediaMetadatas() {
        if (mMusicListById == null) {
            return Collections.emptyList();
        }

        // A new list in map order, so callers can change it without touching the map.
        List<MediaMetadataCompat> list = new ArrayList<>(mMusicListById.size());

        for (MediaMetadataCompat metadataCompat : mMusicListById.values()) {
            list.add(metadataCompat);
        }

        return list;
    }

    public MediaSessionCompat.QueueItem getCurrentQueueItem() {
        Log.i("TAG5", "getCurrentQueueItem mCurrentIndex:" + mCurrentIndex);
        if (!QueueUtil.isIndexPlayable(mCurrentIndex, mPlayingQueue)) {
            return null;
        }

        return mPlayingQueue.get(mCurrentIndex);
    }

    public MediaSessionCompat.QueueItem getLastQueueItem() {
        // During a list switch the outgoing item is in mLastQueue; otherwise it is in the current
        // queue.
        if (QueueUtil.isIndexPlayable(mLastIndex, mLastQueue)) {
            return mLastQueue.get(mLastIndex);
        }

        if (QueueUtil.isIndexPlayable(mLastIndex, mPlayingQueue)) {
            return mPlayingQueue.get(mLastIndex);
        }

        return null;
    }

    public boolean setCurrentQueueItem(long queueId) {
        // Finds the index of the item with this queue id and moves there, returning
        // setCurrentQueueIndex's result.
        int index = QueueUtil.getMusicIndexOnQueue(mPlayingQueue, queueId);

        return setCurrentQueueIndex(index);
    }

    public boolean setCurrentQueueItem(String mediaId) {
        int index = QueueUtil.getMusicIndexOnQueue(mPlayingQueue, mediaId);
        return setCurrentQueueIndex(index);
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void skipQueuePosition(int amount) {
        // Wraps to the far end, not by modulo: size 5, index 4, amount 1 gives 0; index 0, amount
        // -1 gives 4; index 3, amount 3 also gives 0.
        int index = mCurrentIndex + amount;

        if (index < 0) {
            index = mPlayingQueue.size() - 1;
        } else {
            if (index >= mPlayingQueue.size()) {
                index = 0;
            }
        }
        setCurrentQueueIndex(index);
    }

    public void skipShufflePosition() {

        // Needs a non-empty queue, because Random.nextInt(0) throws.
        int index = mRandom.nextInt(mPlayingQueue.size());
        // Drawing the current index moves one ahead, wrapping: size 4, current 3, draw 3 gives 4,
        // then 0. With one item the same track is chosen again.
        if (mCurrentIndex == index) {
            index = mCurrentIndex + 1;
        }

        if (index < 0) {
            index = mPlayingQueue.size() - 1;
        } else {
            if (index >= mPlayingQueue.size()) {
                index = 0;
            }
        }

        setCurrentQueueIndex(index);
    }

    /**
     * 根据当前queueItem得到metaData
     */
    private void callBackMetadataChanged() {
        MediaSessionCompat.QueueItem queueItem = getCurrentQueueItem();
        // No current item is reported as a retrieve error instead of metadata.
        if (queueItem == null) {
            mMetadataUpdateListener.onMetadataRetrieveError();
            return;
        }


        String mediaId = queueItem.getDescription().getMediaId();
        MediaMetadataCompat mediaMetadataCompat = mMusicListById.get(mediaId);

        // A queue item whose id has no metadata throws rather than being skipped.
        if (mediaMetadataCompat == null) {
            throw new IllegalArgumentException("Invalid musicId " + mediaId);
        }

        Log.i("TAG5", "callBackMetadaChanged:" + queueItem.getDescription().getMediaId());

        mMetadataUpdateListener.onMetadataChanged(mediaMetadataCompat);

    }

    public void setPlayMode(int mode) {
        mPlayMode = mode;
    }

    public void removeMusicInfoByMediaId(String mediaId) {

        // Captured before removal so the current item's new index can be recomputed.
        MediaSessionCompat.QueueItem current = getCurrentQueueItem();
        mMusicListById.remove(mediaId);

        Iterator<MediaSessionCompat.QueueItem> iterator = mPlayingQueue.iterator();
        while (iterator.hasNext()) {
            MediaSessionCompat.QueueItem queueItem = iterator.next();
            // Every item with this id is removed, not just the first.
            if (mediaId.equals(queueItem.getDescription().getMediaId())) {
                iterator.remove();
            }
        }
        // Removing an item before the current one shifts the current one down with it.
        if (mPlayingQueue.contains(current)) {
            mCurrentIndex = mPlayingQueue.indexOf(current);
        }
        // When the current item itself was removed, mCurrentIndex is left unchanged and no
        // metadata callback is sent; only the queue update goes out.
        mMetadataUpdateListener.onQueueUpdated("", mPlayingQueue);
    }


    /**
     * For each move, onBeforeMetadataChanged gets the outgoing track, then onMetadataChanged gets
     * the incoming one, or onMetadataRetrieveError fires when there is no current item.
     * onQueueUpdated follows queue replacements and reorders.
     */
    public interface MetadataUpdateListener {

        void onMetadataChanged(MediaMetadataCompat metadata);

        void onBeforeMetadataChanged(MediaMetadataCompat metadata);

        void onMetadataRetrieveError();

        void onQueueUpdated(String title, List<MediaSessionCompat.QueueItem> queue);
    }

}
