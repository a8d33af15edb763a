/*
 * Drives a two-level category screen. init reads type and an optional typeId, then asks the
 * presenter for the categories. onSuccess fills the horizontal category row and selects the one
 * whose id matches typeId, and each selection resets paging and requests page 0 of that category.
 * onContentSuccess closes the refresh or load-more state and hands the list with its page number
 * to the content adapter. type, typeId and page are shared by every request, so the page in effect
 * when a response arrives decides how it is handled.
 */
package com.qz.poetry.home;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.classic.common.MultipleStatusView;
import com.qz.poetry.BaseActivity;
import com.qz.poetry.ItemClickListener;
import com.qz.poetry.R;
import com.qz.poetry.api.result.SortAlbumResult;
import com.qz.poetry.api.result.SortRadioResult;
import com.qz.poetry.api.result.SortSingerResult;
import com.qz.poetry.api.result.SortSortResult;
import com.qz.poetry.home.adapter.SortContentAdapter;
import com.qz.poetry.home.adapter.SortTypeAdapter;
import com.qz.poetry.home.contract.SortContract;
import com.qz.poetry.home.presenter.SortPresenter;
import com.qz.poetry.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 分类：上方为类别，下方为所选类别的内容（extras "type"，可选 "typeId" 为初始选中的类别）
 */
public class SortActivity extends BaseActivity implements SortContract.View, ItemClickListener {

    private TextView title;
    private MultipleStatusView multipleStatusView;
    private SmartRefreshLayout refreshLayout;
    private SortTypeAdapter typeAdapter;
    private SortContentAdapter contentAdapter;
    private SortPresenter presenter;
    private int type;
    private int typeId;
    /**
     * Zero-based page of the content list; pull-to-refresh sets 0 and load-more adds 1.
     */
    private int page;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sort;
    }

    @Override
    protected void init() {
        Bundle extras = getIntent().getExtras();
        // The intent must carry extras; a missing "type" reads as 0.
        type = extras.getInt("type");
        typeId = extras.getInt("typeId", 0);
        title = findViewById(R.id.tv_title);
        multipleStatusView = findViewById(R.id.multiple_status_view);
        refreshLayout = findViewById(R.id.srl_refresh);
        RecyclerView typeView = findViewById(R.id.rv_type);
        typeView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        typeAdapter = new SortTypeAdapter(this);
        typeAdapter.setListener(this);
        typeView.setAdapter(typeAdapter);
        RecyclerView contentView = findViewById(R.id.rv_content);
        contentView.setLayoutManager(new LinearLayoutManager(this));
        contentAdapter = new SortContentAdapter(this);
        contentView.setAdapter(contentAdapter);
        presenter = new SortPresenter(this);
        refreshLayout.setOnRefreshListener(layout -> {
            page = 0;
            load();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            page++;
            load();
        });
        // Retry restarts from the category request at page 0.
        multipleStatusView.setOnRetryClickListener(v -> presenter.getType(type, 0));
        presenter.getType(type, 0);
    }

    private void load() {
        // Type 1 has no categories: its paging goes through getType, which returns the tracks as
        // content.
        if (type == 1) {
            presenter.getType(type, page);
        } else {
            presenter.getContent(type, typeId, page);
        }
    }

    @Override
    public void onSuccess(List<?> data, int type) {
        typeAdapter.addList(data, 0);
        // If several categories match typeId the last wins. With the default typeId 0 the first
        // row is chosen unless some id is 0. An empty list selects nothing and loads no content.
        int select = 0;
        for (int i = 0; i < data.size(); i++) {
            if (idOf(data.get(i)) == typeId) {
                select = i;
            }
        }
        if (!data.isEmpty()) {
            onItemClick(select);
        }
    }

    @Override
    public void onItemClick(int position) {
        typeAdapter.setSelect(position);
        typeId = idOf(typeAdapter.getList().get(position));
        page = 0;
        // Clears a previous category's no-more-data state so load-more works again.
        refreshLayout.resetNoMoreData();
        presenter.getContent(type, typeId, page);
    }

    /**
     * Items must be one of these four category classes; anything else fails the final cast.
     */
    private static int idOf(Object item) {
        if (item instanceof SortAlbumResult.Album) {
            return ((SortAlbumResult.Album) item).getId();
        } else if (item instanceof SortRadioResult.Radio) {
            return ((SortRadioResult.Radio) item).getId();
        } else if (item instanceof SortSingerResult.SingerType) {
            return ((SortSingerResult.SingerType) item).getId();
        }
        return ((SortSortResult.Sort) item).getId();
    }

    @Override
    public void setTitle(String title) {
        this.title.setText(title);
    }

    @Override
    public void onContentSuccess(List<?> data, int type) {
        // Page 0 always reaches the adapter, even when empty; a later empty page ends loading
        // without touching the adapter. For example, a load-more to page 2 that returns [] calls
        // finishLoadMoreWithNoMoreData.
        if (page == 0) {
            refreshLayout.finishRefresh();
        } else if (data == null || data.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        } else {
            refreshLayout.finishLoadMore();
        }
        contentAdapter.addList(data, page);
    }

    @Override
    public void onError(String msg, int type) {
        // Both are finished because the error may answer either a refresh or a load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        ToastUtil.showToast(msg);
    }

    @Override
    public void showLoading() {
        multipleStatusView.showLoading();
    }

    @Override
    public void showContent() {
        multipleStatusView.showContent();
    }

    @Override
    public void showError(String msg) {
        // msg is not shown; the status view's retry reloads the categories.
        multipleStatusView.showError();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }
}
