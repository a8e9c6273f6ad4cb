package com.oblarel.NewCloudApp.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.oblarel.NewCloudApp.appbywta.R;
import com.oblarel.NewCloudApp.utility.HttpDataUtils;

import java.net.URLEncoder;

/**
 * 实时定位：prefs "filename" 中 isOpenGps 为 "true" 时，把每次定位连同用户编号提交到 GpsPostUrl，
 * 否则停止自己。
 */
public class MyService extends Service {
	private static final String FILENAME = "filename";
	LocationClient mLocationClient;
	String userid;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SharedPreferences sharedPrefrence = getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		if (!sharedPrefrence.getString("isOpenGps", "").equalsIgnoreCase("true")) {
			stopSelf();
			return START_NOT_STICKY;
		}
		userid = sharedPrefrence.getString("userid", "");
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(getApplicationContext());
			mLocationClient.registerLocationListener(new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					postLocation(location);
				}
			});
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			option.setScanSpan(5000);
			mLocationClient.setLocOption(option);
			mLocationClient.start();
		}
		return START_STICKY;
	}

	private void postLocation(BDLocation location) {
		String url = getResources().getString(R.string.GpsPostUrl);
		try {
			final String address = url + (url.contains("?") ? "&" : "?") + "userid="
					+ URLEncoder.encode(userid, "utf-8") + "&lat=" + location.getLatitude()
					+ "&lon=" + location.getLongitude();
			new Thread(new Runnable() {
				@Override
				public void run() {
					HttpDataUtils.getJsonData(address);
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}
}
