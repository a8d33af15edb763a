/*
 * Runs the search screen. Before a search, a panel shows hot keywords in a three-column grid and
 * the saved history in a list, both filled through the presenter's callbacks. Tapping a keyword,
 * pressing the search button and using the keyboard's search action all go through search(). That
 * method saves the keyword, reloads history, hides the keyword panel, shows the tabbed result
 * pager and broadcasts the keyword with EventBus to the three result pages. Most contract
 * callbacks are left empty here; errors and messages become toasts.
 */
package com.qz.poetry.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.qz.poetry.BaseActivity;
import com.qz.poetry.R;
import com.qz.poetry.api.model.PlayList;
import com.qz.poetry.home.contract.SearchContract;
import com.qz.poetry.home.fragment.SearchAlbumFragment;
import com.qz.poetry.home.fragment.SearchSingerFragment;
import com.qz.poetry.home.fragment.SearchSongsFragment;
import com.qz.poetry.home.presenter.SearchPresenter;
import com.qz.poetry.utils.SearchHistoryUtils;
import com.qz.poetry.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索：热门搜索和搜索历史，搜索后在单曲、专辑、歌手三个页面显示结果（关键字经 EventBus 发给三个页面）
 */
public class SearchActivity extends BaseActivity implements SearchContract.View {

    /**
     * Tab titles, in the same order as fragments, since getPageTitle and getItem share the
     * position.
     */
    private static final String[] TITLES = {"单曲", "专辑", "歌手"};

    private EditText etSearch;
    private View llKey;
    private View llResult;
    private ViewPager viewPager;
    private KeyAdapter hotAdapter;
    private KeyAdapter historyAdapter;
    private SearchPresenter presenter;
    /**
     * Created once with the activity; the pager always hands back these same instances.
     */
    private final Fragment[] fragments = {new SearchSongsFragment(), new SearchAlbumFragment(), new SearchSingerFragment()};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void init() {
        etSearch = findViewById(R.id.et_search);
        llKey = findViewById(R.id.ll_key);
        llResult = findViewById(R.id.ll_result);
        viewPager = findViewById(R.id.view_pager);
        RecyclerView hot = findViewById(R.id.rv_hot);
        hot.setLayoutManager(new GridLayoutManager(this, 3));
        hotAdapter = new KeyAdapter();
        hot.setAdapter(hotAdapter);
        RecyclerView history = findViewById(R.id.rv_history);
        history.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new KeyAdapter();
        history.setAdapter(historyAdapter);
        // A limit of 3 with three pages keeps every page created, so all three can receive the
        // posted keyword, not only the visible one. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT still
        // resumes just the current page.
        viewPager.setOffscreenPageLimit(fragments.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        // Input is trimmed, so whitespace-only text counts as empty.
        findViewById(R.id.tv_search).setOnClickListener(v -> search(etSearch.getText().toString().trim()));
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(etSearch.getText().toString().trim());
                return true;
            }
            return false;
        });
        // presenter is assigned just below; the lambda reads it only when clicked, after init has
        // finished.
        findViewById(R.id.tv_clear).setOnClickListener(v -> presenter.historyClear(this));
        presenter = new SearchPresenter(this);
        // onSuccess(keys) and onHistorySuccess below put these results into the hot and history
        // adapters.
        presenter.getSearchKey();
        presenter.getHistory(this);
    }

    /**
     * Empty keywords are rejected with a toast before any state changes.
     */
    private void search(String keyword) {
        if (keyword.isEmpty()) {
            ToastUtil.showToast("请输入搜索内容");
            return;
        }
        // Writes the keyword back into the box, which matters when the search came from tapping a
        // keyword.
        etSearch.setText(keyword);
        SearchHistoryUtils.saveSearchHistory(this, keyword);
        // Reloads history so the keyword just saved appears in the list.
        presenter.getHistory(this);
        llKey.setVisibility(View.GONE);
        llResult.setVisibility(View.VISIBLE);
        // 结果页在 ViewPager 布局后才创建并注册 EventBus
        viewPager.post(() -> EventBus.getDefault().post(keyword));
    }

    @Override
    public void onSuccess(List<String> keys) {
        hotAdapter.setData(keys);
    }

    @Override
    public void onHistorySuccess(List<String> data) {
        historyAdapter.setData(data);
    }

    /**
     * The callbacks from here through showContent do nothing in this activity.
     */
    @Override
    public void onSuccess(int type, List<?> data) {
    }

    @Override
    public void onSongListSuccess(List<PlayList> list) {
    }

    @Override
    public void addMusicSuccess(String msg) {
    }

    @Override
    public void addMusicError(String msg) {
    }

    @Override
    public void addSongSheetSuccess(String msg) {
    }

    @Override
    public void addSongSheetError(String msg) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showContent() {
    }

    /**
     * Errors only toast; the panels stay as they are.
     */
    @Override
    public void showError(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    /**
     * 关键字列表，点击即搜索
     */
    private class KeyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<String> keys = new ArrayList<>();

        /**
         * Replaces all keys; null leaves the list empty.
         */
        void setData(List<String> data) {
            keys.clear();
            if (data != null) {
                keys.addAll(data);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_view, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast below requires item_text_view's root view to be a TextView.
            String key = keys.get(position);
            ((TextView) holder.itemView).setText(key);
            // Each row captures its own key, and tapping it runs a full search as if the key had
            // been typed.
            holder.itemView.setOnClickListener(v -> search(key));
        }

        @Override
        public int getItemCount() {
            return keys.size();
        }
    }
}
