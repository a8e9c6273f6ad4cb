package com.oblarel.NewCloudApp.utility;

import android.content.Context;

import com.igexin.sdk.PushManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络数据
 */
public class HttpDataUtils {

	/** GET 请求，返回应答内容，失败时返回 null */
	public static String getJsonData(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 把用户名绑定为本机在推送服务中的别名，发给该用户的消息即可到达本机 */
	public static void PushMsgConnection(String username, Context context) {
		PushManager.getInstance().bindAlias(context, username);
	}
}
