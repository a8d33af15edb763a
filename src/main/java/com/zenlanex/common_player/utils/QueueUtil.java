/*
 * Static helpers that turn track metadata into MediaSession queue items and find items by
 * position, queue id or media id.
 */
package com.zenlanex.common_player.utils;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class QueueUtil {

    private QueueUtil() {
    }

    /**
     * 转换成播放队列, queue id 为原顺序的位置(打乱后不变)
     */
    public static List<MediaSessionCompat.QueueItem> convertToQueue(Collection<MediaMetadataCompat> tracks) {
        List<MediaSessionCompat.QueueItem> queue = new ArrayList<>(tracks.size());
        for (MediaMetadataCompat track : tracks) {
            // queue.size() before the add is the item's position, so ids run 0, 1, 2… in the
            // collection's iteration order.
            queue.add(new MediaSessionCompat.QueueItem(track.getDescription(), queue.size()));
        }
        return queue;
    }

    public static boolean isIndexPlayable(int index, List<MediaSessionCompat.QueueItem> queue) {
        return queue != null && index >= 0 && index < queue.size();
    }

    /**
     * Linear scan giving the first index with that queue id, or -1; queue must not be null.
     */
    public static int getMusicIndexOnQueue(List<MediaSessionCompat.QueueItem> queue, long queueId) {
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).getQueueId() == queueId) {
                return i;
            }
        }
        return -1;
    }

    public static int getMusicIndexOnQueue(List<MediaSessionCompat.QueueItem> queue, String mediaId) {
        for (int i = 0; i < queue.size(); i++) {
            // mediaId must not be null, since equals is called on it.
            if (mediaId.equals(queue.get(i).getDescription().getMediaId())) {
                return i;
            }
        }
        return -1;
    }
}
