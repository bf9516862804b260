/*
 * Robolectric tests of the HZStart splash screen. They cover its frame animation and opening
 * music, the four images it then shows, which screen and gender setting each image leads to, the
 * Bluetooth check, and how the back key acts before and after the music ends. Each test gets the
 * screen from the App helpers, taps images or sends key events, and then checks toasts, started
 * activities and drawn resources.
 */
package com.valrelio.jt.hzmp3en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.valrelio.jz.hz.util.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HZStartTest {

	/** The README's start command runs this test and shows the first screen. */
	@Test
	public void splashPlaysFramesAndMusicThenShowsFourImages() throws Exception {
		HZStart start = App.launch();
		assertEquals(App.sound("open.mp3"), shadowOf(start.player).getDataSource());
		ViewGroup layout = start.findViewById(R.id.as_layout);
		List<Integer> frames = new ArrayList<>();
		frames.add(App.drawn(layout));
		// The waits add up to 2400, and the layout is sampled once before them and once after
		// each. The five samples must be start1 through start5 in that order, so a change in frame
		// timing moves a sample onto another frame.
		for (int wait : new int[] { 350, 350, 850, 850 }) {
			App.idle(wait);
			frames.add(App.drawn(layout));
		}
		assertEquals(Arrays.asList(R.drawable.start1, R.drawable.start2, R.drawable.start3, R.drawable.start4,
				R.drawable.start5), frames);
		assertEquals(4, layout.getChildCount());
		assertEquals(R.drawable.bt, App.drawn(start.findViewById(3)));
		System.out.println("First screen of " + start.getClass().getName() + ":");
		App.print(layout, "  ");
	}

	@Test
	public void imageZeroIsTheBoyAndImagesOneAndTwoTheGirl() throws Exception {
		for (int image = 0; image < 3; image++) {
			// The flag is set to the opposite of what the image should leave, so the check after
			// the tap proves the tap wrote it. Image 0 starts from 1 and must leave 0; images 1
			// and 2 start from 0 and must leave 1.
			MyApplication.setMans(image == 0 ? 1 : 0);
			HZStart start = App.splash();
			App.tap(start, image);
			assertTrue(start.isFinishing());
			assertTrue(App.next(start) instanceof HZMainActivity);
			assertEquals(image == 0 ? 0 : 1, MyApplication.getMans());
		}
	}

	@Test
	public void bluetoothImageAsksToTurnBluetoothOnWhenTheAdapterIsOff() throws Exception {
		HZStart start = App.splash();
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		App.tap(start, 3);
		assertEquals("Please turn on Bluetooth", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(start).getNextStartedActivity());
	}

	@Test
	public void backCountsOnlyAfterTheMusicEnds() throws Exception {
		HZStart start = App.launch();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Sent while the music still plays, this press must leave no toast at all.
		start.dispatchKeyEvent(back);
		assertNull(ShadowToast.getTextOfLatestToast());
		// Once the music is over, one press shows the exit toast and counts exactly once in
		// n_back.
		App.idle(400);
		start.dispatchKeyEvent(back);
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
		assertEquals(1, start.n_back);
		// The second press would end the process (System.exit), so the test stops before it.
	}
}
