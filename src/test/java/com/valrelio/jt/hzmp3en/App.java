/*
 * Robolectric helpers that drive the app the way a user does: launch it from its launcher intent,
 * run the main looper through the splash, tap views, and build whichever activity was started
 * next. Tests chain screens as a tap followed by next, because next builds the activity from the
 * last intent that a screen started. box replaces HZStart's first chat service with one that
 * always reports connected and records what is written, while sound and drawn turn players and
 * views into values that tests can compare.
 */
package com.valrelio.jt.hzmp3en;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.valrelio.jz.hz.util.BluetoothChatService;
import com.valrelio.jz.hz.util.MyApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as its launcher does and follows it from screen to screen. */
public class App {

	/** HZStart, started by the manifest's MAIN/LAUNCHER intent; its first splash frame shows. */
	public static HZStart launch() throws Exception {
		// Each sound lasts 300 ms and is known by its place in the packaged app.
		DataSource.setFileDescriptorTransform((fd, offset) -> String.valueOf(offset));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		Application app = RuntimeEnvironment.getApplication();
		// The launch intent's component names the launcher activity, and the cast requires that it
		// be HZStart.
		return (HZStart) start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** HZStart after its splash frames, with its four images. */
	public static HZStart splash() throws Exception {
		HZStart start = launch();
		// 2400 ms of clock runs every splash frame.
		idle(2400);
		return start;
	}

	/** HZMainActivity as the splash's boy image opens it. */
	public static HZMainActivity main() throws Exception {
		HZStart start = splash();
		tap(start, 0);
		return next(start);
	}

	/** The activity that the intent names, created, started and resumed. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs create, start, postCreate, resume and visible, so the returned activity is on
		// screen.
		return (T) Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The activity that the given one started last. */
	public static <T extends Activity> T next(Activity from) throws Exception {
		// Robolectric takes the intent off the queue, so a second call returns the activity
		// started before it, or fails on null once none is left.
		return start(shadowOf(from).getNextStartedActivity());
	}

	/**
	 * Stands for a connected toy box: HZStart's first service reports connected and keeps each command
	 * that the app sends (BluetoothTest runs the real socket).
	 */
	public static List<String> box() {
		List<String> sent = new ArrayList<>();
		// Only getState and write are overridden; the real constructor still runs, but neither
		// start nor connect is ever called, so no Link thread exists.
		HZStart.mChatService = new BluetoothChatService(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper())) {
			@Override
			public int getState() {
				return BluetoothChatService.STATE_CONNECTED;
			}

			@Override
			public void write(byte[] bytes) {
				// The bytes become a string in the default charset, so tests compare commands as
				// text such as "7E02D101".
				sent.add(new String(bytes));
			}
		};
		// Sets the app's flag that the senders check before they write.
		MyApplication.setBlutoothOpen(true);
		return sent;
	}

	/** Taps the view with that id, as a finger does, and lets the screen settle. */
	public static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// idle(0) runs only the tasks that are already due.
		idle(0);
	}

	/** Lets the main thread run for that long, in steps, so that tasks posted on the way run on time. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idle();
		// The time is rounded up to 10 ms steps: idle(25) runs steps at 0, 10 and 20, which
		// advances the clock by 30 ms.
		for (long step = 0; step < millis; step += 10) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	/** The drawable resource that the view's background was made from, 0 for none. */
	public static int drawn(View view) {
		Drawable background = view.getBackground();
		return background == null ? 0 : shadowOf(background).getCreatedFromResId();
	}

	/** How a player that plays the asset names its source. */
	public static DataSource sound(String asset) throws IOException {
		// The asset's offset inside the package, turned into a string in the same way as the
		// transform set in launch, so the result equals a player's data source.
		long offset = RuntimeEnvironment.getApplication().getAssets().openFd(asset).getStartOffset();
		return DataSource.toDataSource(String.valueOf(offset));
	}

	/** Prints the views of the screen with their places and pictures. */
	public static void print(View view, String indent) {
		int picture = drawn(view);
		System.out.println(indent + view.getClass().getSimpleName() + " id " + view.getId() + " at "
				+ view.getLeft() + "," + view.getTop() + " size " + view.getWidth() + "x" + view.getHeight()
				+ (picture == 0 ? "" : " picture " + view.getResources().getResourceEntryName(picture))
				+ (view.isClickable() ? " tappable" : ""));
		// Children are printed depth first, two more spaces of indent per level.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
