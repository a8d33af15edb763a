/*
 * Shows the profile tab: the avatar and name of a logged-in user or a guest placeholder, the app
 * version, and rows that open other screens, a contact dialog or an update check. Login state
 * rests on token. It is read from shared preferences in onCreate and later replaced by
 * refreshUserInfo when a UserInfo event arrives. An empty token sends favourites and avatar taps
 * to LoginActivity. The update check needs storage permission, handled through
 * PermissionsDispatcher: its generated dispatcher calls showStorage once permission is granted and
 * showRationaleStorage when an explanation is due.
 */
package com.qz.poetry.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qz.poetry.App;
import com.qz.poetry.BaseFragment;
import com.qz.poetry.R;
import com.qz.poetry.api.bean.UserInfo;
import com.qz.poetry.update.AppUpdateManager;
import com.qz.poetry.utils.CommUtils;
import com.qz.poetry.utils.ScreenUtils;
import com.qz.poetry.utils.SharedPreUtils;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 我的页面
 */
@RuntimePermissions
public class MineFragment extends BaseFragment {


    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "MineFragment";
    Unbinder unbinder;
    @BindView(R.id.iv_user)
    ImageView ivUser;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.check_update_text)
    TextView checkUpdateText;
    @BindView(R.id.check_update_right_arrow)
    ImageView checkUpdateRightArrow;
    @BindView(R.id.pb_check_update_loading)
    ProgressBar pbCheckUpdateLoading;
    @BindView(R.id.rl_apps)
    RelativeLayout rlApps;
    @BindView(R.id.rl_article_save)
    RelativeLayout rlArticleSave;
    @BindView(R.id.rl_bible_calendar)
    RelativeLayout rlBibleCalendar;
    @BindView(R.id.rl_check_update)
    RelativeLayout rlCheckUpdate;
    @BindView(R.id.rl_feedback_item)
    RelativeLayout rlFeedbackItem;
    @BindView(R.id.rlSetting)
    RelativeLayout rlSetting;
    /**
     * Shared Glide options built in init: the head image as placeholder and error image, no
     * animation, a circular crop, and a 60dp square size. Every avatar load reuses them, so init
     * must run before loginIn or refreshUserInfo loads an image.
     */
    private RequestOptions requestOptions;

    private String mParam1;
    private String mParam2;
    /**
     * An empty string means guest; any non-empty value is treated as logged in.
     */
    private String token;
    View mView;

    /**
     * The two strings travel as fragment arguments so that they survive recreation; onCreate reads
     * them back.
     */
    public static MineFragment newInstance(String param1, String param2) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the view exists, so init already knows whether to show the stored user.
        token = SharedPreUtils.getInstance().getString("token", "");
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void init(View v) {
        niceDialog = NiceDialog.init();
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.head);
        requestOptions.error(R.mipmap.head);
        requestOptions.dontAnimate();
        requestOptions.circleCrop();
        requestOptions.override(ScreenUtils.dpToPx(60), ScreenUtils.dpToPx(60));
        // Needs both a stored token and a user held by App. If either is missing, loginIn draws
        // whatever App holds and falls back to the guest avatar and name.
        if (!token.equals("") && App.getUserInfo() != null) {
            Glide.with(getContext()).load(App.getUserInfo().getFaceImg()).apply(requestOptions).into(ivUser);
            tvName.setText(App.getUserInfo().getUserName());
        } else {
            loginIn();
        }
        // Prefixes the installed version name with V in the update row.
        checkUpdateText.setText("V " + CommUtils.getLocalVersionName(getActivity()));
    }



    /**
     * Created once in init and set up again on each contact-row tap, so its convert listener is
     * replaced every time.
     */
    NiceDialog niceDialog;

    @OnClick({R.id.rl_setting, R.id.rl_apps, R.id.rl_article_save, R.id.rl_feedback_item, R.id.rl_bible_calendar, R.id.iv_user, R.id.rlSetting, R.id.rl_download, R.id.rl_check_update, R.id.rl_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_change:
                // The switch-account row always opens the login screen, whatever the token.
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.rl_apps:
                startActivity(new Intent(getContext(), MoreAppsActivity.class));
                break;
            case R.id.rl_article_save:
                if (!token.equals("")) {
                    startActivity(new Intent(getContext(), MyMusicActivity.class));
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
            case R.id.rl_download:
                startActivity(new Intent(getContext(), LocalMusicActivity.class));
                break;
            case R.id.rl_setting:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.rlSetting:
                if (getActivity() != null) {
                    // The dialog needs the activity's fragment manager, hence the null check on
                    // getActivity. Tapping copy closes the dialog, puts the contact text on the
                    // clipboard and confirms with a toast.
                    niceDialog
                            .setLayoutId(R.layout.dialog_connection)
                            .setConvertListener(new ViewConvertListener() {
                                @Override
                                protected void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                                    holder.getView(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            niceDialog.dismiss();
                                            CommUtils.copyText("sample_contact_id", getActivity());
                                            CommUtils.showToast("复制成功");
                                        }
                                    });
                                }
                            })
                            .setDimAmount(0.3f)
                            .setMargin(ScreenUtils.dpToPx(10))
                            .show(getActivity().getSupportFragmentManager());
                }
                break;
            case R.id.iv_user:
                if (!token.equals("")) {
                    startActivity(new Intent(getContext(), UserCenterActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.rl_check_update:
                // Goes through the generated dispatcher, which calls showStorage directly if
                // write-storage permission is held and asks for it first otherwise.
                MineFragmentPermissionsDispatcher.showStorageWithPermissionCheck(this);
                break;
            case R.id.rl_bible_calendar:
                startActivity(new Intent(getActivity(), CalendarActivity.class));
                break;
        }
    }

    public void loginIn() {
        UserInfo userInfo = App.getUserInfo();
        // With a user but no face image, the avatar already shown stays in place and only the name
        // is updated.
        if (userInfo != null) {

            if (!TextUtils.isEmpty(userInfo.getFaceImg())) {
                if (getActivity() != null) {
                    Glide.with(getActivity()).load(userInfo.getFaceImg()).apply(requestOptions).into(ivUser);
                }
            }
            tvName.setText(userInfo.getUserName());
        } else {
            Glide.with(getActivity()).load(R.mipmap.head).apply(requestOptions).into(ivUser);
            tvName.setText("游客");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserInfo(UserInfo msgEvent) {
        // A null event, or one with uid 0, is treated as a logout: the login flag is cleared,
        // token is emptied, and the guest avatar and name are shown.
        if (msgEvent == null || msgEvent.getUid() == 0) {
            App.setIsLogin(false);
            token = "";
            Glide.with(getActivity()).load(R.mipmap.head).apply(requestOptions).into(ivUser);
            tvName.setText("游客");
        } else {
            Glide.with(getContext()).load(msgEvent.getFaceImg()).apply(requestOptions).into(ivUser);
            tvName.setText(msgEvent.getUserName());
            // An event without a token keeps the previous token, so an update to profile fields
            // alone does not log the user out.
            if (msgEvent.getToken() != null && !msgEvent.getToken().equals("")) {
                token = msgEvent.getToken();
            }
        }

    }


    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showStorage() {
        // The spinner stays visible until the update callback runs, which hides it whether or not
        // an update is needed; only the no-update case shows a toast.
        pbCheckUpdateLoading.setVisibility(View.VISIBLE);
        AppUpdateManager.getInstance().getIsNeedUpdate(getActivity(), new AppUpdateManager.OnAppUpdateCallBack() {
            @Override
            public void isNeedUpdate(boolean isNeedUpdate) {
                //如果不需要更新则提示
                if (!isNeedUpdate) {
                    Toast.makeText(getActivity(), "您已经是最新版本", Toast.LENGTH_SHORT).show();
                }
                pbCheckUpdateLoading.setVisibility(View.GONE);
            }
        }, true, null);
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showRationaleStorage(final PermissionRequest request) {
        new AlertDialog.Builder(getContext())
                .setMessage("开启存储权限")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // proceed continues the permission request and cancel abandons it, so
                        // showStorage runs only after a grant.
                        request.proceed();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to the dispatcher so that a grant given in the system prompt still
        // reaches showStorage.
        MineFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_fragment;
    }
}
