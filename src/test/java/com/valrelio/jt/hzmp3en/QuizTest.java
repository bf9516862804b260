/*
 * Robolectric tests of the QuestionActivity quiz, opened from Box. They cover the ranking panel,
 * registration, scoring (taps count only after a question's sound), the end at question 60, and
 * how the ranking is stored and reloaded. Setup writes a five-entry ranking to preferences and
 * reruns the application's onCreate so that MyApplication loads it before the quiz opens. rows
 * reads the panel back as text, and played reaches the private player by reflection.
 */
package com.valrelio.jt.hzmp3en;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valrelio.jz.hz.util.MyApplication;
import com.valrelio.jz.hz.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
	/**
	 * Parallel arrays by rank: entry i is saved under keys that end in i + 1.
	 */
	static final String[] NAMES = { "Ann", "Cid", "Bob", "Dan", "Eve" };
	static final int[] SCORES = { 300, 285, 285, 200, 100 };
	/**
	 * Times as stored. The panel shows them as hours:minutes:seconds, so 65 becomes 0:1:5 and 4000
	 * becomes 1:6:40.
	 */
	static final long[] TIMES = { 65, 0, 4000, 10, 20 };

	/** A ranking saved by earlier games, loaded as the app starts. */
	@Before
	public void savedRanking() {
		PreferenceUtil.init(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 5; i++) {
			PreferenceUtil.commitString("USERNAME" + (i + 1), NAMES[i]);
			PreferenceUtil.commitInt("USERSCORE" + (i + 1), SCORES[i]);
			PreferenceUtil.commitLong("USERTIME" + (i + 1), TIMES[i]);
		}
		// Runs after the commits so that the app loads this ranking.
		RuntimeEnvironment.getApplication().onCreate();
	}

	/** Names, scores and times in the ranking panel's rows. */
	static String rows(QuestionActivity quiz) {
		// Tapping id 1 opens the panel, and the idle step lets the list lay out its rows before
		// they are read.
		App.tap(quiz, 1);
		ListView list = quiz.findViewById(R.id.lv_phb);
		App.idle(0);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			for (int id : new int[] { R.id.tv_phbname, R.id.tv_phscore, R.id.tv_phtime }) {
				// Each field ends with a space and the time with a newline, so a row reads "Ann
				// 300 0:1:5".
				rows.append(((TextView) row.findViewById(id)).getText()).append(id == R.id.tv_phtime ? "\n" : " ");
			}
		}
		return rows.toString();
	}

	static void regist(QuestionActivity quiz, String name) {
		((EditText) quiz.findViewById(R.id.etv_name)).setText(name);
		quiz.findViewById(R.id.sregist).performClick();
	}

	/** What the quiz's player (a private field) plays. */
	static Object played(QuestionActivity quiz) throws Exception {
		Field player = QuestionActivity.class.getDeclaredField("mPlayer");
		player.setAccessible(true);
		return shadowOf((MediaPlayer) player.get(quiz)).getDataSource();
	}

	/** Register, answer, play to question 60 and leave; the ranking is saved once, in score order, and loaded at the next start. */
	@Test
	public void quizScoresAndSavesTheRanking() throws Exception {
		Box box = GamesTest.box();
		App.tap(box, 3);
		// Built from the intent Box started. The controller is kept so the screen can be destroyed
		// at the end.
		ActivityController<QuestionActivity> screen = Robolectric.buildActivity(QuestionActivity.class, shadowOf(box).getNextStartedActivity()).setup();
		QuestionActivity quiz = screen.get();
		assertEquals("Ann 300 0:1:5\nCid 285 0:0:0\nBob 285 1:6:40\nDan 200 0:0:10\nEve 100 0:0:20\n", rows(quiz));
		quiz.findViewById(R.id.iv_phreturn).performClick();
		assertEquals(View.INVISIBLE, ((View) quiz.findViewById(R.id.lv_phb).getParent()).getVisibility());
		App.tap(quiz, 1);
		quiz.findViewById(R.id.iv_createuser).performClick();
		// An empty name and a name already ranked are both refused with toasts; only Zed registers
		// and starts question 1's sound.
		regist(quiz, "");
		assertEquals("Please enter a valid character", ShadowToast.getTextOfLatestToast());
		regist(quiz, "Bob");
		assertEquals("Users already exist", ShadowToast.getTextOfLatestToast());
		regist(quiz, "Zed");
		assertEquals(App.sound("en/GamesSoal1.mp3"), played(quiz));
		TextView question = quiz.findViewById(R.id.tv_question), score = quiz.findViewById(R.id.tv_showscore);
		// Question 1 is B, question 2 is C (rightAnsw); taps count only after the question's sound ends.
		App.tap(quiz, 13);
		assertEquals("0", score.getText().toString());
		App.idle(400);
		App.tap(quiz, 13);
		assertEquals("10", score.getText().toString());
		App.idle(1000);
		assertEquals("2", question.getText().toString());
		App.tap(quiz, 12);
		App.idle(400);
		// Question 2 is answered right on the second try and adds 5, taking the score from 10 to
		// 15.
		App.tap(quiz, 14);
		assertEquals("15", score.getText().toString());
		App.idle(1000);
		// The rest: A, then B, then C until the question changes (A scores 10, B 5, C nothing).
		for (int q = 3; q <= 60; q++) {
			// Tries A, B and C in turn and stops once the question number changes; each wait lets
			// the answer's sound end before the next tap.
			for (int id = 12; id <= 14 && question.getText().toString().equals(q + ""); id++) {
				App.tap(quiz, id);
				App.idle(1000);
			}
		}
		// The game ends with question 60's explanation, and the taps on it after that do not count.
		assertEquals("285", score.getText().toString());
		assertEquals("60", question.getText().toString());
		assertEquals(App.sound("en/GamesJawab60.mp3"), played(quiz));
		// Zed's 285 ties Cid and Bob and is saved at rank 3, between them. Dan moves to rank 5 and
		// Eve drops out of the five slots.
		String[] names = { "Ann", "Cid", "Zed", "Bob", "Dan" };
		for (int i = 0; i < 5; i++) {
			assertEquals(names[i], PreferenceUtil.getString("USERNAME" + (i + 1), ""));
		}
		assertEquals(285, PreferenceUtil.getInt("USERSCORE3", 0));
		String[] rows = rows(quiz).split("\n");
		assertEquals("Zed 285", rows[2].substring(0, 7));
		// Bob keeps his stored time after moving down a rank.
		assertEquals("Bob 285 1:6:40", rows[3]);
		quiz.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.pause().stop().destroy();
		// Clearing PHName before onCreate shows the ranking comes back from preferences; the sixth
		// slot is empty.
		MyApplication.PHName = null;
		RuntimeEnvironment.getApplication().onCreate();
		assertArrayEquals(new String[] { "Ann", "Cid", "Zed", "Bob", "Dan", "" }, MyApplication.PHName);
	}
}
