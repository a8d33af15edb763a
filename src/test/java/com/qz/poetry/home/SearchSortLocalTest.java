/*
 * Drives the search, category and local-music screens under Robolectric and checks what their
 * lists show and which playlist screen a tapped row opens. Each test builds an activity and
 * triggers a click or a load. It then calls await to pump the main looper until results reach the
 * adapters, and reads rows by binding fresh view holders through row and names. setUp resets
 * shared test state and search history, so history and stored songs do not carry over between
 * tests. The helpers tab, count and assertOpened find a search tab's list, treat a list that does
 * not exist yet as empty, and check the type and id extras of the started intent.
 */
package com.qz.poetry.home;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.qz.poetry.App;
import com.qz.poetry.R;
import com.qz.poetry.TestSetup;
import com.qz.poetry.entity.Music;
import com.qz.poetry.greendao.gen.MusicDao;
import com.qz.poetry.home.fragment.SearchAlbumFragment;
import com.qz.poetry.home.fragment.SearchSingerFragment;
import com.qz.poetry.home.fragment.SearchSongsFragment;
import com.qz.poetry.mine.LocalMusicActivity;
import com.qz.poetry.utils.SearchHistoryUtils;
import com.qz.poetry.utils.SharedPreUtils;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search, categories and local music through their screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchSortLocalTest {

    /**
     * Robolectric's application, used for the files directory, search history, intents and reading
     * started services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSetup.reset();
        // History outlives activities, as hotWordSearchIsKeptInHistoryUntilCleared relies on, so
        // each test starts with none recorded.
        SearchHistoryUtils.clearSearchHistory(app);
    }

    @Test
    public void searchShowsOnlyMatchingSongsAlbumsAndSingers() {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_search)).setText("迦南");
        a.findViewById(R.id.tv_search).performClick();
        // The product is positive only when all three tabs have rows; for example 1 * 1 * 0 = 0
        // keeps waiting. count returns 0 while a tab's view is still missing.
        await(() -> count(tab(a, SearchSongsFragment.class)) * count(tab(a, SearchAlbumFragment.class))
                * count(tab(a, SearchSingerFragment.class)) > 0);
        assertEquals(Collections.singletonList("迦南美地"), names(tab(a, SearchSongsFragment.class), R.id.tv_name));
        assertEquals(Collections.singletonList("迦南之歌"), names(tab(a, SearchAlbumFragment.class), R.id.tv_name));
        assertEquals(Collections.singletonList("迦南诗班"), names(tab(a, SearchSingerFragment.class), R.id.tv_name));
        // row binds a detached holder, so this click runs the listener the adapter attaches for
        // position 0, and assertOpened then reads the intent it started.
        row(tab(a, SearchAlbumFragment.class), 0).performClick();
        assertOpened(a, 2, 3);
        row(tab(a, SearchSingerFragment.class), 0).performClick();
        assertOpened(a, 1, 3);
    }

    @Test
    public void hotWordSearchIsKeptInHistoryUntilCleared() {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView hot = a.findViewById(R.id.rv_hot);
        await(() -> count(hot) > 0);
        assertEquals(Arrays.asList("恩典", "赞美", "诗篇", "平安"), names(hot, R.id.tv_name));
        // Tapping the third hot word fills the search box and records the word in history, as the
        // next two assertions show.
        row(hot, 2).performClick();
        assertEquals("诗篇", ((EditText) a.findViewById(R.id.et_search)).getText().toString());
        assertEquals(Collections.singletonList("诗篇"), SearchHistoryUtils.getSearchHistory(a));
        // A second activity has to load the history from storage, which shows the word survived
        // the first screen.
        SearchActivity b = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView history = b.findViewById(R.id.rv_history);
        assertEquals(Collections.singletonList("诗篇"), names(history, R.id.tv_name));
        b.findViewById(R.id.tv_clear).performClick();
        // No await here, so the adapter must already be empty right after the click.
        assertEquals(0, count(history));
        assertTrue(SearchHistoryUtils.getSearchHistory(b).isEmpty());
    }

    @Test
    public void categoryShowsItsTypesAndTheChosenTypesContent() {
        SortActivity a = sort(5, 2);
        RecyclerView content = a.findViewById(R.id.rv_content);
        assertEquals(Arrays.asList("赞美诗歌", "敬拜诗歌", "诗篇吟唱", "儿童诗歌"), names(a.findViewById(R.id.rv_type), R.id.tv_title));
        assertEquals(Arrays.asList("赞美之泉", "锡安大道", "平安之歌"), names(content, R.id.tv_name));
        row(content, 0).performClick();
        assertOpened(a, 2, 2);
        // Choosing the fourth type reloads the content list asynchronously, hence the await
        // instead of an assertion.
        row(a.findViewById(R.id.rv_type), 3).performClick();
        await(() -> names(content, R.id.tv_name).equals(Collections.singletonList("儿童天地")));
    }

    @Test
    public void anotherCategoryLoadsMoreAfterTheEndOfOne() {
        SortActivity a = sort(5, 4); // 儿童诗歌
        SmartRefreshLayout srl = a.findViewById(R.id.srl_refresh);
        TextView footer = (TextView) srl.getRefreshFooter().getView();
        // autoLoadMore returns true when it starts a load; the footer's no-more text together with
        // state None marks the end of this type's content.
        assertTrue(srl.autoLoadMore());
        await(() -> "没有更多数据了".equals(footer.getText().toString()) && srl.getState() == RefreshState.None);
        // Switching to another type must let loading more work again after the previous type
        // reached its end.
        row(a.findViewById(R.id.rv_type), 2).performClick(); // 诗篇吟唱
        await(() -> names(a.findViewById(R.id.rv_content), R.id.tv_name).equals(Collections.singletonList("诗篇二十三")));
        // The layout is waited back to None before the next autoLoadMore, which the following
        // assertion expects to return true.
        await(() -> srl.getState() == RefreshState.None);
        assertTrue(srl.autoLoadMore());
        await(() -> "没有更多数据了".equals(footer.getText().toString()) && srl.getState() == RefreshState.None);
    }

    @Test
    public void everyCategoryTypeShowsItsContent() {
        SortActivity singers = sort(2, 3);
        assertEquals(Arrays.asList("迦南诗班", "锡安诗班"), names(singers.findViewById(R.id.rv_content), R.id.tv_name));
        row(singers.findViewById(R.id.rv_content), 1).performClick();
        assertOpened(singers, 1, 6);
        SortActivity rank = sort(1, 0);
        RecyclerView content = rank.findViewById(R.id.rv_content);
        // The first page of this category holds exactly 20 rows, so any count above 20 proves a
        // second page arrived.
        assertEquals(20, count(content));
        ((SmartRefreshLayout) rank.findViewById(R.id.srl_refresh)).autoLoadMore();
        await(() -> count(content) > 20);
    }

    @Test
    public void localMusicListsDownloadsAndDeletesOne() throws Exception {
        MusicDao dao = App.getDaoSession().getMusicDao();
        dao.deleteAll();
        // A real empty file lets the test check that deleting the song also removes it from disk.
        File file = new File(app.getFilesDir(), "7.wav");
        assertTrue(file.createNewFile());
        dao.insert(music(7, "晨星", 1, file.getPath()));
        dao.insert(music(8, "每一天", 2, null));
        dao.insert(music(9, "失败的", 3, null));
        LocalMusicActivity a = Robolectric.buildActivity(LocalMusicActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_content);
        await(() -> count(list) > 0);
        // Only two of the three inserted rows are listed; the status-3 row is not shown but stays
        // in the database, as the last assertion confirms.
        assertEquals(Arrays.asList("晨星", "每一天"), names(list, R.id.tv_name));
        // The menu icon of the first row removes it at once; the list is read without waiting.
        row(list, 0).findViewById(R.id.iv_menu).performClick();
        assertEquals(Collections.singletonList("每一天"), names(list, R.id.tv_name));
        await(() -> SharedPreUtils.getInstance().getInt("7", 0) == 4); // the player's "deleted" mark
        assertFalse(file.exists());
        // After the delete, only ids 8 and 9 remain, in that order.
        assertEquals(Arrays.asList(8L, 9L), Arrays.asList(dao.loadAll().get(0).getMusicId(), dao.loadAll().get(1).getMusicId()));
    }

    @Test
    public void songDownloadsOnceStoragePermissionIsGrantedAndIsStoredAsDownloading() {
        MusicDao dao = App.getDaoSession().getMusicDao();
        dao.deleteAll();
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_search)).setText("迦南");
        a.findViewById(R.id.tv_search).performClick();
        await(() -> count(tab(a, SearchSongsFragment.class)) > 0);
        row(tab(a, SearchSongsFragment.class), 0).findViewById(R.id.iv_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_download).performClick();
        // Before any permission answer, nothing is stored.
        assertTrue(dao.loadAll().isEmpty()); // asks for the permission first
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // Feeds a granted result straight back with the request's own code and permissions, as the
        // platform would after the user agrees.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Music stored = dao.loadAll().get(0);
        assertEquals(Arrays.asList("迦南美地", "迦南之歌", "迦南诗班", 2),
                Arrays.asList(stored.getName(), stored.getAlbumName(), stored.getArtistName(), stored.getStatus()));
        // Besides the database row, the download is handed to a service started with action
        // "download".
        assertEquals("download", shadowOf(app).getNextStartedService().getAction());
    }

    /**
     * Builds a row whose download URL comes from its id; for example id 7 gives a URL ending in
     * "/7.wav".
     */
    private static Music music(long id, String name, int status, String path) {
        Music m = new Music();
        m.setMusicId(id);
        m.setName(name);
        m.setStatus(status);
        m.setMusicPath(path);
        m.setDownloadUrl("http://127.0.0.1/files/audio/" + id + ".wav");
        return m;
    }

    private SortActivity sort(int type, int typeId) {
        // The category screen reads both its category and its chosen type from these extras.
        Intent intent = new Intent(app, SortActivity.class).putExtra("type", type).putExtra("typeId", typeId);
        SortActivity a = Robolectric.buildActivity(SortActivity.class, intent).setup().get();
        // Returns only once content has at least one row, so callers can read the list
        // immediately.
        await(() -> count(a.findViewById(R.id.rv_content)) > 0);
        return a;
    }

    private static void assertOpened(android.app.Activity a, int type, int id) {
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(type, started.getIntExtra("type", -1));
        assertEquals(id, started.getIntExtra("id", -1));
    }

    private static RecyclerView tab(SearchActivity a, Class<? extends Fragment> kind) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // A fragment whose view is not created yet is skipped; if none match, null is returned
            // and count treats it as 0.
            if (kind.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.rv_content);
            }
        }
        return null;
    }

    private static int count(RecyclerView rv) {
        return rv == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Row i as the list's adapter binds it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView rv, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        // Asking for the item's view type gives a holder that matches adapters with several row
        // layouts.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    private static List<String> names(RecyclerView rv, int textId) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count(rv); i++) {
            names.add(((TextView) row(rv, i).findViewById(textId)).getText().toString());
        }
        return names;
    }

    /** Runs the main looper (its clock moving on) until done holds: network answers arrive from io threads. */
    private static void await(BooleanSupplier done) {
        // At most 500 rounds, each moving the looper clock by 20 ms and sleeping 10 ms, gives up
        // to 10 s of looper time and about 5 s of real time for io threads to answer.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Interruption ends the test as a failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // Fails the test if the condition never held within the rounds.
        assertTrue(done.getAsBoolean());
    }
}
