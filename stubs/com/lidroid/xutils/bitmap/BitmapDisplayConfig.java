/*
 * Stand-in for xUtils' BitmapDisplayConfig (com.lidroid.xutils.bitmap.BitmapDisplayConfig): the main
 * screen only declares a field of this type.
 */
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
