package com.oblarel.NewCloudApp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.oblarel.NewCloudApp.appbywta.R;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launcherHostsFirstEntryPage() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		assertEquals(ZitianNewsActivity.class.getName(), info.activityInfo.name);

		ZitianNewsActivity activity = Robolectric.buildActivity(ZitianNewsActivity.class, main).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();

		ViewGroup hosted = activity.findViewById(R.id.layout_news_main);
		Activity page = activity.getLocalActivityManager().getCurrentActivity();
		assertSame(page.getWindow().getDecorView(), hosted.getChildAt(0));
		assertEquals("http://m.appmaker.example/index.html",
				shadowOf(AboutActivity.webView).getLastLoadedUrl());
	}
}
