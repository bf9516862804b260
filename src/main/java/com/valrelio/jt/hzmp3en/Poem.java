/*
 * Runs one full-screen playback screen whose mode comes from MyApplication.getPoem(), and sends
 * playback commands as hex strings through sendMeassage to HZStart.mChatService and mChatService1.
 * onCreate builds the screen in a fixed order: initMode() adds the animated figure and picks the
 * title list, initial() adds twelve control images, ppwindow() builds the track popup, and anim()
 * starts a 350 ms frame loop. The first run of that loop attaches the click listeners. onClick
 * reads view ids, and mostly reaches views through iv_arr positions. The flags isplay, iscircle,
 * ismachine, isfolder and poem_file are shared between the click, list, key and touch handlers.
 */
package com.valrelio.jt.hzmp3en;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valrelio.jz.hz.util.ListAdapter;
import com.valrelio.jz.hz.util.MediaUtil;
import com.valrelio.jz.hz.util.MyApplication;
import com.valrelio.jz.hz.util.Name;
import com.valrelio.jz.hz.util.PreferenceUtil;

import java.util.ArrayList;

/**
 * Activity for the poem, song, story and drama modes. It is its own click listener for the control
 * images and its own touch listener for the full-screen lyric image.
 */
@SuppressLint({ "InflateParams", "ClickableViewAccessibility", "SimpleDateFormat" })
public class Poem extends Activity implements View.OnClickListener, View.OnTouchListener {

	Context c;
	Name name = new Name();
	OrderArray orderArray = new OrderArray();
	String[] poem;
	String[] title_list;
	ArrayList<int[]> lrc_arry = new ArrayList<int[]>();

	View song_list;
	PopupWindow ppw;
	ListView list;
	ListAdapter adapter;

	TextView tv_file;

	LinearLayout llLayout;

	LinearLayout.LayoutParams lLinear;
	ImageView mIvs;
	ArrayList<ImageView> iv_arr = new ArrayList<ImageView>();

	// 动态调用Layout布局中的布局，要用Layout Params
	// 对LayoutParams的成员做一些修改
	// 然后再调用setLayoutParams把LayoutParams赋予View
	RelativeLayout.LayoutParams lParams;

	RelativeLayout LAYOUT;
	// 全屏歌词
	ScrollView lrc_scroll;

	ImageView iv_all_lrc;

	// Layout sizes use a grid of 51 units across and 81.2 units down. For example, on a 1080 px
	// wide screen one unit is about 21.2 px, so iviconX (6 units) is about 127 px. These fields
	// must be declared above the arrays that read them, because field initializers run in textual
	// order.
	int WIDTH = MyApplication.screemW;
	int HIGH = MyApplication.screemH;

	ImageView iv_lrc;

	int ivicontop = (int) (HIGH / 81.2f * 71.7f);
	int lrc_positon = 0;
	// 播放控制图标的宽度
	float iviconX = (WIDTH / 51.0f * 6.0f);
	// 播放控制图标的高度
	float iviconY = (HIGH / 81.2f * 5.4f);

	int[] pid = { R.drawable.machine_m, R.drawable.machine_w };

	// paramX, paramY, iv_left, iv_top and pic_id are parallel arrays of 12 entries. Entry i gives
	// the size, margins and image of the control with id i.
	float[] paramX = {

	HIGH / 81.2f * 6.0f, WIDTH / 51.0f * 5.2f, WIDTH / 51.0f * 7.5f,

			WIDTH / 51.0f * 45.0f,

			iviconX, iviconX, iviconX, iviconX,

			WIDTH / 51.0f * 15.8f, WIDTH / 51.0f * 7.5f,

			WIDTH / 51.0f * 7.5f, WIDTH / 51.0f * 7.5f };

	float[] paramY = {

	HIGH / 81.2f * 6.0f, HIGH / 81.2f * 12.0f, HIGH / 81.2f * 7.5f,

			HIGH / 81.2f * 6.0f,

			iviconY, iviconY, iviconY, iviconY,

			HIGH / 81.2f * 23.2f, HIGH / 81.2f * 6.5f,

			HIGH / 81.2f * 6.0f, HIGH / 81.2f * 6.0f };

	int[] iv_left = {

	(int) (WIDTH / 51.0f * 2.5f), (int) (WIDTH / 51.0f * 2.5f),

	(int) (WIDTH / 51.0f * 39.5f),

	(int) (WIDTH / 51.0f * 3.5f),

	(int) (WIDTH / 51.0f * 8.5f),

	(int) (WIDTH / 51.0f * 17.5f),

	(int) (WIDTH / 51.0f * 27.8f),

	(int) (WIDTH / 51.0f * 38.5f),

	(int) (WIDTH / 51.0f * 35.0f),

	(int) (WIDTH / 51.0f * 35.5f),

	(int) (WIDTH / 51.0f * 43.5f),

	(int) (WIDTH / 51.0f * 43.0f)

	};

	int[] iv_top = {

	(int) (HIGH / 81.2f * 2.0f), (int) (HIGH / 81.2f * 69.0f),

	(int) (HIGH / 81.2f * 71.3f),

	(int) (HIGH / 81.2f * 71.0f),

	ivicontop, ivicontop, ivicontop, ivicontop,

	0,

	(int) (HIGH / 81.2f * 3.5f),

	(int) (HIGH / 81.2f * 8.0f),

	(int) (HIGH / 81.2f * 17.0f)

	};

	// pid[getMans()] is read once, when the activity is constructed. getMans() must therefore be 0
	// or 1 before this screen opens.
	int[] pic_id = {

	R.drawable.ivreturn,

			pid[MyApplication.getMans()],

			R.drawable.iv_menu,

			R.drawable.music_media_back,

			R.drawable.music_former,

			R.drawable.music_pause,

			R.drawable.music_next,

			R.drawable.music_xun,

			R.drawable.voicemode,

			0, 0, 0 };

	int[] backiv_id = new int[5];

	// Equals 13. initial() loops to 12, creating ids 0 to 11, while the frame loop walks iv_arr
	// indices 1 to 12.
	int ivarr_l = paramX.length + 1;

	Handler handler = new Handler();

	Intent it = new Intent();

	// istdstop stops the frame loop from rescheduling. It is set before leaving the screen and in
	// onDestroy.
	boolean isplay, istdstop;

	boolean iscircle = true;

	int[] anim_pic = new int[3];

	boolean ismachine;

	int[] lrc_pics = new int[] { R.drawable.reading, R.drawable.asmaul,
			R.drawable.doa };

	private MediaUtil mMediaUtil = new MediaUtil();
	
	private MediaPlayer mPlayer = new MediaPlayer();

	boolean isQues = true;
	SendMeassage sendMeassage = new SendMeassage();

	int isfolder = 0;// 判断是否在文件夹里

	// Index of the current file or folder. It wraps over 0 to 2 in modes 0 and 3 and over 0 to 6
	// in mode 2.
	int poem_file = 0;// 标记文件

	boolean isAllScreem = false;

	int count = 0;

	boolean isStartGame = false;
	
	boolean ispause = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poem);
		c = this;
		PreferenceUtil.init(c);
		LAYOUT = (RelativeLayout) findViewById(R.id.poem_back);
		// initMode() must run before initial() so the figure is iv_arr index 0 and is drawn beneath
		// the controls. It must also run before ppwindow(), because it fills title_list.
		initMode();

		initial();

		// lrc_scroll is added after initial(), so the full-screen lyric view is drawn above every
		// control.
		if (MyApplication.getPoem() == 0) {
			LAYOUT.addView(lrc_scroll);
		}

		ppwindow(title_list);
		// Controls do not respond to clicks until the first frame-loop run, which is posted with
		// no delay.
		anim();
	}

	protected void initMode() {
		song_list = LayoutInflater.from(c).inflate(R.layout.story_list, null);
		list = (ListView) song_list.findViewById(R.id.story_list);
		tv_file = (TextView) song_list.findViewById(R.id.tv_file);
		float pX, pY;
		int left, top;
		// 根据传过来的int值来判断传过来的值是什么
		switch (MyApplication.getPoem()) {

		case 0:
			LAYOUT.setBackgroundResource(R.drawable.poemback);
			lrc_scroll = new ScrollView(c);
			iv_all_lrc = new ImageView(c);
			llLayout = new LinearLayout(c);
			// onTouch never checks the view, which works because this is the only view given this
			// touch listener.
			iv_all_lrc.setId(-3);
			iv_all_lrc.setOnTouchListener(this);

			lrc_scroll.addView(llLayout);
			llLayout.addView(iv_all_lrc);

			lrc_scroll.setVisibility(View.GONE);
			// lrc_arry holds a single array. The lyric code reads lrc_arry.get(0) indexed by
			// lrc_positon.
			lrc_arry.add(name.asm_lrc);

			pX = WIDTH / 51.0f * 39.0f;
			pY = HIGH / 81.2f * 70.0f;
			left = (int) (WIDTH / 51.0f * 8.0f);
			top = 0;
			if (MyApplication.getMans() == 0) {
				anim_pic[0] = R.drawable.poem1;
				anim_pic[1] = R.drawable.poem2;
				anim_pic[2] = R.drawable.poem3;
			} else {
				anim_pic[0] = R.drawable.pw1;
				anim_pic[1] = R.drawable.pw2;
				anim_pic[2] = R.drawable.pw3;
			}

			// 初始化数据
			scaleScreem(pX, pY, left, top, -1, 0);
			// Mode 0 opens on the first poem file. video_before and video_next later move
			// poem_file through poem_en.
			title_list = name.poem_en[0];
			tv_file.setText(name.poem_name_en[0]);
			
			// The lyric banner is added to LAYOUT but not to iv_arr, so the iv_arr index mapping
			// is unchanged.
			lrcScreem();
			break;

		case 1:
			LAYOUT.setBackgroundResource(R.drawable.singback);
			pX = WIDTH;
			pY = HIGH / 81.2f * 68.2f;
			left = 0;
			top = 0;
			if (MyApplication.getMans() == 0) {
				anim_pic[0] = R.drawable.mm1;
				anim_pic[1] = R.drawable.mm2;
				anim_pic[2] = R.drawable.mm3;
			} else {
				anim_pic[0] = R.drawable.mw1;
				anim_pic[1] = R.drawable.mw2;
				anim_pic[2] = R.drawable.mw3;
			}
			// 初始化数据
			scaleScreem(pX, pY, left, top, -1, 0);
			title_list = name.song_en;
			break;

		case 2:
			LAYOUT.setBackgroundResource(R.drawable.story_back);
			pX = WIDTH / 51.0f * 37.5f;
			pY = HIGH / 81.2f * 68.2f;
			left = (int) (WIDTH / 51.0f * 7.0f);
			top = 0;
			if (MyApplication.getMans() == 0) {
				anim_pic[0] = R.drawable.sm1;
				anim_pic[1] = R.drawable.sm2;
				anim_pic[2] = R.drawable.sm3;
			} else {
				anim_pic[0] = R.drawable.sw1;
				anim_pic[1] = R.drawable.sw2;
				anim_pic[2] = R.drawable.sw3;
			}

			// 初始化数据
			scaleScreem(pX, pY, left, top, -1, 0);
			title_list = name.StroryFolder_en;
			// The story list first shows folders. Picking one in the popup swaps in its stories
			// and sets isfolder to 0.
			isfolder = 1;
			break;

		case 3:

			LAYOUT.setBackgroundResource(R.drawable.hd_bg);

			// The mode 3 figure is 1 by 1 px, and anim_pic stays all zeros. The frame loop
			// therefore sets resource 0, which clears the background.
			scaleScreem(1, 1, 0, 0, -1, 0);

			title_list = name.drama_en[0];
			tv_file.setText(name.drama_name[0]);
			break;
		// No figure is added in other modes, so iv_arr.get(n) is the view with id n rather than n
		// - 1.
		default:
			break;
		}
	}

	protected void initial() {
		// Creates ids 0 to 11 after initMode() has added the figure. In mode 5 the machine button (i
		// == 1) becomes a square one fifth of the screen width, level with the menu button.
		for (int i = 0; i < ivarr_l - 1; i++) {
			if (MyApplication.getPoem() == 5 && i == 1) {
				paramX[i] = MyApplication.screemW / 5f;
				paramY[i] = MyApplication.screemW / 5f;
				iv_top[i] = iv_top[2];

			}
			scaleScreem(paramX[i], paramY[i], iv_left[i], iv_top[i], i,
					pic_id[i]);

		}
	}

	// Adds one ImageView to LAYOUT and appends it to iv_arr, so list position follows call order.
	// In modes 0 to 3, initMode() adds the id -1 figure first and initial() then adds ids 0 to 11, so
	// iv_arr.get(n) is the view with id n - 1. For example, get(6) is the play/pause button (id 5)
	// and get(8) is the loop button (id 7).
	public void scaleScreem(float x, float y, int left, int top, int id,
			int resid) {

		mIvs = new ImageView(c);
		mIvs.setScaleType(ImageView.ScaleType.FIT_XY);
		// 给View严定id，点哪个，哪个就响应事件，若不严定，所有View都绑定有同一个事件
		mIvs.setId(id);
		mIvs.setBackgroundResource(resid);
		// 然后把要设计的图片放在其中，用iv_arr.add(mIvs)给iv_arr赋值并存档
		iv_arr.add(mIvs);
		// 再把修改后的图片放在和原图片所在的布局一样
		lParams = new RelativeLayout.LayoutParams((int) x, (int) y);
		lParams.leftMargin = left;
		lParams.topMargin = top;
		LAYOUT.addView(mIvs, lParams);
	}
	
	// Clickable lyric banner with id -2, placed below the top controls. video_before and
	// video_next change its image to lrc_pics[poem_file].
	public void lrcScreem(){
		iv_lrc = new ImageView(c);
		iv_lrc.setScaleType(ImageView.ScaleType.FIT_XY);
		iv_lrc.setId(-2);
		iv_lrc.setBackgroundResource(R.drawable.reading);
		iv_lrc.setOnClickListener(this);
		lParams = new RelativeLayout.LayoutParams((int) (WIDTH / 51.0f * 43.0f),(int) (HIGH / 81.2f * 10.0f));
		lParams.leftMargin = (int) (WIDTH / 51.0f * 4.0f);
		lParams.topMargin = (int) (HIGH / 81.2f * 9.5f);
		LAYOUT.addView(iv_lrc,lParams);
	}

	// The image comes from lrc_arry.get(0) at lrc_positon, so callers set lrc_positon before
	// calling. Full-screen layout params are rebuilt only when poem_file is 1.
	public void AllLrc(int resID) {
		if (poem_file == 1) {
			lLinear = new LinearLayout.LayoutParams(WIDTH, HIGH);
		}
		iv_all_lrc.setLayoutParams(lLinear);
		iv_all_lrc.setScaleType(ImageView.ScaleType.CENTER);
		iv_all_lrc.setBackgroundResource(lrc_arry.get(0)[lrc_positon]);
		lrc_scroll.setVisibility(View.VISIBLE);
		// Asks the ScrollView and other ancestors not to intercept the touch stream, so onTouch
		// receives the horizontal swipe moves.
		iv_all_lrc.getParent().requestDisallowInterceptTouchEvent(true);
	}

	public void release() {
		LAYOUT.setBackgroundResource(0);
		// At this point mIvs is the last view scaleScreem created, the control with id 11.
		mIvs.setBackgroundResource(0);
		mIvs.setOnClickListener(null);
		if (iv_all_lrc != null) {
			iv_all_lrc.setBackgroundResource(0);
			iv_all_lrc = null;
		}
		if(iv_lrc!=null){
			iv_lrc.setBackgroundColor(Color.TRANSPARENT);
			iv_lrc = null;
		}
		list.setAdapter(null);
		lParams = null;
		orderArray = null;
		iv_arr = null;
		lrc_arry = null;
		lrc_scroll = null;
		mIvs = null;
		c = null;
		it = null;
		paramX = null;
		paramY = null;
		anim_pic = null;
		backiv_id = null;
		iv_left = null;
		iv_top = null;
		name = null;
		ppw = null;
		// The player is released before the field is cleared, because mMediaUtil needs the
		// instance.
		mMediaUtil.release(mPlayer);
		mPlayer = null;
		System.gc();
	}

	public void ppwindow(String[] titles) {
		// The popup takes 6/7 of the width and 4/5 of the height. For example, 1080x1920 gives
		// 925x1536 px.
		ppw = new PopupWindow(song_list, WIDTH * 6 / 7, HIGH * 4 / 5);
		ppw.setContentView(song_list);
		// 获取焦点
		ppw.setFocusable(true);
		ppw.setBackgroundDrawable(new AnimationDrawable());

		adapter = new ListAdapter(c, titles);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 第一个参数：当前ListView对象，第二个参数：当前被点击的项-view，第三个参数：当前语句在ListView中的位置，第四个参数：该项的行id
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int postition, long id) {
				
				MyApplication.setList_position(postition);
				// iv_arr.get(6) is the play/pause control (id 5). Any pick, including a folder,
				// marks playback as running.
				iv_arr.get(6).setBackgroundResource(R.drawable.music_pause);
				isplay = true;

				// Choosing a folder in story mode keeps the popup open so a story can be picked
				// next.
				if (MyApplication.getPoem() == 2 && isfolder == 1) {

				} else {
				ppw.dismiss();
				} 
				// lrc_positon follows the pick, so the next full-screen lyric and the menu's
				// setSelection start from it.
				lrc_positon = postition;

				if (MyApplication.getPoem() == 0) {

					if (isAllScreem && poem_file < 2) {
						AllLrc(lrc_arry.get(poem_file)[postition]);
					} else {
						if (poem_file == 2) {
							lrc_scroll.setVisibility(View.GONE);
							isAllScreem = false;
						}
					}
					if (poem_file == 0) {

						// Each value becomes two lowercase hex digits, with a leading 0 below 16.
						// For position 3 this gives 7e,05,a0,03,02,03,00, or "7E05A003020300"
						// after exChange. A position of 256 or more would produce three digits for
						// that value.
						int[] order = { 126, 5, 160, 3, 2, 0 + postition, 0 };

						String send = "";

						for (int i : order) {

							if (i < 16) {
								send = send + "0";
							}

							send = send + Integer.toHexString(i);
						}
						send = exChange(send);
						sendMeassage.sendMessage(c, HZStart.mChatService,
								HZStart.mChatService1, send);
					} else if (poem_file == 1) {
						// Poem file 1 uses 3,3 in the fourth and fifth values. Any other file
						// besides 0 and 1 uses 3,1.
						int[] order = { 126, 5, 160, 3, 3, 0 + postition, 0 };

						String send = "";

						for (int i : order) {

							if (i < 16) {
								send = send + "0";
							}

							send = send + Integer.toHexString(i);
						}
						send = exChange(send);
						sendMeassage.sendMessage(c, HZStart.mChatService,
								HZStart.mChatService1, send);
					} else {
						int[] order = { 126, 5, 160, 3, 1, 0 + postition, 0 };

						String send = "";

						for (int i : order) {

							if (i < 16) {
								send = send + "0";
							}

							send = send + Integer.toHexString(i);
						}
						send = exChange(send);
						sendMeassage.sendMessage(c, HZStart.mChatService,
								HZStart.mChatService1, send);

					}

				} else if (MyApplication.getPoem() == 1) {
					// Song mode sends 2,1 in the fourth and fifth values, followed by the
					// position.
					int[] order = { 126, 5, 160, 2, 1, 0 + postition, 0 };

					String send = "";

					for (int i : order) {

						if (i < 16) {
							send = send + "0";
						}

						send = send + Integer.toHexString(i);
					}
					send = exChange(send);
					sendMeassage.sendMessage(c, HZStart.mChatService,
							HZStart.mChatService1, send);
				} else if (MyApplication.getPoem() == 2) {

					if (isfolder == 1) {
						// The folder position becomes poem_file. No command is sent until a story
						// inside the folder is picked.
						poem_file = postition;
						adapter = new ListAdapter(c,
								name.story_en[poem_file]);
						list.setAdapter(adapter);
						tv_file.setText(name.story_name_en[poem_file]);
						isfolder = 0;
					} else {

						// Folders 0 to 6 map to fifth values 7, 4, 2, 3, 5, 6 and 1 in turn. The
						// fourth value is always 1.
						if (poem_file == 0) {
							int[] order = { 126, 5, 160, 1, 7, 0 + postition, 0 };

							String send = "";

							for (int i : order) {

								if (i < 16) {
									send = send + "0";
								}

								send = send + Integer.toHexString(i);
							}
							send = exChange(send);
							sendMeassage.sendMessage(c, HZStart.mChatService,
									HZStart.mChatService1, send);

						} else if (poem_file == 1) {
							int[] order = { 126, 5, 160, 1, 4, 0 + postition, 0 };

							String send = "";

							for (int i : order) {

								if (i < 16) {
									send = send + "0";
								}

								send = send + Integer.toHexString(i);
							}
							send = exChange(send);
							sendMeassage.sendMessage(c, HZStart.mChatService,
									HZStart.mChatService1, send);
						} else if (poem_file == 2) {
							int[] order = { 126, 5, 160, 1, 2, 0 + postition, 0 };

							String send = "";

							for (int i : order) {

								if (i < 16) {
									send = send + "0";
								}

								send = send + Integer.toHexString(i);
							}
							send = exChange(send);
							sendMeassage.sendMessage(c, HZStart.mChatService, 
										HZStart.mChatService1, send);
						} else if (poem_file == 3) {
							int[] order = { 126, 5, 160, 1, 3, 0 + postition, 0 };
							String send = "";

							for (int i : order) {

								if (i < 16) {
									send = send + "0";
								}

								send = send + Integer.toHexString(i);
							}
							send = exChange(send);
							sendMeassage.sendMessage(c, HZStart.mChatService, 
										HZStart.mChatService1, send);
						} else if (poem_file == 4) {
							int[] order = { 126, 5, 160, 1, 5, 0 + postition, 0 };

							String send = "";

							for (int i : order) {

								if (i < 16) {
									send = send + "0";
								}

								send = send + Integer.toHexString(i);
							}
							send = exChange(send);
							sendMeassage.sendMessage(c, HZStart.mChatService, 
										HZStart.mChatService1, send);
						} else if (poem_file == 5) {
							int[] order = { 126, 5, 160, 1, 6, 0 + postition, 0 };

							String send = "";

							for (int i : order) {

								if (i < 16) {
									send = send + "0";
								}

								send = send + Integer.toHexString(i);
							}
							send = exChange(send);
							sendMeassage.sendMessage(c, HZStart.mChatService, 
										HZStart.mChatService1, send);
						} else if (poem_file == 6) {

							int[] order = { 126, 5, 160, 1, 1, 0 + postition, 0 };

							String send = "";

							for (int i : order) {

								if (i < 16) {
									send = send + "0";
								}

								send = send + Integer.toHexString(i);
							}
							send = exChange(send);
							sendMeassage.sendMessage(c, HZStart.mChatService, 
										HZStart.mChatService1, send);
						}
					}

				} else if (MyApplication.getPoem() == 3) {
					// Drama mode uses a four-value frame with the position counted from 1.
					// Position 0 gives "7E02D201".
					int[] order = { 126, 2, 210, 1 + postition };

					String send = "";

					for (int i : order) {

						if (i < 16) {
							send = send + "0";
						}

						send = send + Integer.toHexString(i);
					}
					send = exChange(send);
					sendMeassage.sendMessage(c, HZStart.mChatService, 
								HZStart.mChatService1, send);
				}
			}
		});
	}

	public void video_dowl(View v) {

		// Inside a story folder, this returns the popup to the folder list. In every other case it
		// closes the popup.
		if (MyApplication.getPoem() == 2 && isfolder == 0) {
			isfolder = 1;
			adapter = new ListAdapter(c, name.StroryFolder_en);
			list.setAdapter(adapter);
			tv_file.setText("");
		} else {
			ppw.dismiss();
		}
	}

	public void video_before(View v) {

		if (MyApplication.getPoem() == 0) {
			// Switching files restarts at the first item, so a stale index cannot run past the new
			// file's list.
			lrc_positon = 0;

			isfolder = 0;

			poem_file -= 1;
			// Wraps backwards. For example, file 0 goes to file 2.
			if (poem_file < 0) {
				poem_file = 2;
			}

			adapter = new ListAdapter(c, name.poem_en[poem_file]);
			list.setAdapter(adapter);
			tv_file.setText(name.poem_name_en[poem_file]);
			iv_lrc.setBackgroundResource(lrc_pics[poem_file]);
		} else if (MyApplication.getPoem() == 2) {

			isfolder = 0;
			poem_file -= 1;
			if (poem_file < 0) {
				// Story mode has seven folders, 0 to 6, so going back from 0 lands on 6.
				poem_file = 6;

			}

			adapter = new ListAdapter(c, name.story_en[poem_file]);
			list.setAdapter(adapter);
			tv_file.setText(name.story_name_en[poem_file]);
		} else if (MyApplication.getPoem() == 3) {
			isfolder = 0;
			poem_file -= 1;
			if (poem_file < 0) {
				poem_file = 2;
			}
			adapter = new ListAdapter(c, name.drama_en[poem_file]);
			list.setAdapter(adapter);
			tv_file.setText(name.drama_name[poem_file]);
		}
	}

	/**
	 * 将字符串中的小写字母转为大写，其余字符不变
	 * 
	 * @param text
	 * @return
	 */
	public static String exChange(String text) {
		// A null text gives an empty string. Here it uppercases the output of Integer.toHexString,
		// so "7e05a0" becomes "7E05A0".
		StringBuffer sb = new StringBuffer();
		if (text != null) {
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				if (Character.isLowerCase(c)) {
					sb.append(Character.toUpperCase(c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	public void video_next(View v) {

		if (MyApplication.getPoem() == 0) {
			lrc_positon = 0;
			poem_file += 1;
			// Wraps forwards. For example, file 2 goes to file 0.
			if (poem_file > 2) {
				poem_file = 0;
			}
			adapter = new ListAdapter(c, name.poem_en[poem_file]);
			list.setAdapter(adapter);

			tv_file.setText(name.poem_name_en[poem_file]);
			iv_lrc.setBackgroundResource(lrc_pics[poem_file]);
		} else if (MyApplication.getPoem() == 2) {
			isfolder = 0;
			poem_file += 1;
			// Moving forward from story folder 6 wraps to 0.
			if (poem_file > 6) {
				poem_file = 0;
			}

			adapter = new ListAdapter(c, name.story_en[poem_file]);
			list.setAdapter(adapter);
			tv_file.setText(name.story_name_en[poem_file]);

		} else if (MyApplication.getPoem() == 3) {
			poem_file += 1;
			if (poem_file > 2) {
				poem_file = 0;
			}
			adapter = new ListAdapter(c, name.drama_en[poem_file]);
			list.setAdapter(adapter);
			tv_file.setText(name.drama_name[poem_file]);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case -2:
			// Only file 1 opens the full-screen lyric image.
			if(poem_file == 1){
			AllLrc(lrc_arry.get(0)[lrc_positon]);
			isAllScreem = true;
			}

			break;

		case 0:// return
			// When the control bar is open, this button closes it (hiding ids 3 to 11 and showing
			// ids 1 and 2) instead of leaving the screen.
			if (ismachine) {
				// 隐藏播放控制栏
				ismachine = false;
				for (int i = 4; i < 13; i++) {
					iv_arr.get(i).setVisibility(View.INVISIBLE);
				}
				iv_arr.get(2).setVisibility(View.VISIBLE);
				iv_arr.get(3).setVisibility(View.VISIBLE);

			} else {

				// Setting istdstop first stops the frame loop before the activity finishes.
				istdstop = true;
				it.setClass(c, HZMainActivity.class);
				startActivity(it);
				this.finish();
			}

			break;
		case 1:// music_machine
		// Opens the control bar in modes other than 3 and 5. Before showing it, the loop and play
		// icons are refreshed from iscircle and isplay.
		if (MyApplication.getPoem() != 3 && MyApplication.getPoem() != 5){
				if (iscircle) {
					iv_arr.get(8).setBackgroundResource(R.drawable.music_xun);
				} else {
					iv_arr.get(8).setBackgroundResource(R.drawable.music_dan);
				}
	
				if (isplay) {
					iv_arr.get(6).setBackgroundResource(R.drawable.music_pause);
				} else {
					iv_arr.get(6).setBackgroundResource(R.drawable.music_play);
				}
	
				for (int i = 4; i < 9; i++) {
					if(MyApplication.getPoem() ==3){break;}
					iv_arr.get(i).setVisibility(View.VISIBLE);
				}
				for (int i = 9; i < 13; i++) {
					iv_arr.get(i).setVisibility(View.VISIBLE);
				}
				iv_arr.get(3).setVisibility(View.INVISIBLE);
				iv_arr.get(2).setVisibility(View.INVISIBLE);
	
				ismachine = true;
			}
			break;
		case 2:// music_menu
			// In mode 5 the menu is ignored while isQues is false.
			if (MyApplication.getPoem() == 5 && !isQues) {
				break;
			}

			// Scrolls the list to the current item before the popup is shown centred.
			list.setSelection(lrc_positon);
			ppw.showAtLocation(LAYOUT, Gravity.CENTER, 0, 0);
			break;

		case 4:
			iv_arr.get(6).setBackgroundResource(R.drawable.music_pause);
			isplay = true;
			sendMeassage.sendMessage(c, HZStart.mChatService, HZStart.mChatService1,
					orderArray.poemF);
			break;

		case 5:// play/pause
			// The same play command is sent in both directions. Only the local icon and isplay
			// flip.
			sendMeassage.sendMessage(c, HZStart.mChatService, HZStart.mChatService1,
					orderArray.play);
			if (isplay) {
				iv_arr.get(6).setBackgroundResource(R.drawable.music_play);
				isplay = false;
			} else {
				iv_arr.get(6).setBackgroundResource(R.drawable.music_pause);
				isplay = true;
			}
			break;
		case 6:
			iv_arr.get(6).setBackgroundResource(R.drawable.music_pause);
			isplay = true;
			sendMeassage.sendMessage(c, HZStart.mChatService, HZStart.mChatService1,
					orderArray.poemN);
			break;

		case 7:

			// The single-loop icon is set first. The else branch below replaces it with the
			// loop-all icon.
			iv_arr.get(8).setBackgroundResource(R.drawable.music_dan);
			// When iscircle is true, the single-loop command is sent and iscircle is cleared.
			// Otherwise the loop-all command is sent and iscircle is set.
			if (iscircle) {

				sendMeassage.sendMessage(c, HZStart.mChatService, HZStart.mChatService1,
						orderArray.singlecircle);
				iscircle = false;
			} else {

				sendMeassage.sendMessage(c, HZStart.mChatService, HZStart.mChatService1,
						orderArray.allcircle);
				iv_arr.get(8).setBackgroundResource(R.drawable.music_xun);
				iscircle = true;
			}
			break;

		case 9:
			// 正常
			System.out.println("正常。。");
			// Ids 9 to 11 have no image. They send the normal, loud and low commands from
			// orderArray.
			sendMeassage.sendMessage(c, HZStart.mChatService, HZStart.mChatService1,
					orderArray.normal);
			break;

		case 10:
			System.out.println("室外");
			sendMeassage.sendMessage(c, HZStart.mChatService, HZStart.mChatService1,
					orderArray.loud);
			break;

		case 11:
			System.out.println("室内。。");
			sendMeassage.sendMessage(c, HZStart.mChatService, HZStart.mChatService1,
					orderArray.low);
			break;

		default:
			break;
		}

	}

	Runnable oRunnable = new Runnable() {

		@Override
		public void run() {

			if (!istdstop) {
				// Only the first run, when count is 0, attaches listeners to indices 1 to 12 and
				// hides indices 4 to 11, which closes the control bar initially.
				for (int i = 1; i < ivarr_l & count == 0; i++) {
					iv_arr.get(i).setOnClickListener(Poem.this);
					if (i < 12 && i > 3) {
						iv_arr.get(i).setVisibility(View.INVISIBLE);
					}
				}

				// 循环播放三帧动画
				iv_arr.get(0).setBackgroundResource(anim_pic[count % 3]);

				count += 1;

				// Checked again after drawing, so the loop ends as soon as istdstop is set.
				if (!istdstop) {
					handler.postDelayed(this, 350);
				}
			}
		}
	};

	public void anim() {
		handler.postDelayed(oRunnable, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监听返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes the full-screen lyrics, then the control bar, and only then leaves
			// the screen. Mode 5 returns to Box and every other mode to HZMainActivity. Every
			// branch returns false.
			if (isAllScreem) {
				lrc_scroll.setVisibility(View.GONE);
				isAllScreem = false;
			} else {
				if (ismachine) {
					ismachine = false;
					for (int i = 4; i < 13; i++) {
						iv_arr.get(i).setVisibility(View.INVISIBLE);
					}
					iv_arr.get(2).setVisibility(View.VISIBLE);
					iv_arr.get(3).setVisibility(View.VISIBLE);

					return false;
				}
				istdstop = true;

				if (MyApplication.getPoem() == 5) {
					it.setClass(c, Box.class);
				} else {
					it.setClass(c, HZMainActivity.class);
				}
				startActivity(it);
				this.finish();

				return false;
			}

		}
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		ispause = true;
		mMediaUtil.pause(mPlayer);
	}
	
	@Override
	protected void onResume() {
		// The player resumes only after an onStop, not on the first resume.
		if(ispause){
			mMediaUtil.start(mPlayer);
		}
		
		ispause = false;
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		release();
		// istdstop stops any pending frame-loop run from touching iv_arr, which release() has just
		// set to null.
		istdstop = true;
		super.onDestroy();
	}
	
	// scroll limits each swipe to one page step. It resets on ACTION_DOWN.
	int scroll = 0;
	float rawX,rawY;
	@Override
	public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				scroll = 0;
				rawX = event.getX();
				rawY = event.getY();
				break;
			
			case MotionEvent.ACTION_MOVE:
			
				// A move more than 10 px left of the down point moves one page forward and stops
				// at the last page. For example, with 5 pages, page 4 stays at 4.
				if (event.getX() - rawX < -10 && scroll == 0) {
					scroll = 1;
					lrc_positon += 1;
					if (lrc_positon >= lrc_arry.get(0).length) {
						lrc_positon = lrc_arry.get(0).length-1;
					}
					 AllLrc(lrc_arry.get(0)[lrc_positon]);
				}else if((event.getX()-rawX) > 10 && scroll == 0){
					scroll = 1;
					lrc_positon -= 1;
					if(lrc_positon <0){
						lrc_positon = 0;
					}
					AllLrc(lrc_arry.get(0)[lrc_positon]);
				}
					break;
			default:
				break;
			}
		// Returning true consumes the whole gesture, so the image receives every move event.
		return true;
	}
}
