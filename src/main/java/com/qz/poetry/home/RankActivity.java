/*
 * Shows a paged song list in one of two modes chosen by the launching intent: a ranking, or the
 * songs of one playlist (type 1), which can also be edited. The presenter loads pages and answers
 * through onSuccess or showError, and the page field decides which spinner ends. Opening a song's
 * menu stores the song in info, and the later share, add and download actions act on it. Downloads
 * pass through the permission dispatcher before showStorage records the song and starts the
 * download service.
 */
package com.qz.poetry.home;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.classic.common.MultipleStatusView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.qz.poetry.App;
import com.qz.poetry.BaseActivity;
import com.qz.poetry.R;
import com.qz.poetry.api.model.MusicInfo;
import com.qz.poetry.api.model.PlayList;
import com.qz.poetry.dialog.BottomDownloadDialog;
import com.qz.poetry.dialog.NewSongSheetDialog;
import com.qz.poetry.dialog.PlayListDialog;
import com.qz.poetry.dialog.SongSheetDialog;
import com.qz.poetry.dialog.adapter.TextViewAdapter;
import com.qz.poetry.entity.Music;
import com.qz.poetry.greendao.gen.MusicDao;
import com.qz.poetry.home.adapter.PlayListAdapter;
import com.qz.poetry.home.contract.RankContract;
import com.qz.poetry.home.presenter.RankPresenter;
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

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * RuntimePermissions pairs this activity with RankActivityPermissionsDispatcher, whose calls route
 * the storage check to the annotated methods below.
 */
@RuntimePermissions
public class RankActivity extends BaseActivity implements RankContract.View, PlayListAdapter.MenuClickListener, BottomDownloadDialog.DownLoadMenuClickListener, TextViewAdapter.ItemSelectListener, NewSongSheetDialog.SongSheetListener {
    @BindView(R.id.rv_content)
    RecyclerView recyclerView;
    @BindView(R.id.content_loading_view)
    ContentLoadingProgressBar loading;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.multiple_status_view)
    MultipleStatusView multipleStatusView;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_edit)
    TextView edit;
    private PlayListAdapter adapter;
    /**
     * Playlist id, used both to load its songs and to remove one of them in onDel.
     */
    private int id;
    private int type;
    private String name;
    /**
     * Zero-based page of the last request; 0 means a refresh, any higher value a load-more.
     */
    private int page;
    private String token;
    private SongSheetDialog dialog;
    private int uid;
    private BottomDownloadDialog downloadDialog;
    private RankPresenter presenter;
    /**
     * Adapter position of the song whose removal is pending, read back in addMusicSuccess.
     */
    private int delPosition;
    private RecyclerView playList;
    TextView playOrder;
    ImageView orderIc;
    ImageView clearIc;
    BottomSheetDialog bottomSheetDialog;
    /**
     * Song whose menu was opened last; onShare, onDownload and onSelect all read it, so they rely
     * on onMenu having run first.
     */
    MusicInfo info;
    /**
     * Index into orderModel and icModel, kept at 0, 1 or 2 by the click handler in initDialog.
     */
    private int order;
    /**
     * 0 is normal mode and 1 is edit mode; edit mode also makes addMusicSuccess remove the song at
     * delPosition.
     */
    int status = 0;
    //根据播放顺序更新对应的图标
    private int[] orderModel = {R.string.play_list_mode_one, R.string.play_list_mode_order, R.string.play_list_mode_random};
    private int[] icModel = {R.mipmap.play_by_one, R.mipmap.play_by_order, R.mipmap.play_by_random};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank_layout;
    }

    @Override
    protected void init() {
        loading.hide();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras, type stays 0 and the ranking mode is used. The id, which only the
            // playlist mode needs, then stays 0.
            type = extras.getInt("type");
            id = extras.getInt("id");
            name = extras.getString("name");
            if (type == 1) {
                title.setText(name);
                edit.setVisibility(View.VISIBLE);
            }
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter must exist before initDialog runs, since the order label reads its item
        // count.
        adapter = new PlayListAdapter(this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        uid = SharedPreUtils.getInstance().getUid();
        token = SharedPreUtils.getInstance().getToken();
        presenter = new RankPresenter(this);
        initDialog();
        // Load-more asks for the next page and refresh starts again at page 0, in whichever mode
        // init chose; onSuccess or showError then ends the matching spinner.
        refreshLayout.setOnLoadMoreListener(layout -> {
            page++;
            if (type == 1) {
                presenter.playlistMusic(token, id, page, false);
            } else {
                presenter.getSingleMusicRank(token, page, false);
            }
        });
        refreshLayout.setOnRefreshListener(layout -> {
            page = 0;
            if (type == 1) {
                presenter.playlistMusic(token, id, page, false);
            } else {
                presenter.getSingleMusicRank(token, page, false);
            }
        });
        downloadDialog = new BottomDownloadDialog(this);
        downloadDialog.setListener(this);
        // The first load passes true, while refresh and load-more pass false; page is still 0
        // here.
        if (type == 1) {
            presenter.playlistMusic(token, id, page, true);
        } else {
            presenter.getSingleMusicRank(token, page, true);
        }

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
        showContent();
        // A failed refresh or load-more ends its spinner, and a failed load-more page is asked for
        // again the next time.
        if (refreshLayout.isLoading()) {
            page--;
            refreshLayout.finishLoadMore(false);
        }
        refreshLayout.finishRefresh(false);
        ToastUtil.showToast(msg);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void onSuccess(List<MusicInfo> data) {
        loading.hide();
        showContent();
        // Example: after two load-mores page is 2, so the load-more spinner ends; after a pull to
        // refresh page is 0, so the refresh spinner ends.
        if (page == 0) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        adapter.addList(data, page);
        // An empty or null page marks the list as complete, so load-more stops asking for further
        // pages.
        if (data == null || data.size() == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // The adapter's current list is posted on the EventBus after every successful page.
        EventBus.getDefault().post(adapter.getResult());

    }

    @Override
    public void onSongListSuccess(List<PlayList> data) {
        // Reply to getSongSheetList from onAdd: the picker receives the user's playlists and takes
        // the place of the song menu.
        dialog.setData(data);
        dialog.show();
        downloadDialog.dismiss();
    }

    @Override
    public void addSongSheetSuccess(String str) {
        ToastUtil.showToast(str);
    }

    @Override
    public void addSongSheetError(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void addMusicSuccess(String str) {
        ToastUtil.showToast(str);
        // In edit mode the request came from onDel, so the song at delPosition leaves the list,
        // and the range change rebinds the rows after it so their positions stay right. Otherwise
        // it came from onSelect, and the picker closes.
        if (status == 1) {
            loading.hide();
            adapter.getResult().remove(delPosition);
            adapter.notifyItemRemoved(delPosition);
            adapter.notifyItemRangeChanged(delPosition, adapter.getItemCount());
        } else {
            dialog.dismiss();
        }
    }

    @Override
    public void addMusicError(String str) {
        // Hides the spinner that onDel shows and closes the picker, covering a failure from either
        // path.
        loading.hide();
        ToastUtil.showToast(str);
        dialog.dismiss();
    }

    private void initDialog() {
        dialog = new SongSheetDialog(this);
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.dialog_bottom_view);
        playList = bottomSheetDialog.findViewById(R.id.rv_list);
        playOrder = bottomSheetDialog.findViewById(R.id.tv_type);
        orderIc = bottomSheetDialog.findViewById(R.id.iv_type);
        clearIc = bottomSheetDialog.findViewById(R.id.iv_clear);
        // The orderModel strings take the song count as a format argument, so the label shows how
        // many songs the adapter holds.
        playOrder.setText(getResources().getString(orderModel[order], adapter.getItemCount()));
        orderIc.setBackgroundResource(icModel[order]);
        playOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles the mode 0, 1, 2 and back to 0; for example, order 2 becomes 0 and the
                // label and icon switch to orderModel[0] and icModel[0].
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

    @OnClick({R.id.tvPlayList, R.id.tv_edit, R.id.tv_list})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvPlayList:
                // Playback always starts at the first song.
                Intent intent = new Intent(this, PlayerActivity.class);
                // The adapter's songs are converted to the player's type and handed over as the
                // whole queue.
                intent.putParcelableArrayListExtra("PlayListInfo", MusicConverUtils.convertMusicInfoList(adapter.getResult()));
                intent.putExtra("playIndex", 0);
                startActivity(intent);
                break;
            case R.id.tv_edit:
                // Toggles between normal and edit mode, sets the button label to match, and passes
                // the new status to the adapter.
                if (status == 1) {
                    status = 0;
                    edit.setText("编辑");
                } else {
                    status = 1;
                    edit.setText("完成");
                }
                adapter.setStatus(status);
                break;
            case R.id.tv_list:
                PlayListDialog.showDialog(this);
                break;
        }
    }


    @Override
    public void onShare() {
        // The menu closes before sharing the song that onMenu stored.
        downloadDialog.dismiss();
        ShareUtil.share(this, "", info.getCover(), info.getName(), info.getAlbumName());
    }

    @Override
    public void onAdd() {
        // A uid of 0 means no user is signed in, so the login screen opens instead of the playlist
        // picker. Both are read again here, since the user may have signed in meanwhile.
        uid = SharedPreUtils.getInstance().getUid();
        token = SharedPreUtils.getInstance().getToken();
        if (uid == 0) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            // The picker is filled and shown later, in onSongListSuccess; this activity is
            // registered here as both of its listeners.
            presenter.getSongSheetList(uid);
            dialog.setListener(this, this);
        }
    }

    @Override
    public void onDownload() {
        // The download step is reached only through the dispatcher, which calls showStorage once
        // the storage permission is held or granted.
        RankActivityPermissionsDispatcher.showStorageWithPermissionCheck(this);

    }

    @Override
    public void onMenu(MusicInfo info) {
        this.info = info;
        downloadDialog.setInfo(info);
        downloadDialog.show();
    }

    @Override
    public void onDel(int position, MusicInfo info) {
        // Removal uses collectionMusic, the same call onSelect uses to add a song, with this
        // playlist's id. The row leaves the list only when addMusicSuccess runs in edit mode.
        this.delPosition = position;
        loading.show();
        presenter.collectionMusic(token, id, info.getId());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets the dispatcher call showStorage after the user grants access.
        RankActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showStorage() {
        App.getDaoSession().getMusicDao().loadAll();
        // Songs are matched by download URL, so a repeat request for the same song finds the saved
        // record instead of starting a second download.
        Music saved = App.getDaoSession().getMusicDao().queryBuilder().where(MusicDao.Properties.DownloadUrl.eq(info.getDownloadUrl())).unique();
        if (saved == null) {
            Intent intent = new Intent(this, DownloadService.class);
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
            // Status 2 is stored as the download starts, so a repeat request for this URL gets the
            // in-progress toast below.
            music.setStatus(2);
            App.getDaoSession().getMusicDao().insertOrReplace(music);
            ToastUtil.showToast("开始下载。。。");
        } else if (saved.getStatus() == 1) {
            ToastUtil.showToast("已经下载完成,路径为:" + saved.getMusicPath());
        } else if (saved.getStatus() == 2) {
            ToastUtil.showToast("正在下载");
        }
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showRationaleStorage(final PermissionRequest request) {
        // The positive button goes on to the system permission prompt; the negative one cancels,
        // and the download does not start.
        new AlertDialog.Builder(this).setMessage("开启存储权限").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.proceed();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.cancel();
            }
        }).show();
    }

    /**
     * 添加歌单回调
     *
     * @param name 歌单名称
     */
    @Override
    public void addSongSheet(String name) {
        presenter.addPlaylist(token, name);
    }

    /**
     * 添加歌曲
     *
     * @param playlistId 歌单ID
     */
    @Override
    public void onSelect(int playlistId) {
        // Adds the song from onMenu to the chosen playlist; in normal mode the success reply
        // closes the picker.
        presenter.collectionMusic(token, playlistId, info.getId());
    }
}
