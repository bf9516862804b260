/*
 * Menu screen that draws a background chosen by the current MyApplication.getMans() value and lays
 * out four tappable ImageViews, with ids 0 to 3, whose sizes and margins scale with the stored
 * screen size. Each tap, and the back key, starts another activity and finishes this one. Views
 * are built one at a time by scaleScreem, which reuses the shared mIvs and lParams fields, and
 * release_pic clears them when the activity is destroyed.
 */
package com.valrelio.jt.hzmp3en;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valrelio.jz.hz.util.MyApplication;

public class Box extends Activity implements View.OnClickListener {
	Intent intent;
	/**
	 * Holds only the view made by the latest scaleScreem call.
	 */
	ImageView mIvs;
	private Context context;
	int ScreamW = MyApplication.screemW, ScreamH = MyApplication.screemH;
	RelativeLayout box_layout;
	RelativeLayout.LayoutParams lParams;
	int[] pic;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box);
		context = this;
		// Indexed by getMans(), so that value must be 0 or 1.
		pic = new int[] { R.drawable.bmback1, R.drawable.bwback1 };

		// The screen is treated as a 51 by 81.2 unit grid: with a 1020x812 screen one unit is 20
		// px across and 10 px down.
		float mscalex, mscaley;
		mscalex = 51.0f;
		mscaley = 81.2f;
		// ---------背景设置----------
		box_layout = (RelativeLayout) findViewById(R.id.box_layout);
		box_layout.setBackgroundResource(pic[MyApplication.getMans()]);

		// ----------------scaleScreem------------------------------

		// ---return ！---
		scaleScreem(6.0f * (ScreamH / mscaley), 6.0f * (ScreamH / mscaley),
				(int) (ScreamW / mscalex * 2.5f),
				(int) (ScreamH / mscaley * 2.0f), 0, R.drawable.ivreturn);
		// Id 1 leads to the puzzle selection; on the 1020x812 example its left margin is 20*4=80
		// px and its top margin 10*20=200 px.
		scaleScreem(10.0f * (ScreamW / mscalex), 10.0f * (ScreamH / mscaley),
				(int) (ScreamW / mscalex * 4.0f),
				(int) (ScreamH / mscaley * 20.0f), 1, 0);
		scaleScreem(10.0f * (ScreamW / mscalex), 10.0f * (ScreamH / mscaley),
				(int) (ScreamW / mscalex * 20.0f),
				(int) (ScreamH / mscaley * 20.0f), 2, 0);
		// Both sides use the screen width, so this button stays square at one fifth of the width.
		scaleScreem(ScreamW / 5.0f, ScreamW / 5.0f,
				(int) (ScreamW / mscalex * 39.5f),
				(int) (ScreamH / mscaley * 71.3f), 3, R.drawable.phbbt);

	}

	public void release_pic() {
		mIvs.setBackgroundResource(0);
		box_layout.setBackgroundResource(0);
		mIvs.setOnClickListener(null);
		context = null;
		intent = null;
		pic = null;
		lParams = null;
		System.gc();
	}

	public void scaleScreem(float fbW, float fbH, int ileftMargin,
							int itopMargin, int ID, int pid) {
		// Requires context and box_layout, so it may only be called after onCreate has set both.
		mIvs = new ImageView(context);
		mIvs.setScaleType(ImageView.ScaleType.FIT_XY);
		// The id passed here selects the branch taken in onClick.
		mIvs.setId(ID);
		mIvs.setOnClickListener(this);
		mIvs.setBackgroundResource(pid);
		lParams = new RelativeLayout.LayoutParams((int) fbW, (int) fbH);
		lParams.leftMargin = ileftMargin;
		lParams.topMargin = itopMargin;
		box_layout.addView(mIvs, lParams);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		release_pic();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key, including back after it has started the main screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intent = new Intent(context, HZMainActivity.class);
			startActivity(intent);
			finish();

		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 0:
			intent = new Intent(context, HZMainActivity.class);
			startActivity(intent);
			finish();
			break;
		case 1:
			// Unlike the other cases, finish() runs before startActivity; both are still carried
			// out.
			intent = new Intent(context, Puzzle_select.class);
			finish();
			startActivity(intent);
			break;
		case 2:
			intent = new Intent(context, QuestionActivity.class);
			// The "witch" extra and setPoem receive the same value, 5 here and 6 for id 3.
			intent.putExtra("witch", 5);
			MyApplication.setPoem(5);
			startActivity(intent);
			finish();
			break;
		case 3:
			intent = new Intent(context, QuestionActivity.class);
			intent.putExtra("witch", 6);
			MyApplication.setPoem(6);
			startActivity(intent);
			finish();
			break;

		}
	}

}
