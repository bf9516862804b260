/*
 * Plays a short intro for the chosen level, then hands off to Puzzle_Main. onCreate reads N, picks
 * one of seven pictures for that level, scales it to a screen-width square and shows it. It then
 * loads the animation and starts it 600 ms later. When the animation ends, the listener passes
 * pic_count, N and isit to Puzzle_Main and finishes this activity.
 */
package com.valrelio.jt.hzmp3en;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.valrelio.jz.hz.util.MyApplication;
import com.valrelio.jz.hz.util.PicScale;

import java.util.Random;

public class Puzzle_start_anim extends Activity {
	ImageView iv_exam;
	Animation anim;
	int N;
	int isit;
	int pic_count;
	Random random = new Random();
	/**
	 * Indexed by pic_count. The choice in onCreate yields only 0 to 6, so every index is in range.
	 */
	int pic_form[] = {R.drawable.banana, R.drawable.yumi, R.drawable.boluo,
			R.drawable.mie, R.drawable.miao, R.drawable.xiang,
			R.drawable.mer };

	PicScale picScale = new PicScale();
	Context context;
	Intent intent;
	Bitmap picBitmap;
	
	Handler handler2 = new Handler();
	Runnable runnable;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.puzzle_start_anim);
		context = this;

		iv_exam = (ImageView) findViewById(R.id.iv_formexam);
		
		N = getIntent().getIntExtra("N", 0);		
		// Each level draws from its own pair: N 3 gives 0 or 1, 4 gives 2 or 3, and 5 gives 4 or
		// 5. Any other N, including 6 or a missing extra read as 0, gives 6.
		if (N == 3) {
			pic_count = random.nextInt(2);
		} else if (N == 4) {
			pic_count = 2 + random.nextInt(2);
		} else if (N == 5) {
			pic_count = 4 + random.nextInt(2);
		} else {
			pic_count = 6;
		}
		
		// Defaults to 0 and is only passed on to Puzzle_Main.
		isit = getIntent().getIntExtra("isit", 0);

		picBitmap = picScale.picScale(this, pic_form[pic_count],
				MyApplication.screemW, MyApplication.screemW);
		iv_exam.setImageBitmap(picBitmap);

		// Must run before the delayed start so that anim is set when the runnable fires.
		puzzle_animation();
		
		handler2.postDelayed(new Runnable() {
			@Override
			public void run() {
				iv_exam.startAnimation(anim);// 启动动画
			}
		}, 600);
	
	}

	public void release() {
		// Detaches the bitmap first so the view does not draw it after it is recycled.
		iv_exam.setImageBitmap(null);
		if (picBitmap != null && !picBitmap.isRecycled()) {
			picBitmap.recycle();
		}
		System.gc();
	}
 
	public void puzzle_animation(){
		anim = AnimationUtils.loadAnimation(context, R.anim.puzzle_cancle);
		anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				intent = new Intent(context, Puzzle_Main.class);
				iv_exam.setVisibility(View.INVISIBLE);
				intent.putExtra("pic_count", pic_count);
				intent.putExtra("N", N);
				intent.putExtra("isit", isit);
				finish();
				startActivity(intent);				
			}
		});	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		intent = null;
		picScale = null;
		context = null;
		release();// 资源释放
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
		// Returns false for every key without calling super, so Activity's default key handling
		// never runs here.
		return false;
	}
}
