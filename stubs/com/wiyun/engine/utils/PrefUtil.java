// Stand-in for the 2D game engine the game was written against: int preferences, kept in the
// app's default SharedPreferences.
package com.wiyun.engine.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.wiyun.engine.nodes.Director;

public class PrefUtil {
	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(Director.getInstance().getContext());
	}

	public static int getIntPref(String key, int defaultValue) {
		return prefs().getInt(key, defaultValue);
	}

	public static void setIntPref(String key, int value) {
		prefs().edit().putInt(key, value).apply();
	}
}
