/*
 * Robolectric tests of the math screens reached from the main menu. They cover MathMain's six
 * buttons, the MyMath question screen with its digit keys, its score and wrong-answer handling,
 * mixed mode's round of 100 questions, MutilTable, and the return and back paths. The static
 * helpers read the question off the screen, compute the answer and type it in. A test can
 * therefore answer right, or wrong on purpose, without knowing the questions in advance.
 */
package com.valrelio.jt.hzmp3en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MathTest {

	/** MathMain as the menu dialog's in_math control opens it. */
	static MathMain math() throws Exception {
		HZMainActivity main = App.main();
		App.tap(main, 6);
		MainScreenTest.press(ShadowDialog.getLatestDialog(), R.id.in_math);
		return App.next(main);
	}

	/** The answer to the question on screen: the two numbers and the operator sign shown between them. */
	static int answer(MyMath m) {
		int a = Integer.parseInt(m.et1.getText().toString());
		int b = Integer.parseInt(m.et2.getText().toString());
		int sign = App.drawn(m.mSign);
		// The operation is chosen from the drawn sign, and any sign other than plus, minus and mul
		// is taken as division. That uses Java int division, so 7 and 2 give 3.
		return sign == R.drawable.plus ? a + b : sign == R.drawable.minus ? a - b : sign == R.drawable.mul ? a * b : a / b;
	}

	/** Types the number on the digit keys (ids 0..9) and confirms it (id 14). */
	static void reply(MyMath m, int number) {
		// Each decimal character becomes one key tap, so 42 taps key 4 and then key 2. Only
		// non-negative numbers map onto the keys.
		for (char digit : String.valueOf(number).toCharArray()) {
			App.tap(m, digit - '0');
		}
		App.tap(m, 14);
	}

	static String text(View field) {
		return ((android.widget.TextView) field).getText().toString();
	}

	@Test
	public void eachButtonOpensItsScreenAndRightAndWrongAnswersAreJudged() throws Exception {
		MathMain math = math();
		// The num extra expected for buttons 0 to 4. Button 5 opens MutilTable instead and ends
		// the loop, which leaves m on the button 4 screen.
		int[] nums = { 1, 2, 3, 4, 0 };
		MyMath m = null;
		for (int button = 0; button < 6; button++) {
			App.tap(math, button);
			Intent intent = shadowOf(math).getNextStartedActivity();
			if (button == 5) {
				assertEquals(MutilTable.class.getName(), intent.getComponent().getClassName());
				break;
			}
			assertEquals(nums[button], intent.getIntExtra("num", -1));
			m = App.start(intent);
			// A right answer shows score 1, leaves the answer field empty and plays win1.mp3.
			reply(m, answer(m));
			assertEquals("1", text(m.et4));
			assertEquals("", text(m.et3));
			assertEquals(App.sound("win1.mp3"), shadowOf(m.mPlayer).getDataSource());
		}
		// On the mixed screen: a wrong answer shows the right one and leaves only next.
		int right = answer(m);
		reply(m, right + 1);
		assertEquals(String.valueOf(right), text(m.et3));
		assertEquals("1", text(m.et4));
		assertEquals(View.INVISIBLE, m.iv_arr.get(0).getVisibility());
		assertEquals(View.INVISIBLE, m.iv_arr.get(1).getVisibility());
		assertEquals(App.sound("fail1.mp3"), shadowOf(m.mPlayer).getDataSource());
		// Id 16 goes to the next question, which clears the shown answer and brings both arrows
		// back.
		App.tap(m, 16);
		assertEquals("", text(m.et3));
		assertEquals(View.VISIBLE, m.iv_arr.get(0).getVisibility());
		assertEquals(View.VISIBLE, m.iv_arr.get(1).getVisibility());
		App.tap(m, 7);
		App.tap(m, 15);
		assertEquals("", text(m.et3));
	}

	/** Mixed mode asks "Again?" after 100 questions (answered or skipped): YES starts the score over, EXIT goes to MathMain. */
	@Test
	public void mixedModeAsksAgainAfterAHundredQuestions() throws Exception {
		MathMain math = math();
		App.tap(math, 4);
		MyMath m = App.next(math);
		for (int question = 1; question <= 100; question++) {
			// The dialog must stay hidden until the hundredth reply, so it can never appear early.
			assertFalse(m.dialog.isShowing());
			reply(m, answer(m));
		}
		assertTrue(m.dialog.isShowing());
		// The score counts one per right answer, so 100 right replies show 100.
		assertEquals("100", text(m.et4));
		m.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle(0);
		assertFalse(m.dialog.isShowing());
		assertEquals("0", text(m.et4));
		// Skipping with id 16 also counts toward the 100, so the dialog comes back without a
		// single answer being given.
		for (int question = 1; question <= 100; question++) {
			App.tap(m, 16);
		}
		assertTrue(m.dialog.isShowing());
		m.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		App.idle(0);
		assertTrue(m.isFinishing());
		assertTrue(App.next(m) instanceof MathMain);
	}

	/** Return controls and the back key: MyMath and MutilTable go to MathMain, MathMain to HZMainActivity. */
	@Test
	public void returnAndBackGoUpOneScreen() throws Exception {
		MathMain math = math();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		App.tap(math, 0);
		MyMath m = App.start(shadowOf(math).getNextStartedActivity());
		ArrayList<View> found = new ArrayList<>();
		m.back_layout.findViewsWithText(found, "Back", View.FIND_VIEWS_WITH_TEXT);
		App.tap(math, 5);
		MutilTable table = App.start(shadowOf(math).getNextStartedActivity());
		// Four return routes, paired by index with their screens: the Back-labelled view and the
		// second child of back_layout on MyMath, view 0 on MutilTable, and view 6 on MathMain.
		View[] returns = { found.get(0), m.back_layout.getChildAt(1), table.findViewById(0), math.findViewById(6) };
		Activity[] screens = { m, m, table, math };
		for (int i = 0; i < returns.length; i++) {
			returns[i].performClick();
			// The click and then the back key each start the screen one level up, so the next two
			// started activities must both be that screen.
			screens[i].dispatchKeyEvent(back);
			Class<?> up = screens[i] == math ? HZMainActivity.class : MathMain.class;
			for (int press = 0; press < 2; press++) {
				assertEquals(up.getName(), shadowOf(screens[i]).getNextStartedActivity().getComponent().getClassName());
			}
		}
	}
}
