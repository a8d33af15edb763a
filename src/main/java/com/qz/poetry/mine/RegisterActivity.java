/*
 * Screen that registers a new account or resets a password by phone number, using a verification
 * code and a 90-second countdown before another code can be requested. init reads the "index"
 * extra to pick the mode, type 2 for "forget" and 1 otherwise. The mode sets the title and button
 * text, the type field of the code request, and the endpoint register posts to. getCode requests a
 * code and, on a 200 reply, starts a Handler countdown; the timer label's text also gates new
 * requests. On a successful registration, register stores the user's details, marks the app logged
 * in, announces it by broadcast and EventBus, and closes.
 */
package com.qz.poetry.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.qz.poetry.App;
import com.qz.poetry.BaseActivity;
import com.qz.poetry.R;
import com.qz.poetry.api.Constant;
import com.qz.poetry.api.OkHttpUtils;
import com.qz.poetry.api.bean.UserInfo;
import com.qz.poetry.api.result.LoginInfo;
import com.qz.poetry.api.result.Result;
import com.qz.poetry.utils.CommUtils;
import com.qz.poetry.utils.SharedPreUtils;
import com.qz.poetry.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.accout)
    EditText accout;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.line1)
    TextView line1;
    @BindView(R.id.timer)
    TextView timer;
    @BindView(R.id.onOk)
    Button onOk;
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.tv_title)
    TextView title;
    /**
     * These three fields are refilled from the inputs each time the user submits or asks for a
     * code.
     */
    private String mCode;
    private String mPhone;
    private String mPassword;
    private String index;
    OkHttpUtils okHttpUtils;
    /**
     * Seconds left in the countdown; closeTimer resets it to 90 and each tick subtracts one.
     */
    private int runTimer;
    /**
     * The tick reposts itself, so it is kept here for closeTimer to remove from the handler.
     */
    private Runnable runnable;
    private Handler handler;
    /**
     * 1注册 2忘记密码
     */
    private int type;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void init() {
        handler = new Handler();
        okHttpUtils = new OkHttpUtils();
        okHttpUtils.init(this,false);
        Bundle b = getIntent().getExtras();
        if (b!=null){
            index = b.getString("index");
            // Any other value of the extra leaves the screen in registration mode.
            if (index.equals("forget")){
                title.setText("找回密码");
                onOk.setText("找回密码");
                type = 2;
            }else{
                type = 1;
            }
        }else{
            // With no extras at all, registration is the default.
            type = 1;
        }
    }

    @OnClick({R.id.back, R.id.onOk,R.id.timer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.onOk:
                register();
                break;
            case R.id.timer:
                getCode();
                break;
        }
    }

    private void register() {
        mPhone = accout.getText().toString();
        mCode = code.getText().toString();
        mPassword = password.getText().toString();
        // The inputs are checked in order (phone, then code, then password); the first empty one
        // shows a toast and stops. Only emptiness is checked, not format.
        if (mPhone.length() == 0) {
            CommUtils.showToast("手机号不能为空");
            return;
        }
        if (mCode.length() == 0) {
            CommUtils.showToast("请填写验证码");
            return;
        }
        if (mPassword.length() == 0) {
            CommUtils.showToast("密码不能为空");
            return;
        }
        String url = "https://api.verse-service.example/user/register";
        // Reset mode posts the same four fields, only to a different endpoint.
        if (type==2){
            url = "https://api.verse-service.example/user/findPassword";
        }
        Map<String, String> data = new HashMap<>();
        data.put("mobile", mPhone);
        data.put("code", mCode);
        data.put("device", "android");
        data.put("password", mPassword);
        okHttpUtils.enqueuePost(url, data, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String data) {
                try {
                    Log.i(RegisterActivity.class.getName(), "response received");
                    // A reset reply is parsed as a plain Result. Its message always shows, but the
                    // screen closes only on code 200.
                    if (type==2){
                        Result result = new Gson().fromJson(data,Result.class);
                        ToastUtil.showToast(result.getMsg());
                        if (result.getCode()==200){
                            finish();
                        }
                    }else {
                        // A registration reply carries the user data. Any code other than 200
                        // leaves the user on this screen once the message is shown.
                        LoginInfo loginInfo = new Gson().fromJson(data, LoginInfo.class);
                        CommUtils.showToast(loginInfo.getMsg());
                        if (loginInfo.getCode() != 200) {
                            return;
                        }
                        UserInfo userInfo = loginInfo.getData();
                        String json = new Gson().toJson(userInfo);
                        // The token is stored twice, under Constant.USER_CODE and under "token",
                        // next to the full user JSON, user code and uid.
                        SharedPreUtils.getInstance().putString("user_info_token", json);
                        SharedPreUtils.getInstance().putString(Constant.USER_CODE, userInfo.getToken());
                        SharedPreUtils.getInstance().putString("userinfo_code",userInfo.getUsercode());
                        SharedPreUtils.getInstance().putString("token",userInfo.getToken());
                        SharedPreUtils.getInstance().putInt("uid",userInfo.getUid());
                        App.setIsLogin(true);
                        //发送登录成功的通知
                        Intent intent = new Intent();
                        // Any receiver registered for this action is told that a login happened.
                        intent.setAction("com.qz.poetry.in");
                        sendBroadcast(intent);
                        // EventBus subscribers for UserInfo get the new user's data before the
                        // screen closes.
                        EventBus.getDefault().post(userInfo);
                        finish();
                    }

                } catch (Exception e) {
                    // A parse or storage failure is only printed: no toast appears and the screen
                    // stays open.
                    e.printStackTrace();
                }

            }
        });
    }

    private void getCode() {
        mPhone = accout.getText().toString();
        if (mPhone == null || mPhone.length() == 0) {
            CommUtils.showToast("请输入手机号");
            return;
        }
        // The label acts as the lock. While the countdown shows, its text differs from the idle
        // text, so taps do nothing; the end of the countdown restores the idle text.
        if(!timer.getText().equals("获取验证码")){
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("phone", mPhone);
        // The current mode (1 or 2) is sent with the phone number and package name.
        data.put("type", String.valueOf(type));
        data.put("pkg", Constant.PACKAGE_NAME);
        okHttpUtils.enqueuePost("https://api.verse-service.example/user/code", data, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String data) {
                LoginInfo loginInfo = new Gson().fromJson(data, LoginInfo.class);
                CommUtils.showToast(loginInfo.getMsg());
                if (loginInfo.getCode() != 200) {
                    return;
                }
                // The countdown starts only after the server answers with code 200.
                startTimer();
            }
        });
    }

    public void startTimer() {
        // Calling closeTimer first drops any pending tick and resets the count to 90, so a restart
        // never runs two tick chains together.
        closeTimer();
        runnable = new Runnable() {
            @Override
            public void run() {
                // The next tick is posted before the count is checked. On the last tick,
                // closeTimer removes the tick just posted. Trace: the first tick shows 89, and the
                // ninetieth reaches 0 and restores the idle label, about 90 seconds in all.
                handler.postDelayed(runnable, 1000);
                runTimer--;
                if (runTimer > 0) {
                    timer.setText("倒计时" + String.valueOf(runTimer) + "秒");
                    timer.setTextColor(getResources().getColor(R.color.item_content_font));
                } else {
                    closeTimer();
                    timer.setText("获取验证码");
                    // The idle label is shown in red; during the countdown it uses the
                    // item_content_font color.
                    timer.setTextColor(Color.RED);
                }
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Before any countdown has started, runnable is null and only the count is reset.
     */
    public void closeTimer() {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        // 90 is the starting value for the next countdown, not a time limit on the current one.
        runTimer = 90;
    }

    @Override
    protected void onDestroy() {
        // A running countdown stops with the screen, before its views are unbound.
        closeTimer();
        super.onDestroy();
    }
}
