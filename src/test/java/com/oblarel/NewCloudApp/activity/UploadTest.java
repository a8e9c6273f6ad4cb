/*
 * Tests file choosing and uploading, both in the page hosted by the main screen and in the
 * separate web window, under Robolectric. A fake media provider answers every query with the path
 * in the static data field, so a test sets data before handing back a gallery Uri. Tests open the
 * chooser or call the UploadImage bridge, click a button on the sheet, take the activity started
 * for a result and return a result through Activity's hidden dispatch method. Uploads go to a
 * loopback server, and part() splits its recorded multipart body.
 */
package com.oblarel.NewCloudApp.activity;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ComponentCaller;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.oblarel.NewCloudApp.LoopbackServer;
import com.oblarel.NewCloudApp.TestApp;
import com.oblarel.NewCloudApp.ansyimageutil.FileManager;
import com.oblarel.NewCloudApp.appbywta.R;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
	static final String UP = "http://upload.appmaker.example/up.aspx";
	/**
	 * A media Uri; the fake provider reports its path from data.
	 */
	static final Uri GALLERY = Uri.parse("content://media/external/images/media/5");
	/**
	 * A Uri on an authority other than the fake provider's; the tests expect it to be handed back
	 * unchanged or refused for upload.
	 */
	static final Uri NO_PATH = Uri.parse("content://downloads/doc/7");
	/**
	 * Static because the provider instance Robolectric builds has no link to the test object; each
	 * test sets it before a gallery result.
	 */
	static String data;
	/**
	 * Every value a chooser callback received, in order, nulls included.
	 */
	final List<Uri> got = new ArrayList<Uri>();
	Activity host;
	/**
	 * The hosted page's id in the main screen's LocalActivityManager; it stays null when the host
	 * is a window.
	 */
	String who;

	/** The media store: the _data path behind its Uris; a scan gives back the scanned file. */
	public static class Media extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(p);
			c.addRow(new Object[] { data });
			return c;
		}
		public Bundle call(String m, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void setUp() {
		// Registers the fake provider under the media authority, so MediaStore Uris resolve
		// through it.
		Robolectric.buildContentProvider(Media.class).create("media");
		ZitianNewsActivity.package_id = "3";
	}

	/** The page the main screen hosts, once the update check has had its go. */
	AboutActivity page(ZitianNewsActivity main) throws Exception {
		// An empty task on the serial executor completes only after the start-up update check;
		// idle() then runs what that check posted.
		FutureTask<Void> after = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(after);
		after.get();
		TestApp.idle();
		host = main;
		// The id lets answer() send results to the embedded page, as the system does for hosted
		// activities.
		who = main.getLocalActivityManager().getCurrentId();
		return (AboutActivity) TestApp.hostedPage(main);
	}

	ActivityController<NewAboutActivity> window() {
		ActivityController<NewAboutActivity> c = Robolectric.buildActivity(NewAboutActivity.class,
				new Intent().putExtra("weburl", "http://m.appmaker.example/form.html")).setup();
		TestApp.idle();
		host = c.get();
		return c;
	}

	void choose(WebView webView) {
		// The three-argument chooser with empty accept type and capture; each Uri or null it hands
		// back is added to got.
		shadowOf(webView).getWebChromeClient().openFileChooser(got::add, "", "");
	}

	Intent asked(int code) {
		// Fails unless the next activity started for a result used this request code.
		ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(code, asked.requestCode);
		return asked.intent;
	}

	/** Returns a result as the system does: to the host, naming the hosted page (who) if any. */
	void answer(int code, Uri uri) throws Exception {
		// The hidden dispatch takes the who id, request code, result code, data, caller and
		// reason; a null uri gives null data.
		Method m = Activity.class.getDeclaredMethod("dispatchActivityResult", String.class, int.class,
				int.class, Intent.class, ComponentCaller.class, String.class);
		m.setAccessible(true);
		m.invoke(host, who, code, Activity.RESULT_OK, uri == null ? null : new Intent().setData(uri), null, "result");
	}

	static File picture(File f, int w, int h) throws Exception {
		// A solid-colour picture: PNG for names ending .png, JPEG at quality 90 otherwise.
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xffcc2200);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(f.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	static File file(String name) {
		return new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
	}

	static Bitmap decode(byte[] b) {
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}

	static String awaitToast() throws Exception {
		// Up to 500 rounds of 20 ms, ten seconds in all, running the looper each time; it returns
		// null if no toast appeared.
		for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(20);
			TestApp.idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** A part of the multipart body, and its header line. */
	static String[] part(LoopbackServer.Request r, String name) {
		// ISO-8859-1 maps each byte to one char, so binary content comes back intact through
		// getBytes(ISO_8859_1).
		String body = new String(r.body, ISO_8859_1);
		String end = "\r\n--" + r.contentType.split("boundary=")[1];
		int at = body.indexOf("name=\"" + name + "\"");
		int start = body.indexOf("\r\n\r\n", at) + 4;
		// Content runs from the blank line after name="..." to CRLF, two dashes and the boundary;
		// for a part named key holding k1, it returns k1 and the header from name= to the line
		// end.
		return new String[] { body.substring(start, body.indexOf(end, start)), body.substring(at, body.indexOf("\r\n", at)) };
	}

	@Test
	public void pageChooserHandsCompressedPhotoOrNull() throws Exception {
		ZitianNewsActivity main = TestApp.startMain(TestApp.launcherIntent());
		AboutActivity page = page(main);
		View sheet = page.findViewById(R.id.releativeselect);
		choose(AboutActivity.webView);
		// The chooser shows the selection sheet.
		assertEquals(View.VISIBLE, sheet.getVisibility());
		page.findViewById(R.id.btn_take_photo).performClick();
		// Take photo asks the camera with request 110 and an output file in the app's save folder.
		File photo = new File(((Uri) asked(110).getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertEquals(FileManager.getSaveFilePath(), photo.getParent());
		// A 1600x1000 photo is written there and an OK result without data is returned; the page
		// hands back a separate copy scaled to 800 wide and hides the sheet.
		picture(photo, 1600, 1000);
		answer(110, null);
		File copy = new File(got.get(0).getPath());
		assertNotEquals(photo, copy);
		assertEquals(800, decode(Files.readAllBytes(copy.toPath())).getWidth());
		assertEquals(View.GONE, sheet.getVisibility());

		// Cancel, and a pause with a chooser open, each answer null, so got ends with the photo
		// followed by two nulls.
		choose(AboutActivity.webView);
		page.findViewById(R.id.btn_cancel).performClick();
		choose(AboutActivity.webView);
		new Instrumentation().callActivityOnPause(main);
		assertEquals(Arrays.asList(got.get(0), null, null), got);
	}

	@Test
	public void windowChooserHandsOtherFileOrNull() throws Exception {
		ActivityController<NewAboutActivity> c = window();
		NewAboutActivity w = c.get();
		choose(w.webView);
		w.findViewById(R.id.btn_file).performClick();
		// The file button asks for any type with request 100; a Uri without a path is handed back
		// as it is.
		assertEquals("*/*", asked(100).getType());
		answer(100, NO_PATH);
		assertEquals(Arrays.asList(NO_PATH), got);

		data = file("bad.jpg").getPath(); // no picture inside
		Files.write(file("bad.jpg").toPath(), "text".getBytes());
		choose(w.webView);
		w.findViewById(R.id.btn_pick_photo).performClick();
		asked(2);
		// A failed gallery pick shows 上传失败; with three choosers opened, got ends NO_PATH, null,
		// null.
		answer(2, GALLERY);
		assertEquals("上传失败", ShadowToast.getTextOfLatestToast());

		choose(w.webView);
		// Back finishes the window; the pause that follows answers the chooser still open.
		w.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(w.isFinishing());
		c.pause();
		assertEquals(Arrays.asList(NO_PATH, null, null), got);
	}

	@Test
	public void pageUploadScalesPictureAndPostsItWithFields() throws Exception {
		AboutActivity page = page(TestApp.startMain(TestApp.launcherIntent()));
		try (LoopbackServer server = new LoopbackServer()) {
			// Arguments: upload address, callback function, two name:value fields, crop flag 0,
			// then width 40 and height 30.
			server.reply(200, "ok:1.jpg".getBytes());
			((AboutActivity.JavascriptInterface) shadowOf(AboutActivity.webView).getJavascriptInterface("App9vCom"))
					.UploadImage(UP, "show", "name:tom", "key:k1", "0", "40", "30");
			TestApp.idle();
			assertEquals(View.VISIBLE, page.findViewById(R.id.releativeselect).getVisibility());
			// A 200x100 PNG from the gallery is sent as a JPEG part named img at exactly 40x30,
			// not in proportion, next to separate name and key parts.
			data = picture(file("p.png"), 200, 100).getPath();
			page.findViewById(R.id.btn_pick_photo).performClick();
			asked(2);
			ShadowToast.reset();
			answer(2, GALLERY);
			assertEquals("上传成功", awaitToast());
			LoopbackServer.Request r = server.await(1);
			assertEquals("POST " + UP, r.method + " " + r.uri);
			assertEquals("tom", part(r, "name")[0]);
			assertEquals("k1", part(r, "key")[0]);
			assertTrue(part(r, "img")[1].matches("name=\"img\"; filename=\"[^/\"]+\\.jpg\""));
			Bitmap sent = decode(part(r, "img")[0].getBytes(ISO_8859_1));
			assertEquals("40x30", sent.getWidth() + "x" + sent.getHeight());
			// The server's reply goes to the callback function, and the loading cover ends up
			// hidden.
			assertEquals("javascript:show( 'ok:1.jpg ');", shadowOf(AboutActivity.webView).getLastLoadedUrl());
			assertEquals(View.GONE, page.findViewById(R.id.back_layout).getVisibility());
		}
	}

	@Test
	public void windowUploadCropsPicture() throws Exception {
		NewAboutActivity w = window().get();
		try (LoopbackServer server = new LoopbackServer()) {
			// Crop flag 1 with empty sizes: after the gallery pick the window asks a crop
			// activity, request 3, to write to an output Uri.
			server.reply(200, "ok".getBytes());
			((NewAboutActivity.JavascriptInterface) shadowOf(w.webView).getJavascriptInterface("App9vCom"))
					.UploadImage(UP, "show", "name:tom", "key:k1", "1", "", "");
			TestApp.idle();
			data = picture(file("p.jpg"), 600, 400).getPath();
			w.findViewById(R.id.btn_pick_photo).performClick();
			asked(2);
			answer(2, GALLERY);
			Intent crop = asked(3);
			assertEquals("com.android.camera.action.CROP", crop.getAction());
			Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// The 300x300 picture written to that Uri is sent at its own size.
			picture(new File(out.getPath()), 300, 300);
			ShadowToast.reset();
			answer(3, out);
			assertEquals("上传成功", awaitToast());
			Bitmap sent = decode(part(server.await(1), "img")[0].getBytes(ISO_8859_1));
			assertEquals("300x300", sent.getWidth() + "x" + sent.getHeight());
			assertEquals("javascript:show( 'ok ');", shadowOf(w.webView).getLastLoadedUrl());
		}
	}

	@Test
	public void windowUploadsOtherFileAsItIsAndReportsFailures() throws Exception {
		NewAboutActivity w = window().get();
		try (LoopbackServer server = new LoopbackServer()) {
			// The server answers 500, so the upload here reports failure.
			server.reply(500, new byte[0]);
			((NewAboutActivity.JavascriptInterface) shadowOf(w.webView).getJavascriptInterface("App9vCom"))
					.UploadImage(UP, "show", "name:tom", "key:k1", "0", "40", "30");
			File doc = file("notes.txt");
			Files.write(doc.toPath(), "备忘 notes".getBytes("utf-8"));
			w.findViewById(R.id.btn_file).performClick();
			asked(100);
			ShadowToast.reset();
			// A file that is not a picture is sent byte for byte under its own name.
			answer(100, Uri.fromFile(doc));
			assertEquals("上传失败", awaitToast());
			LoopbackServer.Request r = server.await(1);
			assertEquals("name=\"img\"; filename=\"notes.txt\"", part(r, "img")[1]);
			assertArrayEquals(Files.readAllBytes(doc.toPath()), part(r, "img")[0].getBytes(ISO_8859_1));

			w.findViewById(R.id.btn_file).performClick();
			asked(100);
			// A Uri without a file path is refused with a toast.
			answer(100, NO_PATH);
			assertEquals("此文件暂不支持上传", ShadowToast.getTextOfLatestToast());

			data = file("bad.jpg").getPath(); // a picture that can't be read
			Files.write(file("bad.jpg").toPath(), "text".getBytes());
			w.findViewById(R.id.btn_pick_photo).performClick();
			asked(2);
			ShadowToast.reset();
			answer(2, GALLERY);
			assertEquals("上传失败", awaitToast());
			// Neither refused choice reached the server; only the first upload was recorded.
			assertEquals(1, server.requests.size());
		}
	}
}
