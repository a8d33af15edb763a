/*
 * Settings screen that shows the app's cache size, clears the cache and logs the user out. Cache
 * measuring and clearing run on RxJava's io scheduler, and the resulting size text is set on the
 * main thread. Every subscription goes into one CompositeDisposable that is cleared in onDestroy,
 * so late results are not delivered to a destroyed screen. The logout button appears only when App
 * reports a login. Logging out posts an empty UserInfo over EventBus and clears the preferences
 * store.
 */
package com.qz.poetry.mine;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qz.poetry.App;
import com.qz.poetry.BaseActivity;
import com.qz.poetry.R;
import com.qz.poetry.api.bean.UserInfo;
import com.qz.poetry.utils.AppCacheUtils;
import com.qz.poetry.utils.SharedPreUtils;
import com.qz.poetry.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.tvCacheSize)
    TextView mTvCacheSize;
    @BindView(R.id.bt_login_out)
    Button mBtLoginOut;
    Context mContext;

    /**
     * Created in init before any subscription is added, and cleared in onDestroy.
     */
    private CompositeDisposable mDisposables;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void init() {
        mDisposables = new CompositeDisposable();
        // INVISIBLE keeps the button's space in the layout when no user is logged in.
        mBtLoginOut.setVisibility(App.isLogin()?View.VISIBLE:View.INVISIBLE);
        getTotalCache();
    }

    @OnClick({R.id.iv_back, R.id.rlClearCache,R.id.bt_login_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rlClearCache:
                clearCache();
                break;
            case R.id.bt_login_out:
                // The same event type that RegisterActivity posts with real data is posted here as
                // a bare UserInfo. The preferences store holding the login keys is then cleared.
                EventBus.getDefault().post(new UserInfo());
                SharedPreUtils.getInstance().sharedPreClear();
                ToastUtil.showToast("退出登录成功", SettingActivity.this);
                finish();
                break;
        }
    }


    private void getTotalCache() {
        Disposable dispos = Observable.create((ObservableEmitter<String> emitter) -> {
            // The size comes back as display-ready text and is computed off the main thread.
            emitter.onNext(AppCacheUtils.getTotalCacheSize(SettingActivity.this));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(s -> mTvCacheSize.setText(s));
        mDisposables.add(dispos);
    }

    private void clearCache() {
        Disposable dispos = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // Clearing and re-measuring run in the same background job, so the label shows
                // what remains after the clear.
                AppCacheUtils.clearAllCache(SettingActivity.this);
                e.onNext(AppCacheUtils.getTotalCacheSize(SettingActivity.this));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(s -> mTvCacheSize.setText(s));
        mDisposables.add(dispos);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes each pending cache job, so a late result cannot set text on this screen.
        mDisposables.clear();
    }

}
