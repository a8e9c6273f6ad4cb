package com.oblarel.NewCloudApp.ansyimageutil;

import android.os.Environment;

import java.io.File;

/**
 * 图片在存储卡上的保存目录
 */
public class FileManager {
	public static String getSaveFilePath() {
		File dir = new File(Environment.getExternalStorageDirectory(), "NewCloudApp/images");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
}
