/*
 * Stand-in for the myzxing scanner screen (com.zf.myzxing.CaptureActivity). The camera is a device
 * that can't be had here, so it asks for a picture of the code instead (ACTION_GET_CONTENT image/*)
 * and decodes it with ZXing core. The text is kept in results and flag (started with the extra
 * DoWithScan) or newflag (NewDoWithScan) is set, for the page's callback; started without a
 * callback it shows the text.
 */
package com.zf.myzxing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;

public class CaptureActivity extends Activity {
	private static final int REQUEST_PICTURE = 1;
	public static boolean flag = false;
	public static boolean newflag = false;
	public static String results = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PICTURE || resultCode != RESULT_OK || data == null) {
			finish();
			return;
		}
		String text = decode(data);
		if (text == null) {
			Toast.makeText(this, "未发现二维码", Toast.LENGTH_SHORT).show();
			finish();
		} else if (getIntent().hasExtra("DoWithScan") || getIntent().hasExtra("NewDoWithScan")) {
			results = text;
			if (getIntent().hasExtra("NewDoWithScan")) {
				newflag = true;
			} else {
				flag = true;
			}
			finish();
		} else {
			results = text;
			new AlertDialog.Builder(this).setTitle("扫描结果").setMessage(text)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).setCancelable(false).show();
		}
	}

	private String decode(Intent data) {
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int[] pixels = new int[width * height];
			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
			return new MultiFormatReader().decode(binary).getText();
		} catch (Exception e) {
			return null;
		}
	}
}
