/*
 * Robolectric tests of the puzzle reached from Box. They cover level choice, the start animation,
 * dragging pieces onto the board, judging with bt_sure, the result screen and which level comes
 * next. level and afterAnimation walk from Box to Puzzle_select, Puzzle_start_anim and
 * Puzzle_Main; drag works out where a piece's slot lies; sure submits and waits for Puzzle_Result.
 * The shared fail count is reset before each test because the level after a result depends on
 * earlier failures.
 */
package com.valrelio.jt.hzmp3en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.valrelio.jz.hz.util.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {

	@Before
	public void noEarlierFailure() {
		MyApplication.setFail_count(0);
	}

	/** Puzzle_select's level button (1..4) tapped in the select screen opened from Box. */
	static Puzzle_Main level(int button) throws Exception {
		Box box = GamesTest.box();
		App.tap(box, 1);
		Puzzle_select select = App.next(box);
		App.tap(select, button);
		return afterAnimation(select);
	}

	/** Puzzle_Main, started when the picture's animation in Puzzle_start_anim ends; its pieces are shown. */
	static Puzzle_Main afterAnimation(Activity from) throws Exception {
		Puzzle_start_anim anim = App.next(from);
		// Waits 600 + 2500 + 50, 3150 in all, for the animation to end and start Puzzle_Main.
		App.idle(600 + 2500 + 50);
		assertTrue(anim.isFinishing());
		Puzzle_Main main = App.next(anim);
		int pieces = 0;
		// Only the first six ids are checked as pieces, and exactly N of them must carry a
		// drawable.
		for (int id : Arrays.copyOf(main.iv_id, 6)) {
			pieces += ((ImageView) main.findViewById(id)).getDrawable() == null ? 0 : 1;
		}
		assertEquals(main.N, pieces);
		return main;
	}

	/** A finger drags piece i to a few pixels off the slot of its part of the picture and lifts. */
	static void drag(Puzzle_Main main, int i) {
		View piece = main.iv[i], board = main.findViewById(R.id.back0);
		int slot = main.position[i];
		// 2 x 3 grid; with three pieces the top strip is slot 0 and the bottom row slots 1 and 2.
		int col = main.N == 3 ? (slot == 2 ? 1 : 0) : slot % 2;
		int row = main.N == 3 ? (slot == 0 ? 0 : 1) : slot / 2;
		// The shift is the board corner plus the slot's cell, minus the piece's own position, then
		// 3 right and 2 up. For example, board left 20, a 100-wide piece at left 0 and column 1
		// give 20 + 100 - 0 + 3 = 123.
		int dx = board.getLeft() + col * piece.getWidth() - piece.getLeft() + 3;
		int dy = board.getTop() + row * piece.getHeight() - piece.getTop() - 2;
		long now = SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0, 0 }, { MotionEvent.ACTION_MOVE, dx, dy },
				{ MotionEvent.ACTION_UP, dx, dy } }) {
			// All events share one timestamp and start at 100,100, so between down and up the
			// finger moves by exactly dx, dy.
			piece.dispatchTouchEvent(MotionEvent.obtain(now, now, e[0], 100 + e[1], 100 + e[2], 0));
		}
	}

	/** bt_sure, and Puzzle_Result after its picture's animation. */
	static Puzzle_Result sure(Puzzle_Main main) throws Exception {
		App.tap(main, R.id.spell_sure);
		assertTrue(main.isFinishing());
		Puzzle_Result result = App.next(main);
		App.idle(1600);
		return result;
	}

	static void played(Puzzle_Result result, String... sounds) throws Exception {
		Object source = shadowOf(result.mPlayer).getDataSource();
		// The test passes with either sound of the pair, so it does not fix which of the two is
		// played.
		assertTrue(source.equals(App.sound(sounds[0])) || source.equals(App.sound(sounds[1])));
	}

	/** Three pieces dragged into place win; next opens four pieces, where one out of place fails. */
	@Test
	public void solvedLevelWinsAndNextLevelFailsWithAPieceOutOfPlace() throws Exception {
		Puzzle_Main main = level(1);
		assertEquals(3, main.N);
		for (int i = 0; i < 3; i++) {
			drag(main, i);
		}
		Puzzle_Result result = sure(main);
		// The win leaves the isok extra unset, so the default -1 comes back; the failure below
		// carries 0.
		assertEquals(-1, result.getIntent().getIntExtra("isok", -1));
		played(result, "en/win1.mp3", "en/win2.mp3");
		assertEquals(View.VISIBLE, result.bt_next.getVisibility());
		App.tap(result, R.id.result_next);
		main = afterAnimation(result);
		assertEquals(4, main.N);
		// Piece 0 stays where it started, which counts as out of place.
		for (int i = 1; i < 4; i++) {
			drag(main, i);
		}
		result = sure(main);
		assertEquals(0, result.getIntent().getIntExtra("isok", -1));
		played(result, "en/fail1.mp3", "en/fail2.mp3");
		App.tap(result, R.id.result_back);
		assertTrue(App.next(result) instanceof Box);
	}

	/** A failed level is tried again at its size; a second failure in a row goes back to three pieces. */
	@Test
	public void failedLevelRepeatsThenRestartsAtThreePieces() throws Exception {
		Puzzle_Main main = level(3);
		assertEquals(5, main.N);
		// With no piece dragged, each sure fails.
		Puzzle_Result result = sure(main);
		App.tap(result, R.id.result_next);
		main = afterAnimation(result);
		assertEquals(5, main.N);
		result = sure(main);
		App.tap(result, R.id.result_next);
		main = afterAnimation(result);
		assertEquals(3, main.N);
		App.tap(main, R.id.spll_back);
		assertTrue(App.next(main) instanceof Box);
	}

	/** Six pieces solved end the round in a dialog: Again starts over at three pieces, Exit returns to Box. */
	@Test
	public void solvedSixPiecesOfferAgainOrExit() throws Exception {
		Puzzle_Main main = level(4);
		assertEquals(6, main.N);
		for (int i = 0; i < 6; i++) {
			drag(main, i);
		}
		Puzzle_Result result = sure(main);
		assertEquals(View.GONE, result.bt_next.getVisibility());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.idle(0);
		// Again runs a new animation from the result screen, and it starts back at three pieces.
		assertEquals(3, afterAnimation(result).N);
	}
}
