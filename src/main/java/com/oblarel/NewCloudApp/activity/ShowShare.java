package com.oblarel.NewCloudApp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.oblarel.NewCloudApp.appbywta.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 新窗口的分享和角标合并。
 */
public class ShowShare {
	private Context context;

	public ShowShare(Context context) {
		this.context = context;
	}

	/** 把应用图标写到存储卡上，返回其路径 */
	public String initImagePath(Context context) {
		File file = new File(context.getExternalFilesDir(null), "share_icon.png");
		try {
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zitian);
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return file.getAbsolutePath();
	}

	/** 系统分享 */
	public void showShare(String title, String url) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, ((title == null || title.equalsIgnoreCase("")) ? context
				.getResources().getString(R.string.appname) : title) + "\r\n" + url);
		send.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(send, context.getResources().getString(R.string.appname)));
	}

	/** ShareSDK 分享 */
	public void showShare(String title, String imagelurl, String conabstract, String url,
			boolean silent, String platform) {
		String imagePath = initImagePath(context);
		String appname = context.getString(R.string.appname);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		if (title == null || title.equalsIgnoreCase("")) {
			title = appname;
			oks.setText(title + "\r\n" + conabstract + url);
		} else {
			oks.setText(title + "\r\n" + conabstract + "---" + appname + url);
		}
		oks.setTitle(title);
		oks.setTitleUrl(url);
		if (imagelurl == null || imagelurl.equalsIgnoreCase("")) {
			oks.setImagePath(imagePath);
		} else {
			oks.setImagePath(imagelurl);
		}
		oks.setImageUrl(imagelurl);
		oks.setUrl(url);
		oks.setComment(context.getString(R.string.share));
		oks.setSite(appname);
		oks.setSiteUrl("http://www.appmaker.example");
		oks.setVenueName("appmaker.example");
		oks.setVenueDescription("www.appmaker.example");
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.show(context);
	}

	/** 合并重复的角标：同一索引只留一条，保留最新的数目 */
	public void getList(List src) {
		AboutActivity.getList(src);
	}
}
