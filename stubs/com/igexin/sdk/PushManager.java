/*
 * Stand-in for the Getui push SDK's manager (com.igexin.sdk.PushManager), an outside push service
 * that can't be had here. It keeps what the app registers with the service: the tags of this
 * device and the alias bound to it, so that messages to those tags or that user would reach it.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
	private static PushManager instance;
	private Tag[] tags = new Tag[0];
	private String alias;

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public void initialize(Context context) {
	}

	public int setTag(Context context, Tag[] tags) {
		this.tags = tags;
		return 0;
	}

	public Tag[] getTags() {
		return tags;
	}

	public boolean bindAlias(Context context, String alias) {
		this.alias = alias;
		return true;
	}

	public String getAlias() {
		return alias;
	}
}
