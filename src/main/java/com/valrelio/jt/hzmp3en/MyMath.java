/*
 * Runs an arithmetic quiz whose views are built in code, sized and placed as fractions of the
 * screen size held by MyApplication. The "num" extra picks one operator (1 to 4) or 0 for mixed
 * mode, where each question draws a random operator and every hundredth round opens a
 * restart-or-exit dialog. Keypad digits fill the answer field, confirm checks it against result
 * and plays a sound, and every exit returns to MathMain.
 */
package com.valrelio.jt.hzmp3en;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valrelio.jz.hz.util.MediaUtil;
import com.valrelio.jz.hz.util.MyApplication;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.Random;

public class MyMath extends Activity implements View.OnClickListener {
	MediaUtil mUtil = new MediaUtil();
	MediaPlayer mPlayer = new MediaPlayer();
	ImageView mIvs;
	ImageView mSign;
	RelativeLayout back_layout;
	RelativeLayout.LayoutParams lParams;
	AlertDialog dialog;
	EditText et1, et2, et3, et4;
	Context c;
	Intent it;
	int operation,wm;
	int num1, num2;
	AssetManager assetManager;
	AssetFileDescriptor assetFileDescriptor;
	FileDescriptor descriptor;

	/**
	 * Read once when the activity object is created; sizes below split the width into 51 units and
	 * the height into 81.2, so a width of 510 gives 10 px per unit.
	 */
	int ScreamW = MyApplication.screemW;
	int ScreamH = MyApplication.screemH;

	float numX = ScreamW / 51F * 7F;
	float numY = ScreamH / 81.2F * 7F;

	int numTop1 = (int) (ScreamH / 81.2F * 52F);
	int numTop2 = (int) (ScreamH / 81.2F * 61);
	/**
	 * paramX, paramY, Top and Left are parallel arrays of 18: index 0 is the return button, 1 to
	 * 10 the digit keys, 11 to 14 the text fields, 15 to 17 the confirm, cancel and next buttons.
	 */
	float[] paramX = new float[] {
			ScreamH / 81.2F * 6F,
			numX, numX, numX, numX, numX,
			numX, numX, numX, numX, numX,
			ScreamW / 51F * 12.8F,
			ScreamW / 51F * 12.5F,
			ScreamW / 51F * 12.8F,
			ScreamW / 51F * 12.8F,
			ScreamW / 51F * 14.8F,
            ScreamW / 51F * 14.8F,
			ScreamW / 51F * 13F
	};
	
	float[] paramY = new float[] {
			ScreamH / 81.2F * 6F,
			numY, numY, numY, numY, numY,
			numY, numY, numY, numY, numY,
			ScreamH / 81.2F * 12.5F,
			ScreamH / 81.2F * 12.5F,
			ScreamH / 81.2F * 12.5F,
			ScreamH / 81.2F * 12.5F,
			ScreamH / 81.2F * 6F,
			ScreamH / 81.2F * 6F,
			ScreamH / 81.2F * 5F
	};
	 
	int[] Top = new int[] {
			(int) (ScreamH / 81.2F * 2.5F),
			numTop1, numTop1, numTop1, numTop1, numTop1,
			numTop2, numTop2, numTop2, numTop2, numTop2,
			(int) (ScreamH / 81.2F * 34F),
			(int) (ScreamH / 81.2F * 34F),
			(int) (ScreamH / 81.2F * 34F),
			(int) (ScreamH / 81.2F * 17.5F),
			(int) (ScreamH / 81.2F * 72.5F),
			(int) (ScreamH / 81.2F * 72.5F),
			(int) (ScreamH / 81.2F * 73F)
	};
	
	int[] Left = new int[] {
			(int) (ScreamW / 51F * 2F),
			(int) (ScreamW / 51F * 3F),
			(int) (ScreamW / 51F * 12.5F),
			(int) (ScreamW / 51F * 22F),
			(int) (ScreamW / 51F * 31F),
			(int) (ScreamW / 51F * 40.5F),
			(int) (ScreamW / 51F * 3F),
			(int) (ScreamW / 51F * 12.5F),
			(int) (ScreamW / 51F * 22F),
			(int) (ScreamW / 51F * 31F),
			(int) (ScreamW / 51F * 40.5F),
			(int) (ScreamW / 51F * 2.2F),
			(int) (ScreamW / 51F * 18.8F),
			(int) (ScreamW / 51F * 35.2F),
			(int) (ScreamW / 51F * 2.2F),
			(int) (ScreamW / 51F * 2.2F),
			(int) (ScreamW / 51F * 18F),
			(int) (ScreamW / 51F * 34F)
	};
	
	int[] pic = new int[] { R.drawable.confirm, R.drawable.cancel, 0 };
	/**
	 * counts is the score shown in et4; roundcount also grows on skipped questions and drives the
	 * dialog in mixed mode.
	 */
	int counts = 0, roundcount = 0;
	Random rad = new Random();
	boolean ismix = false;
	/**
	 * Filled by initial with confirm, cancel and next at indices 0, 1 and 2.
	 */
	ArrayList<ImageView> iv_arr = new ArrayList<ImageView>();

	/**
	 * Each call replaces mIvs with the new view, which initial reads right after the call; a resid
	 * of 0 clears the background.
	 */
	public void scaleScreem(float x, float y, int left, int top, int id,
			int resid) {
		mIvs = new ImageView(c);
		mIvs.setScaleType(ImageView.ScaleType.FIT_XY);
		mIvs.setId(id);
		mIvs.setOnClickListener(this);
		mIvs.setBackgroundResource(resid);
		lParams = new RelativeLayout.LayoutParams((int) x, (int) y);
		lParams.leftMargin = left;
		lParams.topMargin = top;
		back_layout.addView(mIvs, lParams);
	}

	public void signScreem() {
		mSign = new ImageView(c);
		lParams = new RelativeLayout.LayoutParams((int) (ScreamW / 51F * 2.7F),
				(int) (ScreamH / 81.2F * 4));
		lParams.leftMargin = (int) (ScreamW / 51F * 15.5F);
		lParams.topMargin = (int) (ScreamH / 81.2F * 38.5F);
		back_layout.addView(mSign, lParams);
	}

	/**
	 * TYPE_NULL stops the soft keyboard from typing, so text comes only from the keypad and
	 * setText; three characters cover the operands and results, which stay within 0 to 100.
	 * Arguments take top before left, unlike scaleScreem.
	 */
	public void TvScreem(EditText et, float x, float y, int top, int left) {
		et.setInputType(InputType.TYPE_NULL);
		et.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreamW / 20f);
		et.setGravity(Gravity.CENTER);
		InputFilter[] filters = { new InputFilter.LengthFilter(3) };
		et.setFilters(filters);
		et.length();
		et.setBackgroundResource(0);
		lParams = new RelativeLayout.LayoutParams((int) x, (int) y);
		lParams.leftMargin = left;
		lParams.topMargin = top;
		back_layout.addView(et, lParams);
	}

	/**
	 * Call order fixes the ids onClick tests: -1 for return, 0 to 9 for digit keys, 14 to 16 for
	 * the bottom buttons.
	 */
	public void initial() {
		back_layout = (RelativeLayout) findViewById(R.id.mymath_back);
		back_layout.setBackgroundResource(R.drawable.caculate);
		scaleScreem(paramX[0], paramY[0], Left[0], Top[0], -1,R.drawable.ivreturn);
		for (int i = 1; i <= 10; i++) {
			// The key at index i gets id i - 1, which is the digit it appends.
			scaleScreem(paramX[i], paramY[i], Left[i], Top[i], (i - 1), 0);
		}
		et1 = new EditText(c);
		et2 = new EditText(c);
		et3 = new EditText(c);
		et4 = new EditText(c);
		TvScreem(et1, paramX[11], paramY[11], Top[11], Left[11]);
		TvScreem(et2, paramX[12], paramY[12], Top[12], Left[12]);
		TvScreem(et3, paramX[13], paramY[13], Top[13], Left[13]);
		TvScreem(et4, paramX[14], paramY[14], Top[14], Left[14]);
		for (int i = 15; i < 18; i++) {
			scaleScreem(paramX[i], paramY[i], Left[i], Top[i], (i - 1),
					pic[i - 15]);
			iv_arr.add(mIvs);
		}
		et4.setTextColor(Color.RED);
		et4.setText(counts + "");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.math_activity);
		c = this;
		assetManager = getAssets();
		initial();
		it = this.getIntent();
		operation = it.getIntExtra("num", 0);
		// From here it is the intent back to MathMain.
		it = new Intent(c, MathMain.class);
		wm = operation;
		// Only mixed mode builds the dialog; elsewhere it stays null, and it is shown only when
		// ismix is set.
		if (operation == 0) {
			ismix = true;
			round();
		}
		// Must run before newQuestion, since every operator method sets mSign's background.
		signScreem();
		newQuestion();
		showmath();
	}

	public void release() {
		mIvs.setBackgroundResource(0);
		it = null;
		c = null;
		rad = null;
		lParams = null;
		Left = null;
		Top = null;
		paramX = null;
		paramY = null;
		assetManager = null;
		assetFileDescriptor = null;
		descriptor = null;
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
			mUtil = null;
		}
		System.gc();
	}
	
	public void newQuestion() {
		switch (operation) {
		case 0:
			// The drawn operator is stored, and its case then sets the question.
			operation = rad.nextInt(4) + 1;
			// The recursion stops after one step because operation now lies between 1 and 4.
			newQuestion();
			break;
		case 1:
			plus();
			break;

		case 2:
			minus();
			break;

		case 3:
			mul();
			break;

		case 4:
			divi();
			break;

		default:
			break;
		}
	}

	public void showmath() {
		et1.setText(num1 + "");
		et2.setText(num2 + "");
	}

	int result;

	/**
	 * num2 is at most 99 - num1, so the sum never passes 99; num1 = 99 forces nextInt(1) = 0.
	 */
	public void plus() {
		mSign.setBackgroundResource(R.drawable.plus);
		num1 = rad.nextInt(100);
		num2 = rad.nextInt(100 - num1);
		result = num1 + num2;

	}

	/**
	 * num2 never exceeds num1, so the difference is never negative.
	 */
	public void minus() {
		mSign.setBackgroundResource(R.drawable.minus);
		num1 = rad.nextInt(101);
		num2 = rad.nextInt(num1 + 1);
		result = num1 - num2;

	}

	/**
	 * num2 is bounded by 100 / num1, keeping the product at most 100: num1 = 30 allows num2 of 1
	 * to 3.
	 */
	public void mul() {
		mSign.setBackgroundResource(R.drawable.mul);
		num1 = rad.nextInt(50) + 1;
		num2 = rad.nextInt(100 / num1) + 1;
		result = num1 * num2;
	}

	/**
	 * Turns a multiplication pair into an exact division: mul picks 7 and 4, num1 becomes 28, the
	 * question shows 28 and 4, and result is 7; the sign is set after mul to replace its sign.
	 */
	public void divi() {
		mul();
		mSign.setBackgroundResource(R.drawable.divi);
		num1 = num1 * num2;
		result = num1 / num2;

	}

	/**
	 * A wrong answer writes the correct result into the answer field and hides confirm and cancel,
	 * leaving only next, which shows them again.
	 */
	public void Judge(int res) {
		if (res == result) {
			counts++;
			roundcount++;
			et4.setText(counts + "");
			et3.setText("");
			if (ismix) {
				// The dialog appears exactly at round 100; counters reset only through YES.
				if (roundcount == 100) {
					dialog.show();
				}
				operation = rad.nextInt(4) + 1;
			}
			newQuestion();
			showmath();
			mUtil.play("win1.mp3", c, mPlayer);
		} else {
			et3.setText(result + "");
			iv_arr.get(0).setVisibility(View.INVISIBLE);
			iv_arr.get(1).setVisibility(View.INVISIBLE);
			mUtil.play("fail1.mp3", c, mPlayer);
		}
	}

	/**
	 * YES resets both counters and the score field; EXIT finishes and returns to MathMain.
	 */
	public void round() {
		dialog = new AlertDialog.Builder(c).create();
		dialog.setMessage("Again？");
		dialog.setCancelable(false);
		dialog.setButton("YES", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				counts = 0;
				roundcount = 0;
				dialog.dismiss();
				et4.setText(counts + "");
			}
		});
		dialog.setButton2("EXIT", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
				startActivity(it);
			}
		});

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id==-1) {
			startActivity(it);
			finish();
		}
		if (id == 14)   //回答
			if (!et3.getText().toString().equals("")) {
				int res = Integer.valueOf(et3.getText().toString());
				Judge(res);
			}
		if (id == 15) //取消
			et3.setText("");
		if (id == 16) //下一题
		{
			// Skipping counts as a round, so it can also trigger the dialog.
			roundcount++;
			if (ismix) {
				if (roundcount == 100) {
					dialog.show();
				}
				operation = rad.nextInt(4) + 1;
			}
			et3.setText("");
			iv_arr.get(0).setVisibility(View.VISIBLE);
			iv_arr.get(1).setVisibility(View.VISIBLE);
			newQuestion();
			showmath();
		}
		for (int i = 0; i < 10; i++) {
			if (id == i) {
				et3.append(i + "");
				// Setting i to 10 ends the loop after the matching digit.
				i = 10;
			}
		}
	}

	public void back(View v) {
		startActivity(it);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(it);
			finish();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		release();
	}
}
