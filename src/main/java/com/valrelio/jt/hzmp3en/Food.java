/*
 * Shows four looping image galleries (sports, foods, countries, houses) in which a tap enlarges
 * the tapped picture, plays its audio clip and shows its two labels. A later touch on the
 * background or the back key slides the picture away and then sends the hex string built on the
 * tap. The flags isclick, click and cancel pass control between the item click listener, anima,
 * cancel_anima and onKeyDown. anima must run before cancel_anima, since it sets h1 and the send
 * string that the dismissal uses.
 */
package com.valrelio.jt.hzmp3en;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrelio.jz.hz.util.MediaUtil;
import com.valrelio.jz.hz.util.MyApplication;
import com.valrelio.jz.hz.util.PicScale;

public class Food extends Activity {

	ImageView back,iv_dx;
	RelativeLayout lly_bg;
	Animation cancelAnim;
	Gallery g1, g2, g3, g4;
	MediaUtil mediaUtil = new MediaUtil();
	Context context;
	MediaPlayer mplay_food = new MediaPlayer();
	/**
	 * Screen size is read from MyApplication when the activity object is created, and every size
	 * and spacing below is derived from it.
	 */
	int weith = MyApplication.screemW;
	int heigh = MyApplication.screemH;
	PicScale picScale = new PicScale();
	AnimationSet animationSet;
	Handler handler = new Handler();
	Intent intent;
	AssetManager assetManager;
	byte gender;

	/**
	 * The four arrays of each group are parallel: one index gives the image, local label, English
	 * label and clip file. The click handler indexes them all with position % name.length, so the
	 * arrays in a group must be the same length (10, 17, 10 and 10).
	 */
	int[] food1_id = { R.drawable.football, R.drawable.badminton,
			R.drawable.swim, R.drawable.basketball, R.drawable.taekwondo,
			R.drawable.volleyball, R.drawable.run, R.drawable.chess,
			R.drawable.tennis, R.drawable.tabletennis };
	String[] food1_name = { "SEPAK BOLA", "BULUTANGKIS", "RENANG", "BASKET",
			"TAEKWONDO", "VOLI", "ATLETIK", "CATUR", "TENIS", "TENIS MEJA" };
	String[] food1_py = { "FOOTBALL", "BADMINTON", "SWIM", "BASKETBALL",
			"TAEKWONDO", "VOLLEY BALL", "ATHLETIC", "CHESS", "TENNIS",
			"TABLE TENNIS" };
	String[] food1_music = { "football.mp3", "badminton.mp3", "swim.mp3",
			"basket.mp3", "taekwondo.mp3", "volleyball.mp3", "run.mp3",
			"chess.mp3", "tennis.mp3", "tabletennis.mp3" };


	
	String[] food3_name = {"FILIPINA","BRUNEI DARUSSALAM","KAMBOJA","INDONESIA","LAOS",
			"MALAYSIA","MYANMAR","SINGAPORE","JEPANG","THAILAND"};
	String[] food3_py = {"PHILIPPINES","BRUNEI DARUSSALAM","CAMBODIA","INDONESIA","LAOS",
			"MALAYSIA","MYANMAR","SINGAPORE","JAPAN","THAILAND"};
	String[] food3_music = {"filipina.mp3","bruneidarussalam.mp3","kamboja.mp3","indonesia.mp3","laos.mp3","malaysia.mp3",
			"myanmar.mp3","singapore.mp3","jepang.mp3","thailand.mp3"};
	int[] food3_id = {R.drawable.filipina,R.drawable.bruneidarussalam,R.drawable.kamboja,R.drawable.indonesia,R.drawable.laos
			,R.drawable.malaysia,R.drawable.myanmar,R.drawable.singapore,R.drawable.jepang,R.drawable.thailand};
	
	
	String[] food2_name = { "WORTEL", "APEL", "TOMAT", "MENTIMUN", "ANGGUR",
			"RAMBUTAN", "PIR", "STROBERI", "KIWI", "JERUK", "KACANG", "ROTI",
			"BERAS", "PERMEN", "ES KRIM", "TELUR", "KUE" };
	String[] food2_py = { "CARROT", "APPLE", "TOMATO", "CUCUMBER", "GRAPE",
			"RAMBUTAN", "PEAR", "STRAWBERRY", "KIWI", "ORANGE", "PEANUT",
			"BREAD", "RICE", "CANDY", "ICE CREAM", "EGG", "CAKE" };
	String[] food2_music = { "carrot.mp3", "apple.mp3", "tomato.mp3",
			"cucumber.mp3", "grape.mp3", "rambutan.mp3", "pear.mp3",
			"strawberry.mp3", "kiwi.mp3", "orange.mp3", "peanut.mp3",
			"bread.mp3", "rice.mp3", "candy.mp3", "icecream.mp3", "egg.mp3",
			"cake.mp3" };

	
	
	int[] food2_id = { R.drawable.carrot, R.drawable.apple, R.drawable.tomato,
			R.drawable.cucumber, R.drawable.grape, R.drawable.rambutan,
			R.drawable.pear, R.drawable.strawberry, R.drawable.kiwi,
			R.drawable.orange, R.drawable.peanut, R.drawable.bread,
			R.drawable.rice, R.drawable.candy, R.drawable.icecream,
			R.drawable.egg, R.drawable.cake };


	/**
	 * The embedded newlines make each house label show on two lines, region above house name.
	 */
	String[] food4_name = {"NANGRO ACEH DARUSSALAM\nRUMAH KRONG BADE","SUMATERA UTARA\nRUMAH BOLON","SUMATERA BARAT\nRUMAH GADANG"
			,"RIAU\nRUMAH MELAYU SELASO","JAMBI\nRUMAH PANJANG","SUMATERA SELATAN\nRUMAH LIMAS","BANGKA BELITUNG\nRUMAH RAKIT"
			,"BENGKULU\nRUMAH RAKYAT","LAMPUNG\nNOWOU SESAT","DKI JAKARTA\nRUMAH KEBAYA"
			};
	String[] food4_py = {"NANGRO ACEH DARUSSALAM\nHOUSE OF KRONG BADE","SUMATERA UTARA\nHOUSE OF BOLON","SUMATERA BARAT\nHOUSE OF GADANG"
			,"RIAU\nHOUSE OF MELAYU SELASO","JAMBI\nHOUSE OF LONG","SUMATERA SELATAN\nHOUSE OF LIMAS","BANGKA BELITUNG\nHOUSE OF RAFT"
			,"BENGKULU\nHOUSE OF PEOPLE","LAMPUNG\nNOWOU SESAT","DKI JAKARTA\nHOUSE OF KEBAYA"};
	String[] food4_music = {"rumah.mp3","sumuteraut.mp3","sumaterabar.mp3","riau.mp3","jambi.mp3","sumateraselatan.mp3","bangkabelitung.mp3"
			,"bengkulu.mp3","lampung.mp3","dkijakarta.mp3"};
	int[] food4_id = {R.drawable.rumahkrongbade,R.drawable.sumaterautararumahbolon,R.drawable.sumaterabaratrumahgadang,R.drawable.riaurumahmelayuselaso,R.drawable.jambirumahpanjang
			,R.drawable.sumateraselatanrumahlimas,R.drawable.bangkabel,R.drawable.bengkulurumahrakyat,R.drawable.lampungnowousesat,R.drawable.dkijakartarumahkebaya};
	
	Bitmap backb, bit_dx;
	FoodAdapter adapter;
	TextView tv_name, tv_py;

	/**
	 * click is 1 while an enlarged picture is up (back key dismisses it) and 0 otherwise (back key
	 * leaves). isclick gates taps so only one picture opens at a time. cancel becomes true only
	 * once the enlarge animation has ended.
	 */
	int click = 0;
	boolean isclick = false;
	boolean cancel = false;

	/**
	 * Returns to the main screen and closes this one, the same as the back key when no picture is
	 * open.
	 */
	public void food_quit(View v) {
		startActivity(intent);
		finish();
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food);
		context = this;
		assetManager = this.getAssets();
		// Kept so food_quit and onKeyDown can return to the main screen.
		intent = new Intent(Food.this, HZMainActivity.class);
		select_id();
		pic();
		gallery();
		// gender becomes the fourth value of every frame built in the click handler.
		if (MyApplication.getMans() == 0) {
			gender = 9;
		} else {
			gender = 12;
		}

		// The back key is ignored until this flag is set 1300 ms after creation.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isbackclick = true;
			}
		}, 1300);

	}

	public void select_id() {
		back = (ImageView) findViewById(R.id.food_back);
		iv_dx = (ImageView) findViewById(R.id.food_dx);
		lly_bg = (RelativeLayout) findViewById(R.id.food_lly);
		g1 = (Gallery) findViewById(R.id.food_gl1);
		g2 = (Gallery) findViewById(R.id.food_gl2);
		g3 = (Gallery) findViewById(R.id.food_gl3);
		g4 = (Gallery) findViewById(R.id.food_gl4);
		// Bottom padding of one twelfth of the screen height for each gallery.
		g4.setPadding(0, 0, 0, heigh / 12);
		g3.setPadding(0, 0, 0, heigh / 12);
		g2.setPadding(0, 0, 0, heigh / 12);
		g1.setPadding(0, 0, 0, heigh / 12);
		tv_py = (TextView) findViewById(R.id.tv_py);
		tv_name = (TextView) findViewById(R.id.tv_name);
		// Label text is sized in raw pixels to a 25th of the screen height, e.g. 48 px on a 1200
		// px screen.
		tv_py.setTextSize(TypedValue.COMPLEX_UNIT_PX, heigh / 25);
		tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, heigh / 25);

		lly_bg.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only a finger lift counts, and only after the enlarge animation has ended;
				// consuming every event keeps the background from passing touches on.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (cancel == true) {
						cancel_anima();
					}
				}
				return true;
			}
		});
	}

	public void pic() {
		// The back button is a square of weith/6.5, about 110 px on a 720 px wide screen.
		backb = picScale.picScale(context, R.drawable.food_return,
				weith / 6.5f, weith / 6.5f);
		back.setImageBitmap(backb);

		bit_dx = picScale.picScale(context, food1_id[1],
				weith * 2 / 3.2f,
				weith * 2 / 3.2f * 0.8791946f);
		iv_dx.setImageBitmap(bit_dx);

	}

	public void gallery() {
		adapter = new FoodAdapter(context, food1_id, weith / 4, weith / 4);
		g1.setAdapter(adapter);
		// Because the adapter reports Integer.MAX_VALUE items, starting at 50000 leaves room to
		// scroll both ways. The first item shown is 50000 % length: index 0 for ten items, index 3
		// (MENTIMUN) for the 17 foods.
		g1.setSelection(50000);
		g1.setSpacing(weith / 15);
		ontouch(g1, food1_id, food1_name, food1_py, food1_music);

		adapter = new FoodAdapter(context, food2_id, weith / 4, weith / 4);
		g2.setAdapter(adapter);
		g2.setSelection(50000);
		g2.setSpacing(weith / 15);
		ontouch(g2, food2_id, food2_name, food2_py, food2_music);

		
		adapter = new FoodAdapter(context, food3_id, weith / 4, weith / 4);
		g3.setAdapter(adapter);
		g3.setSelection(50000);
		g3.setSpacing(weith / 15);
		ontouch(g3, food3_id, food3_name, food3_py, food3_music);			
		
		
		// House images keep their own aspect: height is about two thirds of the width.
		adapter = new FoodAdapter(context, food4_id,
				weith / 4, (int) (weith / 4 * 0.66333336f));
		g4.setAdapter(adapter);
		g4.setSelection(50000);
		g4.setSpacing(weith / 15);
		ontouch(g4, food4_id, food4_name, food4_py, food4_music);

	}

	public void ontouch(final Gallery gallery, final int[] id,
			final String[] name, final String[] py, final String[] music) {

		gallery.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {

				}
				// Returning false leaves scrolling and item clicks to the gallery itself.
				return false;
			}

		});

		gallery.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id2) {
				// Taps are ignored until isclick is restored by focus gain or the end of
				// cancel_anima.
				if (isclick == true) {
					isclick = false;
					// click is set just before the check below, so every accepted tap plays its
					// clip.
					click = 1;
					anima(v, id, position);
					tv_name.setText(name[position % name.length]);
					tv_py.setText(py[position % py.length]);

					if (click == 1) {
						mediaUtil.play("en/"+music[position % music.length], context,
								mplay_food);
					}
					if (gallery == g1) {
					
						
						// Each value is written as two hex digits: values under 16 get a leading
						// zero, so 0x05 gives "05" and 0xA0 gives "a0", which exChange turns into
						// "A0". The fifth value differs per gallery and the sixth is the item
						// index, e.g. 3 for BASKET at position 50003.
						int[] integer = {0x7E, 0x05, 0xA0,  gender, 0x03,0x00 + (position % name.length), 0x00};
						send = "";
						for (int i : integer) {
							if (i < 16) {
								send = send + "0";
							}
							send = send + Integer.toHexString(i);

						}
						send = exChange(send);

					} else if (gallery == g2) {
						int[] integer = {0x7E, 0x05, 0xA0,  gender, 0x02,0x00 + (position % name.length), 0x00};
						send = "";
						for (int i : integer) {
							if (i < 16) {
								send = send + "0";
							}
							send = send + Integer.toHexString(i);
						}
						send = exChange(send);
					} else if(gallery == g3){
						int[] integer = {0x7E, 0x05, 0xA0,  gender, 0x01,0x00 + (position % name.length), 0x00};
						send = "";
						for (int i : integer) {
							if (i < 16) {
								send = send + "0";
							}
							send = send + Integer.toHexString(i);
						}
						send = exChange(send);
					} else if (gallery == g4) {
						
						int[] integer = {0x7E, 0x05, 0xA0, gender, 0x04,0x00 + (position % name.length), 0x00};
						send = "";
						for (int i : integer) {
							if (i < 16) {
								send = send + "0";
							}
							send = send + Integer.toHexString(i);

						}
						send = exChange(send);
					}
				}
			}
		});
	}

	/**
	 * 把16进制的字符串中的小写字母转成大写
	 */
	public static String exChange(String str) {
		// A null input gives an empty string, and non-letters are copied unchanged, e.g. "7e05a0"
		// gives "7E05A0".
		StringBuffer sb = new StringBuffer();
		if (str != null) {
			for (int i = 0; i < str.length(); i++) {
				char c = str.charAt(i);
				if (Character.isLowerCase(c)) {
					sb.append(Character.toUpperCase(c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	public void anima(View v, int[] food, int pro) {

		visible(View.INVISIBLE);
		iv_dx.setVisibility(1);

		// Screen coordinates of the tapped item are the start point of the fly-in.
		int[] dx = new int[2];
		v.getLocationOnScreen(dx);
		int cw = dx[0];
		int ch = dx[1];

		// The enlarged bitmap is scaled to twice the tapped item's size.
		bit_dx = picScale.picScale(context, food[pro % food.length],
				v.getWidth() * 2, v.getHeight() * 2);
		iv_dx.setImageBitmap(bit_dx);

		int[] a = new int[2];
		iv_dx.getLocationOnScreen(a);
		int ax = a[0];
		// h1 stores the big image's screen top so cancel_anima can move it clear of the screen.
		h1 = a[1];

		animationSet = new AnimationSet(true);
		scaleAnim = new ScaleAnimation(0.5f, 1, 0.5f, 1, .5f, .5f);
		// Moving from the offset between the tapped item and the big image to 0 makes the picture
		// fly in from where it was tapped while it grows from half size about its center, over
		// 1500 ms.
		translateAnim = new TranslateAnimation(cw - ax, 0,
				ch - h1, 0);
		animationSet.addAnimation(scaleAnim);
		animationSet.addAnimation(translateAnim);
		animationSet.setDuration(1500);
		iv_dx.startAnimation(animationSet);

		animationSet.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// Dismissal is allowed only now, so a touch during the fly-in does nothing.
				cancel = true;
				tv_name.setVisibility(1);
				tv_py.setVisibility(1);
			}
		});

	}

	public void cancel_anima() {
		cancel = false;
		tv_name.setVisibility(View.INVISIBLE);
		tv_py.setVisibility(View.INVISIBLE);
		// Moving up by h1 plus the image height puts its bottom edge at the top of the screen.
		cancelAnim = new TranslateAnimation(0, 0, 0, -(h1 + iv_dx.getHeight()));
		cancelAnim.setDuration(1000);
		iv_dx.startAnimation(cancelAnim);
		cancelAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				mediaUtil.play("food_miss.mp3", context, mplay_food);
				// The string built on the tap is sent when the picture starts leaving, not when it
				// appears.
				sendMeassage.sendMessage(context, HZStart.mChatService, HZStart.mChatService1, send);

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// Resetting click, the player and the galleries readies the screen for the next
				// tap.
				click = 0;
				iv_dx.setVisibility(View.INVISIBLE);
				mplay_food.reset();
				visible(1);
				isclick = true;
			}
		});
	}

	public void visible(int visi) {
		g1.setVisibility(visi);
		g2.setVisibility(visi);
		g3.setVisibility(visi);
		g4.setVisibility(visi);
		back.setVisibility(visi);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Every focus gain reopens taps.
		isclick = true;
		super.onWindowFocusChanged(hasFocus);
	}

	public void recyle() {
		// Adapters and image views are cleared before the bitmaps are recycled so no view still
		// draws a recycled bitmap.
		g1.setAdapter(null);
		g2.setAdapter(null);
		g3.setAdapter(null);
		g4.setAdapter(null);
		back.setImageBitmap(null);
		iv_dx.setImageBitmap(null);
		if (backb != null && !backb.isRecycled()) {
			backb.recycle();
		}
		if (bit_dx != null && !bit_dx.isRecycled()) {
			bit_dx.recycle();
		}
		mediaUtil.release(mplay_food);
		// Nulling the player is what the null check in onPause guards against.
		mplay_food = null;
		food1_id = null;
		food2_id = null;
		food3_id = null;
		food4_id = null;
		food1_music = null;
		food2_music = null;
		food3_music = null;
		food4_music = null;
		g1 = null;
		g2 = null;
		g3 = null;
		g4 = null;
		mediaUtil = null;
		context = null;
		intent = null;
		adapter = null;
		cancelAnim = null;
		scaleAnim = null;
		translateAnim = null;
		System.gc();

	}

	@Override
	protected void onPause() {
		// The player is null after recyle has run.
		if (mplay_food != null) {
			mplay_food.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		recyle();
		super.onDestroy();
	}

	boolean isbackclick;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && isbackclick) {
			// With no picture open, back returns to the main screen; with one open it dismisses
			// it, once its fly-in has ended.
			if (click == 0) {
				startActivity(intent);
				finish();
			} else {
				if (cancel) {
					cancel = false;
					cancel_anima();
				}
			}
		}
		return false;
	}

	SendMeassage sendMeassage = new SendMeassage();
	/**
	 * Built by the click handler and sent by cancel_anima.
	 */
	String send;
	int sendmsg;
	int comair;
	int h1;
	Animation scaleAnim, translateAnim;
}
