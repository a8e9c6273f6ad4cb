package com.oblarel.NewCloudApp.utility;

import android.content.Context;
import android.view.View;

/**
 * GIF 控件的类型，页面只把它声明为字段。
 */
public class TypegifView extends View {
	public TypegifView(Context context) {
		super(context);
	}
}
