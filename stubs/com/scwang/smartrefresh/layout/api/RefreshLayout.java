// Stand-in for the SmartRefreshLayout 1.0.x API (com.scwang.smartrefresh.layout.api.RefreshLayout), which the Maven
// registry does not serve; SmartRefreshLayout of this package implements it on top of refresh-layout-kernel 2.0.5.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();
}
