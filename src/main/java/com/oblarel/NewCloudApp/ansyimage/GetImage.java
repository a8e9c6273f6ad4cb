package com.oblarel.NewCloudApp.ansyimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.oblarel.NewCloudApp.ansyimageutil.FileManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 上传前的图片处理：压缩或缩放后另存一份。
 */
public class GetImage {
	private Context context;

	public GetImage(Context context) {
		this.context = context;
	}

	/** 压缩为 JPEG 的副本，图片读不出时返回 null */
	public File DisplayImage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0) {
			return null;
		}
		int sample = 1;
		while (options.outWidth / sample > 1280 || options.outHeight / sample > 1280) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return save(BitmapFactory.decodeFile(path, options), 70);
	}

	/** 缩放为 width x height 的副本，返回其路径 */
	public String displayImage(String path, int width, int height, String flag) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return null;
		}
		File file = save(Bitmap.createScaledBitmap(bitmap, width, height, true), 90);
		return file == null ? null : file.getAbsolutePath();
	}

	private File save(Bitmap bitmap, int quality) {
		if (bitmap == null) {
			return null;
		}
		File file = new File(FileManager.getSaveFilePath(), System.currentTimeMillis() + "_" + System.nanoTime() % 1000 + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
