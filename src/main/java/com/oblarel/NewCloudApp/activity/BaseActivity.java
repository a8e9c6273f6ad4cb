/*
 * Builds a bottom menu of radio buttons from an XML resource and hosts child activities inside
 * this activity group. initeViews parses the menu resource into two lists and then calls getMenu.
 * getMenu looks up every menu view by id, collects them into parallel lists through getview, and
 * registers this activity as their click listener. getview trims the menu to ten entries, decides
 * which slots are visible and what they show, and turns the fourth-index slot into an extra-items
 * entry when there are more than five items. jumpToPage loads a URL into a child AboutActivity
 * shown in the main content area, and isOwnPage compares a URL's host with the hosts configured in
 * two menu resources.
 */
package com.oblarel.NewCloudApp.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblarel.NewCloudApp.appbywta.R;
import com.oblarel.NewCloudApp.utility.InfoSort;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Extends ActivityGroup so child activities can run through getLocalActivityManager and have their
 * windows embedded in this layout. It implements OnClickListener so getMenu can register this one
 * object on every menu button; onClick here does nothing.
 */
public class BaseActivity extends ActivityGroup implements View.OnClickListener {
    
    public RelativeLayout rlNewsMain = null;
    public LinearLayout.LayoutParams params = null;
    public Intent intent = null;
    public  View vNewsMain = null;
    public static ImageView iv_set;
    public static ImageView iv_title;
    public static RelativeLayout back_image;
    public static RelativeLayout closetextview;
    public ArrayList<Activity> allActivity = new ArrayList<Activity>();
    static String Weburl;
    public static TextView maintitle;
    /**
     * These are static, so their values are shared by every instance; the task below changes both
     * when it runs.
     */
    public static Boolean isExit = false;
    public static Boolean hasTask = false;
    public Boolean myflag = true;
    InfoSort infoSort;
    /**
     * The list is static and therefore shared across instances, and getview trims it in place to
     * at most ten entries.
     */
    static List<InfoSort> infosorts = new ArrayList<InfoSort>();
    /**
     * This is a second, independent parse of the same resource, and it is never trimmed, so its
     * size still gives the original item count during the trim loop in getview.
     */
    protected List<InfoSort> newinfosorts = new ArrayList<InfoSort>();
    public static  RelativeLayout releativeivset;

    public static RelativeLayout releativetitle;


    /**
     * 布局
     */
    public static List<RelativeLayout> releatives;

    RelativeLayout releativefirst;
    RelativeLayout releativetwo;
    RelativeLayout releativethree;
    RelativeLayout releativefour;
    RelativeLayout releativemore;
    RelativeLayout releativemores;
    RelativeLayout releativefive;
    RelativeLayout releativesix;
    RelativeLayout releativeseven;
    RelativeLayout releativeeight;
    RelativeLayout releativenine;
    RelativeLayout releativeten;
    RelativeLayout share_app;

    /**
     * RadioButton的显示的名字
     */

    public static List<TextView> textviews;
    TextView textviewfirst;
    TextView textviewtwo;
    TextView textviewthree;
    TextView textviewfour;
    TextView textviewmore;
    TextView textviewfive;
    TextView textviewsix;
    TextView textviewseven;
    TextView textvieweight;
    TextView textviewnine;
    TextView textviewten;

    public RadioGroup radiogroup;

     public RadioGroup radiogroups;
     List<RadioButton> radiobuttons;
     public RadioButton radio_first;
     public RadioButton radio_news;
     public RadioButton radio_produce;
     public RadioButton radio_about;
     public RadioButton radio_more;
     static RelativeLayout layout_middle_top;

     RelativeLayout releative;

    public RadioButton radio_five;
    public RadioButton radio_six;
    public RadioButton radio_seven;
    public RadioButton radio_eight;
    public RadioButton radio_nine;
    public RadioButton radio_ten;
    public RadioButton qipaofirst;
    public RadioButton qipaotwo;
    public RadioButton qipaothree;
    public RadioButton qipaofour;
    public RadioButton qipaofive;
    public RadioButton qipaosix;
     List<RadioButton> qipaoradiobuttons;



    public View viewfirst;
    public View viewtwo;
    public View viewthree;
    public View viewfour;
    public View viewfive;


    List<View> views;

     Intent intent1 = new Intent();

    int arg = 1;

    static String Slide_Blocks_id;
    public static String News_Blocks_id;
  public static String positions="0";

    String userid;
    String telephone;
    Intent getintent;
    String SentTime;
    String SentCost;

    static int pos;

    /** 获取页面对应的url */
    public String url;

    String notice=null;

    /**
     * Constructing a java.util.Timer starts its background thread, so each instance owns one such
     * thread.
     */
    Timer tExit = new Timer();
    // 定时重置退出标志
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer thread rather than the UI thread, and writes the shared static
            // flags.
            isExit = false;
            hasTask = true;
        }
    };

    int num = 0;
    int poses = 0;
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
    }

  /** 初始化布局 */
    public void initeViews() {
        // The resource is parsed twice so the two lists are separate objects. Removing entries
        // from infosorts then leaves newinfosorts at its full length. The layout holding the menu
        // ids must already be set before this runs, or the lookups in getMenu return null.
        infosorts = getXmlInfo(R.xml.myxml);
        newinfosorts = getXmlInfo(R.xml.myxml);
        getMenu();

    }

    /**
     * list中添加view
     */
    public void getview() {
        // 横条
        releatives.add(releativefirst);
        // Slot order matters. releatives and radiobuttons hold eleven entries each, and both place
        // the extra-items slot at index 4, so index k in one list matches index k in the other.
        releatives.add(releativetwo);
        releatives.add(releativethree);
        releatives.add(releativefour);
        releatives.add(releativemores);
        releatives.add(releativefive);
        releatives.add(releativesix);
        releatives.add(releativeseven);
        releatives.add(releativeeight);
        releatives.add(releativenine);
        releatives.add(releativeten);

        // 名字
        radiobuttons.add(radio_first);
        radiobuttons.add(radio_news);
        radiobuttons.add(radio_produce);
        radiobuttons.add(radio_about);
        radiobuttons.add(radio_more);
        radiobuttons.add(radio_five);
        radiobuttons.add(radio_six);
        radiobuttons.add(radio_seven);
        radiobuttons.add(radio_eight);
        radiobuttons.add(radio_nine);
        radiobuttons.add(radio_ten);

       /** 底部标题的显示 */
        textviews.add(textviewfirst);
        textviews.add(textviewtwo);
        textviews.add(textviewthree);
        textviews.add(textviewfour);
        textviews.add(textviewmore);
        textviews.add(textviewfive);
        textviews.add(textviewsix);
        textviews.add(textviewseven);
        textviews.add(textvieweight);
        textviews.add(textviewnine);
        textviews.add(textviewten);

        // This list has only six entries, which is why the icon-clearing step below checks its
        // bounds before indexing it.
        qipaoradiobuttons.add(qipaofirst);
        qipaoradiobuttons.add(qipaotwo);
        qipaoradiobuttons.add(qipaothree);
        qipaoradiobuttons.add(qipaofour);
        qipaoradiobuttons.add(qipaofive);
        qipaoradiobuttons.add(qipaosix);

        // 灰条
        views.add(viewfive);  // list的index从0开始，第一个view对应最后一个radioButton
        views.add(viewfour);
        views.add(viewthree);
        views.add(viewtwo);
        views.add(viewfirst);

          /** 菜单最多保留10项 */
        if (infosorts.size() > 10) {

            // Entries are removed from the end, so the indices still to be removed stay valid. For
            // example, with 12 items, i=0 removes index 11 and i=1 removes index 10, which leaves
            // 10.
            for (int i = 0; i <newinfosorts.size()-10; i++) {
                infosorts.remove(newinfosorts.size() - 1 - i);
            }
        }
        
        // 显示
        for (int i = 0; i < infosorts.size(); i++) {

            // 判断Menu是否显示图标
            if (infosorts.get(0).getImgurl().length() == 0) {
                // Only the first entry's image URL and name are checked. If the first entry has an
                // empty value, icons or labels are dropped for every slot, whatever the later
                // entries contain.
                radiobuttons.get(i).setCompoundDrawables(null, null, null, null);
                radiobuttons.get(i).setTextSize(16);
                if (i < qipaoradiobuttons.size()) {
                    qipaoradiobuttons.get(i).setCompoundDrawables(null, null,
                            null, null);
                }

            }
            // With more than five items, index 4 is kept for the extra-items button. Items 0 to 3
            // go to buttons 0 to 3, and each item from 4 upward is shifted one button to the
            // right.
            if (infosorts.size() > 5) {  // 认为接口中传递的Menu的条目数小于10
                if (infosorts.get(0).getImgurl().length() == 0) {
                    radiobuttons.get(i + 1).setCompoundDrawables(null, null,
                            null, null);
                    radiobuttons.get(i + 1).setTextSize(16);

                }
                // For example, with 8 items, item 4 goes to radiobuttons index 5 and item 7 goes
                // to index 8. At most ten items reach this loop, so i+1 is at most 10, the last
                // slot.
                if (i > 3) {
                    // 显示
                    if (infosorts.get(0).getName().length() == 0) {
                        radiobuttons.get(i + 1).setTextSize(0);
                    } else {
                        radiobuttons.get(i + 1).setText(infosorts.get(i).getName());
                    }
                    radiobuttons.get(i + 1).setVisibility(View.VISIBLE);

                } else {
                    if (infosorts.get(0).getName().length() == 0) {
                        radiobuttons.get(i).setTextSize(0);
                    } else {
                        radiobuttons.get(i).setText(infosorts.get(i).getName());
                    }
                    radiobuttons.get(i).setVisibility(View.VISIBLE);

                }
                if (infosorts.get(0).getName().length() == 0) {
                    radiobuttons.get(4).setTextSize(0);
                } else {
                    // Index 4 always gets this fixed label instead of a menu item name. It is set
                    // again on every pass of the loop, which gives the same result.
                    radiobuttons.get(4).setText("\u66f4\u591a");
                }
                radiobuttons.get(4).setVisibility(View.VISIBLE);
            } else {
                // With five or fewer items there is no extra-items slot. Each used slot's
                // releative is hidden while its button stays visible, and the separate releative
                // view is hidden as well.
                releatives.get(i).setVisibility(View.GONE);
                if (infosorts.get(0).getName().length() == 0) {
                    radiobuttons.get(i).setTextSize(0);
                } else {
                    radiobuttons.get(i).setText(infosorts.get(i).getName());
                }

                radiobuttons.get(i).setVisibility(View.VISIBLE);

                releative.setVisibility(View.GONE);

            }

        }

        if (infosorts.size() > 5) {
            // This hides the unused slots from the top down, sparing index 4 because it is taken
            // by the extra-items button. For example, with 8 items the count is 11-8-1 = 2. At i=0
            // it hides button and releative 10 and grey bar index 1, and at i=1 it hides 9 and bar
            // index 0. With ten items the count is zero.
            for (int i = 0; i < radiobuttons.size() - infosorts.size() - 1; i++) {
                radiobuttons.get(radiobuttons.size() - 1 - i).setVisibility(
                        View.GONE);
                views.get(
                        radiobuttons.size() - infosorts.size() - i - 2)
                        .setVisibility(View.GONE);
                releatives.get(radiobuttons.size() - 1 - i).setVisibility(
                        View.GONE);

            }

        }
    }




    // 获取Menu
    public void getMenu() {
        // New lists are created on every call. getview only appends, so calling getMenu again
        // replaces the old entries instead of duplicating them. releatives and textviews are
        // static, so a second instance's call replaces them for all instances.
        radiobuttons = new ArrayList<RadioButton>();
        views = new ArrayList<View>();
        qipaoradiobuttons = new ArrayList<RadioButton>();
        releatives = new ArrayList<RelativeLayout>();

        textviews = new ArrayList<TextView>();

        textviewfirst = (TextView) findViewById(R.id.textviewfirst);
        textviewtwo = (TextView) findViewById(R.id.textviewtwo);
        textviewthree = (TextView) findViewById(R.id.textviewthree);
        textviewfour = (TextView) findViewById(R.id.textviewfour);
        textviewmore = (TextView) findViewById(R.id.textviewmore);
        textviewfive = (TextView) findViewById(R.id.textviewfive);
        textviewsix = (TextView) findViewById(R.id.textviewsix);
        textviewseven = (TextView) findViewById(R.id.textviewseven);
        textvieweight = (TextView) findViewById(R.id.textvieweight);
        textviewnine = (TextView) findViewById(R.id.textviewnine);
        textviewten = (TextView) findViewById(R.id.textviewten);

        radiogroup = (RadioGroup) findViewById(R.id.radiogroup); 
        radio_first = (RadioButton) findViewById(R.id.radio_first);
        radio_news = (RadioButton) findViewById(R.id.radio_news);
        radio_produce = (RadioButton) findViewById(R.id.radio_produce);
        radio_about = (RadioButton) findViewById(R.id.radio_about);
        radio_more = (RadioButton) findViewById(R.id.radio_more);
        radio_five = (RadioButton) findViewById(R.id.radio_five);
        radio_six = (RadioButton) findViewById(R.id.radio_six);
        radio_seven = (RadioButton) findViewById(R.id.radio_seven);
        radio_eight = (RadioButton) findViewById(R.id.radio_eight);
        radio_nine = (RadioButton) findViewById(R.id.radio_nine);
        radio_ten = (RadioButton) findViewById(R.id.radio_ten);
        qipaofirst = (RadioButton) findViewById(R.id.qipaofirst);
        qipaotwo = (RadioButton) findViewById(R.id.qipaotwo);
        qipaothree = (RadioButton) findViewById(R.id.qipaothree);
        qipaofour = (RadioButton) findViewById(R.id.qipaofour);
        qipaofive = (RadioButton) findViewById(R.id.qipaofive);
        qipaosix = (RadioButton) findViewById(R.id.qipaosix);
        // 布局
        releativefirst = (RelativeLayout) findViewById(R.id.releativefirst);
        releativetwo = (RelativeLayout) findViewById(R.id.releativetwo);
        releativethree = (RelativeLayout) findViewById(R.id.releativethree);
        releativefour = (RelativeLayout) findViewById(R.id.releativefour);
        releativemores = (RelativeLayout) findViewById(R.id.releativemores);
        releativefive = (RelativeLayout) findViewById(R.id.releativefive);
        releativesix = (RelativeLayout) findViewById(R.id.releativesix);
        releativeseven = (RelativeLayout) findViewById(R.id.releativeseven);
        releativeeight = (RelativeLayout) findViewById(R.id.releativeeight);
        releativenine = (RelativeLayout) findViewById(R.id.releativenine);
        releativeten = (RelativeLayout) findViewById(R.id.releativeten);
        // 获取横线
        viewfirst = findViewById(R.id.viewfirst);
        viewtwo = findViewById(R.id.viewtwo);
        viewthree = findViewById(R.id.viewthree);
        viewfour = findViewById(R.id.viewfour);
        viewfive = findViewById(R.id.viewfive);
      
        releativemore = (RelativeLayout) findViewById(R.id.releativemore);
        releative = (RelativeLayout) findViewById(R.id.releative);

        // getview reads these fields and the infosorts list, so it must run only after every
        // lookup above and after initeViews has parsed the resource.
        getview();

        // All eleven menu buttons and the releative view share this activity's onClick. That
        // method decides nothing here, so a click has no effect unless onClick is overridden.
        radio_first.setOnClickListener(this);
        radio_news.setOnClickListener(this);
        radio_produce.setOnClickListener(this);
        radio_about.setOnClickListener(this);
        radio_more.setOnClickListener(this);
        radio_five.setOnClickListener(this);
        radio_six.setOnClickListener(this);
        radio_seven.setOnClickListener(this);
        radio_eight.setOnClickListener(this);
        radio_nine.setOnClickListener(this);
        radio_ten.setOnClickListener(this);

        releative.setOnClickListener(this);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called, so Activity's own key-down handling is skipped for every key.
        // Returning false reports the event as unhandled.
        return false;
    }


    boolean loadflag = false;
  @Override
    public void onClick(View v) {
        
    }

    // 获取手机宽度

    public int getScreenWidth() {

        WindowManager wm = this.getWindowManager();

        Display display = wm.getDefaultDisplay();

        // Display.getWidth returns the default display's width in pixels. getScreenHeight works
        // the same way for the height.
        int mWidth = display.getWidth();

        return mWidth;

    }

    // 设备的高度
    public int getScreenHeight() {

        WindowManager wm = this.getWindowManager();

        Display display = wm.getDefaultDisplay();

        int mHeight = display.getHeight();
        return mHeight;

    }



    // 切换窗口的全屏相关标志
    public void full(boolean enable) {
        // Entering full screen adds FLAG_FULLSCREEN and drops FLAG_LAYOUT_IN_SCREEN. Leaving it
        // clears the fullscreen bit on the window attributes and also clears
        // FLAG_FORCE_NOT_FULLSCREEN.
        if (enable) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            // Lays the window out in the whole screen while the start picture shows.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }
    }




       // 解析其中的xml文档
    public List<InfoSort> getXmlInfo(int xml) {

        List<InfoSort> infosortes = new ArrayList<InfoSort>();
        Resources r = getResources();
        XmlResourceParser xmlParser = r.getXml(xml);
        try {
            // The event type is read at the top of the loop and the parser only advances at the
            // bottom. Every branch must therefore fall through to next(), or the loop would spin
            // on the same event.
            while (xmlParser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (xmlParser.getEventType() == XmlPullParser.START_TAG) {
                    if (xmlParser.getName().equals("row")) {
                        infoSort = new InfoSort();

                        // Attributes are read by position, not by name, so each row element must
                        // list its attributes in this order. For the menu resource, position 1 is
                        // taken as the image URL; for any other resource it is taken as the type.
                        infoSort.setName(xmlParser.getAttributeValue(0));

                        if (xml == R.xml.myxml) {
                            infoSort.setImgurl(xmlParser.getAttributeValue(1));
                        } else {
                            infoSort.setType(xmlParser.getAttributeValue(1));
                        }

                        infoSort.setWeburl(xmlParser.getAttributeValue(2));

                        infosortes.add(infoSort);

                    }

                } else if (xmlParser.getEventType() == XmlPullParser.END_TAG) {

                } else if (xmlParser.getEventType() == XmlPullParser.TEXT) {

                }

                xmlParser.next();
            }
        } catch (XmlPullParserException e) {
            // On a parse or read error the stack trace is printed and the loop ends. The rows
            // collected so far are still returned, so a broken resource yields a shortened list
            // rather than an exception.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        xmlParser.close();

        return infosortes;

    }

    /**
     * 跳转到网址
     *
     * @param num 编号
     * @param name 传来的名字
     * @param weburl 要打开的网址
     */
    public void jumpToPage(String num, String name, String weburl) {
        ZitianNewsActivity.flag = true;

        try {
            // If decoding fails the exception is ignored and the URL is used exactly as passed in.
            weburl = URLDecoder.decode(weburl, "utf-8");
        } catch (Exception e) {

        }
        Intent intent = new Intent();
        rlNewsMain = (RelativeLayout) findViewById(R.id.layout_news_main);
        // These static title-bar views are dereferenced without null checks, so each must be
        // assigned before jumpToPage is called.
        back_image.setVisibility(View.GONE);
        closetextview.setVisibility(View.GONE);
        releativeivset.setVisibility(View.VISIBLE);
        iv_title.setVisibility(View.VISIBLE);
        maintitle.setVisibility(View.GONE);
        intent.putExtra("weburl", weburl);
        intent.setClass(this, AboutActivity.class);
        // The child's id is name plus num, so the same pair maps to the same child activity. With
        // FLAG_ACTIVITY_SINGLE_TOP, LocalActivityManager reuses an existing child under that id
        // and hands it the new intent instead of creating another.
        vNewsMain = getLocalActivityManager()
                .startActivity(name + num,
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
                .getDecorView();

        // The container is cleared before the new child's decor view is added, so only one
        // embedded page is shown at a time.
        rlNewsMain.removeAllViews();
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        rlNewsMain = (RelativeLayout) findViewById(R.id.layout_news_main);
        rlNewsMain.addView(vNewsMain, params);
    }

    /**
     * 网址是否是应用自己的页面：主机与两个菜单里配置的某个网址相同。
     * 只有这些页面能用 App9vCom 接口和定位，别的网站交给系统浏览器打开。
     */
    public boolean isOwnPage(String url) {
        // getHost is null for a URL without an authority, such as a relative path. The null check
        // in the loop then makes the result false.
        String host = Uri.parse(url).getHost();
        // Both menu resources are parsed again on every call, and the pages are collected from the
        // two menus combined.
        List<InfoSort> pages = getXmlInfo(R.xml.myxml);
        pages.addAll(getXmlInfo(R.xml.topmenu));
        for (InfoSort page : pages) {
            // Only hosts are compared, and case is ignored. A URL on the same host as any
            // configured page matches, whatever its scheme or path, and a host written in
            // different case still matches.
            if (host != null && host.equalsIgnoreCase(Uri.parse(page.getWeburl()).getHost())) {
                return true;
            }
        }
        return false;
    }

}
