/*
 * Robolectric tests of the Poem screen in its four modes, the fourth reached through the menu's
 * personality control. poem opens a mode and checks the shared poem mode; pick clicks a list row;
 * swipe drags across the lyric image; App.box records what is sent. The tests cover the list popup
 * and the frame a row sends, the control bar and the two-step return, how groups wrap, the lyric
 * pages, and story folders.
 */
package com.valrelio.jt.hzmp3en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.valrelio.jz.hz.util.MyApplication;
import com.valrelio.jz.hz.util.Name;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PoemTest {
	/**
	 * Supplies the title and list arrays the assertions compare against, so the tests follow its
	 * contents rather than fixed strings.
	 */
	Name name = new Name();

	/** Poem in modes 0, 1, 2 (main screen images 1, 2, 3) or 3 (the menu's personality control). */
	static Poem poem(int mode) throws Exception {
		HZMainActivity main = App.main();
		if (mode < 3) {
			// Modes 0 to 2 map onto main screen images 1 to 3, so mode 2 taps image 3.
			App.tap(main, mode + 1);
		} else {
			App.tap(main, 6);
			MainScreenTest.press(ShadowDialog.getLatestDialog(), R.id.in_personality);
		}
		Poem poem = App.next(main);
		// Lets the new screen's posted setup run before the mode is checked.
		App.idle(0);
		assertEquals(mode, MyApplication.getPoem());
		return poem;
	}

	static void pick(Poem poem, int row) {
		// No view is passed, and the row index also serves as the item id.
		poem.list.performItemClick(null, row, row);
		App.idle(0);
	}

	static String file(Poem poem) {
		return poem.tv_file.getText().toString();
	}

	/** In every mode the menu button opens the list popup and a picked row sends its frame. */
	@Test
	public void listRowSendsItsFrameInEveryMode() throws Exception {
		// One expected frame per mode, indexed by mode.
		String[] frames = { "7E05A003020300", "7E05A002010300", "7E05A001040200", "7E02D204" };
		for (int mode = 0; mode < 4; mode++) {
			Poem poem = poem(mode);
			List<String> sent = App.box();
			App.tap(poem, 2);
			assertTrue(poem.ppw.isShowing());
			if (mode == 2) {
				// Stories: a row of the folder list opens that folder and the popup stays.
				pick(poem, 1);
				assertEquals(name.story_name_en[1], file(poem));
				assertEquals(name.story_en[1].length, poem.list.getCount());
				assertTrue(poem.ppw.isShowing());
				assertTrue(sent.isEmpty());
			}
			// Mode 2 picks row 2 inside the folder it opened; the other modes pick row 3 of their
			// list.
			pick(poem, mode == 2 ? 2 : 3);
			assertEquals(Collections.singletonList(frames[mode]), sent);
			assertFalse(poem.ppw.isShowing());
			// A picked row switches view 5 to the pause image.
			assertEquals(R.drawable.music_pause, App.drawn(poem.findViewById(5)));
		}
	}

	@Test
	public void machineBarSendsCommandsAndReturnHidesItFirst() throws Exception {
		Poem poem = poem(1);
		List<String> sent = App.box();
		App.tap(poem, 1);
		// Tapping id 1 shows the control bar (view 4) and hides view 2.
		assertEquals(View.VISIBLE, poem.findViewById(4).getVisibility());
		assertEquals(View.INVISIBLE, poem.findViewById(2).getVisibility());
		// Nine taps produce eight frames, so one of these taps sends nothing. The expected list
		// follows the tap order, and id 7 sends a different frame on each of its two taps.
		for (int id : new int[] { 4, 5, 6, 7, 7, 8, 9, 10, 11 }) {
			App.tap(poem, id);
		}
		assertEquals(Arrays.asList("7E01A2", "7E01A5", "7E01A1", "7E02B101", "7E02B102", "7E03A71000", "7E03A71e00",
				"7E03A70000"), sent);
		assertEquals(R.drawable.music_xun, App.drawn(poem.findViewById(7)));

		// The first return only hides the bar and starts nothing; the second one leaves for
		// HZMainActivity.
		App.tap(poem, 0);
		assertEquals(View.INVISIBLE, poem.findViewById(4).getVisibility());
		assertEquals(View.VISIBLE, poem.findViewById(2).getVisibility());
		assertNull(shadowOf(poem).getNextStartedActivity());
		App.tap(poem, 0);
		assertEquals(HZMainActivity.class.getName(), shadowOf(poem).getNextStartedActivity().getComponent().getClassName());

		// Personality has no control bar.
		poem = poem(3);
		App.tap(poem, 1);
		assertEquals(View.INVISIBLE, poem.findViewById(4).getVisibility());
	}

	static void swipe(Poem poem, float dx) {
		poem.iv_all_lrc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// Only DOWN and MOVE are sent, never UP. In the lyric test a move of -50 turns forward
		// from a1 to a2, and +50 turns back.
		poem.iv_all_lrc.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100 + dx, 100, 0));
	}

	/** Poem groups wrap both ways; only group 1's banner opens the lyric pages, which swipe and close with back. */
	@Test
	public void poemGroupsAndLyricPages() throws Exception {
		Poem poem = poem(0);
		assertEquals(R.drawable.poem1, App.drawn(poem.iv_arr.get(0)));
		App.idle(350);
		assertEquals(R.drawable.poem2, App.drawn(poem.iv_arr.get(0)));

		// Group 0 is shown at first, so its banner keeps the lyric pages hidden. Before then wraps
		// to group 2, and two nexts pass through 0 to reach group 1, so there are three groups.
		poem.iv_lrc.performClick();
		assertEquals(View.GONE, poem.lrc_scroll.getVisibility());
		App.tap(poem, R.id.video_before);
		assertEquals(name.poem_name_en[2], file(poem));
		assertEquals(R.drawable.doa, App.drawn(poem.iv_lrc));
		App.tap(poem, R.id.video_next);
		App.tap(poem, R.id.video_next);
		assertEquals(name.poem_name_en[1], file(poem));
		assertEquals(R.drawable.asmaul, App.drawn(poem.iv_lrc));

		poem.iv_lrc.performClick();
		assertEquals(View.VISIBLE, poem.lrc_scroll.getVisibility());
		assertEquals(R.drawable.a1, App.drawn(poem.iv_all_lrc));
		swipe(poem, -50);
		assertEquals(R.drawable.a2, App.drawn(poem.iv_all_lrc));
		swipe(poem, 50);
		// The second back swipe, made from a1, keeps a1, so the pages do not wrap below the first
		// one.
		swipe(poem, 50);
		assertEquals(R.drawable.a1, App.drawn(poem.iv_all_lrc));

		// Back first closes the open lyric pages and starts no activity.
		poem.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, poem.lrc_scroll.getVisibility());
		assertNull(shadowOf(poem).getNextStartedActivity());
	}

	/** Story folders and dramas: prev/next wrap, and close steps back from a folder before it closes. */
	@Test
	public void storyAndDramaGroups() throws Exception {
		Poem poem = poem(2);
		List<String> sent = App.box();
		// Story groups start at 0, and next gives 1. Two befores from 1 pass 0 and wrap to 6, so
		// there are seven groups.
		App.tap(poem, R.id.video_next);
		assertEquals(name.story_name_en[1], file(poem));
		App.tap(poem, 2);
		// Row 2 of folder 1 sends the same frame as in the list test, which also picked row 2
		// after opening folder 1.
		pick(poem, 2);
		assertEquals(Collections.singletonList("7E05A001040200"), sent);
		App.tap(poem, R.id.video_before);
		App.tap(poem, R.id.video_before);
		assertEquals(name.story_name_en[6], file(poem));
		App.tap(poem, 2);
		// The first press of video_dowl steps out of the folder to the folder list and clears the
		// title. Only the second press closes the popup.
		poem.song_list.findViewById(R.id.video_dowl).performClick();
		assertEquals("", file(poem));
		assertEquals(name.StroryFolder_en.length, poem.list.getCount());
		assertTrue(poem.ppw.isShowing());
		poem.song_list.findViewById(R.id.video_dowl).performClick();
		assertFalse(poem.ppw.isShowing());

		poem = poem(3);
		assertEquals(name.drama_name[0], file(poem));
		// Dramas wrap over three entries: before from 0 gives 2, and two nexts then give 0 and 1.
		App.tap(poem, R.id.video_before);
		assertEquals(name.drama_name[2], file(poem));
		App.tap(poem, R.id.video_next);
		App.tap(poem, R.id.video_next);
		assertEquals(name.drama_name[1], file(poem));
	}
}
