package com.oblarel.NewCloudApp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.oblarel.NewCloudApp.LoopbackServer;
import com.oblarel.NewCloudApp.TestApp;
import com.oblarel.NewCloudApp.appbywta.R;
import com.oblarel.NewCloudApp.utility.Detail;
import com.zf.myzxing.CaptureActivity;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	static final String SITE = "http://m.appmaker.example/";
	final Application app = RuntimeEnvironment.getApplication();
	/** AsyncTasks wait here until the test runs them: the update check at the start never runs by itself. */
	final List<Runnable> tasks = new ArrayList<Runnable>();
	int startTasks;
	ZitianNewsActivity main;

	@Before
	public void reset() {
		// Every AsyncTask executor call lands in tasks instead of running.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		// These fields are static and outlive each test, so they are reset here.
		BaseActivity.isExit = false;
		BaseActivity.hasTask = false;
		ZitianNewsActivity.isonkeydown = false;
		ZitianNewsActivity.isgoback = false;
		ZitianNewsActivity.low_version = 0;
		ZitianNewsActivity.app_version = 0;
		// Empties the shared cache so earlier tests leave no entries.
		Detail.getCache(null).clear();
		// isfrist false marks a later start, so by default no guide screen or shortcut appears.
		prefs("first").edit().putBoolean("isfrist", false).commit();
	}

	SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, 0);
	}

	void start(Intent intent) {
		main = TestApp.startMain(intent);
		// Counts what startup queued, then drops it, so runTasks only runs what the test triggers.
		startTasks = tasks.size();
		tasks.clear();
	}

	void runTasks() {
		while (!tasks.isEmpty()) {
			// Tasks queued while others run are run too, until none remain.
			tasks.remove(0).run();
		}
		TestApp.idle();
	}

	void later(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	String url() {
		return shadowOf(AboutActivity.webView).getLastLoadedUrl();
	}

	AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	void confirm() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.idle();
	}

	void menu(int position) {
		ZitianNewsActivity.right_listview.performItemClick(null, position, position);
		TestApp.idle();
	}

	String started() {
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	boolean laidOutInScreen() {
		return (main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN) != 0;
	}

	@Test
	public void bottomMenuHostsEntriesAndMorePopup() {
		start(TestApp.launcherIntent());
		main.radio_news.performClick();
		Object news = TestApp.hostedPage(main);
		assertEquals(SITE + "news.html", url());
		main.radio_first.performClick();
		// Coming back to an entry reuses its page instead of building a new one.
		main.radio_news.performClick();
		assertSame(news, TestApp.hostedPage(main));

		assertEquals("更多", main.radio_more.getText().toString());
		assertEquals("案例", main.radio_five.getText().toString());
		// radio_eight has no entry to show, so it stays hidden.
		assertEquals(View.GONE, main.radio_eight.getVisibility());
		// The more button toggles the popup open and shut.
		main.radio_more.performClick();
		assertTrue(main.releative.isShown());
		main.radio_more.performClick();
		assertFalse(main.releative.isShown());
		main.radio_more.performClick();
		// Choosing a popup entry closes the popup and loads that entry's page.
		main.radio_six.performClick();
		assertFalse(main.releative.isShown());
		assertEquals(SITE + "service.html", url());

		// five entries or fewer: the fifth entry sits on the more button itself
		BaseActivity.infosorts.subList(5, 7).clear();
		main.radio_more.performClick();
		assertFalse(main.releative.isShown());
		assertEquals(SITE + "case.html", url());
	}

	@Test
	public void rightMenuSlidesInAndItsEntriesActByType() throws Exception {
		start(TestApp.launcherIntent());
		PackageManager pm = app.getPackageManager();
		PackageStats stats = new PackageStats(app.getPackageName());
		// 3 << 20 is 3,145,728 bytes, which the clear-cache dialog later shows formatted.
		stats.cacheSize = 3 << 20;
		shadowOf(pm).addPackage(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES), stats);
		RelativeLayout.LayoutParams middle = (RelativeLayout.LayoutParams) main.findViewById(R.id.layout_middle).getLayoutParams();
		BaseActivity.releativeivset.performClick();
		// The slide completes only once the queued tasks have run.
		runTasks();
		assertTrue(middle.leftMargin < 0 && ZitianNewsActivity.layout_right.isShown());
		BaseActivity.layout_middle_top.performClick();
		runTasks();
		assertEquals(0, middle.leftMargin);
		assertFalse(ZitianNewsActivity.layout_right.isShown());

		int width = main.getWindowManager().getDefaultDisplay().getWidth();
		// A swipe starting 10 px inside the right edge and moving 190 px left opens the right menu
		// too.
		main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width - 10, 300, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(0, 80, MotionEvent.ACTION_UP, width - 200, 300, 0));
		runTasks();
		assertTrue(middle.leftMargin < 0 && ZitianNewsActivity.layout_right.isShown());

		// Right menu positions: 0 loads member.html and closes the menu, 1 opens about, 4 opens
		// the scanner, 3 shares, 2 checks for updates, and 5 clears the cache.
		menu(0);
		runTasks();
		assertEquals(SITE + "member.html", url());
		assertEquals(0, middle.leftMargin);
		menu(1);
		assertEquals(GuanyuActivity.class.getName(), started());
		menu(4);
		assertEquals(CaptureActivity.class.getName(), started());
		menu(3);
		runTasks();
		later(200);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Share sends the page shown now, which is member.html.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(SITE + "member.html"));

		// A 503 with an empty body still ends in the up-to-date toast.
		try (LoopbackServer server = new LoopbackServer().reply(503, new byte[0])) {
			menu(2);
			assertEquals("开始检测", ShadowToast.getTextOfLatestToast());
			runTasks();
			assertTrue(server.requests.get(0).uri.endsWith("pack.appmaker.example:8181/Default.aspx?type=app&id=10001"));
		}
		assertEquals(app.getString(R.string.isnewversion), ShadowToast.getTextOfLatestToast());

		menu(5);
		// The cache size is read in the background, and one second lets the dialog appear.
		later(1000);
		assertEquals("您确定清除 (" + Formatter.formatFileSize(main, 3 << 20) + ")缓存",
				shadowOf(dialog()).getMessage().toString());
		confirm();
		assertEquals(0L, (long) (Long) ReflectionHelpers.getField(main, "cachesize"));
	}

	@Test
	public void aboutScreenShowsIconNameVersionAndGoesBack() {
		start(TestApp.launcherIntent());
		main.listener.onItemClick(null, null, 1, 1);
		GuanyuActivity about = Robolectric.buildActivity(GuanyuActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// The about layout is read by position: back button, icon, then name.
		ViewGroup layout = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(R.drawable.zitian, shadowOf(((ImageView) layout.getChildAt(1)).getDrawable()).getCreatedFromResId());
		assertEquals("云应用", ((TextView) layout.getChildAt(2)).getText().toString());
		assertTrue(about.versionname.getText().toString().endsWith("1.0.0"));
		layout.getChildAt(0).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void firstStartShowsGuidePicturesThenTheMainScreen() {
		// With no stored isfrist, this counts as a first start.
		prefs("first").edit().clear().commit();
		start(TestApp.launcherIntent());
		// On a first start the start picture stays hidden and the guide opens instead.
		assertEquals(View.GONE, ZitianNewsActivity.releativeviewpager.getVisibility());
		TopicProductActivity guide = Robolectric.buildActivity(TopicProductActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		for (int picture : new int[] { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3 }) {
			assertEquals(picture, shadowOf(guide.guide.getDrawable()).getCreatedFromResId());
			assertFalse(guide.isFinishing());
			// Each tap shows the next picture, and the third tap closes the guide.
			guide.guide.performClick();
		}
		assertTrue(guide.isFinishing());
		assertFalse(main.isFinishing());

		start(TestApp.launcherIntent());
		// The stored isfrist keeps the second start from opening the guide.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	void back() {
		// A real press sends both key down and key up.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		TestApp.idle();
	}

	@Test
	public void backGoesBackInPageThenTwoPressesExit() throws Exception {
		// These stored values, and the cookie below, must be gone after exit.
		prefs("headbar").edit().putString("cookie", "1").putString("HeadBars", "0").commit();
		CookieManager.getInstance().setCookie(SITE, "sid=1");
		start(TestApp.launcherIntent());
		shadowOf(AboutActivity.webView).pushEntryToHistory(SITE + "index.html");
		shadowOf(AboutActivity.webView).pushEntryToHistory(SITE + "a.html");
		// While the page has history, back goes back in the page and shows no toast.
		back();
		assertEquals(1, shadowOf(AboutActivity.webView).getGoBackInvocations());
		assertNull(ShadowToast.getTextOfLatestToast());

		back();
		assertEquals("再按一次返回键退出程序！", ShadowToast.getTextOfLatestToast());
		Thread.sleep(2500); // a press is forgotten after two seconds
		back();
		// A press after two seconds counts as a first press again, so a second toast appears.
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(main.isFinishing());
		// A second press within two seconds exits: prefs are cleared, MyService stops, cookies are
		// removed and the process is killed.
		back();
		assertTrue(main.isFinishing());
		assertEquals("", prefs("headbar").getString("HeadBars", null));
		assertEquals("", prefs("headbar").getString("cookie", null));
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertFalse(CookieManager.getInstance().hasCookies());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	String reply(String version, String isTimeOut, String id) {
		// Only version, isTimeOut and id vary between replies.
		return "{\"Table\":[{\"version\":\"" + version + "\",\"UpgradeRemindInfo\":\"\",\"isTimeOut\":\"" + isTimeOut
				+ "\",\"package_id\":\"3\",\"appState\":\"应用已到期\",\"id\":\"" + id + "\"}]}";
	}

	@Test
	public void updateCheckRepliesOfferUpdateOrEndTheApp() {
		start(TestApp.launcherIntent());
		// Startup queues exactly one AsyncTask, the update check.
		assertEquals(1, startTasks);
		// onPostExecute is fed canned replies. A null reply, or the installed version, shows
		// nothing.
		main.new GetVersionTask().onPostExecute(null);
		main.new GetVersionTask().onPostExecute(reply("1.0.0", "0", "1"));
		assertNull(ShadowAlertDialog.getLatestDialog());
		assertNull(ShadowToast.getTextOfLatestToast());

		main.new GetVersionTask().onPostExecute(reply("2.0.0", "0", "1"));
		assertEquals("软件升级", shadowOf(dialog()).getTitle().toString());
		confirm();
		Intent update = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, update.getAction());
		assertEquals("http://update.appstore.example/DownLoad/10001/apk", update.getDataString());
		assertFalse(main.isFinishing());

		// Either isTimeOut 1 or id -1 ends the app with a dialog that cannot be cancelled.
		for (String[] ended : new String[][] { { "0", "-1" }, { "1", "1" } }) {
			start(TestApp.launcherIntent());
			main.new GetVersionTask().onPostExecute(reply("1.0.0", ended[0], ended[1]));
			assertEquals("应用已到期", shadowOf(dialog()).getMessage().toString());
			assertFalse(shadowOf(dialog()).isCancelable());
			confirm();
			assertTrue(main.isFinishing());
		}
	}

	@Test
	public void updateCheckComparesVersionsPartByPart() {
		start(TestApp.launcherIntent()); // installed 1.0.0
		// 0.20.0 is older than 1.0.0 part by part, though its text is longer. 2.0, with fewer
		// parts, is still newer.
		main.new GetVersionTask().onPostExecute(reply("0.20.0", "0", "1"));
		assertNull(ShadowAlertDialog.getLatestDialog());
		main.new GetVersionTask().onPostExecute(reply("2.0", "0", "1"));
		assertEquals("软件升级", shadowOf(dialog()).getTitle().toString());
	}

	@Test
	public void badgesStoredByPagesShowAtNextStart() {
		start(TestApp.launcherIntent());
		((AboutActivity.JavascriptInterface) shadowOf(AboutActivity.webView).getJavascriptInterface("App9vCom"))
				.PopUp("1,5,2", "3,7,0");
		// Badges a page stores show only at the next start.
		start(TestApp.launcherIntent());
		assertEquals("3", BaseActivity.textviews.get(1).getText().toString());
		assertEquals(View.VISIBLE, BaseActivity.releatives.get(1).getVisibility());
		// the sixth entry sits in the popup, on radio_six
		assertEquals("7", BaseActivity.textviews.get(6).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.releativesix).getVisibility());
		assertEquals(View.GONE, BaseActivity.releatives.get(2).getVisibility());
	}

	@Test
	public void startPictureCoversScreenUntilPageCompletesOrItsTimeIsUp() throws Exception {
		start(TestApp.launcherIntent());
		// While the start picture covers the screen, the window is laid out in the screen.
		assertTrue(laidOutInScreen());
		assertTrue(ZitianNewsActivity.releativeviewpager.isShown());
		assertEquals(R.drawable.hyu_tp,
				shadowOf(ZitianNewsActivity.releativeviewpager.getBackground()).getCreatedFromResId());
		// Progress 100 counts as the page having completed.
		shadowOf(AboutActivity.webView).getWebChromeClient().onProgressChanged(AboutActivity.webView, 100);
		TestApp.idle();
		assertFalse(ZitianNewsActivity.releativeviewpager.isShown());
		assertFalse(laidOutInScreen());
		// this SDK's window is laid out in the screen from the start, so full(false) shows once it was cleared
		main.full(false);
		assertTrue(laidOutInScreen());
		start(TestApp.launcherIntent());
		((AboutActivity) TestApp.hostedPage(main)).mHandler.sendEmptyMessage(1); // the page timed out
		TestApp.idle();
		assertFalse(ZitianNewsActivity.releativeviewpager.isShown());

		// A start.png in this folder replaces the built-in start picture.
		File dir = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/wta");
		dir.mkdirs();
		File picture = new File(dir, "start.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// times sets how long the picture stays, in seconds.
		prefs("filename").edit().putString("times", "1").commit();
		start(TestApp.launcherIntent());
		assertNotNull(((BitmapDrawable) main.image.getDrawable()).getBitmap());
		// With a custom picture the progress cloud is not shown.
		assertFalse(main.ivprogresscloud.isShown());
		Thread.sleep(2500); // "times" is 1 s, the default 4 s
		TestApp.idle();
		assertFalse(ZitianNewsActivity.releativeviewpager.isShown());
		picture.delete();
	}

	@Test
	public void notificationHostsItsPageWithoutStartPictureOrUpdateCheck() {
		// A notification start loads its weburl directly and queues no update check.
		start(TestApp.launcherIntent().putExtra("notice", "1").putExtra("weburl", SITE + "msg.html"));
		assertEquals(SITE + "msg.html", url());
		assertFalse(ZitianNewsActivity.releativeviewpager.isShown());
		assertFalse(laidOutInScreen());
		assertEquals(0, startTasks);

		// Without a weburl the first entry page loads, again without start picture or update
		// check.
		start(TestApp.launcherIntent().putExtra("notices", "1"));
		assertEquals(SITE + "index.html", url());
		assertFalse(ZitianNewsActivity.releativeviewpager.isShown());
		assertEquals(0, startTasks);
	}

	@Test
	public void titleDoubleTapScrollsPageToTopAndFirstStartAddsShortcut() {
		prefs("first").edit().clear().commit();
		start(TestApp.launcherIntent());
		// The first start broadcasts a launcher shortcut carrying the app name and the zitian
		// icon.
		Intent shortcut = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("云应用", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertTrue(icon.resourceName.endsWith("drawable/zitian"));

		AboutActivity.webView.scrollTo(0, 400);
		// Two downs on the title 200 ms apart make a double tap. The first one alone does not
		// scroll.
		ZitianNewsActivity.layout_top.dispatchTouchEvent(MotionEvent.obtain(1000, 1000, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(400, AboutActivity.webView.getScrollY());
		ZitianNewsActivity.layout_top.dispatchTouchEvent(MotionEvent.obtain(1200, 1200, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(0, AboutActivity.webView.getScrollY());
	}
}
