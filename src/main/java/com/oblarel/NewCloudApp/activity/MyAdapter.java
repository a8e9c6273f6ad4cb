package com.oblarel.NewCloudApp.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblarel.NewCloudApp.utility.InfoSort;

import java.util.List;

/**
 * 右侧菜单的列表：每行显示条目的名字。
 */
public class MyAdapter extends BaseAdapter {
	private Context context;
	private List<InfoSort> list;

	public MyAdapter(Context context, List<InfoSort> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(context);
			textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					(int) (48 * context.getResources().getDisplayMetrics().density)));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(24, 0, 0, 0);
			textView.setTextColor(Color.WHITE);
			textView.setTextSize(16);
		}
		textView.setText(list.get(position).getName());
		return textView;
	}
}
