/*
 * Stand-in for xUtils' BitmapUtils (com.lidroid.xutils.BitmapUtils): the main screen only declares
 * a field of this type.
 */
package com.lidroid.xutils;

public class BitmapUtils {
}
