/*
 * Stand-in for ShareSDK's framework entry point (cn.sharesdk.framework.ShareSDK), which is not
 * served by a public registry. Nothing needs setting up: OnekeyShare hands shares to the system.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
