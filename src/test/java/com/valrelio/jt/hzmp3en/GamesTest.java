/*
 * Robolectric tests of the games menu Box and of QuestionActivity, which Box opens. Tests move
 * between screens with App.tap and App.next, check the mode QuestionActivity receives, and compare
 * the commands recorded by App.box.
 */
package com.valrelio.jt.hzmp3en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valrelio.jz.hz.util.MyApplication;
import com.valrelio.jz.hz.util.Name;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {

	/** Box as the app opens it: splash, the boy, then the main screen's image 5. */
	static Box box() throws Exception {
		HZMainActivity main = App.main();
		App.tap(main, 5);
		return App.next(main);
	}

	/** Each of Box's buttons opens its screen, and each screen's return leads back to Box. */
	@Test
	public void boxButtonsOpenTheGamesAndReturn() throws Exception {
		Box box = box();
		App.tap(box, 1);
		Puzzle_select select = App.next(box);
		((ViewGroup) select.findViewById(R.id.ps_back)).getChildAt(0).performClick();
		box = App.next(select);
		// Modes 5 and 6 are opened by the views with ids 2 and 3 (mode - 3), and each must appear
		// both as the "witch" extra and as the app's poem value.
		for (int mode = 5; mode <= 6; mode++) {
			App.tap(box, mode - 3);
			QuestionActivity question = App.next(box);
			assertEquals(mode, question.getIntent().getIntExtra("witch", 0));
			assertEquals(mode, MyApplication.getPoem());
			App.tap(question, 0);
			box = App.next(question);
		}
		// Id 0 finishes Box and returns to the main screen.
		App.tap(box, 0);
		assertTrue(box.isFinishing());
		assertTrue(App.next(box) instanceof HZMainActivity);
	}

	/** The first view in the tree that answers a tap (the list popup's close, bound to video_dowl). */
	static View handler(View view) {
		// Depth first, so the first child in order that has a click listener is the one returned;
		// null if none has one.
		if (view.hasOnClickListeners()) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = handler(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The song-answer menu lists the questions, a row sends its frame, A/B/C send the answers. */
	@Test
	public void songAnswersSendTheRowAndTheAnswers() throws Exception {
		// Installed before any screen opens, so every command from this test is recorded.
		List<String> sent = App.box();
		Box box = box();
		App.tap(box, 2);
		QuestionActivity question = App.next(box);
		App.tap(question, 2);
		assertTrue(question.ppw.isShowing());
		ListView list = question.list;
		String[] titles = new Name().str_question_en;
		assertEquals(titles.length, list.getCount());
		// The finger scrolls down to row 26 and taps it.
		list.setSelection(26);
		App.idle(0);
		View row = list.getChildAt(26 - list.getFirstVisiblePosition());
		assertEquals(titles[26], ((TextView) row.findViewById(R.id.ItemText)).getText().toString());
		// The tap closes the popup and sends one frame.
		list.performItemClick(row, 26, 26);
		assertFalse(question.ppw.isShowing());
		App.tap(question, 2);
		// Opens the popup again and closes it through its own close control.
		handler(question.song_list).performClick();
		assertFalse(question.ppw.isShowing());
		// Ids 12, 13 and 14 are the A, B and C answers, sent in that order.
		for (int id = 12; id <= 14; id++) {
			App.tap(question, id);
		}
		assertEquals(Arrays.asList("7E05A005041A00", "7E02D001", "7E02D002", "7E02D003"), sent);
	}
}
