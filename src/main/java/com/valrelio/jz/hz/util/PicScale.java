/*
 * Decodes a drawable resource at full size and returns a filtered copy scaled to the size asked
 * for.
 */
package com.valrelio.jz.hz.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class PicScale
{
	/**
	 * Returns the drawable as a bitmap of width x height pixels.
	 */
	public Bitmap picScale(Context context, int id, float width, float height)
	{
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
		// The sizes are truncated toward zero, so 99.9f gives 99 pixels.
		return Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, true);
	}
}
