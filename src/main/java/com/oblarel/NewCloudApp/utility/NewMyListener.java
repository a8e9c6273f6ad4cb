package com.oblarel.NewCloudApp.utility;

/**
 * 新窗口的下拉刷新监听：没有其他地方结束的刷新在这里结束。
 */
public class NewMyListener implements NewPullToRefreshLayout.OnRefreshListener {

	@Override
	public void onRefresh(final NewPullToRefreshLayout pullToRefreshLayout) {
		pullToRefreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				pullToRefreshLayout.refreshFinish(NewPullToRefreshLayout.SUCCEED);
			}
		}, 3000);
	}
}
