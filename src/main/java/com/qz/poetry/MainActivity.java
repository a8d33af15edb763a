/*
 * Main screen. init adds one tab label per fragment to the bottom bar, puts PlayerBarFragment in
 * its own container, shows the first tab and then shows the data dialog each time init runs.
 * Switching tabs hides the current fragment and, in one transaction, shows the chosen one or adds
 * it the first time. Each tab fragment is therefore created once and keeps its state.
 */
package com.qz.poetry;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.qz.poetry.home.HomeFragment;
import com.qz.poetry.home.fragment.PlayerBarFragment;
import com.qz.poetry.mine.MineFragment;
import com.qz.poetry.mine.fragment.DataDialogFragment;
import com.qz.poetry.sermon.SermonFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页：底部栏切换各个 tab，迷你播放栏在底部栏之上
 */
public class MainActivity extends BaseActivity {

    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<TextView> mTabs = new ArrayList<>();
    private LinearLayout mTabBar;
    /**
     * -1 before any tab is shown, so the first selectTab has nothing to hide.
     */
    private int mCurrent = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        mTabBar = findViewById(R.id.ll_tab);
        addTab("首页", new HomeFragment());
        addTab("讲道", new SermonFragment());
        addTab("我的", MineFragment.newInstance("", ""));
        getSupportFragmentManager().beginTransaction().add(R.id.fl_player_bar, new PlayerBarFragment()).commit();
        selectTab(0);
        DataDialogFragment.newInstance().show(getSupportFragmentManager(), "data_dialog");
    }

    private void addTab(String title, Fragment fragment) {
        // Taken before appending, so it equals this tab's position in both lists; e.g. the third
        // addTab call gets 2.
        final int index = mFragments.size();
        TextView tab = new TextView(this);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(16);
        tab.setOnClickListener(v -> selectTab(index));
        // Width 0 with weight 1 splits the bar evenly between the tabs.
        mTabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        mTabs.add(tab);
        mFragments.add(fragment);
    }

    private void selectTab(int index) {
        // Re-selecting the current tab, or an index past the last fragment, returns early, so no
        // empty transaction is committed.
        if (index == mCurrent || index >= mFragments.size()) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mCurrent >= 0) {
            ft.hide(mFragments.get(mCurrent));
        }
        Fragment fragment = mFragments.get(index);
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.fl_content, fragment);
        }
        ft.commit();
        mCurrent = index;
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setTextColor(ContextCompat.getColor(this, i == index ? R.color.colorPrimary : R.color.tab_normal));
        }
    }
}
