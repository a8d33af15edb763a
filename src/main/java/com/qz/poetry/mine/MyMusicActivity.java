/*
 * Shows the user's song sheets under a collapsible header, plus an entry to the collection screen.
 * A MyMusicPresenter does the network work and calls back through MyMusicContract.View. The
 * settings dialog either enters management mode or opens the new-sheet dialog, and adding or
 * removing a sheet triggers a full reload by uid. In management mode a sheet tap removes the sheet
 * instead of opening it, and the mode is also posted as a ManagerStatus event.
 */
package com.qz.poetry.mine;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qz.poetry.BaseActivity;
import com.qz.poetry.R;
import com.qz.poetry.api.model.PlayList;
import com.qz.poetry.dialog.BottomManagerDialog;
import com.qz.poetry.dialog.NewSongSheetDialog;
import com.qz.poetry.dialog.adapter.TextViewAdapter;
import com.qz.poetry.home.RankActivity;
import com.qz.poetry.mine.contract.MyMusicContract;
import com.qz.poetry.mine.presenter.MyMusicPresenter;
import com.qz.poetry.utils.SharedPreUtils;
import com.qz.poetry.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的音乐：我的收藏入口和我的歌单；管理模式下点击歌单即删除
 */
public class MyMusicActivity extends BaseActivity implements MyMusicContract.View {

    /**
     * Dereferenced in init, so they must be assigned before it runs.
     */
    RecyclerView recyclerView;
    FrameLayout collection;
    CheckBox songSheet;
    ImageView setting;
    TextView finish;
    ContentLoadingProgressBar loading;

    private MyMusicPresenter presenter;
    private TextViewAdapter adapter;
    private BottomManagerDialog managerDialog;
    private NewSongSheetDialog newSongSheetDialog;
    /**
     * Mirror of the last loaded list, used only to find a sheet's name by id.
     */
    private List<PlayList> songSheets = new ArrayList<>();
    /**
     * 1 while managing, 0 otherwise; only setStatus changes it.
     */
    private int status;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_music;
    }

    @Override
    protected void init() {
        presenter = new MyMusicPresenter(this, this);
        adapter = new TextViewAdapter(this);
        adapter.setListener(this::onSongSheetClick);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The checkbox shows or hides the sheet list.
        songSheet.setOnCheckedChangeListener((buttonView, isChecked) -> recyclerView.setVisibility(isChecked ? View.VISIBLE : View.GONE));
        newSongSheetDialog = new NewSongSheetDialog(this);
        // Creating and removing sheets send the token; loading the list sends the uid.
        newSongSheetDialog.setListener(name -> presenter.addPlaylist(SharedPreUtils.getInstance().getToken(), name));
        managerDialog = new BottomManagerDialog(this);
        managerDialog.setListener(new BottomManagerDialog.ClickListener() {
            @Override
            public void manager() {
                managerDialog.dismiss();
                setStatus(1);
            }

            @Override
            public void add() {
                managerDialog.dismiss();
                newSongSheetDialog.show();
            }
        });
        presenter.getMyPlaylist(SharedPreUtils.getInstance().getUid());
    }

    /**
     * Not registered in init; it handles taps on the collection entry, settings icon and finish
     * text by id.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_collection:
                startActivity(new Intent(this, CollectionActivity.class));
                break;
            case R.id.iv_setting:
                managerDialog.show();
                break;
            case R.id.tv_finish:
                setStatus(0);
                break;
        }
    }

    /**
     * The finish text is visible only in mode 1, and tapping it is the way back to mode 0.
     */
    private void setStatus(int status) {
        this.status = status;
        finish.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        EventBus.getDefault().post(new ManagerStatus(status));
    }

    private void onSongSheetClick(int id) {
        if (status == 1) {
            // Nothing is removed locally; the list updates when a later reload reaches onSuccess.
            presenter.removePlaylist(SharedPreUtils.getInstance().getToken(), id);
            return;
        }
        // There is no break, so every sheet with a matching id starts its own screen; no match
        // opens nothing.
        for (PlayList playList : songSheets) {
            if (playList.getId() == id) {
                Intent intent = new Intent(this, RankActivity.class);
                // RankActivity receives type 1 with the sheet id and name.
                intent.putExtra("type", 1);
                intent.putExtra("id", id);
                intent.putExtra("name", playList.getName());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onSuccess(List<PlayList> result) {
        loading.hide();
        // Replaced, not merged, so name lookups match what the adapter was given.
        songSheets = result;
        adapter.addData(result);
    }

    @Override
    public void onRefreshSongSheet() {
        presenter.getMyPlaylist(SharedPreUtils.getInstance().getUid());
    }

    @Override
    public void onRemoveSongSheet() {
        presenter.getMyPlaylist(SharedPreUtils.getInstance().getUid());
    }

    @Override
    public void showLoading() {
        loading.show();
    }

    @Override
    public void showContent() {
        loading.hide();
    }

    @Override
    public void showError(String msg) {
        loading.hide();
        ToastUtil.showToast(msg);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }
}
