/*
 * Checks the v1 screens against fixed tables by seeding a meter through the Screens helpers,
 * driving each activity as a user would and comparing the text it shows. Amounts follow the "flag"
 * and "loadval" entries in the "MyPrefs" preferences rather than the meter's own tariff, so the
 * history test writes them before each pass. The rate prompt test depends on the exact order of
 * launches and button presses, because the prompt counts launches and reads "remind_date" from the
 * "rate_app" preferences.
 */
package com.garvevo.smartmeter;

import static com.garvevo.smartmeter.Screens.addBill;
import static com.garvevo.smartmeter.Screens.addMeter;
import static com.garvevo.smartmeter.Screens.addReading;
import static com.garvevo.smartmeter.Screens.click;
import static com.garvevo.smartmeter.Screens.daysAgo;
import static com.garvevo.smartmeter.Screens.dialog;
import static com.garvevo.smartmeter.Screens.longPress;
import static com.garvevo.smartmeter.Screens.meterIntent;
import static com.garvevo.smartmeter.Screens.press;
import static com.garvevo.smartmeter.Screens.row;
import static com.garvevo.smartmeter.Screens.start;
import static com.garvevo.smartmeter.Screens.text;
import static com.garvevo.smartmeter.Screens.type;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules of the v1 jobs where they differ from v2: tariff tiers, history amounts, rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class V1RulesTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void domesticAmountsFollowTheV1Tiers() {
		// Pairs of units used and the amount shown; 80 units cost 0 here, where v2 shows 100 for
		// the same usage.
		int[][] unitsAndAmounts = {{80, 0}, {150, 95}, {300, 530}, {600, 2440}};
		for (int[] c : unitsAndAmounts) {
			// Each case gets a fresh meter and a bill at 1000, so typing 1000 plus the units gives
			// exactly the usage in the table.
			long id = addMeter(app, "Home", "1001", "Domestic", "Monthly");
			addBill(app, id, 1000, daysAgo(5), 950, 300);
			MetterReading meter = start(MetterReading.class, meterIntent(app, MetterReading.class, id, "Home", "1001", "Monthly"));
			click(meter.findViewById(android.R.id.content), R.id.btn_addreading);
			type(dialog(), R.id.readingno, String.valueOf(1000 + c[0]));
			click(dialog(), R.id.btn_save);
			assertEquals(c[0] + " units", String.valueOf(c[1]), text(meter, R.id.txtAmnt));
		}
	}

	@Test
	public void historyWorksOutAmountsByTariff() {
		// units, list amount, amount the long press shows; domestic, then commercial with 2 kW.
		int[][][] cases = {
				{{50, 0, 0}, {150, 95, 95}, {300, 530, 530}, {600, 2440, 2440}},
				{{80, 700, 601}, {150, 1547, 1342}}};
		// With flag 1 and loadval 2, 80 units cost 400, which is 420 with 5 %, and adding 280 for
		// 2 kW gives the listed 700.
		for (int flag = 0; flag <= 1; flag++) {
			// The meter is still added as Domestic, so only the flag decides which tariff the
			// amounts follow.
			app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putInt("flag", flag).putInt("loadval", 2).commit();
			long id = addMeter(app, "Home", "1001", "Domestic", "Monthly");
			for (int[] c : cases[flag]) {
				addReading(app, id, 1000 + c[0], 1000, 2);
			}
			MeterReadingHistroy history = start(MeterReadingHistroy.class,
					new Intent(app, MeterReadingHistroy.class).putExtra("residentId", (int) id));
			ListView list = (ListView) history.findViewById(R.id.listView1);
			for (int i = 0; i < cases[flag].length; i++) {
				int[] c = cases[flag][i];
				// The list shows readings newest first, so the case added last sits at position 0.
				int position = cases[flag].length - 1 - i;
				assertEquals("flag " + flag + ", " + c[0] + " units", "Rs. " + c[1], text(row(list, position), R.id.txtamount));
				longPress(list, position);
				// For domestic readings the long-press dialog repeats the list amount; for
				// commercial ones it differs (700 in the list against 601 in the dialog for 80
				// units), so both are checked.
				assertEquals("flag " + flag + ", " + c[0] + " units", String.valueOf(c[2]),
						text(dialog().findViewById(R.id.amount), R.id.amount));
				dialog().dismiss();
			}
		}
	}

	/**
	 * The latest dialog outlives earlier launches in the same test, so a new prompt is detected by
	 * identity rather than by null.
	 */
	private boolean launchShowsRateDialog() {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		start(Addmeter.class, null);
		return ShadowAlertDialog.getLatestAlertDialog() != before;
	}

	private void rewindRemindDate(int days) {
		android.content.SharedPreferences rate = app.getSharedPreferences("rate_app", Context.MODE_PRIVATE);
		// The 24L makes the product a long: 30 days is 2,592,000,000 ms, which would overflow an
		// int.
		rate.edit().putLong("remind_date", System.currentTimeMillis() - days * 24L * 60 * 60 * 1000).commit();
	}

	@Test
	public void ratePromptWaitsAfterLaterAndStopsAfterNoThanks() {
		// The first two launches pass without a prompt, and the third shows it.
		assertEquals(false, launchShowsRateDialog());
		assertEquals(false, launchShowsRateDialog());
		assertEquals(true, launchShowsRateDialog());
		// After "later" (neutral), the next launch stays quiet; rewinding one day is still too
		// soon, but two days brings the prompt back.
		press(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(false, launchShowsRateDialog());
		rewindRemindDate(1);
		assertEquals(false, launchShowsRateDialog());
		rewindRemindDate(2);
		assertEquals(true, launchShowsRateDialog());
		// After "no thanks" (negative), the prompt stays hidden even 30 days on.
		press(DialogInterface.BUTTON_NEGATIVE);
		rewindRemindDate(30);
		assertEquals(false, launchShowsRateDialog());
	}
}
