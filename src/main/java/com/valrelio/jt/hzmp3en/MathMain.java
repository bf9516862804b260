/*
 * Shows the maths menu: six stacked tap areas and a return button placed on a background image,
 * sized from the screen dimensions in MyApplication. Tap areas 0 to 4 open MyMath with a "num"
 * extra, 5 opens MutilTable, and the return button (id 6) or the back key opens HZMainActivity.
 * Each choice also finishes this activity.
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
import com.valrelio.jz.hz.util.PreferenceUtil;

public class MathMain extends Activity implements View.OnClickListener{
	ImageView mIvs;
	RelativeLayout LAYOUT;
	Context context;
	Intent intent;
	RelativeLayout.LayoutParams lParams;
	/**
	 * Read when the activity object is constructed, so the screen size must already have been
	 * stored in MyApplication.
	 */
	int WIDTH = MyApplication.screemW;
	int HIGH  = MyApplication.screemH;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_math);
		context = MathMain.this;
		PreferenceUtil.init(context);
		LAYOUT = (RelativeLayout) findViewById(R.id.math_layout);
			LAYOUT.setBackgroundResource(R.drawable.math_backen);
		initial();
		// Square return button with a side of six height units; with HIGH = 812 it is 60 px, 25 px
		// from the left edge if WIDTH = 510.
		scaleScreem(HIGH/81.2f*6, HIGH/81.2f*6, (int)(WIDTH/51f*2.5f), (int)(HIGH/81.2f*2), 6, R.drawable.ivreturn);
	}
	
	private void initial() {
		// Tops step by 8 height units from 23.6. With HIGH = 812, rows sit at 236, 316, ... 636 px
		// and are each 63 px tall.
		float topparam = 23.6f;
		float px = WIDTH/51f*28;
		float py = HIGH/81.2f*6.3f;
		int   left = (int) (WIDTH/51f*12);
		for (int i = 0; i < 6; i++) {
			// The loop index becomes the view id, which ties each row to its case in onClick.
			scaleScreem(px, py, left, (int) (HIGH/81.2f*topparam), i,0);
			topparam += 8;
		}
		
	}
	
	private void scaleScreem (float x,float y,int left,int top,int id, int resid){
		mIvs =  new ImageView(context);
		mIvs.setScaleType(ImageView.ScaleType.FIT_XY);
		mIvs.setId(id);
		mIvs.setBackgroundResource(resid);
		mIvs.setOnClickListener(this);
		lParams =  new RelativeLayout.LayoutParams((int)x, (int)y);
		lParams.leftMargin = left;
		lParams.topMargin = top;
		LAYOUT.addView(mIvs, lParams);
	}
	
	public void release () {
		LAYOUT.setBackgroundResource(0);
		// Only the last view added (the return button) is reachable here.
		mIvs.setBackgroundResource(0);
		mIvs.setOnClickListener(null);
		lParams = null;
		context = null;
		intent = null;
		mIvs = null;
		System.gc();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		release();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cases 0 to 4 send "num" values 1, 2, 3, 4 and 0 to MyMath.
		case 0:
			// 加法
			intent = new Intent(context, MyMath.class);
			intent.putExtra("num", 1);
			startActivity(intent);
			finish();
			break;
		case 1:
			// 减法
			intent = new Intent(context, MyMath.class);
			intent.putExtra("num", 2);
			startActivity(intent);
			finish();
			break;
		case 2:
			// 乘法
			intent = new Intent(context, MyMath.class);
			intent.putExtra("num", 3);
			finish();
			startActivity(intent);
			break;
		case 3:
			// 除法
			intent = new Intent(context, MyMath.class);
			intent.putExtra("num", 4);
			finish();
			startActivity(intent);
			break;
		case 4:
			// 混合运算
			intent = new Intent(context, MyMath.class);
			intent.putExtra("num", 0);
			finish();
			startActivity(intent);
			break;
		case 5:
			intent = new Intent(context, MutilTable.class);
			finish();
			startActivity(intent);
			break;
		case 6:
			intent = new Intent(context, HZMainActivity.class);
			finish();
			startActivity(intent);
			break;
		default:
			// Not reached by the ids created here. It opens MyMath with no "num" extra and sets
			// the poem value to 7.
			intent = new Intent(context, MyMath.class);
			finish();
			startActivity(intent);
			MyApplication.setPoem(7);
			
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intent = new Intent(context, HZMainActivity.class);
			finish();
			startActivity(intent);
		}
		// Returns false even after handling the back key.
		return false;
	}
}
