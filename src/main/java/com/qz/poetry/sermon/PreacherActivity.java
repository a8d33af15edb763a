/*
 * Shows a paged, pull-to-refresh list of preacher entries whose kind comes from the "type" extra.
 * init maps type to a heading, builds a PreacherAdapter for that type and asks PreacherPresenter
 * for page 0; refresh resets page to 0 and load-more advances it. The presenter reports back
 * through onSuccess or showError, which both read page to decide whether a refresh or a load-more
 * is ending, so page must still hold the requested number when a result arrives.
 */
package com.qz.poetry.sermon;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.classic.common.MultipleStatusView;
import com.qz.poetry.BaseActivity;
import com.qz.poetry.R;
import com.qz.poetry.api.result.PreacherResult;
import com.qz.poetry.sermon.adapter.PreacherAdapter;
import com.qz.poetry.sermon.contract.PreacherContract;
import com.qz.poetry.sermon.presenter.PreacherPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class PreacherActivity extends BaseActivity implements PreacherContract.View {

    @BindView(R.id.multiple_status_view)
    MultipleStatusView multipleStatusView;
    @BindView(R.id.rv_content)
    RecyclerView recyclerView;
    @BindView(R.id.srf_refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_title)
    TextView title;
    /**
     * type stays 0 when no extras are passed; page counts from 0 and is shared by the listeners
     * and the result callbacks.
     */
    private int type, page;
    private PreacherAdapter adapter;
    private boolean times;
    PreacherPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preacher_layout;
    }

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("type");
            String titleText = "";
            // Only 1, 2 and 3 have headings; any other type leaves the title empty.
            switch (type) {
                case 1:
                    titleText = "讲员";
                    break;
                case 2:
                    titleText = "机构";
                    break;
                case 3:
                    titleText = "类别";
                    break;
            }
            title.setText(titleText);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        adapter = new PreacherAdapter(this, type);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 0;
                presenter.getPreacher(type, page, false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is moved forward before the request is made; showError moves it back
                // if the request fails.
                page++;
                presenter.getPreacher(type, page, false);
            }
        });
        // The listener reads presenter only when a gesture fires, so creating it after registering
        // the listener still works.
        presenter = new PreacherPresenter(this);
        // The first load passes true and later pulls pass false; what the flag changes is up to
        // the presenter.
        presenter.getPreacher(type, page, true);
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
        multipleStatusView.showError();
        // A failed page ends its refresh or load-more, and a failed load-more page is asked for
        // again the next time.
        if (page == 0) {
            refreshLayout.finishRefresh(false);
        } else {
            page--;
            refreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(List<PreacherResult.Preacher> list) {

        if (page == 0) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        // A null or empty page, page 0 included, sets the no-more-data state and leaves the
        // adapter untouched, so a refresh that returns nothing keeps the rows already shown.
        if (list == null || list.size() == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        adapter.addList(list, page);
    }
}
