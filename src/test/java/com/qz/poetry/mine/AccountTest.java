/*
 * Drives the login, register, password-reset, policy and settings screens and checks toasts, the
 * stored token, the login flag and the UserInfo posted on EventBus. Between setUp and tearDown the
 * test object is subscribed, so onUserInfo keeps the latest posted UserInfo in posted for
 * assertions. Clicks go through click, which idles the main looper. Results of network calls are
 * awaited with waitFor, which polls for about five seconds. Each test draws a fresh random phone
 * number, so its registration meets no account left by another test.
 */
package com.qz.poetry.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qz.poetry.App;
import com.qz.poetry.R;
import com.qz.poetry.TestSetup;
import com.qz.poetry.api.Constant;
import com.qz.poetry.api.bean.UserInfo;
import com.qz.poetry.dedication.WebviewActivity;
import com.qz.poetry.server.PoetryServer;
import com.qz.poetry.utils.SharedPreUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, register, password reset and settings screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Null until an event arrives; reset by hand before the login part so later checks see only
     * what login posts.
     */
    private UserInfo posted;

    @Subscribe
    public void onUserInfo(UserInfo info) {
        posted = info;
    }

    @Before
    public void setUp() {
        TestSetup.reset();
        // Registered here and unregistered in tearDown, so the subscriber lives only for one test;
        // EventBus's default mode delivers on the posting thread.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void registerWithTheIssuedCodeThenLogIn() {
        String phone = newPhone();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView timer = register.findViewById(R.id.timer);
        // The code is typed before any code was issued, so the answer is the wrong-code toast and
        // the screen stays open.
        fill(register, phone, "123456", "pw1");
        click(register, R.id.onOk);
        waitForToast("验证码错误");
        assertFalse(register.isFinishing());

        click(register, R.id.timer);
        waitForToast("验证码已发送");
        // After one simulated second the countdown reads 89 seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("倒计时89秒", timer.getText().toString());
        // smsCode gives the code issued for this phone; the reset flow below passes 2 instead of
        // 1.
        fill(register, phone, PoetryServer.smsCode(phone, 1), "pw1");
        click(register, R.id.onOk);
        waitFor(register::isFinishing);
        assertTrue(App.isLogin());
        // The default name is a prefix plus the last four digits; for example "13912345678" gives
        // "5678".
        assertEquals("用户" + phone.substring(7), posted.getUserName());

        // Clears stored preferences so login starts from a clean slate.
        SharedPreUtils.getInstance().sharedPreClear();
        posted = null;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The empty-phone toast is checked without waiting, so this check runs before any request.
        click(login, R.id.onOk);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        fill(login, phone, null, "wrong");
        click(login, R.id.onOk);
        waitForToast("手机号或密码错误");
        assertFalse(login.isFinishing());
        fill(login, phone, null, "pw1");
        click(login, R.id.onOk);
        waitFor(login::isFinishing);
        assertEquals(posted.getToken(), SharedPreUtils.getInstance().getToken());
        // The same token is stored both as the token and under USER_CODE.
        assertEquals(posted.getToken(), SharedPreUtils.getInstance().getString(Constant.USER_CODE, ""));
        assertEquals(posted.getUid(), App.getUserInfo().getUid());
        assertTrue(App.isLogin());
    }

    @Test
    public void resetPasswordWithTheIssuedCode() {
        String phone = newPhone();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(register, phone, null, null);
        click(register, R.id.timer);
        waitForToast("验证码已发送");
        fill(register, phone, PoetryServer.smsCode(phone, 1), "old");
        click(register, R.id.onOk);
        waitFor(register::isFinishing);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget);
        // The forget link's intent is built into a new RegisterActivity, so its reset-mode title
        // and flow are exercised.
        Intent intent = shadowOf(login).getNextStartedActivity();
        RegisterActivity reset = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        assertEquals("找回密码", ((TextView) reset.findViewById(R.id.tv_title)).getText().toString());
        fill(reset, phone, null, null);
        click(reset, R.id.timer);
        waitForToast("验证码已发送");
        fill(reset, phone, PoetryServer.smsCode(phone, 2), "new");
        click(reset, R.id.onOk);
        waitFor(reset::isFinishing);
        assertEquals("密码已重置，请登录", ShadowToast.getTextOfLatestToast());

        // The login screen opened earlier is reused; only the new password now works.
        fill(login, phone, null, "new");
        click(login, R.id.onOk);
        waitFor(login::isFinishing);
    }

    @Test
    public void loginScreenOpensRegisterAndPolicyAndFindsNoWeChat() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_tip);
        Intent policy = shadowOf(login).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("file:///android_asset/privacy_policy.html", policy.getStringExtra("url"));
        click(login, R.id.wexin);
        assertEquals("未检测到微信客户端", ShadowToast.getTextOfLatestToast());
        click(login, R.id.tv_register);
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Opening the register screen also finishes the login screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void settingsClearsTheCacheAndLogsOut() throws Exception {
        SettingActivity guest = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With no one logged in, the logout button is hidden.
        assertEquals(View.INVISIBLE, guest.findViewById(R.id.bt_login_out).getVisibility());

        SharedPreUtils.getInstance().putString("token", "t");
        App.setIsLogin(true);
        File cached = new File(guest.getCacheDir(), "c.bin");
        // 4096 zero bytes make the cache non-empty, so the shown size must change after clearing.
        Files.write(cached.toPath(), new byte[4096]);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = settings.findViewById(R.id.tvCacheSize);
        waitFor(() -> size.getText().length() > 0);
        String before = size.getText().toString();
        click(settings, R.id.rlClearCache);
        waitFor(() -> !cached.exists() && !before.equals(size.getText().toString()));

        click(settings, R.id.bt_login_out);
        // Logging out posts a UserInfo with uid 0 and empties the stored token.
        assertEquals(0, posted.getUid());
        assertEquals("", SharedPreUtils.getInstance().getToken());
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
    }

    private static String newPhone() {
        // nextInt(89999999) gives 0 to 89999998, so the suffix is always eight digits and the
        // phone eleven; for example 0 gives "13910000000".
        return "139" + (10000000 + new Random().nextInt(89999999));
    }

    private static void fill(Activity activity, String phone, String code, String password) {
        ((TextView) activity.findViewById(R.id.accout)).setText(phone);
        // A null code or password leaves that field as it was, so earlier input is kept.
        if (code != null) {
            ((TextView) activity.findViewById(R.id.code)).setText(code);
        }
        if (password != null) {
            ((TextView) activity.findViewById(R.id.password)).setText(password);
        }
    }

    /** ButterKnife's debouncing listener takes a click again once the main looper has run. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Answers arrive on OkHttp's or Rx's thread and are posted to the paused main looper. */
    private static void waitFor(BooleanSupplier condition) {
        // 100 rounds of idling and a 50 ms park give about 5 s; idle runs due tasks without
        // advancing the looper clock.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            LockSupport.parkNanos(50_000_000);
        }
        assertTrue(condition.getAsBoolean());
    }
}
