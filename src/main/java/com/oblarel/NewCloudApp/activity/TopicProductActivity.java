package com.oblarel.NewCloudApp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.oblarel.NewCloudApp.appbywta.R;

/**
 * 首次启动的引导页：依次显示引导图，点过最后一张后关闭，回到主界面。
 */
public class TopicProductActivity extends Activity {
	private static final int[] GUIDES = { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3 };
	ImageView guide;
	int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		guide = new ImageView(this);
		guide.setScaleType(ImageView.ScaleType.FIT_XY);
		guide.setImageResource(GUIDES[position]);
		guide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				position++;
				if (position < GUIDES.length) {
					guide.setImageResource(GUIDES[position]);
				} else {
					finish();
				}
			}
		});
		setContentView(guide);
	}
}
