package com.oblarel.NewCloudApp.activity;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的界面，退出程序时一起关闭。
 */
public class SysApplication {
	private List<Activity> mList = new LinkedList<Activity>();
	private static SysApplication instance;

	private SysApplication() {
	}

	public synchronized static SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		mList.add(activity);
	}

	/** 关闭所有记录的界面 */
	public void exit() {
		for (Activity activity : mList) {
			if (activity != null) {
				activity.finish();
			}
		}
		mList.clear();
	}
}
