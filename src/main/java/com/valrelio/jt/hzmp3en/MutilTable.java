/*
 * Shows a full-screen background image with one return button laid over it, sized from the screen
 * dimensions stored in MyApplication. The button (id 0) and a fresh back press both open MathMain,
 * finish this activity and set isstop. The screen stays on while the activity is shown.
 */
package com.valrelio.jt.hzmp3en;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valrelio.jz.hz.util.MyApplication;
import com.valrelio.jz.hz.util.PreferenceUtil;

public class MutilTable extends Activity implements View.OnClickListener{

	RelativeLayout layout;
	RelativeLayout.LayoutParams lParams;
	ImageView mIvs;
	/**
	 * Read when the activity object is constructed, so MyApplication must already hold the screen
	 * size.
	 */
	int ScreamW  = MyApplication.screemW;
	int ScreamH  = MyApplication.screemH;
	boolean isstop ;
	boolean ispause = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_multitable);
		PreferenceUtil.init(this);
		layout = (RelativeLayout) findViewById(R.id.math_table_back);
		layout.setBackgroundResource(R.drawable.bj99en);
		scaleScreem();
		
	}
	
	public void scaleScreem () {
		mIvs = new ImageView(this);
		mIvs.setScaleType(ImageView.ScaleType.FIT_XY);
		// Id 0 is the only case onClick acts on.
		mIvs.setId(0);
		mIvs.setOnClickListener(this);
		mIvs.setBackgroundResource(R.drawable.ivreturn);
		// Square side of six height units; with ScreamH = 812 the button is 60 px and sits 20 px
		// from the top.
		lParams =  new RelativeLayout.LayoutParams((int)(ScreamH/81.2f*6), (int)(ScreamH/81.2f*6));
		lParams.leftMargin = (int) (ScreamW/51f*2.5f);
		lParams.topMargin = (int) (ScreamH/81.2f*2);
		layout.addView(mIvs, lParams);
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
	protected void onResume() {
		super.onResume();
	}
	
 
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Ignores repeated key events from holding the button, so one press opens MathMain
	        // once.
	        if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getRepeatCount() == 0) {
	        	Intent it = new Intent(this, MathMain.class);
	    	   	startActivity(it);
	    		this.finish();
	    		isstop = true;
	        }
		return false;
	    }

	 
@Override
public void onClick(View v) {
	switch (v.getId()) {
	case 0:
		Intent it = new Intent(this, MathMain.class);
	   	startActivity(it);
		this.finish();
		isstop = true;
		break;

	default:
		break;
	}
	
}
}
