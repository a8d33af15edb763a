/*
 * Runs the app's greenDAO and raw SQLite queries on the real schema under Robolectric. Download
 * rows are stored under the track id and found by URL and by id. The play queue is inserted,
 * copied through a Parcel, updated by key, sorted and deleted. The daily-bread table is queried by
 * date. Clearing the DaoSession between a write and a read makes the read go to the table rather
 * than the session's cached entities.
 */
package com.qz.poetry.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;

import com.qz.poetry.App;
import com.qz.poetry.greendao.gen.MusicDao;
import com.qz.poetry.greendao.gen.PlayListInfoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's own queries (as DownloadService, LocalMusicModel, PlayerActivity, PlayerBarFragment,
 * PlayListDialog and DataDialogFragment make them) on the real tables.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Test
    public void downloadRowIsFoundByUrlAndByMusicId() {
        // The app-wide DaoSession from App, so the rows are shared by every step of the test.
        MusicDao dao = App.getDaoSession().getMusicDao();
        for (int i = 0; i < 2; i++) { // a second tap replaces the row keyed on the track id
            Music music = new Music();
            music.setMusicId(7);
            music.setName("奇异恩典");
            music.setDownloadUrl("http://127.0.0.1/7.mp3");
            music.setStatus(2);
            dao.insertOrReplace(music);
        }
        assertEquals(1, dao.loadAll().size());
        // DownloadService.taskComplete
        Music unique = dao.queryBuilder().where(MusicDao.Properties.DownloadUrl.eq("http://127.0.0.1/7.mp3")).unique();
        unique.setStatus(1);
        unique.setMusicPath("/sdcard/奇异恩典.mp3");
        dao.update(unique);
        App.getDaoSession().clear();
        // LocalMusicModel.onDel (int id) and PlayerActivity.showStorage (String media id)
        Music music = dao.queryBuilder().where(MusicDao.Properties.MusicId.eq(7)).unique();
        assertEquals(1, music.getStatus());
        assertEquals("/sdcard/奇异恩典.mp3", music.getMusicPath());
        // MusicId matches both the int 7 and the string "7", as the two callers pass it; both must
        // find the row.
        assertEquals(7, dao.queryBuilder().where(MusicDao.Properties.MusicId.eq("7")).unique().getMusicId());
        dao.delete(music);
        // After delete the same query's unique gives null, not an exception.
        assertNull(dao.queryBuilder().where(MusicDao.Properties.MusicId.eq(7)).unique());
    }

    @Test
    public void queueIsListedUpdatedAndCleared() {
        PlayListInfoDao dao = App.getDaoSession().getPlayListInfoDao();
        List<PlayListInfo> queue = new ArrayList<>();
        // Inserted out of order (2, 0, 1) so the later sort has work to do: element 0 of the list
        // is m2.
        for (int index : new int[]{2, 0, 1}) {
            PlayListInfo info = new PlayListInfo();
            info.setMediaId("m" + index);
            info.setSortIndex(index);
            queue.add(info);
        }
        dao.deleteAll();
        dao.insertInTx(queue); // PlayerBarFragment / PlayerActivity store the queue
        // the queue travels to PlayerActivity in an intent and is updated there by key
        Parcel parcel = Parcel.obtain();
        // Only m2 is parcelled; the copy read back must carry the stored row's key for updateInTx
        // to change that row.
        queue.get(0).writeToParcel(parcel, 0);
        // Rewinds so createFromParcel reads from the start of what was just written.
        parcel.setDataPosition(0);
        PlayListInfo sent = PlayListInfo.CREATOR.createFromParcel(parcel);
        sent.setIsPlaying(true);
        sent.setPlayPosition(5000);
        dao.updateInTx(sent);
        App.getDaoSession().clear();
        PlayListInfo stored = dao.queryBuilder().where(PlayListInfoDao.Properties.MediaId.eq("m2")).unique();
        assertTrue(stored.getIsPlaying());
        assertEquals(5000, stored.getPlayPosition());
        // PlayListDialog lists, sorts, deletes one row and clears
        List<PlayListInfo> list = dao.queryBuilder().build().list();
        // Ascending by sortIndex; subtracting can't overflow for these small indexes.
        Collections.sort(list, (info, info1) -> info.getSortIndex() - info1.getSortIndex());
        assertEquals(Arrays.asList("m0", "m1", "m2"), Arrays.asList(list.get(0).getMediaId(), list.get(1).getMediaId(), list.get(2).getMediaId()));
        // Deleting the lowest, m0, leaves two rows.
        dao.delete(list.get(0));
        assertEquals(2, dao.queryBuilder().build().list().size());
        dao.deleteAll();
        assertTrue(dao.queryBuilder().build().list().isEmpty());
    }

    @Test
    public void dayRowIsFound() {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        String sql = "select * from daily_bread_cn WHERE GYear = ? and  GMonth = ? and GDay = ?";
        // Arguments are bound as strings; year 1, month 12, day 12 must match exactly one row.
        Cursor cursor = db.rawQuery(sql, new String[]{"1", "12", "12"});
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertTrue(cursor.getString(cursor.getColumnIndex("GoldText")).startsWith("神爱世人"));
        assertEquals("——约翰福音 3:16", cursor.getString(cursor.getColumnIndex("GoldVerse")));
        assertTrue(cursor.getString(cursor.getColumnIndex("BigText")).contains("#"));
        cursor.close();
        // month and day match with or without a leading zero
        cursor = db.rawQuery(sql, new String[]{"1", "12", "09"});
        assertEquals(1, cursor.getCount());
        cursor.close();
        // The test opened this helper's database itself, so it closes it here.
        db.close();
    }
}
