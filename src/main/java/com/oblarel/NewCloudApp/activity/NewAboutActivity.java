/*
 * Hosts one web page in a PullableWebView inside a pull-to-refresh layout, with a title bar, a
 * slide-out right menu and overlays for load errors, saving a long-pressed image and choosing a
 * file. onCreate reads the "headbar" preferences and intent extras, configures the WebView and
 * loads the "weburl" extra. From then on the WebViewClient and WebChromeClient callbacks drive a
 * shared page-timeout Timer, the title, the error layers, and per-page header and drag-refresh
 * rules taken from "YDBSet" URL pieces. When getsettings registers it, a JavascriptInterface lets
 * page scripts toggle that UI, share, scan, upload images or get a location; results go back by
 * loading "javascript:" URLs that call a function name the page supplied. Timer, upload and bridge
 * work that runs off the UI thread mostly reaches the views through mHandler, mHandlers or
 * uploadHandler messages.
 */
package com.oblarel.NewCloudApp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.oblarel.NewCloudApp.ansyimage.GetImage;
import com.oblarel.NewCloudApp.ansyimageutil.FileManager;
import com.oblarel.NewCloudApp.ansyimageutil.GifView;
import com.oblarel.NewCloudApp.appbywta.R;
import com.oblarel.NewCloudApp.utility.Detail;
import com.oblarel.NewCloudApp.utility.GetPathFromUri;
import com.oblarel.NewCloudApp.utility.HttpDataUtils;
import com.oblarel.NewCloudApp.utility.InfoSort;
import com.oblarel.NewCloudApp.utility.NetUtil;
import com.oblarel.NewCloudApp.utility.NewMyListener;
import com.oblarel.NewCloudApp.utility.NewPullToRefreshLayout;
import com.oblarel.NewCloudApp.utility.TypegifView;
import com.oblarel.NewCloudApp.utility.UploadUtil;
import com.oblarel.NewCloudApp.voice.SpeechActivity;
import com.zf.myzxing.CaptureActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also acts as UploadUtil's progress listener: toUploadFile registers this activity, and the three
 * callbacks near the end turn upload events into uploadHandler messages, which run on the main
 * thread.
 */
public class NewAboutActivity extends BaseActivity implements UploadUtil.OnUploadProcessListener {
	/**
	 * Static update fields shared by every instance: GetVersionTask fills the version numbers and
	 * download address from the server reply, and menu item type "2" presets the reminder text
	 * before the check starts.
	 */
	public static String upgraderemindinfos;// 更新信息
	public static String app_update_url; // 下载地址
	public static double low_version;
	PullableWebView webView;
	WebSettings settings;
	RelativeLayout image,image_set,layout_top,closetextview;
	private RelativeLayout dialogLayout,cancelBtn,pickPhotoBtn,takePhotoBtn;
	ListView right_listview;
	/**
	 * Page-load watchdog. onPageStarted creates it only while it is null, and the paths that treat
	 * a load as done or abandoned cancel, purge and null it, so at most one timeout is pending for
	 * the current load.
	 */
	private Timer mTimer; 
	GetImage newgetimage;
	Uri resulturi;
	private String picPath;
	private String mypicPath;
	public String packageName; 
	RelativeLayout cancel,save,releative,releativeview,releativecloud,releativeprogress,layout_middle_top;
	ImageView imageView;
	String id;
	private FileOutputStream fos;
	private  long cachesize;
	public static double app_version;
	/**
	 * Message codes for uploadHandler; UPLOAD_INIT_PROCESS has no case of its own there, so it
	 * falls into default and hides back_layout.
	 */
	private static final int UPLOAD_INIT_PROCESS = 4;
	private static final int UPLOAD_IN_PROCESS = 5;
    /**
     * Slide-menu stepping: each step moves layout_middle's left margin by SPEED pixels, and the
     * background thread then sleeps sleep_time ms; with MAX_WIDTH 630 that is 21 steps and about
     * 105 ms of sleeping.
     */
    private static final int sleep_time=5;
    private static final int SPEED = 30;
    public static final String KEY_PHOTO_PATH = "photo_path";
    /**
     * Also an mHandler message code: UploadImage posts it so the picker overlay is shown from the
     * main thread.
     */
    public static final int TO_SELECT_PIC = 6;
    static boolean flag = true;
    String usernames="",userkeys="",usernamevalues="",userkeyvalues="";
    BitmapUtils bitmapUtils;
	BitmapDisplayConfig bigPicDisplayConfig;
	private Animation animShow,animHide;
	private RelativeLayout layout_middle,btn_file;
	RelativeLayout releativeerror,releativeselect;
	LinearLayout layout_right;
	private int mTouchSlop;
	private int window_width;
	private float xDown,xUp;
	/**
	 * Milliseconds the page-load Timer waits before posting MSG_PAGE_TIMEOUT.
	 */
	private long timeout = 20000;
	public boolean issliding;
	boolean isConntentvisible;
	/**
	 * Codes for mHandler: the page-load timeout from the Timer, and the failure or success of the
	 * connectivity probe in runnable.
	 */
	private final int MSG_PAGE_TIMEOUT = 1;	
	private final int MSG_CONNECT_TIMEOUT = 2;
	private final int MSG_CONNECT_SUCCESS = 3;
	RelativeLayout back_layout;
	String fileName,path,resolution,media; 
	 private static final String FILENAME = "filename"; 
	 private Intent lastIntent;
	String myPageTitle="";
	boolean isshown = true;
	private int MAX_WIDTH = 0;
	private boolean hasMeasured = false;
	Activity activity = this;
	File file;
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private boolean isread=false;
	TypegifView view;
	RelativeLayout progressimage;
	Intent myintent;
	double local_version;
	String local_version_name;
	private static final String FILENAMES = "headbar";
	private float xMove;
	String otherparamesters,BackKeyUseTypes="0",ShowCloseButton="0";
	TextView tv_title;
	CheckVersion checkVersion;
	private ScheduledExecutorService scheduledExecutorService;
	private FrameLayout frameLayout = null;
	/**
	 * Created while the activity is constructed on the main thread, so it is bound to the main
	 * looper and its cases may touch views even when the message comes from the Timer or a worker
	 * thread.
	 */
	Handler mHandler = new Handler(){  
		        @Override  
		        public void handleMessage(Message msg) {  
		            switch (msg.what) {  
		            case MSG_PAGE_TIMEOUT:  
		            	try{
		            	// The timeout only counts while the page is still under 80 percent, the
		            	// same threshold onProgressChanged uses to call a load finished. Then it
		            	// shows reload dialog 3, ends the pull animation unless drag refresh is
		            	// off, re-arms isback and drops the timer. Any exception in this case is
		            	// swallowed.
		            	if(webView!=null && webView.getProgress()<80){

		    				showDialog(NewAboutActivity.this, 3);
		            		if(!isrefresh){
		        				refreshLayout.refreshFinish(0);
		        			  }
		            		isback=true;
		            		if(mTimer != null){
		            			mTimer.cancel(); 
		            			mTimer.purge();
		            			mTimer=null;
		            			}
		            	}
		            	 
		            	}catch(Exception e){
		            		
		            	}
		            break;  
		  
		            // Probe failed: shows the error image layer, drops the timer, stops the
		            // WebView through stoprunnable on a separate thread and hides the loading
		            // indicator.
		            case MSG_CONNECT_TIMEOUT:  
		            	Log.i("sjr", "超时");
		            	imageView.setVisibility(View.VISIBLE);
		            	 releativeview.setVisibility(View.VISIBLE);
		            	if(mTimer != null){
		            		mTimer.cancel(); 
			    			mTimer.purge();
			    			mTimer=null;
			    			}
		            	new Thread(stoprunnable).start();
		            	back_layout.setVisibility(View.GONE);
		            break;  
		  
		            // Success is only logged; nothing in the UI changes.
		            case MSG_CONNECT_SUCCESS:  
		            	Log.i("sjr", "成功");
		            break; 
		            // Shows the photo/file picker overlay; posted by the bridge's UploadImage.
		            case TO_SELECT_PIC:  
	            		releativeselect.setVisibility(View.VISIBLE);
		            break; 
		            }  
		        }  
	    };  
	    
        
	    Runnable stoprunnable = new Runnable() {
			@Override
			public void run() {
				webView.stopLoading();
			}
		};  
	    
	    /**
	     * Connectivity probe: a GET to a fixed address with 10 s connect and read timeouts, whose
	     * body is read and discarded when the code is 200. Because the success message is sent
	     * after that check, any reply that throws nothing posts MSG_CONNECT_SUCCESS, a non-200 one
	     * included; only a thrown MalformedURLException or IOException posts MSG_CONNECT_TIMEOUT.
	     */
	    Runnable runnable=new Runnable() {
			
			@Override
			public void run() {
				URL url = null;
		    	HttpURLConnection conn = null;
		    	InputStream inputStream = null;
				try {
		    		url = new URL("http://www.baidu.com");
					conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(10000);
		    		conn.setReadTimeout(10000);
		    		conn.setDoInput(true);
		    		conn.setRequestMethod("GET");  
		    		conn.setRequestProperty("Content-Type", "text/html");
		    		conn.setRequestProperty("Accept-Charset", "utf-8");
		    		conn.setRequestProperty("contentType", "utf-8");
		    		inputStream = conn.getInputStream();
		    		if(conn.getResponseCode()==200){
			    		byte[] buffer = new byte[1024]; 
			    		int len;  
			    		ByteArrayOutputStream out = new ByteArrayOutputStream();  
			    		while ((len = inputStream.read(buffer)) != -1) {  
			    			out.write(buffer, 0, len);  
			    		}  
		    		}
		    		Message msg = new Message();  
		    		msg.what = MSG_CONNECT_SUCCESS;  
		    		mHandler.sendMessage(msg);
				} catch (MalformedURLException e) {
					Log.e("sjr", "MalformedURLException  "+"网络超时");
					e.printStackTrace();
					 Message msg = new Message();  
		             msg.what = MSG_CONNECT_TIMEOUT;  
		             mHandler.sendMessage(msg);
				} catch (IOException e) {
					Log.e("sjr", "IOException  "+"网络超时");
					e.printStackTrace();
					  Message msg = new Message();  
		              msg.what = MSG_CONNECT_TIMEOUT;  
		              mHandler.sendMessage(msg);
				}finally{
					 try {  
	                     if (inputStream != null)  
	                         inputStream.close();  
	                     if (conn  != null)  
	                         conn.disconnect();  
	                 } catch (IOException e) {  
	                     e.printStackTrace();  
	                     Log.e("sjr", "InvokeWebServiceHelper类中释放资源出错"); 
	                 }  
				}
			}
		};
	/**
	 * True while a leftward swipe may open the right menu; a rightward lift with the menu shown
	 * sets it false, and the same lift then sees layoutmiddleshown(), slides the menu back and
	 * sets it true again.
	 */
	boolean isMenuVisible=true;
	String imgurl="";
	AlertDialog builds=null;
	private Uri photoUri;
	private String photoUrl;
	/**
	 * Event time of the previous ACTION_DOWN on the title bar, used for double-tap detection in
	 * getdata.
	 */
	long lastClickTime=0;
	private WebChromeClient.CustomViewCallback myCallBack=null;
	/**
	 * While true, a page start or a link click shows back_layout as the loading indicator;
	 * onRefresh clears it so a pull refresh keeps only its own animation, and load completion sets
	 * it back.
	 */
	boolean isback=true;
	/**
	 * Global header and drag-refresh settings. HeadBars comes from the preferences, while the rest
	 * and isSetGlobal are set only when the intent carries a HeadBars extra; the exception lists
	 * hold URLs that get the opposite of the default in setYDB.
	 */
	String HeadBars="1";
	String DrageRefreshs="1";
	String HeadBarExceptionLists="";
	String DragRefreshExceptionLists="";
	boolean ismenuautos=false;
	/**
	 * UI actions by code, posted from the bridge, setYDB, touch handling and onPageStarted: 1
	 * hides and 2 shows the title bar, 3 and 4 hide and show the more button, 5 writes
	 * myPageTitle, 6 shows the right menu, and 7 paints three layouts with backgroundcolors.
	 */
	Handler mHandlers = new Handler(){
		 @Override
		public void handleMessage(Message msg) {
			 switch (msg.what) {
			case 1:
				layout_top.setVisibility(View.GONE);
				break;
            case 2:
            	 layout_top.setVisibility(View.VISIBLE);
				break;
            case 3:
            	image_set.setVisibility(View.INVISIBLE);
            	break;
            case 4:
            	image_set.setVisibility(View.VISIBLE);
            	break;
            case 5:
            	iv_title.setText(myPageTitle);
            	break;
            case 6:
            	layout_right.setVisibility(View.VISIBLE);
            	break;
            case 7:
            	// backgroundcolors must be in a form Color.parseColor accepts, such as #efefef; it
            	// comes from the preferences in onPageStarted or from the page through SetBgColor.
            	layout_middle.setBackgroundColor(Color.parseColor(backgroundcolors));
            	releativeview.setBackgroundColor(Color.parseColor(backgroundcolors));
            	releativeerror.setBackgroundColor(Color.parseColor(backgroundcolors));
            	break;
			}
		}
	};
	 AlertDialog buildreload=null;
	String headbar="1";
	boolean isheadbar=true;
	TextView iv_title;
	int poses=0;
	String[] temp=null;
	boolean imageviewstate=false;
	boolean iserror=false;
	boolean island=false;
	String apps_id="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);

			setContentView(R.layout.newpage_topic);
			// IsLandscape "1" lets the page follow device rotation; any other value leaves the
			// requested orientation as it is.
			if(getResources().getString(R.string.IsLandscape).equalsIgnoreCase("1")){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
	        SysApplication.getInstance().addActivity(this); 
			newgetimage=new GetImage(this);
			checkVersion=new CheckVersion(this);
			showshare=new ShowShare(this);
			// Two XML menus: infosorts is the navigation list that YDBPopUp indexes are checked
			// against, and mData fills the right-hand menu whose item types onItemClick dispatches
			// on.
			infosorts=getXmlInfo(R.xml.myxml);
			mData = getXmlInfo(R.xml.topmenu);
			getCurrentVersion();
			// Settings stored in the "headbar" file. An empty value means unset, so each one gets
			// a default: back key "0" (history first), close button "0" (hidden), header "1"
			// (shown) and a default close label. A stored close label is URL-decoded.
			sharedPrefrences = getSharedPreferences(FILENAMES, MODE_WORLD_READABLE);
			BackKeyUseTypes = sharedPrefrences.getString("BackKeyUseTypes", "");
			ShowCloseButton = sharedPrefrences.getString("ShowCloseButton", "");
			otherparamesters=sharedPrefrences.getString("otherparam", "");
			HeadBars = sharedPrefrences.getString("HeadBars", "");
			if(BackKeyUseTypes.length()==0){
				BackKeyUseTypes="0";
			}
			if(ShowCloseButton.length()==0){
				ShowCloseButton="0";
			}
			if(HeadBars.length()==0){
				HeadBars="1";
			}
			if(otherparamesters.length()==0){
				otherparamesters="关闭";
			}
			else{
				try {
					otherparamesters = getURLDecoder(otherparamesters);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// These run after the preferences are read because getview writes the close label and
			// sets the close button's visibility from them.
			getgifview();
			getview();
			mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
			// The caller must supply "weburl": path is used by getsettings' isOwnPage check and by
			// the YDBSet test below, so it is read before the WebView is set up.
			path = getIntent().getStringExtra("weburl");
		// A HeadBars extra puts this page into global mode and copies the drag-refresh default and
		// both exception lists from the intent; HeadBars itself keeps the value read from the
		// preferences.
		if(getIntent().hasExtra("HeadBars")){
				isSetGlobal=true;
				DrageRefreshs=getIntent().getStringExtra("DrageRefreshs");
			  HeadBarExceptionLists=getIntent().getStringExtra("HeadBarExceptionLists");
	          DragRefreshExceptionLists=getIntent().getStringExtra("DragRefreshExceptionLists");
		}
			webView = (PullableWebView) findViewById(R.id.pull_refresh_webview);
			getsettings();
			init();
			// Online, getcache may switch the cache off; offline the WebView uses cached copies
			// and goes to the network only when nothing is cached.
			if(NetUtil.isNetworkConnected(this)==true){
			  getcache();
			}
			else{
				webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}
			// For a YDBSet URL the title, header, drag-refresh and more-button settings are
			// applied before the load starts; both branches then load the same address.
			if(path.contains("YDBSet")){
				isYDBSet=true;
				Ydbset(path);
				webView.loadUrl(path);
			}else{
				webView.loadUrl(path);
			}
			webView.setWebViewClient(myclient);
			webView.setWebChromeClient(mychrome);
			webView.setDownloadListener(new MyWebViewDownLoadListener());
			// Long-pressing an image stores its address in imgurl and slides up the save sheet;
			// returning false leaves the event to the default handling as well.
			webView.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					WebView.HitTestResult result = webView.getHitTestResult(); 
		                if (result != null) {
		                	// Other hit types return early, so the sheet opens over images; when
		                	// getHitTestResult gives null the sheet still opens with whatever
		                	// imgurl held before.
		                	int type = result.getType(); 
		                	// 只有长按图片时才弹出保存菜单
		                	if (type != WebView.HitTestResult.IMAGE_TYPE && type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
		                		return false;
		                	}
		                	imgurl = result.getExtra();
		                } 
			                releative.setVisibility(View.VISIBLE);
			                releative.clearAnimation();
			    			releative.startAnimation(animShow);
					return false;
				}
			});
			// Restores the back/forward history that onSaveInstanceState stored.
			if (savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
			}

	}
	/**
	 * Reaches WebView's getZoomButtonsController by reflection to hide the zoom buttons;
	 * getsettings calls it only below API 11, where setDisplayZoomControls is not available. Any
	 * failure is printed and ignored.
	 */
	private void getControlls(){
			try {
				Class<?> webview = Class.forName("android.webkit.WebView");

				Method method = webview
						.getMethod("getZoomButtonsController");
				ZoomButtonsController controller = (ZoomButtonsController) method
						.invoke(webView);
				controller.getContainer().setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	boolean islandscape=false;
	public  boolean isontouch=false;
	/**
	 * Tracks orientation for the menu: in landscape the menu slides half as far, and while a
	 * fullscreen custom view is up (island), isontouch blocks the edge-swipe menu. Clearing
	 * hasMeasured makes the next pre-draw in getMAX_WIDTH recompute the widths.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
       	    islandscape=true;
       	 if(island==true){
       		   isontouch=true; 
       	      }
			else{
				isontouch=false; 
			}
				hasMeasured = false;
        }
		else if( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
       	     islandscape=false;
				isontouch=false;
		      hasMeasured = false;
          }
	}
	/**
	 * 获取图片动画
	*/
	public void getgifview(){
		  // Sizes the loading GIF by screen density: above density 2 it is 50 dp square with 10 dp
		  // right and bottom padding, so at density 3 that is 150 px with 30 px padding.
		  float SCALE = getResources().getDisplayMetrics().density;
    	 int valuePixels = (int) (50 * SCALE + 0.5f);
    	 int dip=(int) (10 * SCALE + 0.5f);
		 GifView gifview=(GifView) findViewById(R.id.gifimageview);
		 if(SCALE>2){
			 gifview.setPadding(0, 0, dip, dip); 
			 gifview.setShowDimension(valuePixels, valuePixels);
		 }
	     gifview.setGifImage(R.drawable.af);
		 gifview.showAnimation();
	}
	
		/**
			 * 显示自定义菜单
			*/
		public void getmenu(){
			// Opens the right menu on request from the page: message 6 shows it on the main
			// thread, list clicks are enabled, and AsynMove with -SPEED slides the page left.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_middle.getLayoutParams();
		    mHandlers.sendEmptyMessage(6);
			right_listview.setOnItemClickListener(listeners);
			new AsynMove().execute(-SPEED);
		}
	    /**
	     * Reads page settings from the URL. Everything from the first "YDBSet" on is split at '&';
	     * for "page?YDBSetTitle=Hi&YDBPopUp=2,5" the pieces are "YDBSetTitle=Hi" and
	     * "YDBPopUp=2,5".
	     */
	    public  void Ydbset(String url){
	    	if(url.contains("YDBSet"))
    		{ 
    			int num=url.indexOf("YDBSet");
    		    String str=url.substring(num);
    		    temp= str.split("&");
    		     for(int i=0;i<temp.length;i++){
    		    	 // A YDBPopUp piece splits at its first comma: "2,5" gives index "2" and count
    		    	 // "5", while "1,2,3" gives index "1" and count "2,3". The index must parse as
    		    	 // an int; it is stored through getMap and forwarded only when it is below the
    		    	 // number of navigation entries.
    		    	 if(temp[i].contains("YDBPopUp=") && temp[i].contains(",")){
    		    		 int p=temp[i].indexOf("=");
    		    		 int end=temp[i].indexOf(",");
    		    		 String index=temp[i].substring(p+1, end);
    		    		 String count=temp[i].substring(end+1);
    		    		  getMap(index,count);
    		    		 int qipao=Integer.parseInt(index);
    		    		 if(qipao<infosorts.size()){
    		    			 ZitianNewsActivity.getqipao(index, count);
    		    		 }
    		    		 else{
    		    			 Toast.makeText(this, "请跟据您添加的导航数填写相应的索引值", Toast.LENGTH_SHORT).show(); 
    		    		 }
    		    	 }
    		    	 else if(temp[i].contains("YDBSetTitle=")){
    		    		 // The title is URL-decoded and also kept in YDBtitle, which stops
    		    		 // onReceivedTitle and getTitleContent from replacing it later.
    		    		 int titlenum=temp[i].indexOf("=");
    		    		 YDBtitle=temp[i].substring(titlenum+1);
    		    		 if(YDBtitle!=null && YDBtitle.length()!=0){
    		    			 myPageTitle=getURLDecoder(YDBtitle);
    		    			 iv_title.setText(myPageTitle);
    		    		 }
    		    	 }
    		     }
    		     // These are substring tests over the whole settings part: "YDBSetHeadBar=0" hides
    		     // the title bar and any other value of that key shows it; the more button key
    		     // works the same way.
    		     if(str.contains("YDBSetHeadBar")){
    		    	  if(str.contains("YDBSetHeadBar=0")){
      		    	  isheadbar=false;
      		    	  layout_top.setVisibility(View.GONE);
      		    	  }
      		    	  else{
      		    		isheadbar=true;
      		    	  layout_top.setVisibility(View.VISIBLE);
      		    	  }
    		     }
    		     // Inverted sense: "YDBSetDragRefresh=0" sets isrefresh true, which is what turns
    		     // pull-to-refresh reloading off.
    		     if(str.contains("YDBSetDragRefresh")){
    		    	 if(str.contains("YDBSetDragRefresh=0")){
    		    	 isrefresh=true;
    		    	 }else{
    		    	isrefresh=false;
    		    	}
    		     } 
    		     
    		     if(str.contains("YDBSetMoreButton")){
    		    	 if(str.contains("YDBSetMoreButton=0")){
    		    		 image_set.setVisibility(View.INVISIBLE);
    		    	 }
    		    	 else{
    		    		 image_set.setVisibility(View.VISIBLE);
    		    	 }
    		     }
    		     
    		}
	    }
	    /**
	     * Decodes %xx escapes as UTF-8. If that throws, the string is re-read from its
	     * default-charset bytes as UTF-8; if that also throws, the input comes back unchanged.
	     */
	    public String getURLDecoder(String url){
	    	try {
	    		url= URLDecoder.decode(url, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			try {
				url= new String(url.getBytes(), "UTF-8");
			} catch (Exception e1) {
				e1.printStackTrace();
			} 
			} 
		return url;
	    }
	    /**
	     * Applies global mode to one URL. With HeadBars "0" the bar is hidden unless the exception
	     * list text contains the URL, otherwise shown unless listed; a list "a/x,a/y" matches URL
	     * "a/x" by substring. Drag refresh follows the same pattern with isrefresh's inverted
	     * sense: DrageRefreshs "0" turns it off except for listed URLs.
	     */
	    public  void setYDB(String url) {
	    	if(HeadBars.equalsIgnoreCase("0")){
	    		if(HeadBarExceptionLists.length()!=0 && HeadBarExceptionLists.contains(url)){
	    			isheadbar=true; 
	    			mHandlers.sendEmptyMessage(2);
	    		}
	    		else{
	    			isheadbar=false;
	    			mHandlers.sendEmptyMessage(1);
	    		}
	    	}
	    	else{
	    		if(HeadBarExceptionLists.length()!=0 && HeadBarExceptionLists.contains(url)){
	    			isheadbar=false;
	    			mHandlers.sendEmptyMessage(1);
	    		}
	    		else{
	    			isheadbar=true; 
	    			mHandlers.sendEmptyMessage(2);
	    		}
	    	}
	    	
	    	if(DrageRefreshs.equalsIgnoreCase("0")){
	    		if(DragRefreshExceptionLists.length()!=0 && DragRefreshExceptionLists.contains(url)){
	    			isrefresh=false;
	    		}
	    		else{
	    			isrefresh=true; 
	    		}
	    	}
	    	else{
	    		if(DragRefreshExceptionLists.length()!=0 && DragRefreshExceptionLists.contains(url)){
	    			isrefresh=true; 
	    		}
	    		else{
	    			isrefresh=false; 
	    		}
	    	}
	    	
	    }
	    
	/**
	 * Puts the WebView's back/forward state in the bundle for onCreate to restore.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		webView.saveState(outState);
	}

	@SuppressLint("NewApi")
	public void getsettings() {
		settings = webView.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);  
		settings.setBuiltInZoomControls(true);  
		// Database, geolocation and DOM storage are on; the database and geolocation stores share
		// the app-private "database" directory, which also serves as the app cache path below.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);  
		String dir =this.getApplicationContext().getDir("database",Context.MODE_PRIVATE).getPath(); 
		webView.getSettings().setDatabasePath(dir);
		webView.getSettings().setGeolocationEnabled(true);
		webView.getSettings().setGeolocationDatabasePath(dir);
		webView.getSettings().setDomStorageEnabled(true);
		// Network images stay blocked until onPageFinished unblocks them, so images start loading
		// only after the page finishes.
		webView.getSettings().setBlockNetworkImage(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);// 支持FLASH  
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); 
        if (Build.VERSION.SDK_INT >= 11) {  
        	webView.getSettings().setBuiltInZoomControls(true);  
        	webView.getSettings().setDisplayZoomControls(false); 
        }  
        else{
        	getControlls();
        }
        // The bridge is exposed only when package_id isn't "1" and the starting path passes
        // isOwnPage. The same class is registered twice: as "imagelistner", which the injected
        // image and title scripts call, and as "App9vCom".
        if(ZitianNewsActivity.package_id.equalsIgnoreCase("1")||!isOwnPage(path)){//别的网站不给接口
        	
        }
        else{
            webView.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
        	webView.addJavascriptInterface(new JavascriptInterface(this), "App9vCom");
        }
		// Appends " CK 2.0" to the default user agent sent with every request from this WebView.
		String mUserAgent =  webView.getSettings().getUserAgentString(); 
		String myuseragent=mUserAgent+" CK 2.0";
		webView.getSettings().setUserAgentString(myuseragent);
		webView.getSettings().setAppCachePath(dir);
		webView.getSettings().setAppCacheEnabled(true);
	}
	/**
	 * With network available, ZitianNewsActivity.isgetcache true forces LOAD_NO_CACHE; otherwise
	 * the default cache mode stays. If reading that flag throws, the cache is turned off as well.
	 */
	public void getcache(){
		try{
	    if(ZitianNewsActivity.isgetcache==true){
	    	 webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	    }
	}
	catch(Exception e){
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	}
	}
	TextView textcolse;
	/**
	 * Finds the views and wires their clicks to onClick, which dispatches on view id. It reads
	 * otherparamesters and ShowCloseButton, so onCreate has to load the preferences first; it also
	 * calls getdata, which creates the menu views and the title-bar touch handler.
	 */
	@Override
	public void getview(){

		image = (RelativeLayout) findViewById(R.id.image);
		image_set = (RelativeLayout) findViewById(R.id.image_set);
		layout_top = (RelativeLayout) findViewById(R.id.layout_top);
		iv_title=(TextView) findViewById(R.id.iv_title);
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		textcolse = (TextView) findViewById(R.id.textcolse);
		textcolse.setText(otherparamesters);
		back_layout.setVisibility(View.VISIBLE);
		releativecloud = (RelativeLayout) findViewById(R.id.releativecloud);
		releativeprogress = (RelativeLayout) findViewById(R.id.releativeprogress);
		releativeselect=(RelativeLayout) findViewById(R.id.releativeselect);
		dialogLayout=(RelativeLayout) findViewById(R.id.dialog_layout);
		releativeselect.setOnClickListener(this);
		takePhotoBtn = (RelativeLayout) findViewById(R.id.btn_take_photo);
		takePhotoBtn.setOnClickListener(this);

		pickPhotoBtn = (RelativeLayout) findViewById(R.id.btn_pick_photo);
		pickPhotoBtn.setOnClickListener(this);

		cancelBtn = (RelativeLayout) findViewById(R.id.btn_cancel);
		cancelBtn.setOnClickListener(this);
		
		btn_file = (RelativeLayout) findViewById(R.id.btn_file);
		closetextview= (RelativeLayout) findViewById(R.id.closetextview);
		closetextview.setOnClickListener(this);
		 frameLayout = (FrameLayout)findViewById(R.id.framelayout);
		save = (RelativeLayout) findViewById(R.id.save);
		cancel = (RelativeLayout)findViewById(R.id.cancel);
		releative = (RelativeLayout) findViewById(R.id.releativesave);
		releativeview = (RelativeLayout) findViewById(R.id.releativeview);
		imageView =(ImageView) findViewById(R.id.imageView);
		releativeerror = (RelativeLayout) findViewById(R.id.releativeerror);
		releativeview.setVisibility(View.GONE);
		releativeerror.setVisibility(View.GONE);
		imageView.setVisibility(View.GONE);
		imageView.setOnClickListener(this);
		btn_file.setOnClickListener(this);
		initAnim();
		cancel.setOnClickListener(this);
		save.setOnClickListener(this);
		getdata();
		// ShowCloseButton "0" hides the close control; the RightMenuIsShow and TitleBarIsShow
		// resources then set the more button and the title bar, and isheadbar records the bar's
		// state for later restores.
		if(ShowCloseButton.equalsIgnoreCase("0")){
			closetextview.setVisibility(View.GONE);
		}
		else{
			closetextview.setVisibility(View.VISIBLE);
		}
		
		if(getResources().getString(R.string.RightMenuIsShow).equalsIgnoreCase("0")){
			image_set.setVisibility(View.INVISIBLE);
		}
		else{
			image_set.setVisibility(View.VISIBLE);
		}
		if(getResources().getString(R.string.TitleBarIsShow).equalsIgnoreCase("0")){
			isheadbar=false;
			layout_top.setVisibility(View.GONE);
		}
		else{
			isheadbar=true;
			layout_top.setVisibility(View.VISIBLE);
		}
	   refreshLayout = (NewPullToRefreshLayout) findViewById(R.id.refresh_view);
	   refreshLayout.setOnRefreshListener(listener);
		image_set.setOnClickListener(this);
		image.setOnClickListener(this);
		// Finishing the slide gesture blanks the page and then closes the activity.
		refreshLayout.setOnSildingFinishListener(new NewPullToRefreshLayout.OnSildingFinishListener() {
            
            @Override
            public void onSildingFinish() {
            	if(webView!=null && webView.isShown()){
    				webView.loadUrl("about:blank");
    			}
            	finish();
            }
        });
		refreshLayout.setTouchView(refreshLayout);
		 // Resource switches: RefresImageType sets the static isRefreshtype, and LoaderImageType
		 // "0" picks the cloud loader while any other value picks the progress loader.
		 if(getResources().getString(R.string.RefresImageType).equalsIgnoreCase("0")){
       	   isRefreshtype=false;
         }
       else{
       	  isRefreshtype=true;
         }
		 if(getResources().getString(R.string.LoaderImageType).equalsIgnoreCase("0")){
			 releativecloud.setVisibility(View.VISIBLE);
			 releativeprogress.setVisibility(View.GONE);
		 }
		 else{
			 releativecloud.setVisibility(View.GONE);
			 releativeprogress.setVisibility(View.VISIBLE);
		 }
	}

	/**
	 * From API 19 images load automatically; below that they are deferred and onPageFinished turns
	 * automatic loading on.
	 */
	public void init() {
		if (Build.VERSION.SDK_INT >= 19) {  
			webView.getSettings().setLoadsImagesAutomatically(true);  
              }else {  
            	  webView.getSettings().setLoadsImagesAutomatically(false);  
            }  
		
	}
	NewPullToRefreshLayout refreshLayout;
	/**
	 * Inverted flag, shared by all instances because it is static: true turns pull-to-refresh
	 * reloading off, false lets onRefresh reload the page.
	 */
	public static boolean isrefresh=false;
	public static boolean isRefreshtype=false;
	protected List<InfoSort> mData = new ArrayList<InfoSort>();
	public void getdata(){

	 layout_middle_top = (RelativeLayout) findViewById(R.id.layout_middle_top);
	 layout_right = (LinearLayout) findViewById(R.id.layout_right);
	 layout_middle = (RelativeLayout) findViewById(R.id.layout_middle);
	 right_listview = (ListView) findViewById(R.id.right_listview);
	 MyAdapter adapter = new MyAdapter(this, mData);   
	 right_listview.setAdapter(adapter);
	/**
	* 添加双击标题栏事件 
	*/
	layout_top.setOnTouchListener(new View.OnTouchListener(){
		 @Override
		public boolean onTouch(View v, MotionEvent event) {
			// Two single-finger presses on the title bar less than 300 ms apart scroll the page to
			// the top: presses at event times 1000 and 1250 qualify, 1000 and 1400 do not.
			// Returning false lets the bar handle the touch as usual.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:	
					long clickTime=event.getEventTime();
					if(event.getPointerCount()==1 && clickTime-lastClickTime<300){
						 webView.scrollTo(0, 0);
					}
					lastClickTime=clickTime;
				break;
			}
	   return false;
	}
	});
	// The menu widths depend on the measured screen, so they are set in a pre-draw listener.
	getMAX_WIDTH();
	
	/**
	* 点击遮罩时收起右侧菜单
	**/
	layout_middle_top.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Tapping the dimmed page area closes the menu; AsynMoveBack with -SPEED puts the
			// margin back to 0.
			layout_middle_top.setVisibility(View.GONE);
		    new AsynMoveBack().execute(-SPEED);
		    layout_right.setVisibility(View.GONE);
		}
	});
	}
	/**
	 * Pull-to-refresh handler: drops the timeout timer and, when drag refresh is allowed, reloads
	 * and then switches to LOAD_NO_CACHE; isback false keeps back_layout hidden during this
	 * reload.
	 */
	public NewMyListener listener= new NewMyListener() {
		@Override
		public void onRefresh(NewPullToRefreshLayout pullToRefreshLayout) {
			super.onRefresh(pullToRefreshLayout);
				if(mTimer != null){
	    			mTimer.cancel(); 
	    			mTimer.purge();
	    			mTimer=null;
	    			}
		        if(!isrefresh){
		        	webView = (PullableWebView) findViewById(R.id.pull_refresh_webview);
		        	isback=false;
			        webView.reload();
			        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		        }
			}

		};
    String YDBtitle="";
    String CashTimes="15";
    String CashTimeUnits="m";
    String times="";
    private SharedPreferences sharedPrefrences;

	/**
	 * 导航对应按键的点击事件
	 * */
	AdapterView.OnItemClickListener listeners=new AdapterView.OnItemClickListener()  {

		// Menu item types: "3" closes the menu and shares after 100 ms, "1" opens GuanyuActivity,
		// "4" the scanner, "2" starts a version check unless one is running, "5" shows the cache
		// dialog after a second, and any other type closes the menu and loads the item's URL.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index,
				long rowId) {
			if(mData.get(index).getType().equalsIgnoreCase("3")){
				layout_middle_top.setVisibility(View.GONE);
				layout_right.setVisibility(View.INVISIBLE);
				new AsynMove().execute(SPEED);
				delayToShare.sendEmptyMessageDelayed(0, 100);
			}
			else if(mData.get(index).getType().equalsIgnoreCase("1")){
				Intent intent = new Intent(NewAboutActivity.this,GuanyuActivity.class);
				startActivity(intent);
			}
			else if(mData.get(index).getType().equalsIgnoreCase("4")){
				Intent intent = new Intent(NewAboutActivity.this,
						CaptureActivity.class);
			    startActivity(intent);
			}
			else if(mData.get(index).getType().equalsIgnoreCase("2")){
			// apps_id must be numeric, since GetVersionTask parses it into the request.
			upgraderemindinfos="您的软件低于最新版本，请及时升级";
				apps_id=getResources().getString(R.string.appsid);
				if (!isversion){
					Toast.makeText(NewAboutActivity.this, "开始检测", Toast.LENGTH_SHORT).show();
		            new GetVersionTask().execute();
				}
			}
			else if(mData.get(index).getType().equalsIgnoreCase("5")){
				showController.sendEmptyMessageDelayed(0, 1000);

			}
			
			else{
				layout_middle_top.setVisibility(View.GONE);
				layout_right.setVisibility(View.INVISIBLE);
				new AsynMove().execute(SPEED);
				webView.loadUrl(mData.get(index).getWeburl());
			}
		
		
		}
	};

	/**
	 * Shows cache dialog 1. cachesize is filled asynchronously by PkgSizeObserver, so the size
	 * shown is whatever has arrived by the time this runs; zero can also mean no result has
	 * arrived yet.
	 */
	private Handler showController = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showDialog(NewAboutActivity.this, 1);
		}
	};

	public WebChromeClient mychrome = new WebChromeClient() {
		private View xprogressvideo;

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			callback.invoke(origin, isOwnPage(origin), false);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
			WebView newWebView = new WebView(NewAboutActivity.this);
			newWebView.getSettings().setJavaScriptEnabled(true);
			view.addView(newWebView);
			WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
			transport.setWebView(newWebView);
			resultMsg.sendToTarget();
			// 新窗口要打开的地址交给新的页面显示
			newWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					view.getSettings().setJavaScriptEnabled(true);
					super.onPageStarted(view, url, favicon);
					view.setVisibility(View.GONE);
					back_layout.setVisibility(View.VISIBLE);
					Intent intent = new Intent();
					intent.putExtra("weburl", url);
					if(isSetGlobal){
						intent.putExtra("HeadBars", HeadBars);
						intent.putExtra("DrageRefreshs", DrageRefreshs);
						intent.putExtra("DragRefreshExceptionLists", DragRefreshExceptionLists);
						intent.putExtra("HeadBarExceptionLists", HeadBarExceptionLists);
					}
					intent.setClass(NewAboutActivity.this, NewAboutActivity.class);
					startActivity(intent);
				}
			});
			return true;
		}

		@Override
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			island=true;
			layout_top.setVisibility(View.GONE);
			webView.setVisibility(View.GONE);
			if(myView!=null){
				callback.onCustomViewHidden();
			}
			else{
				frameLayout.addView(view);
				myView=view;
				myCallBack=callback;
				frameLayout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			builder.setTitle("提示").setMessage(message).setPositiveButton("关闭", null);
			builder.setCancelable(false);
			AlertDialog dialog = builder.create();
			dialog.show();
			result.confirm();
			return true;
		}

		@Override
		public void onHideCustomView() {
			if(getResources().getString(R.string.IsLandscape).equalsIgnoreCase("1")){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
			else{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			island=false;
			if(myView!=null){
				myView.setVisibility(View.GONE);
				frameLayout.removeView(myView);
				myView=null;
				frameLayout.setVisibility(View.GONE);
				myCallBack.onCustomViewHidden();
				webView.setVisibility(View.VISIBLE);
				if(isheadbar){
					layout_top.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public View getVideoLoadingProgressView() {
			if(xprogressvideo==null){
				xprogressvideo=LayoutInflater.from(NewAboutActivity.this).inflate(R.layout.video_loading_progress, null);
			}
			return xprogressvideo;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if(releativeerror.isShown()){
				if(newProgress==100){
					if(mTimer != null){
						mTimer.cancel(); 
						mTimer.purge();
						mTimer=null;
					}
					back_layout.setVisibility(View.GONE);
					if(!isrefresh){
						refreshLayout.refreshFinish(0);
					}
					isback=true;
				}
			}
			else if(newProgress>80){
				if(mTimer != null){
					mTimer.cancel(); 
					mTimer.purge();
					mTimer=null;
				}
				back_layout.setVisibility(View.GONE);
				if(!isrefresh){
					refreshLayout.refreshFinish(0);
				}
				isback=true;
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			if(YDBtitle==null || YDBtitle.length()==0){
				myPageTitle=title;
				if(myPageTitle.equalsIgnoreCase("找不到网页")){
					myPageTitle="出错啦";
				}
				iv_title.setText(myPageTitle);
				setTitle(title);
			}
		}

		// Not overrides: older WebView versions look these up by name for file inputs. The
		// callback is stored and the picker overlay shown; each way out of the picker passes a
		// value or null to mUploadMessage, since the page's input keeps waiting until it gets one.
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			mUploadMessage=uploadMsg;
			releativeselect.setVisibility(View.VISIBLE);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooser(uploadMsg, "");
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			openFileChooser(uploadMsg, acceptType);
		}
	};

	/**
	 * Hides the error overlay; onPageFinished posts it one second after a load that ended with the
	 * overlay up.
	 */
	private Handler ErrorController = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			releativeerror.setVisibility(View.GONE);
		}
	};

	public WebViewClient myclient = new WebViewClient() {
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean handled = true;
			try{
				if(iserror){
					releativeerror.setVisibility(View.VISIBLE);
				}
				if(isback && !releativeview.isShown()){
					back_layout.setVisibility(View.VISIBLE);
				}
				else{
					back_layout.setVisibility(View.GONE);
				}
				if((!url.startsWith("http") && !url.startsWith("https")) || !isOwnPage(url)){
					// 非网页地址和应用以外的网站交给系统中能处理的应用打开
					try{
						back_layout.setVisibility(View.GONE);
						Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(in);
					}
					catch(Exception e){
					}
				}
				else{
					handled = false;
				}
			}
			catch(Exception e){
			}
			return handled;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			try{
				if(buildreload!=null && buildreload.isShowing()){
					buildreload.dismiss();
				}
				iserror=true;
				releativeerror.setVisibility(View.VISIBLE);
				Load404Page();
			}
			catch(Exception e){
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			try{
				webView.getSettings().setBlockNetworkImage(false);
				if(!webView.getSettings().getLoadsImagesAutomatically()){
					webView.getSettings().setLoadsImagesAutomatically(true);
				}
				getTitleListner();
				if(getResources().getString(R.string.IsUnicom).equalsIgnoreCase("1")){
					getVisibleJS();
				}
				if(mTimer != null){
					mTimer.cancel(); 
					mTimer.purge();
					mTimer=null;
				}
				if(releativeerror.isShown()){
					ErrorController.sendEmptyMessageDelayed(0, 1000);
				}
				back_layout.setVisibility(View.GONE);
				if(!isrefresh){
					refreshLayout.refreshFinish(0);
				}
				isback=true;
				iserror=false;
			}
			catch(Exception e){
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if(iserror){
				releativeerror.setVisibility(View.VISIBLE);
			}
			if(getResources().getString(R.string.TitleBarIsShow).equalsIgnoreCase("0")){
				isheadbar=false;
				layout_top.setVisibility(View.GONE);
			}
			else{
				isheadbar=true;
				layout_top.setVisibility(View.VISIBLE);
			}
			Ydbset(url);
			if(isSetGlobal){
				setYDB(url);
			}
			// The background color is re-read from the preferences on every page start, defaulting
			// to #efefef, and applied through message 7.
			backgroundcolors=sharedPrefrences.getString("backgroundcolors", "");
			if(backgroundcolors.length()==0){
				backgroundcolors="#efefef";
			}
			mHandlers.sendEmptyMessage(7);
			// path tracks the page being loaded, so the back control's "notice" exit passes the
			// current address.
			path=url;
			if(isback && !releativeview.isShown()){
				back_layout.setVisibility(View.VISIBLE);
			}
			else{
				back_layout.setVisibility(View.GONE);
			}
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
			// Arms the 20 s watchdog when none is pending. Its task runs on the Timer's own
			// thread, so it only posts MSG_PAGE_TIMEOUT to mHandler.
			try{
				// 页面加载超时后提示重新加载
				if(mTimer==null){
					// The task cancels the Timer it was scheduled on through this local, because
					// by then mTimer may have been nulled or replaced.
					final Timer timer = mTimer = new Timer();
					TimerTask tt = new TimerTask() {
						@Override
						public void run() {
							Message m = new Message();
							m.what = MSG_PAGE_TIMEOUT;
							mHandler.sendMessage(m);
							timer.cancel();
						}
					};
					mTimer.schedule(tt, timeout);
				}
			}
			catch(Exception e){
			}
		}
	};
 
  private  double ToVersion(String version){
	return ZitianNewsActivity.ToVersion(version);
  }
	/**
	 * Slides layout_middle by a signed step: the background thread publishes the step
	 * ceil(MAX_WIDTH/|step|) times, 5 ms apart, and onProgressUpdate moves the margin on the main
	 * thread. Before measurement MAX_WIDTH is 0, so nothing moves.
	 */
	class AsynMove extends AsyncTask<Integer, Integer, Void> {

		@Override
		protected Void doInBackground(Integer... params) {
			int times;
			// Ceiling division: MAX_WIDTH 630 with step 30 gives 21 steps, 640 gives 22.
			if (MAX_WIDTH % Math.abs(params[0]) == 0)
				times = MAX_WIDTH / Math.abs(params[0]);
			else
				times = MAX_WIDTH / Math.abs(params[0]) + 1;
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
			// Negative steps open: the margin falls no lower than -MAX_WIDTH, or -MAX_WIDTH/2 in
			// landscape, and the mask is shown; positive steps close, stopping at 0. With
			// MAX_WIDTH 630 in portrait, 21 steps of -30 end at -630.
			int leftmargin=0;
			if(islandscape){
				leftmargin=-MAX_WIDTH/2;
			}
			else{
				leftmargin=-MAX_WIDTH;
			}
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_middle.getLayoutParams();
			if (values[0] > 0) {
				layoutParams.leftMargin = Math.min(
						layoutParams.leftMargin + values[0], 0);
			} else {
				layoutParams.leftMargin = Math.max(
						layoutParams.leftMargin + values[0], leftmargin);
				layout_middle_top.setVisibility(View.VISIBLE);
			}
			layout_middle.setLayoutParams(layoutParams);
			layout_middle_top.setLayoutParams(layoutParams);
		}
	}
	/**
	 * Same stepping as AsynMove with other limits: positive steps stop at MAX_WIDTH/2, negative
	 * ones at 0. Because Math.max clamps, the first -30 step from an open margin of -630 lands
	 * straight on 0.
	 */
	class AsynMoveBack extends AsyncTask<Integer, Integer, Void> {

		@Override
		protected Void doInBackground(Integer... params) {
			int times;
			if (MAX_WIDTH % Math.abs(params[0]) == 0)
				times = MAX_WIDTH / Math.abs(params[0]);
			else
				times = MAX_WIDTH / Math.abs(params[0]) + 1;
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
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_middle.getLayoutParams();
			if (values[0] > 0) {
				layoutParams.leftMargin = Math.min(
						layoutParams.leftMargin + values[0], MAX_WIDTH/2);
				layout_middle_top.setVisibility(View.VISIBLE);
			} else {
				layoutParams.leftMargin = Math.max(
						layoutParams.leftMargin + values[0], 0);
			}
			layout_middle.setLayoutParams(layoutParams);
			layout_middle_top.setLayoutParams(layoutParams);
		}
	}
	private float ydown,yup;
	/**
	 * Sees every touch before the views do: records the down point and, on lift, opens or closes
	 * the menu or hides the bar; the event is then handed on and reported as consumed.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			xDown = event.getRawX();
			ydown=event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			xUp = event.getRawX();
			// Edge swipe: down within 50 px of the right edge, more than 50 px sideways, under 100
			// px vertically, leftward while isMenuVisible, and not in fullscreen landscape. On a
			// 1080 px screen, down at 1050 and up at 900 qualifies.
			if (layoutrightshown()&&(window_width-xDown)<50&&Math.abs(xUp - xDown) > 50&&!isontouch&&Math.abs((int)event.getRawY() - ydown)<100) {
				 issliding=true;
			}
			if(xUp-xDown>0 && layout_right.isShown()){
		    layout_middle_top.setVisibility(View.GONE);
		    isMenuVisible=false;
			}
		  
		    int yup=(int)event.getRawY();
		    
		            // cachesize is queried here while still 0. The current margin picks the
		            // direction: at 0 or more the menu opens, otherwise it closes and its list
		            // clicks are disabled.
		            if(issliding){
					if(cachesize==0){
						try {
								queryPackageSize(packageName);
		    	      } catch (Exception e) {
							e.printStackTrace();
						}
					}
		            issliding=false;
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_middle.getLayoutParams();
					layout_right.setVisibility(View.VISIBLE);
					 if(layoutParams.leftMargin>=0){
						  right_listview.setOnItemClickListener(listeners);
						 new AsynMove().execute(-SPEED);
					 }
					 else{
						 right_listview.setOnItemClickListener(null);
						 new AsynMove().execute(SPEED);
					 }
		           }
		    else if(ismenuautos){
			    // With auto-hide on and the WebView able to pull neither way, a finger that moved
			    // up (yup below ydown) hides the bar and one that moved down shows it when
			    // isheadbar allows; otherwise the bar is set back to match isheadbar.
			    if(!webView.canPullDown()&&!webView.canPullUp()){
			    if (yup - ydown< 0) {
		    		mHandlers.sendEmptyMessage(1);
		    	} 
			    else{
			    	if(isheadbar){
		    		 mHandlers.sendEmptyMessage(2);
			    	 }
			    }
			    }else{
			    	if(!isheadbar){
			    		mHandlers.sendEmptyMessage(1);
			    	}
			    	else{
			    		mHandlers.sendEmptyMessage(2);
			    	}
			    }
		    }
		    
		   // After a rightward lift over the open menu, this closes it and re-arms isMenuVisible.
		   if(layoutmiddleshown()){
				isMenuVisible=true;
		    	layout_middle_top.setVisibility(View.GONE);
		        new AsynMoveBack().execute(-SPEED);
		        layout_right.setVisibility(View.GONE);
			 }
			break;
		}
		super.dispatchTouchEvent(event);
		return true;
	}
	
	String backgroundcolors="#efefef";
	String isTimeOut = "0";
	public String appState = "";
	/**
	 * Reads the version name, its numeric form via ToVersion and the package name; packageName is
	 * what the cache size query and cache clearing use.
	 */
	public void getCurrentVersion() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			local_version_name = info.versionName;
			local_version=ToVersion(local_version_name);
            packageName=info.packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True for a leftward lift while the menu may open.
	 */
	public boolean layoutrightshown() {
		return ((xUp - xDown) < 0) && isMenuVisible;
	}
	public boolean layoutmiddleshown() {
		return !isMenuVisible;
	}
	/**
	 * Builds a dialog by id: 1 asks to clear the cache and shows cachesize, 2 confirms saving the
	 * long-pressed image, 3 offers a reload after a timeout. Dialogs 2 and 3 use custom layouts
	 * whose buttons go to onClick, which is why they are kept in builds and buildreload.
	 */
	public void showDialog(Context context, int id) {
		AlertDialog.Builder build=null;
		switch (id) {
		case 1: {
			 build = new AlertDialog.Builder(context);
				build.setMessage("您确定清除 (" + formatFileSize(cachesize) + ")缓存");
				build.setCancelable(false);
				build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// cachesize returns to 0 only when clearing reports success, so the next
						// menu open queries it again.
						if(ZitianNewsActivity.clearsize(NewAboutActivity.this, packageName)){
							cachesize=0;
						}
						dialog.dismiss();

					}
				});
				build.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				build.show();
		}
			break;
		case 2: {
				RelativeLayout layout =(RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_dialog, null);
			    builds= new AlertDialog.Builder(context).create();
				builds.setCancelable(false);
				builds.show();
				builds.getWindow().setContentView(layout);
				RelativeLayout dialogcancel=(RelativeLayout) builds.findViewById(R.id.dialogcancel);
				RelativeLayout dialogconfirm=(RelativeLayout) builds.findViewById(R.id.dialogconfirm);
				dialogcancel.setOnClickListener(this);
				dialogconfirm.setOnClickListener(this);

			}
			break;
		case 3: {
				RelativeLayout layoutreload =(RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_reloaddialog, null);
			    buildreload= new AlertDialog.Builder(context).create();
			    buildreload.setCancelable(false);
			    buildreload.show();
			    buildreload.getWindow().setContentView(layoutreload);
				RelativeLayout releativereload=(RelativeLayout) buildreload.findViewById(R.id.releativereload);
				RelativeLayout releativego=(RelativeLayout) buildreload.findViewById(R.id.releativego);
				releativereload.setOnClickListener(this);
				releativego.setOnClickListener(this);
			}
			break;
		

		default:
			break;
		}
	}
	/**
	 * getPackageSizeInfo is a hidden PackageManager method reached by reflection; its result
	 * arrives later in PkgSizeObserver. A null name does nothing, and reflection failures are
	 * printed.
	 */
	public void queryPackageSize(String pkgName) throws Exception {
		if (pkgName != null) {
			PackageManager pm = getPackageManager();
			// 使用放射机制得到PackageManager别的方法getPackageSizeInfo
			try {
				// 调用方法getPackageSizeInfo
				Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class,
								IPackageStatsObserver.class);
				getPackageSizeInfo.invoke(pm, pkgName,
						new PkgSizeObserver());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} 
	}
	public String formatFileSize(long size) {
		return Formatter.formatFileSize(this, size);
	}
	/**
	 * Shows the error layers and drops the timer.
	 */
	private void Load404Page() {
		if(mTimer != null){
			mTimer.cancel(); 
			mTimer.purge();
			mTimer=null;
		}
		back_layout.setVisibility(View.GONE);
		releativeview.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.VISIBLE);
	}
	/**
	 * Once per orientation, before drawing: the page gets the full screen width and the menu the
	 * width minus 150 dp, so at 1080 px and density 3 that is 1080 - 450 = 630 px, halved in
	 * landscape. The page's right margin becomes minus that width. Returning true lets the draw
	 * proceed.
	 */
	public void getMAX_WIDTH() {
		ViewTreeObserver viewTreeObserver = layout_middle.getViewTreeObserver();
		// 首次绘制前按屏幕宽度计算页面和右侧菜单的宽度
		viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					float SCALE = getResources().getDisplayMetrics().density;
					int valuePixels = (int) (150 * SCALE + 0.5f);
					window_width = getWindowManager().getDefaultDisplay().getWidth();
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_middle.getLayoutParams();
					layoutParams.width = window_width;
					layout_middle.setLayoutParams(layoutParams);
					MAX_WIDTH = window_width - valuePixels;
					int rightmargin;
					if(islandscape){
						rightmargin = MAX_WIDTH / 2;
					}
					else{
						rightmargin = MAX_WIDTH;
					}
					ViewGroup.LayoutParams rightLayoutParams = layout_right.getLayoutParams();
					layoutParams.width = window_width;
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
   /**
    * Runs on a binder thread and only stores the cache size.
    */
   public class PkgSizeObserver extends IPackageStatsObserver.Stub {  
        
	    @Override  
	    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)  
	      throws RemoteException {
		   cachesize=pStats.cacheSize;
	    }
	  }  
	/**
	 * A download goes to whichever app handles the address; this page then steps back in history,
	 * or the activity closes when there is no history. When no app takes it, a toast asks for a
	 * browser.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			try{
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			}
			catch(Exception e){
				
				Toast.makeText(NewAboutActivity.this,"请检查您手机是否安装有浏览器", Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_set:
		     if(cachesize==0){
				try {
						queryPackageSize(packageName);
					} catch (Exception e) {
						e.printStackTrace();
					}
			 }	
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_middle.getLayoutParams();
			layout_right.setVisibility(View.VISIBLE);
			 if(layoutParams.leftMargin>=0){
				 right_listview.setOnItemClickListener(listeners);
				 new AsynMove().execute(-SPEED);
			 }
			 else{
				 right_listview.setOnItemClickListener(null);
				new AsynMove().execute(SPEED);
			 }
			
			break;
		case R.id.dialogcancel:
			builds.dismiss();
			break;
		// Dialog 2's confirm button starts SaveImage on imgurl.
		case R.id.dialogconfirm:
			builds.dismiss();
			 new  SaveImage().execute();
			 break;
		// Reload dialog: clears the error layers, shows the loader and reloads.
		case R.id.releativereload:
			buildreload.dismiss();
			releativeview.setVisibility(View.GONE);
			imageView.setVisibility(View.GONE);
			back_layout.setVisibility(View.VISIBLE);
			webView.reload();
			break;
		case R.id.releativego:
			buildreload.dismiss();
			break;
		case R.id.cancel:

		    // The save sheet is hidden only once its slide-down animation ends.
		    animHide.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					releative.setVisibility(View.GONE);
				}
			});

			releative.clearAnimation();
			releative.startAnimation(animHide);

			break;
		case R.id.save:
			releative.setVisibility(View.GONE);
			showDialog(this, 2);
			break;
		case R.id.image:
			if(inCustomView()){
				hideCustomView();
			}
			else if(layout_right.isShown()){
				layout_middle_top.setVisibility(View.GONE);
				layout_right.setVisibility(View.INVISIBLE);
				new AsynMove().execute(SPEED);
			}
			else if (webView.canGoBack()) {
				if(mTimer != null){
					mTimer.cancel(); 
	    			mTimer.purge();
	    			mTimer=null;
	    			}
				webView.goBack();
			} else {  
				if(mTimer != null){
					mTimer.cancel(); 
	    			mTimer.purge();
	    			mTimer=null;
	    			}
				if(activity.getIntent().hasExtra("notice")){
					Intent intent = new Intent();
					intent.putExtra("path", path);
					intent.putExtra("First", "onepage");
					intent.putExtra("Second", "0");
					intent.putExtra("notices", "notices");
					intent.setClass(NewAboutActivity.this, ZitianNewsActivity.class);
					startActivity(intent);
					finish();
				}
				else{
					newabout=true;
					finish();
				}
			}
			break;
		// Close: shuts an open menu first; otherwise blanks the page and leaves like the back
		// control, skipping history.
		case R.id.closetextview:
			if(layout_right.isShown()){
				layout_middle_top.setVisibility(View.GONE);
				layout_right.setVisibility(View.INVISIBLE);
				new AsynMove().execute(SPEED);
			}
			else{
			if(activity.getIntent().hasExtra("notice")){
				Intent intent = new Intent();
				intent.putExtra("First", "onepage");
				intent.putExtra("Second", "0");
				intent.putExtra("notices", "notices");
				intent.setClass(NewAboutActivity.this, ZitianNewsActivity.class);
				startActivity(intent);
				if(webView!=null && webView.isShown())
				{
					webView.loadUrl("about:blank");
				}
				finish();
			}
			else{
				if(webView!=null && webView.isShown()){
					webView.loadUrl("about:blank");
				}
				newabout=true;
			finish();
			}
			}
			break;
		// Tapping the error image retries; iserror stays set so onPageStarted keeps the overlay up
		// until the page finishes.
		case R.id.imageView:
			releativeview.setVisibility(View.GONE);
			imageView.setVisibility(View.GONE);
			back_layout.setVisibility(View.VISIBLE);
			iserror=true;
			releativeerror.setVisibility(View.VISIBLE);
			webView.reload();
		   break;
		// Tapping outside the picker hands null to the page's file input.
		case R.id.releativeselect:
			  releativeselect.setVisibility(View.GONE);
				if (mUploadMessage != null) {
					mUploadMessage.onReceiveValue(null);
				}
			break;
		case R.id.releativesave:
			animHide.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					releative.setVisibility(View.GONE);
				}
			});
		      releative.clearAnimation();
			  releative.startAnimation(animHide);
			break;
		case R.id.btn_take_photo:
			releativeselect.setVisibility(View.GONE);
			takePhoto();
			break;
		case R.id.btn_pick_photo:
			releativeselect.setVisibility(View.GONE);
			pickPhoto();
			break;
		case R.id.btn_file:
			releativeselect.setVisibility(View.GONE);
			pickFile();
			break;
		case R.id.btn_cancel:
		default:
			releativeselect.setVisibility(View.GONE);
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(null);
			}
			break;
		}
	}
	public boolean inCustomView() {
	    return (myView != null);
	}
	public void hideCustomView() {
	    mychrome.onHideCustomView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key order: fullscreen video, open menu, history (only when BackKeyUseTypes is "0"
		// and no error is showing), then leaving.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			 if(inCustomView()){
				 if(mTimer != null){
						mTimer.cancel(); 
		    			mTimer.purge();
		    			mTimer=null;
		    			}
					hideCustomView();
		            return true;
				}
			else if(layout_right.isShown()){
	    		layout_middle_top.setVisibility(View.GONE);
				layout_right.setVisibility(View.INVISIBLE);
				new AsynMove().execute(SPEED);
		    }
			else if(webView.canGoBack() && BackKeyUseTypes.equalsIgnoreCase("0") && iserror==false){
				if(mTimer != null){
					mTimer.cancel(); 
	    			mTimer.purge();
	    			mTimer=null;
	    			}
				webView.goBack();//返回上一页面
			} else {
				if(getIntent().hasExtra("notice")){
					if(mTimer != null){
						mTimer.cancel(); 
		    			mTimer.purge();
		    			mTimer=null;
		    			}
					Intent intent = new Intent();
					intent.putExtra("First", "onepage");
					intent.putExtra("Second", "0");
					intent.putExtra("notices", "notices");
					intent.setClass(NewAboutActivity.this, ZitianNewsActivity.class);
					startActivity(intent);
					finish();
				}
				else{
					newabout=true;
			finish();
				}
			}
		}
		return false;
	}
	String filepath;
	
	  @Override
	  protected void onResume() {
		  super.onResume();
	        // Delivers results from other screens: closes the picker overlay, passes a scan result
	        // from CaptureActivity's static fields to DoWithScans, then any speech result.
	        releativeselect.setVisibility(View.GONE);
	        if(CaptureActivity.newflag){
		       	                        CaptureActivity.newflag=false;
				                        	  // For result abc this loads javascript:handler( 'abc
				                        	  // '); escapeJs keeps quotes in the result from
				                        	  // ending the string, and the space before the
				                        	  // closing quote reaches the page too.
				                        	  webView.loadUrl("javascript:"+DoWithScans+"( '"+escapeJs(CaptureActivity.results)+" ');");
		 }
	        getSpeechResult();
	       
	    }
		public static final int TO_SELECT_PHOTO = 3;
		public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
		public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
		ValueCallback<Uri> mUploadMessage;
		private View myView = null;
	/**
	 * Camera: with external storage mounted, the photo goes to DCIM/<millis>.jpg and filepath
	 * keeps that path for request 110 in onActivityResult; without storage no output file is
	 * given.
	 */
	private void takePhoto() {
		// 执行拍照前，应该先判断SD卡是否存在
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String sdcardDir = Environment.getExternalStoragePublicDirectory(   
		              Environment.DIRECTORY_DCIM  
		      ).getAbsolutePath(); 
			File path1 = new File(sdcardDir);
			if(!path1.exists()){
				path1.mkdirs();
			}
			 filepath=sdcardDir+"/"+System.currentTimeMillis()+".jpg";
			 File files = new File(filepath);
			Uri uri = Uri.fromFile(files);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		}
		startActivityForResult(intent, 110);
	}
	/**
	 * Request 2 asks for an image, request 100 in pickFile for any type; both return to
	 * onActivityResult.
	 */
	private void pickPhoto() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}
	private void pickFile() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");
		startActivityForResult(intent, 100);
	}

	boolean isupload=false;
	/**
	 * Turns picker results into either an upload (isupload, set by UploadImage) or a value for the
	 * page's file input. The path comes from the URI for request 2, from filepath for the camera
	 * (110), and otherwise from a file: URI or GetPathFromUri.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{

		if (resultCode == Activity.RESULT_OK){
			if(requestCode==SELECT_PIC_BY_PICK_PHOTO){
				try {
					 resulturi =data.getData();
					 picPath=GetPathFromUri.getPath(this, resulturi);
						}catch (Exception e) {
					try {
						e.printStackTrace();
						picPath = null;
					  }catch (Exception f) {
						f.printStackTrace();
						picPath = null;
					}
				}
			}
			else if(requestCode==110){
				 picPath = filepath;
			}
			else{
				try {
					 resulturi = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
					 if(resulturi!=null){
						 if (resulturi.toString().startsWith("file:")) {
							 picPath = resulturi.toString().replace("file://","");
						 }
						 else{
							 picPath = GetPathFromUri.getPath(NewAboutActivity.this, resulturi);
						 }
						 
						 
					 }
				} catch (Exception e) {
					  e.printStackTrace();
					  picPath = null;
					}
		   } 
		if (picPath!= null) {
			// Images: in upload mode with IsCutS "1" the first pass copies the picture and starts
			// a square crop (request 3), and the crop's return uploads it via setPicToView;
			// without cropping it is resized to CutWidthS by CutHeightS, which must be integers,
			// and uploaded. Outside upload mode a copy's file URI goes to the page.
			if(picPath.endsWith(".jpg") || picPath.endsWith(".png") || picPath.endsWith(".jpeg") ||  picPath.endsWith(".gif") || picPath.endsWith(".bmp")) {
		   if(isupload){
			   if(IsCutS.equalsIgnoreCase("1")){
				   if(requestCode==TO_SELECT_PHOTO){
	                        	if(temps!=null){
	                        		Uri uri=Uri.fromFile(temps);
	        			        	setPicToView(uri);
	                        	}
	                            
	                        }else{
	                        	  temps=newgetimage.DisplayImage(picPath);
	        	                  startPhotoZoom(Uri.fromFile(temps)); 
	                        } 
			   }
			   else{

				   int width=Integer.parseInt(CutWidthS);
				   int height=Integer.parseInt(CutHeightS);
				   picPath=newgetimage.displayImage(picPath, width, height,"0");
				   toUploadFile(picPath,uploadurl);
			   }
		   }
		   else{
					File file=newgetimage.DisplayImage(picPath);
					if(file!=null){
						Uri result = Uri.fromFile(file);
						if (mUploadMessage == null) return;
						releativeselect.setVisibility(View.GONE);
						mUploadMessage.onReceiveValue(result);
						mUploadMessage = null;
					}
					else{
						Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
						if (mUploadMessage == null) return;
						mUploadMessage.onReceiveValue(null);
					}
		   }

		 }
			else{
				// Non-image files: uploaded by path in upload mode, or handed to the page as the
				// original URI; without a URI, a not-supported toast and null for the page.
				if(resulturi!=null){
					if(isupload){
					  if(picPath!=null){
						  toUploadFile(picPath,uploadurl);
					  }
					  else{
						  Toast.makeText(this, "此文件暂不支持上传", Toast.LENGTH_SHORT).show();
					  }
					}
					else{
						if (mUploadMessage == null) return;
		                releativeselect.setVisibility(View.GONE);
						mUploadMessage.onReceiveValue(resulturi);
				        mUploadMessage = null;
					}
				}
				else{
					Toast.makeText(this, "此文件暂不支持上传", Toast.LENGTH_SHORT).show();
					if (mUploadMessage != null) {
						mUploadMessage.onReceiveValue(null);
				        mUploadMessage = null;
				    }
				}
			}
			
		} else{
			// No usable path: handled the same way from resulturi.
			if(resulturi!=null){
				if(isupload){
				  if(picPath!=null){
					  toUploadFile(picPath,uploadurl);
				  }
				  else{
					  Toast.makeText(this, "此文件暂不支持上传", Toast.LENGTH_SHORT).show();
				  }
				}
				else{

					if (mUploadMessage == null) return;
	                releativeselect.setVisibility(View.GONE);
					mUploadMessage.onReceiveValue(resulturi);
			        mUploadMessage = null;
				}
			}
			else{
				Toast.makeText(this, "此文件暂不支持上传", Toast.LENGTH_SHORT).show();
		  	  if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(null);
		        mUploadMessage = null;
		     }
			}
			
		      }
	    }	
		else{
			// A cancelled picker still answers the page with null.
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
			}
	    }
	   super.onActivityResult(requestCode, resultCode, data);
	  
    	}

	@Override
	protected void onPause() {

		super.onPause();
		// Leaving with the picker overlay open cancels the pending chooser with null.
		if (releativeselect.isShown()) {
			releativeselect.setVisibility(View.GONE);
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
			}
		}
	}

	/**
	 * Injects a script that lists every img marked Is9VImg="true" and not inside a link as
	 * "{root:[{title:'a',url:"x"},{title:'b',url:"y"}]}", trailing comma trimmed; clicking a
	 * marked image calls imagelistner.openImage with that list and its own src.
	 */
	private void addImageClickListner() {
		String myJs = "javascript:(function(){" +
			"var objs = document.getElementsByTagName(\"img\"); " +
			"var mydata=\"{root:[\";" +
			"for(var j=0;j<objs.length;j++){" +
			"if(objs[j].parentElement.tagName=='A'||objs[j].attributes['Is9VImg']==undefined||objs[j].attributes['Is9VImg'].nodeValue.toLowerCase()!='true') continue; " +
			"mydata+=\"{title:'\"+objs[j].title+\"',url:\\\"\"+objs[j].src+\"\\\"},\";" +
			"}" +
			"var lastIndDot = mydata.lastIndexOf(',');"+
			"if((lastIndDot+1)== mydata.length) mydata = mydata.substring(0,lastIndDot);" +
		    "mydata+=\"]}\";"+
			"for(var i=0;i<objs.length;i++)  " +
			"{" +
			"objs[i].onclick=function(){ " +
			"if(this.parentElement.tagName!='A'&&(this.attributes['Is9VImg']!=undefined&&this.attributes['Is9VImg'].nodeValue.toLowerCase()=='true')) " +
			"window.imagelistner.openImage(mydata,this.src);  " +
			"} " +
			"}" +
			"})()";
		webView.loadUrl(myJs);

	}
	/**
	 * Reads document.title in the page and sends it back through getTitleContent; an empty title
	 * is swapped for a marker text that getTitleContent ignores.
	 */
	private void getTitleListner() {
		try{
			String getTitleUrl="javascript:(function(){" +
			"pageTitle = document.title; " +
	        "if(pageTitle==\"\") {pageTitle=\"页面标题为空\"; } "+
	        "window.imagelistner.getTitleContent(pageTitle);"+
			"    } " +
			")()";
			webView.loadUrl(getTitleUrl);
		}
		catch(Exception e){
		}
	}
	/**
	 * Removes element ever_toolbar; when the page has none, the script fails inside the page only.
	 */
	public void getVisibleJS(){
		String url = "javascript: var div=document.getElementById('ever_toolbar');  div.parentNode.removeChild(div);";
			webView.loadUrl(url);
	}
	

	/**
	 * Methods called from page scripts; WebView runs them on its own thread, which is why most UI
	 * changes here go through mHandlers.
	 */
	public class JavascriptInterface {
		
		 private Context context;    
		  
	        public JavascriptInterface(Context context) {   
	            this.context = context;   
	        }    

		 public void openImage(String img,String imgurl) {
			Intent intent = new Intent();
			intent.putExtra("image",img);
			intent.putExtra("imgurl",imgurl);
			intent.setClass(context,ShowWebImageActivity.class);
			context.startActivity(intent);
		}

		public void getTitleContent(String title){
			// Ignored while a YDBSetTitle is in force, and for the empty-title marker.
			if(YDBtitle==null || YDBtitle.length()==0){
				myPageTitle = title;
				if(title!=null && !title.equalsIgnoreCase("页面标题为空")){
					if(myPageTitle.equalsIgnoreCase("找不到网页")){
						myPageTitle="出错啦";
					}
					mHandlers.sendEmptyMessage(5);
				}
			}
		}
		  public void PushMsgConfig(String username){
			  HttpDataUtils.PushMsgConnection(username, NewAboutActivity.this);
		  }
		  public void Share(String title,String conabstract,String imageurl,String url){
			  // An empty url takes the current page and an empty title the page title; title and
			  // abstract are URL-decoded. A null abstract throws inside the try and nothing is
			  // shared.
			  try{
				  if(url==null || url.equalsIgnoreCase("")){
					  url=webView.getUrl();
				  }
				  String urlDecoder="";
				  if (title==null || title.equalsIgnoreCase("")){
					  urlDecoder=myPageTitle;  
				  }
				  else{
					  urlDecoder=getURLDecoder(title);
				  }
				  if(conabstract.length()!=0){
				     conabstract=getURLDecoder(conabstract);
				  }
			if(getResources().getString(R.string.wechats).equalsIgnoreCase("YOUR_WECHAT_APP_ID")){
				showshare.showShare(urlDecoder,url);
			}
			else{
				showshare.showShare(urlDecoder, imageurl,conabstract,url,false,null);
			}
			  }
			  catch(Exception e){
				  e.printStackTrace();
			  }
		  }
		  @SuppressWarnings("deprecation")
		public void ClearCache(){
				  showDialog(NewAboutActivity.this, 2);
			  }
		  public void Scan(){
			  Intent intent = new Intent(NewAboutActivity.this,CaptureActivity.class);
			  startActivity(intent);
		  }
		  public void 	GetScan(String DoWithScan){
			  // The function name is kept for onResume, which calls it with the scan result.
			  DoWithScans=DoWithScan;
			  Intent intent = new Intent(NewAboutActivity.this,CaptureActivity.class);
			  intent.putExtra("NewDoWithScan", DoWithScan);
			  startActivity(intent);
		  }
		  public void SetHeadBar(String IsVisiable){
	    	    // "0" hides the bar and anything else shows it; isheadbar remembers the choice for
	    	    // fullscreen exit and auto-hide.
	    	    headbar=IsVisiable;
			          if(IsVisiable.equalsIgnoreCase("0")){
			        	  isheadbar=false;
			        	  mHandlers.sendEmptyMessage(1);
			          }
			          else{
			        	  isheadbar=true;
			        	  mHandlers.sendEmptyMessage(2);
			          }
		  }
		  public void ImageViewState(String state){
		   // Any value other than "0" injects the image click script into the current page.
		   if(state.equalsIgnoreCase("0")){
			   imageviewstate=false;
		   }
		   else{
			   imageviewstate=true;
			   addImageClickListner();
		   }
		  }
		  public void MenuBarAutoHide(String ismenuauto){
		      // "0" turns auto-hide off and shows the bar if isheadbar; anything else lets
		      // dispatchTouchEvent hide and show it.
		      if(ismenuauto.equalsIgnoreCase("0")){
		    	  ismenuautos=false;
		    	  if(isheadbar){
			    		 mHandlers.sendEmptyMessage(2);
				    	 }
		      }
		      else{
		    	  ismenuautos=true;
		      }
		 }
		  public void SetMoreButton(String IsMoreVisiable){
			  if(IsMoreVisiable.equalsIgnoreCase("0")){
				  mHandlers.sendEmptyMessage(3);
			  }
			  else{
				  mHandlers.sendEmptyMessage(4);
			  }
		  }
		  public void SetBgColor(String BgColor){
			  backgroundcolors=BgColor;
			  mHandlers.sendEmptyMessage(7);
		  }
		  public void SetDragRefresh(String IsRefresh){
			  // Inverted like the YDBSet key: "0" turns pull refresh off.
			  if(IsRefresh.equalsIgnoreCase("0")){
				  isrefresh=true; 
			  }
			  else{
				  isrefresh=false; 
			  }
		  }
		  public void WXLogin(String returnDataType,String accessUrl){
			  SetWxlogin(returnDataType, accessUrl);
		  }
		  public void SpeechRecognition(String DoWithSpeechRecognition){
				  DoWithSpeechRecognitions=DoWithSpeechRecognition;
				  getSpeech();
		  }
		  public void PopUp(String index,String count){
			 
				  getqipao(index,count);
			   
		  }
		   public void GetGPS(String DoWithGPS){
			  // Resets the result counter so MyLocationListener sends the first location to
			  // DoWithGPS.
			  poses=0;
			  DoWithGPSes=DoWithGPS;
			  InitLocation();
		   }
		   public void ShowTopRightMenu(){
		       getmenu();
		   }
		public void SetWxpayInfo(String ProductName,String Desicript,String Price,String Outtradeno,String attach){
		   }
		public void SetAlipayInfo(String ProductName,String Desicript,String Price,String Outtradeno){
		   }
		   public void GetDeviceInformation(String DoWithDeviceInformation){
			   // Passes TelephonyManager's device ID to the given page function.
			   TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
			   String DeviceID = tm.getDeviceId();
			   webView.loadUrl("javascript:"+DoWithDeviceInformation+"( '"+DeviceID+" ');");
		   }
		   @SuppressWarnings("deprecation")
		   public void OpenGPS(String userid){
			   // Requires a GpsPostUrl resource; "already on" is read from
			   // AboutActivity.isOpenGps, while this instance's own flag is what getGps stores.
			   if(getResources().getString(R.string.GpsPostUrl).length()!=0){
				  if(AboutActivity.isOpenGps){
					  Toast.makeText(NewAboutActivity.this, "您已开启实时定位", Toast.LENGTH_SHORT).show();
				  }
				  else{
				       isOpenGps=true;
		               getGps(userid);		            
				  }
			   }
		       else{
		    	       Toast.makeText(NewAboutActivity.this, "请输入提交服务器地址", Toast.LENGTH_SHORT).show();
		          }
		   }
		   public void CloseGPS(){
			   if(getResources().getString(R.string.GpsPostUrl).length()!=0){
				   isOpenGps=false;
				   getGps("");
		       }
		   }
		   public void GoBack(){
			   // GoBack steps back or leaves; GoTop below always leaves, opening
			   // ZitianNewsActivity first when started with "notice".
			   if (webView.canGoBack()) {
		    			webView.goBack();
		    		} else {  
		    			if(getIntent().hasExtra("notice")){
		    				Intent intent = new Intent();
		    				intent.putExtra("path", path);
		    				intent.putExtra("First", "onepage");
		    				intent.putExtra("Second", "0");
		    				intent.putExtra("notices", "notices");
		    				intent.setClass(NewAboutActivity.this, ZitianNewsActivity.class);
		    				startActivity(intent);
		    				if(webView!=null && webView.isShown()){
		    					webView.loadUrl("about:blank");
		    				}
		    				finish();
		    			}
		    			else{
		    				if(webView!=null && webView.isShown()){
		    					webView.loadUrl("about:blank");
		    				}
		    				finish();
		    			}
		    		}
		   }
		   public void GoTop(){
				if(getIntent().hasExtra("notice")){
					Intent intent = new Intent();
					intent.putExtra("First", "onepage");
					intent.putExtra("Second", "0");
					intent.putExtra("notices", "notices");
					intent.setClass(NewAboutActivity.this, ZitianNewsActivity.class);
					startActivity(intent);
					if(webView!=null && webView.isShown()){
						webView.loadUrl("about:blank");
					}
					finish();
				}
				else{
					if(webView!=null && webView.isShown()){
						webView.loadUrl("about:blank");
					}
					finish();
				}
		   }
      public void UploadImage(String receiveUrl,String showFun,String UserName,String UserKey,String IsCut,String CutWidth,String CutHeight){
    	  // UserName and UserKey must each be "name:value": "uid:42" gives form field uid with
    	  // value 42, and without a colon index [1] throws. The settings are kept for
    	  // onActivityResult, and the picker overlay is opened on the main thread.
    	  String[] nametemp=UserName.split(":");
    	  String[] keytemp=UserKey.split(":");
    	  showFunS=showFun;
    	  usernames=nametemp[0];
    	  usernamevalues=nametemp[1];
    	  userkeys=keytemp[0];
    	  userkeyvalues=keytemp[1];
    	  uploadurl=receiveUrl;
    	  IsCutS=IsCut;
    	  CutWidthS=CutWidth;
    	  CutHeightS=CutHeight;
    	  isupload=true;
    	  mHandler.sendEmptyMessage(TO_SELECT_PIC);
      }
	}

	/**
	 * Asks the server about this app, fetching on a worker thread and handling the reply on the
	 * main thread. isversion stays true meanwhile, so menu item "2" cannot start a second check.
	 */
	class GetVersionTask extends AsyncTask<Integer, Integer, String> {
		
		private JSONObject jsonObject;
		private String jsonData;
		@Override
		protected String doInBackground(Integer... params) {
			// 标记检测任务是否正在执行
			isversion=true;
			jsonData = HttpDataUtils.getJsonData("http://pack.appbuilder.example:8181/Default.aspx?type=app&id="+Integer.parseInt(apps_id));
			return jsonData;
		}
		
		@Override
		protected void onPostExecute(String result) {
			try {
				jsonData=result;
				if (jsonData != null) {
					// 获取Json数据
					jsonObject = new JSONObject(jsonData);
					// Reads the first row of "Table"; app_version and low_version both come from
					// its "version". A null reply or any parse error sets app_version to the local
					// version and clears the download address.
					JSONArray jsonArray = new JSONArray(
							jsonObject.getString("Table"));
					JSONObject json_data = (JSONObject) jsonArray.get(0);
					app_version=ToVersion(json_data.getString("version"));
					low_version=ToVersion(json_data.getString("version"));
					if(json_data.getString("UpgradeRemindInfo")!=null && json_data.getString("UpgradeRemindInfo").length()!=0){
						upgraderemindinfos=json_data.getString("UpgradeRemindInfo");
					}
					isTimeOut=json_data.getString("isTimeOut");
					appState=json_data.getString("appState");
					id = json_data.getString("id");
					app_update_url="http://update.appbuilder.example/DownLoad/"+apps_id+"/apk";
				} else {
	                app_version = local_version;
					app_update_url=null;
				}
			} catch (Exception e) {
				e.printStackTrace();
	            app_version = local_version;
				app_update_url=null;
			}
			// id "-1" or isTimeOut "1" shows appState in a non-cancelable dialog whose button
			// exits the app and kills the process; otherwise CheckVersion.checkVersion runs.
			if (id != null && id.equalsIgnoreCase("-1")) {
				AlertDialog.Builder build = new AlertDialog.Builder(NewAboutActivity.this);
				build.setMessage(appState);
				build.setCancelable(false);
				build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						SysApplication.getInstance().exit();
						finish();
						android.os.Process.killProcess(android.os.Process.myPid());
				      }
				});
				build.show();
			 }
			else {
				if (isTimeOut.equalsIgnoreCase("1")) {
					AlertDialog.Builder build = new AlertDialog.Builder(NewAboutActivity.this);
					build.setMessage(appState);
					build.setCancelable(false);
					build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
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
					checkVersion.checkVersion("title");
				}
			}

		// 标记检测任务是否完成
		isversion=false;
		super.onPostExecute(result);
		}
	}

	boolean isversion=false;
	/**
	 * Saves imgurl to DCIM/<appname>图片/<millis>.ext, keeping .png, .jpg, .jpeg or .gif and using
	 * .png otherwise. With storage not mounted, result stays empty and file null, so the toast is
	 * blank and nothing is registered.
	 */
	private class SaveImage extends AsyncTask<String, Void, String>{
		
		@Override
		protected String doInBackground(String... params){
			
			String result = "";
			file = null;
			try {
				String SDState = Environment.getExternalStorageState();
				String foldname=getResources().getString(R.string.appname)+"图片";
				if(SDState.equals(Environment.MEDIA_MOUNTED))
				{
					String sdcard = Environment.getExternalStoragePublicDirectory(   
				              Environment.DIRECTORY_DCIM  
				      ).getAbsolutePath();
					   file = new File(sdcard+"/"+foldname);
					if (!file.exists()){
					file.mkdirs();//创建文件夹
					}
					if(imgurl.endsWith(".png") || imgurl.endsWith(".jpg") ||  imgurl.endsWith(".jpeg") ||  imgurl.endsWith(".gif")){
						int idx = imgurl.lastIndexOf(".");
						String ext = imgurl.substring(idx);
					fileName = System.currentTimeMillis()+ext;//新建文件名
				   	}
					else{
						fileName=System.currentTimeMillis()+".png";
					}
					
					file = new File( sdcard + "/" + foldname  + "/" + fileName);
					InputStream inputStream=null;
					URL url=new URL(imgurl);
			    	HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			    	conn.setRequestMethod("GET");
			        conn.setConnectTimeout(20000);
			    	// A non-200 reply leaves inputStream null, so reading it throws and the catch
			    	// reports failure.
			    	if(conn.getResponseCode()==200){
			    		inputStream = conn.getInputStream();
			    	}
			    	byte[] buffer = new byte[1024*4];
			    	int len = -1;
			    	FileOutputStream outStream = new FileOutputStream(file);
			    	try {
			    	while ((len = inputStream.read(buffer)) != -1) {
			    		outStream.write(buffer, 0, len);
			    	}
			    	} finally {// 读不到图片时也关掉文件、输入流和连接
			    	outStream.close();
			    	if (inputStream != null)
			    		inputStream.close();
			    	conn.disconnect();
			    	}
					result = "图片已保存至：" + file.getAbsolutePath();
				}
			} catch (Exception e){
				result = "保存失败！" ;
				if (file != null)
					file.delete();// 不留下空的或不完整的图片
				file = null;
			}
			
			return result;
		}

		@Override
		protected void onPostExecute(String result){


			if (file != null) {// 只把保存好的图片登记到图库
			try {
				MediaStore.Images.Media.insertImage(getContentResolver(),file.getAbsolutePath(), fileName, null);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} 
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
			}

			Toast.makeText(NewAboutActivity.this, result , Toast.LENGTH_SHORT).show();
		}
	}
	String uploadurl="";
	/**
	 * Posts the file as form field "img" together with the two name/value pairs set by
	 * UploadImage.
	 */
	public void toUploadFile(String path,String url) {
		String fileKey = "img";
		UploadUtil uploadUtil = UploadUtil.getInstance();
      	uploadUtil.setOnUploadProcessListener(this);
      	Map<String,String> params = new HashMap<String, String>();
      	params.put(usernames, usernamevalues);
      	params.put(userkeys, userkeyvalues);
      	uploadUtil.uploadFile(path, fileKey, url, params);
	}
	// Handler用以处理异步上传线程向主线程发送的消息
	private Handler uploadHandler = new Handler(){
		// The reply is classified by substring: containing the failure text shows failure,
		// otherwise containing "500" anywhere shows the size-limit message, otherwise success and
		// the escaped reply goes to showFunS.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TO_UPLOAD_FILE:
				back_layout.setVisibility(View.GONE);
				Toast.makeText(NewAboutActivity.this, "上传的文件路径出错", Toast.LENGTH_LONG).show();
				break;

			case UPLOAD_FILE_DONE:
				back_layout.setVisibility(View.GONE);
				String myresult=String.valueOf(msg.obj);
				String text = "响应码："+ msg.arg1 + "\n响应信息：" + msg.obj + "\n耗时：" + UploadUtil.getRequestTime() + "秒";
	            if(myresult.contains("上传失败")){
	            	 Toast.makeText(NewAboutActivity.this, "上传失败", Toast.LENGTH_LONG).show();
	            }
                else if(myresult.contains("500")){
                	Toast.makeText(NewAboutActivity.this, "上传文件超过服务器接受限制", Toast.LENGTH_LONG).show();
                }
                else{
                   Toast.makeText(NewAboutActivity.this, "上传成功", Toast.LENGTH_LONG).show(); 
                   webView.loadUrl("javascript:"+showFunS+"( '"+escapeJs(msg.obj)+" ');");
                }
				break;
			case UPLOAD_IN_PROCESS:
				back_layout.setVisibility(View.VISIBLE);
				break;
			default:
				back_layout.setVisibility(View.GONE);
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * UploadUtil calls these from its upload thread; each packs its values into a Message for
	 * uploadHandler.
	 */
	@Override
	public void onUploadDone(int responseCode, String message) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_FILE_DONE;
		msg.arg1 = responseCode;
		msg.obj = message;
		uploadHandler.sendMessage(msg);
		
	}
	@Override
	public void onUploadProcess(int uploadSize) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_IN_PROCESS;
		msg.arg1 = uploadSize;
		uploadHandler.sendMessage(msg);
	}
	@Override
	public void initUpload(int fileSize) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_INIT_PROCESS;
		msg.arg1 = fileSize;
		uploadHandler.sendMessage(msg);
	}
	protected static final int TO_UPLOAD_FILE = 1;
	protected static final int UPLOAD_FILE_DONE = 2;  //上传文件响应

	/**
	 * Crops to a 1:1, 300x300 JPEG written back over the same URI; the result returns as request 3
	 * (TO_SELECT_PHOTO).
	 */
	public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300); // 输出图片大小
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); 
        intent.putExtra("return-data", false);
        startActivityForResult(intent, TO_SELECT_PHOTO);
    }
	/**
	 * 把裁剪后的图片保存成文件并上传
	 * 
	 * @param uri
	 */
	private void setPicToView(Uri uri) {
		// Re-encodes the cropped image as a quality-100 JPEG under FileManager's folder and
		// uploads it; when fileOut was never opened, flush throws after toUploadFile has already
		// run, and that is only printed.
		FileOutputStream fileOut = null;
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			picPath = FileManager.getSaveFilePath() + "/"
					+ System.currentTimeMillis() + ".jpg";
			fileOut = new FileOutputStream(picPath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOut);// 把数据写入文件
		} catch (Exception e) {
			e.printStackTrace();
			picPath = null;// 没写成文件时不上传旧的图片，上传报失败
		} finally {
			try {
				toUploadFile(picPath,uploadurl);
				fileOut.flush();
				fileOut.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

    //定位功能相关
	public class MyLocationListener implements BDLocationListener {
		/**
		 * With a 500 ms scan span, locations keep arriving; poses counts them and only the first
		 * is sent as "( 'lat','lon ');" to DoWithGPSes, after stopping the client.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			poses++;
			String lat =location.getLatitude() +"";
			String lon=location.getLongitude()+"";
			if (lat!=null&&lat.length()!=0&&poses==1) {
				mLocationClient.stop();
				webView.loadUrl("javascript:" + DoWithGPSes + "( '"+lat+"','"+lon+" ');");
			}
		}
	}
	public LocationClient mLocationClient;
	/**
	 * Each call creates a new client: high accuracy, gcj02 coordinates, address requested, 500 ms
	 * scan span.
	 */
	private void InitLocation() {
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(new MyLocationListener());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("gcj02"); // 设置坐标类型
		option.setScanSpan(500);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}
	 //语音功能相关
	public void getSpeech(){
		// The function name travels under the "NewDoWithScan" key; getSpeechResult calls it later.
		Intent intent = new Intent();
		intent.putExtra("NewDoWithScan", DoWithSpeechRecognitions);
		intent.setClass(NewAboutActivity.this, SpeechActivity.class);
		startActivity(intent);
	}
	public void getSpeechResult(){
		  // SpeechActivity leaves its result in static fields; the flag is cleared before the call
		  // so a result is delivered once.
		  if(SpeechActivity.newflag &&  SpeechActivity.resultses.length()!=0){
	       	 SpeechActivity.newflag=false;
		  webView.loadUrl("javascript:"+DoWithSpeechRecognitions+"( '"+escapeJs(SpeechActivity.resultses)+" ');");
		 }
	}
	// 转义后才能放进javascript的单引号字符串里
	static String escapeJs(Object value) {
		// Backslashes first, then quotes and line breaks, so escapes added later are not doubled:
		// a'b becomes a\'b and a\b becomes a\\b.
		String text = String.valueOf(value);
		return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}
    //实时定位功能相关
	boolean isOpenGps=false;
	/**
	 * Stores the flag as "true" or "false", "main" as "about" and the user id in the "filename"
	 * preferences, committed synchronously before MyService is started.
	 */
	public  void getGps(String userid){
		SharedPreferences.Editor editor = getSharedPreferences(FILENAME, MODE_WORLD_WRITEABLE).edit();
		editor.putString("isOpenGps", ""+isOpenGps);
		editor.putString("main", "about");
		editor.putString("userid", userid);
		editor.commit();
		Intent intent = new Intent(activity, MyService.class);
		startService(intent);
	}
	
	public void SetWxlogin(String returnDataType,String accessUrl){
	}
	private void loadWXUserInfo(){
		
	}
			
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	ShowShare showshare;

	 /**
	  * Pairs by position: "0,2" with "3,1" gives (0,3) and (2,1), so count needs at least as many
	  * parts as index. Out-of-range indexes produce one toast per call.
	  */
	 public void getqipao(String index,String count) {
		 String indexes[]=index.split(",");
		 String countes[]=count.split(",");
		 int pos=0;
		 for(int i=0;i<indexes.length;i++){
			 getMap(indexes[i],countes[i]);
			 int num=Integer.parseInt(indexes[i]);
			 if(num<infosorts.size()){
				 ZitianNewsActivity.getqipao(indexes[i], countes[i]);
			 }
			 else{
				 pos++;
				  if(pos==1){
					  Toast.makeText(this, "请跟据您添加的导航数填写相应的索引值", Toast.LENGTH_SHORT).show(); 
				  }
			 }
		 }
	}
	 List<Map<String, String>> receiveDates = new ArrayList<Map<String, String>>(); 
	 /**
	  * Adds the pair to Detail's cache, reads the whole list back for ShowShare, and stores it as
	  * comma-terminated lists under "index" and "countes" in "headbar"; two entries give "0,2,"
	  * and "3,1,".
	  */
	 public void getMap(String index,String count){
		 HashMap<String,String> map = new HashMap<String, String>();
		 map.put("index", index);
		 map.put("count", count);
		 Detail.setCache(map);
		 receiveDates = Detail.getCache(null);
		 showshare.getList(receiveDates);
		String indexes="";
		String countes="";
		 for(int i = 0; i < receiveDates.size(); i++){
			 indexes+=receiveDates.get(i).get("index")+",";
			 countes+=receiveDates.get(i).get("count")+",";
		 }
		SharedPreferences.Editor editor = getSharedPreferences(FILENAMES, MODE_WORLD_WRITEABLE)
				.edit();
		editor.putString("index", indexes);
		editor.putString("countes", countes);
		editor.commit();
	}
	 JSONArray array = new JSONArray();
		/**
		 * Upload crop settings from UploadImage; temps is the copied image that the crop writes
		 * over.
		 */
		String IsCutS="0";
		String CutWidthS="";
		String CutHeightS="";
		String showFunS="";
		File temps=null;
		/**
		 * Set before finish when the back or close paths leave without a "notice" extra.
		 */
		public static boolean newabout=false;
		/**
		 * The save sheet slides up from one own height below over 300 ms, and back down the same
		 * way.
		 */
		private void initAnim() {
			animShow = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
					1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			animShow.setDuration(300);

			animHide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
					0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
			animHide.setDuration(300);
		}
	/**
	 * Shares the current page with myPageTitle, choosing the short or long showShare form by the
	 * wechats resource just as Share does.
	 */
	private Handler delayToShare = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String url = webView.getUrl();
			if(getResources().getString(R.string.wechats).equalsIgnoreCase("YOUR_WECHAT_APP_ID")){
				showshare.showShare(myPageTitle, url);
			}
			else{
				showshare.showShare(myPageTitle, "", "", url,false,null);
			}
		}
	};
	/**
	 * Function names the page passed to GetGPS, GetScan and SpeechRecognition, called back with
	 * their results.
	 */
	boolean isYDBSet=false;
	boolean isSetGlobal=false;
	 String DoWithGPSes;
	 String DoWithScans;
	 String DoWithSpeechRecognitions;
}
