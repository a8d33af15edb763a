/*
 * Shows the tracks for the item given by the "id", "type" and "name" extras as a paged list with
 * pull-to-refresh and load-more, and can start them all in PlayerActivity. init builds the
 * SermonAdapter, a bottom-sheet play-list dialog and the presenter, then requests page 0.
 * onSuccess and showError use page to decide whether a refresh or a load-more is ending, and each
 * loaded page is also posted on the default EventBus.
 */
package com.qz.poetry.sermon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.classic.common.MultipleStatusView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.qz.poetry.BaseActivity;
import com.qz.poetry.R;
import com.qz.poetry.api.model.MusicInfo;
import com.qz.poetry.dialog.PlayListDialog;
import com.qz.poetry.player.MusicConverUtils;
import com.qz.poetry.player.PlayerActivity;
import com.qz.poetry.sermon.adapter.SermonAdapter;
import com.qz.poetry.sermon.contract.PreacherMusicContract;
import com.qz.poetry.sermon.presenter.PreacherMusicPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PreacherMusicActivity extends BaseActivity implements PreacherMusicContract.View {

    @BindView(R.id.multiple_status_view)
    MultipleStatusView multipleStatusView;
    @BindView(R.id.srf_refresh)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rv_content)
    RecyclerView recyclerView;
    @BindView(R.id.tv_title)
    TextView title;
    /**
     * id and type stay 0 without extras and are sent with every request; page is the last page
     * asked for.
     */
    private int type, id, page;
    private SermonAdapter adapter;
    private PreacherMusicPresenter presenter;
    private RecyclerView playList;
    /**
     * Built once in initDialog, which also looks up the four dialog views below from its layout.
     */
    BottomSheetDialog bottomSheetDialog;
    TextView playOrder;
    ImageView orderIc;
    ImageView clearIc;
    /**
     * order indexes orderModel and icModel together, so both arrays must keep the same three
     * entries in the same order.
     */
    private int order;
    private int[] orderModel = {R.string.play_list_mode_one, R.string.play_list_mode_order, R.string.play_list_mode_random};
    private int[] icModel = {R.mipmap.play_by_one, R.mipmap.play_by_order, R.mipmap.play_by_random};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preacher_music_layout;
    }

    @Override
    protected void init() {
        adapter = new SermonAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // The adapter must already exist here, because initDialog reads its item count for the
        // mode label.
        initDialog();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getInt("id");
            type = bundle.getInt("type");
            title.setText(bundle.getString("name"));
        }
        presenter = new PreacherMusicPresenter(this);
        // The first request goes out before the refresh listener is set, and only this call passes
        // true.
        presenter.getMusicList(true, id, page, type);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                presenter.getMusicList(false, id, page, type);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 0;
                presenter.getMusicList(false, id, page, type);
                // Refreshing clears an earlier no-more-data state so load-more works again after a
                // reload.
                refreshLayout.resetNoMoreData();
            }
        });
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
            smartRefreshLayout.finishRefresh(false);
        } else {
            page--;
            smartRefreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(List<MusicInfo> list) {
        // Unlike load-more, a refresh that returns an empty list does not set the no-more-data
        // state.
        if (page == 0) {
            smartRefreshLayout.finishRefresh();
        } else {
            smartRefreshLayout.finishLoadMore();
            if (list == null || list.size() == 0) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        // The list is handed to the adapter and the event bus even when it is null or empty.
        adapter.addList(list, page);
        // Posted as a plain List, so subscribers on the default bus are matched by the List type
        // and receive refresh pages as well as load-more pages.
        EventBus.getDefault().post(list);
    }

    @OnClick({R.id.tv_play_list, R.id.tv_play_all})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_play_list:
                PlayListDialog.showDialog(this);
                break;
            case R.id.tv_play_all:
                Intent intent = new Intent(this, PlayerActivity.class);
                // The adapter's whole current list is converted, and playback starts at index 0.
                intent.putParcelableArrayListExtra("PlayListInfo", MusicConverUtils.convertMusicInfoList(adapter.getList()));

                intent.putExtra("playIndex", 0);
                startActivity(intent);
                break;
        }
    }

    /**
     * 播放列表
     */
    private void initDialog() {
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.dialog_bottom_view);
        playList = bottomSheetDialog.findViewById(R.id.rv_list);
        playOrder = bottomSheetDialog.findViewById(R.id.tv_type);
        orderIc = bottomSheetDialog.findViewById(R.id.iv_type);
        clearIc = bottomSheetDialog.findViewById(R.id.iv_clear);
        // The chosen format string receives the adapter's item count as its argument.
        playOrder.setText(getResources().getString(orderModel[order], adapter.getItemCount()));
        orderIc.setBackgroundResource(icModel[order]);
        playOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // order cycles 0 to 1 to 2 and back; from 2 a tap resets it to 0 and shows the
                // first label and icon again.
                if (order == 2) {
                    order = 0;
                } else {
                    order++;
                }
                playOrder.setText(getResources().getString(orderModel[order], adapter.getItemCount()));
                orderIc.setBackgroundResource(icModel[order]);
            }
        });
    }
}
