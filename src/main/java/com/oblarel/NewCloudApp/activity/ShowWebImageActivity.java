package com.oblarel.NewCloudApp.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查看网页中的图片：显示点击的那张，附标题和序号（如 2/3），左右滑动按列表顺序翻看其他图片。
 * 图片列表为页面给出的 {root:[{title:'..',url:".."},...]}。
 */
public class ShowWebImageActivity extends Activity {
	List<String> titles = new ArrayList<String>();
	List<String> urls = new ArrayList<String>();
	int position = 0;
	ImageView imageView;
	TextView titleView;
	TextView numberView;
	GestureDetector gesture;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == position) {
				imageView.setImageBitmap((Bitmap) msg.obj);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String imgurl = getIntent().getStringExtra("imgurl");
		try {
			JSONArray root = new JSONObject(getIntent().getStringExtra("image")).getJSONArray("root");
			for (int i = 0; i < root.length(); i++) {
				JSONObject item = root.getJSONObject(i);
				titles.add(item.optString("title"));
				urls.add(item.optString("url"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!urls.contains(imgurl)) {
			titles.add("");
			urls.add(imgurl);
		}
		position = urls.indexOf(imgurl);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(0xFF000000);
		titleView = new TextView(this);
		titleView.setTextColor(0xFFFFFFFF);
		titleView.setGravity(Gravity.CENTER);
		layout.addView(titleView);
		imageView = new ImageView(this);
		layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		numberView = new TextView(this);
		numberView.setTextColor(0xFFFFFFFF);
		numberView.setGravity(Gravity.CENTER);
		layout.addView(numberView);
		setContentView(layout);

		gesture = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
					return false;
				}
				show(e2.getX() < e1.getX() ? position + 1 : position - 1);
				return true;
			}
		});
		show(position);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		gesture.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/** 显示第 index 张 */
	void show(int index) {
		if (index < 0 || index >= urls.size()) {
			return;
		}
		position = index;
		titleView.setText(titles.get(index));
		numberView.setText((index + 1) + "/" + urls.size());
		imageView.setImageDrawable(null);
		final String url = urls.get(index);
		final int which = index;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					InputStream in = conn.getInputStream();
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					conn.disconnect();
					handler.obtainMessage(which, bitmap).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
