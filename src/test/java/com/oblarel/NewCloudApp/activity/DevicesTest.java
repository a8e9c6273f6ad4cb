package com.oblarel.NewCloudApp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.speech.RecognizerIntent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.igexin.sdk.PushManager;
import com.oblarel.NewCloudApp.LoopbackServer;
import com.oblarel.NewCloudApp.TestApp;
import com.oblarel.NewCloudApp.voice.SpeechActivity;
import com.zf.myzxing.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
	Application app;
	ActivityController<ZitianNewsActivity> main;
	AboutActivity.JavascriptInterface bridge;

	@Before
	public void start() {
		// These flags are static and outlive each test, so every test starts with them cleared.
		CaptureActivity.flag = CaptureActivity.newflag = SpeechActivity.flag = SpeechActivity.newflag = false;
		app = RuntimeEnvironment.getApplication();
		main = Robolectric.buildActivity(ZitianNewsActivity.class, TestApp.launcherIntent()).setup();
		TestApp.idle();
		// the shadow's getUrl() gives the last javascript: url, which a real WebView does not: keep the page on resume
		ZitianNewsActivity.flag = ZitianNewsActivity.isgoback = false;
		// The tests call the bridge's methods directly, as the page's script would through this
		// name.
		bridge = (AboutActivity.JavascriptInterface) shadowOf(AboutActivity.webView).getJavascriptInterface("App9vCom");
		// Drops what startup launched, so getNextStartedActivity returns only what the test itself
		// triggers.
		shadowOf(app).clearNextStartedActivities();
	}

	String lastUrl() {
		return shadowOf(AboutActivity.webView).getLastLoadedUrl();
	}

	/** Starts what the app started last, as the system would, and returns it. */
	<T extends Activity> T startedActivity(Class<T> type) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		// Fails on the wrong component before building an activity of the wrong type.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Back on the page: the main screen and its hosted page resume. */
	void backOnPage() {
		// Pausing then resuming stands for coming back from the started screen, which is when the
		// page gets its callback.
		main.pause().resume();
		TestApp.idle();
	}

	String sharedText() {
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void shareFromPageAndMenu() {
		// The title arrives percent-encoded. The shared text holds it decoded, then CRLF, then the
		// link.
		bridge.Share("%E6%96%B0%E9%97%BB", "", "", "http://m.appmaker.example/a.html");
		assertEquals("新闻\r\nhttp://m.appmaker.example/a.html", sharedText());

		// With no page title, the menu's share falls back to the app name and the index page.
		AboutActivity.myPageTitle = "";
		main.get().listener.onItemClick(null, null, 3, 3);
		// The menu's share starts after a delay, so one second of looper time lets it through.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("云应用\r\nhttp://m.appmaker.example/index.html", sharedText());
	}

	Uri qrPicture(String text) throws Exception {
		// One pixel per QR cell at 200 by 200. A null text leaves a transparent picture with no
		// code.
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		if (text != null) {
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
			for (int x = 0; x < 200; x++)
				for (int y = 0; y < 200; y++)
					bitmap.setPixel(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
		}
		File file = File.createTempFile("code", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(file);
	}

	CaptureActivity scanPicture(Uri picture) {
		CaptureActivity capture = startedActivity(CaptureActivity.class);
		// The capture screen asks for an image picker, and the test answers it with the file.
		Intent pick = shadowOf(capture).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		return capture;
	}

	@Test
	public void scanCallsPageBack() throws Exception {
		bridge.GetScan("onScan");
		assertTrue(scanPicture(qrPicture("http://m.appmaker.example/q?id=7")).isFinishing());
		backOnPage();
		// The text is put in single quotes with a trailing space before the closing quote.
		assertEquals("javascript:onScan( 'http://m.appmaker.example/q?id=7 ');", lastUrl());
		bridge.GetScan("onScan");
		// An apostrophe in the text is escaped with a backslash so the javascript: url stays well
		// formed.
		scanPicture(qrPicture("it's"));
		backOnPage();
		assertEquals("javascript:onScan( 'it\\'s ');", lastUrl());
	}

	@Test
	public void scanWithoutCodeOrCallback() throws Exception {
		bridge.GetScan("onScan");
		scanPicture(qrPicture(null));
		// With no code found the app shows a toast, and the flag stays false, so the page is not
		// called.
		assertEquals("未发现二维码", ShadowToast.getTextOfLatestToast());
		assertFalse(CaptureActivity.flag);

		// A scan from the menu entry at position 4 shows the text in a dialog instead of calling a
		// page.
		main.get().listener.onItemClick(null, null, 4, 4);
		scanPicture(qrPicture("ABC"));
		assertEquals("ABC", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(CaptureActivity.flag);
	}

	SpeechActivity speak(int resultCode, String... results) {
		bridge.SpeechRecognition("onSpeech");
		SpeechActivity speech = startedActivity(SpeechActivity.class);
		Intent ask = shadowOf(speech).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.getAction());
		shadowOf(speech).receiveResult(ask, resultCode, new Intent().putStringArrayListExtra(
				RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList(results))));
		// The speech screen closes itself whatever the result.
		assertTrue(speech.isFinishing());
		backOnPage();
		return speech;
	}

	@Test
	public void speechCallsPageBack() {
		// A cancel leaves the page on its loaded url.
		speak(Activity.RESULT_CANCELED);
		assertEquals("http://m.appmaker.example/index.html", lastUrl());
		// Of several results, only the first is passed to the page.
		speak(Activity.RESULT_OK, "你好", "您好");
		assertEquals("javascript:onSpeech( '你好 ');", lastUrl());
	}

	Location fix(double lat, double lon, long time) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(time);
		// Same clock in nanoseconds, e.g. 1000 ms gives 1,000,000,000 ns.
		location.setElapsedRealtimeNanos(time * 1000000);
		return location;
	}

	@Test
	public void gpsCallsPageBackOnce() {
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		bridge.GetGPS("onGps");
		shadowOf(manager).simulateLocation(fix(30.5, 114.25, 1000));
		TestApp.idle();
		assertEquals("javascript:onGps( '30.5','114.25 ');", lastUrl());
		// A later fix does not call the page again, so the url still holds the first fix.
		shadowOf(manager).simulateLocation(fix(31.5, 115.25, 2000));
		TestApp.idle();
		assertEquals("javascript:onGps( '30.5','114.25 ');", lastUrl());
	}

	@Test
	public void realTimeGpsPostsFixesUntilClosed() throws Exception {
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		try (LoopbackServer server = new LoopbackServer()) {
			bridge.OpenGPS("u7");
			// OpenGPS only asks for MyService, so the test builds the service from that intent and
			// delivers the start command.
			ServiceController<MyService> service = Robolectric.buildService(MyService.class,
					shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
			shadowOf(manager).simulateLocation(fix(30.5, 114.25, 1000));
			TestApp.idle();
			LoopbackServer.Request sent = server.await(1);
			// The Host header keeps the app's own host name, which reached the loopback through
			// the proxy settings.
			assertEquals("gps.appmaker.example", sent.host);
			assertEquals("GET", sent.method);
			assertTrue(sent.uri, sent.uri.endsWith("/GpsPost.aspx?userid=u7&lat=30.5&lon=114.25"));
			// A second fix, six seconds later, is posted as well.
			shadowOf(manager).simulateLocation(fix(30.75, 114.5, 7000));
			TestApp.idle();
			assertTrue(server.await(2).uri.endsWith("?userid=u7&lat=30.75&lon=114.5"));

			bridge.CloseGPS();
			// CloseGPS sends another start command, which makes the service stop itself.
			service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
			assertTrue(shadowOf(service.get()).isStoppedBySelf());
			service.destroy();
			shadowOf(manager).simulateLocation(fix(31.5, 115.25, 9000));
			TestApp.idle();
			// Gives any request from a fix after the stop time to arrive before the count is
			// checked.
			Thread.sleep(300);
			assertEquals(2, server.requests.size());
		}
	}

	@Test
	public void analyticsCallsRunThroughPageLifecycle() {
		Activity page = TestApp.hostedPage(main.get());
		// The hosted page must be destroyed along with the main screen.
		main.pause().resume().pause().stop().destroy();
		assertTrue(page.isDestroyed());
	}

	@Test
	public void pushTagsAndAlias() {
		// Startup registers two tags. The first is the same 10001 used as the id in the update
		// check url.
		assertEquals("10001", PushManager.getInstance().getTags()[0].getName());
		assertEquals("全部", PushManager.getInstance().getTags()[1].getName());
		bridge.PushMsgConfig("alice");
		assertEquals("alice", PushManager.getInstance().getAlias());
	}
}
