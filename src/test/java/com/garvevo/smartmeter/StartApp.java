/*
 * Launches Splash_v2 with native graphics, moves the looper clock on so its delayed start fires,
 * then builds whichever activity the splash asked for from the intent it recorded. The built
 * screen's view tree is walked for visible, non-empty texts, and its decor view is drawn into an
 * ARGB bitmap and written as a PNG.
 */
package com.garvevo.smartmeter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvevo.smartmeter.v2.Splash_v2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Starts the app the way its launcher does, under Robolectric: Splash_v2, its 1.5 s delay, then the
 * screen it opens. Prints that screen's activity and texts and saves target/start-screen.png.
 * Run with: mvn test -Dtest=StartApp (not part of the test suite).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws IOException, ClassNotFoundException {
		Activity splash = Robolectric.buildActivity(Splash_v2.class).setup().get();
		// idleFor moves the fake clock forward, running the delayed work due within 1500 ms; with
		// a shorter wait no intent would have been started yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The target class comes from the intent's component name, so the step works whichever
		// screen the splash chooses.
		Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity shown = Robolectric.buildActivity(screen, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		View root = shown.getWindow().getDecorView();
		System.out.println("Screen: " + screen.getName());
		printTexts(root);
		// The bitmap takes the decor view's laid-out size; a zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/start-screen.png");
	}

	private static void printTexts(View view) {
		// A hidden or gone view is skipped along with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out; a TextView subclass such as a Button prints under its own
		// simple class name.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
