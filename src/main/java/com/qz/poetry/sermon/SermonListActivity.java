/*
 * Shows a pageable list of PreacherResult.Preacher rows for an id and type taken from the starting
 * intent, with pull-to-refresh and load-more. The page counter starts at 0, refresh resets it and
 * load-more advances it. Each request goes through SermonListPresenter, which reports back through
 * onSuccess or showError. Those methods end the gesture and, after a failed load-more, step the
 * counter back.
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
import com.qz.poetry.sermon.contract.SermonListContract;
import com.qz.poetry.sermon.presenter.SermonListPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class SermonListActivity extends BaseActivity implements SermonListContract.View {
    /**
     * Zero-based number of the latest requested page; 0 means the pending response ends a refresh.
     */
    private int page;
    private int type;
    private int id;
    private boolean times;

    private PreacherAdapter adapter;
    @BindView(R.id.rv_content)
    RecyclerView recyclerView;
    @BindView(R.id.srf_refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.multiple_status_view)
    MultipleStatusView multipleStatusView;
    @BindView(R.id.tv_title)
    TextView title;

    SermonListPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preacher_layout;
    }

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, type and id keep their default 0 and the title text is left unchanged.
        if (bundle != null){
            type = bundle.getInt("type");
            id = bundle.getInt("id");
            title.setText(bundle.getString("name"));
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter is built with type, so type must be read from the extras before this line.
        adapter = new PreacherAdapter(this,type);
        adapter.setHome(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 0;
                presenter.getPreacher(id,type,page,false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                presenter.getPreacher(id,type,page,false);
            }
        });

        presenter = new SermonListPresenter(this);
        // The initial load is page 0 and passes true, while the refresh and load-more gestures
        // pass false.
        presenter.getPreacher(id,type,page,true);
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
    public void showError(String message) {
        // Any failure, on the first load or a later page, also switches the status view to its
        // error state.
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
    public void showToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(List<PreacherResult.Preacher> result) {
        if (page == 0){
            refreshLayout.finishRefresh();
        }else{
            refreshLayout.finishLoadMore();
        }
        // An empty page stops further load-more, and rows already shown stay, even after an empty
        // refresh.
        if (result == null || result.size() == 0){
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        // The page number goes to the adapter together with the rows.
        adapter.addList(result,page);
    }
}
