/*
 * Provides the login screen. A phone number and password pair, or a WeChat authorization obtained
 * through the Umeng share SDK, is turned into a form map that login posts to the matching
 * endpoint. On a response with code 200, the returned user is written to shared preferences under
 * several keys and the app's login flag is set. A broadcast and a UserInfo event then announce the
 * login, and the screen closes. Any other code shows the server's message. login relies on the
 * OkHttpUtils instance that init creates.
 */
package com.qz.poetry.mine;

import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.qz.poetry.dedication.WebviewActivity;
import com.qz.poetry.utils.CommUtils;
import com.qz.poetry.utils.SharedPreUtils;
import com.qz.poetry.utils.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
    private static final String TAG = "LoginActivity";
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.accout)
    EditText mAccout;
    @BindView(R.id.password)
    EditText mPassword;
    @BindView(R.id.onOk)
    Button onOk;
    @BindView(R.id.iv_wx_login)
    ImageView ivWxLogin;

    @BindView(R.id.tv_tip)
    TextView tip;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @BindView(R.id.tv_forget)
    TextView forget;
    /**
     * Created in init, and every request from this screen goes through this one instance.
     */
    OkHttpUtils okHttpUtils;

    @Override
    protected void init() {
        okHttpUtils = new OkHttpUtils();
        okHttpUtils.init(this, false);

        // The agreement tip is rendered as HTML so the policy phrase shows in a second colour and
        // underlined; tapping it opens the privacy page bundled in assets.
        tip.setText(Html.fromHtml("<font color='#191919'>登录即代表同意</font><font color='#007dff'><u>用户协议和隐私政策</></font>"));
    }

    /**
     * One handler serves every clickable id: the generated binding sends each view's click here,
     * and the switch picks the action by the view's id.
     */
    @OnClick({R.id.back, R.id.wexin, R.id.tv_tip, R.id.tv_register, R.id.onOk, R.id.tv_forget, R.id.iv_wx_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_wx_login:
                CommUtils.showToast("开发中");
                break;
            case R.id.tv_forget:
                // The forgot-password flow reuses the registration screen, which tells the two
                // apart by the index extra set to forget.
                Intent intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("index", "forget");
                startActivity(intent);
                break;
            case R.id.onOk:
                phoneLogin();
                break;
            case R.id.tv_tip:
                Intent policyIntent=new Intent(this, WebviewActivity.class);
                policyIntent.putExtra("url","file:///android_asset/privacy_policy.html");
                startActivity(policyIntent);
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                // Unlike the forget path, opening registration also closes this screen, so
                // pressing back there does not return here.
                finish();
                break;
            case R.id.wexin:
                weChatLogin();
                break;
        }
    }

    /***
     * 手机号登录
     */
    private void phoneLogin() {
        String tel = mAccout.getText().toString();
        String password = mPassword.getText().toString();

        // Only emptiness is checked. An empty number or password shows a toast and sends nothing,
        // and the format of either is not checked here.
        if (tel.length() == 0) {
            CommUtils.showToast("手机号不能为空");
            return;
        }
        if (password.length() == 0) {
            CommUtils.showToast("密码不能为空");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("mobile", tel);
        map.put("password", password);

        String url = "https://api.sample-host.example/user/login";
        login(url, map);
    }

    /***
     * 登录接口
     * @param url 请求地址
     * @param map 请求参数
     */
    private void login(String url, Map<String, String> map) {
        okHttpUtils.enqueuePost(url, map, true, new OkHttpUtils.PostListener() {
                    @Override
                    public void postError(String error) {
                        super.postError(error);
                        CommUtils.showToast("登录失败");
                    }

                    @Override
                    public void postSuccessful(String result) {
                         LoginInfo loginInfo = new Gson().fromJson(result, LoginInfo.class);
                        // Only code 200 counts as success. Any other code, for example a rejected
                        // password, shows loginInfo's msg and leaves the screen open for another
                        // try.
                        if (loginInfo.getCode() == 200) {
                            UserInfo userInfo = loginInfo.getData();
                            String gsonUserInfo = new Gson().toJson(userInfo);
                            // The whole user object is kept as JSON. The token is written under
                            // both Constant.USER_CODE and token, so readers of either key get the
                            // same value; MineFragment reads token to decide whether someone is
                            // logged in.
                            SharedPreUtils.getInstance().putString("user_info_token", gsonUserInfo);
                            SharedPreUtils.getInstance().putString(Constant.USER_CODE, userInfo.getToken());
                            SharedPreUtils.getInstance().putString("userinfo_code", userInfo.getUsercode());
                            SharedPreUtils.getInstance().putString("token", userInfo.getToken());
                            SharedPreUtils.getInstance().putInt("uid",userInfo.getUid());
                            App.setIsLogin(true);
                            Intent intent = new Intent();
                            intent.setAction("com.qz.poetry.in");
                            // Other parts of the app learn of the login in two ways: this
                            // broadcast action and the UserInfo event posted below, a type that
                            // MineFragment's refreshUserInfo subscribes to.
                            sendBroadcast(intent);
                            EventBus.getDefault().post(userInfo);
                            finish();
                        }else {
                            CommUtils.showToast(loginInfo.getMsg());
                        }
                    }
                }
        );
    }

    /**
     * 第三方登陆授权
     */
    private void weChatLogin() {
        // Authorization is tried only when the WeChat client is installed; otherwise a toast
        // appears and nothing else happens.
        boolean installed = UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN);
        if (!installed) {
            ToastUtil.showToast("未检测到微信客户端");
            return;
        }
        /*
         * 设置为true，则代表每次在请求授权的时候都需要用户确认授权页面
         */
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);

        UMAuthListener authListener = new UMAuthListener() {
            /**
             * @desc 授权开始的回调
             * @param platform 平台名称
             */
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Log.e(TAG, "onStart: ");
            }

            /**
             * @desc 授权成功的回调
             * @param platform 平台名称
             * @param action 行为序号
             * @param data 用户资料返回
             */
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                String openid = data.get("openid");//微信唯一标识符
                String unionid = data.get("unionid");//用户唯一标识符
                String username = data.get("name");//用户昵称
                String sex = data.get("gender");//用户性别
                String iconurl = data.get("iconurl");//用户头像地址
                String province = data.get("province");//省份
                String city = data.get("city");//城市

                // Maps the gender text to a numeric code: 1 for 男, 2 for 女, and 0 for anything
                // else, including a missing value. For example, gender 女 is sent as sex 2.
                int usersex = 0;
                if("男".equals(sex)) {
                    usersex = 1;
                }else if("女".equals(sex)) {
                    usersex = 2;
                }
                Map<String, String> map = new HashMap<>();
                map.put("user_name",username);
                map.put("face_img",iconurl);
                map.put("sex",String.valueOf(usersex));
                map.put("openid", openid);
                map.put("unionid", unionid);

                String url = "https://api.sample-host.example/user/wxLogin";
                // Uses the same login handling as phone login, so on code 200 this path also
                // stores the user and closes the screen.
                login(url, map);
            }


            /**
             * @desc 授权失败的回调
             * @param platform 平台名称
             * @param action 行为序号
             * @param t 错误原因
             */
            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // Authorization failures and cancellations only show a long toast, and no login
                // request is sent.
                Toast.makeText(mContext, "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
            }

            /**
             * @desc 授权取消的回调
             * @param platform 平台名称
             * @param action 行为序号
             */
            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Toast.makeText(mContext, "取消了", Toast.LENGTH_LONG).show();
            }
        };
        //获取微信平台的用户信息
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);

    }


}
