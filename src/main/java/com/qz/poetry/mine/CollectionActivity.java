/*
 * Hosts two collection pages in a ViewPager with tabs, each a CollectionFragment whose "type"
 * argument is its position plus one. The edit button flips a mode between 0 and 1. It broadcasts
 * the new mode as a ManagerStatus event on the default EventBus instead of calling the pages
 * directly.
 */
package com.qz.poetry.mine;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.qz.poetry.BaseActivity;
import com.qz.poetry.R;
import com.qz.poetry.mine.fragment.CollectionFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的收藏：专辑（type 1）和歌手（type 2）两个页面；管理模式下点击即取消收藏
 */
public class CollectionActivity extends BaseActivity {

    private static final String[] TITLES = {"专辑", "歌手"};

    /**
     * 0 is normal and 1 is management; it starts at 0 and lives only in this activity.
     */
    private int status;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    protected void init() {
        ViewPager viewPager = findViewById(R.id.view_pager);
        // Only the visible page is moved to the resumed state.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                // Position 0 gives type 1 and position 1 gives type 2.
                args.putInt("type", position + 1);
                CollectionFragment fragment = new CollectionFragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
        TextView edit = findViewById(R.id.tv_edit);
        edit.setOnClickListener(v -> {
            status = status == 1 ? 0 : 1;
            edit.setText(status == 1 ? "完成" : "管理");
            // Every toggle posts a fresh event carrying the new mode.
            EventBus.getDefault().post(new ManagerStatus(status));
        });
    }
}
