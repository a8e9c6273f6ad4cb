package com.oblarel.NewCloudApp.utility;

/**
 * 下拉刷新监听：没有其他地方结束的刷新在这里结束。
 */
public class MyListener implements PullToRefreshLayout.OnRefreshListener {

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		pullToRefreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			}
		}, 3000);
	}
}
