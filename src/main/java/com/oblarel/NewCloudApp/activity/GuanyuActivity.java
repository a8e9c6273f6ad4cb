package com.oblarel.NewCloudApp.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblarel.NewCloudApp.appbywta.R;

/**
 * 关于：应用图标、名称和版本号。
 */
public class GuanyuActivity extends Activity {
	TextView versionname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setBackgroundColor(0xFFFFFFFF);
		Button back = new Button(this);
		back.setText("返回");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout.addView(back, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		ImageView icon = new ImageView(this);
		icon.setImageResource(R.drawable.zitian);
		layout.addView(icon);
		TextView name = new TextView(this);
		name.setText(R.string.appname);
		name.setTextSize(20);
		name.setTextColor(0xFF222222);
		layout.addView(name);
		versionname = new TextView(this);
		versionname.setTextColor(0xFF555555);
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionname.setText("版本号：" + info.versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		layout.addView(versionname);
		setContentView(layout);
	}
}
