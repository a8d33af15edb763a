/*
 * Shows the signed-in user's profile (avatar, name, sex, birthday, location) and lets each field
 * be edited, sending every change to the server and then refreshing the cached profile. init loads
 * the cached UserInfo and fills the views. Taps route through onViewClicked to the name and sex
 * dialogs, a date picker, a three-level province/city/district picker, or, after a permission
 * check in the dispatcher, an image chooser. Text edits go through modifyUserInfo as name/value
 * pairs, and the avatar goes through submitPhoto. Both call getUserInfo on success, so the stored
 * profile and its broadcast and EventBus listeners receive the new data.
 */
package com.qz.poetry.mine;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.qz.poetry.App;
import com.qz.poetry.BaseActivity;
import com.qz.poetry.R;
import com.qz.poetry.api.Constant;
import com.qz.poetry.api.OkHttpUtils;
import com.qz.poetry.api.bean.AreaTwoBean;
import com.qz.poetry.api.bean.UserInfo;
import com.qz.poetry.api.result.LoginInfo;
import com.qz.poetry.api.result.Result;
import com.qz.poetry.api.result.UploadResult;
import com.qz.poetry.utils.CommUtils;
import com.qz.poetry.utils.CompressHelper;
import com.qz.poetry.utils.FileUtil;
import com.qz.poetry.utils.Glide4Engine;
import com.qz.poetry.utils.ScreenUtils;
import com.qz.poetry.utils.SharedPreUtils;
import com.qz.poetry.utils.upload.UploadParam;
import com.qz.poetry.utils.upload.UploadUtils;
import com.qz.poetry.widget.FixedHoloDatePickerDialog;
import com.qz.poetry.widget.Loading;
import com.qz.poetry.widget.ModifyUserNameDialog;
import com.qz.poetry.widget.ModifyUserSexDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class UserCenterActivity extends BaseActivity implements ModifyUserNameDialog.OnModifyUserNameCallBack, ModifyUserSexDialog
        .OnModifyUserSexCallBack {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_topBar)
    RelativeLayout rlTopBar;
    @BindView(R.id.rl_img_parent)
    RelativeLayout rlImgParent;
    @BindView(R.id.iv_user)
    ImageView ivUser;
    @BindView(R.id.tv_userName_parent)
    RelativeLayout tvUserNameParent;
    @BindView(R.id.rl_userSex_parent)
    RelativeLayout rlUserSexParent;
    @BindView(R.id.rl_userBirthday_parent)
    RelativeLayout rlUserBirthdayParent;
    @BindView(R.id.rl_location_parent)
    RelativeLayout rlLocationParent;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.tv_userSex)
    TextView tvUserSex;
    @BindView(R.id.tv_userBirthday)
    TextView tvUserBirthday;
    @BindView(R.id.tv_location)
    TextView tvLocation;

    private CompositeDisposable mDisposables;
    private OkHttpUtils mOkHttpUtils;
    private Loading mLoading;
    /**
     * Compressed avatar file, set in onActivityResult just before submitPhoto reads it.
     */
    private File mPhotoFile;
    /**
     * Shared Glide options (head placeholder and error image, no animation, circle crop, 60dp
     * square), used both for the initial load and after an upload.
     */
    RequestOptions requestOptions;
    UserInfo userInfo;
    /**
     * Built lazily by initCityData and null until the first successful parse, which is how
     * onViewClicked decides whether to build the picker or just show it.
     */
    private OptionsPickerView pvOptions;
    /**
     * Parallel picker columns: options2Items.get(p) holds the cities of province p, and
     * options3Items.get(p).get(c) holds the districts of city c.
     */
    List<String> options1Items;
    List<List<String>> options2Items;
    ArrayList<ArrayList<ArrayList<String>>> options3Items;
    private OptionsPickerView pvOptionsJob;
    private OptionsPickerView pvOptionsEdu;

    /**
     * Copies the cached profile into the views; userInfo must be non-null, which init checks
     * before calling this.
     */
    private void initData() {
        if (!TextUtils.isEmpty(userInfo.getFaceImg())) {
            Glide.with(this).load(userInfo.getFaceImg()).apply(requestOptions).into(ivUser);
        }
        tvUserName.setText(userInfo.getUserName());
        // Sex codes: 1 shows 男 and 2 shows 女; any other value leaves the label as laid out.
        if (userInfo.getSex() == 1) {
            tvUserSex.setText("男");
        } else if (userInfo.getSex() == 2) {
            tvUserSex.setText("女");
        }
        tvUserBirthday.setText(userInfo.getBirthday());
        // With an empty district the location reads province-city, for example "A-B" instead of
        // "A-B-C".
        if (!TextUtils.isEmpty(userInfo.getDistrict())) {
            tvLocation.setText(userInfo.getProvince() + "-" + userInfo.getCity() + "-" + userInfo.getDistrict());
        } else {
            tvLocation.setText(userInfo.getProvince() + "-" + userInfo.getCity());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_center;
    }

    @Override
    protected void init() {
        mOkHttpUtils = new OkHttpUtils();
        mOkHttpUtils.init(this, false);
        mDisposables = new CompositeDisposable();

        userInfo = App.getUserInfo();
        mLoading = new Loading(this, R.style.Dialog);
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.head);
        requestOptions.error(R.mipmap.head);
        requestOptions.dontAnimate();
        requestOptions.circleCrop();
        requestOptions.override(ScreenUtils.dpToPx(60), ScreenUtils.dpToPx(60));
        // Without a cached profile there is nothing to edit, so the screen closes instead of
        // filling views.
        if (userInfo != null) {
            initData();
        } else {
            finish();
        }
    }

    @OnClick({R.id.iv_back, R.id.rl_img_parent, R.id.tv_userName_parent, R.id.rl_userSex_parent, R.id.rl_userBirthday_parent, R
            .id.rl_location_parent})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_img_parent:    //头像修改
                openPhotoActivity();
                break;
            case R.id.tv_userName_parent:   //名字修改
                showModifyUserNameDialog();
                break;
            case R.id.rl_userSex_parent:    //性别修改
                showModifyUseSexDialog();
                break;
            case R.id.rl_userBirthday_parent:   //生日修改
                // The picker opens preset to the current date.
                showDatePickerDialog(this, 2, tvUserBirthday, Calendar.getInstance());
                break;
            case R.id.rl_location_parent:   //所在地
                // The location picker is built on the first tap, and initCityData shows it itself;
                // later taps reshow the same instance.
                if (pvOptions == null) {
                    initCityData();
                } else {
                    pvOptions.show();
                }
                break;
        }
    }

    public static final String TAG_MODIFY_USERNAME_DIALOG = "tag_modify_username_dialog";

    /**
     * 修改名字
     */
    private void showModifyUserNameDialog() {
        // Looking up by tag reuses a dialog already held by the fragment manager, and the isAdded
        // check keeps a second tap from adding it twice; commitAllowingStateLoss lets the add go
        // through even after the state has been saved.
        Fragment f = getSupportFragmentManager().findFragmentByTag(TAG_MODIFY_USERNAME_DIALOG);
        if (f == null) {
            f = new ModifyUserNameDialog();
        }
        if (!f.isAdded()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(f, TAG_MODIFY_USERNAME_DIALOG);
            ft.commitAllowingStateLoss();
        }
    }

    public static final String TAG_MODIFY_USERSEX_DIALOG = "tag_modify_usersex_dialog";

    /**
     * 修改性别
     */
    private void showModifyUseSexDialog() {
        // Same tag lookup and isAdded guard as the name dialog, so repeated taps show one sex
        // dialog.
        Fragment useSexFragment = getSupportFragmentManager().findFragmentByTag(TAG_MODIFY_USERSEX_DIALOG);
        if (useSexFragment == null) {
            useSexFragment = new ModifyUserSexDialog();
        }
        if (!useSexFragment.isAdded()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(useSexFragment, TAG_MODIFY_USERSEX_DIALOG);
            ft.commitAllowingStateLoss();
        }
    }

    public static final int REQUEST_CODE_CHOOSE = 2;

    /**
     * 使用第三方图片选择器选择头像
     */
    private void openPhotoActivity() {
        // Goes through the permission dispatcher, which calls showStorage only once camera and
        // storage permissions are held.
        UserCenterActivityPermissionsDispatcher.showStorageWithPermissionCheck(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying REQUEST_CODE_CHOOSE is acted on; a cancelled pick leaves the
        // avatar unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE:
                    if (data != null) {
                        List<String> obtainPathResult = Matisse.obtainPathResult(data);
                        // The chooser is limited to one image, so the first path is the selection.
                        String path = obtainPathResult.get(0);
                        File file = FileUtil.getFileByPath(path);
                        // The compressed copy, not the original file, is what submitPhoto uploads.
                        mPhotoFile = CompressHelper.getDefault(this).compressToFile(file);
                        submitPhoto();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 上传头像
     */
    private void submitPhoto() {
        // Uploads mPhotoFile under the form key "img", passing the stored user code as the last
        // argument; the loading dialog stays up until a response or failure arrives.
        mLoading.show();
        UploadParam param = new UploadParam("img", mPhotoFile);
        UploadUtils.getInstance().upload("https://api.app.example/user/modifyUserFaceImg", param, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // UI work is posted through runOnUiThread so views and toasts are touched on the
                // main thread, whatever thread the callback runs on.
                runOnUiThread(() -> {
                    CommUtils.showToast("上传头像失败");
                    mLoading.dismiss();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The loading dialog is dismissed for every response; an HTTP error status then
                // ends without a toast.
                runOnUiThread(() -> mLoading.dismiss());
                if (response.isSuccessful()) {
                    String responseString = response.body().string();
                    Gson gson = new Gson();
                    UploadResult result = null;
                    try {
                        result = gson.fromJson(responseString, UploadResult.class);
                        if (result.getCode() == 200) {
                            // A separate final copy is needed because the lambda cannot capture
                            // result, which is reassigned after its declaration.
                            UploadResult finalResult = result;
                            runOnUiThread(() -> {
                                // The returned data is used as the new image URL; afterwards the
                                // profile is refreshed from the server through getUserInfo.
                                if (!TextUtils.isEmpty(finalResult.getData())) {
                                    Glide.with(UserCenterActivity.this)
                                            .load(finalResult.getData())
                                            .apply(requestOptions)
                                            .into(ivUser);
                                }
                                CommUtils.showToast("上传头像成功");
                                getUserInfo();
                            });

                        } else if (result.getCode() == 401) {   //登录异常
                            startActivity(new Intent(UserCenterActivity.this, LoginActivity.class));
                        }
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                        runOnUiThread(() -> CommUtils.showToast("上传头像失败"));
                    }
                }
            }
        }, SharedPreUtils.getInstance().getString(Constant.USER_CODE, ""));
    }

    //服务器获取用户信息
    private void getUserInfo() {
        // No request is made without a stored user code; the map is sent empty.
        String userCode = SharedPreUtils.getInstance().getString(Constant.USER_CODE, "");
        if (userCode == null || userCode.length() == 0) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        mOkHttpUtils.enqueuePost("https://api.app.example/user/info", map, false, new OkHttpUtils.PostListener() {

            @Override
            public void postSuccessful(String resultInfo) {

                // On code 200 the fresh profile is serialized back to JSON and cached under
                // "user_info_token", then announced both as an "UP_INFO" broadcast and as an
                // EventBus event; only the name label is refreshed here.
                LoginInfo info = new Gson().fromJson(resultInfo, LoginInfo.class);
                if (info.getCode() == 200) {

                    String userInfo = new Gson().toJson(info.getData());
                    SharedPreUtils.getInstance().putString("user_info_token", userInfo);

                    sendBroadcast(new Intent("UP_INFO"));
                    EventBus.getDefault().post(info.getData());

                    tvUserName.setText(info.getData().getUserName());
                } else {
                    // Any other code shows the server's message.
                    CommUtils.showToast(info.getMsg());
                }
            }
        });
    }

    /**
     * 修改地址
     */
    private void initCityData() {
        // The lists are recreated on each call, so a retry after a failed parse starts empty.
        options1Items = new ArrayList<>();
        options2Items = new ArrayList<>();
        options3Items = new ArrayList<>();

        // city.json holds a "citylist" array; each entry has a province name "p" and a city array
        // "c" whose items map to AreaTwoBean (city name via getN, districts via getA, each named
        // via getS).
        String options = CommUtils.getJson("city.json", this);

        try {
            JSONObject jsonObject = new JSONObject(options);
            JSONArray citylistArray = new JSONArray(jsonObject.getString("citylist"));
            for (int i = 0; i < citylistArray.length(); i++) {
                List<String> childList_first = new ArrayList<>();
                List<String> childList_second = new ArrayList<>();

                JSONObject allprovinceObject = (JSONObject) citylistArray.get(i);
                options1Items.add(allprovinceObject.getString("p"));

                List<AreaTwoBean> areaTwoBeans = com.alibaba.fastjson.JSONArray.parseArray(allprovinceObject.getString("c"),
                        AreaTwoBean.class);

                ArrayList<ArrayList<String>> finalThirdLevelData_three = new ArrayList<>();
                List<String> twoLevelData_two = new ArrayList<>();

                for (int j = 0; j < areaTwoBeans.size(); j++) {
                    twoLevelData_two.add(areaTwoBeans.get(j).getN());

                    ArrayList<String> threeLevelData_two = new ArrayList<>();
                    // A city without districts gets a single "" entry, so the third column is
                    // never empty; choosing it makes district "" and the label falls back to
                    // province-city.
                    if (null != areaTwoBeans.get(j).getA()) {
                        for (int k = 0; k < areaTwoBeans.get(j).getA().length; k++) {
                            threeLevelData_two.add(areaTwoBeans.get(j).getA()[k].getS());
                        }
                    } else {
                        threeLevelData_two.add("");
                    }
                    finalThirdLevelData_three.add(threeLevelData_two);
                }

                options2Items.add(twoLevelData_two);
                options3Items.add(finalThirdLevelData_three);

            }

            // The picker is assigned only after the whole file parses, so on a JSONException
            // pvOptions stays null and the next tap tries again.
            pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    Map<String, String> map = new HashMap<>();
                    // Picker indices address the parallel lists: the province is
                    // options1Items[options1], the city options2Items[options1][option2], and the
                    // district options3Items[options1][option2][options3].
                    map.put("province", options1Items.get(options1));
                    map.put("city", options2Items.get(options1).get(option2));
                    map.put("district", options3Items.get(options1).get(option2).get(options3));
                    // The three names are sent as one JSON string under the name "location", and
                    // the label is updated right away, before the server answers.
                    JSONObject jsonObject = new JSONObject(map);
                    modifyUserInfo("location", jsonObject.toString());
                    try {
                        if (!TextUtils.isEmpty(jsonObject.getString("district"))) {
                            tvLocation.setText(jsonObject.getString("province") + "-" + jsonObject.getString("city") + "-" + jsonObject
                                    .getString("district"));
                        } else {
                            tvLocation.setText(jsonObject.getString("province") + "-" + jsonObject.getString("city"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).build();
//设置三级联动效果
            pvOptions.setPicker(options1Items, options2Items, options3Items);
            pvOptions.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens a Holo-themed date dialog preset from calendar; picking a date both sends the date to
     * the server and shows it.
     */
    public void showDatePickerDialog(Activity activity, int themeResId, final TextView tv, Calendar calendar) {
        // 直接创建一个DatePickerDialog对话框实例，并将它显示出来
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog);
        new FixedHoloDatePickerDialog(contextThemeWrapper, new DatePickerDialog.OnDateSetListener() {
            // 绑定监听器
            @Override
            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so month + 1 is sent, and no field is
                // zero-padded: year Y, month index 2, day 5 becomes "Y-3-5".
                modifyUserInfo("birthday", year + "-" + (month + 1) + "-" + dayOfMonth);
                tvUserBirthday.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
            }
        }
                // 设置初始日期
                , calendar.get(Calendar.YEAR)
                , calendar.get(Calendar.MONTH)
                , calendar.get(Calendar.DAY_OF_MONTH)).show();

    }


    /**
     * Posts one field change as name/value form pairs; the name, sex, birthday and location edits
     * all go through here.
     */
    private void modifyUserInfo(String name, String value) {
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("value", value);
        mOkHttpUtils.enqueuePost("https://api.app.example/user/modifyUserInfo", map, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String resultInfo) {
                try {
                    Result result = JSON.parseObject(resultInfo, Result.class);
                    // The server message is shown for success and failure alike; only code 200
                    // goes on to refresh the cached profile.
                    CommUtils.showToast(result.getMsg());

                    if (result.getCode() != 200) {
                        return;
                    }
                    getUserInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void changeUserName(String userName) {
        modifyUserInfo("user_name", userName);
    }

    @Override
    public void selectSex(int sex) {
        modifyUserInfo("sex", String.valueOf(sex));
        if (sex == 1) {
            tvUserSex.setText("男");
        }
        if (sex == 2) {
            tvUserSex.setText("女");
        }
    }

    /**
     * Runs only with camera and storage granted; it opens a single-image chooser in portrait with
     * camera capture, storing captures through the app's file provider, and returns to
     * onActivityResult with REQUEST_CODE_CHOOSE.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showStorage() {
        //加载第三方的图片选择器
        Matisse.from(UserCenterActivity.this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, Constant.FILE_PROVIDER))
                .maxSelectable(1)
                .thumbnailScale(0.6f)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .imageEngine(new Glide4Engine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result so the dispatcher can open the chooser once the grant arrives.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UserCenterActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationaleStorage(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage("开启存储/拍照权限")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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
}
