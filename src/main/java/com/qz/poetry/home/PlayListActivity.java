/*
 * Shows one album's or artist's track list with its header details, and lets the user collect,
 * praise, play, download, share or add tracks to a playlist. init reads the type and id extras,
 * builds the track adapter, the dialogs and the presenter, then requests album info and the first
 * page of tracks. PlayListPresenter answers through the onSuccess overloads and the other View
 * callbacks. One PlayListAdapter feeds both the page's list and the list inside the bottom sheet.
 * Per-track menu actions act on the info field set by onMenu, and network calls use the uid and
 * token read in init or replaced by a UserInfo event.
 */
package com.qz.poetry.home;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.classic.common.MultipleStatusView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.qz.poetry.App;
import com.qz.poetry.BaseActivity;
import com.qz.poetry.R;
import com.qz.poetry.api.bean.UserInfo;
import com.qz.poetry.api.model.AlbumInfo;
import com.qz.poetry.api.model.MusicInfo;
import com.qz.poetry.api.model.PlayList;
import com.qz.poetry.api.result.CollectionResult;
import com.qz.poetry.dialog.BottomDownloadDialog;
import com.qz.poetry.dialog.NewSongSheetDialog;
import com.qz.poetry.dialog.PlayListDialog;
import com.qz.poetry.dialog.SongSheetDialog;
import com.qz.poetry.dialog.adapter.TextViewAdapter;
import com.qz.poetry.entity.Music;
import com.qz.poetry.greendao.gen.MusicDao;
import com.qz.poetry.home.adapter.PlayListAdapter;
import com.qz.poetry.home.contract.PlayListContract;
import com.qz.poetry.home.presenter.PlayListPresenter;
import com.qz.poetry.mine.LoginActivity;
import com.qz.poetry.player.MusicConverUtils;
import com.qz.poetry.player.PlayerActivity;
import com.qz.poetry.services.DownloadService;
import com.qz.poetry.utils.DimenUtils;
import com.qz.poetry.utils.ShareUtil;
import com.qz.poetry.utils.SharedPreUtils;
import com.qz.poetry.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionRequest;

public class PlayListActivity extends BaseActivity implements PlayListContract.View,
        PlayListAdapter.MenuClickListener, BottomDownloadDialog.DownLoadMenuClickListener,
        TextViewAdapter.ItemSelectListener ,NewSongSheetDialog.SongSheetListener{
    private static final String TAG = "PlayListActivity";
    @BindView(R.id.rv_content)
    RecyclerView recyclerView;
    @BindView(R.id.multiple_status_view)
    MultipleStatusView multipleStatusView;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.iv_album)
    ImageView ivAlbum;
    @BindView(R.id.tv_artist_name)
    TextView artistName;
    @BindView(R.id.tv_album_name)
    TextView albumName;
    @BindView(R.id.iv_collected)
    ImageView collected;
    @BindView(R.id.tv_collection)
    TextView collection;
    @BindView(R.id.tv_zan)
    TextView zan;
    @BindView(R.id.iv_zan)
    ImageView zanIv;
    @BindView(R.id.fl_top_tab)
    FrameLayout topTab;
    @BindView(R.id.fl_content_tab)
    FrameLayout contentTab;
    @BindView(R.id.fl_title)
    FrameLayout titleLayout;
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.tv_play_num)
    TextView playCount;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView title;
    PlayListPresenter presenter;
    private PlayListAdapter adapter;
    /**
     * Page index for getAlbumList, starting at zero and raised by one on each load-more.
     */
    private int page;
    private int id;
    private int type;
    private int uid;
    private String token;
    /**
     * Set by onClick to 1 for a collect request or 2 for a praise request, so the shared
     * onSuccess(CollectionResult) callback knows which control to update.
     */
    private int operationType;
    /**
     * Height of the ivTop image, read in init and used as the scroll distance over which the title
     * bar background fades in.
     */
    private int defaultDistance;
    private ValueAnimator mProgressAnimator;
    private BottomDownloadDialog downloadDialog;
    private SongSheetDialog dialog;
    private RecyclerView playList;
    TextView playOrder;
    ImageView clearIc, orderIc;
    /**
     * Parallel to icModel: the same index, order, picks the play-order label and its icon.
     */
    private int[] orderModel = new int[]{
            R.string.play_list_mode_one,
            R.string.play_list_mode_order,
            R.string.play_list_mode_random
    };
    private int[] icModel = new int[]{
            R.mipmap.play_by_one,
            R.mipmap.play_by_order,
            R.mipmap.play_by_random
    };
    private int order;
    /**
     * Track last opened with onMenu; share, download and add-to-playlist all act on it.
     */
    MusicInfo info;
    BottomSheetDialog bottomSheetDialog;
    @OnClick( {R.id.tv_collection, R.id.iv_collected,  R.id.fl_collection,
            R.id.tv_zan,R.id.ll_zan,R.id.tv_play,R.id.tv_play_list,R.id.tv_play_list_top})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_collection:
            case R.id.iv_collected:
            case R.id.fl_collection:
                // Set before the request so the result callback can tell a collect reply from a
                // praise reply.
                operationType = 1;
                presenter.collectionAlbumArt(type,token,id);
                break;
            case R.id.ll_zan:
            case R.id.iv_zan:
            case R.id.tv_zan:
                operationType = 2;
                presenter.artistAlbumPraise(type,token,id);
                break;
            case R.id.tv_play:
                // Play always starts from the first track.
                Intent intent = new Intent(this, PlayerActivity.class);
                // Only the tracks loaded so far are passed, since the list comes from the
                // adapter's current result.
                intent.putParcelableArrayListExtra("PlayListInfo", MusicConverUtils.convertMusicInfoList(adapter.getResult()));
                intent.putExtra("playIndex", 0);
                startActivity(intent);
                break;
            case R.id.tv_play_list_top:
            case R.id.tv_play_list:
                PlayListDialog.showDialog(this);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_list_layout;
    }

    @Override
    protected void init() {
         // getInt falls back to 0 for both type and id when the key is absent; getExtras() must be
         // non-null or init throws.
         type = getIntent().getExtras().getInt("type");
        id = getIntent().getExtras().getInt("id", 0);
        adapter = new PlayListAdapter(mContext);
        // Vertical scrolling is disabled for this list, so it moves only with its parent rather
        // than scrolling on its own.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            /**
             * Disable vertical scroll
             * @return false
             */
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter.setListener(this);

        recyclerView.setAdapter(adapter);

        // uid and token are cached here and used by later presenter calls until a UserInfo event
        // replaces them.
        uid = SharedPreUtils.getInstance().getUid();
        token = SharedPreUtils.getInstance().getToken();
        downloadDialog = new BottomDownloadDialog(this);
        downloadDialog.setListener(this);
        // Must run before the lines below: it creates the bottom sheet whose playList view gets
        // the adapter, and it reads adapter.getItemCount(), so the adapter must already exist.
        initDialog();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The bottom sheet's list shares this adapter, so it shows the same tracks as the page.
        playList.setAdapter(adapter);
        playList.setLayoutManager(layoutManager);

        presenter = new PlayListPresenter(this, this);
        // Album info and the first page of tracks are requested separately and arrive through
        // different onSuccess overloads.
        presenter.getAlbumInfo(token, id, type);
        presenter.getAlbumList(SharedPreUtils.getInstance().getToken()  ,page,id,type);
        // Only load-more is active; pull-to-refresh is turned off.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                presenter.getAlbumList(SharedPreUtils.getInstance().getToken(), page, id, type);
            }
        });
        // Status bar height plus a 45dp title bar, in pixels: the window y at which contentTab
        // counts as having reached the title bar.
        int maxOffset = DimenUtils.getStatusBarHeight(this) + DimenUtils.dip2px(this, 45);
        int[] location = new int[2];
        titleLayout.getBackground().setAlpha(0);
        defaultDistance = ivTop.getLayoutParams().height;
        // View.setOnScrollChangeListener needs API 23, so older devices get no scroll-driven title
        // changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                contentTab.getLocationInWindow(location);
                // Once contentTab's top reaches the title bar, the pinned topTab is shown and the
                // title switches to the album name with the ic_back icon; otherwise the title is
                // empty and ic_back_white is used.
                if (location[1] - maxOffset <= 0) {
                    topTab.setVisibility(View.VISIBLE);
                    if (result != null) {
                        title.setText(result.getName());
                        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_back));
                    }
                } else {
                    title.setText("");
                    topTab.setVisibility(View.GONE);
                    toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_back_white));
                }
                // With defaultDistance 400, a gap of 200 gives alpha 127 and background 128. A gap
                // of 350 gives 223, which is pushed to 255, leaving the background fully
                // transparent. A gap at or below zero gives a fully opaque background of 255.
                if (location[1] - maxOffset < defaultDistance) {
                    int alpha = (location[1] - maxOffset) * 255 / defaultDistance;
                    alpha = alpha <= 0 ? 0 : alpha;
                    alpha = alpha > 200 ? 255 : alpha;
                    Log.e(TAG, "init: " + alpha);
                    titleLayout.getBackground().setAlpha(255 - alpha);
                } else {
                    titleLayout.getBackground().setAlpha(0);

                }
            });
        }else {
            if (result != null) {
                title.setText(result.getName());
                toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_back));
            }
        }
    }

    /**
     * Last album info received; the scroll listener reads it for the title, so it stays null until
     * onSuccess(AlbumInfo) runs.
     */
    AlbumInfo result;

    @Override
    public void onSuccess(AlbumInfo result) {
        showContent();
        if (result != null) {
            this.result=result;
            // The cover is loaded twice: with rounded corners into the album thumbnail and
            // unchanged into ivTop.
            Glide.with(this).load(result.getCover()).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).into(ivAlbum);
            artistName.setText(result.getArtistName());
            albumName.setText(result.getName());
            zan.setText(result.getPraiseNum());
            Glide.with(this).load(result.getCover()).into(ivTop);
            playCount.setText(result.getBrowseNum());
            // A value of 1 shows the collected icon and hides the collect text; any other value
            // does the opposite.
            if (result.getCollection() == 1) {
                collected.setVisibility(View.VISIBLE);
                collection.setVisibility(View.INVISIBLE);
            } else {
                collection.setVisibility(View.VISIBLE);
                collected.setVisibility(View.INVISIBLE);
            }
            if (result.getPraise() == 1) {
                zanIv.setImageResource(R.mipmap.ic_play_zan_red);
            } else {
                zanIv.setImageResource(R.mipmap.ic_play_zan);
            }
        }
    }

    @Override
    public void onSuccess(List<MusicInfo> list) {
        // The footer is closed first; an empty or null page then switches it to no-more-data.
        refreshLayout.finishLoadMore();
        adapter.addList(list, page);
        if (list == null || list.size() == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // Each loaded page is posted on EventBus for any other subscribers.
        EventBus.getDefault().post(list);

    }

    @Override
    public void onSongListSuccess(List<PlayList> list) {
        // Answer to getSongSheetList from onAdd: the playlist picker is filled and shown in place
        // of the track menu.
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
        dialog.dismiss();
    }

    @Override
    public void addMusicError(String msg) {
        ToastUtil.showToast(msg);
        dialog.dismiss();
    }

    @Override
    public void onSuccess(CollectionResult result) {
        ToastUtil.showToast(result.getMsg());
        // operationType picks which control the reply updates. The collect branch only changes
        // icons when code is 200. A data value of 1 means collected or praised.
        if (operationType == 1) {
            if (result.getCode() == 200) {
                if (result.getData() == 1) {
                    collected.setVisibility(View.VISIBLE);
                    collection.setVisibility(View.INVISIBLE);
                } else {
                    collection.setVisibility(View.VISIBLE);
                    collected.setVisibility(View.INVISIBLE);
                }
            }
        } else if (operationType == 2) {
            if (result.getData() == 1) {
                zanIv.setImageResource(R.mipmap.ic_play_zan_red);
            } else {
                zanIv.setImageResource(R.mipmap.ic_play_zan);
            }
        }
    }

    @Override
    public void onCollectionFail(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showCenterLoading() {

    }

    @Override
    public void closeCenterLoading() {

    }

    @Override
    public void showLoading() {
        multipleStatusView.showLoading();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showContent() {
        multipleStatusView.showContent();
    }

    @Override
    public void showError(String msg) {
        ToastUtil.showToast(msg);
    }
    private void initDialog() {
        dialog = new SongSheetDialog(this);

        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.dialog_bottom_view);

        playList = bottomSheetDialog.findViewById(R.id.rv_list);
        playOrder = bottomSheetDialog.findViewById(R.id.tv_type);
        orderIc = bottomSheetDialog.findViewById(R.id.iv_type);
        clearIc = bottomSheetDialog.findViewById(R.id.iv_clear);
        // The label takes the adapter's track count at that moment as its format argument, and is
        // rebuilt on each tap.
        playOrder.setText(getResources().getString(orderModel[order],adapter.getItemCount()));
        orderIc.setBackgroundResource(icModel[order]);
        playOrder.setOnClickListener(v -> {
            // Cycles 0, 1, 2 and back to 0, updating label and icon together.
            if (order == 2) {
                order = 0;
            } else order += 1;
            playOrder.setText(getResources().getString(orderModel[order],adapter.getItemCount()));
            orderIc.setBackgroundResource(icModel[order]);
        });

    }

    @Override
    public void onDel(int position, MusicInfo info) {

    }

    @Override
    public void onMenu(MusicInfo info) {
        this.info = info;
        downloadDialog.setInfo(info);
        downloadDialog.show();
    }


    /**
     * Looks up the track by MusicId in the local database. With no record, it starts
     * DownloadService with the track and the action download, and stores a record with status 2.
     * Status 1 reports the saved path and status 2 reports a running download; any other status
     * does nothing.
     */
    void showStorage() {

        Music saved = App.getDaoSession().getMusicDao().queryBuilder().where(MusicDao.Properties.MusicId.eq(info.getId())).unique();
        if (saved == null) {
            Intent intent = new Intent(PlayListActivity.this, DownloadService.class);
            intent.putExtra("data", info);
            intent.setAction("download");
            startService(intent);
            Music music = new Music();
            music.setAlbumId(info.getAlbumId());
            music.setAlbumName(info.getAlbumName());
            music.setArtistName(info.getArtistName());
            music.setCover(info.getCover());
            music.setPlayUrl(info.getPlayUrl());
            music.setName(info.getName());
            music.setDownloadUrl(info.getDownloadUrl());
            music.setMusicId(info.getId());
            // Status 2 marks the record as downloading, so a second tap reports that instead of
            // starting another download.
            music.setStatus(2);
            App.getDaoSession().getMusicDao().insertOrReplace(music);
            ToastUtil.showToast("开始下载。。。");
        } else if (saved.getStatus() == 1) {
            ToastUtil.showToast("已经下载完成,路径为:" + saved.getMusicPath());
        } else if (saved.getStatus() == 2) {
            ToastUtil.showToast("正在下载");
        }
    }

    /**
     * Explains the storage permission request and lets the user proceed with it or cancel it.
     */
    void showRationaleStorage(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage("开启存储权限")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();//执行请求
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();//取消执行请求
                    }
                })
                .show();
    }

    @Override
    public void onShare() {
        downloadDialog.dismiss();
        ShareUtil.share(this, "", info.getCover(), info.getName(), info.getAlbumName());
    }

    @Override
    public void onAdd() {
        // Logged-out users are sent to login; otherwise the user's playlists are requested and
        // onSongListSuccess shows them.
        if (!App.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            presenter.getSongSheetList(uid);
            // This activity receives both the playlist-selection callback (onSelect) and the
            // new-playlist callback (addSongSheet).
            dialog.setListener(this, this);
        }
    }

    @Override
    public void onDownload() {
        showStorage();
    }

    @Override
    public void addSongSheet(String name) {
        presenter.addPlaylist(token, name);
    }

    @Override
    public void onSelect(int playlistId) {
        // info is the track last chosen in onMenu.
        presenter.collectionMusic(token, playlistId, info.getId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserInfo(UserInfo event) {
        // Null events and events with uid 0 are ignored, so the cached credentials are kept.
        if (event != null && event.getUid() != 0) {
            uid = event.getUid();
            token = event.getToken();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProgressAnimator != null) {
            mProgressAnimator.cancel();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCollectionStatus(CollectionResult result){
        List<MusicInfo> list = adapter.getResult();
        for (MusicInfo musicInfo : list){
            if (result.getId() == musicInfo.getId()){
                musicInfo = list.get(list.indexOf(musicInfo));
                musicInfo.setCollection(result.getData());
            }
        }
    }
}
