/*
 * Screen with a list under a collapsing toolbar; init only gives the list a vertical
 * LinearLayoutManager.
 */
package com.qz.poetry.home;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qz.poetry.BaseActivity;
import com.qz.poetry.R;

/**
 * 分类列表页：可折叠标题栏下的列表
 */
public class SortListActivity extends BaseActivity {

    RecyclerView recyclerView;
    CollapsingToolbarLayout mLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sort_list;
    }

    @Override
    protected void init() {
        // recyclerView has to be assigned before init runs, since init uses it directly.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
}
