/*
 * Static helpers that read and write single string or int values in one private shared-preferences
 * file. A missing key reads as an empty string or -1, and each write opens a fresh editor and
 * commits it.
 */
package com.velvalia.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferencesUtil {
	public final static String SP_SETTING_FILE = "hwr_setting_file";

	public static String readString(Context context, String key) {
		SharedPreferences setting = context.getSharedPreferences(SP_SETTING_FILE,
				Activity.MODE_PRIVATE);
		return setting.getString(key, "");
	}

	public static int readInt(Context context, String key) {
		SharedPreferences setting = context.getSharedPreferences(SP_SETTING_FILE,
				Activity.MODE_PRIVATE);
		// A stored -1 therefore looks the same as an absent key.
		return setting.getInt(key, -1);
	}

	public static void writeString(Context context, String key, String value) {
		SharedPreferences setting = context.getSharedPreferences(SP_SETTING_FILE,
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		// commit writes synchronously before returning.
		editor.putString(key, value).commit();
	}

	public static void writeInt(Context context, String key, int value) {
		SharedPreferences setting = context.getSharedPreferences(SP_SETTING_FILE,
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		editor.putInt(key, value).commit();
	}
}
