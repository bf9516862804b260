/*
 * Fills the given DisplayMetrics from the activity's default display and returns its pixel width
 * and height in a new map under the keys SWIDTH and SHIGH.
 */
package com.valrelio.jz.hz.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

public class ScreemSize
{
	public Map<String, Integer> screemSize(Activity activity, DisplayMetrics dm)
	{
		// 取得窗口的显示尺寸
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 创建返回的map集合
		Map<String, Integer> screemmap = new HashMap<String, Integer>();
		// 取得全局的heightPixels
		int screamheigth = dm.heightPixels;
		// 取得全局的widthPixels
		int screamwidth = dm.widthPixels;
		// 向MAP集合中添加key为“SWIDTH”的键值对
		screemmap.put("SWIDTH", screamwidth);
		// 向MAP集合中添加key为“SHIGH”的键值对
		screemmap.put("SHIGH", screamheigth);
		// The caller's DisplayMetrics is updated in place as well.
		return screemmap;
	}

}
