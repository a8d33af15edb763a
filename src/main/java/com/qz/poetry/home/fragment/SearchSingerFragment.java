/*
 * Lists artist search results with paging, in the same way as the album tab but with request type
 * 3 and SearchArtistAdapter. getSearch receives the key on the main thread, remembers it, resets
 * page to 0 and clears the no-more-data flag before the first request. Each load-more raises page
 * and repeats the request with the stored key. Results come back through onSuccess(int, List),
 * which closes the load-more state and passes list, page and key to the adapter; the remaining
 * contract callbacks do nothing.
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
import com.qz.poetry.home.adapter.SearchArtistAdapter;
import com.qz.poetry.home.contract.SearchContract;
import com.qz.poetry.home.presenter.SearchPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchSingerFragment extends BaseFragment implements SearchContract.View {
    private static final String TAG = "SearchSingerFragment";
    @BindView(R.id.rv_content)
    RecyclerView recyclerView;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout refreshLayout;

    /**
     * Latest key from getSearch; load-more reuses it, and it stays null until a search event has
     * arrived.
     */
    private String key;
    private SearchArtistAdapter adapter;
    private SearchPresenter presenter;
    /**
     * Zero for the first page of a search and one higher after each load-more, e.g. 0, then 1,
     * then 2.
     */
    private int page;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_layout;
    }

    @Override
    protected void init(View rootView) {
        presenter = new SearchPresenter(this);
        adapter = new SearchArtistAdapter(getContext());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented first, so the request asks for the page after the one on screen.
                page++;
                presenter.getSearchResult(3, key, page);
            }
        });
        // Pull-to-refresh is turned off, so getSearch events and load-more are the only sources of
        // requests.
        refreshLayout.setEnableRefresh(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSearch(String msg) {
        Log.e(TAG, msg);
        key = msg;
        page = 0;
        // Without this reset, a key whose results had run out would keep load-more disabled for
        // the next key.
        refreshLayout.resetNoMoreData();
        presenter.getSearchResult(3, msg, page);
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
        // A null or empty result means no further pages, so load-more stays disabled until the
        // next getSearch.
        if (list == null || list.size() == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // Only a load-more request (page above 0) has an open loading footer to finish.
        if (page != 0)
            refreshLayout.finishLoadMore();

        // The adapter receives the page number and key along with the items; the raw cast lets the
        // wildcard list pass through.
        adapter.addList((List) list, page, key);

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
