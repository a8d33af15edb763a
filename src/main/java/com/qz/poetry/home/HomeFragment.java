/*
 * Shows the home screen as one three-column grid of mixed rows (a header, titled sections of types
 * and artists, and recommendations) fetched through HomePresenter. init builds the adapter first
 * and then asks the presenter for the first page. The presenter answers through onSuccess,
 * loadMoreSuccess or showError. The page field is shared between the refresh callbacks and
 * onSuccess: zero means the list is rebuilt, higher values mean recommendations are appended.
 */
package com.qz.poetry.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.classic.common.MultipleStatusView;
import com.qz.poetry.BaseFragment;
import com.qz.poetry.R;
import com.qz.poetry.api.model.Artist;
import com.qz.poetry.api.model.HomeType;
import com.qz.poetry.api.model.Recommend;
import com.qz.poetry.api.result.HomeNewResult;
import com.qz.poetry.home.contract.HomeContract;
import com.qz.poetry.home.multitype.MediaArtistItemViewBinder;
import com.qz.poetry.home.multitype.MediaRecommendItemViewBinder;
import com.qz.poetry.home.multitype.MediaTypeItemViewBinder;
import com.qz.poetry.home.multitype.TitleItemViewBinder;
import com.qz.poetry.home.multitype.TopItem;
import com.qz.poetry.home.multitype.TopItemViewBinder;
import com.qz.poetry.home.presenter.HomePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class HomeFragment extends BaseFragment implements HomeContract.View {

    private static final String TAG = "HomeFragment";
    private Context mContext;
    private HomePresenter mPresenter;
    @BindView(R.id.multiple_status_view)
    MultipleStatusView multipleStatusView;
    @BindView(R.id.rv_content)
    RecyclerView recyclerView;
    @BindView(R.id.srf_refresh)
    SmartRefreshLayout refresh;
    private MultiTypeAdapter adapter;
    private Items items;
    /**
     * Zero while the first page is showing or being reloaded; each load-more adds one.
     */
    private int page = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_layout;
    }

    @Override
    protected void init(View v) {
        mContext = getContext();
        // Runs before the presenter exists, so items and adapter are ready when the first callback
        // arrives.
        setMultiType();

        mPresenter = new HomePresenter(mContext, this);
        mPresenter.getHomeRecommend("", false);


        // Load-more only fetches further recommendations; the type and artist sections come only
        // from getHomeRecommend.
        refresh.setOnLoadMoreListener(refreshLayout -> {
            page++;
            mPresenter.getRecommend(page);
        });
        refresh.setOnRefreshListener(refreshLayout -> {
            page = 0;
            mPresenter.getHomeRecommend("", true);
        });

        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multipleStatusView.showLoading();
                // Retry reloads from the first page, like pull-to-refresh.
                page = 0;
                mPresenter.getHomeRecommend("", true);
            }
        });


    }


    @Override
    public void onSuccess(HomeNewResult result) {
        showContent();
        HomeNewResult.DataBean dataBean = result.getData();
        // On page zero the list is rebuilt: the TopItem added by setMultiType is cleared and
        // re-added so the header appears once, and the refresh spinner is stopped.
        if (page == 0) {
            items.clear();
            items.add(new TopItem());
            refresh.finishRefresh();
        }
        // Each section adds its name as a String, drawn full width by TitleItemViewBinder, then
        // its entries, giving TopItem, type title, types, artist title, artists, recommend title,
        // recommends.
        HomeNewResult.DataBean.TypeSection typeSection = dataBean.getType();
        items.add(typeSection.getName());
        items.addAll(typeSection.getList());

        HomeNewResult.DataBean.ArtistSection artistSection = dataBean.getArtist();
        items.add(artistSection.getName());
        items.addAll(artistSection.getList());

        HomeNewResult.DataBean.RecommendSection recommendSection = dataBean.getRecommend();
        items.add(recommendSection.getName());
        items.addAll(recommendSection.getList());

        adapter.notifyDataSetChanged();
    }


    @Override
    public void loadMoreSuccess(List<Recommend> list) {
        // A null or empty page ends paging: the footer switches to no-more-data and the list is
        // left as it is.
        if (list == null || list.size() == 0) {
            refresh.finishLoadMoreWithNoMoreData();
        } else {
            items.addAll(list);
            refresh.finishLoadMore();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading() {
        multipleStatusView.showLoading();
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showContent() {
        multipleStatusView.showContent();
    }

    @Override
    public void showError(String msg) {
        // Both spinners are stopped because the error may come from either a refresh or a
        // load-more.
        multipleStatusView.showError();
        refresh.finishRefresh();
        refresh.finishLoadMore();
    }


    private void setMultiType() {
        adapter = new MultiTypeAdapter();
        items = new Items();
        adapter.register(TopItem.class, new TopItemViewBinder(mContext));
        adapter.register(String.class, new TitleItemViewBinder(mContext));
        adapter.register(HomeType.class, new MediaTypeItemViewBinder(mContext));
        adapter.register(Artist.class, new MediaArtistItemViewBinder(mContext));
        adapter.register(Recommend.class, new MediaRecommendItemViewBinder(mContext));
        // Three spans per row: entries take one span so three sit side by side, while any other
        // item takes all three and starts its own row; a title followed by four types gives one
        // full row, one row of three and one row of one.
        GridLayoutManager lm = new GridLayoutManager(mContext, 3);
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (items.get(position) instanceof HomeType ||
                        items.get(position) instanceof Artist ||
                        items.get(position) instanceof Recommend) {
                    return 1;
                } else {
                    return 3;
                }
            }
        });
        lm.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);
        // The header is added before any data so it shows while the first request loads.
        items.add(new TopItem());

        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.iv_search)
    void onClick(View view) {
        getContext().startActivity(new Intent(getContext(), SearchActivity.class));
    }
}
