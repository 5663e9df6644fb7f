/*
 * Static helpers that drive Robolectric-run screens the way a user would and read back what the
 * app stored. Each interaction helper ends by running the main looper until idle, so posted work
 * such as dialogs, toasts and list refreshes has happened before the caller checks anything. The
 * database helpers build rows with ResidentDetail or ReadingDetail and write or query them through
 * MySQLiteHelper, opening and closing it on every call, so each read sees every write made before
 * it.
 */
package com.garvevo.smartmeter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Calendar;

/** What a user does on the screens, and the database rows the steps before a job leave. */
public final class Screens {

	private Screens() {
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup takes the activity through create, start and resume; the looper is then idled so
		// work the screen posts while starting has run.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	/** Starts the screen that the last tap on {@code from} asked for. */
	public static <T extends Activity> T follow(Activity from, Class<T> screen) {
		// Takes the next intent the shadow recorded for from; a null intent or one for another
		// class fails the step with an AssertionError naming both.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !screen.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + screen.getSimpleName() + ", got " + next);
		}
		return start(screen, next);
	}

	public static Intent meterIntent(Context context, Class<?> screen, long id, String name, String number, String cycle) {
		// The id from addMeter is a long but is put as an int extra under residentId; name, number
		// and cycle go in as strings.
		return new Intent(context, screen).putExtra("residentId", (int) id).putExtra("metername", name)
				.putExtra("meterno", number).putExtra("billtype", cycle);
	}

	public static void click(View root, int id) {
		root.findViewById(id).performClick();
		idle();
	}

	public static void click(Dialog dialog, int id) {
		// Dialog buttons are found under the dialog's content view, then clicked as on a screen.
		click(dialog.findViewById(android.R.id.content), id);
	}

	public static void type(Dialog dialog, int id, String text) {
		((TextView) dialog.findViewById(id)).setText(text);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	public static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Clicks one of the latest dialog's buttons, so that dialog must be an AlertDialog or the cast
	 * fails; DatePickerDialog is one.
	 */
	public static void press(int button) {
		((AlertDialog) dialog()).getButton(button).performClick();
		idle();
	}

	public static void longPress(ListView list, int position) {
		// Calls the long-click listener directly with a null row view and the position as both
		// position and id, so the listener must work from the position alone.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		idle();
	}

	public static void tap(ListView list, int position) {
		// Also passes a null view, with the position doubling as id, to the item click listener.
		list.performItemClick(null, position, position);
		idle();
	}

	public static View row(ListView list, int position) {
		// Asks the adapter for the row with no view to reuse, so any row can be read, laid out or
		// not.
		return list.getAdapter().getView(position, null, list);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The text of the latest toast that shows a layout of its own. */
	public static String customToast() {
		// For toasts built from a custom layout, whose text sits in R.id.textView1 of that layout.
		return text(ShadowToast.getLatestToast().getView(), R.id.textView1);
	}

	/** Picks the bill date {@code daysAgo} days back in the open date picker. */
	public static void pickDate(int daysAgo) {
		Calendar day = Calendar.getInstance();
		// Calendar.add carries across month and year ends, and Calendar.MONTH is zero-based, as
		// updateDate expects.
		day.add(Calendar.DAY_OF_MONTH, -daysAgo);
		DatePickerDialog picker = (DatePickerDialog) dialog();
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		press(DatePickerDialog.BUTTON_POSITIVE);
	}

	public static String daysAgo(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -days);
		// The same day arithmetic as pickDate, formatted dd-MM-yyyy, the form in which bill and
		// reading dates are stored.
		return new SimpleDateFormat("dd-MM-yyyy").format(day.getTime());
	}

	public static long addMeter(Context context, String name, String number, String tariff, String cycle) {
		ResidentDetail meter = new ResidentDetail();
		meter.setName(name);
		meter.setAddress(number);
		// meters() leaves the date out, so a fixed value is enough here.
		meter.setDate("01-Jan-2026");
		meter.setSegment(tariff);
		meter.setBilltype(cycle);
		// openToWrite is chained, so it hands back the helper itself.
		MySQLiteHelper db = new MySQLiteHelper(context).openToWrite();
		long id = db.addResident(meter);
		db.close();
		return id;
	}

	/** A bill as the bill dialog stores it. */
	public static void addBill(Context context, long meter, int reading, String date, int amount, int units) {
		ReadingDetail bill = new ReadingDetail();
		// Meter id, reading and units are stored as text; the amount is the one int.
		bill.set_rid(String.valueOf(meter));
		bill.set_reading(String.valueOf(reading));
		bill.setDate(date);
		bill.setAmount(amount);
		bill.setUnit(String.valueOf(units));
		bill.setCurrenttime("10:00:00");
		bill.setTimstamp("1700000000");
		MySQLiteHelper db = new MySQLiteHelper(context).openToWrite();
		db.addPreviousMonthReading(bill);
		db.close();
	}

	/** A reading as the reading dialogs store it, measured from the bill reading. */
	public static void addReading(Context context, long meter, int reading, int billReading, int load) {
		ReadingDetail row = new ReadingDetail();
		row.set_rid(String.valueOf(meter));
		row.set_reading(String.valueOf(reading));
		// The difference is the reading minus the bill reading: 1250 against a bill of 1200 stores
		// 50, which readings() then shows as 1250/50/0 for load 0.
		row.setDifferencereading(reading - billReading);
		row.setMeterload(load);
		row.setDate(new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime()));
		row.setCurrenttime("10:00:00");
		// Whole seconds since the epoch, taken at the time of the call.
		row.setTimstamp(String.valueOf(System.currentTimeMillis() / 1000));
		MySQLiteHelper db = new MySQLiteHelper(context).openToWrite();
		db.insertReadingHistory(row);
		db.close();
	}

	/** The meters stored, each as name/number/tariff/cycle. */
	public static List<String> meters(Context context) {
		MySQLiteHelper db = new MySQLiteHelper(context).openToRead();
		Cursor c = db.queryAllResidents();
		List<String> rows = new ArrayList<>();
		// The cursor starts before the first row, so an empty table gives an empty list.
		while (c.moveToNext()) {
			// The name is read from shortname and the meter number from address.
			rows.add(c.getString(c.getColumnIndex("shortname")) + "/" + c.getString(c.getColumnIndex("address"))
					+ "/" + c.getString(c.getColumnIndex("segment")) + "/" + c.getString(c.getColumnIndex("billtype")));
		}
		c.close();
		db.close();
		return rows;
	}

	/** The readings in a meter's history, each as reading/difference/load, oldest first. */
	public static List<String> readings(Context context, long meter) {
		MySQLiteHelper db = new MySQLiteHelper(context).openToRead();
		Cursor c = db.getReadingHistory((int) meter);
		List<String> rows = new ArrayList<>();
		while (c.moveToNext()) {
			// Reading and difference are read as strings, the load as an int.
			rows.add(c.getString(c.getColumnIndex("Reading")) + "/" + c.getString(c.getColumnIndex("difference"))
					+ "/" + c.getInt(c.getColumnIndex("load")));
		}
		c.close();
		db.close();
		return rows;
	}

	/** A meter's bills, each as reading/date/amount/units, oldest first. */
	public static List<String> bills(Context context, long meter) {
		MySQLiteHelper db = new MySQLiteHelper(context).openToRead();
		Cursor c = db.previous_month_reading((int) meter);
		List<String> rows = new ArrayList<>();
		while (c.moveToNext()) {
			rows.add(c.getString(c.getColumnIndex("Reading")) + "/" + c.getString(c.getColumnIndex("date"))
					+ "/" + c.getInt(c.getColumnIndex("amount")) + "/" + c.getInt(c.getColumnIndex("unit")));
		}
		c.close();
		db.close();
		return rows;
	}
}
