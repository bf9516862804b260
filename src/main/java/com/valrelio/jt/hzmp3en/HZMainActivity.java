/*
 * Builds the app's main screen at run time: onCreate loads saved preferences, lays out image views
 * sized as fractions of the screen, and starts a background thread that cycles head, game and menu
 * frames through a main-thread Handler. Clicks on those views, or the named view handlers, open a
 * dialog held in the shared dialog field, start another activity after stopping the animation and
 * finishing this one, toggle background music, or send a light command. Back and the leave button
 * run an exit dialog that plays a closing sound and then ends the app. onDestroy stops the
 * animation thread before release drops references.
 */
package com.valrelio.jt.hzmp3en;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valrelio.jz.hz.util.MediaUtil;
import com.valrelio.jz.hz.util.MyApplication;
import com.valrelio.jz.hz.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Locale;

//主界面
@SuppressLint("InflateParams")
public class HZMainActivity extends Activity implements View.OnClickListener {
	RelativeLayout LAYOUT;
	Dialog dialog;
	ImageView mIvs, btn_leave, btn_staty;
	ArrayList<ImageView> iv_arry = new ArrayList<ImageView>();
	RelativeLayout.LayoutParams lParams;
	/**
	 * Read once when this object is constructed, and every size and margin array below is computed
	 * from these values, so MyApplication must hold the screen size before this activity is
	 * created.
	 */
	int WIDTH = MyApplication.screemW;
	int HIGH = MyApplication.screemH;
	Intent intent;
	Context context;

	OrderArray orderArray = new OrderArray();

	/**
	 * Indexed by MyApplication.getMans(), which initial and the light toggle use to pick the
	 * figure image for view 8.
	 */
	int[] man_pid = new int[] { R.drawable.man_m, R.drawable.man_w };

	/**
	 * The row is chosen by getMans(), and each row has 14 frames so the animation index i % 14
	 * fits it, as it does game_ani and menu_ani.
	 */
	int head_pid[][] = {
			{ R.drawable.head_m1, R.drawable.head_m1, R.drawable.head_m2,
					R.drawable.head_m2, R.drawable.head_m3, R.drawable.head_m3,
					R.drawable.head_m3i, R.drawable.head_m3i, R.drawable.head_m4,
					R.drawable.head_m4, R.drawable.head_m5, R.drawable.head_m5,
					R.drawable.head_m6, R.drawable.head_m6, },
			{ R.drawable.head_w1, R.drawable.head_w1, R.drawable.head_w2,
					R.drawable.head_w2, R.drawable.head_w3, R.drawable.head_w3,
					R.drawable.head_w4, R.drawable.head_w4, R.drawable.head_w5,
					R.drawable.head_w5, R.drawable.head_w3, R.drawable.head_w3,
					R.drawable.head_w2, R.drawable.head_w2, } };

	int[] game_ani = new int[] { R.drawable.game1, R.drawable.game2,
			R.drawable.game3, R.drawable.game4, R.drawable.game5,
			R.drawable.game4, R.drawable.game3, R.drawable.game1,
			R.drawable.game2, R.drawable.game3, R.drawable.game4,
			R.drawable.game5, R.drawable.game4, R.drawable.game3 };

	int[] menu_ani = new int[] { R.drawable.menu1, R.drawable.menu2,
			R.drawable.menu3, R.drawable.menu4, R.drawable.menu5,
			R.drawable.menu3, R.drawable.menu2, R.drawable.menu1,
			R.drawable.menu2, R.drawable.menu3, R.drawable.menu4,
			R.drawable.menu5, R.drawable.menu3, R.drawable.menu2 };

	/**
	 * Widths in pixels, mostly in 51ths of the screen width; with WIDTH 1020 one unit is 20 px, so
	 * entry 0 is 13.5 × 20 = 270 px. Entries 0 to 7 size ids 0 to 7, and either entries 8 and 9 or
	 * entries 10 and 11 size ids 8 and 9, depending on getMans().
	 */
	float[] ivsX_params = new float[] { WIDTH / 51.0f * 13.5f,
			WIDTH / 51.0f * 12.5f, WIDTH / 51.0f * 9.0f, WIDTH / 51.0f * 10.0f,
			HIGH / 81.2f * 8f, WIDTH / 51.0f * 8.0f, WIDTH / 51.0f * 10.5f,
			WIDTH / 51.0f * 13.8f, WIDTH / 51.0f * 14.8f, WIDTH / 51.0f * 16.4f,
			WIDTH / 51.0f * 16.8f, WIDTH / 51.0f * 14.8f, };

	/**
	 * Heights of the same views, mostly in 81.2ths of the screen height, indexed like ivsX_params.
	 */
	float[] ivsY_params = new float[] { HIGH / 81.2f * 9.0f,
			HIGH / 81.2f * 13.0f, HIGH / 81.2f * 14.0f, HIGH / 81.2f * 8.0f,
			HIGH / 81.2f * 8.0f, HIGH / 81.2f * 8.0f,
			WIDTH / 51.0f * 10.5f * 0.79452056f, HIGH / 81.2f * 14.5f,
			HIGH / 81.2f * 22.5f, HIGH / 81.2f * 16.5f, HIGH / 81.2f * 23.0f,
			HIGH / 81.2f * 26.5f, };

	/**
	 * Top margins; with HIGH 812 one unit is 10 px, so entry 3 places its view 560 px from the
	 * top.
	 */
	int[] ivs_top = new int[] { (int) (HIGH / 81.2f * 3f),
			(int) (HIGH / 81.2f * 16f), (int) (HIGH / 81.2f * 31f),
			(int) (HIGH / 81.2f * 56f), (int) (HIGH / 81.2f * 57f),
			(int) (HIGH / 81.2f * 71.5f), (int) (HIGH / 81.2f * 73f),
			(int) (HIGH / 81.2f * 30.5f), (int) (HIGH / 81.2f * 53.5f),
			(int) (HIGH / 81.2f * 38f), (int) (HIGH / 81.2f * 53f),
			(int) (HIGH / 81.2f * 37.5f), };

	/**
	 * Left margins in 51ths of the width, indexed like the arrays above.
	 */
	int[] ivs_left = new int[] { (int) (WIDTH / 51.0f * 33.5f),
			(int) (WIDTH / 51.0f * 34f), (int) (WIDTH / 51.0f * 36f),
			(int) (WIDTH / 51.0f * 37f), (int) (WIDTH / 51.0f * 6f),
			(int) (WIDTH / 51.0f * 3f), (int) (WIDTH / 51.0f * 38f),
			(int) (WIDTH / 51.0f * 2f), (int) (WIDTH / 51.0f * 19f),
			(int) (WIDTH / 51.0f * 17.2f), (int) (WIDTH / 51.0f * 16.3f),
			(int) (WIDTH / 51.0f * 18f), };

	// 不包括人
	int ivs_l = ivs_top.length - 2;

	/**
	 * Folder prefix for the voice clips played by the pt_ methods; initial sets it to "en/".
	 */
	String loc = "";

	HZStart hzStart = new HZStart();

	Window dialogWindow;
	WindowManager.LayoutParams windowParams;

	MediaUtil mediaUtil = new MediaUtil();
	MediaPlayer player = new MediaPlayer(), playBack = new MediaPlayer();
	/**
	 * Volatile because the animation thread reads istd while the UI thread clears it; isplay
	 * records whether background music should play on resume.
	 */
	volatile boolean isStop = true, istd = true, isplay = true;

	/**
	 * Created on the main thread during construction, so messages run on the main looper, where
	 * views may be changed. msg.what is a frame index from 0 to 13, and list positions 9, 5 and 6
	 * hold the views with those ids.
	 */
	Handler handler2 = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			int w = msg.what;
			iv_arry.get(9).setBackgroundResource(
					head_pid[MyApplication.getMans()][w]);
			iv_arry.get(5).setBackgroundResource(game_ani[w]);
			iv_arry.get(6).setBackgroundResource(menu_ani[w]);

			return false;
		}
	});

	int count = 0;
	Thread head_td;

	SendMeassage sendMeassage = new SendMeassage();

	// 头部动画
	public void head_anim() {
		head_td = new Thread(new Runnable() {
			@Override
			public void run() {
				int i = 0;
				while (istd) {
					// A frame is posted every 150 ms, so a full 14-frame cycle takes 2.1 s; the
					// loop ends only after istd turns false and the current sleep finishes.
					Message message = new Message();
					message.what = i % 14;
					handler2.sendMessage(message);
					try {
						Thread.sleep(150);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					i++;
				}
			}
		});
		head_td.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: views must be in iv_arry before head_anim starts posting frames that
		// index into it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hzmain);
		context = this;
		isStop = true;
		 PreferenceUtil.init(context);
		 initial();
		head_anim();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isplay is false after the user paused the music, so returning to this screen keeps it
		// silent.
		if (isplay)
			mediaUtil.play("back_voice.mp3", this, playBack);
	}

	// 动态布局
	public void initial() {
		LAYOUT = (RelativeLayout) findViewById(R.id.container);
		LAYOUT.setBackgroundResource(R.drawable.main_back);
		// ivs_l - 2 is 8, so this creates ids 0 to 7 from entries 0 to 7, and list position
		// matches id for these.
		for (int i = 0; i < ivs_l - 2; i++)
			scaleScreem(ivsX_params[i], ivsY_params[i], ivs_left[i],
					ivs_top[i], i);
		
		// getMans() == 1 takes entries 10 and 11 for ids 8 and 9; any other value takes entries 8
		// and 9.
		if(MyApplication.getMans()==1){
			scaleScreem(ivsX_params[10], ivsY_params[10], ivs_left[10],
					ivs_top[10], 8);
			scaleScreem(ivsX_params[11], ivsY_params[11], ivs_left[11],
					ivs_top[11], 9);
		}else{
			scaleScreem(ivsX_params[8], ivsY_params[8], ivs_left[8],
					ivs_top[8], 8);
			scaleScreem(ivsX_params[9], ivsY_params[9], ivs_left[9],
					ivs_top[9], 9);
		}

		// Light state 0 shows the closed image; any other value shows the open one.
		if (MyApplication.getLight() == 0)
			iv_arry.get(7).setBackgroundResource(R.drawable.light_close);
		else
			iv_arry.get(7).setBackgroundResource(R.drawable.light_open);

		iv_arry.get(8).setBackgroundResource(man_pid[MyApplication.getMans()]);

		// The id 12 view is square, 5/81.2 of the height per side, and lands at list position 10,
		// so its position and id differ.
		scaleScreem(HIGH / 81.2f * 5f, HIGH / 81.2f * 5f,
				(int) (WIDTH / 51.0f * 6f), (int) (HIGH / 81.2f * 47.5f), 12);

		loc = "en/";
		iv_arry.get(4).setImageResource(R.drawable.play_music);

	}

	/**
	 * Appends to iv_arry in call order, which is how later code finds views by position; mIvs is
	 * left pointing at the last view added.
	 */
	public void scaleScreem(float x, float y, int left, int top, int id) {
		mIvs = new ImageView(context);
		mIvs.setScaleType(ImageView.ScaleType.FIT_XY);
		mIvs.setId(id);
		mIvs.setOnClickListener(this);
		iv_arry.add(mIvs);
		lParams = new RelativeLayout.LayoutParams((int) x, (int) y);
		lParams.leftMargin = left;
		lParams.topMargin = top;
		LAYOUT.addView(mIvs, lParams);
	}

	@Override
	public void onClick(View v) {
		// Ids 8, 9 and 12 have no case, so clicks on those views do nothing.
		switch (v.getId()) {
		case 0:
			// 图片查看
			onCreateDialog(2);
			dialog.show();
			break;
		// 诗词
		case 1:
			// Each navigation case stores a section number, clears istd to end the animation loop,
			// and finishes this activity before starting the next one.
			intent = new Intent(context, Poem.class);
			MyApplication.setPoem(0);
			istd = false;
			finish();
			startActivity(intent);
			break;
		// 音乐
		case 2:
			intent = new Intent(context, Poem.class);
			istd = false;
			MyApplication.setPoem(1);
			finish();
			startActivity(intent);
			break;
		// 故事
		case 3:
			intent = new Intent(context, Poem.class);
			istd = false;
			MyApplication.setPoem(2);
			finish();
			startActivity(intent);
			break;
		// 音乐控制
		case 4:
			// Toggles background music and records the choice in isplay for onResume.
			if (playBack.isPlaying()) {
				mediaUtil.pause(playBack);
				isplay = false;
			} else if (!playBack.isPlaying() && playBack != null) {
				mediaUtil.start(playBack);
				isplay = true;
			}
			break;
		case 5:
			intent = new Intent(context, Box.class);
			istd = false;
			finish();
			startActivity(intent);
			break;

		// 介绍
		case 6:
			onCreateDialog(1);
			dialog.show();
			break;
		case 7:

			// 发送灯
			// Light state 0 means off. The "7E02D101" command is sent when switching on and
			// "7E02D102" when switching off, and the stored state is flipped to match.
			if (MyApplication.getLight() == 0) {
				// The command goes to both chat services held as statics on HZStart.
				sendMeassage.sendMessage(context, HZStart.mChatService,
						HZStart.mChatService1, orderArray.light_o);
				iv_arry.get(7).setBackgroundResource(R.drawable.light_open);
				MyApplication.setLight(1);
			} else {
				sendMeassage.sendMessage(context, HZStart.mChatService,
						HZStart.mChatService1, orderArray.light_c);
				iv_arry.get(7).setBackgroundResource(R.drawable.light_close);
				MyApplication.setLight(0);
			}
			// Refreshes the figure image from getMans() after the light change.
			iv_arry.get(8).setBackgroundResource(
					man_pid[MyApplication.getMans()]);

			break;
		}
	}

	/**
	 * Dismisses any showing dialog first so it does not stay open on the finishing activity.
	 */
	public void in_math(View v) {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		intent = new Intent(context, MathMain.class);
		istd = false;
		finish();
		startActivity(intent);
	}

	public void in_story(View v) {

		intent = new Intent(context, Poem.class);
		MyApplication.setPoem(2);
		istd = false;
		finish();
		startActivity(intent);

	}

	public void in_music(View v) {
		intent = new Intent(context, Poem.class);
		istd = false;
		MyApplication.setPoem(1);
		finish();
		startActivity(intent);

	}

	public void in_poetry(View v) {

		intent = new Intent(context, Poem.class);
		MyApplication.setPoem(0);
		istd = false;
		finish();
		startActivity(intent);

	}

	public void in_personality(View v) {

		intent = new Intent(context, Poem.class);
		// Section 3 is set only here; no onClick case uses it.
		MyApplication.setPoem(3);
		istd = false;
		finish();
		startActivity(intent);

	}

	/**
	 * Opens the URI with ACTION_VIEW without finishing this screen or stopping the animation.
	 */
	public void in_downl(View v) {
		intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/"
						+ "developer?id=Example+Developer"));
		startActivity(intent);

	}

	public void in_food(View v){
		intent = new Intent(context, Food.class);
		istd = false;
		finish();
		startActivity(intent);		
	}
	
	public void in_exit(View v) {

		// dialog must not be null here; it is closed before the field is replaced by the exit
		// dialog.
		dialog.dismiss();

		onCreateDialog(3);
		// Set after new_dialog so that neither back nor a touch outside closes the exit dialog.
		dialog.setCancelable(false);
		dialog.show();

	}

	public void iv_stay(View v) {
		dialog.dismiss();
	}

	// 创建dialog
	@Override
	protected Dialog onCreateDialog(int id) {
		// Each call builds a new Dialog into the dialog field, so callers show that field; id 1
		// returns it, while ids 2 and 3 return the superclass result.
		View v = null;
		if (id == 1) {
			// 介绍
			v = LayoutInflater.from(context).inflate(R.layout.main_list_demo,
					null);
			dialog = new Dialog(context, R.style.DialogStyle);
			// With WIDTH 1020 one unit is 20 px: x = -510 + 800 + 75 = 365 is the offset passed to
			// the window, and the size is 150 px wide by 60/81.2 of the height.
			int x = -WIDTH / 2 + (int) (WIDTH / 51.0f * 40);
			new_dialog(v, x + (int) (WIDTH / 51.0f * 3.75f), 0,
					(int) (WIDTH / 51.0f * 7.5f), (int) (HIGH / 81.2f * 60));
			return dialog;
		} 

		if (id == 2) {
			// 图片查看界面
			v = LayoutInflater.from(context).inflate(R.layout.iv_photos, null);
			dialog = new Dialog(context, R.style.DialogStyle2);
			// Keeps a 351:231 aspect; WIDTH 1020 gives 990 wide by 990 × 231 / 351 = 651 high
			// after integer division.
			new_dialog(v, 0, 0, WIDTH - 30, (WIDTH - 30) * 231 / 351);
		}

		if (id == 3) {
			// 退出
			v = LayoutInflater.from(context).inflate(R.layout.main, null);
			dialog = new Dialog(context, R.style.DialogStyle2);
			btn_leave = (ImageView) v.findViewById(R.id.btn_leave);
			btn_staty = (ImageView) v.findViewById(R.id.btn_stay);
			v.setBackgroundResource(R.drawable.exit_bg1);
			btn_leave.setBackgroundResource(R.drawable.stay1);
			btn_staty.setBackgroundResource(R.drawable.exit1);
			// Full width at 31:9; WIDTH 1020 gives a height of 9180 / 31 = 296.
			new_dialog(v, 0, 0, WIDTH, WIDTH * 9 / 31);
		}
		return super.onCreateDialog(id);
	}

	/**
	 * Requires dialog to be assigned first; writes position and size into the window attributes,
	 * then lets an outside touch cancel it.
	 */
	public void new_dialog(View v, int x, int y, int width, int high) {
		dialog.setContentView(v);
		dialogWindow = dialog.getWindow();// 得到对话框
		windowParams = dialogWindow.getAttributes();
		windowParams.x = x;
		windowParams.y = y;
		windowParams.width = width;
		windowParams.height = high;
		dialogWindow.setAttributes(windowParams);
		dialog.setCanceledOnTouchOutside(true);
	}

	// 语言选择
	public void setLanguage(View v) {
		// Flips between "en" and "id" using the stored choice, which defaults to "en" when none is
		// saved, so the first tap selects "id".
		switchLanguage(PreferenceUtil.getString("lauguage", "en").equals("en") ? "id" : "en");
	}

	protected void switchLanguage(String language) {

		Resources resources = getResources(); // 获得res资源对象
		Configuration config = resources.getConfiguration(); // 获得设置对象
		DisplayMetrics dm = resources.getDisplayMetrics(); // 获得屏幕参数：主要是分辨率，像素等。
		if (language.equals("en"))
			config.locale = Locale.ENGLISH;
		else {
			Locale locale = new Locale("id", "IDN");
			config.locale = locale;
		}
		resources.updateConfiguration(config, dm);
		// Storing the choice is what makes the next setLanguage call flip it back.
		PreferenceUtil.commitString("lauguage", language);
		System.out.println(language);

	}

	// 音乐按钮控制
	public void setMusic(View v) {
		if (playBack.isPlaying()) {
			mediaUtil.pause(playBack);
			isplay = false;
		} else if (!playBack.isPlaying() && playBack != null) {
			mediaUtil.start(playBack);
			isplay = true;
		}
		// Closes whatever dialog the field holds, so it must be non-null when this runs.
		dialog.cancel();
	}

	// 退出界面
	public void iv_leave(View v) {
		// Disabling both buttons keeps a second tap from restarting the sound, or stay from
		// closing the dialog, before playback completes.
		btn_leave.setClickable(false);
		btn_staty.setClickable(false);
		mediaUtil.play("close.mp3", context, player);
		// The app ends only after close.mp3 finishes: the player is released, the activity held by
		// HZStart.context is finished, and the process exits.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mediaUtil.release(player);
				mediaUtil = null;
				((Activity) HZStart.context).finish();

				System.exit(0);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back opens the exit dialog every time; super.onKeyDown is not called for any key.
			onCreateDialog(3);
			dialog.setCancelable(false);
			dialog.show();
		}
		return false;
	}

	public void pt_boy(View v) {
		// All four clips share player with the exit sound, and each path is loc plus a file name,
		// for example "en/boy.mp3".
		mediaUtil.play(loc + "boy.mp3", context, player);
	}

	public void pt_fa(View v) {
		mediaUtil.play(loc + "fa.mp3", context, player);
	}

	public void pt_girl(View v) {
		mediaUtil.play(loc + "girl.mp3", context, player);
	}

	public void pt_ma(View v) {
		mediaUtil.play(loc + "ma.mp3", context, player);

	}

	public void release() {

		// mIvs is the id 12 view at list position 10, which the loop over positions 0 to 9 does
		// not reach.
		mIvs.setBackgroundResource(0);
		mIvs.setOnClickListener(null);

		for (int i = 0; i < ivs_l; i++) {
			iv_arry.get(i).setBackgroundResource(0);
			iv_arry.get(i).setOnClickListener(null);
		}

		iv_arry = null;
		LAYOUT.setBackgroundResource(0);

		intent = null;

		ivsX_params = null;
		ivsY_params = null;

		ivs_left = null;
		ivs_top = null;

		iv_arry = null;

		dialog = null;
		windowParams = null;
		dialogWindow = null;
		dialog = null;
		hzStart = null;

		handler2 = null;
		head_td = null;

		context = null;

		// Each MediaPlayer is released once and then nulled, so the null checks in onPause skip
		// it.
		if (player != null) {
			player.release();
			player = null;
		}
		if (playBack != null) {
			playBack.release();
			playBack = null;
		}
		mediaUtil = null;

		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The head animation thread ends before release() nulls what its frames use, and frames
		// it has posted are dropped.
		istd = false;
		try {
			// join waits at most for the loop's current 150 ms sleep, since the loop reads istd on
			// every pass.
			head_td.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		handler2.removeCallbacksAndMessages(null);
		// release runs only while isStop is true, which onCreate sets.
		if (isStop) {
			release();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		// reset stops any voice or exit clip; the dialog is also dismissed and background music
		// paused, so nothing plays or shows while the screen is hidden.
		if (player != null)
			player.reset();
		if (dialog != null)
			if (dialog.isShowing())
				dialog.dismiss();
		if (playBack != null)
			if (playBack.isPlaying()) {
				playBack.pause();
			}
	}

}
