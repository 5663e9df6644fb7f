/*
 * Drives the v1 screens through Robolectric: the first-run form and list of Addmeter, its update
 * and delete menu, sharing, the rate prompt, the bill and reading dialogs of MetterReading with
 * their charges, the reading history, the MetterDetails pages and the MonthlyHistory extras. Each
 * test starts from the empty database and preferences of a fresh application, seeds rows through
 * Screens where a step needs them, then taps through the screens and checks toasts, view texts and
 * the rows Screens reads back.
 */
package com.garvevo.smartmeter;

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
import static com.garvevo.smartmeter.Screens.text;
import static com.garvevo.smartmeter.Screens.toast;
import static com.garvevo.smartmeter.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import com.garvevo.smartmeter.v2.SmartMeter_History;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

/** The v1 screens, from Addmeter on. */
@RunWith(RobolectricTestRunner.class)
public class V1JobsTest {

	/**
	 * The application serves as the Context for intents and for every database helper call.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private static View screen(Activity activity) {
		// android.R.id.content holds the layout the activity set, so clicks search the whole
		// screen.
		return activity.findViewById(android.R.id.content);
	}

	private static void select(View root, int spinner, int position) {
		((Spinner) root.findViewById(spinner)).setSelection(position);
		// Idling lets any work posted by the selection run before the next click.
		idle();
	}

	private MetterReading openMeter(long id, String cycle) {
		// Every opening passes the same name and number; only the id and billing cycle vary.
		return start(MetterReading.class, meterIntent(app, MetterReading.class, id, "Home", "1001", cycle));
	}

	private static Intent chosen(Activity activity) {
		// The screens share through a chooser; the intent actually offered is the one wrapped in
		// its EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void emptyHomeShowsFormThenListAndAddDialog() {
		// With no meters stored the add form shows in place of the list and the add button.
		Addmeter home = start(Addmeter.class, null);
		View form = home.findViewById(R.id.animation);
		assertEquals(View.VISIBLE, form.getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.listView1).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.btnadd).getVisibility());

		// The checks come in order, tariff, then billing cycle, then the text fields, and nothing
		// is stored until all pass.
		click(form, R.id.btnupload);
		assertEquals("Please Select Tariff", toast());
		select(form, R.id.spinner1, 2);
		click(form, R.id.btnupload);
		assertEquals("Select Billing cycle", toast());
		select(form, R.id.spinner2, 1);
		click(form, R.id.btnupload);
		assertEquals("Please enter all fields and then proceed", toast());
		assertEquals(0, meters(app).size());

		((android.widget.TextView) form.findViewById(R.id.dog)).setText("Home");
		((android.widget.TextView) form.findViewById(R.id.edxaddress)).setText("1001");
		click(form, R.id.btnupload);
		// Position 2 of the tariff spinner and position 1 of the cycle spinner are stored as
		// Domestic and Monthly.
		assertEquals(Arrays.asList("Home/1001/Domestic/Monthly"), meters(app));
		assertEquals("Meter added successfully", customToast());
		// Once a meter exists the form hides and the add button appears.
		assertEquals(View.GONE, form.getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.btnadd).getVisibility());

		click(screen(home), R.id.btnadd);
		Dialog add = dialog();
		type(add, R.id.dog, "Shop");
		type(add, R.id.edxaddress, "2002");
		// In the add dialog, tariff position 1 and cycle position 2 are stored as Commercial and
		// Bi-Monthly.
		select(add.findViewById(R.id.animation), R.id.spinner1, 1);
		select(add.findViewById(R.id.animation), R.id.spinner2, 2);
		click(add, R.id.btnupload);
		assertFalse(add.isShowing());
		assertEquals("Shop/2002/Commercial/Bi-Monthly", meters(app).get(1));
		ListView list = (ListView) home.findViewById(R.id.listView1);
		assertEquals(2, list.getAdapter().getCount());
		// The new row shows the name, and the meter number in parentheses.
		assertEquals("Shop", text(row(list, 1), R.id.txtreading));
		assertEquals("(2002)", text(row(list, 1), R.id.txtdate));
	}

	@Test
	public void longPressUpdatesAndDeletesMeter() {
		addMeter(app, "Home", "1001", "Domestic", "Monthly");
		addMeter(app, "Shop", "2002", "Commercial", "Bi-Monthly");
		Addmeter home = start(Addmeter.class, null);
		ListView list = (ListView) home.findViewById(R.id.listView1);
		longPress(list, 1);
		click(dialog(), R.id.btn_update);
		Dialog form = dialog();
		// The update form is filled from the stored row, its spinners at the same positions the
		// add dialog used for Commercial and Bi-Monthly.
		assertEquals("Shop", text(form.findViewById(R.id.dog), R.id.dog));
		assertEquals(1, ((Spinner) form.findViewById(R.id.spinner1)).getSelectedItemPosition());
		assertEquals(2, ((Spinner) form.findViewById(R.id.spinner2)).getSelectedItemPosition());
		type(form, R.id.dog, "");
		// A blank name keeps the update form open and changes nothing.
		click(form, R.id.btnupload);
		assertTrue(form.isShowing());
		type(form, R.id.dog, "Shop 2");
		click(form, R.id.btnupload);
		assertEquals(Arrays.asList("Home/1001/Domestic/Monthly", "Shop 2/2002/Commercial/Bi-Monthly"), meters(app));
		assertEquals("Updated Successfully", customToast());

		longPress(list, 0);
		click(dialog(), R.id.btn_delete);
		// Deleting asks for confirmation; only the positive button removes the meter and refreshes
		// the list.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Shop 2/2002/Commercial/Bi-Monthly"), meters(app));
		assertEquals(1, list.getAdapter().getCount());

		// The helper's delete of one meter takes that meter alone.
		ResidentDetail home2 = new ResidentDetail();
		// addMeter returns the new row's id, which deleteResident uses; the 1 is the count of rows
		// removed.
		home2.setID((int) addMeter(app, "Home", "1001", "Domestic", "Monthly"));
		MySQLiteHelper db = new MySQLiteHelper(app).openToWrite();
		assertEquals(1, db.deleteResident(home2));
		db.close();
		assertEquals(Arrays.asList("Shop 2/2002/Commercial/Bi-Monthly"), meters(app));
	}

	@Test
	public void shareButtonSharesAppLink() {
		addMeter(app, "Home", "1001", "Domestic", "Monthly");
		Addmeter home = start(Addmeter.class, null);
		// The shared text is the store link for the app's package.
		click(screen(home), R.id.btnshare);
		Intent share = chosen(home);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.garvevo.smartmeter",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void rateDialogOnThirdLaunchOpensStorePage() {
		// The log is cleared so the later search sees only this test's lines.
		ShadowLog.clear();
		// Each start counts as a launch; the rate dialog appears on the third, so the latest
		// AlertDialog changes only then.
		for (int launch = 1; launch <= 3; launch++) {
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			start(Addmeter.class, null);
			assertEquals("launch " + launch, launch == 3, ShadowAlertDialog.getLatestAlertDialog() != before);
		}
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		// The remind-later button is shown alongside rate and decline.
		assertEquals(View.VISIBLE, rate.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
		press(DialogInterface.BUTTON_POSITIVE);
		// Rating starts a view intent on the store page for the package; it is read here from the
		// application's shadow.
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.garvevo.smartmeter", store.getDataString());
		// Addmeter's button listener logs the pressed button's value under its class name as tag.
		assertTrue(ShadowLog.getLogsForTag(Addmeter.class.getName()).stream()
				.anyMatch(log -> log.msg.equals(String.valueOf(DialogInterface.BUTTON_POSITIVE))));

		// Rating sets agree_show to false in AppRate, so a fourth launch shows no dialog.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		start(Addmeter.class, null);
		assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void screensHoldAdViews() {
		long id = addMeter(app, "Home", "1001", "Domestic", "Monthly");
		Intent[] intents = {
				new Intent(app, Addmeter.class),
				meterIntent(app, MetterReading.class, id, "Home", "1001", "Monthly"),
				new Intent(app, MeterReadingHistroy.class).putExtra("residentId", (int) id),
				new Intent(app, SmartMeter_History.class).putExtra("residentId", (int) id)};
		for (Intent intent : intents) {
			// Each screen must hold an AdView under R.id.adView; the controller then takes it
			// through pause, resume, pause, stop and destroy, so those callbacks all run without
			// throwing.
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screenClass(intent), intent).setup();
			assertTrue(intent.getComponent().getShortClassName(), controller.get().findViewById(R.id.adView) instanceof AdView);
			controller.pause().resume().pause().stop().destroy();
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> screenClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void meterScreenTakesBillAndDomesticReadings() {
		long id = addMeter(app, "Home", "1001", "Domestic", "Monthly");
		MetterReading meter = openMeter(id, "Monthly");
		// With no bill stored the button asks for the previous month's reading first.
		assertEquals("Previous Month Reading", text(meter, R.id.btn_addreading));
		click(screen(meter), R.id.btn_addreading);
		Dialog bill = dialog();
		type(bill, R.id.perviousreadingno, "1200");
		click(bill, R.id.btn_save);
		// A reading alone is not enough: date, amount and units are also required.
		assertEquals("Please enter all the fields then proceed", toast());
		click(bill, R.id.billdate);
		// The bill is dated 36 days back and stored in dd-MM-yyyy, the form daysAgo builds.
		pickDate(36);
		type(bill, R.id.billamount, "950");
		type(bill, R.id.pre_units, "300");
		click(bill, R.id.btn_save);
		assertEquals(Arrays.asList("1200/" + daysAgo(36) + "/950/300"), bills(app, id));
		assertEquals("1200", text(meter, R.id.txt_previousreadingvalue));
		// Once a bill exists the same button takes current readings.
		assertEquals("Current Reading", text(meter, R.id.btn_addreading));

		// The empty entry and 1150, below the bill's 1200, are rejected; 1250 and 1350 are stored
		// with differences 50 and 150 from the bill reading.
		for (String entry : new String[] {"", "1150", "1250", "1350"}) {
			click(screen(meter), R.id.btn_addreading);
			type(dialog(), R.id.readingno, entry);
			click(dialog(), R.id.btn_save);
			if (entry.isEmpty()) {
				assertEquals("Please enter the reading and then proceed", toast());
			} else if (entry.equals("1150")) {
				assertEquals("Please enter the current reading higher than the previous reading(Check with history)", customToast());
			}
		}
		assertEquals(Arrays.asList("1250/50/0", "1350/150/0"), readings(app, id));
		assertEquals("1350", text(meter, R.id.txt_currentreading));
		assertEquals("150", text(meter, R.id.txt_diffreadingvalue));
		// 95 is the charge for the 150 units used since the bill.
		assertEquals("95", text(meter, R.id.txtAmnt));
		// The bill is 36 days old on a monthly cycle: the reminder insists on a new bill.
		AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(reminder.isShowing());
		// The reminder hides its negative button, and its positive button opens the bill dialog
		// filled with the last bill reading.
		assertEquals(View.GONE, reminder.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("1200", text(dialog().findViewById(R.id.perviousreadingno), R.id.perviousreadingno));

		// A new bill above the latest reading: opened again, no usage yet and nothing to pay.
		addBill(app, id, 1400, daysAgo(0), 1130, 500);
		// The latest reading, 1350, now lies below the new bill's 1400, so the screen shows 0 to
		// pay.
		MetterReading again = openMeter(id, "Monthly");
		assertEquals("0", text(again, R.id.txtAmnt));
	}

	@Test
	public void meterScreenTakesCommercialReadingWithLoad() {
		long id = addMeter(app, "Shop", "2002", "Commercial", "Monthly");
		addBill(app, id, 1200, daysAgo(10), 950, 300);
		app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putInt("flag", 1).commit();
		MetterReading meter = openMeter(id, "Monthly");
		// A missing load and a load of 120, over the 112 limit, are rejected; load 2 is accepted.
		String[][] entries = {{"1300", ""}, {"1300", "120"}, {"1300", "2"}};
		String[] messages = {"Please enter all the fields and then proceed", "Load Cannot Be Greater Than 112 KW", null};
		for (int i = 0; i < entries.length; i++) {
			click(screen(meter), R.id.btn_addreading);
			type(dialog(), R.id.commercialreadingno, entries[i][0]);
			type(dialog(), R.id.commLoad, entries[i][1]);
			click(dialog(), R.id.btn_save);
			if (messages[i] != null) {
				assertEquals(messages[i], toast());
			}
		}
		// 1300 against the bill's 1200 gives a difference of 100, stored with load 2 and charged
		// 805.
		assertEquals(Arrays.asList("1300/100/2"), readings(app, id));
		assertEquals("805", text(meter, R.id.txtAmnt));

		// The next reading is charged with the load entered with it.
		click(screen(meter), R.id.btn_addreading);
		type(dialog(), R.id.commercialreadingno, "1400");
		type(dialog(), R.id.commLoad, "3");
		click(dialog(), R.id.btn_save);
		assertEquals(Arrays.asList("1300/100/2", "1400/200/3"), readings(app, id));
		// 1400 gives a difference of 200, stored with load 3 and charged 2110.
		assertEquals("2110", text(meter, R.id.txtAmnt));
	}

	@Test
	public void meterScreenOpensHistoryLinksAndShare() {
		long id = addMeter(app, "Home", "1001", "Domestic", "Monthly");
		addBill(app, id, 1200, daysAgo(10), 950, 300);
		MetterReading meter = openMeter(id, "Monthly");
		click(screen(meter), R.id.bookinghistory);
		Intent history = shadowOf(meter).getNextStartedActivity();
		assertEquals(MeterReadingHistroy.class.getName(), history.getComponent().getClassName());
		// The history screen gets the meter id, the bill reading 1200, the name and the number.
		assertEquals(id, history.getIntExtra("residentId", 0));
		assertEquals(1200, history.getIntExtra("previousmonthreading", 0));
		assertEquals("Home", history.getStringExtra("historymetername"));
		assertEquals("1001", history.getStringExtra("meterno"));

		click(screen(meter), R.id.link);
		// The link button opens MetterDetails.
		follow(meter, MetterDetails.class);

		// The looper clock is moved on a second before the share tap; the shared stream is a PNG
		// whose path ends in ic_launcher.PNG.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		click(screen(meter), R.id.share);
		Intent share = chosen(meter);
		assertEquals("image/png", share.getType());
		assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/ic_launcher.PNG"));
	}

	@Test
	public void historyListsNewestFirstShowsUpdatesAndDeletesEntries() {
		long id = addMeter(app, "Home", "1001", "Domestic", "Monthly");
		// Two readings measured from a bill of 1200, giving differences 50 and 150.
		addReading(app, id, 1250, 1200, 0);
		addReading(app, id, 1350, 1200, 0);
		// The controller is kept so the screen can be taken through pause, stop and destroy at the
		// end.
		ActivityController<MeterReadingHistroy> controller = Robolectric.buildActivity(MeterReadingHistroy.class,
				new Intent(app, MeterReadingHistroy.class).putExtra("residentId", (int) id)
						.putExtra("previousmonthreading", 1200).putExtra("historymetername", "Home").putExtra("meterno", "1001"))
				.setup();
		MeterReadingHistroy history = controller.get();
		assertEquals("Home", text(history, R.id.textView1));
		assertEquals("1200", text(history, R.id.lastmonthreading));
		ListView list = (ListView) history.findViewById(R.id.listView1);
		// The newest reading comes first, shown with its charge.
		assertEquals("1350", text(row(list, 0), R.id.txtreading));
		assertEquals("Rs. 95", text(row(list, 0), R.id.txtamount));
		assertEquals("1250", text(row(list, 1), R.id.txtreading));

		longPress(list, 1);
		Dialog older = dialog();
		// The edit dialog reuses the billdate and billamount fields for reading and difference;
		// 1260 and 60 replace the older entry in place, so the row order stays the same.
		type(older, R.id.billdate, "1260");
		type(older, R.id.billamount, "60");
		click(older, R.id.btn_save);
		assertFalse(older.isShowing());
		assertEquals(Arrays.asList("1260/60/0", "1350/150/0"), readings(app, id));
		assertEquals("1260", text(row(list, 1), R.id.txtreading));
		assertEquals("1350", text(row(list, 0), R.id.txtreading));

		longPress(list, 0);
		Dialog entry = dialog();
		// The newest entry's dialog shows reading 1350, difference 150 and charge 95.
		assertEquals("1350", text(entry.findViewById(R.id.billdate), R.id.billdate));
		assertEquals("150", text(entry.findViewById(R.id.billamount), R.id.billamount));
		assertEquals("95", text(entry.findViewById(R.id.amount), R.id.amount));
		click(entry, R.id.bt_delete);
		assertEquals(Arrays.asList("1260/60/0"), readings(app, id));
		assertEquals(1, list.getAdapter().getCount());
		// The helper's delete of one entry takes that entry alone.
		addReading(app, id, 1400, 1200, 0);
		ReadingDetail first = new ReadingDetail();
		first.setID(1);
		MySQLiteHelper db = new MySQLiteHelper(app).openToWrite();
		assertEquals(1, db.deleteReadingHistory(first));
		db.close();
		assertEquals(Arrays.asList("1400/200/0"), readings(app, id));

		click(screen(history), R.id.share);
		Intent share = chosen(history);
		// The history is shared as meter_history.png.
		assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/meter_history.png"));
		// App indexing starts with the screen and ends when it stops.
		controller.pause().stop().destroy();
	}

	@Test
	public void detailsButtonsOpenPagesInWebview() {
		MetterDetails details = start(MetterDetails.class, null);
		int[] buttons = {R.id.button1, R.id.button2, R.id.button3};
		// Each button must open Webview with its own page; page i belongs to button i.
		String[] pages = {"https://www.tnebnet.org/awp/account?execution=e1s1", "https://www.tnebnet.org/awp/login",
				"http://tneb.tnebnet.org/newlt/consno.php"};
		for (int i = 0; i < buttons.length; i++) {
			click(screen(details), buttons[i]);
			Webview page = follow(details, Webview.class);
			// The shadow records the last URL given to loadUrl.
			assertEquals(pages[i], shadowOf((WebView) page.webView).getLastLoadedUrl());
		}
	}

	@Test
	public void monthlyHistoryOpensWithItsExtras() {
		// previousreading and previousamount are set from the extras of the same names.
		MonthlyHistory monthly = start(MonthlyHistory.class, new Intent(app, MonthlyHistory.class)
				.putExtra("residentId", 1).putExtra("previousmonthreading", 1200).putExtra("previousdate", 5)
				.putExtra("previousmonthlyamount", 950));
		assertEquals(1200, monthly.previousreading);
		assertEquals(950, monthly.previousamount);
		assertNotNull(monthly.lvHistory);
		assertEquals(View.VISIBLE, monthly.lvHistory.getVisibility());
	}
}
