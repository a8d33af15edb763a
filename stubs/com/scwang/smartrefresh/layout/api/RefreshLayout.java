// Stand-in for SmartRefreshLayout 1.x (not served here): the 1.x layout interface, the 2.x kernel's one under
// its old name (the 2.x kernel hands this layout to the listeners).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
