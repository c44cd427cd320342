/*
 * Reads and writes single string and boolean values by key, keeping no preferences object between
 * calls.
 */
package me.privilin.helpcenter.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every value lives in one preferences file, "app_conf", which each call opens again by name.
 */
public class PreferencesUtils {
	public static void setValue(Context cxt, String name, String value) {
		SharedPreferences preferences = cxt.getSharedPreferences(
				"app_conf", Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		// String and boolean keys share one file, so a key must be read back as the type it was
		// written with, or the getter throws ClassCastException.
		editor.putString(name, value);
		// commit() writes synchronously, so the caller waits until the file is written.
		editor.commit();
	}

	public static void setValue(Context cxt, String name, boolean value) {
		SharedPreferences preferences = cxt.getSharedPreferences(
				"app_conf", Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(name, value);
		editor.commit();
	}

	public static String getValue(Context cxt, String name, String _default) {
		SharedPreferences preferences = cxt.getSharedPreferences(
				"app_conf", Context.MODE_APPEND);
		// Returns _default when the key is absent.
		return preferences.getString(name, _default);
	}

	public static boolean getValue(Context cxt, String name, boolean _default) {
		SharedPreferences preferences = cxt.getSharedPreferences(
				"app_conf", Context.MODE_APPEND);
		// Returns _default only when the key is absent; a stored false comes back as false.
		return preferences.getBoolean(name, _default);
	}

}
