/*
 * Shows one web page in a pull-to-refresh WebView and links it to native features such as sharing,
 * scanning, speech input, location, image saving and file upload. onCreate binds the views,
 * configures the WebView, attaches the page client myclient and the chrome client mychrome, and
 * loads the "weburl" extra. Query flags from "YDBSet" onward, and calls from page script through
 * JavascriptInterface, then set header, bottom menu, pull refresh and badge state, mostly through
 * static calls on ZitianNewsActivity; global settings are saved in the "headbar" preferences file.
 * onPageStarted arms a 20-second Timer that posts MSG_PAGE_TIMEOUT to mHandler, unless progress
 * past 80 percent, onPageFinished, a refresh or onResume cancels it first. Picker results come
 * back through onActivityResult, which either answers the page's pending file input in
 * mUploadMessage or uploads through UploadUtil, whose callbacks are relayed to uploadHandler.
 */
package com.oblarel.NewCloudApp.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.umeng.analytics.MobclickAgent;
import com.oblarel.NewCloudApp.ansyimage.GetImage;
import com.oblarel.NewCloudApp.ansyimageutil.FileManager;
import com.oblarel.NewCloudApp.ansyimageutil.GifView;
import com.oblarel.NewCloudApp.appbywta.R;
import com.oblarel.NewCloudApp.utility.Detail;
import com.oblarel.NewCloudApp.utility.GetPathFromUri;
import com.oblarel.NewCloudApp.utility.HttpDataUtils;
import com.oblarel.NewCloudApp.utility.MyListener;
import com.oblarel.NewCloudApp.utility.NetUtil;
import com.oblarel.NewCloudApp.utility.PullToRefreshLayout;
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

/**
 * UploadUtil reports start, progress and completion through the three listener methods further
 * down. Each of them only builds a Message for uploadHandler, which changes the views and shows
 * toasts.
 */
public class AboutActivity extends BaseActivity implements UploadUtil.OnUploadProcessListener{
    protected static final int TO_UPLOAD_FILE = 1;
    protected static final int UPLOAD_FILE_DONE = 2;  //上传文件响应
    /**
     * uploadHandler has no case for this code, so initUpload falls into its default branch and
     * hides back_layout.
     */
    private static final int UPLOAD_INIT_PROCESS = 4;
    private static final int UPLOAD_IN_PROCESS = 5;
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	public static final int TO_SELECT_PIC = 6;
    /**
     * Static, so getpath can reload it without an instance. onCreate, the refresh listener and
     * onResume each look it up again, so it refers to the view of whichever instance did that
     * last.
     */
    static PullableWebView webView;
    PullToRefreshLayout refreshLayout;
    TextView tv_title;
	RelativeLayout progressimage;
	GetImage newgetimage;
	RelativeLayout releative,cancel,save,releativecloud,releativeprogress,releativeerror,releativeview,layout_middle;
	RelativeLayout layout_top;
    ImageView imageView;
	RelativeLayout releativeselect, dialogLayout;
	private RelativeLayout pickPhotoBtn, takePhotoBtn, cancelBtn, btn_file;
	private Animation animShow,animHide;//显示/隐藏动画
	float x,y;
    /**
     * These three hold "0" to hide and any other value to show. menubar is sent again to
     * getBottomvisible after orientation changes, the back key and resume; morebutton is sent
     * again to getimageset in onResume.
     */
    String menubar="1";
    String headbar="1";
    String morebutton="1";
    String id;
    String mainurl;
    String resolution;
    TypegifView view;
    private Intent lastIntent;
	/**
	 * Delay for the page-load timer armed in onPageStarted: 20000 ms, so MSG_PAGE_TIMEOUT is
	 * posted 20 seconds after a page starts unless the timer is cancelled first.
	 */
	private long timeout = 20000;
	private final int MSG_PAGE_TIMEOUT = 1;
	private final int MSG_CONNECT_TIMEOUT = 2;
	private final int MSG_CONNECT_SUCCESS = 3;
	String imgurl="";
    ValueCallback<Uri> mUploadMessage;
	private final String mPageName = "AnalyticsHome";
	static boolean flag = true;
	static String path;
	static String pathurl;
	Intent myintent;
	private Timer mTimer;
	private SharedPreferences sharedPrefrences;
	/**
	 * Created with the activity on the main thread, so background callers (the timer task, the
	 * connectivity probe, page script calls) post here to touch views. Codes 1 to 3 are the
	 * timeout and probe results, 5 applies headbar, 6 shows the picker sheet, 7 applies
	 * backgroundcolors and 8 shows back_layout.
	 */
	Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_PAGE_TIMEOUT:
            	try{
            	// A page already at 80 percent or more is not treated as timed out, the same
            	// threshold at which onProgressChanged cancels the timer. Below it the reload
            	// dialog (showDialog id 3) appears, and the pull refresh is closed unless refresh
            	// is turned off.
            	if(webView!=null&&webView.getProgress()<80){
		   		 ZitianNewsActivity.getreleativeviewpager(ZitianNewsActivity.isviewpager);
		   		 showDialog(AboutActivity.this, 3);
		   		 if(isrefresh==false)
		   			refreshLayout.refreshFinish(0);
                isback=true;
        	    if (mTimer != null) {
                      mTimer.cancel();
                      mTimer.purge();
                      mTimer = null;
                }
            }
               }catch(Exception e){}

                    break;
                // Posted by the connectivity probe in runnable when opening or reading fails. The
                // error image and its layer appear, the timer is dropped and loading is stopped
                // through stoprunnable.
                case MSG_CONNECT_TIMEOUT:               
                	imageView.setVisibility(View.VISIBLE);
                	releativeview.setVisibility(View.VISIBLE);
                	if (mTimer != null) {
                        mTimer.cancel();
                        mTimer.purge();
                        mTimer = null;
                  }
                	new Thread(stoprunnable).start();
                	back_layout.setVisibility(View.GONE);
                	break;
                case MSG_CONNECT_SUCCESS:
                	Log.i("sjr", "成功");
                	break;
                case 5:
                	setheadbar(headbar);
                	break;
                case TO_SELECT_PIC:
                	releativeselect.setVisibility(View.VISIBLE);
                	break;
                // Color.parseColor throws IllegalArgumentException on a value it cannot parse and
                // nothing here catches it, so backgroundcolors must hold a form such as "#efefef"
                // or "#80efefef".
                case 7:
                	layout_middle.setBackgroundColor(Color.parseColor(backgroundcolors));
                	releativeview.setBackgroundColor(Color.parseColor(backgroundcolors));
                	releativeerror.setBackgroundColor(Color.parseColor(backgroundcolors));
                	break;
                case 8:
                	back_layout.setVisibility(View.VISIBLE);
                	break;
            }
        }
    };
    RelativeLayout back_layout;
	boolean isshown=true;
	/**
	 * Connectivity probe: a GET to a fixed public page with 10-second connect and read timeouts,
	 * whose body is read and discarded. It ends by posting MSG_CONNECT_SUCCESS, or
	 * MSG_CONNECT_TIMEOUT when opening or reading fails. The finally block releases the stream and
	 * connection either way. It does blocking network I/O, so it has to run off the main thread.
	 */
	Runnable runnable = new Runnable() {
        @Override
        public void run() {
              HttpURLConnection conn = null;
            InputStream inputStream = null;
            try {
                URL url = new URL("http://www.baidu.com");
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setDoInput(true);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Content-Type", "text/html");
                conn.setRequestProperty("Accept-Charset", "utf-8");
                conn.setRequestProperty("contentType", "utf-8");
                // getInputStream throws IOException for an error status such as 404, so those
                // responses take the MSG_CONNECT_TIMEOUT branch and never reach the status check.
                inputStream = conn.getInputStream();
                if(conn.getResponseCode()==200){
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                while (true) {
                    int len = inputStream.read(buffer);
                    if (len != -1) {
                        out.write(buffer, 0, len);
                    } else {
                        break;
                    }
                }
                }
                Message msg = new Message();
		           msg.what = MSG_CONNECT_SUCCESS;
		           mHandler.sendMessage(msg);
            } catch (MalformedURLException e) {
                Log.e("sjr", "MalformedURLException  网络超时");
                e.printStackTrace();
                Message msg = new Message();
		           msg.what = MSG_CONNECT_TIMEOUT;
		           mHandler.sendMessage(msg);
            } catch (IOException e) {
                Log.e("sjr", "IOException  网络超时");
                e.printStackTrace();
                Message msg = new Message();
		           msg.what = MSG_CONNECT_TIMEOUT;
		           mHandler.sendMessage(msg);
            } finally {
                try {
                    if (inputStream != null)
                        inputStream.close();
                    if (conn != null)
                        conn.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("sjr", "InvokeWebServiceHelper类中释放资源出错");
                }
            }
        }
    };
	boolean ispause=false;
	int kk=0;
    WebSettings settings;
	/**
	 * Counts new windows opened from newtab: links. shouldOverrideUrlLoading opens one only while
	 * it is 0, and onResume resets it, so each visible period opens at most one NewAboutActivity
	 * this way.
	 */
	int pos=0;
	/**
	 * True only when the last touch lifted less than 50 px vertically from where it went down, as
	 * set in dispatchTouchEvent. A newtab: link opens a new window only while it is true, so a
	 * scroll that ends on a link opens nothing.
	 */
	boolean loadflag=false;
	String fileName;
	/**
	 * Preferences file for the global page settings, the close-button label and badge data.
	 * FILENAME names the separate file that getGps writes before starting MyService.
	 */
	private static final String FILENAMES = "headbar";
	private static final String FILENAME = "filename";
	File file;
	AlertDialog build;
	AlertDialog buildreload;
	/**
	 * Order matters here. Views, animations and menu data come first. webView is then looked up
	 * and given its settings and image policy before anything loads, and the close-button settings
	 * are read and passed on. Only after that is the start URL loaded and the clients, download
	 * listener and long-press handler attached. The "weburl" extra must be present, because
	 * path.contains is called on it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.page_topic);
	        // With IsLandscape "1" the system chooses the orientation; otherwise the requested
	        // orientation is not changed here.
	        if(getResources().getString(R.string.IsLandscape).equalsIgnoreCase("1")){
	        	 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	        }
	       mContext = this;
	       MobclickAgent.setDebugMode(true);  
	       MobclickAgent.openActivityDurationTrack(false);  
	       MobclickAgent.updateOnlineConfig(this);
	       ShareSDK.initSDK(this);
	     //将当前Activity压入栈
		    SysApplication.getInstance().addActivity(this);  
		    newgetimage=new GetImage(this);
		    getgifview();
	    	getview();
	    	initAnim();
	    	infosorts=getXmlInfo(R.xml.myxml);
            webView = (PullableWebView) findViewById(R.id.pull_refresh_webview);
            getwebsetting();
            init();
            // Reads back what SetGlobal saved: ShowCloseButton becomes isclose, and the first
            // otherparameter item is the close button's label.
            sharedPrefrences=getSharedPreferences(FILENAMES,MODE_WORLD_READABLE);
            ShowCloseButton=sharedPrefrences.getString("ShowCloseButton", "");
            otherparamesters=sharedPrefrences.getString("otherparam", "");
            // An empty or absent ShowCloseButton counts as "0", which means no close button.
            if(ShowCloseButton.length()==0){
            	ShowCloseButton="0";
        		isclosetextview=false;
            }
            if(ShowCloseButton.equalsIgnoreCase("0")){
            	isclose=false;
            }else{
            	isclose=true;
            }
            // An empty label falls back to "关闭" (Close). A saved label is URL-decoded, so
            // "Back%20home" gives "Back home".
            if(otherparamesters.length()==0){
            	otherparamesters="关闭";
            }else{
            	try {
                	otherparamesters=getURLDecoder(otherparamesters);
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
            }
        	ZitianNewsActivity.closetext(otherparamesters);
		    path=getIntent().getStringExtra("weburl");
		    // Online, getcache may force LOAD_NO_CACHE. Offline, the WebView serves cached copies
		    // first and uses the network only for what is missing.
		    if(NetUtil.isNetworkConnected(this)){
	        	getcache();
		    }else{
		    webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//无网络时优先使用缓存
		    }
		    // Flags carried in the start URL are applied before the first load, so header, refresh
		    // and badge state match the URL from the start.
		    if(path.contains("YDBSet")){
		    	isYDBSet=true;
		    	Ydbset(path);
		    }
	 		webView.loadUrl(path);
	 		webView.setWebViewClient(myclient);
	 		webView.setWebChromeClient(mychrome);
	 		webView.setDownloadListener(new MyWebViewDownLoadListener());
	 		// On a long press over an image or a linked image, the image address is kept in imgurl
	 		// and the save sheet slides in; other hit types return false at once. A null hit
	 		// result skips the type check and shows the sheet with the previous imgurl. Returning
	 		// false leaves the event to the WebView's own long-press handling as well.
	 		webView.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					 WebView.HitTestResult result = webView.getHitTestResult();  
					 if (null != result) {
					 int type = result.getType();  
					 if (type == WebView.HitTestResult.IMAGE_TYPE||type==WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) { 

						 imgurl=result.getExtra();
					 }else{
						 return false;
					 }
					 }
					 releative.setVisibility(View.VISIBLE);
					 releative.clearAnimation();
		 			 releative.startAnimation(animShow);
					 return false;
				}
			});
	 		// Restores the back/forward history that onSaveInstanceState stored before the
	 		// activity was recreated.
	 		if(savedInstanceState!=null){
	 			webView.restoreState(savedInstanceState);
	 	 		}
	    }
    /**
     * Converts dp to pixels for the loading GIF. At density 3.0, 50 dp gives (int)(150 + 0.5) =
     * 150 px and 10 dp gives 30 px of right and bottom padding. Only densities above 2 get this
     * explicit size and padding.
     */
    public void getgifview(){
    	float SCALE = getResources().getDisplayMetrics().density;
    	 int valuePixels = (int) (SCALE*50 + 0.5f);
    	 int valuePixels2 = (int) (SCALE*10 + 0.5f);
    	 GifView gifview=(GifView)findViewById(R.id.imageview);
    	 if(SCALE>2){
    	 gifview.setPadding(0, 0, valuePixels2,valuePixels2);
    	 gifview.setShowDimension(valuePixels, valuePixels);
    	 }
    	gifview.setGifImage(R.drawable.af);
    	gifview.showAnimation();
    }
    /**
     * Reloads the shared start URL in the shared WebView. Both are static, so this acts on
     * whichever instance last set them.
     */
    public static void getpath(){
    	webView.loadUrl(path);
    }
    /**
     * Network images stay blocked until onPageFinished lifts the block, so pages lay out before
     * images are fetched. Page script reaches the app through one JavascriptInterface class under
     * two names; getTitleListner and addImageClickListner call it as imagelistner, so that name
     * must match. " CK 2.0" is appended to the stock user agent, which lets served pages tell they
     * run inside this app.
     */
    @SuppressLint("NewApi")
	public void getwebsetting(){
    	webView.getSettings().setDatabaseEnabled(true);
		String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		 settings = webView.getSettings();
		 webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);     
		 settings.setUseWideViewPort(true);   //将图片调整到适合webview的大小   
		 settings.setLoadWithOverviewMode(true);   
		 settings.setSupportZoom(true);
		 settings.setBuiltInZoomControls(true);
		 settings.setSavePassword(true);
		 settings.setSaveFormData(true);
		 settings.setSupportMultipleWindows(true);
		 webView.getSettings().setJavaScriptEnabled(true);
		 webView.getSettings().setDatabasePath(dir);
		 webView.getSettings().setGeolocationEnabled(true);
		 webView.getSettings().setGeolocationDatabasePath(dir);
		 webView.getSettings().setDomStorageEnabled(true);  
		 webView.getSettings().setBlockNetworkImage(true); 
		  // From API 11 zoom stays on but the on-screen zoom buttons are hidden; on earlier
		  // versions getControlls hides them.
		  if (Build.VERSION.SDK_INT >= 11) {
		        webView.getSettings().setBuiltInZoomControls(true);
		        webView.getSettings().setDisplayZoomControls(false);
		    } else {
		        getControlls();
		    }
		   settings.setAllowFileAccess(true);
		   settings.setPluginState(WebSettings.PluginState.ON);
		// With package_id "1" no bridge is added, so window.imagelistner and App9vCom calls from
		// page script, including the title and image-click scripts, reach nothing.
		if(!ZitianNewsActivity.package_id.equalsIgnoreCase("1")){
	            webView.addJavascriptInterface(new JavascriptInterface(this),   
	                    "imagelistner");  
	            webView.addJavascriptInterface(new JavascriptInterface(this), 
	                    "App9vCom");
		}
		   settings.setJavaScriptCanOpenWindowsAutomatically(true);
	    String mUserAgent = webView.getSettings().getUserAgentString();
	   String myuseragent=mUserAgent+" CK 2.0";
	    webView.getSettings().setUserAgentString(myuseragent);
	    webView.getSettings().setAppCacheEnabled(true);
    }
    /**
     * Calls WebView.getZoomButtonsController by reflection, because it is not public API, and
     * hides its container. Any failure is printed and the zoom buttons stay as they were.
     */
    private void getControlls(){
        try {
            Class<?> webview = Class.forName("android.webkit.WebView");
            Method method;
            method = webview.getMethod("getZoomButtonsController");
            ZoomButtonsController controller = (ZoomButtonsController)method.invoke(webView);
            controller.getContainer().setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Forces LOAD_NO_CACHE when ZitianNewsActivity.isgetcache is true or reading it throws;
     * otherwise the cache mode is left unchanged.
     */
    public void getcache(){
    	try{
    	if(ZitianNewsActivity.isgetcache)
    		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不用缓存
    	}catch(Exception e){
    		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不用缓存
    	}
    }
    /**
     * Binds the views of page_topic and registers this activity as the click listener for the
     * buttons, sheets and error image. It also sets the first state: loading overlay back_layout
     * shown, error image and layers hidden. Resource strings "0"/"1" choose the refresh image
     * type, a cloud or a progress loader, the right menu and the title bar.
     */
    @Override
    public void getview(){

           layout_middle=(RelativeLayout)findViewById(R.id.layout_middle);
    	   back_layout=(RelativeLayout) findViewById(R.id.back_layout);
    	   releativecloud=(RelativeLayout)findViewById(R.id.releativecloud);
    	   releativeprogress=(RelativeLayout)findViewById(R.id.releativeprogress);
    	   releativeselect=(RelativeLayout)findViewById(R.id.releativeselect);
    	   dialogLayout=(RelativeLayout)findViewById(R.id.dialog_layout);
    	   takePhotoBtn=(RelativeLayout) findViewById(R.id.btn_take_photo);
    	   pickPhotoBtn=(RelativeLayout) findViewById(R.id.btn_pick_photo);
    	   btn_file=(RelativeLayout) findViewById(R.id.btn_file);
    	   cancelBtn=(RelativeLayout) findViewById(R.id.btn_cancel);
           save=(RelativeLayout)findViewById(R.id.save);
           cancel=(RelativeLayout)findViewById(R.id.cancel);
           releative=(RelativeLayout)findViewById(R.id.releativesave);
           refreshLayout = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
   		   releativeview=(RelativeLayout)findViewById(R.id.releativeview);
   		   imageView=(ImageView)findViewById(R.id.imageView);
   		   frameLayout=(FrameLayout)findViewById(R.id.framelayout);
   		   releativeerror=(RelativeLayout) findViewById(R.id.releativeerror);
   		   imageView.setOnClickListener(this);
   		   back_layout.setVisibility(View.VISIBLE);
   		   releativeview.setVisibility(View.GONE);
   		   imageView.setVisibility(View.GONE);
   		   releativeerror.setVisibility(View.GONE);
   		   cancel.setOnClickListener(this);
           save.setOnClickListener(this);
           releative.setOnClickListener(this);
           refreshLayout.setOnRefreshListener(listener);
           cancelBtn.setOnClickListener(this);
           pickPhotoBtn.setOnClickListener(this);
           takePhotoBtn.setOnClickListener(this);
           releativeselect.setOnClickListener(this);
           btn_file.setOnClickListener(this);
           if(getResources().getString(R.string.RefresImageType).equalsIgnoreCase("0")){
           		isRefreshtype=false;
           }else{
           		isRefreshtype=true;
           }
           if(getResources().getString(R.string.LoaderImageType).equalsIgnoreCase("0")){
             	  releativecloud.setVisibility(View.VISIBLE);
             	  releativeprogress.setVisibility(View.GONE);
             }else{
             	  releativecloud.setVisibility(View.GONE);
             	  releativeprogress.setVisibility(View.VISIBLE);
              }
    	   if(getResources().getString(R.string.RightMenuIsShow).equalsIgnoreCase("0")){
          		morebutton="0";
          }else{
        		morebutton="1";
          }
    	   if(getResources().getString(R.string.TitleBarIsShow).equalsIgnoreCase("0")){
           		isheadbar=false;
           }else{
        		isheadbar=true;
           }
       }
    /**
     * Pull-to-refresh handler. The page timer is dropped so onPageStarted can arm a fresh one for
     * the reload. If the error layer is showing, both error flags are set so onPageStarted and
     * onResume keep it up until a page finishes.
     */
    public MyListener listener=new MyListener() {
		
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {	
			super.onRefresh(pullToRefreshLayout);
			if(mTimer!=null){
				mTimer.cancel();
				mTimer.purge();
				mTimer=null;
			}
			if(releativeerror.isShown()){
				isreleativeerror=true;
				iserror=true;
			}
			// isrefresh true means pull refresh is turned off, and then nothing is reloaded.
			if(isrefresh==false){
	        	webView=(PullableWebView)findViewById(R.id.pull_refresh_webview);
	        	isback=false;
				webView.reload();
				webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不用缓存
			}
			
		}
	};
	/**
	 * Error page. It cancels the timer so no timeout dialog follows, hides the loading overlay,
	 * and looks up and shows the error image and its layer.
	 */
	private void Load404Page() {
	     
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
           } 
 	   releativeview=(RelativeLayout)findViewById(R.id.releativeview);
	   imageView=(ImageView)findViewById(R.id.imageView);
	   back_layout.setVisibility(View.GONE);
	   releativeview.setVisibility(View.VISIBLE);
	   imageView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Puts the WebView history into the bundle that onCreate later hands to restoreState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		webView.saveState(outState);
	}
	/**
	 * Global header and refresh settings from SetGlobal or from the saved preferences. "1" means
	 * shown or enabled, and the exception lists hold URLs for which setYDB inverts that choice.
	 */
	String HeadBars="1",DrageRefreshs="1",HeadBarExceptionLists="",DragRefreshExceptionLists="";
	boolean ismenubar=true;                             
	boolean isheadbar=true;
	boolean ismenuautos=false;
	boolean isbarcheck=false;
	boolean isbarchecked=false;
	boolean issetheadbar=false;
	/**
	 * "0" hides the header and any other value shows it. issetheadbar keeps the choice so
	 * dispatchTouchEvent, MenuBarAutoHide, onHideCustomView and onResume can apply it again.
	 */
	public void setheadbar(String IsVisiable){
    	if(IsVisiable.equalsIgnoreCase("0")){
    		issetheadbar=false;
    		ZitianNewsActivity.getTopvisible(issetheadbar);
    	}else{
    		issetheadbar=true;
    		ZitianNewsActivity.getTopvisible(issetheadbar);
    	}
    }
	/**
	 * island is true while a fullscreen custom view is showing. isconfig records that the last
	 * configuration change was to landscape. Both are static, and onResume reads them together.
	 */
	public static boolean island=false;
	public static boolean isconfig=false;
	/**
	 * In landscape the bottom menu is hidden during fullscreen video and otherwise follows
	 * menubar. Returning to portrait applies menubar again.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
	     if(island==true){
	    	 isconfig=true;
	    	 ZitianNewsActivity.getBottomvisible("0");
	     }else{
	    	 isconfig=true;
	    	 ZitianNewsActivity.getBottomvisible(menubar);
	     }
	    }else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
	    	isconfig=false;
	    	ZitianNewsActivity.getBottomvisible(menubar);
	    }
	}
	/**
	 * On API 19 and later images load automatically. On earlier versions loading waits until
	 * onPageFinished switches it on.
	 */
	public void init(){//判断是否支持图片显示
		 if(Build.VERSION.SDK_INT>=19) {  
			   webView.getSettings().setLoadsImagesAutomatically(true);  
			}else {  
			   webView.getSettings().setLoadsImagesAutomatically(false);  
			}  
	}
	boolean barcheck=false;
	private boolean isAlive(){
		return barcheck;
	}	
	/**
	 * Runs before super.dispatchTouchEvent, so loadflag is already set when the WebView receives
	 * the same touch and any link navigation it triggers.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            loadflag=false;
        	x = ev.getX();
            y = ev.getY();
            break;
        }
        // With auto-hide on, a lift while the page sits at its top or bottom edge (canPullDown or
        // canPullUp) restores the header and bottom menu. The header calls run in a fixed order,
        // each passing a different flag, so when several sources are set the last applicable one
        // is passed last: the URL flag, then SetGlobal's isbar, then SetHeadBar's issetheadbar.
        case MotionEvent.ACTION_UP: {
             float disanceX;
             float disanceY;
            float x1 = ev.getX();
            float y1 = ev.getY();
             disanceX= Math.abs(x1-x);
             disanceY= Math.abs(y1-y);
         if(ismenuautos){
        	 if(webView.canPullDown()||webView.canPullUp()){ //是否上拉或下拉
        		ZitianNewsActivity.getTopvisible(isheadbar);
        	     if(isbarchecked==true){
	          				ZitianNewsActivity.getTopvisible(isheadbar);
	  			 }
        	      if(isSetGlobal==true){
        	    		ZitianNewsActivity.getTopvisible(isbar);
        	     }
        	      if(isbarcheck==true){
  	          				ZitianNewsActivity.getTopvisible(issetheadbar);
  	  			 }
        	      ZitianNewsActivity.getBottomvisible(menubar);
             }else{
            	 // y grows downward, so y1 smaller than y is an upward finger move, for example
            	 // down at y=600 and up at y=400. Upward moves call getBottom when menubar is "1".
            	 // Downward moves call getTop under the same header flags and then pass "0" to
            	 // getBottomvisible.
            	 if(y1-y<0){//手指向上滑动
            		 
                     if(menubar.equalsIgnoreCase("1"))//菜单可显
                    	 ZitianNewsActivity.getBottom();
            	 }else{//手指向下滑动
            		   if(getResources().getString(R.string.TitleBarIsShow).equalsIgnoreCase("1")){
           				    ZitianNewsActivity.getTop();
           				}
             	      if(isbarchecked==true){
             	          if(isheadbar){ //是否显示头部栏
             	    			 ZitianNewsActivity.getTop();
             	    		}
             					
             			 }
               	      if(isSetGlobal==true){
             	    		if(isbar)
             	    			ZitianNewsActivity.getTop();
             	      }
                   	      if(isbarcheck==true){
                    	    		if(issetheadbar)
                    	    			ZitianNewsActivity.getTop();
                    	      }
             	      ZitianNewsActivity.getBottomvisible("0");
             }
         }
           }
           // The tap test uses vertical distance only. Down at y=400 and up at y=430 is 30 px, so
           // loadflag becomes true; up at y=500 is 100 px, so it becomes false.
           if(disanceY>=50){
        	   loadflag=false;
           }else{
        	   loadflag=true;
           }
            break;
        }
		}
		return super.dispatchTouchEvent(ev);
	}
	int poses=0;
	/**
	 * Receives fixes from the client started in InitLocation. poses counts callbacks since GetGPS
	 * reset it, so only the first callback stops the client and calls the page function named in
	 * DoWithGPSes with latitude and longitude as quoted strings. Later callbacks do nothing.
	 */
	public class MyLocationListener implements BDLocationListener {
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
	String[] temp=null;
	boolean isYDBSet=false;
	boolean isSetGlobal=false;
	boolean isbar=true;
	boolean isclosetextview=false;
	boolean isback=true;
	/**
	 * Parses flags from the first "YDBSet" to the end of the URL, split on "&". For
	 * "...?YDBSetTitle=News&YDBPopUp=2,5&YDBSetHeadBar=0" the pieces are "YDBSetTitle=News",
	 * "YDBPopUp=2,5" and "YDBSetHeadBar=0": the title becomes "News", badge index "2" gets count
	 * "5", and the header is hidden. Anything before "YDBSet" is ignored.
	 */
	public void Ydbset(String url){
		if (url.contains("YDBSet")) {
			int num=url.indexOf("YDBSet");
			String str=url.substring(num);
		    temp=str.split("&");
		    for (int i = 0; i < temp.length; i++) {
		    // A YDBPopUp piece needs "=" before ",": index is the text between them and count is
		    // the rest. Integer.parseInt throws NumberFormatException for a non-numeric index, and
		    // this method does not catch it. An index at or past infosorts.size() is still saved,
		    // but only produces a toast.
		    if(temp[i].contains("YDBPopUp=")&&temp[i].contains(",")){
		    	int p=temp[i].indexOf("=");
		    	int end=temp[i].indexOf(",");
		    	String index=temp[i].substring(p+1, end);
		    	String count=temp[i].substring(end+1);
		    	getMap(index, count);
		    	int qipao=Integer.parseInt(index);
		    	if(qipao<infosorts.size()){
		    		ZitianNewsActivity.getqipao(index, count);
                   }else{
                       Toast.makeText(this, "请跟据您添加的导航数填写相应的索引值", Toast.LENGTH_SHORT).show();
                   }
		    }else if (temp[i].contains("YDBSetTitle=")) {
		        int titlenum=temp[i].indexOf("=");
		        YDBtitle=temp[i].substring(titlenum+1);
		        if(YDBtitle!=null&&YDBtitle.length()!=0){
		        myPageTitle=getURLDecoder(YDBtitle);
		        newmypagetitle=myPageTitle;
		        ZitianNewsActivity.setmaintitle(myPageTitle);
		        }
		}
		   }
		   // These checks search the whole flag string. Any value other than a literal "=0" right
		   // after the name counts as on, so "YDBSetHeadBar=1" and "YDBSetHeadBar=" both show the
		   // header. isbarchecked records that the URL chose the header.
		   if(str.contains("YDBSetHeadBar")){
			   isbarchecked=true;
			   if(str.contains("YDBSetHeadBar=0")){
				   isheadbar=false;
				   ZitianNewsActivity.getTopvisible(isheadbar);
			   }else{
				   isheadbar=true;
				   ZitianNewsActivity.getTopvisible(isheadbar);
			   }
			   
		   }
		   // "=0" turns pull refresh off (isrefresh true) and any other value turns it on. A URL
		   // without this flag leaves isrefresh as it was.
		   if(str.contains("YDBSetDragRefresh")){
			   if(str.contains("YDBSetDragRefresh=0")){
				   isrefresh=true;
			   }else{
				   isrefresh=false;
			   }
		   }
		   // The top-right more button follows the same rule: "=0" hides it and any other value
		   // shows it.
		   if(str.contains("YDBSetMoreButton")){
		   		   if(str.contains("YDBSetMoreButton=0")){
		   		    ZitianNewsActivity.getimageset("0");
		   	    }else{
		   	    	ZitianNewsActivity.getimageset("1");
		   	    }

		   }
	  }
    }

	List<Map<String, String>> receiveDates=new ArrayList<Map<String, String>>();
	/**
	 * Adds one badge entry, folds in duplicates with getList, and saves the list returned by
	 * Detail.getCache(null) as two comma-terminated strings. For entries (2,5) and (3,1) it writes
	 * index "2,3," and countes "5,1,".
	 */
	public void getMap(String index,String count){
		HashMap<String, String> cacheMap = new HashMap<String, String>();
		cacheMap.put("index", index);
		cacheMap.put("count", count);
		Detail.setCache(cacheMap);
		receiveDates = Detail.getCache(null);
		getList(receiveDates);
		String indexes="",countes="";
		for (int i = 0; i < receiveDates.size(); i++) {
			indexes+=receiveDates.get(i).get("index")+",";
			countes+=receiveDates.get(i).get("count")+",";
		}
		    SharedPreferences.Editor editor = getSharedPreferences(FILENAMES,
			MODE_WORLD_WRITEABLE).edit();
		    editor.putString("index", indexes);
		    editor.putString("countes", countes);
			editor.commit();
	}
	/**
	 * Removes later entries whose "index" repeats an earlier one, then copies the removed
	 * duplicate's count onto the kept entry. The first position and the newest count survive:
	 * [(2,5),(3,1),(2,9)] becomes [(2,9),(3,1)]. When one index has several duplicates, the last
	 * one in the list wins. The list is changed in place, and its maps must accept put.
	 */
	public static void getList(List src) {
		List newlist = new ArrayList();
		List deletelist = new ArrayList();
		int originsize = src.size();
		for (int i = 0; i < src.size(); i++) {
			Map entry = (Map) src.get(i);
			String index = (String) entry.get("index");
			if (!newlist.contains(index)) {
				newlist.add(index);
			} else {
				// After a removal, stepping i back makes the loop look at the element that shifted
				// into slot i.
				src.remove(i);
				i--;
				deletelist.add(entry);
			}
		}
		for (int i = 0; i < src.size(); i++) {
			Map entry = (Map) src.get(i);
			String index = (String) entry.get("index");
			for (int j = 0; j < deletelist.size(); j++) {
				Map deleted = (Map) deletelist.get(j);
				String deletedIndex = (String) deleted.get("index"); String deletedCount = (String) deleted.get("count");
				if (index.equals(deletedIndex)) {
					entry.put("index", deletedIndex);entry.put("count", deletedCount);
				}
			}
		}
	}
	/**
	 * Page script calls these methods by name through window.imagelistner or window.App9vCom. The
	 * calls arrive on a WebView thread rather than the main thread. SetHeadBar, SetBgColor,
	 * SetGlobal's colour and UploadImage hand their view changes to mHandler, which runs them on
	 * the main thread.
	 */
	public class JavascriptInterface  
    {  
  
        private Context context;  
  
        public JavascriptInterface(Context context)  
        {  
            this.context = context;  
        }  
        /**
         * Receives the title sent by getTitleListner's script. The title is ignored while YDBtitle
         * is set, and also when the script sent its empty-title marker "页面标题为空". "找不到网页" (page not
         * found) is shown as "出错啦" (error).
         */
        public void getTitleContent(String title)  
        {
        	if ((YDBtitle==null||YDBtitle.length()==0)&&title!=null&&!title.equalsIgnoreCase("页面标题为空")) {
        			myPageTitle =title;
        			if(myPageTitle.equalsIgnoreCase("找不到网页")){
        				myPageTitle="出错啦";
        			}
				newmypagetitle=myPageTitle;
				ZitianNewsActivity.setmaintitle(myPageTitle);
        	}
        }
        
        /**
         * Opens ShowWebImageActivity with the list of marked images built by addImageClickListner
         * and the address of the clicked image.
         */
        public void openImage(String img,String imgurl)  
        {
        	Intent i = new Intent();  
            i.putExtra("image", img);  
            i.putExtra("imgurl", imgurl);
            i.setClass(context, ShowWebImageActivity.class); 
            context.startActivity(i);  
        } 
        public void PushMsgConfig(String username){
        	HttpDataUtils.PushMsgConnection(username, AboutActivity.this);
        }
		public void SetAlipayInfo(String ProductName,String Desicript,String Price,String Outtradeno){
		}
		public void SetWxpayInfo(String ProductName,String Desicript,String Price,String Outtradeno,String attach){
		}
		public void WXLogin(String returnDataType,String accessUrl){
			SetWxlogin(returnDataType, accessUrl);
		}
		/**
		 * Calls back the page function named in the argument with the TelephonyManager device id
		 * in single quotes, followed by a space inside the quotes.
		 */
		public void GetDeviceInformation(String DoWithDeviceInformation){
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			String DeviceID = tm.getDeviceId();
			webView.loadUrl("javascript:" + DoWithDeviceInformation + "( '"+DeviceID+" ');");
		}
        /**
         * An empty url means the current page, and an empty title means myPageTitle. A given title
         * and abstract are URL-decoded. conabstract must not be null because its length is read;
         * any exception here is printed and no share starts.
         */
        public void Share(String title,String conabstract,String imageurl,String url){
        try {
			if (url == null || url.equalsIgnoreCase(""))
				url = webView.getUrl();
			if (title == null || title.equalsIgnoreCase(""))
				title = myPageTitle;
			else{
				title = getURLDecoder(title);
			}
			if(conabstract.length()!=0){
				conabstract=getURLDecoder(conabstract);
			}
			// While the wechats string resource equals the literal "YOUR_WECHAT_APP_ID", only the
			// system text chooser is used. Otherwise the OnekeyShare panel opens with the image
			// and abstract.
			if (getResources().getString(R.string.wechats)
					.equalsIgnoreCase("YOUR_WECHAT_APP_ID"))
				showshare(title, url);
			else
				showShare(title,imageurl,conabstract,url, false, null);
			}catch (Exception e) {
				e.printStackTrace();
			}
        } 
        public void ClearCache(){
        	showDialog(AboutActivity.this, 2);
        }
        public void Scan(){
        	Intent intent = new Intent(AboutActivity.this,  CaptureActivity.class);
			startActivity(intent);
        }
		/**
		 * The callback name is kept in DoWithScans. When CaptureActivity.flag is set, onResume
		 * passes CaptureActivity.results to it, escaped. Scan starts the same scanner without a
		 * callback.
		 */
		public void GetScan(String DoWithScan){
			DoWithScans=DoWithScan;
			Intent intent = new Intent(AboutActivity.this,  CaptureActivity.class);
			intent.putExtra("DoWithScan", DoWithScan);
			startActivity(intent);
		}
		/**
		 * isbarcheck marks that script chose the header, which gives headbar priority over the URL
		 * and global settings whenever the header is applied again.
		 */
		public void SetHeadBar(String IsVisiable){
        	headbar=IsVisiable;
        	isbarcheck=true;
        	// With global settings active the change waits 500 ms. In both cases handler code 5
        	// calls setheadbar on the main thread.
        	if(isSetGlobal==true){
        		mHandler.sendEmptyMessageDelayed(5, 500);
        	}else
        		mHandler.sendEmptyMessage(5);
		}
		/**
		 * "0" turns image clicking off. Any other value injects the click handlers into the
		 * current page, so only images already present at that moment get them.
		 */
		public void ImageViewState(String state){
			if(state.equalsIgnoreCase("0")){
				imageviewstate=false;
			}else{
				imageviewstate=true;
				addImageClickListner();
			}
		}
		public void SetMenuBar(String IsBottomVisiable){
			    menubar=IsBottomVisiable;
				ZitianNewsActivity.getBottomvisible(menubar);
				
		}
		public void SetMoreButton(String IsMoreVisiable){
			morebutton=IsMoreVisiable;
			ZitianNewsActivity.getimageset(morebutton);
		}
		/**
		 * "0" turns auto-hide off and brings back the header, in the same priority order as
		 * dispatchTouchEvent, and the bottom menu. Any other value lets dispatchTouchEvent show
		 * and hide them by swipe direction.
		 */
		public void MenuBarAutoHide(String ismenuauto){
			if(ismenuauto.equalsIgnoreCase("0")){
				ismenuautos=false;
				ZitianNewsActivity.getTopvisible(isheadbar);
					  if(isbarchecked==true){
		          			ZitianNewsActivity.getTopvisible(isheadbar);
		  			 }
		          if(isSetGlobal==true){
			    		ZitianNewsActivity.getTopvisible(isbar);
			     }
		          if(isbarcheck==true){
	          			ZitianNewsActivity.getTopvisible(issetheadbar);
  			 }
				ZitianNewsActivity.getBottomvisible(menubar);
				
			}else{
				ismenuautos=true;
			}
		}
		/**
		 * "0" disables pull refresh (isrefresh true) and any other value enables it. isrefresh is
		 * static, so the choice reaches other instances too.
		 */
		public void SetDragRefresh(String IsRefresh){
			if(IsRefresh.equalsIgnoreCase("0")){
				isrefresh=true;
			}else{
				isrefresh=false;
			}
		}
    	/**
    	 * Applies and saves global settings. HeadBar "0" hides the header, and the lists name URLs
    	 * that setYDB treats the opposite way. The values go to the "headbar" preferences, which
    	 * onCreate and onResume read back. isSetGlobal makes every later page start call setYDB.
    	 */
    	public void SetGlobal(String HeadBar,String DrageRefresh,String HeadBarExceptionList,String DragRefreshExceptionList,
        		  String CashTime,String CashTimeUnit,String BackKeyUseType,String ShowCloseButton,String otherparameter ){
			BackKeyUseTypes=BackKeyUseType;
			isSetGlobal=true;
        	HeadBars=HeadBar;
        	DrageRefreshs=DrageRefresh;
        	HeadBarExceptionLists=HeadBarExceptionList;
        	DragRefreshExceptionLists=DragRefreshExceptionList;
           	if(HeadBars.equalsIgnoreCase("0")){
           		isbar=false;
           		ZitianNewsActivity.getTopvisible(isbar);
           	}else{
           		isbar=true;
           		ZitianNewsActivity.getTopvisible(isbar);
           	}
        	// otherparameter is split on commas. Item 0 is the close-button label, item 1 the
        	// cookie setting (stored as "0" when missing) and item 2 the background colour. For
        	// "Close,1,#ffffff" the label is "Close", cookie is "1" and the background turns
        	// white.
        	otherparam=otherparameter.split(",");//防止用户未传入全部参数
 	         if(otherparam.length>2){
 	        	   backgroundcolors=otherparam[2];
 	        	   mHandler.sendEmptyMessage(7);
 	         }
           	// ShowCloseButton is only saved here; isclose changes the next time onCreate reads it.
           	SharedPreferences.Editor editor = context.getSharedPreferences(FILENAMES,
        			Context.MODE_WORLD_WRITEABLE).edit();
        	editor.putString("HeadBars", HeadBars);
        	editor.putString("DrageRefreshs", DrageRefreshs);
        	editor.putString("HeadBarExceptionLists", HeadBarExceptionLists);
        	editor.putString("DragRefreshExceptionLists", DragRefreshExceptionLists);
        	editor.putString("CashTimes", CashTime);
        	editor.putString("CashTimeUnits", CashTimeUnit);
        	editor.putString("BackKeyUseTypes", BackKeyUseTypes);
        	editor.putString("ShowCloseButton", ShowCloseButton);
        	editor.putString("otherparam", otherparam[0]);
        	editor.putString("backgroundcolors", backgroundcolors);
 	         if(otherparam.length>1){
        	   editor.putString("cookie", otherparam[1]);
 	         }else{
 	     		   editor.putString("cookie", "0");
 	     	}
        	editor.commit();
            if(DrageRefreshs.equalsIgnoreCase("0")){
            	isrefresh=true;
           	}else{
           		isrefresh=false;
           	}
		}
		public void SetBgColor(String BgColor){
        	backgroundcolors=BgColor;
        	mHandler.sendEmptyMessage(7);
		}
  		public void SpeechRecognition(String DoWithSpeechRecognition){
        	DoWithSpeechRecognitions=DoWithSpeechRecognition;
        	getSpeech();
  		}
		public void GetGPS(String DoWithGPS){
		        poses=0;
		    	DoWithGPSes=DoWithGPS;
		    	InitLocation();
		}
		public void ShowTopRightMenu(){
			ZitianNewsActivity.gettopmenu();
		}
		/**
		 * index and count are parallel comma lists: "0,4" with "3,1" sets index 0 to 3 and index 4
		 * to 1. Every pair is saved through getMap, but only indexes below infosorts.size() reach
		 * getqipao. The first out-of-range index shows one toast per call. count needs at least as
		 * many items as index, or countes[i] throws ArrayIndexOutOfBoundsException.
		 */
		public void PopUp(String index,String count){
		String[] indexes=index.split(",");
	    String[] countes=count.split(",");
        int pos=0;
			for (int i = 0; i < indexes.length; i++) {
             getMap(indexes[i], countes[i]);
	     	 int num=Integer.parseInt(indexes[i]);
             if(num<infosorts.size()){
          		ZitianNewsActivity.getqipao(indexes[i], countes[i]);
               }else{
            	  pos++;
            	  if(pos==1)
                   Toast.makeText(AboutActivity.this, "请跟据您添加的导航数填写相应的索引值", Toast.LENGTH_SHORT).show();
                   }
	             }
		}

	   /**
	    * Needs a non-empty GpsPostUrl string resource. getGps stores the state and the user id
	    * before starting MyService; CloseGPS does the same with an empty id.
	    */
	   public void OpenGPS(String userid){
		
			if(getResources().getString(R.string.GpsPostUrl).length()!=0){
				isOpenGps=true;
				getGps(userid);
			}else{
				Toast.makeText(AboutActivity.this, "请输入提交服务器地址", Toast.LENGTH_SHORT).show();
			}
	     }
		public void CloseGPS(){
        if(getResources().getString(R.string.GpsPostUrl).length()!=0){
			isOpenGps=false;
			getGps("");
			}
	    }
		/**
		 * Steps back only when there is history and ZitianNewsActivity.isgoback is false.
		 */
		public void GoBack(){
			if (webView.canGoBack()&&ZitianNewsActivity.isgoback==false) {
				webView.goBack();
			}
		}
		/**
		 * Reads the start URL and its flags again, then reloads the start page unless the current
		 * page already counts as it.
		 */
		public void GoTop(){
			path=getIntent().getStringExtra("weburl");
			if(path.contains("YDBSet")){
		    	isYDBSet=true;
		    	Ydbset(path);
		    }
 			// Pages are compared by length. With a 30-character path, a 45-character URL differs
 			// by 15 and is reloaded. A 31-character URL is reloaded only when there is back
 			// history and isgoback is false; otherwise isgoback is reset to false.
 			if((Math.abs(webView.getUrl().length()-path.length())<=2&&webView.canGoBack()&&ZitianNewsActivity.isgoback==false)||Math.abs(webView.getUrl().length()-path.length())>2){
 				ZitianNewsActivity.isgoback=true;
		 		webView.loadUrl(path);
 			}else{
 				ZitianNewsActivity.isgoback=false;
 			}
		}
		/**
		 * UserName and UserKey are "name:value" pairs that become form fields of the upload, so
		 * "uid:42" sends uid=42. Without a colon, index 1 throws ArrayIndexOutOfBoundsException.
		 * IsCut "1" crops to a square before upload; otherwise CutWidth and CutHeight set the
		 * scaled size.
		 */
		public void UploadImage(String receiveUrl,String showFun,String UserName,String UserKey,String IsCut,
				String CutWidth,String CutHeight){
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
			// isupload switches onActivityResult from answering the page's file input to
			// uploading. The picker sheet is shown through mHandler.
			isupload=true;
			mHandler.sendEmptyMessage(TO_SELECT_PIC);
		}
    }
	/**
	 * Names of page functions that receive scan, speech and GPS results. They are inserted into
	 * javascript: URLs exactly as given.
	 */
	String DoWithScans;
	boolean imageviewstate=false;
	String[] otherparam=null;
	String otherparameters="";
    String backgroundcolors="#efefef";
    String backgroundcolor="";
    String DoWithSpeechRecognitions;
	String DoWithGPSes;
    public LocationClient mLocationClient;
	/**
	 * Each call builds a new client with its own listener. The 500 ms scan span makes the client
	 * report repeatedly until MyLocationListener stops it on the first fix. Coordinates use the
	 * gcj02 system.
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
	/**
	 * commit writes synchronously, so the "filename" preferences already hold isOpenGps ("true" or
	 * "false"), main "about" and the user id when MyService is started.
	 */
	public void getGps(String userid){
		SharedPreferences.Editor editor = getSharedPreferences(FILENAME,
				MODE_WORLD_WRITEABLE).edit();
		editor.putString("isOpenGps", ""+isOpenGps);
		editor.putString("main", "about");
		editor.putString("userid", userid);
		editor.commit();
		Intent i=new Intent(AboutActivity.this,MyService.class);
		startService(i);
	}
	private void loadWXUserInfo(){
	}
	public void SetWxlogin(String returnDataType,String accessUrl){
	}
	/**
	 * System text share of "title\r\nurl", using the app name when title is empty, offered through
	 * a chooser titled with the app name.
	 */
	public void showshare(String title,String url){
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, ((title==null||title.equalsIgnoreCase(""))?getResources().getString(R.string.appname): title) + "\r\n" + url);
		send.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(send, getResources().getString(R.string.appname)));	
	}
	/**
	 * Builds the OnekeyShare panel. With an empty title the text is the app name, a line break,
	 * the abstract and the url. Otherwise it is the title, a line break, the abstract, "---", the
	 * app name and the url. Without an image address, the local image from ShowShare.initImagePath
	 * is used.
	 */
	private void showShare(String title,String imagelurl,String conabstract,String url, boolean silent, String platform) {
		 ShowShare share=new ShowShare(this);
		 String imagePath=share.initImagePath(this);
		 OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		 oks.disableSSOWhenAuthorize(); 
		 if(title==null||title.equalsIgnoreCase("")){
			    title=getResources().getString(R.string.appname);
			    oks.setText(title+ "\r\n" + conabstract+url);
		 }else{
			 oks.setText(title + "\r\n" + conabstract+"---"+ getString(R.string.appname)+url);
		 }
		 oks.setTitle(title);
		 oks.setTitleUrl(url);
		 if(imagelurl==null||imagelurl.equalsIgnoreCase(""))
			oks.setImagePath(imagePath);//确保SDcard下面存在此张图片
		 else
			oks.setImagePath(imagelurl);	
		 oks.setImageUrl(imagelurl);
		 oks.setUrl(url);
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
	Uri resulturi;
	/**
	 * Downloads are handed to whichever app handles ACTION_VIEW for the URL. If none can,
	 * startActivity throws and a toast asks the user to check that a browser is installed.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {  
		  
        @Override  
        public void onDownloadStart(String url, String userAgent,  
                String contentDisposition, String mimetype, long contentLength) {  
            try{
            Uri uri = Uri.parse(url);  
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
            startActivity(intent);  
            }catch(Exception e){
            	Toast.makeText(AboutActivity.this, "请检查您手机是否安装有浏览器", Toast.LENGTH_SHORT).show();
            }
  
        }  
    } 
	
	/**
	 * Static pull-refresh switch: true disables it, so refreshFinish is skipped and the refresh
	 * listener does not reload.
	 */
	public static boolean isrefresh=false;
	String BackKeyUseTypes="0",YDBtitle="",CashTimes="15",CashTimeUnits="m";
	String times="";
	boolean iserror=false;
	public static boolean isOpenGps=false;
	public static boolean isRefreshtype=false;
	/**
	 * Hold the fullscreen view from onShowCustomView and its callback. A non-null myView means
	 * fullscreen is on, as inCustomView reports, and myCallBack is set together with it.
	 */
	private View myView = null;  
	private WebChromeClient.CustomViewCallback myCallBack = null;   
	/**
	 * Chrome client handling geolocation prompts, new windows, alerts, fullscreen video, progress,
	 * titles and file choosers.
	 */
	public WebChromeClient mychrome= new WebChromeClient(){
				private View xprogressvideo;

				// Location is granted to origins that isOwnPage accepts and refused to all others.
				// The answer is not remembered, because retain is false.
				@Override
				public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
					callback.invoke(origin, isOwnPage(origin), false);
					super.onGeolocationPermissionsShowPrompt(origin, callback);
				}

				// For window.open and similar requests, a temporary WebView is created and handed
				// back through the transport message. Its client shows nothing itself: the first
				// URL it is asked to load or starts loading opens in a NewAboutActivity instead,
				// with the global settings when they are set. Returning true tells the WebView a
				// window was supplied.
				@Override
		 	    	public boolean onCreateWindow(WebView view, boolean isDialog,  
		                    boolean isUserGesture, Message resultMsg) { 
		 	 	       WebView newWebView = new WebView(AboutActivity.this);  
		 	            WebSettings webSettings = newWebView.getSettings();  
		 	            webSettings.setJavaScriptEnabled(true);  
		 	            view.addView(newWebView);  
		 	            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg  
		 	                    .obj;  
		 	            transport.setWebView(newWebView);  
		 	            resultMsg.sendToTarget();  
		 	            newWebView.setWebViewClient(new WebViewClient() {  
		 	            @Override  
		 	          public boolean shouldOverrideUrlLoading(WebView view, String url) {
		 	        	  view.setVisibility(View.GONE);
		 	        	  back_layout.setVisibility(View.VISIBLE);
		 	        	  Intent intent=new Intent();
		 	        	  intent.putExtra("weburl", url);
		 	        	  if(isSetGlobal==true){//判断是否添加设置全局参数
		 	        		  intent.putExtra("HeadBars", HeadBars);
		  	        		  intent.putExtra("DrageRefreshs", DrageRefreshs);
			 	        	  intent.putExtra("DragRefreshExceptionLists", DragRefreshExceptionLists);
			 	        	  intent.putExtra("HeadBarExceptionLists", HeadBarExceptionLists);
		 	        	  } 
		 	        	  intent.setClass(AboutActivity.this, NewAboutActivity.class);
		 	        	  startActivity(intent);
		 	              return true;  
		 	                 }  
		 	  
		 	            // Page starts in the temporary view are routed the same way as the
		 	            // override above: the view is hidden and the address opens in
		 	            // NewAboutActivity.
		 	            @Override  
		 	                public void onPageStarted(WebView view, String url,  
		 	                     Bitmap favicon) { 
		 	            		view.getSettings().setJavaScriptEnabled(true);  
		 	                    super.onPageStarted(view, url, favicon);  
		 	                    view.setVisibility(View.GONE);
		 	                    back_layout.setVisibility(View.VISIBLE);
		 	                    Intent intent=new Intent();
			 	        	    intent.putExtra("weburl", url);
		 	                    if(isSetGlobal==true){
			 	        		intent.putExtra("HeadBars", HeadBars);
			  	        		intent.putExtra("DrageRefreshs", DrageRefreshs);
				 	        	intent.putExtra("DragRefreshExceptionLists", DragRefreshExceptionLists);
				 	        	intent.putExtra("HeadBarExceptionLists", HeadBarExceptionLists);
			 	        	  } 
			 	        	  intent.setClass(AboutActivity.this, NewAboutActivity.class);
			 	        	  startActivity(intent);
		 	                    
		 	                }
		 	                                    
		 	            });  
		 	            return true;  
		 	        }  
		 			
		 					// The alert appears as a native dialog titled "提示" (notice).
		 					// result.confirm releases the script at once, so the page keeps
		 					// running without waiting for the dialog to close.
		 					@Override
		 					public boolean onJsAlert (WebView view, String url, String message, JsResult result){
		 						
		 						AlertDialog.Builder builder = new AlertDialog.Builder(
		 								view.getContext());
		 						builder.setTitle("提示")
		 								.setMessage(message)
		 								.setPositiveButton("关闭", null);

		 						builder.setCancelable(false);
		 						AlertDialog dialog = builder.create();
		 						dialog.show();
		 						result.confirm();
		 						return true;

		 					}
		 					
		      	            /**  
		      	             * 退出全屏视频  
		      	             */  
		      	            @Override
		      	            public void onHideCustomView() {  
		      	            	// Leaves fullscreen video. The orientation goes back to
		      	            	// system-chosen or portrait depending on IsLandscape, the custom
		      	            	// view is removed and its callback told, and the WebView comes
		      	            	// back. The header is then applied again in the same priority
		      	            	// order used elsewhere. With no custom view showing, only the
		      	            	// orientation and island are reset.
		      	            	if(getResources().getString(R.string.IsLandscape).equalsIgnoreCase("1")){
		      	            		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		      	            	}else{
		      	                setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		      	            	}
		      	                island=false;
		      	                if (myView != null) {
		    	                myView.setVisibility(View.GONE);
		      	                frameLayout.removeView(myView);  
		      	                myView = null;  
		      	               frameLayout.setVisibility(View.GONE);
                                // myCallBack is non-null here because onShowCustomView sets it
                                // together with myView.
                                myCallBack.onCustomViewHidden();
		      	               webView.setVisibility(View.VISIBLE);     	                  
      	                       quitFullScreen();  
		      			    	if(getResources().getString(R.string.TitleBarIsShow).equalsIgnoreCase("1")){
		      	                ZitianNewsActivity.getTop();
		      			    	}
		      	                if(isbarchecked==true){
		      	          			if(isheadbar)
		      	          				ZitianNewsActivity.getTop();
		      	  			     }
		      	               if(isSetGlobal==true){
		                 	      if(isbar)
                               ZitianNewsActivity.getTop();
		             }
		      	                   if(isbarcheck==true){
		  	          			if(issetheadbar)
		  	          				ZitianNewsActivity.getTop();
		  			     }
		      	                } 
		      	           }                   
		 			 // The loading view is inflated once and reused for later videos.
		 			 @Override
		 			 public View getVideoLoadingProgressView() {//视频加载时进程loading
	                    
	                   if (xprogressvideo == null) {
	                        LayoutInflater inflater = LayoutInflater.from(AboutActivity.this);
	                        xprogressvideo = inflater.inflate(R.layout.video_loading_progress, null);
	                    }
	                    return xprogressvideo;
	                }
		      	          
	              // Enters fullscreen video in landscape with the header and menus hidden and the
	              // WebView gone.
	              @Override
	              public void onShowCustomView(View view, CustomViewCallback callback) {
	                  	setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		      	        island=true;
		      	        ZitianNewsActivity.getTopvisible(false);
			   	    	ZitianNewsActivity.getBottomvisible("0");
		      	        webView.setVisibility(View.GONE);  
	                   // 已有全屏视图时直接结束新的视图
                   if (myView != null) {  
                         // A second fullscreen request while one is showing is refused through its
                         // own callback, and the first view stays.
                         callback.onCustomViewHidden();  
                           return;  
                      }   
                      frameLayout.addView(view);  
                      myView = view;  
                      myCallBack = callback;  
	                  frameLayout.setVisibility(View.VISIBLE);
                      setFullScreen();  
                    }
		      	              // Works in two regimes. With the error layer visible nothing happens
		      	              // until 100 percent, so the error stays up through the load.
		      	              // Otherwise any progress above 80 cancels the timer, hides the
		      	              // overlay and closes the refresh; at 85 percent, for example,
		      	              // MSG_PAGE_TIMEOUT will no longer be posted. At 100
		      	              // getreleativeviewpager is also called.
		      	              @Override
		      	              public void onProgressChanged(WebView view, int newProgress) { 
		      	            	if(releativeerror.isShown()){
		      	            	if (newProgress==100){
		      	            		if(mTimer!=null){
		      	            			 mTimer.cancel();
		      	  	                     mTimer.purge();
		      	  	                    mTimer = null;
		      	            		}
		      	            		ZitianNewsActivity.getreleativeviewpager(ZitianNewsActivity.isviewpager);
		      	            	  back_layout.setVisibility(View.GONE);
		      	            	 if(isrefresh==false)
		      	            		refreshLayout.refreshFinish(0);
		      	            	loadflag=false;
		      	            	 isback=true;
		      	            	}
		      	            	}else{
		      	            	if (newProgress>80) {//超过80%进度条取消
		      	            		if(mTimer!=null){
		      	            			 mTimer.cancel();
		      	  	                     mTimer.purge();
		      	  	                    mTimer = null;
		      	            		}
		      	               	    back_layout.setVisibility(View.GONE);
		      	               	    if(isrefresh==false)
		      	            		refreshLayout.refreshFinish(0);
		      	               	    loadflag=false;
		      	               	    isback=true;
		      	               	}
		      	            	if(newProgress==100){
		      	            		ZitianNewsActivity.getreleativeviewpager(ZitianNewsActivity.isviewpager);
		      	            	}
		      	            	}
		      	               }  
		      	            
		      	              
		      	              // The WebView's title is used unless YDBtitle, taken from the URL,
		      	              // is set.
		      	              @Override
		      	              public void onReceivedTitle(WebView view, String title) {
		      	            	  if ((YDBtitle==null||YDBtitle.length()==0)&&title!=null) {
		      	            		  		myPageTitle =title;
		      	                        AboutActivity.this.setTitle(title);
		      	                        newmypagetitle=myPageTitle;
		      	                        ZitianNewsActivity.setmaintitle(myPageTitle);
		      	            		}
		      	             }
		 					 // Answers a file input on WebView versions that call openFileChooser.
		 					 // The callback waits in mUploadMessage while the picker sheet shows.
		 					 // onActivityResult, onPause or the sheet's dismiss click answers it
		 					 // later. The other two overloads pass into this one.
		 					 public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
		 			            mUploadMessage = uploadMsg;
		 			            releativeselect.setVisibility(View.VISIBLE);
		 			        }

		            public void openFileChooser(ValueCallback<Uri> uploadMsg) {  
		                openFileChooser(uploadMsg,"");  
		            }  
		            @Override
		            public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {
		            	openFileChooser(uploadMsg,acceptType);
		            }                  
         };

	 private FrameLayout frameLayout=null;
	 /**
	  * Sets FLAG_FULLSCREEN on the container window; quitFullScreen clears it together with
	  * FLAG_LAYOUT_NO_LIMITS.
	  */
	 private void setFullScreen() {  
        this.getWindow().getContainer().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  
    }  
     private void quitFullScreen() {  
        final WindowManager.LayoutParams attrs = this.getWindow().getContainer().getAttributes();  
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        this.getWindow().getContainer().setAttributes(attrs);  
        this.getWindow().getContainer().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);  
    }  
	 public boolean inCustomView() {  
        return (myView != null);  
    }  
	/**
	 * Runs the chrome client's exit path for fullscreen video; the back key uses it.
	 */
	public void hideCustomView() {  
     mychrome.onHideCustomView();  
  }
	/**
	 * Rewrites every link with target="_blank" to open in the same frame and puts "newtab:" before
	 * its address, so an href of h/a becomes newtab:h/a and shouldOverrideUrlLoading can route it.
	 * It runs when a page finishes, so links that script adds later are not rewritten.
	 */
	public void gettarget(WebView view){
		view.loadUrl("javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = link.getAttribute('target'); if (target && target == '_blank') {link.setAttribute('target','_self');link.href = 'newtab:'+link.href;}}}");
	}
	/**
	 * Applies the global rules to a starting URL. Exception lists are matched by calling contains
	 * on the list string, so the URL must appear in the list verbatim. With HeadBars "0" and list
	 * "h/a.html,h/b.html", URL "h/a.html" shows the header and "h/c.html" hides it. Any other
	 * HeadBars value inverts the result. The drag-refresh block works the same way, with isrefresh
	 * true meaning off.
	 */
	public void setYDB(String url){
		if(HeadBars.equalsIgnoreCase("0")){
			if(HeadBarExceptionLists.length()!=0&&HeadBarExceptionLists.contains(url)){
				isheadbar=true;
				ZitianNewsActivity.getTopvisible(isheadbar);
			}else{
				isheadbar=false;
				ZitianNewsActivity.getTopvisible(isheadbar);
			}
		}else if(HeadBarExceptionLists.length()!=0&&HeadBarExceptionLists.contains(url)){
			isheadbar=false;
			ZitianNewsActivity.getTopvisible(isheadbar);
		}else{
			isheadbar=true;
			ZitianNewsActivity.getTopvisible(isheadbar);
		}
		if(DrageRefreshs.equalsIgnoreCase("0")){
			if(DragRefreshExceptionLists.length()!=0&&DragRefreshExceptionLists.contains(url)){
				isrefresh=false;
			}else{
				isrefresh=true;
			}
		}else if(DragRefreshExceptionLists.length()!=0&&DragRefreshExceptionLists.contains(url)){
			isrefresh=true;
		}else{
			isrefresh=false;
		}
	}
	boolean isclose=false;
	String otherparamesters;
	String ShowCloseButton="0";
	/**
	 * Page client handling certificate errors, navigation routing, load errors and the work done
	 * at each page start and finish.
	 */
	public WebViewClient myclient= new WebViewClient() {
			
			// Any certificate error cancels that load; there is no prompt to continue.
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {//证书校验失败时取消加载
				handler.cancel();
			}
			  //我们需要做两件事情：
			 //  1. 拦截导航链接 
			 //2. 使用javascript重新设置window.open的target属性
			 @Override
			 public boolean shouldOverrideUrlLoading(WebView view, String url) {
				 // GoTop and onResume read these two host flags when deciding whether to reload
				 // the start page.
				 ZitianNewsActivity.isgoback=false;
				 ZitianNewsActivity.flag=false;
				 try {
					 // A previous error keeps the error layer visible through the next navigation
					 // until a page finishes.
					 if(iserror==true){
						 isreleativeerror=true;
						 releativeerror.setVisibility(View.VISIBLE);
					 }
					 if(isback&&!releativeview.isShown())
				   	back_layout.setVisibility(View.VISIBLE);
			     else
				   	back_layout.setVisibility(View.GONE);
					
			     // newtab: links come from gettarget. One opens a NewAboutActivity only right
			     // after a tap (loadflag) and while pos is 0. Otherwise the method returns false
			     // and leaves the URL to the WebView.
			     if(url.startsWith("newtab:")){
				  if(loadflag==true&&pos==0){//防止重复打开新窗口
					  back_layout.setVisibility(View.GONE);
					  pos++;
					  view.stopLoading();
					  loadflag=false;
					  // substring(7) drops the seven characters of "newtab:".
					  url = url.substring(7);
			           Intent intent=new Intent();
		  	        	  intent.putExtra("weburl", url);
		  	        	  if(isSetGlobal==true){
		  	        		  intent.putExtra("HeadBars", HeadBars);
		  	        		  intent.putExtra("DrageRefreshs", DrageRefreshs);
				 	          intent.putExtra("DragRefreshExceptionLists", DragRefreshExceptionLists);
				 	          intent.putExtra("HeadBarExceptionLists", HeadBarExceptionLists);
		  	        	  } 
			           intent.setClass(AboutActivity.this, NewAboutActivity.class);
			           startActivity(intent);
			           return true;//新窗口已打开，本页不再加载newtab:地址
				  }else{
					  return false;
				  }
			     }else if ((url.startsWith("http")||url.startsWith("https"))&&isOwnPage(url)) {
				 		return false;
				 	 }else{ 
					// Other hosts and schemes, such as tel: or mailto:, go to ACTION_VIEW with
					// errors ignored. Returning true keeps them out of this WebView.
					try{ 
			     	   back_layout.setVisibility(View.GONE);
					    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					    startActivity(in);  
					}catch(Exception e){ 
						}
					return true;
			         }
				} catch (Exception e) {}
			     return false;
			 }
			
			// Closes an open reload dialog first and marks the error in both flags, so later page
			// starts keep the error layer. Then it shows the error page.
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				if(buildreload!=null&&buildreload.isShowing()){//dialog已经弹出再弹出会出错
					buildreload.dismiss();
				}
					isreleativeerror=true;
					iserror=true;
					releativeerror.setVisibility(View.VISIBLE);
					Load404Page();//加载失败时加载404页面
			}
			// When a page is done, images are unblocked (and switched to automatic loading on old
			// API levels), the title is requested and _blank links are rewritten. With IsUnicom
			// "1" a toolbar element is removed. The timer is cancelled and the error flags are
			// cleared.
			@Override
			public void onPageFinished(WebView view, String url) {
					 super.onPageFinished(view, url);
				 try{
					  webView.getSettings().setBlockNetworkImage(false);
					    if(!webView.getSettings().getLoadsImagesAutomatically()){
						   webView.getSettings().setLoadsImagesAutomatically(true);
					   }
					    getTitleListner();
					    gettarget(view);
					    if(getResources().getString(R.string.IsUnicom).equalsIgnoreCase("1")){
					    	getVisibleJS();
					    }
				        if (mTimer != null) {
		                      mTimer.cancel();
		                      mTimer.purge();
		                      mTimer = null;
		                }
				        isreleativeerror=false;
				        iserror=false;
                        // A visible error layer is hidden one second later through showController.
                        if(releativeerror.isShown())      
				        showController.sendEmptyMessageDelayed(0, 1000);
			    		back_layout.setVisibility(View.GONE);
                    	if(isrefresh==false)
		      	          refreshLayout.refreshFinish(0);
				}catch(Exception e){}
			}
			// Runs at each page start. It shows the overlay unless the error image is up, keeps
			// the error layer while iserror is set, and picks back/close or main-title mode. It
			// then applies the title bar resource, the URL flags, the saved background colour and
			// the global rules again, and arms the timeout timer.
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			try{
				if(isback&&!releativeview.isShown())
				   	back_layout.setVisibility(View.VISIBLE);
			    else
				   	back_layout.setVisibility(View.GONE);
				if(iserror==true){
					isreleativeerror=true;
					releativeerror.setVisibility(View.VISIBLE);
				}
				// Same length rule as GoTop: a URL within 2 characters of path that contains path
				// counts as the start page. With path "h/index.html", "h/index.html#" is the start
				// page and the main title shows. "h/other.html" has the same length but does not
				// contain path, so back and close show.
				if((Math.abs(url.length()-path.length())<=2&&!url.contains(path))||Math.abs(url.length()-path.length())>2){
					isbackimage=true;
					ismaintitle=false;
						isclosetextview=isclose;//是否设置关闭按钮
					    ZitianNewsActivity.getclosetextview(isclosetextview);
				        ZitianNewsActivity.getbackimage(true);
				        ZitianNewsActivity.getmaintitle(false);
				}else{
					isbackimage=false;
				    ismaintitle=true;
					isclosetextview=false;//是否设置关闭按钮
					ZitianNewsActivity.getclosetextview(false);
					ZitianNewsActivity.getbackimage(false);
					ZitianNewsActivity.getmaintitle(true);
				}
				if(getResources().getString(R.string.TitleBarIsShow).equalsIgnoreCase("0")){
					isheadbar=false;
					ZitianNewsActivity.getTopvisible(isheadbar);
				}else{
					isheadbar=true;
				    ZitianNewsActivity.getTopvisible(isheadbar);
				}
				// URL flags are re-read for every page, so each page's own YDBSet flags take
				// effect.
				Ydbset(url);
				// The colour comes from the preferences written by SetGlobal; an empty value means
				// "#efefef".
				backgroundcolors=sharedPrefrences.getString("backgroundcolors", "");
		        if(backgroundcolors.length()==0){
		      	  backgroundcolors="#efefef";
		        }
				mHandler.sendEmptyMessage(7);
				if(isSetGlobal==true){ //全局设置
					setYDB(url);
				}
				view.getSettings().setJavaScriptEnabled(true);
				super.onPageStarted(view, url, favicon);
				// A new timer is armed only when none exists, so further page starts before it is
				// cleared do not arm another.
				if (mTimer == null) {
		                final Timer timer = mTimer = new Timer();
		                TimerTask tt = new TimerTask() {
		                    @Override
		                    public void run() {
		                        Message m = new Message();
		                        m.what = MSG_PAGE_TIMEOUT;
		                        mHandler.sendMessage(m);
		                        // The task cancels the timer it was built with (timer), not
		                        // mTimer, which may have been replaced. mTimer itself stays
		                        // non-null until a handler or lifecycle path nulls it.
		                        timer.cancel();
		                    }
		                };
		                mTimer.schedule(tt, timeout);
		           }
				}catch(Exception e){}
			}
		};
    /**
     * Shows upload state on the main thread: progress shows the overlay, and results produce
     * toasts.
     */
    Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {                     
                case TO_UPLOAD_FILE:
                	back_layout.setVisibility(View.GONE);
                	Toast.makeText(AboutActivity.this, "上传的文件路径出错", Toast.LENGTH_LONG).show();
                    break;
                case UPLOAD_IN_PROCESS:
                	back_layout.setVisibility(View.VISIBLE);
                    break;
                case UPLOAD_FILE_DONE:
        		    back_layout.setVisibility(View.GONE);
                	String result = "响应码："+msg.arg1+"\n响应信息："+msg.obj+"\n耗时："+UploadUtil.getRequestTime()+"秒";
                	String myresult=String.valueOf(msg.obj);
                	// Results are classified by the server's text. "上传失败" (upload failed) anywhere
                	// means failure, and "500" anywhere means the file was too large. Everything
                	// else counts as success and goes to the page function showFunS, escaped by
                	// NewAboutActivity.escapeJs.
                	if(myresult.contains("上传失败")){
                		Toast.makeText(AboutActivity.this, "上传失败", Toast.LENGTH_LONG).show();
                	}else if (myresult.contains("500")) {
                		Toast.makeText(AboutActivity.this, "上传文件超过服务器接受限制", Toast.LENGTH_LONG).show();
					}else{
                	Toast.makeText(AboutActivity.this, "上传成功", Toast.LENGTH_LONG).show();
        			webView.loadUrl("javascript:" + showFunS + "( '"+NewAboutActivity.escapeJs(msg.obj)+" ');");//后台返回文件信息
					}
                    break;
                default:
            	    back_layout.setVisibility(View.GONE);
                    break;
            }
            super.handleMessage(msg);
        }

    };
    /**
     * The three callbacks only fill a pooled Message, with the response code or size in arg1 and
     * the text in obj, for uploadHandler. This lets them be called from the upload's own thread.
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
	/**
	 * Sends the file under form key "img" with the two fields set by UploadImage, and registers
	 * this activity to receive the upload callbacks.
	 */
	public void toUploadFile(String path,String url){
        String fileKey = "img";
        UploadUtil uploadUtil = UploadUtil.getInstance();
        uploadUtil.setOnUploadProcessListener(this);  //设置监听器监听上传状态
        Map<String, String> params = new HashMap<String, String>(); 
        params.put(usernames, usernamevalues);//传入后台需要的参数值
        params.put(userkeys, userkeyvalues);
        uploadUtil.uploadFile(path, fileKey, url,params);
	}
	/**
	 * Removes the element with id "ever_toolbar" from the page.
	 */
	public void getVisibleJS(){
		String url="javascript: var div=document.getElementById('ever_toolbar');  div.parentNode.removeChild(div);";
	    webView.loadUrl(url);
	}
	/**
	 * Hides the error layer when the delayed message from onPageFinished arrives.
	 */
	private Handler showController=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			releativeerror.setVisibility(View.GONE);
		};
	};
	/**
	 * Stops the current load when run.
	 */
	Runnable stoprunnable=new Runnable() { //强行停止加载
		
		@Override
		public void run() {
            webView.stopLoading();
		}
	};
	/**
	 * Asks the page for document.title, or for the empty-title marker, and delivers it to
	 * getTitleContent through the imagelistner bridge.
	 */
	private void getTitleListner(){//获取标题
		try{
		   String getTitleUrl="javascript:(function(){pageTitle = document.title; if(pageTitle==\"\") {pageTitle=\"页面标题为空\"; } window.imagelistner.getTitleContent(pageTitle);    } )()";
		   webView.loadUrl(getTitleUrl);  
		}catch(Exception e){}
	}
	/**
	 * Decodes form encoding as UTF-8, so "a%20b+c" gives "a b c". Malformed input such as "%zz"
	 * throws. The fallback re-reads the bytes as UTF-8, and the last resort returns the input
	 * unchanged, so malformed text comes back as text rather than as an exception.
	 */
	public String getURLDecoder(String url){
		try {
			url=URLDecoder.decode(url,"utf-8");
	    	return url;
		} catch (Exception e) {
			e.printStackTrace();
					try {
						url=new String(url.getBytes(),"UTF-8");
				    	return url;
					} catch (Exception e1) {
						e1.printStackTrace();
						return url;
					}
		}
	}
	/**
	 * Injects a script that collects images that are not directly inside a link and carry
	 * Is9VImg="true" (any case) into a string like
	 * {root:[{title:'a',url:"s1"},{title:'b',url:"s2"}]}, with the trailing comma dropped. Every
	 * image gets an onclick that calls openImage with that string and its own src when the same
	 * test holds.
	 */
	private void addImageClickListner() {//给所有图片遍历添加onclick函数使其具有点击事件
		String myUrl="javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "var mydata=\"{root:[\";"
				+"for(var j=0;j<objs.length;j++){"
				+ "if(objs[j].parentElement.tagName=='A'||objs[j].attributes['Is9VImg']==undefined||objs[j].attributes['Is9VImg'].nodeValue.toLowerCase()!='true') continue; "+
				"mydata+=\"{title:\'\"+objs[j].title+\"\',url:\\\"\"+objs[j].src+\"\\\"},\";"
				+"}"
				+"var lastIndDot = mydata.lastIndexOf(',');"
				+"if((lastIndDot+1)== mydata.length) "
				+"mydata = mydata.substring(0,lastIndDot);"
				+"mydata+=\"]}\";"
				+ "for(var i=0;i<objs.length;i++)  "
				+ "{"
				+ "objs[i].onclick=function(){ if(this.parentElement.tagName!='A'&&(this.attributes['Is9VImg']!=undefined&&this.attributes['Is9VImg'].nodeValue.toLowerCase()=='true')) window.imagelistner.openImage(mydata,this.src);  } "
				+ "}"
				+ "})()"; 
		   webView.loadUrl(myUrl);
	}
	/**
	 * While fullscreen video is shown, the back key cancels the timer, leaves fullscreen and
	 * restores the bottom menu. ZitianNewsActivity.isonkeydown records whether that happened.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(inCustomView()){
				ZitianNewsActivity.isonkeydown=true;
				if(mTimer!=null){
					mTimer.cancel();
					mTimer.purge();
					mTimer=null;
				}
				hideCustomView();
				quitFullScreen();
				ZitianNewsActivity.getBottomvisible(menubar);
			}else{
				ZitianNewsActivity.isonkeydown=false;
			}
		}
		// Returns false whatever happened above.
		return false;
	}
    public static final String KEY_PHOTO_PATH = "photo_path";
    /**
     * Request codes used with startActivityForResult: TO_SELECT_PHOTO 3 for the crop,
     * SELECT_PIC_BY_PICK_PHOTO 2 for the gallery, 110 for the camera and 100 for the file picker.
     */
    public static final int TO_SELECT_PHOTO = 3;
    private String picPath;
    private String mypicPath;
    private Uri photoUri;
    private String photoUrl;
    File temps=null;
 //选择相机
 	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
 	//选择本地图片
 	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;

 	boolean isupload=false;
 	/**
 	 * Upload settings set by UploadImage. IsCutS "1" means crop; CutWidthS and CutHeightS are
 	 * parsed as ints when not cropping; showFunS names the page function that receives the server
 	 * reply.
 	 */
 	String uploadurl="",usernames="",userkeys="",usernamevalues="",userkeyvalues="",IsCutS="0",CutWidthS="",CutHeightS="",showFunS="";
 	/**
 	 * Turns a picker result into a file path and routes it. When isupload is set, images are
 	 * cropped or scaled and uploaded; otherwise they are compressed and handed to the page's file
 	 * input. Other files are uploaded or handed over as their raw Uri. A non-OK result answers the
 	 * pending file input with null.
 	 */
 	@Override
 	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
 		// 结果码为成功时
 		if (resultCode == RESULT_OK){
 		
 			// A gallery result resolves its content Uri to a path. On failure the path is null, so
 			// the file counts as unsupported.
 			if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {  
 		           //从相册返回的数据
  	  	         try{
 		         resulturi=data.getData();
 		         picPath=GetPathFromUri.getPath(AboutActivity.this, resulturi);
  	  	         }catch (Exception ex){
 		        	 ex.printStackTrace();
 		        	 picPath = null;
 		         }
 			}else
 				if (requestCode == 110) {  
 		         // The camera writes to the filepath chosen in takePhoto and returns no Uri, so
 		         // that stored path is used.
 		         picPath = filepath;//filepath为相机拍照保存的图片路径
 		           }else{
 		        	   	try {// 从系统表中查询指定Uri对应的文件
 		                    resulturi = data != null && resultCode == RESULT_OK ? data.getData() : null;
 		                    if ( resulturi != null) {
 		                         String path = resulturi.toString();
 		                                            if (path.startsWith("file:")) {
 		                                                   picPath = resulturi.toString().replace("file://", "");//对应的文件不是uri模式要去除前两个斜杠
 		                                            }else{
 		                                                 // 返回的是uri模式，即uri模式为：“content://media/external/images/media/17”
 		                                                 picPath =GetPathFromUri.getPath(AboutActivity.this, resulturi);                                                
 		                                            }
 		                   }
 		                 }catch(Exception e){
 		                     e.printStackTrace();
 		                     picPath = null;
 		                 }
		         
 		       }
 			
 			
 			// Only lower-case extensions count as images, so "photo.JPG" takes the non-image
 			// branch.
 			if(picPath!=null&&(picPath.endsWith(".jpg")||picPath.endsWith(".png")||picPath.endsWith(".jpeg")||picPath.endsWith(".gif")||picPath.endsWith(".bmp"))){ //是不是图片类型

 		         if(isupload){
 		          if(IsCutS.equalsIgnoreCase("1")){//是否裁剪

 		          // The crop flow takes two passes. The first result compresses the picked image
 		          // into temps and opens the crop on it. The crop result (TO_SELECT_PHOTO) reads
 		          // temps back and uploads it.
 		          if (requestCode == TO_SELECT_PHOTO) {
 		                if(temps!=null){
 		                 Uri uri = Uri.fromFile(temps); 
 		                 setPicToView(uri);  
 		                 }
 		            }else{
 		             temps= newgetimage.DisplayImage(picPath);//进行图片的压缩
 		             Uri uri = Uri.fromFile(temps); 
 		             startPhotoZoom(uri);
 		            }
 		            }else{// 不裁剪，按宽高缩放后上传

 		          // Without a crop, the image is scaled to CutWidthS by CutHeightS. Empty or
 		          // non-numeric values make parseInt throw NumberFormatException.
 		          int width=Integer.parseInt(CutWidthS);
 		          int height=Integer.parseInt(CutHeightS);
 		          picPath=newgetimage.displayImage(picPath,width,height,"0");//返回新图片的路径
 		          toUploadFile(picPath, uploadurl);
 		         }
 		         }else{ //压缩图片
 		        // Without an upload request, the compressed copy goes to the page's file input. A
 		        // null result means compression failed, and the input receives null.
 		        File file=newgetimage.DisplayImage(picPath);
		      	 if(file!=null){
		     		 Uri result = Uri.fromFile(file);
		     		if (mUploadMessage == null) return;
			        releativeselect.setVisibility(View.GONE);
		     		mUploadMessage.onReceiveValue(result);
		     		mUploadMessage=null;
		     	}else{
		         	Toast.makeText(AboutActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
		     		if (mUploadMessage == null) return;
		     		mUploadMessage.onReceiveValue(null);
		     	}
 		         
 		         }
 		      }else{//上传非图片

 		       // resulturi is also a field, so this check sees the last Uri set by any picker.
 		       if(resulturi!=null){
 		      if(isupload){
 		         if(picPath!=null)
 		     	toUploadFile(picPath, uploadurl);
 		         else
 		        	 Toast.makeText(AboutActivity.this, "此文件暂不支持上传", Toast.LENGTH_SHORT).show();
 		         }else{ 
 		        	if (mUploadMessage == null) return;
 		   	     releativeselect.setVisibility(View.GONE);
 		      mUploadMessage.onReceiveValue(resulturi);
 		      mUploadMessage=null;
 		       }
 		      }else{
 		    	  Toast.makeText(AboutActivity.this, "此文件暂不支持上传", Toast.LENGTH_SHORT).show();
 		    	  if(mUploadMessage!=null){
 		          mUploadMessage.onReceiveValue(null);
 		          mUploadMessage=null; 
				}
 		       }   

 		      }
 			
 		}else{
 			// On a cancelled or failed pick, the pending file input receives null.
 			if(mUploadMessage!=null){
 		              mUploadMessage.onReceiveValue(null);
 		              mUploadMessage=null;
 		          }
 			}
 		
 		super.onActivityResult(requestCode, resultCode, data);
 	
 	}
 	/**
 	 * Requests a square (1:1) crop scaled to 300 x 300 px in JPEG, written back to the given Uri
 	 * rather than returned as a bitmap. The result arrives with TO_SELECT_PHOTO.
 	 */
 	public void startPhotoZoom(Uri uri) {//图片截取
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// 裁剪框比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 输出图片大小
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// 是否将数据保留在Bitmap中返回
		intent.putExtra("return-data", false);
		startActivityForResult(intent, TO_SELECT_PHOTO);

	}
 	/**
 	 * Decodes the cropped image and writes it as a new JPEG at quality 100, named by the current
 	 * time in milliseconds, under FileManager.getSaveFilePath(). It then starts the upload of that
 	 * path. Any exception is printed and swallowed.
 	 */
 	private void setPicToView(Uri uri) {
         try {
             InputStream in = getContentResolver().openInputStream(uri);
             Bitmap bitmap = BitmapFactory.decodeStream(in);
             in.close();
             picPath = FileManager.getSaveFilePath() + "/" + System.currentTimeMillis() + ".jpg";
             FileOutputStream fileOut = new FileOutputStream(picPath);
             try{
             bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOut);//此过程耗时长
             toUploadFile(picPath, uploadurl);
             }finally{
             fileOut.flush();
             fileOut.close();
             }

         } catch (Exception e) {
             e.printStackTrace();
         }
     }
	/**
	 * Ends analytics for the page.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		  MobclickAgent.onPageEnd(mPageName);
	       MobclickAgent.onPause(mContext);
		        try{
		        // A picker sheet still showing is closed and its pending file input answered with
		        // null, so the page does not keep waiting.
		        if(webView!=null&&releativeselect.isShown()){
		        	releativeselect.setVisibility(View.GONE);
		        	if(mUploadMessage!=null){
		  		          mUploadMessage.onReceiveValue(null);
		  		         mUploadMessage=null;
		  		          }
		        }
		        }catch (Exception e) {
		        }
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MobclickAgent.onKillProcess(mContext); 
	}
	  private Context mContext;
	/**
	 * Brings state back in line whenever the screen returns. The timer is dropped, the title bar
	 * resource and URL flags are applied again, and a pending scan or speech result is passed to
	 * the page. Then either the start page is reloaded or the back/title mode is reset. Finally
	 * the bottom menu, the saved global settings and the error layer are restored, and the tap
	 * counters are cleared.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); 
		MobclickAgent.onResume(mContext);   
		try{
		if(mTimer!=null){
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
		  iserror=false;
           webView=(PullableWebView)findViewById(R.id.pull_refresh_webview);
		    path=getIntent().getStringExtra("weburl");
			if(getResources().getString(R.string.TitleBarIsShow).equalsIgnoreCase("0")){
				isheadbar=false;
				ZitianNewsActivity.getTopvisible(isheadbar);
			}else{
				isheadbar=true;
			    ZitianNewsActivity.getTopvisible(isheadbar);
			}
		    if(path.contains("YDBSet")){
		    	isYDBSet=true;
		    	Ydbset(path);
		    }
		    // CaptureActivity.flag and results are static. Clearing the flag first means each scan
		    // result reaches the page once.
		    if(CaptureActivity.flag){//扫描完回来执行js
		    	CaptureActivity.flag=false;
		    	webView.loadUrl("javascript:" + DoWithScans + "( '"+NewAboutActivity.escapeJs(CaptureActivity.results)+" ');");
		    }
		    getSpeechResult();
		    // getUrl is null before any page has an address, so path is used for the comparison.
		    String url=webView.getUrl()!=null?webView.getUrl():path;//页面还没有地址时按起始地址算
 		    // When ZitianNewsActivity.flag is true and the page is away from the start page
 		    // (GoTop's length rule), the start page is reloaded and both host flags are updated.
 		    // Otherwise onPageStarted's length rule picks back/close or main-title mode, and
 		    // main-title mode restores newmypagetitle.
 		    if(ZitianNewsActivity.flag&&((Math.abs(url.length()-path.length())<=2&&webView.canGoBack()&&ZitianNewsActivity.isgoback==false)||Math.abs(url.length()-path.length())>2)){
 		    	ZitianNewsActivity.isgoback=true;
 		    	ZitianNewsActivity.flag=false;
		 		webView.loadUrl(path);
 			}else{
 				if((Math.abs(url.length()-path.length())<=2&&!url.contains(path))||Math.abs(url.length()-path.length())>2){
 					isbackimage=true;
 					ismaintitle=false;
 				    	isclosetextview=isclose;//是否设置关闭按钮
 					    ZitianNewsActivity.getclosetextview(isclosetextview);
 				        ZitianNewsActivity.getbackimage(true);
 				        ZitianNewsActivity.getmaintitle(false);
 				}else{
 					isbackimage=false;
 				    ismaintitle=true;
 				    isclosetextview=false;//是否设置关闭按钮
 					ZitianNewsActivity.getclosetextview(false);
 					ZitianNewsActivity.getbackimage(false);
 					ZitianNewsActivity.getmaintitle(true);
 					ZitianNewsActivity.setmaintitle(newmypagetitle);
 				}
 				ZitianNewsActivity.getimageset(morebutton);
 	
 			}
 			
		    // During landscape fullscreen video the bottom menu stays hidden; otherwise menubar is
		    // applied.
		    if(isconfig&&island){
		    	ZitianNewsActivity.getBottomvisible("0");
		    }else
		       ZitianNewsActivity.getBottomvisible(menubar);
 		    // A non-empty saved HeadBars means SetGlobal ran before, so the global rules are
 		    // switched on again for this instance.
 		    sharedPrefrences=getSharedPreferences(FILENAMES,MODE_WORLD_READABLE);
			HeadBars=sharedPrefrences.getString("HeadBars", "");
		   if(HeadBars.length()!=0){
 		     isSetGlobal=true;
 		     DrageRefreshs=sharedPrefrences.getString("DrageRefreshs", "1");
 		     HeadBarExceptionLists=sharedPrefrences.getString("HeadBarExceptionLists", "");
 		     DragRefreshExceptionLists=sharedPrefrences.getString("DragRefreshExceptionLists", "");
	        if(HeadBars.equalsIgnoreCase("0")){
	           		isbar=false;
	           		ZitianNewsActivity.getTopvisible(isbar);
	           	}else{
	           		isbar=true;
	           		ZitianNewsActivity.getTopvisible(isbar);
	           	}
		   }
		   if(isbarcheck){
	          			ZitianNewsActivity.getTopvisible(issetheadbar);
		   }
		   // isreleativeerror decides whether the error layer shows after a return, matching how
		   // the last load ended.
		   if(isreleativeerror){
			  releativeerror.setVisibility(View.VISIBLE);
		   }else{
			  releativeerror.setVisibility(View.GONE);
		   }
		    // Cleared so the next tap can open a newtab: window again.
		    pos=0;
		    loadflag=false;
		    releativeselect.setVisibility(View.GONE);
			// The overlay stays up while the page is still loading.
			if(webView.getProgress()<100)
		    		back_layout.setVisibility(View.VISIBLE);
		        else 
		    		back_layout.setVisibility(View.GONE);
		}catch(Exception e){}
	}
	
	/**
	 * Routes clicks from the reload dialog, the save dialog, the save sheet, the error image and
	 * the picker sheet.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.releativereload:
				releativeview.setVisibility(View.GONE);
		    	imageView.setVisibility(View.GONE);
		    	back_layout.setVisibility(View.VISIBLE);
                loadflag=false;
   			    isback=true;
				webView.reload();
                buildreload.dismiss();
				break;
			case R.id.dialogcancel:
				build.dismiss();
				break;
			case R.id.dialogconfirm:
			     build.dismiss();
			     new SaveImage().execute();
				break;
			case R.id.cancel:
				// cancel and the sheet background slide the save sheet down and hide it when the
				// animation ends, so it stays visible during the slide.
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
				showDialog(AboutActivity.this,1);
				break;
			// Tapping the error image reloads with the error layer forced on. iserror and
			// isreleativeerror keep it up through onPageStarted until onPageFinished clears them.
			case R.id.imageView:
				releativeview.setVisibility(View.GONE);
		    	imageView.setVisibility(View.GONE);
		    	back_layout.setVisibility(View.VISIBLE);
                loadflag=false;
   			    isback=true;
   			    iserror=true;
   			    isreleativeerror=true;
   			    releativeerror.setVisibility(View.VISIBLE);
				webView.reload();
				break;
			case R.id.releativego:
				buildreload.dismiss();
				loadflag=false;
   			    isback=true;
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
            // The sheet background, and any id not matched above, close the picker sheet and
            // answer the file input with null.
            case R.id.releativeselect:
            default:
                releativeselect.setVisibility(View.GONE);
                if(mUploadMessage!=null){
                    mUploadMessage.onReceiveValue(null);
                }
				break;
		
			}
		
		}
	/**
	 * Camera output path, kept here because the camera result carries no Uri.
	 */
	String filepath;
 	 /**
 	  * Makes sure the save directory exists, then tells the camera to write a JPEG named by the
 	  * current time in milliseconds.
 	  */
 	 private void takePhoto() {
 		   Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
 		   File path=new File(FileManager.getSaveFilePath());
 		    if(!path.exists()){
 		       path.mkdirs();
 		     }
 		   filepath=FileManager.getSaveFilePath()+"/" +System.currentTimeMillis()+".jpg";
 		   File files=new File(filepath);
 		   Uri uri = Uri.fromFile(files);  
 		   intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);  
	       startActivityForResult(intent,110);
 	}
 	/**
 	 * Opens the gallery; the result comes back as SELECT_PIC_BY_PICK_PHOTO (2).
 	 */
 	private void pickPhoto() {
 	    Intent intent = new Intent();
 	    intent.setAction(Intent.ACTION_PICK);
 	    intent.setType("image/*");
 	    intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
 	    startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
 	}
    /**
     * Lets the user pick any openable file of any type; the result comes back with request code
     * 100.
     */
    private void pickFile() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, 100);
    }
	/**
	 * Dialog ids: 1 asks before saving imgurl, 2 confirms clearing the cache through
	 * ZitianNewsActivity.clearsize, and 3 is the reload dialog after a timeout. build and
	 * buildreload keep dialogs 1 and 3 so onClick and onReceivedError can dismiss them.
	 */
	public void showDialog(Context context,int id){
		 switch (id) {
		 case 1:
			 RelativeLayout layout = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.layout_dialog, null);
			 build = new AlertDialog.Builder(context).create();
			 build.setCancelable(false);
	         build.show();
	         // The custom layout is set on the dialog window after show, and the buttons are then
	         // looked up on the dialog. onClick handles their clicks.
	         build.getWindow().setContentView(layout);
	         RelativeLayout dialogcancel=(RelativeLayout) build.findViewById(R.id.dialogcancel);
	     	 RelativeLayout dialogconfirm=(RelativeLayout) build.findViewById(R.id.dialogconfirm);
	     	 dialogcancel.setOnClickListener(this);
	     	 dialogconfirm.setOnClickListener(this);
			 break;
		 case 2:
			 AlertDialog.Builder builds = new AlertDialog.Builder(
						context);
						builds.setMessage("您确定清除缓存");
						builds.setCancelable(false);
						builds.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
											 ZitianNewsActivity.clearsize(AboutActivity.this,ZitianNewsActivity.packageName);
										dialog.dismiss();

									}
								});
						builds.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builds.show();
			 break;
		 case 3:
			 RelativeLayout layoutreload = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.layout_reloaddialog, null);
			 buildreload = new AlertDialog.Builder(context).create();
			 buildreload.setCancelable(false);
			 buildreload.show();
			 buildreload.getWindow().setContentView(layoutreload);
			 RelativeLayout releativereload=(RelativeLayout)buildreload.findViewById(R.id.releativereload);
			 RelativeLayout releativego=(RelativeLayout)buildreload.findViewById(R.id.releativego);
			 releativereload.setOnClickListener(this);
			 releativego.setOnClickListener(this);
			 break;

		 default:
			break;
		}
	}
	/**
	 * On a background thread, saves the long-pressed image at imgurl into a folder in the public
	 * DCIM directory named after the app plus "图片" (pictures). The result text is shown as a
	 * toast. file is null after any failure, so onPostExecute registers only a saved image.
	 */
	private class SaveImage extends AsyncTask<String, Void, String> {//保存图片到本地

		@Override
		protected String doInBackground(String... params) {
		String result = "";
		file=null;
		try{
        String SDState = Environment.getExternalStorageState();
        String foldname=getResources().getString(R.string.appname)+"图片";
        // When external storage is not mounted nothing is saved, and result stays empty.
        if(SDState.equals(Environment.MEDIA_MOUNTED)){     	
			String sdcard=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
            file=new File(sdcard+"/"+foldname);
			if(!file.exists()){
		    file.mkdirs();
			}
			// The file is named by the current time in milliseconds. .png, .jpg, .jpeg and .gif
			// keep their extension; anything else is saved with ".png", so "h/cat.webp" is saved
			// as "<millis>.png".
			if(!imgurl.endsWith(".png")&&!imgurl.endsWith(".jpg")&&!imgurl.endsWith(".jpeg")&&!imgurl.endsWith(".gif")){
               fileName=System.currentTimeMillis()+".png";
			}else{
				int idx=imgurl.lastIndexOf(".");
				String ext=imgurl.substring(idx);
				fileName=System.currentTimeMillis()+ext;
			}
			file=new File(sdcard+"/"+foldname+"/"+fileName);
            InputStream inputStream = null;
            URL url = new URL(imgurl);
            HttpURLConnection conn = (HttpURLConnection)   url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(20000);
            // On a status other than 200, inputStream stays null and the read throws. The catch
            // then reports "保存失败！" (save failed) and deletes the partial file.
            if(conn.getResponseCode()==200){
                inputStream = conn.getInputStream();
            }
            byte[] buffer = new byte[4096];  
            fos = new FileOutputStream(file); 
            try{
            while (true) {  
                int len = inputStream.read(buffer);  
                if (len == -1) {  
                    break;  
                }  
                fos.write(buffer, 0, len);
            }
            }finally{//读不到图片时也关掉文件、输入流和连接
              fos.close();  	
              if(inputStream!=null)
                inputStream.close();
              conn.disconnect();
            }
           result="图片已保存至："+file.getAbsolutePath();
        }
      }catch(Exception e){
        	result="保存失败！";
        	if(file!=null)
        		file.delete();//不留下空的或不完整的图片
        	file=null;
        }
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
		if(file!=null){//只把保存好的图片登记到图库
		try {
			// insertImage copies the file into the media store, and the scan broadcast indexes the
			// saved file itself.
			MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), fileName,null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
        	sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://" + file.getAbsolutePath())));
		}
 		   	Toast.makeText(AboutActivity.this,result,Toast.LENGTH_SHORT).show();  
		}
		
	}
	boolean isreleativeerror=false;
	boolean isbackimage=false,ismaintitle=true;


	/**
	 * 初始化弹出和隐藏动画
	 */
	private void initAnim() {
		// The show animation slides the sheet up from one parent height below into place; the hide
		// animation runs the reverse. Each takes 300 ms.
		animShow = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		animShow.setDuration(300);

		animHide = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1.0f);
		animHide.setDuration(300);
	}
	/**
	 * Speech results come back through static fields of SpeechActivity. The flag is cleared before
	 * the call, so each non-empty result reaches the page function DoWithSpeechRecognitions once,
	 * escaped.
	 */
	public void getSpeechResult(){
		if(SpeechActivity.flag==true&&SpeechActivity.resultses.length()!=0){
			SpeechActivity.flag=false;
		    webView.loadUrl("javascript:" + DoWithSpeechRecognitions + "( '"+NewAboutActivity.escapeJs(SpeechActivity.resultses)+" ');");
	     }
	}
	
	/**
	 * The callback name is passed under the key "DoWithScan".
	 */
	public void getSpeech(){
		Intent intent=new Intent();
		intent.putExtra("DoWithScan", DoWithSpeechRecognitions);
		intent.setClass(AboutActivity.this, SpeechActivity.class);
		startActivity(intent);
	}

   /**
    * Output stream used by the running SaveImage task.
    */
   private FileOutputStream fos;
	String newmypagetitle="";
	/**
	 * Static page title read by Share and onResume. Ydbset, getTitleContent and onReceivedTitle
	 * write it.
	 */
	public static String  myPageTitle = null;
}
