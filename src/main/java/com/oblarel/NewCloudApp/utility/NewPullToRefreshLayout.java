package com.oblarel.NewCloudApp.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 新窗口的下拉刷新布局：下拉刷新同 PullToRefreshLayout，另外在页面上向右滑过三分之一宽度即关闭窗口。
 */
public class NewPullToRefreshLayout extends PullToRefreshLayout {

	public interface OnRefreshListener {
		void onRefresh(NewPullToRefreshLayout pullToRefreshLayout);
	}

	public interface OnSildingFinishListener {
		void onSildingFinish();
	}

	private OnRefreshListener mListener;
	private OnSildingFinishListener onSildingFinishListener;
	private View touchView;
	private float downX, downY;

	public NewPullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public void setOnSildingFinishListener(OnSildingFinishListener listener) {
		onSildingFinishListener = listener;
	}

	/** 读取哪个控件上的滑动 */
	public void setTouchView(View touchView) {
		this.touchView = touchView;
	}

	@Override
	protected void startRefresh() {
		if (mListener != null) {
			mListener.onRefresh(this);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (touchView != null && onSildingFinishListener != null) {
			if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
				downX = ev.getRawX();
				downY = ev.getRawY();
			} else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
				float dx = ev.getRawX() - downX;
				if (dx > touchView.getWidth() / 3 && dx > Math.abs(ev.getRawY() - downY)) {
					onSildingFinishListener.onSildingFinish();
					return true;
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
