/*
 * Shows a level-select screen: initial adds five clickable ImageViews to the ps_back
 * RelativeLayout, sized and placed as fractions of the screen size held in MyApplication. Each
 * view's id is also its action in onClick. Id 0 returns to Box, and ids 1 to 4 start
 * Puzzle_start_anim with an extra "N" of 3 to 6. The Back key also leads to Box.
 */
package com.valrelio.jt.hzmp3en;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.valrelio.jz.hz.util.MyApplication;

public class Puzzle_select extends Activity implements OnClickListener  {
	RelativeLayout back_layout;
	private Context context;
	Intent intent;
	LayoutParams lParams;
	/**
	 * Read once when the activity object is built. Every size below splits the width into 51 units
	 * and the height into 81.2 units.
	 */
	int ScreamW = MyApplication.screemW;
	int ScreamH = MyApplication.screemH;
	ImageView mIvs;
	int N;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.puzzle_select);

		context = this;
		intent = new Intent(context, Puzzle_start_anim.class);
		back_layout = (RelativeLayout) findViewById(R.id.ps_back);

		
		initial();//初始化
	}
	/**
	 * Each call makes a new view and keeps it in mIvs, so after initial mIvs holds only the last
	 * level view, the only one release clears.
	 */
	public void scaleScreem(float width, float height, int left, int top, int id,int resId) {
		mIvs = new ImageView(context);
		mIvs.setScaleType(ScaleType.FIT_XY);
		mIvs.setId(id);
		mIvs.setOnClickListener(this);
		mIvs.setBackgroundResource(resId);
		lParams = new LayoutParams((int) width, (int) height);
		lParams.leftMargin = left;
		lParams.topMargin = top;
		back_layout.addView(mIvs, lParams);
	}

	public void initial() {
		// Return button, id 0, is a square 6 height units wide. For example, with ScreamH 812 it
		// is 60 by 60 px with a top margin of 20.
		scaleScreem(ScreamH / 81.2f * 6, ScreamH / 81.2f * 6,
				(int) (ScreamW / 51f * 2.5f), (int) (ScreamH / 81.2f * 2), 0,
				R.drawable.ivreturn);
		
		float length = ScreamW / 51f * 32.5f;
		float width = ScreamH / 81.2f * 7;
		int left = (int) (ScreamW / 51f * 9);
		int top = (int) (ScreamH / 81.2f * 15);
		
		// Four level rows sit 11 height units apart with ids 1 to 4. With ScreamH 812 their tops
		// are 150, 260, 370 and 480 px. Resource 0 gives them no background drawable.
		for(int i =0;i<4;i++){
			top = (int) (ScreamH / 81.2f * (15+11*i));
			scaleScreem(length,width,left,top,1+i,0);
		}
	}

	
	public void release(){
		back_layout.setBackgroundResource(0);
		mIvs.setBackgroundResource(0);
		intent = null;
		context = null;
		lParams = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		release();//资源释放
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back opens Box rather than the previous activity. Super is not called for any key.
		case KeyEvent.KEYCODE_BACK:
			intent = new Intent(context, Box.class);
			startActivity(intent);
			finish();
		}
		return false;
	}

	public void click_back(View view) {
		finish();
		intent = new Intent(context, Box.class);
		startActivity(intent);		
	}

	@Override
	public void onClick(View v) {
		// The id set in scaleScreem picks the action; ids 1 to 4 map to N = id + 2 on the intent
		// prepared in onCreate.
		switch(v.getId()){
		case 0:
			finish();// 去找以前的Activity
			intent = new Intent(context, Box.class);
			startActivity(intent);				
			finish();
			break;
		case 1:
			N = 3;
			intent.putExtra("N", N);
			startActivity(intent);			
			finish();	
			break;
		case 2:
			N = 4;
			intent.putExtra("N", N);
			startActivity(intent);			
			finish();	
			break;
		case 3:
			N = 5;
			intent.putExtra("N", N);
			startActivity(intent);			
			finish();	
			break;
		case 4:
			N = 6;
			intent.putExtra("N", N);
			startActivity(intent);			
			finish();	
			break;
		};
	}
}
