// Stand-in for SmartRefreshLayout 1.1.x: the refresh layout as seen by listeners, headers and footers.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
