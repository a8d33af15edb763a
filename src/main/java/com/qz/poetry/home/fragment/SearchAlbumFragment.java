/*
 * Shows album search results in a vertical list that grows one page at a time. A search key
 * arrives as a String event on the main thread in getSearch. getSearch stores the key, resets
 * paging to page 0 and asks SearchPresenter for type 2 results. Each load-more gesture asks for
 * the next page with the same key. The presenter answers through onSuccess(int, List), which ends
 * load-more and hands the list, page and key to SearchAlbumAdapter; every other view callback is
 * empty.
 */
package com.qz.poetry.home.fragment;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qz.poetry.BaseFragment;
import com.qz.poetry.R;
import com.qz.poetry.api.model.PlayList;
import com.qz.poetry.home.adapter.SearchAlbumAdapter;
import com.qz.poetry.home.contract.SearchContract;
import com.qz.poetry.home.presenter.SearchPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchAlbumFragment extends BaseFragment implements SearchContract.View {
    private static final String TAG = "SearchAlbumFragment";

    @BindView(R.id.rv_content)
    RecyclerView recyclerView;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout refreshLayout;

    private SearchAlbumAdapter adapter;
    private SearchPresenter presenter;
    /**
     * Page index of the latest request: getSearch sets it to 0 and each load-more adds one, so a
     * second scroll to the end asks for page 2.
     */
    private int page;
    /**
     * Key from the last getSearch, reused by load-more so later pages belong to the same query;
     * null until the first event arrives.
     */
    private String key;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_layout;
    }

    @Override
    protected void init(View rootView) {
        presenter = new SearchPresenter(this);
        adapter = new SearchAlbumAdapter(getContext());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request so the presenter is asked for the page after the one
                // already shown.
                page++;
                presenter.getSearchResult(2,key,page);
            }
        });
        // Only load-more is enabled; a new search starts through getSearch, not through
        // pull-to-refresh.
        refreshLayout.setEnableRefresh(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSearch(String msg) {
        Log.e(TAG, msg);
        key=msg;
        // Clears the no-more-data state left by a previous key, so the new search can page again.
        refreshLayout.resetNoMoreData();
        page = 0;
        presenter.getSearchResult(2,msg,page);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showToast(String msg) {

    }



    @Override
    public void showContent() {

    }

    @Override
    public void showError(String msg) {

    }


    @Override
    public void onHistorySuccess(List<String> list) {

    }

    @Override
    public void onSuccess(List<String> list) {

    }

    @Override
    public void onSuccess(int type, List<?> list) {

        // A null or empty page marks the end of the results and blocks further load-more until
        // getSearch resets it.
        if (list == null || list.size() == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // Page 0 comes from getSearch rather than a load-more gesture, so there is no loading
        // footer to close.
        if (page != 0)
            refreshLayout.finishLoadMore();

        // The raw List cast drops the wildcard so the list can be handed on together with the page
        // and key it answers.
        adapter.addList((List) list, page,key);
    }

    @Override
    public void onSongListSuccess(List<PlayList> list) {

    }

    @Override
    public void addSongSheetSuccess(String msg) {

    }

    @Override
    public void addSongSheetError(String msg) {

    }

    @Override
    public void addMusicSuccess(String msg) {

    }

    @Override
    public void addMusicError(String msg) {

    }
}
