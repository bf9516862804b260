/*
 * Holds process-wide state in static fields and loads a saved top-five ranking when the
 * application process starts. onCreate initializes PreferenceUtil, then fills three parallel
 * arrays, PHName, PHScore and PHTime, where the same index describes one entry. The other statics
 * are counters, flags, a list index and the screen size, each read and written through static
 * getter and setter pairs with no checks. Other classes such as ListAdapter read these values
 * directly, so the setters must run before those readers.
 */
package com.valrelio.jz.hz.util;

import android.app.Application;

public class MyApplication extends Application
{
	/**
	 * These statics are shared process-wide and are not persisted, unlike the ranking arrays.
	 */
	public static int fail_count=0;
    static MyApplication mDemoApp;
    public static boolean isBlutoothOpen;
	public static int mans=0;
	public static int poem=0;
	public static int light=0;
	public static int light_count=0;
	public static String[] PHName;
	public static int[] PHScore;
	public static long[] PHTime;
	/** item的点击index*/
	public static int list_position = 0;
	/**
	 * Both stay 0 until the setters are called. The adapters size rows and text from these values.
	 */
	public static int screemW;
	public static int screemH;

   


	@Override
    public void onCreate()
    {
        super.onCreate();
        // Must run before any PreferenceUtil read below.
        PreferenceUtil.init(this);
    	// Loads the top-five ranking saved under USERNAME1..5, USERSCORE1..5 and USERTIME1..5, the
    	// same keys PHBAdapter reads. Each array has a sixth, empty slot.
    	PHName=new String[]
        {
    			PreferenceUtil.getString("USERNAME1", "Null"),
    			PreferenceUtil.getString("USERNAME2", "Null"),
    			PreferenceUtil.getString("USERNAME3", "Null"),
    			PreferenceUtil.getString("USERNAME4", "Null"),
    			PreferenceUtil.getString("USERNAME5", "Null"),""
        };
    	
    	// Index i here pairs with PHName[i]. A missing key yields 0, so a slot that was never
    	// saved reads as a zero score named Null.
    	PHScore=new int[]
    	{
    			PreferenceUtil.getInt("USERSCORE1", 0),
    			PreferenceUtil.getInt("USERSCORE2", 0),
    			PreferenceUtil.getInt("USERSCORE3", 0),
    			PreferenceUtil.getInt("USERSCORE4", 0),
    			PreferenceUtil.getInt("USERSCORE5", 0),
    			0
    	};
    	
    	PHTime=new long[]
    	{
    			PreferenceUtil.getLong("USERTIME1", 0L),
    			PreferenceUtil.getLong("USERTIME2", 0L),
    			PreferenceUtil.getLong("USERTIME3", 0L),
    			PreferenceUtil.getLong("USERTIME4", 0L),
    			PreferenceUtil.getLong("USERTIME5", 0L),
    			0L
    	};
     
    }
	


	/**
	 * A field and a static method share this name, which Java allows because fields and methods
	 * are looked up separately.
	 */
	public static boolean isBlutoothOpen() {
		return isBlutoothOpen;
	}

	public static void setBlutoothOpen(boolean isBlutoothOpen) {
		MyApplication.isBlutoothOpen = isBlutoothOpen;
	}

	public static int getLight()
	{
		return light;
	}

	public static void setLight(int light)
	{
		MyApplication.light = light;
	}

	public static int getPoem()
	{
		return poem;
	}

	public static void setPoem(int poem)
	{
		MyApplication.poem = poem;
	}

	public static int getMans()
	{
		return mans;
	}

	public static void setMans(int mans)
	{
		MyApplication.mans = mans;
	}

	public static int getLight_count()
	{
		return light_count;
	}

	public static void setLight_count(int light_count)
	{
		MyApplication.light_count = light_count;
	}

	public static int getFail_count()
	{
		return fail_count;
	}

	public static void setFail_count(int fail_count)
	{
		MyApplication.fail_count = fail_count;
	}

	public static int getList_position()
	{
		return list_position;
	}

	public static void setList_position(int list_position)
	{
		MyApplication.list_position = list_position;
	}

	public static int getScreemW()
	{
		return screemW;
	}

	/**
	 * ListAdapter copies this into the row width only when it is constructed, but reads it again
	 * for text size and padding on every getView, so a later change alters the text but not the
	 * rows of an existing adapter.
	 */
	public static void setScreemW(int screemW)
	{
		MyApplication.screemW = screemW;
	}


	public static int getScreemH()
	{
		return screemH;
	}

	public static void setScreemH(int screemH)
	{
		MyApplication.screemH = screemH;
	}
}
