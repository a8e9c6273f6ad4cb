package com.oblarel.NewCloudApp.utility;

import android.graphics.BitmapFactory;

/**
 * 文件工具
 */
public class Utils {
	/** 文件能否解码为图片 */
	public static Boolean IsImage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the header is decoded, so no pixel memory is allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		return options.outWidth > 0 && options.outHeight > 0;
	}
}
