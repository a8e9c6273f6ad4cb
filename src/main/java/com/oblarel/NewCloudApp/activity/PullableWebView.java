package com.oblarel.NewCloudApp.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可下拉刷新的 WebView：在页面顶部可下拉，在页面底部可上拉。
 */
public class PullableWebView extends WebView {

	public PullableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean canPullDown() {
		return getScrollY() == 0;
	}

	public boolean canPullUp() {
		return getScrollY() >= getContentHeight() * getScale() - getMeasuredHeight();
	}
}
