/*
 * Player page that sizes a disc area from the screen width and builds one DiscViewFragment per
 * song. init creates the fragment list, works out the pixel sizes and sets the disc area's height.
 * onViewCreated then adds a disc fragment for each song passed earlier through setMusicInfoList.
 * MyPagerAdapter serves those fragments as pages, with each position as its title.
 */
package com.qz.poetry.player.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.qz.poetry.BaseFragment;
import com.qz.poetry.R;
import com.qz.poetry.entity.PlayListInfo;
import com.qz.poetry.player.callback.IPlayerViewCallBack;
import com.qz.poetry.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * File descripition: 播放器的界面的 Fragment
 */
public class PlayerViewFragment2 extends BaseFragment {

    @BindView(R.id.flDiscCenterBg)
    ImageView flDiscCenterBg;
    @BindView(R.id.flDiscParent)
    FrameLayout flDiscParent;
    private IPlayerViewCallBack mCallBack;
    /**
     * 40dp in pixels, kept free on each side of the disc background.
     */
    private int leftRightMargin;
    private int mDiscSize;
    private int mMusicPicSize;
    private int mDiscBackgroundSize;

    private List<PlayListInfo> mMusicInfoList;
    private List<DiscViewFragment> mFragmentList;
    /**
     * Stored by setMusicInfoList and not read elsewhere in this class.
     */
    private int mPlayIndex;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCallBack = (IPlayerViewCallBack) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallBack = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Needs setMusicInfoList called before the view is created, and needs mFragmentList and
        // the sizes already set by init.
        if(mMusicInfoList != null) {
            for (PlayListInfo item : mMusicInfoList) {
                mFragmentList.add(DiscViewFragment.newInstance(item.getCoverUrl(), mDiscSize, mMusicPicSize));
            }

        }
    }

    @Override
    protected void init(View rootView) {
        mFragmentList = new ArrayList<>();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        leftRightMargin = DimenUtils.dip2px(getContext(),40);
        // Example: a 1080-pixel width at density 3 gives a 120-pixel margin, so the background is
        // 1080 - 240 = 840.
        mDiscBackgroundSize = width - leftRightMargin * 2;
        // The disc is 5dp smaller on each side: 840 - 2*15 = 810 in the example.
        mDiscSize = mDiscBackgroundSize - DimenUtils.dip2px(getContext(), 5) * 2;
        // The cover takes 544/804 of the disc; in the example 810*544/804 = 548 after integer
        // division, and the multiplication comes first so the fraction is not lost.
        mMusicPicSize = mDiscSize * 544 / 804;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flDiscParent.getLayoutParams();
        // 让高度等于唱盘背景的大小
        params.height = mDiscBackgroundSize;
        flDiscParent.setLayoutParams(params);

    }

    public void setMusicInfoList(List<PlayListInfo> musicInfoList, int mPlayIndex) {
        this.mMusicInfoList = musicInfoList;
        this.mPlayIndex = mPlayIndex;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_player_view2;
    }

    /**
     * Each page is the disc fragment at the same index in mFragmentList, so the page count equals
     * the number of songs added in onViewCreated.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return mFragmentList.get(i);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return String.valueOf(position);
        }
    }
}
