/*
 * Shows song search results and adds actions on each song: play all, share, add to a song sheet
 * and download. Search keys arrive as String events in getSearch, and load-more requests further
 * pages of type 1 from SearchPresenter. Each successful page is added to SearchSongAdapter, and
 * the adapter's result is posted on the EventBus. A row menu calls onMenu, which stores the song
 * in info and opens the BottomDownloadDialog; its share, add and download callbacks act on that
 * stored song, so onMenu must come first. Adding goes through the presenter's song-sheet list,
 * SongSheetDialog and then onSelect or addSongSheet; downloading goes through the permission
 * dispatcher to showStorage, which records the song in MusicDao.
 */
package com.qz.poetry.home.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.qz.poetry.App;
import com.qz.poetry.BaseFragment;
import com.qz.poetry.R;
import com.qz.poetry.api.bean.UserInfo;
import com.qz.poetry.api.model.MusicInfo;
import com.qz.poetry.api.model.PlayList;
import com.qz.poetry.dialog.BottomDownloadDialog;
import com.qz.poetry.dialog.NewSongSheetDialog;
import com.qz.poetry.dialog.PlayListDialog;
import com.qz.poetry.dialog.SongSheetDialog;
import com.qz.poetry.dialog.adapter.TextViewAdapter;
import com.qz.poetry.entity.Music;
import com.qz.poetry.greendao.gen.MusicDao;
import com.qz.poetry.home.adapter.SearchSongAdapter;
import com.qz.poetry.home.contract.SearchContract;
import com.qz.poetry.home.presenter.SearchPresenter;
import com.qz.poetry.mine.LoginActivity;
import com.qz.poetry.player.MusicConverUtils;
import com.qz.poetry.player.PlayerActivity;
import com.qz.poetry.services.DownloadService;
import com.qz.poetry.utils.ShareUtil;
import com.qz.poetry.utils.SharedPreUtils;
import com.qz.poetry.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class SearchSongsFragment extends BaseFragment implements SearchContract.View,
        SearchSongAdapter.MenuClickListener, BottomDownloadDialog.DownLoadMenuClickListener,
        TextViewAdapter.ItemSelectListener, NewSongSheetDialog.SongSheetListener {
    private static final String TAG = "SearchSongsFragment";
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_top)
    FrameLayout top;
    @BindView(R.id.rv_content)
    RecyclerView recyclerView;

    private int page;
    private String key;
    private SearchSongAdapter adapter;
    private SearchPresenter presenter;
    /**
     * Read from SharedPreUtils in init and replaced by refreshUserInfo when a UserInfo event with
     * a non-zero uid arrives; used for song-sheet listing, creation and collection requests.
     */
    private int uid;
    private String token;

    /**
     * orderModel and icModel are indexed together by order, so the play-mode label and its icon
     * always change as a pair.
     */
    private int[] orderModel = new int[]{R.string.play_list_mode_one, R.string.play_list_mode_order, R.string.play_list_mode_random};
    private int[] icModel = new int[]{R.mipmap.play_by_one, R.mipmap.play_by_order, R.mipmap.play_by_random};
    /**
     * Index into orderModel and icModel, kept within 0 to 2 by the click handler in initDialog.
     */
    private int order;

    private BottomSheetDialog bottomSheetDialog;
    private BottomDownloadDialog downloadDialog;
    private SongSheetDialog dialog;
    private RecyclerView playList;
    private TextView playOrder;
    private ImageView clearIc, orderIc;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_layout;
    }

    @Override
    protected void init(View rootView) {
        // Makes the shared layout's top bar visible; a click on it starts playback of all results
        // in onClick.
        top.setVisibility(View.VISIBLE);
        presenter = new SearchPresenter(this);
        Log.e(TAG, "init: ");
        adapter = new SearchSongAdapter(getContext());
        adapter.setListener(this);
        downloadDialog = new BottomDownloadDialog(getContext());
        downloadDialog.setListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        uid = SharedPreUtils.getInstance().getUid();
        token = SharedPreUtils.getInstance().getToken();

        // initDialog has to run before the next lines because it assigns playList from the bottom
        // sheet, which is null until then.
        initDialog();

        LinearLayoutManager playListManager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        // The bottom sheet list is given the same adapter as the main list, so both show the same
        // songs.
        playList.setAdapter(adapter);
        playList.setLayoutManager(playListManager);

        refreshLayout.setOnLoadMoreListener(layout -> {
            page++;
            presenter.getSearchResult(1, key, page);
        });
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showContent() {

    }

    @Override
    public void showError(String msg) {
        ToastUtil.showToast(msg);
    }


    @Override
    public void onHistorySuccess(List<String> list) {

    }

    @Override
    public void onSuccess(List<String> list) {

    }

    @Override
    public void onSuccess(int type, List<?> list) {

        if (list == null || list.size() == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        if (page != 0)
            refreshLayout.finishLoadMore();

        // The unchecked cast relies on type 1 requests returning MusicInfo items.
        adapter.addList((List<MusicInfo>) list, page, key);
        // Posts whatever getResult returns after this page was added, so EventBus subscribers get
        // the adapter's result list.
        EventBus.getDefault().post(adapter.getResult());

    }

    @Override
    public void onSongListSuccess(List<PlayList> list) {
        // Reached after onAdd requested the sheets: the sheet picker opens with the returned list
        // and the song menu closes.
        dialog.setData(list);
        dialog.show();
        downloadDialog.dismiss();
    }

    @Override
    public void addSongSheetSuccess(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void addSongSheetError(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void addMusicSuccess(String msg) {
        ToastUtil.showToast(msg);
        // The sheet picker closes on both success and error, so the user is back at the results
        // either way.
        dialog.dismiss();
    }

    @Override
    public void addMusicError(String msg) {
        ToastUtil.showToast(msg);
        dialog.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSearch(String msg) {
        Log.e(TAG, msg);
        key = msg;
        page = 0;
        refreshLayout.resetNoMoreData();
        presenter.getSearchResult(1, msg, page);
    }

    private void initDialog() {
        dialog = new SongSheetDialog(getContext());
        bottomSheetDialog = new BottomSheetDialog(getContext());
        bottomSheetDialog.setContentView(R.layout.dialog_bottom_view);
        playList = bottomSheetDialog.findViewById(R.id.rv_list);
        playOrder = bottomSheetDialog.findViewById(R.id.tv_type);
        orderIc = bottomSheetDialog.findViewById(R.id.iv_type);
        clearIc = bottomSheetDialog.findViewById(R.id.iv_clear);

        // The adapter's item count is passed as a format argument for the label; order is still 0
        // here, so the first mode is shown.
        playOrder.setText(getResources().getString(orderModel[order], adapter.getItemCount()));
        orderIc.setBackgroundResource(icModel[order]);
        playOrder.setOnClickListener(view -> {
            // Steps order 0 to 1 to 2 and back to 0, so it never leaves the arrays' range; the
            // label and icon are refreshed after each step.
            if (order == 2) {
                order = 0;
            } else {
                order++;
            }
            playOrder.setText(getResources().getString(orderModel[order], adapter.getItemCount()));
            orderIc.setBackgroundResource(icModel[order]);
        });
    }


    @OnClick({R.id.ll_top, R.id.tv_play_list})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_top:
                Intent intent = new Intent(getContext(), PlayerActivity.class);
                // Converts the current results into the player's list type and starts playback at
                // index 0.
                intent.putParcelableArrayListExtra("PlayListInfo", MusicConverUtils.convertMusicInfoList(adapter.getResult()));
                intent.putExtra("playIndex", 0);
                startActivity(intent);
                break;
            case R.id.tv_play_list:
                PlayListDialog.showDialog(getActivity());
                break;
            default:
                break;
        }
    }


    @Override
    public void onShare() {
        downloadDialog.dismiss();
        // Shares the song stored by the last onMenu; the menu dialog is closed before the share
        // sheet opens.
        ShareUtil.share(getActivity(), "", info.getCover(), info.getName(), info.getAlbumName());
    }

    @Override
    public void onAdd() {
        // Without a login the user is sent to LoginActivity and no sheet list is requested.
        if (!App.isLogin()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        // The list arrives later in onSongListSuccess, which opens the dialog; the listener is set
        // now so choices reach onSelect and addSongSheet.
        presenter.getSongSheetList(uid);
        dialog.setListener(this, this);
    }

    @Override
    public void onDownload() {
        // The dispatcher runs showStorage at once, shows the rationale, or requests the permission
        // and runs it after a grant.
        SearchSongsFragmentPermissionsDispatcher.showStorageWithPermissionCheck(this);
    }

    /**
     * Song chosen by the last onMenu call, read later by onShare, onSelect and showStorage; null
     * until a row menu has been opened.
     */
    MusicInfo info;

    @Override
    public void onMenu(MusicInfo info) {
        this.info = info;
        downloadDialog.setInfo(info);
        downloadDialog.show();
    }


    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showStorage() {
        App.getDaoSession().getMusicDao().loadAll();
        // unique() expects at most one row per download URL, so the URL serves as the key for
        // download records.
        Music saved = App.getDaoSession().getMusicDao().queryBuilder().where(MusicDao.Properties.DownloadUrl.eq(info.getDownloadUrl())).unique();
        if (saved == null) {
            Intent service = new Intent(getContext(), DownloadService.class);
            service.putExtra("data", info);
            service.setAction("download");
            getContext().startService(service);
            Music music = new Music();
            music.setAlbumId(info.getAlbumId());
            music.setAlbumName(info.getAlbumName());
            music.setArtistName(info.getArtistName());
            music.setCover(info.getCover());
            music.setPlayUrl(info.getPlayUrl());
            music.setName(info.getName());
            music.setDownloadUrl(info.getDownloadUrl());
            music.setMusicId(info.getId());
            // 2 = downloading
            music.setStatus(2);
            // Recording the song as downloading right after starting the service means a second
            // tap finds it and only shows a toast.
            App.getDaoSession().getMusicDao().insertOrReplace(music);
            ToastUtil.showToast("开始下载。。。");
        } else {
            // 1 = downloaded, 2 = downloading
            if (saved.getStatus() == 1) {
                ToastUtil.showToast("已经下载完成,路径为:" + saved.getMusicPath());
            } else if (saved.getStatus() == 2) {
                ToastUtil.showToast("正在下载");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so that a granted storage permission leads on to showStorage.
        SearchSongsFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationaleStorage(final PermissionRequest request) {
        new AlertDialog.Builder(getContext())
                .setMessage("开启存储权限")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // proceed makes the real permission request; the negative button calls
                        // cancel, so no download starts.
                        request.proceed();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                }).show();
    }

    @Override
    public void addSongSheet(String name) {
        presenter.addPlaylist(token, name);
    }

    @Override
    public void onSelect(int playlistId) {
        // Adds the song stored by onMenu to the chosen sheet, using the current token.
        presenter.collectionMusic(token, playlistId, info.getId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserInfo(UserInfo event) {
        // A uid of 0 counts as no user, so such events leave the stored uid and token unchanged.
        if (event != null && event.getUid() != 0) {
            uid = event.getUid();
            token = event.getToken();
        }
    }
}
