/*
 * Walks the v2 screens from launch on: the splash, the meter list in MainMeunActivity, the forms
 * that add, update and delete meters, the meter screen where bills and readings are entered, the
 * history, and the share and up actions. Each test seeds the database through the Screens helpers,
 * starts or follows activities under Robolectric and checks views, toasts, dialogs and stored
 * rows. Stored rows are read back as slash-joined strings, so meters read as
 * name/number/tariff/cycle and bills as reading/date/amount/units, the fields typed into the bill
 * dialog. Which tariff an amount follows depends on the "flag" preference that tapping a meter in
 * the list writes.
 */
package com.garvevo.smartmeter.v2;

import static com.garvevo.smartmeter.Screens.addBill;
import static com.garvevo.smartmeter.Screens.addMeter;
import static com.garvevo.smartmeter.Screens.addReading;
import static com.garvevo.smartmeter.Screens.bills;
import static com.garvevo.smartmeter.Screens.click;
import static com.garvevo.smartmeter.Screens.customToast;
import static com.garvevo.smartmeter.Screens.daysAgo;
import static com.garvevo.smartmeter.Screens.dialog;
import static com.garvevo.smartmeter.Screens.follow;
import static com.garvevo.smartmeter.Screens.idle;
import static com.garvevo.smartmeter.Screens.longPress;
import static com.garvevo.smartmeter.Screens.meterIntent;
import static com.garvevo.smartmeter.Screens.meters;
import static com.garvevo.smartmeter.Screens.pickDate;
import static com.garvevo.smartmeter.Screens.press;
import static com.garvevo.smartmeter.Screens.readings;
import static com.garvevo.smartmeter.Screens.row;
import static com.garvevo.smartmeter.Screens.start;
import static com.garvevo.smartmeter.Screens.tap;
import static com.garvevo.smartmeter.Screens.text;
import static com.garvevo.smartmeter.Screens.toast;
import static com.garvevo.smartmeter.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;

import com.garvevo.smartmeter.R;
import com.garvevo.smartmeter.v2.fragments.Fragment_AddMeter;
import com.garvevo.smartmeter.v2.fragments.UploadMeterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** The v2 screens, from the launcher on. */
@RunWith(RobolectricTestRunner.class)
public class V2JobsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static ListView list(Activity main) {
		return (ListView) main.findViewById(R.id.listViewOngoing);
	}

	/**
	 * Opens a meter screen directly, skipping the list tap that writes the tariff flag.
	 */
	private MeterReading_v2 openMeter(long id, String cycle) {
		return start(MeterReading_v2.class, meterIntent(app, MeterReading_v2.class, id, "Home", "1001", cycle));
	}

	@Test
	public void splashOpensMainMenuWithMeterList() {
		ActivityController<Splash_v2> splash = Robolectric.buildActivity(Splash_v2.class).setup();
		// Advances the main looper 1.5 seconds, long enough for the splash to start the menu and
		// finish itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(splash.get().isFinishing());
		MainMeunActivity main = follow(splash.get(), MainMeunActivity.class);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Fragment_AddMeter);
		// With no meters seeded, the list starts empty.
		assertEquals(0, list(main).getAdapter().getCount());
	}

	@Test
	public void meterListShowsEachMeterInItsRowColour() {
		addMeter(app, "Home", "1001", "Domestic", "Monthly");
		addMeter(app, "Shop", "2002", "Commercial", "Bi-Monthly");
		ListView list = list(start(MainMeunActivity.class, null));
		assertEquals(2, list.getAdapter().getCount());
		View second = row(list, 1);
		assertEquals("Shop", text(second, R.id.edit_meter_name));
		assertEquals("(2002)", text(second, R.id.edit_meter_no));
		assertEquals("Commercial", text(second, R.id.edit_segment));
		assertEquals("Bi-Monthly", text(second, R.id.edit_bill_payment));
		// Rows alternate colours: row 0 uses list_bg_1 and row 1 uses list_bg_2.
		int firstColour = app.getColor(R.color.list_bg_1), secondColour = app.getColor(R.color.list_bg_2);
		assertEquals(firstColour, ((android.widget.TextView) row(list, 0).findViewById(R.id.txt_meter_name)).getCurrentTextColor());
		assertEquals(secondColour, ((android.widget.TextView) second.findViewById(R.id.txt_meter_no)).getCurrentTextColor());
	}

	@Test
	public void addButtonOpensFormThatSavesMeter() {
		ActivityController<MainMeunActivity> controller = Robolectric.buildActivity(MainMeunActivity.class).setup();
		MainMeunActivity main = controller.get();
		click(main.findViewById(android.R.id.content), R.id.fabOngoing);
		// The add button passes type "ongoing" to the form it opens.
		assertEquals("ongoing", shadowOf(main).peekNextStartedActivity().getStringExtra("type"));
		UploadMeterActivity form = follow(main, UploadMeterActivity.class);

		((android.widget.TextView) form.findViewById(R.id.edxaddress)).setText("1001");
		// With only the number filled, saving is refused: a toast shows, the form stays open and
		// nothing is stored.
		click(form.findViewById(android.R.id.content), R.id.btnupload);
		assertEquals("Please enter all fields and then proceed", toast());
		assertFalse(form.isFinishing());
		assertEquals(Collections.emptyList(), meters(app));

		((android.widget.TextView) form.findViewById(R.id.dog)).setText("Home");
		((Spinner) form.findViewById(R.id.spinner1)).setSelection(1);
		((Spinner) form.findViewById(R.id.spinner2)).setSelection(1);
		// Item 1 of the two spinners gives Domestic and Bi-Monthly, as the stored row shows.
		click(form.findViewById(android.R.id.content), R.id.btnupload);
		assertTrue(form.isFinishing());
		assertEquals(Arrays.asList("Home/1001/Domestic/Bi-Monthly"), meters(app));

		// The list reloads on resume, so pausing and resuming brings the new meter in.
		controller.pause().resume();
		assertEquals("Home", text(row(list(main), 0), R.id.edit_meter_name));
	}

	@Test
	public void longPressUpdatesMeter() {
		addMeter(app, "Home", "1001", "Domestic", "Monthly");
		addMeter(app, "Shop", "2002", "Commercial", "Bi-Monthly");
		MainMeunActivity main = start(MainMeunActivity.class, null);
		// A long press opens the choice dialog, and update replaces it with a form filled from the
		// meter in row 1.
		longPress(list(main), 1);
		click(dialog(), R.id.btn_update);
		Dialog form = dialog();
		assertEquals("Shop", text(form.findViewById(R.id.dog), R.id.dog));
		assertEquals("2002", text(form.findViewById(R.id.edxaddress), R.id.edxaddress));

		// A name of a single space counts as empty: the form stays open and the stored meter is
		// unchanged.
		type(form, R.id.dog, " ");
		click(form, R.id.btnupload);
		assertTrue(form.isShowing());
		assertEquals("Shop/2002/Commercial/Bi-Monthly", meters(app).get(1));

		type(form, R.id.dog, "Shop 2");
		type(form, R.id.edxaddress, "2003");
		click(form, R.id.btnupload);
		assertFalse(form.isShowing());
		// After the update the tariff is stored in lower case, while the untouched meter keeps
		// "Domestic".
		assertEquals(Arrays.asList("Home/1001/Domestic/Monthly", "Shop 2/2003/commercial/Bi-Monthly"), meters(app));
		assertEquals("Shop 2", text(row(list(main), 1), R.id.edit_meter_name));
	}

	@Test
	public void longPressDeletesMeterOnceConfirmed() {
		addMeter(app, "Home", "1001", "Domestic", "Monthly");
		addMeter(app, "Shop", "2002", "Commercial", "Bi-Monthly");
		MainMeunActivity main = start(MainMeunActivity.class, null);
		longPress(list(main), 0);
		Dialog choice = dialog();
		click(choice, R.id.btn_delete);
		// The negative button of the confirmation keeps both meters; the positive one then deletes
		// row 0 and the list shrinks to one.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, meters(app).size());
		click(choice, R.id.btn_delete);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Shop/2002/Commercial/Bi-Monthly"), meters(app));
		assertEquals(1, list(main).getAdapter().getCount());
	}

	@Test
	public void tapOpensMeterWithItsTariff() {
		addMeter(app, "Home", "1001", "Domestic", "Monthly");
		long shop = addMeter(app, "Shop", "2002", "Commercial", "Bi-Monthly");
		MainMeunActivity main = start(MainMeunActivity.class, null);
		tap(list(main), 1);
		// Tapping the commercial meter writes flag 1; tapping the domestic one later writes 0.
		assertEquals(1, app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt("flag", -1));
		MeterReading_v2 meter = follow(main, MeterReading_v2.class);
		// residentid carries the database id, and the title joins the name and number in brackets.
		assertEquals(shop, meter.residentid);
		assertEquals("Shop(2002)", meter.getSupportActionBar().getTitle());
		assertEquals("Bi-Monthly", meter.billtype);
		tap(list(main), 0);
		assertEquals(0, app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt("flag", -1));
	}

	@Test
	public void lastBillIsEnteredAndEdited() {
		long id = addMeter(app, "Home", "1001", "Domestic", "Monthly");
		MeterReading_v2 meter = openMeter(id, "Monthly");
		// The button reads "Previous Month Reading" until a bill exists, then "Current Reading".
		assertEquals("Previous Month Reading", text(meter, R.id.btn_addreading));
		click(meter.findViewById(android.R.id.content), R.id.btn_addreading);
		Dialog bill = dialog();
		type(bill, R.id.perviousreadingno, "1200");
		click(bill, R.id.btn_save);
		// A reading alone is not enough: nothing is stored.
		assertEquals("Please enter all the fields then proceed", toast());
		assertEquals(Collections.emptyList(), bills(app, id));

		click(bill, R.id.billdate);
		// Picks the date ten days back, so the stored date equals daysAgo(10).
		pickDate(10);
		type(bill, R.id.billamount, "950");
		type(bill, R.id.pre_units, "300");
		click(bill, R.id.btn_save);
		assertEquals(Arrays.asList("1200/" + daysAgo(10) + "/950/300"), bills(app, id));
		assertEquals("1200", text(meter, R.id.txt_previousreadingvalue));
		assertEquals(daysAgo(10), text(meter, R.id.txt_date));
		assertEquals("950", text(meter, R.id.pr_amount));
		assertEquals("Current Reading", text(meter, R.id.btn_addreading));

		// Edit reopens the bill dialog filled with the saved bill, and saving it updates the
		// reading on the meter screen.
		click(meter.findViewById(android.R.id.content), R.id.edit);
		Dialog edit = dialog();
		assertEquals("1200", text(edit.findViewById(R.id.perviousreadingno), R.id.perviousreadingno));
		assertEquals(daysAgo(10), text(edit.findViewById(R.id.billdate), R.id.billdate));
		type(edit, R.id.perviousreadingno, "1210");
		click(edit, R.id.btn_save);
		assertEquals("1210", text(meter, R.id.txt_previousreadingvalue));
	}

	@Test
	public void domesticReadingIsCheckedStoredAndWorkedOut() {
		long id = addMeter(app, "Home", "1001", "Domestic", "Monthly");
		addBill(app, id, 1200, daysAgo(10), 950, 300);
		MeterReading_v2 meter = openMeter(id, "Monthly");
		// The empty entry gets a toast; 1150 (below the bill's 1200) and the repeated 1250 (not
		// above the latest reading) are both refused, and customToast checks that message after
		// the loop; only 1250 and 1300 are stored.
		for (String entry : new String[] {"", "1150", "1250", "1250", "1300"}) {
			click(meter.findViewById(android.R.id.content), R.id.btn_addreading);
			type(dialog(), R.id.readingno, entry);
			click(dialog(), R.id.btn_save);
			if (entry.isEmpty()) {
				assertEquals("Please enter the reading and then proceed", toast());
			}
		}
		assertEquals("Please enter the current reading higher than the previous reading(Check with history)", customToast());
		// Units are measured from the bill reading, not from the previous reading: 1300 gives 100
		// units, not 50, and a domestic reading stores a load of 0.
		assertEquals(Arrays.asList("1250/50/0", "1300/100/0"), readings(app, id));
		assertEquals("1300", text(meter, R.id.txt_currentreading));
		assertEquals("100", text(meter, R.id.txt_diffreadingvalue));
		// 100 domestic units show 120.
		assertEquals("120", text(meter, R.id.txtAmnt));

		// Opened again, the usage is still measured from the bill reading.
		MeterReading_v2 again = openMeter(id, "Monthly");
		assertEquals("100", text(again, R.id.txt_diffreadingvalue));
		assertEquals("120", text(again, R.id.txtAmnt));

		// A new bill above the latest reading: opened again, no usage yet and the fixed 20.
		addBill(app, id, 1400, daysAgo(0), 1130, 500);
		// The new bill at 1400 is above the latest reading of 1300, so there is no usage and only
		// the fixed 20 shows.
		assertEquals("20", text(openMeter(id, "Monthly"), R.id.txtAmnt));
	}

	@Test
	public void commercialReadingTakesConnectedLoad() {
		long home = addMeter(app, "Home", "1001", "Domestic", "Monthly");
		addBill(app, home, 1200, daysAgo(10), 950, 300);
		// The domestic meter gets a reading of its own so that switching back to it at the end
		// shows 120.
		addReading(app, home, 1300, 1200, 0);
		long id = addMeter(app, "Shop", "2002", "Commercial", "Monthly");
		addBill(app, id, 1200, daysAgo(10), 950, 300);
		// Opening through the list makes the tap write flag 1 for row 1, the commercial meter.
		MainMeunActivity main = start(MainMeunActivity.class, null);
		tap(list(main), 1);
		MeterReading_v2 meter = follow(main, MeterReading_v2.class);
		// A missing load gets a toast; a load of 120 is refused without storing a reading; a load
		// of 2 is accepted.
		String[][] entries = {{"1300", ""}, {"1300", "120"}, {"1300", "2"}};
		for (String[] entry : entries) {
			click(meter.findViewById(android.R.id.content), R.id.btn_addreading);
			type(dialog(), R.id.commercialreadingno, entry[0]);
			type(dialog(), R.id.commLoad, entry[1]);
			click(dialog(), R.id.btn_save);
			if (entry[1].isEmpty()) {
				assertEquals("Please enter all the fields and then proceed", toast());
			}
		}
		// The single stored reading holds 1300, 100 units measured from the bill and the load of
		// 2.
		assertEquals(Arrays.asList("1300/100/2"), readings(app, id));
		// The accepted load is kept in loadval and filled back into the dialog the next time it
		// opens.
		assertEquals(2, app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt("loadval", 0));
		// 100 units at 5 plus 5 %, and 140 for each kW of load.
		assertEquals("805", text(meter, R.id.txtAmnt));
		click(meter.findViewById(android.R.id.content), R.id.btn_addreading);
		assertEquals("2", text(dialog().findViewById(R.id.commLoad), R.id.commLoad));
		type(dialog(), R.id.commercialreadingno, "1400");
		type(dialog(), R.id.commLoad, "3");
		// 200 units cost 1610, which is 1690.5 with 5 %, and adding 420 for 3 kW gives 2110.5,
		// shown as 2110.
		click(dialog(), R.id.btn_save);
		// 200 units at 8.05 plus 5 %, and 140 for each kW of load.
		assertEquals("2110", text(meter, R.id.txtAmnt));

		// Opened again from the list, each meter shows the amount by its own tariff.
		tap(list(main), 1);
		MeterReading_v2 again = follow(main, MeterReading_v2.class);
		assertEquals("200", text(again, R.id.txt_diffreadingvalue));
		// Reopened, usage is still measured from the bill at 1200, so 1400 gives 200 units and the
		// same commercial amount.
		assertEquals("2110", text(again, R.id.txtAmnt));
		assertEquals(daysAgo(10), text(again, R.id.txt_date));
		tap(list(main), 0);
		// Tapping row 0 writes flag 0, so the domestic meter shows its 120.
		assertEquals("120", text(follow(main, MeterReading_v2.class), R.id.txtAmnt));
	}

	@Test
	public void historyButtonOpensReadingsNewestFirst() {
		long id = addMeter(app, "Home", "1001", "Domestic", "Monthly");
		addBill(app, id, 1200, daysAgo(10), 950, 300);
		addReading(app, id, 1250, 1200, 0);
		addReading(app, id, 1300, 1200, 0);
		MeterReading_v2 meter = openMeter(id, "Monthly");
		click(meter.findViewById(android.R.id.content), R.id.bookinghistory);
		SmartMeter_History history = follow(meter, SmartMeter_History.class);
		assertEquals("Home", text(history, R.id.textView1));
		assertEquals("(1001)", text(history, R.id.txt_meteno));
		assertEquals("1200", text(history, R.id.Lastmonthreading));
		ListView list = (ListView) history.findViewById(R.id.listView1);
		// Rows are newest first, each showing the reading followed by its units in brackets.
		assertEquals("1300  (100)  ", text(row(list, 0), R.id.edit_meter_no));
		// The history amount uses the prefix "Rs .", not the "Rs. " of the v1 history.
		assertEquals("Rs .120", text(row(list, 0), R.id.edit_bill_payment));
		assertEquals("1250  (50)  ", text(row(list, 1), R.id.edit_meter_no));
		// The no-history label is hidden once rows exist.
		assertEquals(View.GONE, history.findViewById(R.id.textnohistory).getVisibility());
	}

	@Test
	public void shareIconsShareScreenshots() {
		long id = addMeter(app, "Home", "1001", "Domestic", "Monthly");
		MeterReading_v2 meter = openMeter(id, "Monthly");
		SmartMeter_History history = start(SmartMeter_History.class, new Intent(app, SmartMeter_History.class)
				.putExtra("residentId", (int) id).putExtra("historymetername", "Home").putExtra("meterno", "1001"));
		for (Activity screen : new Activity[] {meter, history}) {
			// The share icons ignore a tap within a second of the last one (or of the start).
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			click(screen.findViewById(android.R.id.content), R.id.share);
			Intent chooser = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertEquals("image/png", share.getType());
			// Both screens share the same file name; after the loop the test checks that the file
			// exists on external storage and is not empty.
			assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/ic_launcher.PNG"));
		}
		assertTrue(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "ic_launcher.PNG").length() > 0);
	}

	@Test
	public void toolbarUpClosesMeterAndHistory() {
		long id = addMeter(app, "Home", "1001", "Domestic", "Monthly");
		MeterReading_v2 meter = openMeter(id, "Monthly");
		SmartMeter_History history = start(SmartMeter_History.class, new Intent(app, SmartMeter_History.class)
				.putExtra("residentId", (int) id));
		for (Activity screen : new Activity[] {meter, history}) {
			Toolbar toolbar = (Toolbar) screen.findViewById(R.id.toolbar);
			for (int i = 0; i < toolbar.getChildCount(); i++) {
				// Clicks every ImageButton child of the toolbar, which includes its up button;
				// idle then lets the screen finish.
				if (toolbar.getChildAt(i) instanceof ImageButton) {
					toolbar.getChildAt(i).performClick();
				}
			}
			idle();
			assertTrue(screen.isFinishing());
		}
	}
}
