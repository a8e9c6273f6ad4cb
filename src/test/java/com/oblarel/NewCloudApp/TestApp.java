package com.oblarel.NewCloudApp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.oblarel.NewCloudApp.activity.ZitianNewsActivity;

/** Starts the app as the launcher does, for the tests. */
public class TestApp {

	/** The manifest's launcher intent. */
	public static Intent launcherIntent() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first launcher activity is taken. The package filter keeps other apps' activities
		// out.
		String name = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0).activityInfo.name;
		// The intent is made explicit, as a launcher's intent is.
		return main.setClassName(RuntimeEnvironment.getApplication(), name);
	}

	/** Starts the main screen with the given intent and runs what it posted. */
	public static ZitianNewsActivity startMain(Intent intent) {
		// The class is always ZitianNewsActivity, whatever component the intent names.
		ZitianNewsActivity activity = Robolectric.buildActivity(ZitianNewsActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	/** The page that the main screen hosts now. */
	public static Activity hostedPage(ZitianNewsActivity main) {
		return main.getLocalActivityManager().getCurrentActivity();
	}

	public static void idle() {
		// Runs every task due now on the paused main looper. Delayed tasks stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
