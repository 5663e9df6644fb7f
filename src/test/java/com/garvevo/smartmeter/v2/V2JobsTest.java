package com.garvevo.smartmeter.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.garvevo.smartmeter.R;
import com.garvevo.smartmeter.v2.fragments.Fragment_AddMeter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class V2JobsTest {

	@Test
	public void splashOpensMainMenuWithMeterList() {
		ActivityController<Splash_v2> splash = Robolectric.buildActivity(Splash_v2.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(MainMeunActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.get().isFinishing());

		MainMeunActivity main = Robolectric.buildActivity(MainMeunActivity.class, next).setup().get();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Fragment_AddMeter);
		ListView list = (ListView) main.findViewById(R.id.listViewOngoing);
		assertEquals(0, list.getAdapter().getCount());
	}
}
