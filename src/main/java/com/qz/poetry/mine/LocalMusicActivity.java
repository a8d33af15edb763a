/*
 * Lists local songs through a LocalMusicPresenter that reports back through the
 * LocalMusicContract.View callbacks, with a PlayListAdapter as the list. init loads once at start,
 * and each pull-to-refresh loads again; results are handed to the adapter as page 0. The edit
 * button toggles the adapter between mode 0 and 1. A delete from the adapter both asks the
 * presenter to delete the song and drops the row locally.
 */
package com.qz.poetry.mine;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.classic.common.MultipleStatusView;
import com.qz.poetry.BaseActivity;
import com.qz.poetry.R;
import com.qz.poetry.api.model.MusicInfo;
import com.qz.poetry.home.adapter.PlayListAdapter;
import com.qz.poetry.mine.contract.LocalMusicContract;
import com.qz.poetry.mine.presenter.LocalMusicPresenter;
import com.qz.poetry.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 本地音乐：已下载和下载中的歌曲，点击播放，编辑模式下删除
 */
public class LocalMusicActivity extends BaseActivity implements LocalMusicContract.View, PlayListAdapter.MenuClickListener {

    /**
     * These views are not assigned here; init dereferences them, so they must be set before it
     * runs.
     */
    MultipleStatusView multipleStatusView;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TextView title;
    TextView edit;
    ContentLoadingProgressBar loading;

    private PlayListAdapter adapter;
    private LocalMusicPresenter presenter;
    private int status;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_music;
    }

    @Override
    protected void init() {
        adapter = new PlayListAdapter(this);
        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        presenter = new LocalMusicPresenter(this);
        // Only pull-down refresh is used; load-more is off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refresh -> presenter.getLocalMusic());
        edit.setOnClickListener(v -> {
            status = status == 1 ? 0 : 1;
            edit.setText(status == 1 ? "完成" : "编辑");
            adapter.setStatus(status);
        });
        presenter.getLocalMusic();
    }

    @Override
    public void onSuccess(List<MusicInfo> result) {
        refreshLayout.finishRefresh();
        // Page 0 is passed on every load, never a later page.
        adapter.addList(result, 0);
    }

    @Override
    public void onNoData() {
        // Ends the refresh spinner and keeps whatever rows were already shown.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onMenu(MusicInfo info) {
    }

    @Override
    public void onDel(int position, MusicInfo info) {
        presenter.onDelMusic(info);
        // Removed by object, not by position; a full rebind follows because the list is changed
        // directly.
        adapter.getResult().remove(info);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        loading.show();
    }

    @Override
    public void showContent() {
        loading.hide();
        multipleStatusView.showContent();
    }

    @Override
    public void showError(String msg) {
        loading.hide();
        multipleStatusView.showError();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }
}
