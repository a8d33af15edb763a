/*
 * Exercises song sheets in MyMusicActivity, collected albums in CollectionActivity, failure
 * toasts, and the daily card and CalendarActivity. Results are checked against the server's
 * replies and the daily_bread_cn table that DatabaseHelper opens. login posts synchronously with a
 * plain OkHttpClient to PoetryServer.start() and stores only the token and uid. click and await
 * idle the main looper so queued work and network results land. holder forces a measure and layout
 * so RecyclerView rows exist before they are looked up.
 */
package com.qz.poetry.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qz.poetry.MainActivity;
import com.qz.poetry.R;
import com.qz.poetry.TestSetup;
import com.qz.poetry.api.Api;
import com.qz.poetry.api.bean.UserInfo;
import com.qz.poetry.api.model.AlbumInfo;
import com.qz.poetry.api.result.CollectionResult;
import com.qz.poetry.api.result.LoginInfo;
import com.qz.poetry.api.result.SearchAlbumResult;
import com.qz.poetry.api.service.IMusic;
import com.qz.poetry.entity.DatabaseHelper;
import com.qz.poetry.home.RankActivity;
import com.qz.poetry.mine.adapter.CollectionAlbumAdapter;
import com.qz.poetry.mine.fragment.CollectionFragment;
import com.qz.poetry.mine.fragment.DataDialogFragment;
import com.qz.poetry.server.PoetryServer;
import com.qz.poetry.utils.SharedPreUtils;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My music (song sheets), collections, the Bible calendar and today's card, against the stand-in and the local tables. */
@RunWith(RobolectricTestRunner.class)
public class MyMusicTest {

    @Before
    public void setUp() {
        TestSetup.reset();
    }

    @Test
    public void newSheetAppearsOpensItsTracksAndManagementRemovesIt() {
        login();
        Activity activity = Robolectric.buildActivity(MyMusicActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_song_sheet);
        // The nanoTime suffix makes the name unique, so the lookup by text cannot match a sheet
        // left by an earlier run on the same server.
        String name = "晨祷" + System.nanoTime();
        // The settings icon opens a menu dialog whose add entry opens a second dialog; both use
        // tv_add, so each lookup goes through the latest dialog.
        click(activity.findViewById(R.id.iv_setting));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_add));
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_name)).setText(name);
        click(add.findViewById(R.id.tv_add));
        // The row appears only after the server confirms the new sheet.
        await(() -> row(list, name) != null);
        click(row(list, name));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RankActivity.class.getName(), started.getComponent().getClassName());
        // A sheet opens RankActivity with type 1, its name and a positive id.
        assertEquals(1, started.getIntExtra("type", 0));
        assertEquals(name, started.getStringExtra("name"));
        assertTrue(started.getIntExtra("id", 0) > 0);

        click(activity.findViewById(R.id.iv_setting));
        // Management mode shows tv_finish. In that mode a tap on the row deletes the sheet instead
        // of opening it, and finish hides the button again.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_manager));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_finish).getVisibility());
        click(row(list, name));
        await(() -> row(list, name) == null);
        click(activity.findViewById(R.id.tv_finish));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_finish).getVisibility());
    }

    @Test
    public void managementModeRemovesCollectedAlbums() {
        // For album ids 2 to 4, the test reads a reply of 0 from albumCollection as uncollected
        // and calls once more. All three therefore start collected whatever state the server held.
        String token = login();
        IMusic music = Api.with(IMusic.class);
        for (int id = 2; id <= 4; id++) {
            if (new Gson().fromJson(music.albumCollection(token, id).blockingFirst(), CollectionResult.class).getData() == 0) {
                music.albumCollection(token, id).blockingFirst();
            }
        }
        Activity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        // The activity's first fragment is taken as the album list.
        CollectionFragment albums = (CollectionFragment) ((androidx.fragment.app.FragmentActivity) activity)
                .getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = albums.getView().findViewById(R.id.rv_content);
        CollectionAlbumAdapter adapter = (CollectionAlbumAdapter) list.getAdapter();
        // Waits until album 4 has loaded into the adapter.
        await(() -> position(adapter, 4) >= 0);
        // a refresh and a load-more that fail on the network end their spinners
        SmartRefreshLayout srl = albums.getView().findViewById(R.id.srl_refresh);
        // Each pull runs offline and must return its spinner to the None state.
        failing(srl, srl::autoRefresh);
        failing(srl, srl::autoLoadMore);
        // Edit mode makes a row tap remove the album instead of opening it.
        click(activity.findViewById(R.id.tv_edit));
        // a second row tapped before the first reply comes: each reply removes its own row
        holder(list, position(adapter, 2)).performClick();
        holder(list, position(adapter, 3)).performClick();
        await(() -> position(adapter, 2) < 0 && position(adapter, 3) < 0);
        List<Integer> left = new ArrayList<>();
        // After both removals, the server's list from page 0 must still hold album 4 and match the
        // adapter's ids in the same order.
        for (AlbumInfo album : new Gson().fromJson(music.myAlbum(token, 0).blockingFirst(), SearchAlbumResult.class).getData()) {
            left.add(album.getId());
        }
        assertTrue(left.contains(4));
        assertEquals(left, adapter.getResult().stream().map(AlbumInfo::getId).collect(Collectors.toList()));
    }

    @Test
    public void sheetListThatFailsSaysSo() throws Exception {
        login();
        // Each run clears earlier toasts, opens the screen and waits for any new toast, so the
        // assertion reads the toast from this run.
        Runnable open = () -> {
            ShadowToast.reset();
            Robolectric.buildActivity(MyMusicActivity.class).setup();
            await(() -> ShadowToast.getLatestToast() != null);
        };
        // a non-200 answer shows its msg; no answer at all shows the failure too
        TestSetup.answering(200, "{\"code\":500,\"msg\":\"服务器繁忙\"}", () -> {
            open.run();
            assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
        });
        TestSetup.offline(open);
    }

    @Test
    public void cardAndCalendarShowTheDaysVerseOnCommonAndLeapYearDates() {
        TestSetup.noPlayer();
        int[][] dates = {{2026, 6, 1}, {2024, 3, 15}, {2028, 2, 29}}; // a common year, a leap year, 29 February
        int[] tips = {R.id.tv_tip1, R.id.tv_tip2, R.id.tv_tip3};
        for (int[] date : dates) {
            // CALLS_REAL_METHODS keeps Calendar working while only getInstance is replaced. The
            // month is lowered by 1 because GregorianCalendar months are zero-based. The try block
            // closes the mock, so later code sees the real clock.
            try (MockedStatic<Calendar> today = Mockito.mockStatic(Calendar.class, Mockito.CALLS_REAL_METHODS)) {
                today.when(Calendar::getInstance).thenAnswer(call -> new GregorianCalendar(date[0], date[1] - 1, date[2]));
                // The year kind is 2 when the year divides by 4 and 1 otherwise: 2028 % 4 == 0
                // gives 2, so 29 February is read from the leap rows, while 2026 gives 1.
                String[] row = daysRow(date[0] % 4 == 0 ? 2 : 1, date[1], date[2]);
                assertTrue(row[1].startsWith("——"));
                MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                // After idling, the card is found by its tag. The card and the calendar must each
                // show the day number and the day's three texts, with # turned into line breaks.
                View card = main.getSupportFragmentManager().findFragmentByTag("data_dialog").getView();
                View calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get().getWindow().getDecorView();
                for (View screen : new View[]{card, calendar}) {
                    assertEquals(String.valueOf(date[2]), text(screen.findViewById(R.id.tv_day)));
                    for (int i = 0; i < tips.length; i++) {
                        assertEquals(row[i].replace("#", "\n"), text(screen.findViewById(tips[i])));
                    }
                }
            }
        }
    }

    @Test
    public void cardOpensAtStartAndItsShareOpensTheCalendarsShare() {
        // Read before MainActivity is built, using the real date.
        String gold = todaysGoldText();
        TestSetup.noPlayer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DataDialogFragment card = (DataDialogFragment) main.getSupportFragmentManager().findFragmentByTag("data_dialog");
        assertTrue(card.getDialog().isShowing());
        assertEquals(gold.replace("#", "\n"), text(card.getView().findViewById(R.id.tv_tip1)));
        // Share opens CalendarActivity with openshare set to share. Built from that intent, the
        // calendar starts a chooser at once, and the wrapped intent's text contains the day's text
        // with # removed.
        card.getView().findViewById(R.id.tv_share).performClick();
        Intent calendar = shadowOf(main).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
        assertEquals("share", calendar.getStringExtra("openshare"));
        Activity opened = Robolectric.buildActivity(CalendarActivity.class, calendar).setup().get();
        Intent chooser = shadowOf(opened).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(gold.replace("#", "")));
    }

    /** Today's GoldText. */
    private static String todaysGoldText() {
        Calendar c = Calendar.getInstance();
        return daysRow(c.get(Calendar.YEAR) % 4 == 0 ? 2 : 1, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))[0];
    }

    /** The data file's GoldText, GoldVerse and BigText for the day; every day has one. */
    private static String[] daysRow(int gYear, int month, int day) {
        // Looks up one row by year kind, month and day. moveToFirst fails the test if the day has
        // no row, and try-with-resources closes the cursor.
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        try (Cursor cursor = db.rawQuery("select GoldText, GoldVerse, BigText from daily_bread_cn where GYear = ? and GMonth = ? and GDay = ?",
                new String[]{String.valueOf(gYear), String.valueOf(month), String.valueOf(day)})) {
            assertTrue(cursor.moveToFirst());
            return new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)};
        }
    }

    /**
     * Runs on the test thread and needs no looper idling. An IOException turns into an
     * AssertionError.
     */
    private static String login() {
        try {
            String body = new OkHttpClient().newCall(new Request.Builder().url(PoetryServer.start() + "/user/login")
                    .post(new FormBody.Builder().add("mobile", "13800000000").add("password", "123456").build()).build())
                    .execute().body().string();
            UserInfo user = new Gson().fromJson(body, LoginInfo.class).getData();
            SharedPreUtils.getInstance().putString("token", user.getToken());
            SharedPreUtils.getInstance().putInt("uid", user.getUid());
            return user.getToken();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts a pull whose request fails on the network (the server out of reach) and waits for its spinner to end. */
    private static void failing(SmartRefreshLayout srl, BooleanSupplier pull) {
        // Waits first for any earlier pull to end. Inside offline, the pull call must report that
        // it started, and its state must return to None.
        await(() -> srl.getState() == RefreshState.None);
        TestSetup.offline(() -> {
            assertTrue(pull.getAsBoolean());
            await(() -> srl.getState() == RefreshState.None);
        });
    }

    /**
     * Linear search by album id that returns -1 when the id is absent; the await conditions rely
     * on that -1 once a row is removed.
     */
    private static int position(CollectionAlbumAdapter adapter, int id) {
        for (int i = 0; i < adapter.getResult().size(); i++) {
            if (adapter.getResult().get(i).getId() == id) return i;
        }
        return -1;
    }

    /** The laid-out row of the list whose text is name, or null. */
    private static View row(RecyclerView list, String name) {
        // Lays out the list for each adapter position and compares the whole item view's text, so
        // only rows whose item view is itself a TextView can match.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = holder(list, i);
            if (row instanceof TextView && name.equals(text(row))) return row;
        }
        return null;
    }

    private static View holder(RecyclerView list, int position) {
        // Measuring exactly 1080 by 10000 and laying out makes RecyclerView bind every row that
        // fits in that height. A position beyond that has no holder, and itemView then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** A tap, then the main looper idled (ButterKnife's debouncing re-enables clicks on it). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Up to 500 rounds of idle plus a 10 ms sleep; the final assertTrue fails the test if the
     * condition never held.
     */
    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
