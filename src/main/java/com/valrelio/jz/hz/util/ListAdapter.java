/*
 * Supplies one styled, marquee-scrolling text row per title to a list view, sizing rows from the
 * screen dimensions held by MyApplication. getView reuses a recycled row when given one and
 * otherwise inflates the layout, then restyles the text on every call.
 */
package com.valrelio.jz.hz.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrelio.jt.hzmp3en.R;

public class ListAdapter extends BaseAdapter
{
	private Context context;
	private String[] titles;
	private AbsListView.LayoutParams param;

	public ListAdapter(Context context, String[] titles)
	{
		super();
		this.context = context;
		this.titles = titles;
		// Rows are two thirds of the screen width and 9/110 of its height; on a 1080×1920 screen
		// that is 720×157 pixels.
		param = new AbsListView.LayoutParams(MyApplication.getScreemW() * 2 / 3,
				MyApplication.getScreemH() * 9 / 110);
	}

	@Override
	public int getCount()
	{
		return titles.length;
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view;
		if (convertView != null)
		{
			view = convertView;
		} else
		{
			view = LayoutInflater.from(context).inflate(R.layout.relaytivelayout, null);
		}
		TextView tv = (TextView) view.findViewById(R.id.ItemText);
		// The layout params go on the inner RelativeLayout01 view, and that inner view is what
		// getView returns.
		view = view.findViewById(R.id.RelativeLayout01);
		view.setLayoutParams(param);
		tv.setText(titles[position]);
		tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		tv.setTextColor(Color.BLACK);// 改变文字颜色
		// On a 1080-pixel-wide screen this gives a text size of 24.
		tv.setTextSize(MyApplication.getScreemW() / 45);// 改变文字大小
		tv.setBackgroundResource(R.drawable.list_text);// 改变背景色
		tv.setPadding(MyApplication.getScreemH() / 48, 0, MyApplication.getScreemW() / 45, 0);
		// The text must be selected for the MARQUEE ellipsize to scroll.
		tv.setSelected(true);
		return view;
	}
}
