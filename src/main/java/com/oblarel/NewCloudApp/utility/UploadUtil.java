package com.oblarel.NewCloudApp.utility;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 文件上传：以 multipart/form-data 在后台线程中把文件和参数提交到服务器，并报告进度和结果。
 */
public class UploadUtil {
	private static UploadUtil uploadUtil;
	private static final String BOUNDARY = UUID.randomUUID().toString();
	private static final String PREFIX = "--";
	private static final String LINE_END = "\r\n";
	private static int requestTime = 0;
	private OnUploadProcessListener onUploadProcessListener;

	public interface OnUploadProcessListener {
		/** 上传完成：响应码和服务器的应答，失败时为包含“上传失败”的说明 */
		void onUploadDone(int responseCode, String message);

		/** 已发送的字节数 */
		void onUploadProcess(int uploadSize);

		/** 文件大小 */
		void initUpload(int fileSize);
	}

	private UploadUtil() {
	}

	public static UploadUtil getInstance() {
		if (uploadUtil == null) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener listener) {
		this.onUploadProcessListener = listener;
	}

	/** 上一次上传所用的秒数 */
	public static int getRequestTime() {
		return requestTime;
	}

	public void uploadFile(final String filePath, final String fileKey,
			final String requestURL, final Map<String, String> param) {
		final OnUploadProcessListener listener = onUploadProcessListener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				toUploadFile(filePath, fileKey, requestURL, param, listener);
			}
		}).start();
	}

	private void toUploadFile(String filePath, String fileKey, String requestURL,
			Map<String, String> param, OnUploadProcessListener listener) {
		long start = System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			File file = new File(filePath);
			conn = (HttpURLConnection) new URL(requestURL).openConnection();
			conn.setReadTimeout(30000);
			conn.setConnectTimeout(30000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			StringBuilder sb = new StringBuilder();
			if (param != null) {
				for (Map.Entry<String, String> entry : param.entrySet()) {
					sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
							.append("\"").append(LINE_END).append(LINE_END);
					sb.append(entry.getValue()).append(LINE_END);
				}
			}
			sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"").append(fileKey)
					.append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
			sb.append("Content-Type: application/octet-stream").append(LINE_END).append(LINE_END);
			dos.write(sb.toString().getBytes("utf-8"));
			listener.initUpload((int) file.length());
			InputStream is = new FileInputStream(file);
			byte[] bytes = new byte[1024];
			int len;
			int curLen = 0;
			while ((len = is.read(bytes)) != -1) {
				curLen += len;
				dos.write(bytes, 0, len);
				listener.onUploadProcess(curLen);
			}
			is.close();
			dos.write((LINE_END + PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes("utf-8"));
			dos.flush();
			int res = conn.getResponseCode();
			requestTime = (int) ((System.currentTimeMillis() - start) / 1000);
			if (res == 200) {
				InputStream input = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				while ((len = input.read(bytes)) != -1) {
					out.write(bytes, 0, len);
				}
				input.close();
				listener.onUploadDone(res, out.toString("utf-8"));
			} else {
				listener.onUploadDone(res, "上传失败：code=" + res);
			}
		} catch (Exception e) {
			requestTime = (int) ((System.currentTimeMillis() - start) / 1000);
			listener.onUploadDone(-1, "上传失败：error=" + e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
