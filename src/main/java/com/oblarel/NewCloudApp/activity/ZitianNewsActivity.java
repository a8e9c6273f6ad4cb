/*
 * Runs the app's main screen: web pages for each category shown through the base class's local
 * activity manager, a bottom tab bar with badge counts, a right-hand menu that slides in, a splash
 * overlay, sharing, cache clearing and a remote version and licence check. onCreate wires things
 * in a fixed order: push tags and MyService, view lookups, menu data from R.xml.topmenu, badge
 * counts and cache expiry from preferences, the local version, then the first page together with
 * the splash and the remote check. Public static helpers post numbered messages to one static
 * Handler, which changes static view fields, so getSet must bind those fields before any message
 * is handled. The menu slides by AsyncTasks that step layout_middle's left margin on the UI
 * thread; the settings button, an edge swipe or gettopmenu open it, and the overlay, the back key,
 * a swipe or a rotation close it.
 */
package com.oblarel.NewCloudApp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.oblarel.NewCloudApp.appbywta.R;
import com.oblarel.NewCloudApp.utility.Detail;
import com.oblarel.NewCloudApp.utility.HttpDataUtils;
import com.oblarel.NewCloudApp.utility.InfoSort;
import com.oblarel.NewCloudApp.utility.NetUtil;
import com.oblarel.NewCloudApp.utility.Utils;
import com.zf.myzxing.CaptureActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static fields are shared by every instance and by the static helpers; each onCreate and getSet
 * rebinds context, the layout fields and the menu width, and the handler and AsynMove read those.
 */
@SuppressWarnings("deprecation")
public class ZitianNewsActivity extends BaseActivity {
	/**
	 * Server versions already encoded by ToVersion, so they compare directly with local_version:
	 * below low_version gives the upgrade prompt that uses upgraderemindinfos, and below
	 * app_version gives the plain "new version" prompt.
	 */
	public static double app_version; 
	public static double low_version;
	/**
	 * Set to the activity in onCreate; message 20 casts it to Activity to clear a window flag, so
	 * it must be set before that message runs.
	 */
	static Context context;

	/**
	 * Default value; GetVersionTask replaces it with the "package_id" field of the server reply.
	 */
	public static String package_id = "3";
	/**
	 * Filled from PackageInfo in getCurrentVersion and handed to queryPackageSize and clearsize;
	 * the size query does nothing while it is null.
	 */
	public static String packageName;
	public static String upgraderemindinfos;
	public static String app_update_url;
	/**
	 * Installed version in ToVersion form; when the server reply is missing or fails to parse,
	 * GetVersionTask copies it into app_version so the second version test in checkVersion fails.
	 */
	static double local_version;
	static String local_version_name;
	private SharedPreferences sharedPrefrences;
	private SharedPreferences sharedPrefrence;
	public static boolean isResume = true;
	
	/**
	 * One dispatcher for UI changes requested through the static helpers, keyed on msg.what: 0/1
	 * hide or show the title bar, 2/3 the tab bar, 4/5 the settings button, 6/7 swap title bar and
	 * tab bar, 8/9 set a badge, 10–13 the back and close buttons, 14/15 swap title image and title
	 * text, 16/17 apply stored texts, 18/19 the menu, 20 ends the splash. It is built with the
	 * no-argument constructor, so it runs on the looper of the thread that initialises the class.
	 */
	public static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				layout_top.setVisibility(View.GONE);
				break;
			case 1:
				layout_top.setVisibility(View.VISIBLE);
				break;
			case 2:
				layout_bottom.setVisibility(View.GONE);
				break;
			case 3:
				// The tab bar is only worth showing when there is more than one category; the same
				// test appears in case 7 and in getSet.
				if (infosorts.size() > 1) {
					layout_bottom.setVisibility(View.VISIBLE);
				} else {
					layout_bottom.setVisibility(View.GONE);
				}
				break;
			case 4:
				releativeivset.setVisibility(View.INVISIBLE);
				break;
			case 5:
				releativeivset.setVisibility(View.VISIBLE);
				break;
			case 6:
				layout_top.setVisibility(View.VISIBLE);
				layout_bottom.setVisibility(View.GONE);
				break;
			case 7:
				layout_top.setVisibility(View.GONE);
				if (infosorts.size() > 1) {
					layout_bottom.setVisibility(View.VISIBLE);
				} else {
					layout_bottom.setVisibility(View.GONE);
				}
				break;
			// Badge for a category index passed in arg1 with the count in obj: message 8 writes to
			// slot num+1 and is chosen by getqipao when there are more than five categories and
			// the index is above 3. Example: 7 categories, index 5 gives textviews.get(6). A count
			// of "" or "0" hides the badge, as INVISIBLE here and as GONE in case 9.
			case 8:
				num = msg.arg1;
				counts = (String) msg.obj;
				textviews.get(num + 1).setText(counts);
				if (counts.length() > 0 && !counts.equalsIgnoreCase("0")) {
					releatives.get(num + 1).setVisibility(View.VISIBLE);
				} else {
					releatives.get(num + 1).setVisibility(View.INVISIBLE);
				}
				break;
			case 9:
				num = msg.arg1;
				counts = (String) msg.obj;
				textviews.get(num).setText(counts);
				if (counts.length() > 0 && !counts.equalsIgnoreCase("0")) {
					releatives.get(num).setVisibility(View.VISIBLE);
				} else {
					releatives.get(num).setVisibility(View.GONE);
				}
				break;
			case 10:
				back_image.setVisibility(View.INVISIBLE);
				break;
			case 11:
				back_image.setVisibility(View.VISIBLE);
				break;
			case 12:
				closetextview.setVisibility(View.GONE);
				break;
			case 13:
				closetextview.setVisibility(View.VISIBLE);
				break;
			case 14:
				iv_title.setVisibility(View.VISIBLE);
				maintitle.setVisibility(View.GONE);
				break;
			case 15:
				iv_title.setVisibility(View.GONE);
				maintitle.setVisibility(View.VISIBLE);
				break;
			case 16:
				maintitle.setText(maintitletext);
				break;
			case 17:
				textcolse.setText(closetexttitle);
				break;
			case 18:
				layout_right.setVisibility(View.VISIBLE);
				break;
			case 19:
				layout_right.setVisibility(View.GONE);
				break;
			case 20:
				
				// Ends the splash: the overlay is hidden and FLAG_LAYOUT_IN_SCREEN is cleared from
				// the window; getreleativeviewpager and the splash timer reach this through
				// message 20.
				releativeviewpager.setVisibility(View.GONE);
				((Activity) context).getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Texts handed over by setmaintitle and closetext and read only when messages 16 and 17 run,
	 * so a second call made before the first message is handled leaves both messages showing the
	 * newer text.
	 */
	static String maintitletext;
	static String closetexttitle;
	/**
	 * num and counts are shared scratch values for getqipao and getMap; handler cases 8 and 9
	 * overwrite them again from arg1 and obj.
	 */
	static String counts;
	static String apps_id;
	private static RelativeLayout layout_middle;
	static RelativeLayout layout_top;
	static RelativeLayout layout_bottom;
	public static LinearLayout layout_right;
	static ListView right_listview;
	
	static TextView textcolse;
	
	/**
	 * "headbar" preferences hold server-driven UI options, badge lists, cache timing, cookie and
	 * back-key settings; "filename" preferences hold the splash time, the GPS flag and the "main"
	 * marker.
	 */
	private static final String FILENAMES = "headbar";
	private static final String FILENAME = "filename";
	static int num = 0;
	/**
	 * Each slide step moves the content by SPEED pixels, then sleeps sleep_time ms; MAX_WIDTH is
	 * the full slide distance from getMAX_WIDTH and stays 0 until the first pre-draw pass, which
	 * makes the slide tasks run zero steps.
	 */
	private static final int sleep_time = 3;
	private static final int SPEED = 60;
	private static int MAX_WIDTH = 0;
	/**
	 * getcache sets this when the configured cache period has run out or no timestamp was stored
	 * yet.
	 */
	public static boolean isgetcache = false;
	static boolean flag = false;
	/**
	 * isonkeydown true makes onKeyDown ignore the back key; isgoback is raised before
	 * AboutActivity.getpath and keeps onKeyDown out of its web-history branch.
	 */
	public static boolean isonkeydown = false;
	public static boolean isgoback = false;
	/**
	 * isrightlist is raised by the list touch listener from gettopmenu, so the next ACTION_UP in
	 * dispatchTouchEvent attaches the item listener; islandscape halves the menu width.
	 */
	static boolean isrightlist = false;
	static boolean islandscape = false;
	/**
	 * True once the splash overlay has been dismissed or is not going to show.
	 */
	public static boolean isviewpager = false;
	SimpleAdapter adapter;
	ImageView image;
	public static RelativeLayout releativeviewpager;
	private int mEvents;
	private int mTouchSlop;
	/**
	 * Lets the pre-draw listener in getMAX_WIDTH measure only once; onConfigurationChanged clears
	 * it so the next draw recomputes the widths.
	 */
	private boolean hasMeasured = false;
	private String TAG = "jj";
	/**
	 * Raw screen coordinates of the current gesture, written in dispatchTouchEvent and read by
	 * layoutrightshown.
	 */
	private float xDown, xMove, xUp;
	private float ydown, yup;
	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	Map<String, Object> data = new HashMap<String, Object>();
	TextView nick;
	String nickName;
	String userHeadImg;
	RelativeLayout releativeupdate;
	RelativeLayout releativeguanyu;
	RelativeLayout releativezxing;
	RelativeLayout releativedelte;
	RelativeLayout relativelayout;
	GestureDetector gesture;
	Thread imageThread;
	List<Map<String, Object>> infosource;
	int nums;
	/**
	 * Raised when an edge swipe qualifies to open the menu; dispatchTouchEvent acts on it and
	 * clears it in the same ACTION_UP.
	 */
	public boolean issliding;

	/**
	 * Screen width in pixels from getMAX_WIDTH; the swipe tests measure from this right edge.
	 */
	private int window_width;
	/**
	 * Set true whenever the menu closes; only the rightward-swipe test in dispatchTouchEvent
	 * clears it, which makes layoutmiddleshown true and closes the menu. An edge swipe opens the
	 * menu only while this is true.
	 */
	boolean isMenuVisible = true;
	TextView titledelte;
	ProgressBar ivprogresscloud;
	BitmapUtils bitmapUtils;
	BitmapDisplayConfig bigPicDisplayConfig;

	/**
	 * Double-back exit: two seconds after the first press the timer runs task, which resets isExit
	 * and hasTask.
	 */
	Timer tExit = new Timer();
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			isExit = false;
			hasTask = false;
		}
	};

	List<Map<String, String>> receiveDate = new ArrayList<Map<String, String>>();
	/**
	 * Defaults kept until GetVersionTask fills them; with "0" and an empty id, a failed fetch goes
	 * on to checkVersion instead of the blocking dialogs.
	 */
	String isTimeOut = "0";
	/**
	 * Event time of the previous ACTION_DOWN on the title bar, used for the 300 ms double-tap
	 * test.
	 */
	long lastClickTime = 0;
	/**
	 * Cache size in bytes reported by PkgSizeObserver; 0 means unknown or just cleared, and that
	 * makes both menu openers query it again.
	 */
	private long cachesize;
	protected List<InfoSort> mData = new ArrayList<InfoSort>();
	List<Map<String, String>> receiveDates = new ArrayList<Map<String, String>>();
	SimpleAdapter simpleadapter;
	/**
	 * Cache period of 15 minutes; getcache overwrites it from preferences and restores these
	 * values only when a timestamp exists but no period was stored.
	 */
	String CashTimes = "15";
	String CashTimeUnits = "m";
	String times = "";
	public boolean isontouch = false;
	public String appState = "";
	String id = "";
	TimerTask myTimerTask;
	Timer myTimer;

	/**
	 * Non-null marks a check started from the menu, so checkVersion shows a toast when the app is
	 * current; the startup check sets it to null. isversion stays true while a GetVersionTask
	 * runs, so menu taps cannot start a second check.
	 */
	String titleversion = null;
	boolean isversion = false;
	String img_sd_path;
	File files[];
	String filePath;
	/**
	 * Splash display time in ms; getfullscreen recomputes it from the "times" preference.
	 */
	int delaytime = 4000;
	boolean isConntentvisible;
	/**
	 * First-launch flag from the "first" preferences; onCreate reads it for the shortcut and the
	 * splash, and onResume stores false after reading it.
	 */
	boolean isFirst;
	/**
	 * Shows the cache-clear dialog; the menu's type "5" entry sends it with a one-second delay.
	 */
	private Handler showController = new Handler() {
		public void handleMessage(android.os.Message msg) {
			showDialog(ZitianNewsActivity.this, 1);
		}
	};

	/**
	 * Menu taps are handled by the type of the InfoSort at that position: "3" closes the menu and
	 * shares after 100 ms, "1" opens GuanyuActivity, "4" the CaptureActivity scanner, "2" a manual
	 * version check, "5" the cache dialog. Any other type opens that entry's web page, with the
	 * list position as its page id, and closes the menu.
	 */
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long rowId) {

			if (mData.get(position).getType().equalsIgnoreCase("3")) {
				
				isrightlist = false;
				isMenuVisible = true;
				// Closing sequence used across the class: reset the flags, hide the overlay on the
				// content, slide the content back and hide the menu.
				layout_middle_top.setVisibility(View.GONE);
				layout_right.setVisibility(View.INVISIBLE);
				new AsynMoveBack().execute(-SPEED);
				delayToShare.sendEmptyMessageDelayed(0, 100);
			} else if (mData.get(position).getType().equalsIgnoreCase("1")) {
				Intent intent = new Intent(ZitianNewsActivity.this,
						GuanyuActivity.class);
				startActivity(intent);
			} else if (mData.get(position).getType().equalsIgnoreCase("4")) {
				Intent intent = new Intent(ZitianNewsActivity.this,
						CaptureActivity.class);
				startActivity(intent);
			} else if (mData.get(position).getType().equalsIgnoreCase("2")) {
				titleversion = "title";
				if (!isversion) {
					Toast.makeText(ZitianNewsActivity.this, "开始检测",
							Toast.LENGTH_SHORT).show();
					new GetVersionTask().execute();
				}
			} else if (mData.get(position).getType().equalsIgnoreCase("5")) {
				showController.sendEmptyMessageDelayed(0, 1000);

			} else {
				isrightlist = false;
				isMenuVisible = true;
				layout_middle_top.setVisibility(View.GONE);
				jumpToPage("" + position, mData.get(position).getName(), mData.get(position)
						.getWeburl());
				layout_right.setVisibility(View.INVISIBLE);
				new AsynMoveBack().execute(-SPEED);
			}
		}
	};

	private Handler delayToShare = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A null title becomes "" before either share path reads it.
			if (AboutActivity.myPageTitle == null) {
				AboutActivity.myPageTitle = "";
			}
			// 按配置的微信应用号选择系统分享或 ShareSDK 分享
			if (getResources().getString(R.string.wechats)
					.equalsIgnoreCase("YOUR_WECHAT_APP_ID")) {
				showshare();
			} else {
				showShare(false, null);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters below: views must be bound and mData loaded before getSet, getSet before
		// getMap, and getcache before getfullscreen.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		ShareSDK.initSDK(this);
		context = this;
		full(false);
		if (getResources().getString(R.string.IsLandscape)
				.equalsIgnoreCase("1")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}

		PushManager.getInstance().initialize(this.getApplicationContext());
		String tag = getResources().getString(R.string.appsid);
		// Push tags are the comma-separated app id plus "全部"; for example an app id "12" gives the
		// two tags "12" and "全部".
		String tags[] = (tag+","+"全部").split(",");
		Tag[] tagParam = new Tag[tags.length];
		for(int i = 0; i < tags.length; i++){
			Tag t = new Tag();
			t.setName(tags[i]);
			tagParam[i] = t;
		}
		PushManager.getInstance().setTag(this, tagParam);
		// Started on every create; the exit branch of onKeyDown stops it unless the "isOpenGps"
		// preference is "true".
		Intent intent = new Intent(this, MyService.class);
		startService(intent);
		SharedPreferences preferences = getSharedPreferences("first", Context.MODE_PRIVATE);
		isFirst = preferences.getBoolean("isfrist", true);
		if (isFirst == true) {
			createDeskShortCut();
		}
		SharedPreferences sharedPrefrence = getSharedPreferences(FILENAME,
				Context.MODE_PRIVATE);
		// Writes "main" into the "filename" preferences to mark that the main screen has started.
		Editor editors = sharedPrefrence.edit();
		editors.putString("main", "main");
		editors.commit();
		apps_id = getResources().getString(R.string.appsid);
		image = (ImageView) findViewById(R.id.iv);
		releativeviewpager = (RelativeLayout) findViewById(R.id.releativeviewpager);
		
		ivprogresscloud = (ProgressBar) findViewById(R.id.ivprogresscloud);
		intent = new Intent();

		initeViews();

		// getSet builds the menu adapter from mData and binds the static views that getMap and the
		// handler use, so this load and that call must come first.
		mData = getXmlInfo(R.xml.topmenu);
		getSet();
		upgraderemindinfos = "您的软件低于最新版本，请及时升级";
		mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
		// Points sharedPrefrences at "headbar" for getMap and getcache; getfullscreen later points
		// it at "filename", so getcache has to run before getfullscreen.
		sharedPrefrences = getSharedPreferences(FILENAMES,
				Context.MODE_PRIVATE);
		getMap();
		getcache();
		getCurrentVersion();
		// A push launch with "notice" opens the URL in the "weburl" extra and one with "notices"
		// opens the first category; both drop the splash at once. A normal launch shows the
		// splash, checks the version when online and opens the first category as page "0".
		if (getIntent().hasExtra("notice")) {
			isviewpager = true;
			releativeviewpager.setVisibility(View.GONE);
			((Activity) context).getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
			jumpToPage("webview", "webview", getIntent().getStringExtra(
					"weburl"));
		} else if (getIntent().hasExtra("notices")) {
			isviewpager = true;
			releativeviewpager.setVisibility(View.GONE);
			((Activity) context).getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
			jumpToPage("mewcloud", infosorts.get(0).getName(), infosorts.get(0)
					.getWeburl());
		} else {
			getfullscreen();
			if (NetUtil.isNetworkConnected(this)) {
				titleversion = null;
				new GetVersionTask().execute();

			}

			jumpToPage("0", infosorts.get(0).getName(), infosorts.get(0)
					.getWeburl());
		}
		// Tapping the overlay that covers the shifted content closes the menu.
		layout_middle_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isrightlist = false;
				isMenuVisible = true;
				layout_middle_top.setVisibility(View.GONE);
				new AsynMoveBack().execute(-SPEED);
				layout_right.setVisibility(View.GONE);
			}
		});
	}

	public void getfullscreen() {
		// Splash seconds come from "times" in the "filename" preferences: "6" gives 6000 ms and an
		// empty value gives 4000 ms; a non-numeric value makes parseInt throw.
		sharedPrefrences = getSharedPreferences(FILENAME,
				Context.MODE_PRIVATE);
		times = sharedPrefrences.getString("times", "");

		if (times == null || times.length() == 0) {
			times = "4";
		}
		delaytime = Integer.parseInt(times) * 1000;
		String packageName = this.getPackageName();
		// Splash images are looked for in <external storage>/<package name>/wta, and the folder is
		// created when it is absent.
		filePath = Environment.getExternalStorageDirectory() + "/" + packageName
				+ "/" + "wta";
		File file_dir = new File(filePath);
		if (!file_dir.exists()) {
			file_dir.mkdirs();
		}
		files = file_dir.listFiles();
		String FrontSliderState = getResources().getString(
				R.string.FrontSliderState);
		// On a first launch with FrontSliderState "1" nothing happens here, because onResume
		// dismisses the overlay. Otherwise, if the first entry from listFiles is an image it is
		// shown and a timer ends the splash after delaytime; with no files or a non-image file the
		// overlay gets the hyu_tp drawable and isviewpager is set at once.
		if (isFirst == false || !FrontSliderState.equalsIgnoreCase("1")) {
			if (files != null && files.length != 0) {
				ivprogresscloud.setVisibility(View.GONE);
				isviewpager = false;
				img_sd_path = files[0].getAbsolutePath();
				if (Utils.IsImage(img_sd_path)) {
					((Activity) context).getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
					Bitmap bitmap = BitmapFactory.decodeFile(img_sd_path);
					image.setImageBitmap(bitmap);
					myTimer = new Timer();
					// The timer task runs off the UI thread, so it ends the splash through
					// getreleativeviewpager, which posts message 20.
					myTimerTask = new TimerTask() {
						public void run() {
							isviewpager = true;

							getreleativeviewpager(true);
						}
					};
					myTimer.schedule(myTimerTask, delaytime);

				} else {
					isviewpager = true;
					releativeviewpager.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.hyu_tp));
				}
			} else {
				isviewpager = true;
				releativeviewpager.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.hyu_tp));
			}
		}
	}

	@Override
	protected void onResume() {
		// isFirst is read and then stored as false, so only the first resume after install sees
		// true; with FrontSliderState "1" that resume ends the splash and opens
		// TopicProductActivity.
		super.onResume();
		SharedPreferences preferences = getSharedPreferences("first", Context.MODE_PRIVATE);
		isFirst = preferences.getBoolean("isfrist", true);
		Editor editor = preferences.edit();
		editor.putBoolean("isfrist", false);
		editor.commit();
		String FrontSliderState = getResources().getString(
				R.string.FrontSliderState);
		if (isFirst == true && FrontSliderState.equalsIgnoreCase("1")) {
			getreleativeviewpager(true);

			intent = new Intent();
			intent.setClass(ZitianNewsActivity.this, TopicProductActivity.class);
			ZitianNewsActivity.this.startActivity(intent);
		}
	}

	/**
	 * Posts message 20 when flag is true; false does nothing.
	 */
	public static void getreleativeviewpager(boolean flag) {
		if (flag) {
			mHandler.sendEmptyMessage(20);
		}
	}

	/**
	 * 创建桌面图标的方法
	 * 
	 */
	public void createDeskShortCut() {
		// 创建快捷方式的Intent
		Intent shortcutIntent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// 不允许重复创建
		shortcutIntent.putExtra("duplicate", false);
		// 需要现实的名称
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				getString(R.string.appname));
		// 快捷图片
		Parcelable icon = Intent.ShortcutIconResource.fromContext(
				getApplicationContext(), R.drawable.zitian);
		shortcutIntent
				.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

		// 点击快捷图片，启动的页面
		Intent launchIntent = new Intent(getApplicationContext(),
				ZitianNewsActivity.class);
		launchIntent.setAction(Intent.ACTION_MAIN);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
		// onCreate calls this only while isFirst is true; the launch intent targets this activity
		// with the MAIN action and LAUNCHER category.
		this.sendBroadcast(shortcutIntent);
	}

	// 得到back的显示隐藏
	public static void getbackimage(boolean flag) {
		if (flag) {
			mHandler.sendEmptyMessage(11);
		} else {
			mHandler.sendEmptyMessage(10);
		}
	}

	// 得到closetextView的显示隐藏
	public static void getclosetextview(boolean flag) {
		if (flag) {
			mHandler.sendEmptyMessage(13);
		} else {
			mHandler.sendEmptyMessage(12);
		}
	}

	// 设置title的值
	public static void setmaintitle(String text) {
		maintitletext = text;
		mHandler.sendEmptyMessage(16);
	}

	// 设置关闭的title取值
	public static void closetext(String text) {
		closetexttitle = text;
		mHandler.sendEmptyMessage(17);
	}

	// 得到TITLE的显示隐藏
	public static void getmaintitle(boolean flag) {
		if (flag) {
			mHandler.sendEmptyMessage(14);
		} else {
			mHandler.sendEmptyMessage(15);
		}
	}

	/**
	 * Only shows (18) or hides (19) the menu panel; it does not slide the content.
	 */
	public static void getlayoutright(boolean flag) {
		if (flag) {
			mHandler.sendEmptyMessage(18);
		} else {
			mHandler.sendEmptyMessage(19);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The menu width differs between orientations, so an open menu is closed first; clearing
		// hasMeasured makes the next draw recompute the widths. In landscape, isontouch follows
		// AboutActivity.island, and true blocks edge-swipe opening.
		super.onConfigurationChanged(newConfig);
		if (layout_right.isShown()) {
			isrightlist = false;
			isMenuVisible = true;
			layout_middle_top.setVisibility(View.GONE);
			new AsynMoveBack().execute(-SPEED);
			layout_right.setVisibility(View.GONE);
		}
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			islandscape = true;
			if (AboutActivity.island) {
				isontouch = true;
			} else {
				isontouch = false;
			}
			hasMeasured = false;
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			islandscape = false;
			isontouch = false;
			hasMeasured = false;
		}
	}

	public void getcache() {
		// Decides whether the cached content has expired: the elapsed time since the "time" stamp
		// in "headbar" is compared with CashTimes in the unit CashTimeUnits ("d", "h", anything
		// else meaning minutes). When it has expired, the stamp is renewed to now.
		try {
			Date curDate = new Date(System.currentTimeMillis());
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String time = f.format(curDate);
			
			CashTimes = sharedPrefrences.getString("CashTimes", "");
			CashTimeUnits = sharedPrefrences.getString("CashTimeUnits", "");

			times = sharedPrefrences.getString("time", "");
			if (!times.equalsIgnoreCase("")) {
				if (CashTimes.equalsIgnoreCase("")) {
					CashTimes = "15";
					CashTimeUnits = "m";
				}
				Date begin = f.parse(times);
				Date end = f.parse(time);
				long millis = end.getTime() - begin.getTime();

				float cachetime = Float.parseFloat(CashTimes);
				// day holds whole days and hour the hours left over. The "h" test adds day*24
				// back, giving total hours; the minute expression cancels the same way to total
				// minutes. Example: stamp 10:00:00, now 10:20:00, period 15 m gives millis
				// 1,200,000, min 20, 20 > 15, so the cache has expired.
				long day = millis / (24 * 60 * 60 * 1000);
				long hour = (millis / (60 * 60 * 1000) - day * 24);
				if (CashTimeUnits.equalsIgnoreCase("d")) {
					if (day > cachetime) {
						isgetcache = true;
						Editor editor = getSharedPreferences(FILENAMES,
								Context.MODE_PRIVATE).edit();
						editor.putString("time", time);
						editor.commit();
					} else {
						isgetcache = false;
					}

				} else if (CashTimeUnits.equalsIgnoreCase("h")) {
					if ((millis / (60 * 60 * 1000) - day * 24) + day * 24 > cachetime) {
						isgetcache = true;
						Editor editor = getSharedPreferences(FILENAMES,
								Context.MODE_PRIVATE).edit();
						editor.putString("time", time);
						editor.commit();
					} else {
						isgetcache = false;
					}
				} else {

					long min = ((millis / (60 * 1000) - day * 24 * 60 - hour
							* 60 + hour * 60 + day * 24 * 60));
					if (min > cachetime) {
						isgetcache = true;
						Editor editor = getSharedPreferences(FILENAMES,
								Context.MODE_PRIVATE).edit();
						editor.putString("time", time);
						editor.commit();

					} else {
						isgetcache = false;
					}
				}
			} else {
				// No stamp stored yet: treated as expired and now is stored.
				isgetcache = true;
				Editor editor = getSharedPreferences(FILENAMES, Context.MODE_PRIVATE)
						.edit();
				editor.putString("time", time);
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getMap() {
		// Restores badge counts at startup directly on the UI thread, using the same index shift
		// as getqipao. Example: "index" "1,5" and "countes" "3,0" with 7 categories put "3" on
		// slot 1 and "0" on slot 6, with slot 6 hidden. The two lists are expected to be aligned;
		// each pair also goes to Detail.setCache, even when its index is not below the category
		// count.
		sharedPrefrences = getSharedPreferences(FILENAMES, Context.MODE_PRIVATE);
		String index = sharedPrefrences.getString("index", "");
		String count = sharedPrefrences.getString("countes", "");
		if (index.length() > 0) {
			String indexes[] = index.split(",");
			String countes[] = count.split(",");
			for (int i = 0; i < indexes.length; i++) {
				getMap(indexes[i], countes[i]);
				int num = Integer.parseInt(indexes[i]);
				counts = countes[i];
				if (num < infosorts.size()) {
					if (infosorts.size() > 5) {
						if (num > 3) {
							textviews.get(num + 1).setText(counts);
							if (counts.length() > 0
									&& !counts.equalsIgnoreCase("0")) {
								releatives.get(num + 1).setVisibility(
										View.VISIBLE);
							} else {
								releatives.get(num + 1).setVisibility(
										View.INVISIBLE);
							}
						} else {
							textviews.get(num).setText(counts);
							if (counts.length() > 0
									&& !counts.equalsIgnoreCase("0")) {
								releatives.get(num).setVisibility(View.VISIBLE);
							} else {
								releatives.get(num).setVisibility(View.GONE);
							}
						}
					} else {
						textviews.get(num).setText(counts);
						if (counts.length() > 0
								&& !counts.equalsIgnoreCase("0")) {
							releatives.get(num).setVisibility(View.VISIBLE);
						} else {
							releatives.get(num).setVisibility(View.GONE);
						}
					}
				}
			}
		}
	}

	public void getMap(String index, String count) {

		// Wraps one index and count pair in a new map for Detail.setCache.
		HashMap<String, String> cacheMap = new HashMap<String, String>();
		cacheMap.put("index", index);
		cacheMap.put("count", count);
		Detail.setCache(cacheMap);
	}

	public void getSet() {
		// Binds the static views that the handler and the static helpers use; until this runs, any
		// message would touch unbound fields.
		layout_top = (RelativeLayout) findViewById(R.id.layout_top);
		layout_bottom = (RelativeLayout) findViewById(R.id.layout_bottom);
		back_image = (RelativeLayout) findViewById(R.id.image);
		back_image.setOnClickListener(this);
		closetextview = (RelativeLayout) findViewById(R.id.closetextview);
		closetextview.setOnClickListener(this);

		layout_middle = (RelativeLayout) findViewById(R.id.layout_middle);
		layout_middle_top = (RelativeLayout) findViewById(R.id.layout_middle_top);
		layout_right = (LinearLayout) findViewById(R.id.layout_right);
		right_listview = (ListView) findViewById(R.id.right_listview);
		releativeivset = (RelativeLayout) findViewById(R.id.releativeivset);
		iv_title = (ImageView) findViewById(R.id.iv_title);
		textcolse = (TextView) findViewById(R.id.textcolse);

		if (infosorts.size() > 1) {
			layout_bottom.setVisibility(View.VISIBLE);
		} else {
			layout_bottom.setVisibility(View.GONE);
		}
		// A value of "0" in either string resource hides the settings button or the title bar; any
		// other value shows it.
		if (getResources().getString(R.string.RightMenuIsShow)
				.equalsIgnoreCase("0")) {
			releativeivset.setVisibility(View.INVISIBLE);
		} else {
			releativeivset.setVisibility(View.VISIBLE);
		}
		if (getResources().getString(R.string.TitleBarIsShow)
				.equalsIgnoreCase("0")) {
			layout_top.setVisibility(View.GONE);
		} else {
			layout_top.setVisibility(View.VISIBLE);
		}
		maintitle = (TextView) findViewById(R.id.maintitle);
		releativetitle = (RelativeLayout) findViewById(R.id.releativetitle);

		getMAX_WIDTH();

		MyAdapter adapter = new MyAdapter(this, mData);
		right_listview.setAdapter(adapter);

		layout_top.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returns false, so the touch still reaches the title bar; lastClickTime is
				// updated on every ACTION_DOWN.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if (event.getPointerCount() == 1) {
						if (event.getEventTime() - lastClickTime < 300) { // 双击标题栏回到页面顶部
							AboutActivity.webView.scrollTo(0, 0);
						}
					}
					lastClickTime = event.getEventTime();
					break;
				default:
					break;
				}
				return false;
			}
		});

		releativeivset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cache size is fetched ahead of time so the clear dialog has a value to show.
				if (cachesize == 0) {
					try {
						queryPackageSize(packageName);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_middle
						.getLayoutParams();
				layout_right.setVisibility(View.VISIBLE);
				// leftMargin >= 0 means the content is in place: attach the item listener and
				// slide left in -SPEED steps. Otherwise detach it and slide back with +SPEED,
				// which AsynMove caps at 0.
				if (layoutParams.leftMargin >= 0) {
					right_listview.setOnItemClickListener(listener);
					new AsynMove().execute(-SPEED);
				} else {
					right_listview.setOnItemClickListener(null);
					new AsynMove().execute(SPEED);
				}
			}
		});
	}


	/**
	 * getTop shows the title bar and hides the tab bar (6); getBottom hides the title bar and
	 * shows the tab bar only for more than one category (7).
	 */
	public static void getTop() {
		mHandler.sendEmptyMessage(6);
	}

	public static void getBottom() {
		mHandler.sendEmptyMessage(7);
	}

	public static void getTopvisible(boolean IsVisiable) {

		if (!IsVisiable) {
			mHandler.sendEmptyMessage(0);
		} else {
			mHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Only "0" hides the settings button; any other string, including "", shows it.
	 */
	public static void getimageset(String IsMoreVisiable) {
		if (IsMoreVisiable.equalsIgnoreCase("0")) {
			mHandler.sendEmptyMessage(4);
		} else {
			mHandler.sendEmptyMessage(5);
		}
	}

	public static void getBottomvisible(String IsVisiable) {
		if (IsVisiable.equalsIgnoreCase("0")) {
			mHandler.sendEmptyMessage(2);
		} else {
			mHandler.sendEmptyMessage(3);
		}
	}

	public void showDialog(Context context, int id) {
		// Only id 1 is handled. On confirm, cachesize is reset to 0 when clearsize returns true,
		// so the next time the menu opens the size is queried again.
		switch (id) {
		case 1:
			AlertDialog.Builder build = new AlertDialog.Builder(context);
			build.setMessage("您确定清除 (" + formatFileSize(cachesize) + ")缓存");
			build.setCancelable(false);
			build.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (clearsize(ZitianNewsActivity.this, packageName)) {
								cachesize = 0;
							}
							dialog.dismiss();
						}
					});
			build.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			build.show();
			break;
		}
	}

	private static long getEnvironmentSize() {

		// Returns the total size of the data partition in bytes; blockSize is a long, so the
		// product is computed in long. Example: 1,000,000 blocks of 4096 bytes give 4,096,000,000.
		File dataDir = Environment.getDataDirectory();

		String path = dataDir.getPath();

		StatFs statFs = new StatFs(path);

		long blockSize = statFs.getBlockSize();

		long totalSize = statFs.getBlockCount() * blockSize;

		return totalSize;

	}

	public static boolean clearsize(Context context, String packagename) {

		// freeStorageAndNotify is looked up by name at run time and asked to free up to the
		// partition size minus one byte. The method returns true as soon as the call returns; the
		// observer body is empty, so the outcome is not checked, and any exception leads to false.
		PackageManager pm = context.getPackageManager();

		try {

			Method freeStorageMethod = pm.getClass().getMethod(

			"freeStorageAndNotify", long.class, IPackageDataObserver.class);
			long freeSize = getEnvironmentSize() - 1;

			freeStorageMethod.invoke(pm, freeSize,
					new IPackageDataObserver.Stub() {

						public void onRemoveCompleted(String packageName,
								boolean succeeded) throws RemoteException {

						}

					});
			return true;
		} catch (Exception e) {

			e.printStackTrace();

		}
		return false;
	}

	/**
	 * The system calls this back after getPackageSizeInfo, and the callback arrives after
	 * queryPackageSize has returned; it stores only the cache part of the package size.
	 */
	public class PkgSizeObserver extends IPackageStatsObserver.Stub {
		/***
		 * 回调函数，
		 * 
		 * @param pStats
		 *            ,返回包的大小信息
		 * @param succeeded
		 *            ,代表回调成功
		 */
		@Override
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
				throws RemoteException {

			cachesize = pStats.cacheSize;

		}
	}

	/***
	 * 查询包的大小信息
	 * 
	 * @param pkgName
	 *            代表包名
	 */
	public void queryPackageSize(String pkgName) throws Exception {

		// getPackageSizeInfo(String, IPackageStatsObserver) is looked up by name at run time; any
		// exception from the lookup or the call is printed and swallowed here.
		if (pkgName != null) {

			// getPackageSizeInfo是PackageManager中的一个mAPI,需要系统进行回调

			PackageManager pm = getPackageManager();
			try {
				Method getPackageSizeInfo = pm.getClass().getMethod(
						"getPackageSizeInfo", String.class,
						IPackageStatsObserver.class);
				getPackageSizeInfo.invoke(pm, pkgName, new PkgSizeObserver());
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

	/**
	 * 系统函数，字符串转换 long -String (kb)
	 */
	private String formatFileSize(long size) {
		return Formatter.formatFileSize(this, size);
	}

	public void getMAX_WIDTH() {
		// Registers a pre-draw listener that sizes the panels once per hasMeasured reset and
		// returns true so drawing goes on. The content gets the full screen width, and the menu
		// gets that width minus 150 dp, halved in landscape. Example: density 2.0 gives 300 px; a
		// width of 1080 gives MAX_WIDTH 780, so the menu is 780 px in portrait and 390 px in
		// landscape.
		ViewTreeObserver viewTreeObserver = layout_middle.getViewTreeObserver();

		viewTreeObserver
				.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						if (!hasMeasured) {
							final float SCALE = getResources()
									.getDisplayMetrics().density;
							int value = 150;// 中间布局在菜单展开后保留的宽度（dp）
							int valuePixels = (int) (value * SCALE + 0.5f);

							window_width = getWindowManager().getDefaultDisplay()
									.getWidth();//手机的宽度
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_middle
									.getLayoutParams();
							layoutParams.width = window_width;//设定手机宽度再把布局设定为手机宽度。
							layout_middle.setLayoutParams(layoutParams);
							MAX_WIDTH = window_width - valuePixels;
							int rightmargin;
							if (islandscape == false) {
								rightmargin = MAX_WIDTH;
							} else {
								rightmargin = MAX_WIDTH / 2;
							}
							ViewGroup.LayoutParams rightLayoutParams = layout_right.getLayoutParams();
							layoutParams.width = window_width;
							// A negative right margin of the menu's width lets layout_middle keep
							// the full screen width while the panel next to it is sized.
							layoutParams.rightMargin = -rightmargin;
							layout_middle.setLayoutParams(layoutParams);
							rightLayoutParams.width = rightmargin; 
							layout_right.setLayoutParams(rightLayoutParams);
							hasMeasured = true;
						}
						return true;
					}

				});
	}

	public void getqipaos(String index, String count) {
		// Both arguments are comma-separated lists in the same order; indices not below the
		// category count are skipped. Example: "2,8" with "5,1" and 6 categories updates only
		// index 2.
		String indexes[] = index.split(",");
		String countes[] = count.split(",");
		for (int i = 0; i < indexes.length; i++) {
			int num = Integer.parseInt(indexes[i]);
			if (num < infosorts.size())
				getqipao(indexes[i], countes[i]);
		}
	}

	@SuppressWarnings("static-access")
	public static void getqipao(String i, String count) {
		num = Integer.parseInt(i);
		counts = count;
		if (infosorts.size() > 5) {
			if (num > 3) {
				mHandler.sendMessage(mHandler.obtainMessage(8, num, 0, counts));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(9, num, 0, counts));
			}
		} else {
			mHandler.sendMessage(mHandler.obtainMessage(9, num, 0, counts));
		}
	}

	public void checkVersion(String title) {
		// Compares ToVersion-encoded numbers. Both update buttons open app_update_url with
		// ACTION_VIEW, and a check started from the menu that finds no newer version shows the
		// isnewversion toast.
		if (local_version < low_version) {
			new AlertDialog.Builder(ZitianNewsActivity.this).setTitle("软件升级")
					.setMessage(upgraderemindinfos)
					.setPositiveButton("升级", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Uri uri = Uri.parse(app_update_url);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
							dialog.dismiss();
						}
					}).setNegativeButton("下次提醒", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		} else if (local_version < app_version) {
			 AlertDialog.Builder alert = new AlertDialog.Builder(ZitianNewsActivity.this);
		        alert.setTitle("软件升级").setMessage("发现新版本,建议立即更新使用.")
		                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
		                            @Override
		                            public void onClick(DialogInterface dialog, int which) {
		                            	Uri uri = Uri.parse(app_update_url);
		    						    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		    						    startActivity(intent);
		                                dialog.dismiss();
		                            }
		                        }
		                );
		        alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		                dialog.dismiss();
		            }
		        });
		        alert.create().show();
		}else if(titleversion!=null){
			Toast.makeText(ZitianNewsActivity.this, R.string.isnewversion, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && !isonkeydown) {
			// The back key is handled in order of precedence: open menu, then the overflow tab
			// panel, then web history, then the home tab's double-press exit, and otherwise a
			// return to the first tab.
			sharedPrefrence = ZitianNewsActivity.this.getSharedPreferences(
					FILENAME, Context.MODE_PRIVATE);
			sharedPrefrences = getSharedPreferences(FILENAMES,
					Context.MODE_PRIVATE);
			String isOpenGps = sharedPrefrence.getString("isOpenGps", "");
			String cookie = sharedPrefrences.getString("cookie", "");
			String ButtonBarIsShow = sharedPrefrences.getString(
					"BackKeyUseTypes", "");
			// An unset "BackKeyUseTypes" counts as "0" and an unset "cookie" as "0".
			if (ButtonBarIsShow.length() == 0) {
				ButtonBarIsShow = "0";
			}
			if (cookie.length() == 0) {
				cookie = "0";
			}
			if (layout_right.isShown()) {
				isrightlist = false;
				isMenuVisible = true;
				layout_middle_top.setVisibility(View.GONE);
				new AsynMoveBack().execute(-SPEED);
				layout_right.setVisibility(View.GONE);
			} else if (releative.isShown()) {
				releative.setVisibility(View.GONE);
				poses = 0;
			} else {
				String name = getLocalActivityManager().getCurrentId();
				// A null current id means no page is hosted, so the activity just finishes.
				if (name == null) {
					finish();
				} else if (AboutActivity.webView != null
						&& AboutActivity.webView.canGoBack() && !isgoback) {
						// With "0", the web view steps back through its own history; otherwise
						// isgoback is raised and AboutActivity.getpath takes over, and the raised
						// flag skips this branch on later presses.
						if (ButtonBarIsShow.equalsIgnoreCase("0")) {
							AboutActivity.webView.goBack();
						} else {
							isgoback = true;
							AboutActivity.getpath();
						}
				} else if (name.equalsIgnoreCase(infosorts.get(0).getName()
						+ "0")) {
					// First press: a toast plus a two-second timer that clears isExit; a second
					// press within those two seconds takes the exit branch.
					if (!isExit) {
						isExit = true;
						Toast.makeText(ZitianNewsActivity.this, "再按一次返回键退出程序！",
								Toast.LENGTH_SHORT).show();
						Log.i("zitian1", "zitian1");
						if (!hasTask) {
							hasTask = true;
							// 一个 TimerTask 只能排定一次，每次按键排定一个新的任务来执行 task
							tExit.schedule(new TimerTask() {
								@Override
								public void run() {
									task.run();
								}
							}, 2000);
							Log.i("zitian2", "zitian2");
						}
					} else {
						// Before the process is killed, MyService is stopped unless GPS is on,
						// session cookies are removed when "cookie" is "1", and the server-driven
						// "headbar" values are blanked.
						if (!isOpenGps.equalsIgnoreCase("true")) {
							Intent intent = new Intent(
									ZitianNewsActivity.this, MyService.class);
							stopService(intent);
						}
						if (cookie.equalsIgnoreCase("1")) {
							CookieSyncManager.createInstance(ZitianNewsActivity.this);
							CookieSyncManager.getInstance().startSync();
							CookieManager.getInstance().removeSessionCookie();
						}

						Editor editor = getSharedPreferences(FILENAMES,
								Context.MODE_PRIVATE).edit();
						editor.putString("HeadBars", "");
						editor.putString("BackKeyUseTypes", "");
						editor.putString("ShowCloseButton", "");
						editor.putString("otherparam", "");
						editor.putString("cookie", "");
						editor.putString("backgroundcolors", "");
						editor.commit();
						SysApplication.getInstance().exit();
						android.os.Process
								.killProcess(android.os.Process.myPid());
						finish();
					}

				} else {
					// On any other tab, back returns to the first category and checks its radio
					// button.
					radiogroup.check(R.id.radio_first);
					jumpToPage("0", infosorts.get(0).getName(), infosorts.get(
							0).getWeburl());
				}

			}
		}
		// Returns false in every branch.
		return false;

	}

	@Override
	public void onClick(View v) {
		// Radio ids map to category indices 0–9. radio_more either toggles the overflow panel
		// (more than five categories) or opens category 4, and every overflow entry closes the
		// panel and resets poses.
		switch (v.getId()) {
		case R.id.radio_first:
			jumpToPage("0", infosorts.get(0).getName(), infosorts.get(0)
					.getWeburl());
			break;
		case R.id.radio_news:
			jumpToPage("1", infosorts.get(1).getName(), infosorts.get(1)
					.getWeburl());
			break;
		case R.id.radio_produce:
			jumpToPage("2", infosorts.get(2).getName(), infosorts.get(2)
					.getWeburl());
			break;
		case R.id.radio_about:
			jumpToPage("3", infosorts.get(3).getName(), infosorts.get(3)
					.getWeburl());
			break;
		case R.id.radio_more:
			if (infosorts.size() > 5) {
				// The parity of poses toggles the panel: 0 to 1 shows it, 1 to 2 hides it; other
				// routes reset it to 0, so the next press shows it.
				poses++;
				if (poses % 2 == 0) {
					releative.setVisibility(View.GONE);
				} else {
					releative.setVisibility(View.VISIBLE);
				}
			} else {
				jumpToPage("4", infosorts.get(4).getName(), infosorts.get(4)
						.getWeburl());
			}
			break;
		case R.id.radio_five:
			releative.setVisibility(View.GONE);
			poses = 0;
			jumpToPage("4", infosorts.get(4).getName(), infosorts.get(4)
					.getWeburl());
			break;
		case R.id.radio_six:
			releative.setVisibility(View.GONE);
			poses = 0;
			jumpToPage("5", infosorts.get(5).getName(), infosorts.get(5)
					.getWeburl());
			break;
		case R.id.radio_seven:
			releative.setVisibility(View.GONE);
			poses = 0;
			jumpToPage("6", infosorts.get(6).getName(), infosorts.get(6)
					.getWeburl());
			break;
		case R.id.radio_eight:
			releative.setVisibility(View.GONE);
			poses = 0;
			jumpToPage("7", infosorts.get(7).getName(), infosorts.get(7)
					.getWeburl());
			break;
		case R.id.radio_nine:
			releative.setVisibility(View.GONE);
			poses = 0;
			jumpToPage("8", infosorts.get(8).getName(), infosorts.get(8)
					.getWeburl());
			break;
		case R.id.radio_ten:
			releative.setVisibility(View.GONE);
			poses = 0;
			jumpToPage("9", infosorts.get(9).getName(), infosorts.get(9)
					.getWeburl());
			break;
		// The on-screen back button closes the menu or the panel first and otherwise steps back in
		// web history, without the exit or tab logic of onKeyDown.
		case R.id.image:
			if (layout_right.isShown()) {
				isrightlist = false;
				isMenuVisible = true;
				layout_middle_top.setVisibility(View.GONE);
				new AsynMoveBack().execute(-SPEED);
				layout_right.setVisibility(View.GONE);
			} else if (releative.isShown()) {
				releative.setVisibility(View.GONE);
				poses = 0;
			} else {
				if (AboutActivity.webView != null
						&& AboutActivity.webView.canGoBack()) {
						AboutActivity.webView.goBack();
				}

			}
			break;
		case R.id.closetextview:
			isgoback = true;
			AboutActivity.getpath();
			break;
		case R.id.releative:
			releative.setVisibility(View.GONE);
			poses = 0;
			break;
		}
	}

	public void showshare() {
		// 分享功能代码模块
		String info = AboutActivity.webView.getUrl();
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		String title;
		if (AboutActivity.myPageTitle == null) {
			title = "";
		} else {
			title = AboutActivity.myPageTitle;
		}
		if (title == null || title.equalsIgnoreCase("")) {
			title = getResources().getString(R.string.appname);
		}
		shareIntent.putExtra(Intent.EXTRA_TEXT, title + "\r\n" + info);
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(shareIntent, getResources()
				.getString(R.string.appname)));
	}

	// 分享功能
	private void showShare(boolean silent, String platform) {
		
		// The image path comes from the ShowShare helper. With no page title the text is "<app
		// name>---<url>"; otherwise it is the title, "---", the app name and the URL run together.
		// A null platform leaves the choice of target to the user.
		ShowShare share = new ShowShare(ZitianNewsActivity.this);
		String imagePath = share.initImagePath(ZitianNewsActivity.this);
		String info = AboutActivity.webView.getUrl();
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		String title = AboutActivity.myPageTitle;
		if (title == null || title.equalsIgnoreCase("")) {
			title = getResources().getString(R.string.appname);
			oks.setText(title + "---" + info);
		} else {
			oks.setText(title + "---" + getString(R.string.appname) + info);
		}
		oks.setTitle(title);
		oks.setImagePath(imagePath);
		oks.setTitleUrl(info);

		// 设置分享内容的网站地址
		oks.setUrl(info);
		oks.setComment(getString(R.string.share));
		oks.setSite(getString(R.string.appname));
		oks.setSiteUrl("http://www.appmaker.example");
		oks.setVenueName("appmaker.example");
		oks.setVenueDescription("www.appmaker.example");
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.show(this);
	}

	// 检测更新的版本号Vesion
	static double ToVersion(String version) {
		// Encodes a dotted version as one number with three decimal digits per segment, padded to
		// three segments. Example: "1.10.0" gives (1×1000+10)×1000 = 1,010,000, "1.9.0" gives
		// 1,009,000 and "2.0" gives 2,000,000. A non-numeric segment throws NumberFormatException,
		// which both callers catch.
		double sversion = 0;
		String[] array = version.split("\\.");
		int[] intarray = new int[array.length];
		for (int i = 0; i < array.length; i++) {
			intarray[i] = Integer.parseInt(array[i]); // 用位数组接收划分的版本号值。
			sversion = sversion * 1000 + intarray[i]; // 每段占三位，1.10.0 高于 1.9.0
		}
		for (int i = array.length; i < 3; i++) {
			sversion = sversion * 1000; // 不足三段的补 0，2.0 与 2.0.0 相同
		}
		return sversion; // 最后返回新的版本号
	}

	// 获得当前客户端的版本号

	public void getCurrentVersion() {
		// Also sets packageName, which the cache-size query and clearing use; on failure both
		// values keep their previous values.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			local_version_name = info.versionName; // 当前程序的版本名称
			local_version = ToVersion(local_version_name); // 取到本地版本号，转换为整形数。
			packageName = info.packageName;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	// 检测滑屏的触控
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// Runs before any child view and records the gesture on DOWN; all decisions happen on UP.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			xDown = event.getRawX();
			ydown = event.getRawY();
			mEvents = 0;
			break;
		case MotionEvent.ACTION_UP:
			xUp = event.getRawX();
			// 从屏幕右边缘向左滑动时打开右侧菜单
			if (layoutrightshown() && (window_width - xDown) < 50) {
				 if ((Math.abs(xUp - xDown) > 50)
						&& (Math.abs((int) event.getRawY() - ydown) < 100)
						&& isontouch == false) {
					issliding = true;
				}
			}
			// A rightward gesture that starts left of the menu area closes an open menu. Example:
			// MAX_WIDTH 780, down at x 200 gives 1080 − 200 = 880 > 780, so isMenuVisible is
			// cleared and the layoutmiddleshown test below closes the menu.
			if ((window_width - xDown > MAX_WIDTH 
					&& islandscape == false || window_width - xDown > MAX_WIDTH / 2 && islandscape == true) && xUp - xDown > 0) {
				if (layout_right.isShown()) {
					isrightlist = false;
					layout_middle_top.setVisibility(View.GONE);
					isMenuVisible = false;
				}
			}
			// The menu opens only when the content is still in place (leftMargin >= 0), so a
			// repeated swipe does not slide it twice.
			if (issliding) {
				if (cachesize == 0) {
					try {
						queryPackageSize(packageName);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				issliding = false;
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_middle
						.getLayoutParams();
				layout_right.setVisibility(View.VISIBLE);
				if (layoutParams.leftMargin >= 0) {
					right_listview.setOnItemClickListener(listener);
					new AsynMove().execute(-SPEED);
				}
			}
			if (isrightlist) {
				right_listview.setOnItemClickListener(listener);
			}
			if (layoutmiddleshown()) {
				isrightlist = false;
				isMenuVisible = true;
				layout_middle_top.setVisibility(View.GONE);
				new AsynMoveBack().execute(-SPEED);
				layout_right.setVisibility(View.GONE);

			}
			break;

		case MotionEvent.ACTION_POINTER_UP:
			mEvents = -1;
			break;

		default:
			break;
		}
		// Every event is passed on to the views and reported as handled.
		super.dispatchTouchEvent(event);
		return true;
	}

	public static void gettopmenu() {
		// Static entry point that opens the menu from outside: shows the panel through message 18,
		// slides the content, and makes touches on the list raise isrightlist so the item listener
		// is attached on the next ACTION_UP.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_middle
				.getLayoutParams();
		getlayoutright(true);
		new AsynMove().execute(-SPEED);
		right_listview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isrightlist = true;
				return false;
			}
		});
	}

	// 自定义手势效果
	public boolean layoutrightshown() {
		// True for a leftward gesture while the menu is closed.
		if (xUp - xDown < 0 && isMenuVisible) {
			return true;
		} else {
			return false;
		}
	}

	public boolean layoutmiddleshown() {
		// True only after the rightward-swipe test has cleared isMenuVisible.
		if (isMenuVisible) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myTimer != null) {
			myTimer.cancel(); // 启动图的计时线程随界面结束
		}
	}

	/**
	 * 异步返回移动
	 */
	class AsynMoveBack extends AsyncTask<Integer, Integer, Void> {

		@Override
		protected Void doInBackground(Integer... params) {
			int times;

			if (MAX_WIDTH % Math.abs(params[0]) == 0) {

				times = MAX_WIDTH / Math.abs(params[0]);

			} else {
				times = MAX_WIDTH / Math.abs(params[0]) + 1;
			}
			for (int i = 0; i < times; i++) {
				publishProgress(params[0]);
				try {
					Thread.sleep(sleep_time);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_middle
					.getLayoutParams();
			// Positive steps move the content right up to MAX_WIDTH/2 and show the overlay;
			// negative steps are floored at 0. An open menu has a negative margin, so the first
			// -60 step already returns 0 and the remaining steps leave it there.
			if (values[0] > 0) {
				layoutParams.leftMargin = Math.min(layoutParams.leftMargin
						+ values[0], MAX_WIDTH / 2);
				layout_middle_top.setVisibility(View.VISIBLE);
			} else {
				layoutParams.leftMargin = Math.max(layoutParams.leftMargin
						+ values[0], 0);

			}
			layout_middle.setLayoutParams(layoutParams);
			// The same LayoutParams instance is applied to the overlay, so it tracks the content.
			layout_middle_top.setLayoutParams(layoutParams);
		}
	}

	/**
	 * 异步移动
	 */
	static class AsynMove extends AsyncTask<Integer, Integer, Void> {

		@Override
		protected Void doInBackground(Integer... params) {
			int times;

			if (MAX_WIDTH % Math.abs(params[0]) == 0) {

				times = MAX_WIDTH / Math.abs(params[0]);

			} else {
				times = MAX_WIDTH / Math.abs(params[0]) + 1;
			}
			for (int i = 0; i < times; i++) {
				publishProgress(params[0]);
				try {
					Thread.sleep(sleep_time);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			int leftmargin;
			if (islandscape == false) {
				leftmargin = -MAX_WIDTH;
			} else {
				leftmargin = -MAX_WIDTH / 2;
			}
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_middle
					.getLayoutParams();
			if (values[0] > 0) {
				layoutParams.leftMargin = Math.min(layoutParams.leftMargin
						+ values[0], 0);
			} else {
				layoutParams.leftMargin = Math.max(layoutParams.leftMargin
						+ values[0], leftmargin);
				layout_middle_top.setVisibility(View.VISIBLE);

			}
			layout_middle.setLayoutParams(layoutParams);
			layout_middle_top.setLayoutParams(layoutParams);
		}
	}

	class GetVersionTask extends AsyncTask<Integer, Integer, String> {
		/**
		 * Fetches the app record for apps_id, parsed as an integer, in the background;
		 * onPostExecute applies it on the UI thread and then either blocks the app or runs
		 * checkVersion.
		 */
		private String jsonData;
		private JSONObject jsonObject;

		@Override
		protected String doInBackground(Integer... params) {
			isversion = true;
			jsonData = HttpDataUtils
					.getJsonData("http://pack.appmaker.example:8181/Default.aspx?type=app&id="
							+ Integer.parseInt(apps_id));
			return jsonData;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				jsonData = result;
				if (jsonData != null) {
					jsonObject = new JSONObject(jsonData);
					JSONArray jsonArray = new JSONArray(jsonObject
							.getString("Table"));
					// Only the first row of the "Table" array is used.
					JSONObject json_data = (JSONObject) jsonArray.get(0);
					app_version = ToVersion(json_data.getString("version"));
					// Both versions are read from the same "version" field, so a newer server
					// version is handled by the first branch of checkVersion, the one that uses
					// upgraderemindinfos.
					low_version = ToVersion(json_data.getString("version"));
					if (json_data.getString("UpgradeRemindInfo") != null
							&& json_data.getString("UpgradeRemindInfo")
									.length() != 0) {
						upgraderemindinfos = json_data
								.getString("UpgradeRemindInfo");
					}
					isTimeOut = json_data.getString("isTimeOut");
					package_id = json_data.getString("package_id");
					appState = json_data.getString("appState");
					id = json_data.getString("id");
					// The update URL is built from the app id instead of being taken from the
					// reply.
					app_update_url = "http://update.appstore.example/DownLoad/" + apps_id
							+ "/apk";
				} else {
					app_version = local_version;
					app_update_url = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				app_version = local_version;
				app_update_url = null;
			}

			// An id of "-1", or an isTimeOut of "1", shows appState in a dialog that cannot be
			// cancelled, and its button ends the app; on a failed fetch these fields keep their
			// earlier values.
			if (id.equalsIgnoreCase("-1")) {
				AlertDialog.Builder build = new AlertDialog.Builder(
						ZitianNewsActivity.this);
				build.setMessage(appState);
				build.setCancelable(false);

				build.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								SysApplication.getInstance().exit();
								finish();
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						});
				build.show();
			} else {

				if (isTimeOut.equalsIgnoreCase("1")) {
					AlertDialog.Builder build = new AlertDialog.Builder(
							ZitianNewsActivity.this);
					build.setMessage(appState);
					build.setCancelable(false);
					build.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									SysApplication.getInstance().exit();
									finish();
									android.os.Process.killProcess(android.os.Process.myPid());
								}
							});
					build.show();
				} else {
					checkVersion(null);
				}
			}
			// Cleared only here, so a later menu tap can start a new check.
			isversion = false;
			super.onPostExecute(result);
		}
	}

}
