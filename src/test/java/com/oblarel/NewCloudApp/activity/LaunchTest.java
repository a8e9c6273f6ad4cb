package com.oblarel.NewCloudApp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.oblarel.NewCloudApp.TestApp;
import com.oblarel.NewCloudApp.appbywta.R;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launcherHostsFirstEntryPage() {
		ZitianNewsActivity activity = TestApp.startMain(TestApp.launcherIntent());

		ViewGroup hosted = activity.findViewById(R.id.layout_news_main);
		Activity page = TestApp.hostedPage(activity);
		// The page's decor must be the first child of layout_news_main, that is, what the screen
		// shows.
		assertSame(page.getWindow().getDecorView(), hosted.getChildAt(0));
		assertEquals("http://m.appmaker.example/index.html",
				shadowOf(AboutActivity.webView).getLastLoadedUrl());
	}
}
