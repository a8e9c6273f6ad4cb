/*
 * Drives the in-app web window, NewAboutActivity, under Robolectric and checks gestures, the
 * right-hand menu, back handling, sharing, badges, page settings, link and location rules, error
 * screens and picture saving. Each test calls open(), which builds the window and stores it in w,
 * so last(), page(), started() and back() always act on the window opened most recently. The
 * window keeps state in static fields and in Detail's cache, so reset() clears them before each
 * test. Results are read back from the WebView shadow (last loaded URL, history, reload counts)
 * and from the intents the window starts.
 */
package com.oblarel.NewCloudApp.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import com.oblarel.NewCloudApp.LoopbackServer;
import com.oblarel.NewCloudApp.TestApp;
import com.oblarel.NewCloudApp.appbywta.R;
import com.oblarel.NewCloudApp.utility.Detail;

@RunWith(RobolectricTestRunner.class)
public class WindowTest {
	/**
	 * Pages on this host count as the window's own: tests expect its links to stay inside and its
	 * location prompts to be allowed, while other hosts go out.
	 */
	static final String URL = "http://m.appmaker.example/a.html";
	/**
	 * Replaced by every open() call; a test that reopens the window afterwards checks only the new
	 * one.
	 */
	NewAboutActivity w;

	@Before
	public void reset() {
		// These statics outlive a single window, so a flag set in one test, such as newabout after
		// a close, would otherwise carry into the next.
		NewAboutActivity.isrefresh = false;
		NewAboutActivity.newabout = false;
		NewAboutActivity.low_version = NewAboutActivity.app_version = 0;
		Detail.getCache(null).clear();
	}

	/**
	 * The page to load goes in the weburl extra; callers chain further extras onto the returned
	 * intent, such as notice or HeadBars.
	 */
	Intent intent(String url) {
		return new Intent(RuntimeEnvironment.getApplication(), NewAboutActivity.class).putExtra("weburl", url);
	}

	NewAboutActivity open(Intent intent) {
		// setup() takes the activity through create, start and resume; TestApp.idle() is then
		// called before anything is checked.
		w = Robolectric.buildActivity(NewAboutActivity.class, intent).setup().get();
		TestApp.idle();
		return w;
	}

	/**
	 * Returns null if the WebView has loaded nothing yet.
	 */
	String last() {
		return shadowOf(w.webView).getLastLoadedUrl();
	}

	NewAboutActivity.JavascriptInterface page() {
		// Returns null when no interface was added under this name, which the test for foreign
		// pages relies on.
		return (NewAboutActivity.JavascriptInterface) shadowOf(w.webView).getJavascriptInterface("App9vCom");
	}

	Intent started() {
		// Each call takes the next started intent off the queue, so checking two starts needs two
		// calls.
		return shadowOf(w).getNextStartedActivity();
	}

	void back() {
		// Only ACTION_DOWN is sent, straight to onKeyDown, skipping key dispatch.
		w.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	// Robolectric 的 WebView 大小为 0、不接收触摸：事件直接交给读取触摸的布局
	void touch(int action, float x, float y) {
		w.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Polls at most 500 times at 20 ms, about 10 seconds, idling each round; on timeout it
		// returns silently, so callers assert the condition themselves.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			TestApp.idle();
		}
	}

	@Test
	public void pullReloadsAndSwipeRightClosesWindow() {
		open(intent(URL));
		// With a 480 px layout, a 120 px swipe (a quarter) must keep the window and 240 px (a
		// half) must close it.
		int h = w.refreshLayout.getHeadHeight(), width = w.refreshLayout.getWidth();
		touch(MotionEvent.ACTION_DOWN, 100, 300);
		// Pulling down three head heights is enough to trigger exactly one reload on release.
		touch(MotionEvent.ACTION_MOVE, 100, 300 + 3 * h);
		touch(MotionEvent.ACTION_UP, 100, 300 + 3 * h);
		assertEquals(1, shadowOf(w.webView).getReloadInvocations());
		touch(MotionEvent.ACTION_DOWN, 10, 300);
		touch(MotionEvent.ACTION_UP, 10 + width / 4, 300);
		assertFalse(w.isFinishing());
		touch(MotionEvent.ACTION_DOWN, 10, 300);
		touch(MotionEvent.ACTION_UP, 10 + width / 2, 300);
		// Closing by swipe first loads about:blank, then finishes.
		assertEquals("about:blank", last());
		assertTrue(w.isFinishing());
	}

	@Test
	public void rightMenuSlidesInAndEntriesActByType() throws Exception {
		open(intent(URL));
		RelativeLayout.LayoutParams middle = (RelativeLayout.LayoutParams) w.findViewById(R.id.layout_middle).getLayoutParams();
		// A 165 px leftward swipe on the window (x 315 to 150) opens the right menu; its middle
		// layout then slides by animation, hence waitFor.
		w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 315, 200, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 150, 210, 0));
		assertEquals(View.VISIBLE, w.layout_right.getVisibility());
		waitFor(() -> middle.leftMargin < 0);
		assertTrue(middle.leftMargin < 0);
		// Menu positions used here: 0 loads the member page, 1 opens GuanyuActivity, 2 checks the
		// version, 3 shares.
		w.right_listview.performItemClick(null, 0, 0);
		assertEquals("http://m.appmaker.example/member.html", last());
		w.right_listview.performItemClick(null, 1, 1);
		assertEquals(GuanyuActivity.class.getName(), started().getComponent().getClassName());

		// image_set is the second way to open the menu; the fresh window has its own empty
		// started-intent queue.
		open(intent(URL)).image_set.performClick();
		assertEquals(View.VISIBLE, w.layout_right.getVisibility());
		w.right_listview.performItemClick(null, 2, 2);
		assertEquals("开始检测", ShadowToast.getTextOfLatestToast());
		// The second toast comes only after isversion clears, when the background check is done.
		waitFor(() -> !w.isversion && ShadowToast.shownToastCount() > 1);
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		// onPostExecute is called directly with a reply whose version 2.0.0 is above the reset
		// app_version, so an upgrade dialog with UpgradeRemindInfo as its message is expected.
		w.new GetVersionTask().onPostExecute("{\"Table\":[{\"version\":\"2.0.0\",\"UpgradeRemindInfo\":\"请升级\","
				+ "\"isTimeOut\":\"0\",\"appState\":\"\",\"id\":\"7\"}]}");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请升级", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.idle();
		assertEquals("http://update.appbuilder.example/DownLoad/10001/apk", started().getDataString());
		// isTimeOut "1" must give a dialog that shows appState and can't be dismissed.
		w.new GetVersionTask().onPostExecute("{\"Table\":[{\"version\":\"1.0.0\",\"UpgradeRemindInfo\":\"\","
				+ "\"isTimeOut\":\"1\",\"appState\":\"应用已过期\",\"id\":\"7\"}]}");
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("应用已过期", shadowOf(dialog).getMessage());
		assertFalse(shadowOf(dialog).isCancelable());
	}

	@Test
	public void backGoesBackThenClosesOrReturnsToMainForNotice() {
		open(intent(URL));
		// Two history entries let the first back go back once; the second finds nothing to go back
		// to and closes, setting newabout.
		shadowOf(w.webView).pushEntryToHistory(URL);
		shadowOf(w.webView).pushEntryToHistory("http://m.appmaker.example/b.html");
		back();
		assertEquals(1, shadowOf(w.webView).getGoBackInvocations());
		assertFalse(w.isFinishing());
		back();
		assertTrue(w.isFinishing() && NewAboutActivity.newabout);

		open(intent(URL)).findViewById(R.id.image).performClick();
		assertTrue(w.isFinishing());
		open(intent(URL));
		page().GoBack();
		assertTrue(w.isFinishing());
		assertEquals("about:blank", last());

		// With notice=1, each of these five ways of leaving must start ZitianNewsActivity with
		// notices="notices" and finish; way is passed as the assertion message to name the failing
		// one.
		String[] ways = { "key", "image", "closetextview", "GoBack", "GoTop" };
		for (String way : ways) {
			open(intent(URL).putExtra("notice", "1"));
			if (way.equals("key")) back();
			else if (way.equals("GoBack")) page().GoBack();
			else if (way.equals("GoTop")) page().GoTop();
			else w.findViewById(way.equals("image") ? R.id.image : R.id.closetextview).performClick();
			Intent main = started();
			assertEquals(way, ZitianNewsActivity.class.getName(), main.getComponent().getClassName());
			assertEquals("notices", main.getStringExtra("notices"));
			assertTrue(way, w.isFinishing());
		}
	}

	@Test
	public void shareOpensChooserWithTitleAndAddress() throws Exception {
		open(intent(URL));
		// The title arrives URL-encoded; the chooser text is text, "\r\n", address, the form
		// OnekeyShare.show builds.
		page().Share("%E6%A0%87%E9%A2%98", "", "", "http://m.appmaker.example/s.html");
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("标题\r\nhttp://m.appmaker.example/s.html", send.getStringExtra(Intent.EXTRA_TEXT));
		// With empty arguments, the title falls back to 云应用 and the address to the current page.
		page().Share("", "", "", "");
		send = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("云应用\r\n" + URL, send.getStringExtra(Intent.EXTRA_TEXT));

		w.image_set.performClick();
		w.right_listview.performItemClick(null, 3, 3);
		// The menu's share entry is expected only after the main looper's clock advances 100 ms.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		send = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("云应用\r\n" + URL, send.getStringExtra(Intent.EXTRA_TEXT));

		w.showshare.showShare("标题", "", "摘要", URL, false, null);
		send = started().getParcelableExtra(Intent.EXTRA_INTENT);
		// With a summary, the text becomes title, "\r\n", summary, "---云应用" and the address, then
		// "\r\n" and the address again.
		assertEquals("标题\r\n摘要---云应用" + URL + "\r\n" + URL, send.getStringExtra(Intent.EXTRA_TEXT));
		assertNotNull(BitmapFactory.decodeStream(new FileInputStream(w.showshare.initImagePath(w))));
	}

	@Test
	public void badgesAndPageSettings() {
		// The main screen is started first so that BaseActivity.textviews and releatives hold its
		// tab badges.
		ZitianNewsActivity main = TestApp.startMain(TestApp.launcherIntent());
		open(intent(URL));
		page().PopUp("1", "3");
		// PopUp(index, count) sets the badge of tab index; the second call replaces 3 with 5, and
		// the headbar preferences store "1," and "5,".
		page().PopUp("1", "5");
		TestApp.idle();
		assertEquals("5", BaseActivity.textviews.get(1).getText().toString());
		assertEquals(View.VISIBLE, BaseActivity.releatives.get(1).getVisibility());
		assertEquals("1,", w.getSharedPreferences("headbar", 0).getString("index", ""));
		assertEquals("5,", w.getSharedPreferences("headbar", 0).getString("countes", ""));
		// Index 9 is beyond the tabs added, so only a toast is expected.
		page().PopUp("9", "2");
		assertEquals("请跟据您添加的导航数填写相应的索引值", ShadowToast.getTextOfLatestToast());

		// YDB query parameters configure the window per address: title, head bar, more button and
		// pull refresh.
		open(intent(URL + "?YDBSetTitle=a&YDBPopUp=2"));
		assertEquals("a", w.iv_title.getText().toString());
		open(intent(URL + "?YDBSetTitle=%E6%A0%87%E9%A2%98&YDBSetHeadBar=0&YDBSetMoreButton=0&YDBSetDragRefresh=0"));
		assertEquals("标题", w.iv_title.getText().toString());
		assertEquals(View.GONE, w.layout_top.getVisibility());
		assertEquals(View.INVISIBLE, w.image_set.getVisibility());
		assertTrue(NewAboutActivity.isrefresh);

		// The previous open set isrefresh; clearing it lets the next check see it set again.
		NewAboutActivity.isrefresh = false;
		// BackKeyUseTypes "1" makes back close the window even with history, as the zero goBack
		// count below shows.
		w.getSharedPreferences("headbar", 0).edit().putString("BackKeyUseTypes", "1").putString("ShowCloseButton", "1")
				.putString("otherparam", "%E8%BF%94%E5%9B%9E").putString("HeadBars", "0").commit();
		// The head bar stays hidden except on addresses in HeadBarExceptionLists, here b.html.
		open(intent(URL).putExtra("HeadBars", "0").putExtra("DrageRefreshs", "0")
				.putExtra("HeadBarExceptionLists", "http://m.appmaker.example/b.html,").putExtra("DragRefreshExceptionLists", ""));
		assertEquals(View.VISIBLE, w.closetextview.getVisibility());
		assertEquals("返回", ((TextView) w.findViewById(R.id.textcolse)).getText().toString());
		WebViewClient client = shadowOf(w.webView).getWebViewClient();
		client.onPageStarted(w.webView, URL, null);
		TestApp.idle();
		assertEquals(View.GONE, w.layout_top.getVisibility());
		assertTrue(NewAboutActivity.isrefresh);
		client.onPageStarted(w.webView, "http://m.appmaker.example/b.html", null);
		TestApp.idle();
		assertEquals(View.VISIBLE, w.layout_top.getVisibility());
		shadowOf(w.webView).pushEntryToHistory(URL);
		shadowOf(w.webView).pushEntryToHistory("http://m.appmaker.example/b.html");
		back();
		assertEquals(0, shadowOf(w.webView).getGoBackInvocations());
		assertTrue(w.isFinishing());
	}

	@Test
	public void onlyOwnPagesGetBridgeAndLocation() {
		open(intent(URL));
		WebViewClient client = shadowOf(w.webView).getWebViewClient();
		// Returning false lets the WebView load its own host; true means the window handled it,
		// here by starting ACTION_VIEW.
		assertFalse(client.shouldOverrideUrlLoading(w.webView, "http://m.appmaker.example/b.html"));
		assertTrue(client.shouldOverrideUrlLoading(w.webView, "http://other.example/x.html"));
		Intent view = started();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://other.example/x.html", view.getDataString());
		// Each slot starts opposite to its expected value, so the asserts prove the callback ran
		// with that answer.
		boolean[] allowed = { false, true };
		WebChromeClient chrome = shadowOf(w.webView).getWebChromeClient();
		chrome.onGeolocationPermissionsShowPrompt("http://m.appmaker.example/", (origin, allow, retain) -> allowed[0] = allow);
		chrome.onGeolocationPermissionsShowPrompt("http://other.example/", (origin, allow, retain) -> allowed[1] = allow);
		assertTrue(allowed[0]);
		assertFalse(allowed[1]);
		open(intent("http://other.example/x.html"));
		assertNull(page());
	}

	@Test
	public void getGpsCallsPageBackWithOneFix() {
		open(intent(URL));
		LocationManager lm = (LocationManager) w.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// GetGPS names the page function to call back; the GPS provider is enabled so the location
		// client has a provider to use.
		page().GetGPS("showPos");
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.5);
		fix.setLongitude(120.25);
		shadowOf(lm).simulateLocation(fix);
		TestApp.idle();
		// Compared exactly, spacing included.
		assertEquals("javascript:showPos( '31.5','120.25 ');", last());
		fix.setLatitude(1);
		// A second fix must not call the page again, so the last URL is unchanged.
		shadowOf(lm).simulateLocation(fix);
		TestApp.idle();
		assertEquals("javascript:showPos( '31.5','120.25 ');", last());
	}

	@Test
	public void loadingErrorReloadAndFullScreenVideo() {
		open(intent(URL));
		WebViewClient client = shadowOf(w.webView).getWebViewClient();
		WebChromeClient chrome = shadowOf(w.webView).getWebChromeClient();
		client.onPageStarted(w.webView, URL, null);
		// back_layout shows while a page loads and is expected gone at progress 90.
		assertEquals(View.VISIBLE, w.back_layout.getVisibility());
		chrome.onProgressChanged(w.webView, 90);
		assertEquals(View.GONE, w.back_layout.getVisibility());
		chrome.onReceivedTitle(w.webView, "找不到网页");
		assertEquals("出错啦", w.iv_title.getText().toString());
		// Error code -2 shows releativeview; tapping imageView hides it and reloads once.
		client.onReceivedError(w.webView, -2, "net", URL);
		assertEquals(View.VISIBLE, w.releativeview.getVisibility());
		w.imageView.performClick();
		assertEquals(View.GONE, w.releativeview.getVisibility());
		assertEquals(1, shadowOf(w.webView).getReloadInvocations());
		w.mHandler.sendEmptyMessage(1); // 20 秒计时到而页面未载完
		TestApp.idle();
		// The reload dialog's button is a second way to reload, bringing the count to 2.
		w.buildreload.findViewById(R.id.releativereload).performClick();
		assertEquals(2, shadowOf(w.webView).getReloadInvocations());

		View video = new View(w);
		boolean[] hidden = { false };
		// Full-screen video hides the WebView and puts the view in framelayout; back must undo
		// both and call the hide callback without finishing.
		chrome.onShowCustomView(video, () -> hidden[0] = true);
		assertEquals(View.GONE, w.webView.getVisibility());
		assertSame(video.getParent(), w.findViewById(R.id.framelayout));
		back();
		assertTrue(hidden[0]);
		assertEquals(View.VISIBLE, w.webView.getVisibility());
		assertNull(video.getParent());
		assertFalse(w.isFinishing());
	}

	@Test
	public void savesAndShowsPictures() throws Exception {
		// External storage must read as mounted for saving to proceed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		open(intent(URL));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		BitmapFactory.decodeResource(w.getResources(), R.drawable.zitian)
				.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
		// The image body comes from the app's own drawable as PNG, so the saved file's length can
		// be compared with png.size().
		try (LoopbackServer server = new LoopbackServer().reply(200, png.toByteArray())) {
			shadowOf(w.webView).setHitTestResult(ShadowWebView.createHitTestResult(
					WebView.HitTestResult.IMAGE_TYPE, "http://img.appmaker.example/p.png"));
			// A long press on an IMAGE_TYPE hit shows the save panel releative.
			shadowOf(w.webView).getOnLongClickListener().onLongClick(w.webView);
			assertEquals(View.VISIBLE, w.releative.getVisibility());
			w.save.performClick();
			w.builds.findViewById(R.id.dialogconfirm).performClick();
			// The toast carries the saved file's path after "图片已保存至：".
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			String toast = ShadowToast.getTextOfLatestToast();
			assertTrue(toast, toast.startsWith("图片已保存至："));
			assertEquals("/p.png", server.requests.get(0).uri.replace("http://img.appmaker.example", ""));
			assertEquals(png.size(), new File(toast.substring("图片已保存至：".length())).length());
		}

		page().ImageViewState("1");
		// ImageViewState("1") loads a script that calls the imagelistner interface's openImage.
		assertTrue(last().contains("window.imagelistner.openImage"));
		NewAboutActivity.JavascriptInterface images = (NewAboutActivity.JavascriptInterface) shadowOf(w.webView)
				.getJavascriptInterface("imagelistner");
		// openImage starts ShowWebImageActivity with the clicked address in imgurl.
		images.openImage("{root:[]}", "http://img.appmaker.example/p.png");
		Intent show = started();
		assertEquals(ShowWebImageActivity.class.getName(), show.getComponent().getClassName());
		assertEquals("http://img.appmaker.example/p.png", show.getStringExtra("imgurl"));
	}
}
