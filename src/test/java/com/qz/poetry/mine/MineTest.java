/*
 * Drives the Mine tab of MainActivity and UserCenterActivity through real clicks, then checks the
 * header text, the started intents, the dialogs and the user info stored in App. Server replies
 * arrive on other threads, so each test polls with await, which idles the main looper between 10
 * ms sleeps until a condition holds. login posts the fixed credentials through OkHttpUtils, writes
 * the returned user and its token into SharedPreUtils and marks App as logged in. A tab or
 * activity built after login therefore starts from the signed-in state. setUp calls
 * TestSetup.reset before each test.
 */
package com.qz.poetry.mine;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.qz.poetry.App;
import com.qz.poetry.MainActivity;
import com.qz.poetry.R;
import com.qz.poetry.TestSetup;
import com.qz.poetry.api.Api;
import com.qz.poetry.api.Constant;
import com.qz.poetry.api.OkHttpUtils;
import com.qz.poetry.api.bean.UserInfo;
import com.qz.poetry.api.result.LoginInfo;
import com.qz.poetry.update.AppUpdateService;
import com.qz.poetry.utils.SharedPreUtils;
import com.qz.poetry.widget.Loading;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab, the profile screen and the update check against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * The Robolectric application, used here for system services, the cache dir, started services
     * and activities, and permission grants.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSetup.reset();
    }

    @Test
    public void headerShowsGuestUserAndFollowsTheUserInfoEvent() {
        // A tab opened with nothing stored shows the guest name and the version text "V 1.0".
        MineFragment mine = openMineTab();
        assertEquals("游客", mine.tvName.getText().toString());
        assertEquals("V 1.0", mine.checkUpdateText.getText().toString());
        // Posting a UserInfo on the default EventBus updates a header that is already shown;
        // posting an empty UserInfo switches it back to the guest.
        EventBus.getDefault().post(login());
        assertEquals("诗歌爱好者", mine.tvName.getText().toString());
        EventBus.getDefault().post(new UserInfo());
        assertEquals("游客", mine.tvName.getText().toString());

        // Only the stored side effect of login matters here, so a newly opened tab reads the name
        // from preferences rather than from an event.
        login();
        assertEquals("诗歌爱好者", openMineTab().tvName.getText().toString());
        // a token left without the user's profile shows the guest
        SharedPreUtils.getInstance().putString("user_info_token", "");
        assertEquals("游客", openMineTab().tvName.getText().toString());
    }

    @Test
    public void eachRowOpensItsScreenAndTheContactIdIsCopied() {
        MineFragment mine = openMineTab();
        // Each row pairs a view id with the activity its click must start; while logged out, the
        // avatar, saved-articles and change rows all lead to LoginActivity.
        Object[][] rows = {{R.id.iv_user, LoginActivity.class}, {R.id.rl_article_save, LoginActivity.class},
                {R.id.rl_change, LoginActivity.class}, {R.id.rl_apps, MoreAppsActivity.class},
                {R.id.rl_download, LocalMusicActivity.class}, {R.id.rl_setting, SettingActivity.class},
                {R.id.rl_bible_calendar, CalendarActivity.class}};
        for (Object[] row : rows) {
            // click returns the next started intent, which consumes it, so each row is checked
            // against its own intent and not an earlier one.
            assertEquals(((Class<?>) row[1]).getName(), click(mine, (int) row[0]).getComponent().getClassName());
        }
        // The tab is reopened after login because the avatar and saved-articles rows choose their
        // target from the logged-in state.
        login();
        mine = openMineTab();
        assertEquals(UserCenterActivity.class.getName(), click(mine, R.id.iv_user).getComponent().getClassName());
        assertEquals(MyMusicActivity.class.getName(), click(mine, R.id.rl_article_save).getComponent().getClassName());

        // This row opens a plain dialog; idling first lets it show, so its copy view can be found
        // and tapped. The copied text must reach the system clipboard, and a toast confirms the
        // copy.
        mine.getView().findViewById(R.id.rlSetting).performClick();
        idle();
        ((android.app.Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_copy).performClick();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("sample_contact_id", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileEditsReachTheServerAndComeBack() {
        login();
        // setup() runs create, start and resume, so the name from the stored profile is already
        // bound when the first assertion runs.
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        assertEquals("诗歌爱好者", center.tvUserName.getText().toString());

        // Each edit follows the same pattern: tap the row, idle so its dialog shows, answer it,
        // then await until App's user info holds the new value. App's user info changes only after
        // the server replies, and the screen row is read after that.
        center.tvUserNameParent.performClick();
        idle();
        // The name editor is a DialogFragment found by its tag, and requireDialog gives its dialog
        // so the input and confirm views can be reached.
        android.app.Dialog name = ((DialogFragment) center.getSupportFragmentManager()
                .findFragmentByTag(UserCenterActivity.TAG_MODIFY_USERNAME_DIALOG)).requireDialog();
        ((EditText) name.findViewById(R.id.et_input_userName)).setText("新名字");
        name.findViewById(R.id.tv_confirm).performClick();
        await(() -> "新名字".equals(App.getUserInfo().getUserName()));
        assertEquals("新名字", center.tvUserName.getText().toString());

        center.rlUserSexParent.performClick();
        idle();
        ((DialogFragment) center.getSupportFragmentManager().findFragmentByTag(UserCenterActivity.TAG_MODIFY_USERSEX_DIALOG))
                .requireDialog().findViewById(R.id.tv_select_girl).performClick();
        // Sex is kept as a number, and picking the girl option must store 2, which the row shows
        // as 女.
        await(() -> App.getUserInfo().getSex() == 2);
        assertEquals("女", center.tvUserSex.getText().toString());

        center.rlUserBirthdayParent.performClick();
        idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so updateDate(1990, 4, 6) means 6 May, which is stored
        // as "1990-5-6" with no zero padding.
        date.updateDate(1990, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "1990-5-6".equals(App.getUserInfo().getBirthday()));

        center.rlLocationParent.performClick();
        idle();
        // Confirming the location dialog without touching it stores the choice it opens on, and
        // the row joins province, city and district with hyphens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "东城区".equals(App.getUserInfo().getDistrict()));
        assertEquals("北京-北京-东城区", center.tvLocation.getText().toString());
    }

    @Test
    public void avatarIsPickedCompressedUploadedAndItsNewUrlStored() throws Exception {
        login();
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // The avatar row asks for a permission first; grantAsked grants it and answers the
        // request, after which the activity starts a GET_CONTENT picker for a result.
        center.rlImgParent.performClick();
        grantAsked(center);
        Intent pick = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File image = new File(app.getCacheDir(), "avatar.png");
        // A small file in the cache dir stands as the picked image; only its file Uri goes back
        // through the activity result.
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
        }
        // Delivering the result starts the upload, and a Loading dialog must be showing at once.
        shadowOf(center).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertTrue(ShadowDialog.getLatestDialog() instanceof Loading);
        await(() -> App.getUserInfo().getFaceImg() != null);
        String url = App.getUserInfo().getFaceImg();
        // The new face URL must sit under /files/face/ on the server named by the poetry.server
        // system property. Fetching it must return bytes, and the Loading dialog must be dismissed
        // by then.
        assertTrue(url, url.startsWith(System.getProperty("poetry.server") + "/files/face/"));
        assertTrue(Api.client().newCall(new Request.Builder().url(url).build()).execute().body().bytes().length > 0);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void updateCheckOffersANewerVersionAndDownloadsIt() throws Exception {
        // Storage permission is granted up front, so this check runs without a permission round
        // trip, unlike the next test.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MineFragment mine = openMineTab();
        mine.rlCheckUpdate.performClick();
        // The check is done when its progress bar is hidden and an alert exists; at the app's
        // default version code the server offers a newer version.
        await(() -> mine.pbCheckUpdateLoading.getVisibility() == View.GONE && ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更新提示", shadowOf(dialog).getTitle().toString());
        // The positive button starts AppUpdateService instead of downloading in place, and the
        // started intent is read back from the shadow application.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AppUpdateService.class.getName(), start.getComponent().getClassName());

        // Robolectric does not run started services by itself, so the service is built from that
        // intent and given one start command. The download ends by starting an install activity
        // for the APK through the FileProvider authority. By then the app_update notification
        // channel exists.
        Robolectric.buildService(AppUpdateService.class, start).create().startCommand(0, 1);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Constant.FILE_PROVIDER, install.getData().getAuthority());
        assertTrue(new File(Constant.APK_SAVE_PATH, Constant.APK_NAME + ".apk").length() > 0);
        assertTrue(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("app_update") != null);
    }

    @Test
    public void updateCheckOnTheNewestVersionSaysSoOnceStorageIsGranted() throws Exception {
        // A long version code of 2 makes the installed app the newest one. No permission is
        // granted beforehand, so grantAsked answers the request that the click makes.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(2);
        MineFragment mine = openMineTab();
        mine.rlCheckUpdate.performClick();
        grantAsked(mine.requireActivity());
        await(() -> mine.pbCheckUpdateLoading.getVisibility() == View.GONE);
        // This path shows only a toast and never an alert dialog.
        assertEquals("您已经是最新版本", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // an error page in place of the JSON answer ends the check too
        TestSetup.answering(502, "<html>502 Bad Gateway</html>", () -> {
            // The progress bar shows as soon as the check starts, and the 502 page must still hide
            // it again.
            mine.rlCheckUpdate.performClick();
            assertEquals(View.VISIBLE, mine.pbCheckUpdateLoading.getVisibility());
            await(() -> mine.pbCheckUpdateLoading.getVisibility() == View.GONE);
        });
    }

    /** The Mine tab of the main screen, opened from the bottom bar. */
    private MineFragment openMineTab() {
        // TestSetup.noPlayer is called before each MainActivity is built. Any bottom-bar child
        // whose text is 我的 is clicked, and idling lets the fragment transaction commit before the
        // MineFragment is looked up.
        TestSetup.noPlayer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout bar = main.findViewById(R.id.ll_tab);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if ("我的".contentEquals(((TextView) bar.getChildAt(i)).getText())) {
                bar.getChildAt(i).performClick();
            }
        }
        idle();
        // findFirst().get() throws NoSuchElementException if the tab never added a MineFragment.
        return (MineFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get();
    }

    /** Grants what the activity last asked for and answers it as the system does. */
    private void grantAsked(android.app.Activity activity) {
        // Takes the most recent request. The grant-results array is all zeros, which equals
        // PackageManager.PERMISSION_GRANTED for every entry, so the activity sees each permission
        // granted.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
    }

    /**
     * Returns the intent of the activity started by the click, or null if none was started, in
     * which case the callers' getComponent fails.
     */
    private static Intent click(MineFragment mine, int id) {
        mine.getView().findViewById(id).performClick();
        idle();
        return shadowOf(mine.requireActivity()).getNextStartedActivity();
    }

    /** Signs the demo account in and keeps it as LoginActivity does. */
    private static UserInfo login() {
        // The anonymous listener copies the reply body into a one-element array so the test thread
        // can read it, and await polls until that slot is filled.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", "13800000000");
        map.put("password", "123456");
        String[] body = new String[1];
        new OkHttpUtils().enqueuePost("https://api.sample-host.example/user/login", map, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String result) {
                body[0] = result;
            }
        });
        await(() -> body[0] != null);
        UserInfo user = new Gson().fromJson(body[0], LoginInfo.class).getData();
        // The whole user is stored as JSON under user_info_token, which the header reads. The
        // token is stored under both Constant.USER_CODE and token.
        SharedPreUtils.getInstance().putString("user_info_token", new Gson().toJson(user));
        SharedPreUtils.getInstance().putString(Constant.USER_CODE, user.getToken());
        SharedPreUtils.getInstance().putString("token", user.getToken());
        App.setIsLogin(true);
        return user;
    }

    /**
     * Runs every task queued on the paused main looper, including results that other threads have
     * posted to it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Up to 500 rounds of idle plus a 10 ms sleep, about 5 s. The final assertTrue fails the test
     * if the condition never held, and an interrupt fails it as well.
     */
    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
