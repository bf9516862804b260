/*
 * Static access to one app-private preferences file. init must run before any getter or commit,
 * because all of them use the field it sets.
 */
package com.valrelio.jz.hz.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil
{
	private static SharedPreferences preferences;

	/**
	 * All values of the app live in this one preferences file.
	 */
	public static void init(Context context)
	{
		// The application context is used so that the static field never holds on to an activity.
		preferences = context.getApplicationContext().getSharedPreferences("hzmp3en", Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue)
	{
		return preferences.getString(key, defValue);
	}

	public static int getInt(String key, int defValue)
	{
		return preferences.getInt(key, defValue);
	}

	public static long getLong(String key, long defValue)
	{
		return preferences.getLong(key, defValue);
	}

	public static void commitString(String key, String value)
	{
		// commit writes synchronously, so the caller waits until the value is stored; its boolean
		// result is ignored here.
		preferences.edit().putString(key, value).commit();
	}

	public static void commitInt(String key, int value)
	{
		preferences.edit().putInt(key, value).commit();
	}

	public static void commitLong(String key, long value)
	{
		preferences.edit().putLong(key, value).commit();
	}
}
