package com.oblarel.NewCloudApp.voice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import java.util.ArrayList;

/**
 * 语音识别：请系统的识别程序听写，第一条结果存入 resultses，按启动时带的参数设置 flag（DoWithScan）
 * 或 newflag（NewDoWithScan），然后关闭；回到页面时页面的回调取得文字。
 */
public class SpeechActivity extends Activity {
	private static final int REQUEST_SPEECH = 1;
	public static boolean flag = false;
	public static boolean newflag = false;
	public static String resultses = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "请说话");
		try {
			// Without a recognizer on the device this throws. The screen then closes without
			// setting either flag.
			startActivityForResult(intent, REQUEST_SPEECH);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SPEECH && resultCode == RESULT_OK && data != null) {
			ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (results != null && results.size() > 0) {
				// Only the first, best-ranked result is kept.
				resultses = results.get(0);
				// A start carrying NewDoWithScan sets newflag instead of flag. A cancel or an
				// empty result sets neither.
				if (getIntent().hasExtra("NewDoWithScan")) {
					newflag = true;
				} else {
					flag = true;
				}
			}
		}
		// The screen always closes, whatever came back.
		finish();
	}
}
