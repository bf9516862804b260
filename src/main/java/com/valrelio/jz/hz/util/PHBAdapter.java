/*
 * Shows a five-row ranking, one row per place, reading each player's name, score and time from
 * PreferenceUtil under keys ending in the place number 1 to 5. getView picks the medal and star
 * images by position from two five-entry arrays, so getCount must not exceed their length.
 */
package com.valrelio.jz.hz.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrelio.jt.hzmp3en.R;

public class PHBAdapter extends BaseAdapter
{
	Context c;
	/**
	 * These views and time parts are fields overwritten on every getView call, so they hold only
	 * the last row drawn.
	 */
	View view;
	ImageView ivx, iv_ph;
	int[] pic_minci =
	{ R.drawable.mic1, R.drawable.mic2, R.drawable.mic3, R.drawable.mic4, R.drawable.mic5 };// 奖牌图片
	int[] xing_minci =
	{ R.drawable.xing1, R.drawable.xing2, R.drawable.xing3, R.drawable.xing4, R.drawable.xing5 };
	TextView tv_name, tv_score, tv_time;
	long totalTime;
	int hour, min, second;
	AbsListView.LayoutParams lparams;

	public PHBAdapter(Context c)
	{
		super();
		this.c = c;
		// PreferenceUtil is initialised here before any row reads from it.
		PreferenceUtil.init(c);
		// Each row fills the width and is an eighth of the screen height.
		lparams = new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				(int) (MyApplication.screemH / 8.0f));
	}

	@Override
	public int getCount()
	{
		return 5;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			view = LayoutInflater.from(c).inflate(R.layout.ceil_phb, null);
		} else
		{
			view = convertView;
		}
		ivx = (ImageView) view.findViewById(R.id.micxing);
		iv_ph = (ImageView) view.findViewById(R.id.iv_minci);
		tv_name = (TextView) view.findViewById(R.id.tv_phbname);
		tv_score = (TextView) view.findViewById(R.id.tv_phscore);
		tv_time = (TextView) view.findViewById(R.id.tv_phtime);
		iv_ph.setImageResource(pic_minci[position]);
		view.setLayoutParams(lparams);
		ivx.setImageResource(xing_minci[position]);
		// Position 0 reads key USERNAME1; a missing entry shows "Null", score 0 and time 0:0:0.
		tv_name.setText(PreferenceUtil.getString("USERNAME" + (position + 1), "Null"));
		tv_score.setText(PreferenceUtil.getInt("USERSCORE" + (position + 1), 0) + "");
		totalTime = PreferenceUtil.getLong("USERTIME" + (position + 1), 0L);
		// totalTime is treated as seconds: 3725 gives hour 1, min 2, second 5; hours wrap at 24
		// and the parts are not zero-padded.
		hour = (int) (totalTime / 60 / 60 % 24);
		min = (int) (totalTime % (60 * 60) / 60);
		second = (int) (totalTime % 60);
		tv_time.setText(hour + ":" + min + ":" + second);
		return view;
	}
}
