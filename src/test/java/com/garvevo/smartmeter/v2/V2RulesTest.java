/*
 * Drives MeterReading_v2 and SmartMeter_History with tables of inputs and expected outputs for the
 * rules behind the v2 jobs. meterWithBill seeds a meter with a last bill and opens its screen, and
 * enterReading saves one domestic reading through the add dialog. Amounts are read from txtAmnt or
 * from the history rows; the commercial ones depend on the "flag" and "loadval" preferences
 * written before a screen opens.
 */
package com.garvevo.smartmeter.v2;

import static com.garvevo.smartmeter.Screens.addBill;
import static com.garvevo.smartmeter.Screens.addMeter;
import static com.garvevo.smartmeter.Screens.addReading;
import static com.garvevo.smartmeter.Screens.click;
import static com.garvevo.smartmeter.Screens.daysAgo;
import static com.garvevo.smartmeter.Screens.dialog;
import static com.garvevo.smartmeter.Screens.meterIntent;
import static com.garvevo.smartmeter.Screens.press;
import static com.garvevo.smartmeter.Screens.readings;
import static com.garvevo.smartmeter.Screens.row;
import static com.garvevo.smartmeter.Screens.start;
import static com.garvevo.smartmeter.Screens.text;
import static com.garvevo.smartmeter.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.garvevo.smartmeter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** The rules the v2 jobs rest on: the bill reminder and the amounts of each tariff. */
@RunWith(RobolectricTestRunner.class)
public class V2RulesTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private MeterReading_v2 meterWithBill(String tariff, String cycle, int billReading, int billDaysAgo) {
		long id = addMeter(app, "Home", "1001", tariff, cycle);
		// The bill amount and units stay fixed; only the reading, tariff, cycle and age of the
		// bill vary between cases.
		addBill(app, id, billReading, daysAgo(billDaysAgo), 950, 300);
		return start(MeterReading_v2.class, meterIntent(app, MeterReading_v2.class, id, "Home", "1001", cycle));
	}

	private static void enterReading(MeterReading_v2 meter, String reading) {
		click(meter.findViewById(android.R.id.content), R.id.btn_addreading);
		type(dialog(), R.id.readingno, reading);
		click(dialog(), R.id.btn_save);
	}

	@Test
	public void readingRemindsOfDueBillByBillingCycle() {
		Object[][] cases = {
				{"Monthly", 36, "forced"}, {"Monthly", 32, "asked"}, {"Monthly", 35, "none"}, {"Monthly", 30, "none"},
				{"Bi-Monthly", 66, "forced"}, {"Bi-Monthly", 62, "asked"}, {"Bi-Monthly", 65, "none"}, {"Bi-Monthly", 60, "none"}};
		for (Object[] c : cases) {
			MeterReading_v2 meter = meterWithBill("Domestic", (String) c[0], 1200, (Integer) c[1]);
			enterReading(meter, "1250");
			String label = c[0] + " " + c[1] + " days";
			// The reading is stored whether or not a reminder follows.
			assertEquals(label, 1, readings(app, meter.residentid).size());
			AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
			// The latest dialog may be left over from an earlier case, so it must also be showing.
			boolean shown = reminder != null && reminder.isShowing();
			assertEquals(label, !"none".equals(c[2]), shown);
			if (shown) {
				// A visibility of 0 is View.VISIBLE.
				assertEquals(label, "asked".equals(c[2]), reminder.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() == 0);
				press(DialogInterface.BUTTON_POSITIVE);
				// Both answers that agree open the bill dialog, filled with the last bill.
				Dialog bill = dialog();
				assertEquals(label, "1200", text(bill.findViewById(R.id.perviousreadingno), R.id.perviousreadingno));
				bill.dismiss();
			}
		}
	}

	@Test
	public void domesticAmountsFollowTheTiers() {
		// Up to 100 units the amount runs 20 above the units (80 gives 100), against 0 in v1.
		int[][] unitsAndAmounts = {{80, 100}, {150, 245}, {300, 730}, {600, 2780}};
		for (int[] c : unitsAndAmounts) {
			MeterReading_v2 meter = meterWithBill("Domestic", "Monthly", 1000, 5);
			enterReading(meter, String.valueOf(1000 + c[0]));
			assertEquals(c[0] + " units", String.valueOf(c[1]), text(meter, R.id.txtAmnt));
		}
	}

	@Test
	public void commercialAmountsFollowTheBandsAndTheLoadLimit() {
		// Flag 1 selects the commercial tariff; the screen is opened directly, so nothing else
		// writes the flag.
		app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putInt("flag", 1).commit();
		MeterReading_v2 meter = meterWithBill("Commercial", "Monthly", 1000, 5);
		// A load of 113 is refused, the dialog stays open and no reading is stored; 112 is
		// accepted.
		String[][] entries = {{"1080", "113"}, {"1080", "112"}, {"1150", "2"}};
		// 80 units cost 400, which is 420 with 5 %, and 140 × 112 = 15680 brings it to 16100; 150
		// units cost 1207.5, which is 1267.875 with 5 %, and adding 280 gives 1547.875, shown as
		// 1547.
		String[] amounts = {null, "16100", "1547"};
		for (int i = 0; i < entries.length; i++) {
			click(meter.findViewById(android.R.id.content), R.id.btn_addreading);
			type(dialog(), R.id.commercialreadingno, entries[i][0]);
			type(dialog(), R.id.commLoad, entries[i][1]);
			click(dialog(), R.id.btn_save);
			if (amounts[i] == null) {
				assertTrue(dialog().isShowing());
				assertEquals(0, readings(app, meter.residentid).size());
			} else {
				assertEquals(amounts[i], text(meter, R.id.txtAmnt));
			}
		}
		// Each stored reading holds the reading, its units from the bill at 1000 and the load
		// typed with it.
		assertEquals(Arrays.asList("1080/80/112", "1150/150/2"), readings(app, meter.residentid));
	}

	@Test
	public void historyRowsWorkOutAmountsByTariff() {
		int[][] domestic = {{50, 70}, {150, 245}, {300, 730}, {600, 2780}};
		int[][] commercial = {{80, 700}, {150, 1547}};
		for (int flag = 0; flag <= 1; flag++) {
			int[][] cases = flag == 0 ? domestic : commercial;
			// The meter is added as Domestic, yet flag 1 gives commercial amounts, so the
			// preference alone picks the tariff.
			app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putInt("flag", flag).putInt("loadval", 2).commit();
			long id = addMeter(app, "Home", "1001", "Domestic", "Monthly");
			for (int[] c : cases) {
				addReading(app, id, 1000 + c[0], 1000, 2);
			}
			ListView list = (ListView) start(SmartMeter_History.class, new Intent(app, SmartMeter_History.class)
					.putExtra("residentId", (int) id)).findViewById(R.id.listView1);
			for (int i = 0; i < cases.length; i++) {
				// Rows are newest first, so case i sits at the mirrored position.
				String row = text(row(list, cases.length - 1 - i), R.id.edit_bill_payment);
				assertEquals("flag " + flag + ", " + cases[i][0] + " units", "Rs ." + cases[i][1], row);
			}
		}
	}
}
