/*
 * Shows the more-apps layout only; init adds no behaviour.
 */
package com.qz.poetry.mine;

import com.qz.poetry.BaseActivity;
import com.qz.poetry.R;

/**
 * 更多应用
 */
public class MoreAppsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_apps;
    }

    @Override
    protected void init() {
    }
}
