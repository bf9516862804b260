/*
 * An Activity that places its buttons at runtime over a background layout. When
 * MyApplication.getPoem() is 6 it runs a 60-question audio quiz; otherwise the A/B/C zones and
 * song-list picks send hex command strings through SendMeassage. onCreate calls init, then
 * initial, then ppwindow, and that order matters: init inflates song_list and sets LAYOUT, which
 * scaleScreem and ppwindow both use. During the quiz, onClick and the MediaPlayer completion
 * listener share quesPosition, anwCount, userScore and the isAnsw/isContinue/isExplaim/isRight
 * flags. After question 60, checkResult inserts the score into MyApplication's leaderboard arrays
 * and saves the first five entries through PreferenceUtil.
 */
package com.valrelio.jt.hzmp3en;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrelio.jz.hz.util.ListAdapter;
import com.valrelio.jz.hz.util.MediaUtil;
import com.valrelio.jz.hz.util.MyApplication;
import com.valrelio.jz.hz.util.Name;
import com.valrelio.jz.hz.util.PHBAdapter;
import com.valrelio.jz.hz.util.PreferenceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class QuestionActivity extends Activity implements View.OnClickListener {
	// 初始化游戏主窗口
	RelativeLayout LAYOUT;
	Context context;
	LinearLayout llLayout;

	ListAdapter adapter;
	LinearLayout.LayoutParams lLinear;
	RelativeLayout.LayoutParams lParams;

	String[] title_list;
	String[] poem;
	String locale = "";
	/**
	 * Timestamps keep whole seconds only, so checkResult measures play time in seconds.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yy-MM-dd HH:mm:ss");

	ListView list;
	ImageView iv_lrc, iv_all_lrc;
	TextView tv_file;
	OrderArray orderArray = new OrderArray();
	ScrollView lrc_scroll;
	ArrayList<int[]> lrc_arry = new ArrayList<int[]>();
	ArrayList<ImageView> iv_arr = new ArrayList<ImageView>();
	float rawX, rawY;
	int WIDTH = MyApplication.screemW;// 屏幕宽度
	int HIGH = MyApplication.screemH;// 屏幕高度
	int ivicontop = (int) (HIGH / 81.2f * 71.7f);// LRC图标的高度
	int lrc_positon = 0;
	float iviconX = WIDTH / 51.0f * 6.0f;
	float iviconY = (HIGH / 81.2f * 5.4f);
	/**
	 * paramX, paramY, iv_left, iv_top and pic_id are parallel arrays indexed by button 0..2. For
	 * example, with WIDTH 1080, iv_left[1] is 1080/51*39.5 ≈ 836. Width is split into 51 units and
	 * height into 81.2 units. Both sizes at index 1 use screemW/5, so that button is square. These
	 * initializers read MyApplication.screemW/screemH when the activity is constructed, so those
	 * values must be set before then.
	 */
	float paramX[] = { HIGH / 81.2f * 6.0f, MyApplication.screemW / 5.0f,
			WIDTH / 51.0f * 7.5f };
	float paramY[] = { HIGH / 81.2f * 6.0f, MyApplication.screemW / 5.0f,
			HIGH / 81.2f * 7.5f };
	int iv_left[] = { (int) (WIDTH / 51.0f * 2.5f), (int) (WIDTH / 51.0f * 39.5f),
			(int) (WIDTH / 51.0f * 39.5f) };
	int iv_top[] = { (int) (HIGH / 81.2f * 2.0f), (int) (HIGH / 81.2f * 71.3f),
			(int) (HIGH / 81.2f * 71.3f) };
	int pic_id[] = { R.drawable.ivreturn, R.drawable.phbbt, R.drawable.iv_menu };
	int backiv_id[] = new int[5];
	/**
	 * Equals 4 (three buttons plus one) and bounds the first-frame loop in anim.
	 */
	int ivarr_l = paramX.length + 1;
	Handler handler = new Handler();
	Intent it = new Intent();
	boolean iscircle = true, isplay, ispause, istdstop;
	int isfolder = 0;
	boolean isAllScreem = false;
	int poem_file = 0;
	int phbIconId = R.drawable.phbbt;
	int[] anim_pic = new int[3];
	Name name = new Name();

	private EditText etv_name;

	View song_list;
	private View viewPhb;// 排行榜界面
	private View viewRegist;// 注册界面
	PHBAdapter mPhbAdapter;
	boolean ismachine;
	PopupWindow ppw;
	ImageView mIvs;
	private ImageView iv_ques, iv_scores;
	private ListView lvPHB;
	private TextView tv_ques, tv_scores;

	private MediaUtil mMediaUtil = new MediaUtil();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question);

		PreferenceUtil.init(this);
		context = this;
		init();
		initial();
		ppwindow(title_list);
		if (MyApplication.getPoem() == 5) {// 答题的歌曲模式界面
			controlGameView(View.INVISIBLE);
		}
	}

	private void init() {
		LayoutInflater inflater = LayoutInflater.from(context);

		song_list = inflater.inflate(R.layout.story_list, null);
		list = (ListView) song_list.findViewById(R.id.story_list);
		tv_file = (TextView) song_list.findViewById(R.id.tv_file);
		// Prefixes every audio path, e.g. "en/GamesSoal3.mp3".
		locale = "en/";// 初始化语言环境的值
		LAYOUT = (RelativeLayout) findViewById(R.id.poem_back);
		if (MyApplication.getMans() == 0) {
			LAYOUT.setBackgroundResource(R.drawable.whym);
		} else
			LAYOUT.setBackgroundResource(R.drawable.whyw);

		// Adds a 1x1 view with id -1 and no background at the origin. It becomes entry 0 of
		// iv_arr, so the buttons built in initial start at index 1.
		scaleScreem(1f, 1f, 0, 0, -1, 0);

		title_list = name.str_question_en;// 题目名字初始化

		// quesPosition is 1-based; rightAnsw is read at quesPosition - 1.
		quesPosition = 1;

		if (MyApplication.getPoem() == 6) {
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Trace for a correct answer on question 3. The win tip ends, so isExplaim
					// leads to GamesJawab3 and quesPosition becomes 4. That clip ends with
					// isContinue still set, so GamesSoal4 plays and isContinue clears. When that
					// clip ends, the isStartGame branch sets isAnsw and answers are taken again.
					// After a first wrong answer isContinue stays false, so the end of the fail
					// tip simply reopens answering.
					if (isContinue) {
						if (!isExplaim) {
							isContinue = false;
							tv_ques.setText(quesPosition + "");
							mMediaUtil.play(locale + "GamesSoal" + quesPosition
									+ ".mp3", context, mPlayer);
						} else {
							// 播放讲解
							isExplaim = false;
							mMediaUtil.play(locale + "GamesJawab" + quesPosition
									+ ".mp3", context, mPlayer);
							if (isRight || anwCount == 2) {
								quesPosition++;
								anwCount = 0;
								// Clearing both flags stops any further clip chaining and
								// answering. It also keeps onDestroy from calling checkResult a
								// second time.
								if (quesPosition > 60) {
									isContinue = false;
									isStartGame = false;
									try {
										checkResult();
									} catch (ParseException e) {
										e.printStackTrace();
									}
								}
							}
						}
					} else if (isStartGame) {// a finished game takes no more answers
						isAnsw = true;
					}
				}
			});
		}
	}

	protected void initial() {
		// Button i is shown when the mode is 6 and i is not 2, or when the mode is 5 and i is not
		// 1. So mode 6 gets buttons 0 and 1, mode 5 gets 0 and 2, and any other mode gets none.
		for (int i = 0; i < pic_id.length; i++) {
			boolean isShow = false | (MyApplication.getPoem() == 6 && !(i == 2))
					| (MyApplication.getPoem() == 5 && !(i == 1));
			if (isShow) {
				scaleScreem(paramX[i], paramY[i], iv_left[i], iv_top[i], 0 + i,
						pic_id[i]);
			}
		}

		list = (ListView) song_list.findViewById(R.id.story_list);
		// The three answer zones get ids 12, 13 and 14, which select the matching onClick cases.
		// Their resid is 0, so they draw no image of their own.
		scaleScreem(WIDTH / 51.0f * 9.0f, HIGH / 81.2f * 10.0f,
				(int) (WIDTH / 51.0f * 26.0f), (int) (HIGH / 81.2f * 15.5f),
				7 + 5, 0);// 代表A
		scaleScreem(WIDTH / 51.0f * 10.0f, HIGH / 81.2f * 11.0f,
				(int) (WIDTH / 51.0f * 38.0f), (int) (HIGH / 81.2f * 26.0f),
				7 + 6, 0);// 代表B
		scaleScreem(WIDTH / 51.0f * 10.0f, HIGH / 81.2f * 10.0f,
				(int) (WIDTH / 51.0f * 34.0f), (int) (HIGH / 81.2f * 42.0f),
				7 + 7, 0);// 代表C
		iv_ques = (ImageView) findViewById(R.id.iv_question);
		iv_scores = (ImageView) findViewById(R.id.iv_showscore);
		tv_ques = (TextView) findViewById(R.id.tv_question);
		tv_scores = (TextView) findViewById(R.id.tv_showscore);
	}

	public void phbBack(View v) {
		viewPhb.setVisibility(View.INVISIBLE);
	}

	public void video_dowl(View v) {
		ppw.dismiss();
	}

	public void ppwindow(final String[] titles) {
		// With a 1080x1920 screen the popup is 925x1536, because integer division drops the
		// fraction of 6480/7.
		ppw = new PopupWindow(song_list, WIDTH * 6 / 7, HIGH * 4 / 5);
		ppw.setContentView(song_list);
		ppw.setFocusable(true);
		ppw.setBackgroundDrawable(new AnimationDrawable());

		adapter = new ListAdapter(context, titles);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postition,
									long arg3) {
				ppw.dismiss();
				// 选择列表项时把命令发送出去
				int[] order = { 0x7e, 0x05, 0xa0, 0x05, 0x04,
						postition + 0, 0x00 };
				String send = "";
				for (int i : order) {
					if (i < 16) {
						send += "0";
					}
					send += Integer.toHexString(i);
				}
				send = exChange(send);
				sendMeassage.sendMessage(context, HZStart.mChatService,
						HZStart.mChatService1, send);
			}
		});
	}

	// 小写转换大写
	public static String exChange(String str) {
		// A null input gives an empty string. Only lowercase letters change, so "0a" becomes "0A"
		// and digits pass through.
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

	// 创建按钮并加入iv_arr
	public void scaleScreem(float x, float y, int left, int top, int id, int resid) {
		// Each call creates a new view, appends it to iv_arr and adds it to LAYOUT, overwriting
		// mIvs and lParams. The call order fixes the iv_arr indexes that anim reads, and the id
		// fixes the onClick case.
		mIvs = new ImageView(context);
		mIvs.setScaleType(ImageView.ScaleType.FIT_XY);
		mIvs.setId(id);
		mIvs.setOnClickListener(this);
		mIvs.setBackgroundResource(resid);
		iv_arr.add(mIvs);
		lParams = new RelativeLayout.LayoutParams((int) x, (int) y);
		lParams.leftMargin = left;
		lParams.topMargin = top;
		LAYOUT.addView(mIvs, lParams);
	}

	public void controlGameView(int i) {
		// Mode 5 hides these views in onCreate; Regist shows them when a game starts.
		iv_ques.setVisibility(i);
		iv_scores.setVisibility(i);
		tv_ques.setVisibility(i);
		tv_scores.setVisibility(i);
	}

	// 用户注册
	public void registUser(View v) {
		// The form is inflated once and reused afterwards. Both branches hide viewPhb, so
		// pHangBang must have created it before this runs.
		if (viewRegist != null) {
			viewRegist.setVisibility(View.VISIBLE);
			viewPhb.setVisibility(View.INVISIBLE);
		} else {
			viewPhb.setVisibility(View.INVISIBLE);
			viewRegist = LayoutInflater.from(context).inflate(R.layout.registuser,
					null);
			etv_name = (EditText) viewRegist.findViewById(R.id.etv_name);
			lParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			viewRegist.setLayoutParams(lParams);
			LAYOUT.addView(viewRegist);
		}
	}

	public void pHangBang() {
		// The first call builds the panel at 4/5 of the screen with 1/10 margins, e.g. 864 wide at
		// left 108 on a 1080-wide screen. Later calls only refresh the adapter and show the panel.
		if (viewPhb != null) {
			mPhbAdapter.notifyDataSetChanged();
			viewPhb.setVisibility(View.VISIBLE);
		} else {
			mPhbAdapter = new PHBAdapter(this);
			viewPhb = LayoutInflater.from(context).inflate(R.layout.paihang, null);
			lvPHB = (ListView) viewPhb.findViewById(R.id.lv_phb);
			lParams = new RelativeLayout.LayoutParams(
					(int) (MyApplication.screemW * 4.0f / 5f),
					(int) (MyApplication.screemH * 4.0f / 5f));
			lParams.leftMargin = (int) (MyApplication.screemW / 10.0f);
			lParams.topMargin = (int) (MyApplication.screemH / 10.0f);
			viewPhb.setLayoutParams(lParams);
			lvPHB.setAdapter(mPhbAdapter);
			LAYOUT.addView(viewPhb);
		}
	}

	int scroll = 0, count = 0;

	public void anim() {
		// The runnable reposts itself every 350 ms until istdstop is set. Each frame sets iv_arr
		// entry 0 to anim_pic[count % 3], cycling 0, 1, 2, 0. The inner loop runs only on the
		// first frame, while count is 0.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!istdstop) {
					for (int i = 1; i < ivarr_l && count == 0; i++) {
						// 恢复原来
						iv_arr.get(i).setOnClickListener(QuestionActivity.this);
						if (i < 12 && i > 3)
							iv_arr.get(i).setVisibility(View.INVISIBLE);
					}
					iv_arr.get(14).setOnClickListener(QuestionActivity.this);
					iv_arr.get(15).setOnClickListener(QuestionActivity.this);
					iv_arr.get(13).setOnClickListener(QuestionActivity.this);

					iv_arr.get(0).setBackgroundResource(anim_pic[count % 3]);

					count++;
					if (!istdstop)
						handler.postDelayed(this, 350);
				}
			}
		}, 0);
	}

	@Override
	public void onClick(View v) {
		// Cases follow the ids given in scaleScreem. Id -1 from the placeholder view falls to
		// default.
		switch (v.getId()) {
			case 0:
				// Setting istdstop before leaving ends any running anim loop.
				istdstop = true;
				it.setClass(context, Box.class);
				startActivity(it);
				finish();
				break;
			case 1:
				pHangBang();
				break;
			case 2:// 选择歌曲
				ppw.showAtLocation(LAYOUT, Gravity.CENTER, 0, 0);
				break;
			case 12:// 答题模块A
				if (MyApplication.poem == 6) {
					if (isAnsw) {
						isAnsw = false;
						// rightAnsw holds 1, 2 or 3 for A, B or C. A correct answer on the first
						// try adds 10, and after one miss adds 5. rad.nextInt(2) picks a win tip
						// at index 0 or 1, and adding 2 picks a fail tip at index 2 or 3. Example:
						// question 1 expects 2, so pressing A and then B scores 5.
						if (rightAnsw[quesPosition - 1] == 1) {
							isContinue = true;
							isExplaim = true;
							mMediaUtil.play(locale + tipsSounds[rad.nextInt(2)],
									context, mPlayer);
							isRight = true;
							if (anwCount == 0) {
								userScore += 10;
							} else if (anwCount == 1) {
								userScore += 5;
							}
						} else {
							isRight = false;
							anwCount++;
							// On the second miss, setting isExplaim and isContinue makes the end
							// of the fail tip play the explanation and move to the next question.
							if (anwCount == 2) {// 两次回答不对回答结束
								isExplaim = true;
								isContinue = true;
								isAnsw = false;
							}
							mMediaUtil.play(
									locale + tipsSounds[rad.nextInt(2) + 2],
									context, mPlayer);
						}
						tv_scores.setText(userScore + "");
					}
				} else {
					// Outside mode 6 the zone only sends its fixed command from orderArray.
					sendMeassage.sendMessage(context, HZStart.mChatService,
							HZStart.mChatService1, orderArray.ansewA);
				}
				break;
			case 13:// 答题模块B
				if (MyApplication.poem == 6) {
					if (isAnsw) {
						isAnsw = false;
						// Same rules as choice A, with 2 as the correct value.
						if (rightAnsw[quesPosition - 1] == 2) {
							isContinue = true;
							isExplaim = true;
							isRight = true;
							if (anwCount == 0) {
								userScore += 10;
							} else if (anwCount == 1) {
								userScore += 5;
							}
							mMediaUtil.play(locale + tipsSounds[rad.nextInt(2)],
									context, mPlayer);
						} else {
							isRight = false;
							anwCount++;
							if (anwCount == 2) {// 两次回答不对回答结束
								isExplaim = true;
								isContinue = true;
								isAnsw = false;
							}
							mMediaUtil.play(
									locale + tipsSounds[rad.nextInt(2) + 2],
									context, mPlayer);
						}
						tv_scores.setText(userScore + "");
					}
				} else {
					sendMeassage.sendMessage(context, HZStart.mChatService,
							HZStart.mChatService1, orderArray.ansewB);
				}
				break;
			case 14:// 答题模块C
				if (MyApplication.poem == 6) {
					if (isAnsw) {
						isAnsw = false;
						// Same rules as choice A, with 3 as the correct value.
						if (rightAnsw[quesPosition - 1] == 3) {
							isContinue = true;
							isExplaim = true;
							mMediaUtil.play(locale + tipsSounds[rad.nextInt(2)],
									context, mPlayer);
							isRight = true;
							if (anwCount == 0) {
								userScore += 10;
							} else if (anwCount == 1) {
								userScore += 5;
							}
						} else {
							isRight = false;
							mMediaUtil.play(
									locale + tipsSounds[rad.nextInt(2) + 2],
									context, mPlayer);
							anwCount++;
							if (anwCount == 2) {// 两次回答不对回答结束
								isExplaim = true;
								isContinue = true;
								isAnsw = false;
							}
						}
						tv_scores.setText(userScore + "");
					}
				} else {
					sendMeassage.sendMessage(context, HZStart.mChatService,
							HZStart.mChatService1, orderArray.ansewC);
				}
				break;
			default:
				break;
		}
	}

	public void Regist(View v) {
		// The name is read before the switch, for both buttons.
		nowUser = etv_name.getText().toString();
		switch (v.getId()) {
			case R.id.sregist:// 注册
				// An empty or duplicate name returns early, which skips the final hide and leaves
				// the form open.
				if (nowUser.equals("")) {
					Toast.makeText(this, "Please enter a valid character",
							Toast.LENGTH_LONG).show();
					return;
				} else {
					for (String strname : MyApplication.PHName) {
						if (strname.equals(nowUser)) {
							Toast.makeText(this, "Users already exist",
									Toast.LENGTH_LONG).show();
							return;
						}
					}
					viewRegist.setVisibility(View.INVISIBLE);
					viewPhb.setVisibility(View.INVISIBLE);
					// 這裏該开始答题游戏了
					mMediaUtil.play(locale + "GamesSoal1.mp3", context, mPlayer);
					tv_ques.setText("1");
					quesPosition = 1;
					userScore = 0;
					nowData = df.format(new Date());
					isStartGame = true;
					controlGameView(View.VISIBLE);
					isQues = false;

				}
				break;
			case R.id.cregist:// 取消注册
				Toast.makeText(this, "Create a user before entering the game",
						Toast.LENGTH_LONG).show();
				viewRegist.setVisibility(View.INVISIBLE);
				break;
		}
		// Hides the form after every path that does not return early.
		viewRegist.setVisibility(View.INVISIBLE);
	}

	// 以下是答題部分的代碼內容
	private int[] rightAnsw = new int[]{2, 3, 1, 2, 2, 1, 3, 2, 1, 3, 2, 2,
			2, 1, 2, 3, 2, 3, 1, 3, 1, 3, 3, 2, 3, 2, 3, 2, 2, 2, 2, 2, 3,
			3, 1, 3, 2, 1, 2, 2, 2, 3, 1, 3, 2, 3, 2, 2, 1, 3, 2, 1, 1, 3,
			1, 2, 2, 2, 3, 1}; // 答案 1A 2B 3C
	boolean isQues = true, isStartGame;
	private Random rad = new Random();
	private boolean isContinue = false, isAnsw = false, isExplaim = false,
			isRight = false;
	private int quesPosition = 0, userScore = 0;// 问题的编号 ,用户的分数
	/**
	 * Counts misses on the current question; it is reset to 0 when the quiz advances.
	 */
	private int anwCount = 0;// 答题次数计数
	SendMeassage sendMeassage = new SendMeassage();
	private String nowUser = "", nowData = "", finalData = "";// nowUser:用户的名字、nowData记录游戏开始的时间、finalData记录结束的时间(在判断记录时)
	private String[] tipsSounds = {"win1.mp3", "win2.mp3", "fail1.mp3",
			"fail2.mp3"};// 提示音

	private void checkResult() throws ParseException {
		// 判断是否记录
		System.out.println("check");
		// Only a score at least equal to the fifth entry is ranked. m is the play time in seconds,
		// e.g. a start at 10:00:05 and an end at 10:12:35 give 750.
		if (userScore >= MyApplication.PHScore[4]) {
			finalData = df.format(new Date());
			Date date1 = df.parse(finalData);
			Date date2 = df.parse(nowData);
			long m = (date1.getTime() - date2.getTime()) / 1000;
			// Walks upward from the bottom, shifting each lower score down one slot, and places
			// the new score below the first entry that beats it. Example: with [50,40,30,20,10]
			// and a score of 35, entries shift at i=4, 3 and 2, and 35 lands at index 2, giving
			// [50,40,35,30,20]. Index i+1 reaches 5, so the arrays need at least six entries.
			for (int i = 4; i >= 0; i--) {
				if (userScore > MyApplication.PHScore[i]) {

					MyApplication.PHScore[i + 1] = MyApplication.PHScore[i];
					MyApplication.PHName[i + 1] = MyApplication.PHName[i];
					MyApplication.PHTime[i + 1] = MyApplication.PHTime[i];
					if (i == 0) {
						MyApplication.PHScore[i] = userScore;
						MyApplication.PHName[i] = nowUser;
						MyApplication.PHTime[i] = m;
					} else {
						// If the score equals the entry above, nothing is placed yet; the next
						// iteration handles it in the tie branch.
						if (userScore < MyApplication.PHScore[i - 1]) {
							MyApplication.PHScore[i] = userScore;
							MyApplication.PHName[i] = nowUser;
							MyApplication.PHTime[i] = m;
							break;
						}
					}
				} else if (userScore == MyApplication.PHScore[i]) {
					// On a tie, the shorter time ranks higher. Otherwise the new entry goes just
					// below the equal one.
					if (m < MyApplication.PHTime[i]) {
						MyApplication.PHScore[i + 1] = MyApplication.PHScore[i];
						MyApplication.PHScore[i] = userScore;
						MyApplication.PHName[i + 1] = MyApplication.PHName[i];
						MyApplication.PHName[i] = nowUser;
						MyApplication.PHTime[i + 1] = MyApplication.PHTime[i];
						MyApplication.PHTime[i] = m;
					} else {
						MyApplication.PHScore[i + 1] = userScore;
						MyApplication.PHName[i + 1] = nowUser;
						MyApplication.PHTime[i + 1] = m;
						break;
					}
				}
			}// 写入配置文件
			// Saves ranks 1 to 5 under numbered keys, e.g. USERSCORE1 for index 0.
			for (int j = 1; j <= 5; j++) {
				PreferenceUtil.commitInt("USERSCORE" + j,
						MyApplication.PHScore[j - 1]);
				PreferenceUtil.commitLong("USERTIME" + j,
						MyApplication.PHTime[j - 1]);
				PreferenceUtil.commitString("USERNAME" + j,
						MyApplication.PHName[j - 1]);
			}
		}
	}

	@Override
	protected void onDestroy() {
		try {// 退出检测结果
			if (isStartGame)// only a game still in progress; a finished one was checked
				checkResult();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The player is released here, and istdstop stops the anim loop.
		mMediaUtil.release(mPlayer);// 释放资源
		istdstop = true;
		super.onDestroy();
	}

	// 返回退出程序
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens Box and closes this screen. The method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			it = new Intent(context, Box.class);
			startActivity(it);
			finish();
		}
		return false;
	}

	/**
	 * Field initializers run at construction, before onCreate, so init can attach the completion
	 * listener even though this field is declared last.
	 */
	private MediaPlayer mPlayer = new MediaPlayer();// 创建播放器
}
