package com.oblarel.NewCloudApp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.oblarel.NewCloudApp.appbywta.R;

/**
 * 新窗口的版本检测：用 NewAboutActivity 取得的版本号和下载地址，与本机安装的版本比较。
 */
public class CheckVersion {
	private NewAboutActivity activity;

	public CheckVersion(NewAboutActivity activity) {
		this.activity = activity;
	}

	public void checkVersion(String title) {
		if (activity.local_version < NewAboutActivity.low_version) {
			showUpdate(NewAboutActivity.upgraderemindinfos, "升级", "下次提醒");
		} else if (activity.local_version < NewAboutActivity.app_version) {
			showUpdate("发现新版本,建议立即更新使用.", "更新", "取消");
		} else if (title != null) {
			Toast.makeText(activity, R.string.isnewversion, Toast.LENGTH_LONG).show();
		}
	}

	private void showUpdate(String message, String update, String cancel) {
		new AlertDialog.Builder(activity).setTitle("软件升级").setMessage(message)
				.setPositiveButton(update, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(NewAboutActivity.app_update_url));
						activity.startActivity(intent);
						dialog.dismiss();
					}
				}).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}
