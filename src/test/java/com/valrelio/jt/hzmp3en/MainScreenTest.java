/*
 * Robolectric tests of HZMainActivity, opened the way the splash's boy image opens it, with the
 * light off. They cover the light toggle and the frames it sends, the background music, the
 * picture sounds, the menu dialog's controls and language switch, the exit dialog, and the head
 * animation thread. Setup fixes the shared light state first and teardown stops the head thread
 * last. open taps an image and returns the newest dialog; press clicks a control in a dialog and
 * then lets posted work run.
 */
package com.valrelio.jt.hzmp3en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.valrelio.jz.hz.util.MyApplication;
import com.valrelio.jz.hz.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * The screen under test; each openMainScreen call replaces it with a fresh one.
	 */
	HZMainActivity main;

	/** The main screen as the boy image of the splash opens it, light off. */
	@Before
	public void openMainScreen() throws Exception {
		// Light is a shared static setting; starting from 0 makes the first tap on image 7 switch
		// it on and draw light_open.
		MyApplication.setLight(0);
		main = App.main();
	}

	/** Stops the head animation thread, which would otherwise run on after the test. */
	@After
	public void stopHeadAnimation() {
		main.istd = false;
	}

	Dialog open(int image) {
		App.tap(main, image);
		return ShadowDialog.getLatestDialog();
	}

	static void press(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		// Lets the work the click posted run before the caller checks its result.
		App.idle(0);
	}

	/** Light, music and photo images. */
	@Test
	public void lightMusicAndPhotoImages() throws Exception {
		// Collects what the screen sends from here on; the two light taps must add exactly two
		// entries, one per tap, in tap order.
		List<String> sent = App.box();
		App.tap(main, 7);
		assertEquals(R.drawable.light_open, App.drawn(main.findViewById(7)));
		App.tap(main, 7);
		assertEquals(R.drawable.light_close, App.drawn(main.findViewById(7)));
		assertEquals(Arrays.asList("7E02D101", "7E02D102"), sent);

		// The background music is already playing when the screen opens, so the first tap on image
		// 4 pauses it and the second resumes it.
		assertEquals(App.sound("back_voice.mp3"), shadowOf(main.playBack).getDataSource());
		assertTrue(main.playBack.isPlaying());
		App.tap(main, 4);
		assertFalse(main.playBack.isPlaying());
		App.tap(main, 4);
		assertTrue(main.playBack.isPlaying());

		// Image 0 opens the picture dialog, and its pt_boy control plays the English boy sound on
		// player, not on playBack.
		press(open(0), R.id.pt_boy);
		assertEquals(App.sound("en/boy.mp3"), shadowOf(main.player).getDataSource());
		assertTrue(main.player.isPlaying());
	}

	@Test
	public void menuControlsStartTheirScreens() throws Exception {
		press(open(6), R.id.in_downl);
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/"));
		int[] controls = { R.id.in_math, R.id.in_food, R.id.in_personality };
		Class<?>[] screens = { MathMain.class, Food.class, Poem.class };
		for (int i = 0; i < controls.length; i++) {
			// Every control after the first finishes the screen, so a fresh screen is opened
			// before the next menu is shown.
			if (i > 0) {
				openMainScreen();
			}
			press(open(6), controls[i]);
			assertTrue(main.isFinishing());
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// The personality control, pressed last, leaves the shared poem mode at 3, the value
		// PoemTest expects for that control.
		assertEquals(3, MyApplication.getPoem());
	}

	/** English by default: the first tap stores and sets Indonesian, the second goes back. */
	@Test
	public void languageControlSwitchesBetweenEnglishAndIndonesian() {
		Dialog menu = open(6);
		press(menu, R.id.setLanguage);
		assertEquals("id", PreferenceUtil.getString("lauguage", ""));
		assertEquals(new Locale("id", "IDN"), main.getResources().getConfiguration().locale);
		press(menu, R.id.setLanguage);
		assertEquals("en", PreferenceUtil.getString("lauguage", ""));
		assertEquals(Locale.ENGLISH, main.getResources().getConfiguration().locale);
	}

	@Test
	public void backOrExitOpensTheExitDialogStayClosesItLeavePlaysTheCloseSound() throws Exception {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		press(exit, R.id.btn_stay);
		assertFalse(exit.isShowing());
		assertFalse(main.isFinishing());

		// The menu's exit control opens the same dialog in place of the menu.
		Dialog menu = open(6);
		press(menu, R.id.in_exit);
		assertFalse(menu.isShowing());
		press(ShadowDialog.getLatestDialog(), R.id.btn_leave);
		assertEquals(App.sound("close.mp3"), shadowOf(main.player).getDataSource());
		// Once leave is pressed, the stay control is disabled while the close sound plays.
		assertFalse(main.btn_staty.isClickable());
		// The sound's end would finish HZStart and call System.exit, which ends the test JVM.
		main.player.setOnCompletionListener(null);
	}

	/** Closed by the system, not by a tap, the main screen stops its head animation and drops the frames it posted. */
	@Test
	public void closedWithoutATapTheHeadAnimationStops() throws Exception {
		ActivityController<HZMainActivity> screen = Robolectric.buildActivity(HZMainActivity.class).setup();
		// The thread is kept so that its state can be checked after the screen is gone.
		Thread head = screen.get().head_td;
		// Gives the head thread time to start and post frames before the screen is torn down.
		Thread.sleep(300);
		screen.pause().stop().destroy();
		// The frames the thread posted run here, after destroy; by then the thread must have
		// ended.
		App.idle(0);
		assertFalse(head.isAlive());
	}
}
