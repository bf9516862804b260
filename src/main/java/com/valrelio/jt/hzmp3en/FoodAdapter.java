/*
 * Feeds a gallery an effectively endless list by reporting Integer.MAX_VALUE items and mapping
 * each position to an image id with position modulo the array length. Each call to getView builds
 * a new ImageView stretched to the fixed item size, e.g. position 23 over 10 images shows index 3.
 */
package com.valrelio.jt.hzmp3en;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

class FoodAdapter extends BaseAdapter {
	int[] iv_id;
	Context context;
	int itemWidth, itemHeight;
	int mbackground;
	public FoodAdapter(Context context, int[] iv_id, int itemWidth,
			int itemHeight) {
		this.context = context;
		this.iv_id = iv_id;
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE is what lets the caller start near the middle and scroll both ways.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return iv_id[position % iv_id.length];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView miews = new ImageView(context);
		miews.setImageResource(iv_id[position % iv_id.length]);
		miews.setScaleType(ImageView.ScaleType.FIT_XY);
		miews.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight));
		// mbackground is never assigned here, so it stays 0.
		miews.setBackgroundResource(mbackground);
		return miews;
	}
}
