package com.oblarel.NewCloudApp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.oblarel.NewCloudApp.appbywta.R;

/** Starts the manifest's launcher activity as the system would and shows what it displays. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first launcher match is taken. get(0) throws if the manifest declares none.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		// NEW_TASK matches how a launcher starts an app.
		main.setClassName(info.activityInfo.packageName, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), main).setup().get();
		// Runs what the lifecycle posted to the main thread, so the views are read in their
		// settled state.
		shadowOf(android.os.Looper.getMainLooper()).idle();

		TextView title = activity.findViewById(R.id.maintitle);
		// A hidden title means the top bar shows the app icon instead.
		System.out.println("Title: " + (title.getVisibility() == View.VISIBLE ? title.getText() : "(app icon)"));
		StringBuilder menu = new StringBuilder();
		ViewGroup group = activity.findViewById(R.id.radiogroup);
		for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton button = (RadioButton) group.getChildAt(i);
			if (button.getVisibility() == View.VISIBLE) {
				menu.append("[").append(button.getText()).append("] ");
			}
		}
		System.out.println("Bottom menu: " + menu);
		StringBuilder more = new StringBuilder();
		// The popup buttons are looked up by id rather than through radiogroup.
		for (int id : new int[] { R.id.radio_five, R.id.radio_six, R.id.radio_seven, R.id.radio_eight, R.id.radio_nine, R.id.radio_ten }) {
			RadioButton button = activity.findViewById(id);
			if (button.getVisibility() == View.VISIBLE) {
				more.append("[").append(button.getText()).append("] ");
			}
		}
		System.out.println("More popup: " + more);
		ListView right = activity.findViewById(R.id.right_listview);
		StringBuilder rights = new StringBuilder();
		for (int i = 0; i < right.getAdapter().getCount(); i++) {
			// Each row is cast to TextView, so a row of another view type would fail here.
			rights.append("[").append(((TextView) right.getAdapter().getView(i, null, right)).getText()).append("] ");
		}
		System.out.println("Right menu: " + rights);
		ViewGroup hosted = activity.findViewById(R.id.layout_news_main);
		Activity page = ((ActivityGroup) activity).getLocalActivityManager().getCurrentActivity();
		// The page is reported only when its window is what layout_news_main actually displays.
		if (page != null && hosted.getChildAt(0) == page.getWindow().getDecorView()) {
			WebView web = page.findViewById(R.id.pull_refresh_webview);
			System.out.println("Hosted page: " + page.getClass().getSimpleName() + " " + shadowOf(web).getLastLoadedUrl());
		}

		View decor = activity.getWindow().getDecorView();
		// The decor must already be laid out, because a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target directory must exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: target/screen.png");
	}
}
