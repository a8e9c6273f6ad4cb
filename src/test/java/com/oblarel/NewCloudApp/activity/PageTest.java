/*
 * Tests the web page hosted by the main screen under Robolectric. Each test opens the launcher
 * activity and takes three things from it: the page it hosts, the static web view and the bridge
 * object registered on that view. It then calls the page's web client, chrome client and bridge
 * methods directly, and checks views, preferences, dialogs, toasts and started intents. Many
 * checked flags and views are static fields on the activities, so reset() clears them before each
 * test. Tests that fetch pictures first let the start-up update check finish, then serve replies
 * from a loopback server.
 */
package com.oblarel.NewCloudApp.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import com.oblarel.NewCloudApp.LoopbackServer;
import com.oblarel.NewCloudApp.TestApp;
import com.oblarel.NewCloudApp.appbywta.R;
import com.oblarel.NewCloudApp.utility.Detail;

@RunWith(RobolectricTestRunner.class)
public class PageTest {
	/**
	 * The address the tests treat as the page's home; GoTop and the close button are both expected
	 * to load it again.
	 */
	static final String HOME = "http://m.appmaker.example/index.html";
	ZitianNewsActivity main;
	AboutActivity page;
	PullableWebView web;
	/**
	 * The bridge registered on the web view under the name App9vCom; tests call its methods
	 * directly, with string arguments as page script would pass them.
	 */
	AboutActivity.JavascriptInterface app;

	@Before
	public void reset() {
		// Static flags outlive a test in the same process, so each is put back here; without this,
		// a refresh or title flag set by one test would change the next.
		AboutActivity.isrefresh = false;
		AboutActivity.myPageTitle = null;
		AboutActivity.island = false;
		ZitianNewsActivity.isgoback = false;
		ZitianNewsActivity.isonkeydown = false;
		Detail.getCache(null).clear();
		// The first-run preference is written before any activity starts, so every test begins
		// from the same stored state.
		prefs("first").edit().putBoolean("isfrist", false).commit();
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	/** The time of the last load without the cache, some minutes ago. */
	static void loadedAgo(int minutes) {
		// The offset is computed in long arithmetic; for 20 minutes it is 1,200,000 ms before now,
		// formatted to the second.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		prefs("headbar").edit().putString("time", f.format(new Date(System.currentTimeMillis() - minutes * 60000L))).commit();
	}

	/**
	 * The web view comes from the static AboutActivity.webView, so after a second open() the
	 * fields point at the newest page and its view.
	 */
	void open() {
		main = TestApp.startMain(TestApp.launcherIntent());
		page = (AboutActivity) TestApp.hostedPage(main);
		web = AboutActivity.webView;
		app = (AboutActivity.JavascriptInterface) shadowOf(web).getJavascriptInterface("App9vCom");
	}

	static void touch(View v, int action, float x, float y) {
		// An event with zero down and event times and no meta state; callers vary only the action
		// and the position.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * One down at y 10, nine moves from y 60 to 460 in steps of 50, then an up at 460: a 450-pixel
	 * drag in all; idle() then runs whatever the release posted.
	 */
	void pull() {
		touch(page.refreshLayout, MotionEvent.ACTION_DOWN, 100, 10);
		for (int y = 60; y <= 460; y += 50) {
			touch(page.refreshLayout, MotionEvent.ACTION_MOVE, 100, y);
		}
		touch(page.refreshLayout, MotionEvent.ACTION_UP, 100, 460);
		TestApp.idle();
	}

	/** The loopback server, once the update check that the start sent has ended. */
	static LoopbackServer server() throws Exception {
		// The empty task runs only after every task queued before it on the serial executor, so
		// the update check is over before the server starts recording requests.
		java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
		android.os.AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await();
		return new LoopbackServer();
	}

	/** Runs the main looper until the condition holds, for up to five seconds. */
	static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of a 10 ms sleep plus a looper run; on timeout it returns quietly and
		// the caller's next assertion reports the failure.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			TestApp.idle();
		}
	}

	Intent started() {
		// Takes one recorded activity start off the application's list, so successive calls do not
		// return the same intent twice.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void loading() throws Exception {
		open();
		// Right after start the loading cover and its playing animation are shown while the
		// progress view stays hidden.
		assertEquals(View.VISIBLE, page.back_layout.getVisibility());
		assertEquals(View.VISIBLE, page.releativecloud.getVisibility());
		assertEquals(View.GONE, page.releativeprogress.getVisibility());
		assertTrue(((com.oblarel.NewCloudApp.ansyimageutil.GifView) page.findViewById(R.id.imageview)).isPlaying());
		page.myclient.onPageStarted(web, HOME, null);
		// Progress 81 hides the cover; the test shows only that 81 is enough, not where the
		// threshold lies.
		page.mychrome.onProgressChanged(web, 81);
		assertEquals(View.GONE, page.back_layout.getVisibility());

		// The private timeout is shortened by reflection, so the dialog for a page that does not
		// finish appears within waitFor's five-second limit.
		java.lang.reflect.Field timeout = AboutActivity.class.getDeclaredField("timeout");
		timeout.setAccessible(true);
		timeout.setLong(page, 100); // the 20 s of a page that does not finish, shortened
		page.myclient.onPageStarted(web, HOME, null);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog reload = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(reload.isShowing());
		// Reload in that dialog must close it and reload the web view exactly once.
		reload.findViewById(R.id.releativereload).performClick();
		assertFalse(reload.isShowing());
		assertEquals(1, shadowOf(web).getReloadInvocations());

		// A load error shows the error view; tapping its image hides it, brings back the cover and
		// reloads again, so the count reaches 2.
		page.myclient.onReceivedError(web, -2, "", HOME);
		assertEquals(View.VISIBLE, page.releativeview.getVisibility());
		page.imageView.performClick();
		assertEquals(View.GONE, page.releativeview.getVisibility());
		assertEquals(View.VISIBLE, page.back_layout.getVisibility());
		assertEquals(2, shadowOf(web).getReloadInvocations());
	}

	@Test
	public void pullToRefresh() {
		// A last uncached load one minute ago keeps the normal cache mode at start, so the later
		// switch to LOAD_NO_CACHE can only come from the pull.
		loadedAgo(1);
		open();
		assertNotEquals(WebSettings.LOAD_NO_CACHE, web.getSettings().getCacheMode());
		pull();
		assertTrue(page.refreshLayout.isHeadShown());
		assertEquals(1, shadowOf(web).getReloadInvocations());
		assertEquals(WebSettings.LOAD_NO_CACHE, web.getSettings().getCacheMode());
		page.myclient.onPageFinished(web, HOME);
		assertFalse(page.refreshLayout.isHeadShown());

		// With drag refresh turned off through the bridge, a pull still shows the header but does
		// not reload, so the count stays at 1.
		app.SetDragRefresh("0");
		pull();
		assertTrue(page.refreshLayout.isHeadShown());
		page.myclient.onPageFinished(web, HOME);
		// Three seconds of looper time let the header close after the page finished.
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		assertFalse(page.refreshLayout.isHeadShown());
		assertEquals(1, shadowOf(web).getReloadInvocations());
	}

	@Test
	public void addressParameters() {
		open();
		// YDB query parameters in a started address drive the host: they set the title, hide the
		// head bar, make isrefresh true, hide the more button and give tab 1 a badge of 3.
		page.myclient.onPageStarted(web, HOME + "?YDBSetTitle=%E6%A0%87%E9%A2%98&YDBSetHeadBar=0"
				+ "&YDBSetDragRefresh=0&YDBSetMoreButton=0&YDBPopUp=1,3", null);
		TestApp.idle();
		assertEquals("标题", ZitianNewsActivity.maintitle.getText().toString());
		assertEquals(View.GONE, ZitianNewsActivity.layout_top.getVisibility());
		assertTrue(AboutActivity.isrefresh);
		assertEquals(View.INVISIBLE, ZitianNewsActivity.releativeivset.getVisibility());
		assertEquals("3", ZitianNewsActivity.textviews.get(1).getText().toString());
		assertEquals(View.VISIBLE, ZitianNewsActivity.releatives.get(1).getVisibility());
	}

	@Test
	public void bridgeControls() {
		open();
		// The checks come after idle(), so they see what the bridge calls left for the main
		// looper.
		app.getTitleContent("新闻");
		app.SetHeadBar("0");
		app.SetMenuBar("0");
		app.SetMoreButton("0");
		app.SetBgColor("#ff0000");
		app.ShowTopRightMenu();
		TestApp.idle();
		assertEquals("新闻", ZitianNewsActivity.maintitle.getText().toString());
		assertEquals(View.GONE, ZitianNewsActivity.layout_top.getVisibility());
		assertEquals(View.GONE, ZitianNewsActivity.layout_bottom.getVisibility());
		assertEquals(View.INVISIBLE, ZitianNewsActivity.releativeivset.getVisibility());
		// SetBgColor takes a #rrggbb string; #ff0000 becomes the opaque colour 0xffff0000 on the
		// middle layout.
		assertEquals(0xffff0000, ((ColorDrawable) page.layout_middle.getBackground()).getColor());
		assertEquals(View.VISIBLE, ZitianNewsActivity.layout_right.getVisibility());

		// GoBack is counted only when the view reports that it can go back, so that is set first.
		shadowOf(web).setCanGoBack(true);
		app.GoBack();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		web.loadUrl("http://m.appmaker.example/list.html");
		app.GoTop();
		assertEquals(HOME, shadowOf(web).getLastLoadedUrl());

		app.ClearCache();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// GetDeviceInformation loads a script call to the named function with the device id, with
		// one space on each side inside the quotes.
		shadowOf((TelephonyManager) page.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("86001");
		app.GetDeviceInformation("showId");
		assertEquals("javascript:showId( '86001 ');", shadowOf(web).getLastLoadedUrl());

		// SetGlobal stores cache time 2, unit h, cookie 1 and back-key type 1 in the headbar
		// preferences; its last argument gives a close label, a flag and a colour.
		app.SetGlobal("0", "0", "", "http://m.appmaker.example/news3.html", "2", "h", "1", "1", "%E5%AE%8C%E6%88%90,1,#00ff00");
		SharedPreferences kept = prefs("headbar");
		assertEquals("2", kept.getString("CashTimes", ""));
		assertEquals("h", kept.getString("CashTimeUnits", ""));
		assertEquals("1", kept.getString("cookie", ""));
		assertEquals("1", kept.getString("BackKeyUseTypes", ""));
		// Switching tabs builds a new hosted page, which must pick up the stored settings: the
		// close label and the hidden head bar.
		main.radio_news.performClick();
		TestApp.idle();
		AboutActivity next = (AboutActivity) TestApp.hostedPage(main);
		assertNotSame(page, next);
		assertEquals("完成", ZitianNewsActivity.textcolse.getText().toString());
		assertEquals(View.GONE, ZitianNewsActivity.layout_top.getVisibility());
		// On news2 drag refresh is off, and the close button and the green background show; on
		// news3, the address given as SetGlobal's fourth argument, isrefresh goes back to false.
		next.myclient.onPageStarted(AboutActivity.webView, "http://m.appmaker.example/news2.html", null);
		TestApp.idle();
		assertTrue(AboutActivity.isrefresh);
		assertEquals(View.VISIBLE, ZitianNewsActivity.closetextview.getVisibility());
		assertEquals(0xff00ff00, ((ColorDrawable) next.layout_middle.getBackground()).getColor());
		next.myclient.onPageStarted(AboutActivity.webView, "http://m.appmaker.example/news3.html", null);
		assertFalse(AboutActivity.isrefresh);
	}

	@Test
	public void titleAndButtons() {
		// The close-button flag and a URL-encoded close label are stored before start; the label
		// is expected on screen as 返回.
		prefs("headbar").edit().putString("ShowCloseButton", "1").putString("otherparam", "%E8%BF%94%E5%9B%9E").commit();
		open();
		page.mychrome.onReceivedTitle(web, "首页");
		TestApp.idle();
		assertEquals("首页", ZitianNewsActivity.maintitle.getText().toString());
		page.myclient.onPageStarted(web, "http://m.appmaker.example/detail.html", null);
		// On a page other than HOME, a title of 找不到网页 is replaced by 出错啦, and the back image and
		// close button appear.
		app.getTitleContent("找不到网页");
		TestApp.idle();
		assertEquals("出错啦", ZitianNewsActivity.maintitle.getText().toString());
		assertEquals(View.VISIBLE, ZitianNewsActivity.back_image.getVisibility());
		assertEquals(View.VISIBLE, ZitianNewsActivity.closetextview.getVisibility());
		assertEquals("返回", ZitianNewsActivity.textcolse.getText().toString());
		// The close button loads HOME; once HOME starts, the back image and the close button hide
		// again.
		ZitianNewsActivity.closetextview.performClick();
		assertEquals(HOME, shadowOf(web).getLastLoadedUrl());
		page.myclient.onPageStarted(web, HOME, null);
		TestApp.idle();
		assertEquals(View.INVISIBLE, ZitianNewsActivity.back_image.getVisibility());
		assertEquals(View.GONE, ZitianNewsActivity.closetextview.getVisibility());
	}

	@Test
	public void badges() {
		open();
		// PopUp takes matching comma lists of tab indexes and counts: index 1 gets 5 and shows,
		// index 2 gets 0 and hides.
		app.PopUp("1,2", "5,0");
		TestApp.idle();
		assertEquals("5", ZitianNewsActivity.textviews.get(1).getText().toString());
		assertEquals(View.VISIBLE, ZitianNewsActivity.releatives.get(1).getVisibility());
		assertEquals(View.GONE, ZitianNewsActivity.releatives.get(2).getVisibility());
		// Indexes 8 and 9 bring one warning toast, yet the saved lists merge old and new: indexes
		// 1,2,8,9 with counts 6,0,1,1, where index 1 went from 5 to 6.
		app.PopUp("1,8,9", "6,1,1");
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("请跟据您添加的导航数填写相应的索引值", ShadowToast.getTextOfLatestToast());
		assertEquals("1,2,8,9,", prefs("headbar").getString("index", ""));
		assertEquals("6,0,1,1,", prefs("headbar").getString("countes", ""));
		// A fresh start rebuilds the badge of 6 from those preferences.
		open();
		assertEquals("6", ZitianNewsActivity.textviews.get(1).getText().toString());
		assertEquals(View.VISIBLE, ZitianNewsActivity.releatives.get(1).getVisibility());
	}

	@Test
	public void otherWindows() {
		open();
		app.SetGlobal("0", "1", "", "", "15", "m", "0", "0", "关闭");
		touch(page.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, 50, 50);
		touch(page.getWindow().getDecorView(), MotionEvent.ACTION_UP, 50, 50);
		// A newtab: prefix makes the client return true and start a NewAboutActivity with the rest
		// of the address as weburl and HeadBars 0.
		assertTrue(page.myclient.shouldOverrideUrlLoading(web, "newtab:http://m.appmaker.example/a.html"));
		Intent tab = started();
		assertEquals(NewAboutActivity.class.getName(), tab.getComponent().getClassName());
		assertEquals("http://m.appmaker.example/a.html", tab.getStringExtra("weburl"));
		assertEquals("0", tab.getStringExtra("HeadBars"));

		// onCreateWindow fills the transport with a new web view; a link followed in that view
		// starts another window with the link as weburl.
		Message open = Message.obtain(new android.os.Handler(), 0, web.new WebViewTransport());
		assertTrue(page.mychrome.onCreateWindow(web, false, true, open));
		WebView opened = ((WebView.WebViewTransport) open.obj).getWebView();
		shadowOf(opened).getWebViewClient().shouldOverrideUrlLoading(opened, "http://m.appmaker.example/b.html");
		assertEquals("http://m.appmaker.example/b.html", started().getStringExtra("weburl"));

		// A tel: link starts an ACTION_VIEW intent, a link on the app's own host stays in the view
		// (false), and a link on another host is started as outside data.
		assertTrue(page.myclient.shouldOverrideUrlLoading(web, "tel:10086"));
		Intent tel = started();
		assertEquals(Intent.ACTION_VIEW, tel.getAction());
		assertEquals("tel:10086", tel.getDataString());
		assertFalse(page.myclient.shouldOverrideUrlLoading(web, "http://m.appmaker.example/b.html"));
		assertTrue(page.myclient.shouldOverrideUrlLoading(web, "http://other.example/x.html"));
		assertEquals("http://other.example/x.html", started().getDataString());
		boolean[] located = { true };
		// The array starts true, so a false value proves the prompt callback ran and refused
		// location.
		page.mychrome.onGeolocationPermissionsShowPrompt("http://other.example/", (origin, allow, retain) -> located[0] = allow);
		assertFalse(located[0]);
		// A download starts an activity whose data is the file's address.
		shadowOf(web).getDownloadListener().onDownloadStart("http://m.appmaker.example/a.apk", "", "", "", 1);
		assertEquals("http://m.appmaker.example/a.apk", started().getDataString());
	}

	/**
	 * A 4 by 4 PNG; the save test compares a second call's bytes with the saved file, which relies
	 * on the encoder giving the same bytes each time.
	 */
	static byte[] png() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	void saveFrom(String src) throws Exception {
		// A long press on an image hit shows the save bar; save and then confirm start the
		// download, and the wait ends at the first toast, whether success or failure.
		shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, src));
		shadowOf(web).getOnLongClickListener().onLongClick(web);
		assertEquals(View.VISIBLE, page.releative.getVisibility());
		page.save.performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialogconfirm).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > 0);
	}

	@Test
	public void savePicture() throws Exception {
		// External storage is reported as mounted before the page starts.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		open();
		try (LoopbackServer server = server().reply(200, png())) {
			saveFrom("http://img.appmaker.example/p/cat.png");
			assertEquals("http://img.appmaker.example/p/cat.png", server.await(1).uri);
			// Exactly one file in the DCIM subfolder shows the first save wrote once, and its path
			// must appear in the toast.
			File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "云应用图片");
			File[] saved = dir.listFiles();
			assertEquals(1, saved.length);
			assertEquals("图片已保存至：" + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
			assertArrayEquals(png(), java.nio.file.Files.readAllBytes(saved[0].toPath()));
			// Toasts are reset, so the wait in saveFrom ends on the second save's toast and not
			// the first.
			ShadowToast.reset();
			// A 404 with an empty body must give the failure toast.
			server.reply(404, new byte[0]);
			saveFrom("http://img.appmaker.example/p/gone.png");
			assertEquals("保存失败！", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void pictureViewer() throws Exception {
		open();
		// ImageViewState 1 makes the page load a script that names openImage.
		app.ImageViewState("1");
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("openImage"));
		// A loose JSON-like list of three pictures; opening at the second gives title 二 and 2/3.
		String list = "{root:[{title:'一',url:\"http://img.appmaker.example/1.png\"},"
				+ "{title:'二',url:\"http://img.appmaker.example/2.png\"},{title:'三',url:\"http://img.appmaker.example/3.png\"}]}";
		try (LoopbackServer server = server().reply(200, png())) {
			app.openImage(list, "http://img.appmaker.example/2.png");
			// The viewer is built from the intent that openImage started.
			ShowWebImageActivity viewer = Robolectric.buildActivity(ShowWebImageActivity.class, started()).setup().get();
			assertEquals("二", viewer.titleView.getText().toString());
			assertEquals("2/3", viewer.numberView.getText().toString());
			assertEquals("http://img.appmaker.example/2.png", server.await(1).uri);
			waitFor(() -> viewer.imageView.getDrawable() != null);
			assertTrue(viewer.imageView.getDrawable() instanceof BitmapDrawable);
			View screen = viewer.getWindow().getDecorView();
			// A leftward swipe of 300 pixels over 40 ms moves to the third picture, which the
			// server gets as its second request.
			screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 300, 0));
			screen.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 250, 300, 0));
			screen.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 100, 300, 0));
			assertEquals("三", viewer.titleView.getText().toString());
			assertEquals("3/3", viewer.numberView.getText().toString());
			assertEquals("http://img.appmaker.example/3.png", server.await(2).uri);
		}
	}

	@Test
	public void fullScreenVideoAndAlert() {
		open();
		View video = new View(page);
		final boolean[] hidden = {false};
		// Showing a custom view moves it into the frame layout, hides the web view and both bars,
		// and sets full screen on the main window; the callback records when the view is hidden.
		page.mychrome.onShowCustomView(video, () -> hidden[0] = true);
		TestApp.idle();
		View frame = page.findViewById(R.id.framelayout);
		assertEquals(View.VISIBLE, frame.getVisibility());
		assertSame(frame, video.getParent());
		assertEquals(View.GONE, web.getVisibility());
		assertEquals(View.GONE, ZitianNewsActivity.layout_top.getVisibility());
		assertEquals(View.GONE, ZitianNewsActivity.layout_bottom.getVisibility());
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		video.setFocusableInTouchMode(true);
		video.requestFocus();
		// Back, with focus on the video, must leave full screen: the callback runs and every view
		// and the window flag are put back.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TestApp.idle();
		assertTrue(hidden[0]);
		assertEquals(View.GONE, frame.getVisibility());
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.VISIBLE, ZitianNewsActivity.layout_top.getVisibility());
		assertEquals(View.VISIBLE, ZitianNewsActivity.layout_bottom.getVisibility());
		assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// A script alert shows an AlertDialog with the same message.
		page.mychrome.onJsAlert(web, HOME, "已提交", new JsResult(r -> { }));
		assertEquals("已提交", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void cache() {
		// Five minutes since the last uncached load keeps the normal mode and twenty gives
		// LOAD_NO_CACHE, so the limit lies between them; with no active network the page uses
		// LOAD_CACHE_ELSE_NETWORK.
		loadedAgo(5);
		open();
		assertNotEquals(WebSettings.LOAD_NO_CACHE, web.getSettings().getCacheMode());
		loadedAgo(20);
		open();
		assertEquals(WebSettings.LOAD_NO_CACHE, web.getSettings().getCacheMode());
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		open();
		assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, web.getSettings().getCacheMode());
	}
}
