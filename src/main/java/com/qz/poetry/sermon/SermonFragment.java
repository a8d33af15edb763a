/*
 * Shows a pageable list of sermon tracks fetched through SermonPresenter, with pull-to-refresh and
 * load-more both driven by one shared page counter. The first request shows the loading state.
 * Refresh resets the counter to 0 and load-more advances it. The presenter answers through
 * onSuccess or showError, which end the gesture and step the counter back after a failed
 * load-more. Each non-empty page goes to the adapter and is also posted on the default EventBus,
 * while buttons open the play-list dialog, start the player with the loaded list, or open
 * PreacherActivity for one of three types.
 */
package com.qz.poetry.sermon;

import android.content.Intent;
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
import com.qz.poetry.BaseFragment;
import com.qz.poetry.R;
import com.qz.poetry.api.model.MusicInfo;
import com.qz.poetry.dialog.PlayListDialog;
import com.qz.poetry.player.MusicConverUtils;
import com.qz.poetry.player.PlayerActivity;
import com.qz.poetry.sermon.adapter.SermonAdapter;
import com.qz.poetry.sermon.contract.SermonContract;
import com.qz.poetry.sermon.presenter.SermonPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class SermonFragment extends BaseFragment implements SermonContract.View {

    @BindView(R.id.rv_content)
    RecyclerView recyclerView;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.multiple_status_view)
    MultipleStatusView multipleStatusView;

    private SermonAdapter adapter;
    private SermonPresenter presenter;
    /**
     * Zero-based number of the latest requested page; onSuccess and showError read it to know
     * whether a refresh (0) or a load-more is finishing.
     */
    private int page;
    private RecyclerView playList;
    TextView playOrder;
    ImageView orderIc;
    ImageView clearIc;
    BottomSheetDialog bottomSheetDialog;
    /**
     * Index into orderModel and icModel, kept within 0..2 by the click handler built in
     * initDialog.
     */
    private int order;
    /**
     * Play-order labels, matched to icModel by index; each string is formatted with the adapter's
     * item count.
     */
    private int []orderModel = new int[]{R.string.play_list_mode_one,R.string.play_list_mode_order,R.string.play_list_mode_random};
    private int []icModel = new int[]{R.mipmap.play_by_one,R.mipmap.play_by_order,R.mipmap.play_by_random};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sermon_layout;
    }

    @Override
    protected void init(View view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new SermonAdapter(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // initDialog reads adapter.getItemCount(), so it has to run after the adapter is created
        // above.
        initDialog();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 0;
                presenter.getHot(page, false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                presenter.getHot(page, false);
            }
        });
        presenter = new SermonPresenter(this);
        // The first load asks for page 0, the field's default, and passes true, while refresh and
        // load-more pass false.
        presenter.getHot(page, true);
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
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(List<MusicInfo> result) {
        // page tells which gesture this response ends: 0 ends a refresh, any higher number ends a
        // load-more.
        if (page == 0) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        // An empty or null page marks the end of data. page has already been incremented for it,
        // so a later load-more asks for the next page number again. An empty refresh empties the
        // list.
        if (result == null || result.size() == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            if (page == 0) {
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
            }
            return;
        }
        // The page number is passed along with the rows, and then the same list is broadcast to
        // EventBus subscribers of its type.
        adapter.addList(result, page);
        EventBus.getDefault().post(result);
    }

    @OnClick({R.id.tv_type1, R.id.tv_type2, R.id.tv_type3, R.id.tv_play_list, R.id.tv_play_all})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_play_list:
                PlayListDialog.showDialog(getActivity());
                break;
            case R.id.tv_play_all:
                Intent intent = new Intent(getContext(), PlayerActivity.class);
                // The player gets every row loaded so far, converted to its own track type, and
                // starts at the first one.
                intent.putParcelableArrayListExtra("PlayListInfo", MusicConverUtils.convertMusicInfoList(adapter.getList()));
                intent.putExtra("playIndex", 0);
                startActivity(intent);
                break;
            case R.id.tv_type1:
                Intent preacherIntent = new Intent(getContext(), PreacherActivity.class);
                preacherIntent.putExtra("type", 1);
                // requireNonNull throws NullPointerException if the fragment has no context. The
                // three type buttons differ only in the "type" extra, which is 1, 2 or 3.
                Objects.requireNonNull(getContext()).startActivity(preacherIntent);
                break;
            case R.id.tv_type2:
                Intent organizationIntent = new Intent(getContext(), PreacherActivity.class);
                organizationIntent.putExtra("type", 2);
                Objects.requireNonNull(getContext()).startActivity(organizationIntent);
                break;
            case R.id.tv_type3:
                Intent categoryIntent = new Intent(getContext(), PreacherActivity.class);
                categoryIntent.putExtra("type", 3);
                Objects.requireNonNull(getContext()).startActivity(categoryIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the bottom-sheet play-order view: it finds the list, label and icons, shows the mode
     * for the current order, and makes a tap on the label step to the next mode.
     */
    private void initDialog(){
        bottomSheetDialog = new BottomSheetDialog(getContext());
        bottomSheetDialog.setContentView(R.layout.dialog_bottom_view);
        playList = bottomSheetDialog.findViewById(R.id.rv_list);
        playOrder = bottomSheetDialog.findViewById(R.id.tv_type);
        orderIc = bottomSheetDialog.findViewById(R.id.iv_type);
        clearIc = bottomSheetDialog.findViewById(R.id.iv_clear);
        playOrder.setText(getResources().getString(orderModel[order],adapter.getItemCount()));
        orderIc.setBackgroundResource(icModel[order]);
        playOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps order 0 → 1 → 2, and a tap at 2 wraps back to 0.
                if (order == 2){
                    order = 0;
                }else{
                    order++;
                }
                // The count is read again on every tap, so the label reflects rows loaded after
                // the dialog was built.
                playOrder.setText(getResources().getString(orderModel[order],adapter.getItemCount()));
                orderIc.setBackgroundResource(icModel[order]);
            }
        });
    }
}
