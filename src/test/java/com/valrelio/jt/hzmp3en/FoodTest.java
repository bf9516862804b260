package com.valrelio.jt.hzmp3en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoodTest {

	/** Food as the menu dialog's in_food control opens it, for splash image 0 (boy) or 1 (girl), with window focus. */
	static Food food(int image) throws Exception {
		HZStart start = App.splash();
		App.tap(start, image);
		HZMainActivity main = App.next(start);
		App.tap(main, 6);
		MainScreenTest.press(ShadowDialog.getLatestDialog(), R.id.in_food);
		Food food = App.next(main);
		// Focus is dispatched by hand before the first idle, so the screen runs as a focused
		// window.
		food.getWindow().getDecorView().dispatchWindowFocusChanged(true);
		App.idle(0);
		return food;
	}

	/**
	 * Taps the picture the row shows at that adapter position (the row opens at 50000, with 49999..50001 on screen).
	 * The looper is not idled: idling runs animation frames, and so the clock, to their end.
	 */
	static void tap(Gallery row, int position) {
		// With the first visible position at 49999, position 49999 is child 0 and 50001 is child
		// 2.
		View item = row.getChildAt(position - row.getFirstVisiblePosition());
		// The position also serves as the item id.
		row.performItemClick(item, position, position);
	}

	/** A finger lifted from the screen (which dismisses an enlarged picture), then the looper idled. */
	static void lift(Food food) {
		// A lift at (100, 100) with both event times zero.
		food.lly_bg.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
		App.idle(0);
	}

	@Test
	public void aTappedPictureEnlargesSpeaksAndIsSentWhenDismissed() throws Exception {
		Food food = food(0);
		List<String> sent = App.box();
		// The sports row's item 9, shown left of the first.
		tap(food.g1, 49999);
		assertEquals(View.VISIBLE, food.iv_dx.getVisibility());
		Bitmap big = ((BitmapDrawable) food.iv_dx.getDrawable()).getBitmap();
		assertEquals(R.drawable.tabletennis, shadowOf(shadowOf(big).getCreatedFromBitmap()).getCreatedFromResId());
		// The enlarged picture is twice as wide as a row item.
		assertEquals(2 * food.g1.getChildAt(0).getWidth(), big.getWidth());
		assertEquals(View.INVISIBLE, food.g1.getVisibility());
		assertEquals(View.INVISIBLE, food.tv_name.getVisibility());
		assertEquals(App.sound("en/tabletennis.mp3"), shadowOf(food.mplay_food).getDataSource());
		// Captions appear only after the enlargement, which 1500 ms covers.
		App.idle(1500);
		assertEquals(View.VISIBLE, food.tv_name.getVisibility());
		assertEquals(View.VISIBLE, food.tv_py.getVisibility());
		assertEquals("TENIS MEJA", food.tv_name.getText().toString());
		assertEquals("TABLE TENNIS", food.tv_py.getText().toString());
		lift(food);
		// Lifting plays the dismissal sound and sends exactly one frame for the picture shown.
		assertEquals(App.sound("food_miss.mp3"), shadowOf(food.mplay_food).getDataSource());
		assertEquals(Arrays.asList("7E05A009030900"), sent);
		// After 1000 ms more the picture is hidden and the row is back.
		App.idle(1000);
		assertEquals(View.INVISIBLE, food.iv_dx.getVisibility());
		assertEquals(View.INVISIBLE, food.tv_name.getVisibility());
		assertEquals(View.VISIBLE, food.g1.getVisibility());
		food.findViewById(R.id.food_back).performClick();
		assertTrue(food.isFinishing());
		assertTrue(App.next(food) instanceof HZMainActivity);
	}

	/** Each row sends its own row byte (sports 03, food 02, countries 01, houses 04); a girl's frames carry 0C. */
	@Test
	public void eachRowSendsItsRowAndTheGirlsGender() throws Exception {
		Food food = food(1);
		List<String> sent = App.box();
		Gallery[] rows = { food.g1, food.g2, food.g3, food.g4 };
		for (Gallery row : rows) {
			// Tap, wait, lift, wait for every row, so each row adds exactly one frame.
			tap(row, 50000);
			App.idle(1500);
			lift(food);
			App.idle(1000);
		}
		// 50000 is item 0 of the ten-picture rows and item 3 (50000 % 17) of the food row.
		assertEquals(Arrays.asList("7E05A00C030000", "7E05A00C020300", "7E05A00C010000", "7E05A00C040000"), sent);
	}

	/** While a picture is up, other taps are ignored and only a finished enlargement can be dismissed; back dismisses it, then leaves. */
	@Test
	public void onePictureAtATimeAndBackDismissesBeforeLeaving() throws Exception {
		Food food = food(0);
		List<String> sent = App.box();
		App.idle(1300);
		tap(food.g2, 50001);
		// Ignored, because g2's picture is already up; the caption is still g2's.
		tap(food.g3, 50001);
		assertEquals("ANGGUR", food.tv_name.getText().toString());
		// A lift before the enlargement has finished sends nothing and leaves the picture up.
		lift(food);
		assertTrue(sent.isEmpty());
		assertEquals(View.VISIBLE, food.iv_dx.getVisibility());
		App.idle(1500);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Once the enlargement is done, the first back dismisses it and sends its frame; the
		// second back leaves the screen.
		food.dispatchKeyEvent(back);
		App.idle(1000);
		assertEquals(Arrays.asList("7E05A009020400"), sent);
		assertEquals(View.INVISIBLE, food.iv_dx.getVisibility());
		food.dispatchKeyEvent(back);
		assertTrue(App.next(food) instanceof HZMainActivity);
	}

	/** The houses row speaks the province that its picture and caption show; the row's item is that picture. */
	@Test
	public void housesRowSpeaksTheProvinceShown() throws Exception {
		Food food = food(0);
		tap(food.g4, 50001);
		// The row's item is the drawable resource id itself.
		assertEquals(R.drawable.sumaterautararumahbolon, food.g4.getItemAtPosition(50001));
		assertEquals(App.sound("en/sumuteraut.mp3"), shadowOf(food.mplay_food).getDataSource());
		App.idle(1500);
		assertEquals("SUMATERA UTARA\nRUMAH BOLON", food.tv_name.getText().toString());
	}
}
