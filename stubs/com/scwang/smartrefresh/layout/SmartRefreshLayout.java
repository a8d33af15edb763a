// Stand-in for SmartRefreshLayout 1.x (not served here): the 1.x class name the layouts and bindings use,
// handing on to the served 2.x kernel (com.scwang.smart.refresh.layout), which does the refreshing and paging.
// 1.x showed a text header and footer by default; the 2.x kernel refreshes and loads only with one, so a plain
// text header and footer are given as its defaults.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    static {
        setDefaultRefreshHeaderCreator((context, layout) -> new Header(context));
        setDefaultRefreshFooterCreator((context, layout) -> new Footer(context));
    }

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A line of text telling the state of a pull. */
    static class Label extends SimpleComponent {
        final TextView text;
        boolean noMoreData;

        Label(Context context) {
            super(new TextView(context));
            text = (TextView) mWrappedView;
            text.setGravity(Gravity.CENTER);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            text.setPadding(0, pad, 0, pad);
        }

        @Override
        public void onStateChanged(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout,
                                   @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            switch (newState) {
                case PullDownToRefresh: text.setText("下拉刷新"); break;
                case ReleaseToRefresh: text.setText("释放立即刷新"); break;
                case Refreshing: case RefreshReleased: text.setText("正在刷新..."); break;
                case RefreshFinish: text.setText("刷新完成"); break;
                case PullUpToLoad: text.setText(noMoreData ? "没有更多数据了" : "上拉加载更多"); break;
                case ReleaseToLoad: text.setText("释放立即加载"); break;
                case Loading: case LoadReleased: text.setText("正在加载..."); break;
                case LoadFinish: text.setText(noMoreData ? "没有更多数据了" : "加载完成"); break;
                default:
            }
        }
    }

    static final class Header extends Label implements RefreshHeader {
        Header(Context context) {
            super(context);
        }
    }

    static final class Footer extends Label implements RefreshFooter {
        Footer(Context context) {
            super(context);
        }

        @Override
        public boolean setNoMoreData(boolean noMoreData) {
            this.noMoreData = noMoreData;
            if (noMoreData) text.setText("没有更多数据了");
            return true;
        }
    }
}
