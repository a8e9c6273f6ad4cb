package com.oblarel.NewCloudApp.utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 角标缓存：每次设置的 index、count 追加到同一个静态列表中，取出的也是这个列表本身。
 */
public class Detail {
	private static List<Map<String, String>> cache = new ArrayList<Map<String, String>>();

	public static void setCache(Map<String, String> map) {
		cache.add(map);
	}

	public static List<Map<String, String>> getCache(Object key) {
		return cache;
	}
}
