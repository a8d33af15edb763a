/*
 * Lists albums (type argument 1) or artists (type argument 2) page by page, requesting them with
 * the stored token through CollectionPresenter. init attaches the matching adapter and fetches
 * page 0. Pull-to-refresh resets page to 0 and load-more advances it. Each reply reaches
 * onAlbumSuccess or onArtistSuccess, which ends the refresh state and hands the rows to the
 * adapter. A ManagerStatus event sets status: with status 1 a tap sends collectionAlbumArt for
 * that item and onSuccess drops its row by id, and otherwise a tap opens PlayListActivity.
 */
package com.qz.poetry.mine.fragment;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.classic.common.MultipleStatusView;
import com.qz.poetry.BaseFragment;
import com.qz.poetry.R;
import com.qz.poetry.api.model.AlbumInfo;
import com.qz.poetry.api.model.Artist;
import com.qz.poetry.home.PlayListActivity;
import com.qz.poetry.mine.ManagerStatus;
import com.qz.poetry.mine.adapter.CollectionAlbumAdapter;
import com.qz.poetry.mine.adapter.CollectionArtistAdapter;
import com.qz.poetry.mine.contract.CollectionContract;
import com.qz.poetry.mine.presenter.CollectionPresenter;
import com.qz.poetry.utils.SharedPreUtils;
import com.qz.poetry.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Both listener interfaces are implemented, but init registers only the one whose adapter matches
 * type.
 */
public class CollectionFragment extends BaseFragment implements CollectionContract.View, CollectionAlbumAdapter.AlbumItemClickListener
        , CollectionArtistAdapter.ArtistItemClickListener {

    @BindView(R.id.multiple_status_view)
    MultipleStatusView multipleStatusView;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_content)
    RecyclerView recyclerView;
    @BindView(R.id.content_loading_view)
    ContentLoadingProgressBar loading;

    CollectionPresenter presenter;
    CollectionArtistAdapter artistAdapter;
    CollectionAlbumAdapter albumAdapter;
    /**
     * page starts at 0. Refresh resets it to 0 and load-more increments it before fetching; a
     * failed load-more moves it back.
     */
    private int page, type;
    /**
     * Read once in init and reused for every request, so a token saved later is not seen until
     * init runs again.
     */
    private String token;
    /**
     * Stays 0 until a ManagerStatus event arrives; only the value 1 turns item taps into
     * collectionAlbumArt requests.
     */
    private int status = 0;
    /**
     * Index of the item being removed. It is looked up by the item's id when the server reply
     * arrives in onSuccess, so each reply removes its own row.
     */
    private int delPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collection_layout;
    }

    @Override
    protected void init(View view) {
        loading.hide();
        albumAdapter = new CollectionAlbumAdapter(getContext());
        artistAdapter = new CollectionArtistAdapter(getContext());
        // A missing type key reads as 0, which attaches no adapter and makes getData request
        // nothing.
        type = getArguments().getInt("type");
        token = SharedPreUtils.getInstance().getToken();
        presenter = new CollectionPresenter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        if (type==1){
            albumAdapter.setListener(this);
            recyclerView.setAdapter(albumAdapter);
        }else if (type==2){
            artistAdapter.setListener(this);
            recyclerView.setAdapter(artistAdapter);
        }
        // The first fetch runs with page 0, so its reply ends through the finishRefresh branch.
        getData(type);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is incremented before the request; showError moves it back if the request
                // fails.
                page++;
                getData(type);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 0;
                getData(type);
            }
        });
    }

    @Override
    public void onArtistSuccess(List<Artist> result) {
        // An empty page ends a refresh normally but marks load-more as having no more data. The
        // adapter is not touched, so rows shown before a refresh that returns nothing stay on
        // screen.
        if (result == null || result.size() == 0) {
            if (page == 0) refreshLayout.finishRefresh();
            else refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        if (page == 0) refreshLayout.finishRefresh();
        else refreshLayout.finishLoadMore();
        artistAdapter.addList(result, page);
    }

    @Override
    public void onAlbumSuccess(List<AlbumInfo> result) {
        // Follows the same paging rules as onArtistSuccess, applied to album rows.
        if (result == null || result.size() == 0) {
            if (page == 0) refreshLayout.finishRefresh();
            else refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        if (page == 0) refreshLayout.finishRefresh();
        else refreshLayout.finishLoadMore();
        albumAdapter.addList(result, page);
    }

    @Override
    public void onSuccess(String msg, int type, int id) {
        loading.hide();
        ToastUtil.showToast(msg);
        if (type==1){
            // Removes the row of the item this reply is for, wherever other removals have moved
            // it; a row already gone leaves the list as it is.
            delPosition = 0;
            while (delPosition < albumAdapter.getItemCount() && albumAdapter.getResult().get(delPosition).getId() != id) delPosition++;
            // Example: with ids [5, 8, 9], id 8 stops the scan at 1, while id 7 runs it to 3, the
            // item count, and the method returns.
            if (delPosition == albumAdapter.getItemCount()) return;
            albumAdapter.getResult().remove(delPosition);
            albumAdapter.notifyItemRemoved(delPosition);
            // Rows from the removed index onward are rebound, since each now sits one place
            // higher.
            albumAdapter.notifyItemRangeChanged(delPosition,albumAdapter.getItemCount());
        }else if (type==2){
            // Applies the same search and removal to artist rows.
            delPosition = 0;
            while (delPosition < artistAdapter.getItemCount() && artistAdapter.getResult().get(delPosition).getId() != id) delPosition++;
            if (delPosition == artistAdapter.getItemCount()) return;
            artistAdapter.getResult().remove(delPosition);
            artistAdapter.notifyItemRemoved(delPosition);
            artistAdapter.notifyItemRangeChanged(delPosition,artistAdapter.getItemCount());
        }
    }

    @Override
    public void onError(String errorMessage, int type) {
        // Hides the overlay shown by a tap; the list and refresh state stay as they were.
        loading.hide();
        ToastUtil.showToast(errorMessage);
    }

    @Override
    public void showLoading() {
        multipleStatusView.showLoading();
    }

    @Override
    public void showError(String errorMessage) {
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

    }

    @Override
    public void showContent() {
        multipleStatusView.showContent();
    }

    /**
     * Any type other than 1 or 2 sends no request.
     */
    private void getData(int type) {
        if (type == 1) {
            presenter.myAlbum(token, page);
        } else if (type == 2) {
            presenter.myArtist(token, page);
        }
    }

    /**
     * Takes ManagerStatus events on the main thread; the value is kept for tap handling and also
     * passed to the adapter that is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void managerStatus(ManagerStatus managerStatus){
        this.status = managerStatus.getStatus();
        if (type==1)albumAdapter.setStatus(managerStatus.getStatus());
        else if (type==2)artistAdapter.setStatus(managerStatus.getStatus());
    }

    @Override
    public void onAlbumItemClick(int pos, AlbumInfo data) {
        // With status 1 the overlay is shown and the item's id is sent with this fragment's type;
        // the reply arrives in onSuccess or onError.
        if (status==1){
            loading.show();
            presenter.collectionAlbumArt(type,token,data.getId());
        }else {
            Intent intent = new Intent(getContext(), PlayListActivity.class);
            // Albums open PlayListActivity with type 2 and artists with type 1, the reverse of
            // this fragment's own type codes.
            intent.putExtra("type", 2);
            intent.putExtra("id", data.getId());
            getContext().startActivity(intent);
        }
    }

    @Override
    public void onArtistItemClick(int pos, Artist data) {
        if (status==1){
            loading.show();
            presenter.collectionAlbumArt(type,token,data.getId());
        }else {
            Intent intent = new Intent(getContext(), PlayListActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("id", data.getId());
            getContext().startActivity(intent);
        }
    }
}
