/*
 * Shows one meter's reading and bill summary for a resident and records new entries in the SQLite
 * helper. onCreate reads the intent extras, loads the latest stored bill through previouslistShow
 * into shared fields (previousreading, cu_date, pr_amount, pr_units), then prices the reading
 * history with one of two tariffs picked by the "flag" preference. The add button opens the bill
 * dialog while no bill row exists, and otherwise the reading dialog for that tariff. Each save
 * validates its input, inserts a ReadingDetail and recomputes the display. The share icon captures
 * the screen as a PNG and hands it to a share chooser.
 */
package com.garvevo.smartmeter.v2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.smartmeter.MySQLiteHelper;
import com.garvevo.smartmeter.R;
import com.garvevo.smartmeter.ReadingDetail;
import com.garvevo.smartmeter.adapter.ReadingListAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * The activity is itself the click listener of the add-reading button, so onClick below receives
 * only that button's taps; the other views get anonymous listeners in initializeUi.
 */
public class MeterReading_v2 extends AppCompatActivity implements OnClickListener {
	private final String TAG = "MetterReading";
	/**
	 * Holds whichever input dialog was built last. Each of the three dialog builders overwrites
	 * it, and their cancel and save handlers dismiss through this field.
	 */
	Dialog dialog1;
	Button addreading, bookinghistory;
	EditText commmeterreading, billdate, billamount, pre_unit, load;
	EditText currentmetterreading, previousmetterreading;
	String cu_date;
	/**
	 * Cursor over the stored bill rows. It is assigned in onCreate, closed and replaced by
	 * previouslistShow, and onClick reads its count, so it must not be null when previouslistShow
	 * runs.
	 */
	Cursor c;
	/**
	 * Created lazily by the save handlers the first time an entry is stored; the database stays
	 * the source that every summary is rebuilt from.
	 */
	private ArrayList<ReadingDetail> readingDetails;
	private ReadingListAdapter adapter;
	/**
	 * The latest reading in the history table, loaded just before a reading dialog opens; a newly
	 * entered reading must be strictly greater than it.
	 */
	private int currentReading;
	/**
	 * Written by mDateSetListener when a bill date is picked; the date-field click handler zeroes
	 * them before building the picker.
	 */
	private int mYear, mMonth, mDay;
	Toolbar toolbar;
	/**
	 * Taken from the "residentId" extra; it keys every database query here and is stored as the
	 * rid of each new entry.
	 */
	int residentid;
	TextView txtReading, metersname, meternumber, txtdifferencereading,
			txtAmount, txtDate, txt_units;
	ImageView edit;
	View pre_view, currView;
	ListView listView;
	RelativeLayout relative, previous, current, relAmount;
	FrameLayout wholeLay;
	/**
	 * Time of the last accepted share tap, in elapsedRealtime milliseconds, used for the
	 * one-second tap filter.
	 */
	long mLastClickTime = 0;
	/**
	 * The activity as a Context, used for the load toast and for building the overdue-bill alerts.
	 */
	final Context context = this;
	TextView txtpreviousreading, previousamount;
	String meterno,billtype;
	String metername;
	SharedPreferences pref;
	SharedPreferences.Editor prefEditor;
	public static final String MyPREFERENCES = "MyPrefs";
	/**
	 * State shared across the dialogs and summaries: previousreading is the Reading of the latest
	 * bill row, differencereading the last computed consumption, loadval the load of the latest
	 * history row or the last accepted entry, and pr_amount and pr_units the latest bill's amount
	 * and units.
	 */
	int amount, reading, loadval, maxload, pr_amount, pr_units,
			meterload, previousreading, differencereading;
	boolean clicked = false;
	String date;
	DecimalFormat precision;
	android.R.string stringRes;
	/**
	 * Tariff selector read from preferences: 0 routes to the slab tariff methods, 1 to the
	 * load-based ones; any other value leaves the cost fields unset.
	 */
	int layoutselected;
	/**
	 * Passed to showAddPreviousUnitsAlert to prefill the bill dialog with the stored bill; once
	 * set true by the edit icon or an overdue alert it stays true for the activity's life.
	 */
	boolean check = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meterreading_v2);
		// The extras must be present; getInt falls back to 0 for a missing "residentId", which
		// would then key every query.
		b = getIntent().getExtras();
		residentid = b.getInt("residentId");
		metername = b.getString("metername");
		System.out.println("METERNAMEEEEEE---->"+metername);
		System.out.println("position" + residentid);
		billtype = b.getString("billtype");
		System.out.println("BILLTYPEEEEEEEE----->"+billtype);
		meterno=b.getString("meterno");
		System.out.println("METERNUMBER---->"+meterno);
		mySQLiteHelper = new MySQLiteHelper(this);
		// The bill cursor is fetched between openToRead and close; the summary code reads it after
		// the helper has been closed again.
		mySQLiteHelper.openToRead();
		// This cursor stays in the field c until previouslistShow replaces it. onClick tests its
		// count to decide whether a bill must be entered first.
		c = mySQLiteHelper.previous_month_reading(residentid);
		mySQLiteHelper.close();
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// These three calls show the up arrow, whose tap is handled under android.R.id.home in
		// onOptionsItemSelected.
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(metername + "(" + meterno + ")");
		// initializeUi must run before previouslistShow, because previouslistShow sets the
		// visibility and text of the views it binds.
		initializeUi();
		previouslistShow();
		precision = new DecimalFormat("0.00");
		pref = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
		// "flag" is read once here. It picks the tariff of the usage shown on opening, and onClick
		// uses it to choose between the two reading dialogs.
		layoutselected = pref.getInt("flag", 0);
		System.out.println("flages---" + layoutselected);
		// Example: a stored flag of 1 prices the history with the load-based tariff and later
		// makes the add button open the dialog that also asks for load.
		if (layoutselected == 0) {
			CurrentmonthReading();
		} else if (layoutselected == 1) {
			commercialReading();
		}
	}

	@Override
	protected void onResume() {
		System.out
				.println("onresumeeeeeeeeeeeeeeeeeeeeeeeeee");
		previouslistShow();
		super.onResume();
	}

	/**
	 * Binds the summary views and wires the edit, history and share icons; the two divider views
	 * start hidden until a summary fills them.
	 */
	private void initializeUi() {
		relative = (RelativeLayout) findViewById(R.id.readinglist);
		wholeLay = (FrameLayout) findViewById(R.id.wholeLay);
		relAmount = (RelativeLayout) findViewById(R.id.amount);
		previous = (RelativeLayout) findViewById(R.id.previous);
		current = (RelativeLayout) findViewById(R.id.current);
		previousamount = (TextView) findViewById(R.id.pr_amount);
		txt_units = (TextView) findViewById(R.id.txt_unit);
		pre_view = findViewById(R.id.pre_view);
		pre_view.setVisibility(View.GONE);
		currView = findViewById(R.id.current_view);
		currView.setVisibility(View.GONE);
		txtDate = (TextView) findViewById(R.id.txt_date);
		txtpreviousreading = (TextView) findViewById(R.id.txt_previousreadingvalue);
		txtReading = (TextView) findViewById(R.id.txt_currentreading);
		txtdifferencereading = (TextView) findViewById(R.id.txt_diffreadingvalue);
		edit = (ImageView) findViewById(R.id.edit);
		// The edit icon always opens the bill dialog prefilled with the latest stored bill, so
		// that bill can be entered again.
		edit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				check = true;
				showAddPreviousUnitsAlert(MeterReading_v2.this, "",check);
			}
		});
		txtAmount = (TextView) findViewById(R.id.txtAmnt);
		addreading = (Button) findViewById(R.id.btn_addreading);
		addreading.setOnClickListener(this);
		bookinghistory = (Button) findViewById(R.id.bookinghistory);
		// Opens the history screen with the resident id, the latest bill reading, the meter name
		// and the meter number as extras.
		bookinghistory.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(MeterReading_v2.this, SmartMeter_History.class);
				myIntent.putExtra("residentId", residentid);
				myIntent.putExtra("previousmonthreading", previousreading);
				myIntent.putExtra("historymetername", metername);
				myIntent.putExtra("meterno", meterno);
				startActivity(myIntent);
			}
		});
		share = (ImageView) findViewById(R.id.share);
		// Captures the whole window, writes it to a PNG file and then shares it; the file must be
		// written before socialShare builds its Uri from the same path.
		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// ignore repeated taps within one second
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				View rootView = wholeLay.getRootView();
				// With the drawing cache enabled, getDrawingCache returns a bitmap of what the
				// root view currently shows.
				rootView.setDrawingCacheEnabled(true);
				bm = rootView.getDrawingCache();
				// If Save throws, the stack trace is printed and the share step is skipped, so
				// nothing is sent with a partly written file.
				try {
					Save(bm);
					socialShare();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Hides the soft keyboard from whichever view has focus before finishing, so it does
			// not stay open over the previous screen.
			View view = this.getCurrentFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			finish();
			break;

		default:
			break;
		}

		// The home case still falls through to the superclass after finish; other items are left
		// to the superclass alone.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Prices consumption with the slab tariff and writes the result to the summary views. It uses
	 * the history row count to decide: none hides the summary, one uses that row's stored
	 * difference, and two or more compare the latest row's Reading with the bill reading in
	 * previousreading.
	 */
	private void CurrentmonthReading() {
		System.out.println("test--->");
		mySQLiteHelper.openToRead();
		// This local cursor shadows the field c, so the bill cursor tested in onClick is left
		// untouched here.
		Cursor c = mySQLiteHelper.getReadingHistory(residentid);
		System.out.println("count-->" + c.getCount());
		if (c.getCount() == 0) {
			System.out.println("checking-->");
			relative.setVisibility(View.GONE);
			relAmount.setVisibility(View.GONE);
			previous.setVisibility(View.GONE);
			current.setVisibility(View.GONE);
			pre_view.setVisibility(View.GONE);
			currView.setVisibility(View.GONE);
			

		}

		else
		if (c.getCount() == 1) {
			System.out.println("check-->");
			relative.setVisibility(View.VISIBLE);
			relAmount.setVisibility(View.VISIBLE);
			previous.setVisibility(View.VISIBLE);
			current.setVisibility(View.VISIBLE);
			pre_view.setVisibility(View.VISIBLE);
			currView.setVisibility(View.VISIBLE);

			c.moveToLast();
			// In the single-row case the shown consumption is the "difference" column saved with
			// that row, not one recomputed against the current bill.
			reading = c.getInt(c.getColumnIndex("Reading"));
           
			amount = c.getInt(c.getColumnIndex("amount"));
			differencereading = c.getInt(c
					.getColumnIndex("difference"));
			System.out.println("readinggg-->" + reading
					+ "diff read curson " + differencereading);
			int cost = 0;
			// Slab prices traced: 150 units give (int)(150*1.5+20) = 245, 300 units give
			// (300-200)*3+430 = 730, 600 units give (int)(100*6.6+2120) = 2780, and zero or
			// negative consumption costs a flat 20.
			if (differencereading <= 0) {
				cost = 20;
				System.out.println("AMOUNT--->" + cost
						+ "diff reading" + differencereading);

			} else if ((differencereading > 1)
					&& (differencereading <= 100)) {
				cost =differencereading + 20;
				System.out.println("AMOUNT--->" + cost
						+ "diff reading" + differencereading);
			} else
			if (differencereading <= 200) {
				cost =(int) (differencereading * 1.5 + 20);
				System.out.println("AMOunt--->" + cost);
			}

			else if (differencereading <= 500) {
				System.out.println("AMOUNT is <500--->" + cost
						+ "diff reading" + differencereading);
				cost =(differencereading - 200) * 3 + 430;
			} else if (differencereading > 500) {
				System.out.println("AMOUNT is >500" + cost
						+ "diff reading" + differencereading);
				cost =(int) ((differencereading - 500) * 6.6 + 2120);
			}
		

			reading = c.getInt(c.getColumnIndex("Reading"));
			System.out.println("cost-->" + cost);
			txtReading.setText(String.valueOf(reading));
			txtAmount.setText(String.valueOf(cost));
			txtdifferencereading.setText(String.valueOf(differencereading));
			System.out.println("diff--->" + differencereading);
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
			String date = df.format(cal.getTimeInMillis());
			System.out.println("myear-->" + cal.get(Calendar.YEAR));
			System.out.println("month-->" + cal.get(Calendar.MONTH));
			int mDay = cal.get(Calendar.DAY_OF_MONTH);
			System.out.println("day-->" + mDay);
			System.out.println("date current-->" + date);

		} else if (c.getCount() > 1) {

			// With two or more rows the latest row gives the current reading and its timestamp;
			// the row before it gives only the timestamp used for the day gap.
			if (c.moveToLast()) {
				System.out.println("CURSOR TEST-->" + c.moveToLast());
				long currentDate = c.getLong(c
						.getColumnIndex("timstamp"));
                   
				System.out.println("currentDate-->" + currentDate);
				int currentMonthReading = c.getInt(c
						.getColumnIndex("Reading"));
				c.moveToPrevious();
				long previousDate = c.getLong(c
						.getColumnIndex("timstamp"));
				System.out.println("previousDate-->" + previousDate);
				int previousMonthReading = c.getInt(c
						.getColumnIndex("Reading"));

				int cost = 0;
				// Consumption is measured from the latest bill reading, not from the previous
				// history row. Example: bill 1000 and latest reading 1150 give 150.
				differencereading = currentMonthReading - previousreading;
				System.out.println("DIFFERENCE--->" + differencereading);
				// The gap between the two latest timestamps picks one of three branches; only the
				// under-30 branch writes reading, amount and consumption to the screen, the 30
				// branch sets only the date text, and the over-30 branch updates fields alone.
				long diffDays = (currentDate - previousDate) / (24 * 60 * 60 * 1000);
				if (diffDays < 30) {
					c.moveToLast();
					reading = c
							.getInt(c.getColumnIndex("Reading"));
					c.moveToPrevious();
					reading = c
							.getInt(c.getColumnIndex("Reading"));
					System.out.println("currentMonthReading-->"
							+ currentMonthReading);
					if (differencereading <= 0) {
						cost = 20;
						System.out.println("AMOUNT--->" + cost
								+ "diff reading" + differencereading);
					} else if ((differencereading > 1)
							&& (differencereading <= 100)) {
						cost = differencereading + 20;
					} else
					if (differencereading <= 200) {
						cost =(int) (differencereading * 1.5 + 20);
					}

					else if (differencereading <= 500) {
						cost =(differencereading - 200) * 3 + 430;
					} else if (differencereading > 500) {
						cost = (int) ((differencereading - 500) * 6.6 + 2120);
					}

					txtReading.setText(String.valueOf(currentMonthReading));
					txtAmount.setText(String.valueOf(cost));
					System.out.println("SECONDAMOUNT----->" + cost);
					txtdifferencereading.setText(String.valueOf(differencereading));
					// A seconds-since-epoch timestamp in the same form the save handlers store;
					// here it is only logged.
					Long tsLong = System.currentTimeMillis() / 1000;
					String timstamp = tsLong.toString();
					System.out.println("timeStamp--->" + timstamp);
					Calendar cal = Calendar.getInstance();
					SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
					date = df.format(cal.getTime());
					System.out.println("myear-->" + cal.get(Calendar.YEAR));
					System.out.println("month-->" + cal.get(Calendar.MONTH));
					System.out.println("day-->" + cal.get(Calendar.DAY_OF_MONTH));
					System.out.println("date<30-->" + date);
				} else if (diffDays == 30) {
					System.out.println("difference-->" + diffDays);

					c.moveToLast();
					reading = c
							.getInt(c.getColumnIndex("Reading"));

					c.moveToPrevious();
					reading = c
							.getInt(c.getColumnIndex("Reading"));
					reading = currentMonthReading - previousMonthReading;
					System.out.println("READING-->" + reading);
					if (differencereading <= 0) {
						cost = 20;
						System.out.println("AMOUNT--->" + cost
								+ "diff reading" + differencereading);

					}
					else if ((differencereading > 1)
							&& (differencereading <= 100)) {
						cost = differencereading + 20;
					} else 
					if (differencereading <= 200) {
						cost = (int) (differencereading * 1.5 + 20);
					}

					else if (differencereading <= 500) {
						cost =(differencereading - 200) * 3 + 430;
					}

					else if (differencereading > 500) {
						cost = (int) ((differencereading - 500) * 6.6 + 2120);
					}
				

				
					// The date shown here is the field date, which previouslistShow sets to
					// today's date in dd-MMM-yyyy form.
					txtDate.setText(String.valueOf(date));

					System.out.println("date==30-->" + date);

				} else if (diffDays > 30) {
					c.moveToLast();
					reading = c
							.getInt(c.getColumnIndex("Reading"));

					reading = c
							.getInt(c.getColumnIndex("Reading"));
					reading = currentMonthReading - previousMonthReading;
					System.out.println("currentMonthReading-->" + reading);
					if (differencereading <= 0) {
						cost = 20;
						System.out.println("AMOUNT--->" + cost
								+ "diff reading" + differencereading);

					}

					else 
					
					if ((differencereading > 1) && (differencereading <= 100)) {
						cost = differencereading + 20;
					}

					else if (differencereading <= 200) {
						cost = (int) (differencereading * 1.5 + 20);
					}

					else if (differencereading <= 500) {
						cost =(differencereading - 200) * 3 + 430;
					}

					else if (differencereading > 500) {
						cost = (int) ((differencereading - 500) * 6.6 + 2120);
					}

				}
			}
		}
		// The local history cursor and the helper are closed on every path, including the
		// empty-history one.
		c.close();
		mySQLiteHelper.close();
	}

	@Override
	public void onClick(View v) {
		if (c.getCount() == 0) {
				showAddPreviousUnitsAlert(this, "",check);

			

		} else if (c.getCount()>0) {
			if (layoutselected == 0) {

				CurrentmonthAddUnitsAlert(MeterReading_v2.this, "");

			} else if (layoutselected == 1) {
				System.out.println("domesticlayout---->");
				commercialAddUnitsAlert(MeterReading_v2.this, "");
			}
		}

			

		
	}

	/**
	 * Opens the load-tariff reading dialog. Before showing it, the latest history row seeds
	 * currentReading and loadval so the load field is prefilled; with an empty history both keep
	 * their earlier values, initially 0.
	 */
	private void commercialAddUnitsAlert(MeterReading_v2 activity,
			String message) {
		mySQLiteHelper.openToRead();
		Cursor c = mySQLiteHelper.getReadingHistory(residentid);
		System.out.println("cursorvaluessssss---->" + c.getCount());
		if (c.getCount() == 0) {
			System.out
					.println("db iffffff loop execute hereeeeeeeeeeeeeeeeeeeeeeeee");

		}

		else {
			c.moveToLast();
			System.out
					.println("db loop execute hereeeeeeeeeeeeeeeeeeeeeeeee");
			currentReading = c.getInt(c
					.getColumnIndex("Reading"));
			loadval = c.getInt(c.getColumnIndex("load"));

		}

		System.out.println("Gettting current reading from db "
				+ currentReading + " " + loadval);
		c.close();
		mySQLiteHelper.close();
		dialog1 = new Dialog(this);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.comm);
		commmeterreading = (EditText) dialog1
				.findViewById(R.id.commercialreadingno);
		load = (EditText) dialog1.findViewById(R.id.commLoad);
		load.setText("" + loadval);
		System.out.println("setloaddddd---->" + loadval);
		Button cancel = (Button) dialog1.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog1.dismiss();

			}
		});
		Button save = (Button) dialog1.findViewById(R.id.btn_save);
		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("click---->");
				// The load is required, since parseInt fails on empty text; non-numeric text makes
				// parseInt throw a NumberFormatException.
				String loadText = load.getText().toString().trim();
				if (loadText.length() == 0) {
					Toast.makeText(MeterReading_v2.this,
							"Please enter all the fields and then proceed",
							Toast.LENGTH_SHORT).show();
					return;
				}
				maxload = Integer.parseInt(loadText);
				// Loads above 112 are refused with a toast and the dialog stays open; 112 itself
				// is accepted.
				if (maxload > 112) {
					Toast.makeText(context,
							"Load Cannot Be Greater Than 112 KW",
							Toast.LENGTH_SHORT).show();
				} else {
					loadval = maxload;
					System.out.println("The correct load value is " + loadval);

					// The accepted load is committed to preferences under "loadval" before the
					// reading itself is checked, so it is kept even if the reading is then
					// rejected.
					prefEditor = pref.edit();
					prefEditor.putInt("loadval", loadval);
					prefEditor.commit();

					if ((commmeterreading.getText().toString().trim()
							.length() != 0)
							&& (load.getText().toString().trim().length() != 0)) {

						System.out.println("edittext-->");
						int enteredReading=  Integer.parseInt(commmeterreading.getText().toString()); 
						System.out.println("prev "+previousreading+" "+"current "+currentReading+" "+" entered "+enteredReading);
						// A reading must be at least the bill reading and strictly above the
						// latest history reading. Example: bill 1000 and latest 1040 reject 1040
						// and accept 1041; otherwise the custom toast explains the rule.
						if(enteredReading>=previousreading && enteredReading>currentReading)
						{
							System.out.println("currentreading-->");
							relative.setVisibility(View.VISIBLE);
							relAmount.setVisibility(View.VISIBLE);
							previous.setVisibility(View.VISIBLE);
							current.setVisibility(View.VISIBLE);
							pre_view.setVisibility(View.VISIBLE);
							currView.setVisibility(View.VISIBLE);
							
							currentReading = Integer.parseInt(commmeterreading
									.getText().toString());
							SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
							Calendar cal = Calendar
									.getInstance();
							System.out.println("newwwwwww---->"+dateFormat.format(cal.getTime()));
							String CurrentTime = dateFormat.format(cal.getTime());
							// Seconds since the epoch, stored as text; the summary methods read it
							// back from the "timstamp" column to compute day gaps.
							Long tsLong =System.currentTimeMillis() / 1000;
							String timstamp=tsLong.toString();
							System.out.println("timeStamp--->"+timstamp);

							Calendar cal1 = Calendar
									.getInstance();
							SimpleDateFormat df = new SimpleDateFormat(
									"dd-MMM-yyyy");
							String date = df.format(cal1
									.getTime());
							int mYear = cal1.get(Calendar.YEAR);
							System.out.println("myear-->"
									+ cal1.get(Calendar.YEAR));
							int mMonth = cal1.get(Calendar.MONTH);
							System.out.println("month-->"
									+ cal1.get(Calendar.MONTH));
							int mDay = cal1.get(Calendar.DAY_OF_MONTH);
							System.out.println("day-->"
									+ cal1.get(Calendar.DAY_OF_MONTH));
							ReadingDetail readingDetail = new ReadingDetail();
							readingDetail
									.set_reading(String.valueOf(currentReading));
							readingDetail.setDate(date);
							readingDetail
									.setDifferencereading(currentReading
											- previousreading);
							readingDetail.setMonth(mMonth);
							// amount is not computed in this dialog; it carries whatever
							// CurrentmonthReading last loaded in its single-row case, or 0.
							readingDetail.setAmount(amount);
							readingDetail.setDay(mDay);
							readingDetail.setCurrenttime(CurrentTime);
							System.out.println("CURRENTMONTHTIME------->"+CurrentTime);
							readingDetail.setMeterload(loadval);
							readingDetail.setYear(mYear);
							readingDetail.setTimstamp(timstamp);
							readingDetail
									.set_rid(String.valueOf(residentid));
							Log.v(TAG, String.valueOf(residentid));
							Log.v(TAG, "Reading--->" + reading);
							Log.v(TAG, "loadinggggggggg--->" + loadval);

							Log.v(TAG, "Devaraj--->" + amount);
							Log.v(TAG, date);
							// The dialog is dismissed before the insert, so the summary refresh
							// below draws on the activity itself.
							dialog1.dismiss();

							mySQLiteHelper.openToWrite();
							mySQLiteHelper.insertReadingHistory(readingDetail);
							mySQLiteHelper.close();
							
							if (readingDetails == null) {
								readingDetails = new ArrayList<ReadingDetail>();
							}
							// Rebuilds the summary from the database, so the screen reflects the
							// row just inserted.
							commercialReading();
							readingDetails.add(readingDetail);
							} 
						
						
						else {
					
								showCustomAlert();

						}
					}
					else {
						Toast.makeText(MeterReading_v2.this,
								"Please enter all the fields and then proceed",
								Toast.LENGTH_SHORT).show();
					}

				}
			}
		});
		dialog1.show();

	}

	/**
	 * Prices consumption with the load-based tariff. It follows the same row-count and day-gap
	 * structure as CurrentmonthReading, but also reads the load of the latest row. In its under-30
	 * branch it checks how long ago the bill date was and prompts for a new bill.
	 */
	private void commercialReading() {
        System.out.println("test--->");
		mySQLiteHelper.openToRead();
		Cursor c = mySQLiteHelper.getReadingHistory(residentid);
		System.out.println("count-->" + c.getCount());
		if (c.getCount() == 0) {
			System.out.println("checking-->");
			relative.setVisibility(View.GONE);
			relAmount.setVisibility(View.GONE);
			previous.setVisibility(View.GONE);
			current.setVisibility(View.GONE);
			pre_view.setVisibility(View.GONE);
			currView.setVisibility(View.GONE);
		} else if (c.getCount() == 1) {
			System.out.println("check-->");
			relative.setVisibility(View.VISIBLE);
			relAmount.setVisibility(View.VISIBLE);
			previous.setVisibility(View.VISIBLE);
			current.setVisibility(View.VISIBLE);
			pre_view.setVisibility(View.VISIBLE);
			currView.setVisibility(View.VISIBLE);
			c.moveToLast();
			reading = c.getInt(c.getColumnIndex("Reading"));
			currentReading=c.getInt(c.getColumnIndex("Reading"));
			differencereading = c.getInt(c
					.getColumnIndex("difference"));
			System.out.println("readinggg-->" + reading
					+ "diff read curson " + differencereading);
			loadval = c.getInt(c.getColumnIndex("load"));
			System.out.println("meterloadddddd---->" + loadval);
			int cost = 0;
			// Load-based price traced: 80 units at load 3 give 80*5 + 80*5*0.05 + 3*140 =
			// 400+20+420 = 840; 150 units at load 3 give (int)(1207.5+60.375+420) = 1687; zero
			// units cost the load charge alone. A negative difference matches no branch and leaves
			// cost at 0.
			if (differencereading == 0) {
				cost = (int) ((differencereading) * 5
						+ (differencereading * 5 * 0.05) + (loadval * 140));
				System.out.println("AMOUNT--->" + cost
						+ "diff reading" + differencereading
						+ (loadval * 140));

			}

			else if ((differencereading > 0)
					&& (differencereading <= 100)) {
				cost = (int) ((differencereading) * 5
						+ (differencereading * 5 * 0.05) + (loadval * 140));

				System.out.println("AMOUNT--->" + cost
						+ "diff reading" + differencereading
						+ (loadval * 140));
			}

			else if (differencereading > 100)

			{
				cost = (int) ((differencereading) * 8.05
						+ (differencereading * 8.05 * 0.05) + (loadval * 140));
				System.out.println("AMOunt--->" + cost);
			}

			reading = c.getInt(c.getColumnIndex("Reading"));
			System.out.println("cost-->" + cost);
			txtReading.setText(String.valueOf(reading));
			txtAmount.setText(String.valueOf(cost));
			txtdifferencereading.setText(String.valueOf(differencereading));
			System.out.println("diff--->" + differencereading);
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
			String date = df.format(cal.getTimeInMillis());
			System.out.println("myear-->" + cal.get(Calendar.YEAR));
			System.out.println("month-->" + cal.get(Calendar.MONTH));
			int mDay = cal.get(Calendar.DAY_OF_MONTH);
			System.out.println("day-->" + mDay);
			txtDate.setText(String.valueOf(date));
			System.out.println("date comm-->" + date);
		} else if (c.getCount() > 1) {

			if (c.moveToLast()) {
				System.out.println("CURSOR TEST-->" + c.moveToLast());
				long currentDate = c.getLong(c
						.getColumnIndex("timstamp"));
				System.out.println("currentDate-->" + currentDate);
				int currentMonthReading = c.getInt(c
						.getColumnIndex("Reading"));
				// The load of the latest reading, as entered with it.
				loadval = c.getInt(c.getColumnIndex("load"));
				c.moveToPrevious();
				long previousDate = c.getLong(c
						.getColumnIndex("timstamp"));
				System.out.println("previousDate-->" + previousDate);
				int previousMonthReading = c.getInt(c
						.getColumnIndex("Reading"));

				int cost = 0;
				// As in the slab tariff, consumption counts from the latest bill reading in
				// previousreading.
				differencereading = currentMonthReading - previousreading;
				String diff = String.valueOf(differencereading);
				System.out.println("DIFFERENCE--->" + diff);

				long diffDays = (currentDate - previousDate) / (24 * 60 * 60 * 1000);
				if (diffDays < 30) {
					c.moveToLast();
					reading = c
							.getInt(c.getColumnIndex("Reading"));
					c.moveToPrevious();
					reading = c
							.getInt(c.getColumnIndex("Reading"));
					System.out.println("currentMonthReading-->"
							+ currentMonthReading);
					if (differencereading == 0) {
						cost = (int) ((differencereading) * 5
								+ (differencereading * 5 * 0.05) + (loadval * 140));
						System.out.println("AMOUNT--->" + cost
								+ "diff reading" + differencereading
								+ (loadval * 140));

					}

					else if ((differencereading > 0)
							&& (differencereading <= 100)) {
						double percentagevalue = (differencereading * 5 * 0.05);
						System.out.println("PERCHANTAGEVALUE--->"
								+ percentagevalue);
						cost = (int) ((differencereading) * 5
								+ (differencereading * 5 * 0.05) + (loadval * 140));

					}

					else if (differencereading > 100)

					{
						cost = (int) ((differencereading) * 8.05
								+ (differencereading * 8.05 * 0.05) + (loadval * 140));

					}
					txtReading.setText(String.valueOf(currentMonthReading));
					txtAmount.setText(String.valueOf(cost));
					System.out.println("loadval is " + loadval);
					System.out.println("SECONDAMOUNT--->" + cost
							+ "diff reading" + differencereading
							+ (loadval * 120));

					txtdifferencereading.setText(String.valueOf(differencereading));
					SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
					Calendar cal = Calendar
							.getInstance();
					System.out.println("newwwwwww---->"+dateFormat.format(cal.getTime()));
					
					Long tsLong =System.currentTimeMillis() / 1000;
					String timstamp=tsLong.toString();
					System.out.println("timeStamp--->"+timstamp);

					Calendar cal1 = Calendar
							.getInstance();
					SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
					// cu_date is the stored bill date as typed by the picker listener in
					// dd-MM-yyyy form, which is why this parser uses that pattern.
					String previousDateStr = cu_date;
					System.out.println("previousDateStrugujggg--->"+previousDateStr);
					try {
						Date previousDate1 = df.parse(previousDateStr);
						System.out
								.println(":cccccccccccccccccccc->" + previousDate1.toString());

						Date currentDate1 = new Date();
						System.out.println("ccccccerteeteteetetetetetet:->"
								+ currentDate1.toString());
						long diffMillis = currentDate1.getTime() - previousDate1.getTime();
						System.out.println("differncedayyyyy----->"+diffMillis);
						// Whole days between now and the bill date, taken as an absolute value, so
						// a bill date in the future counts the same as one in the past.
						int daysDiff = Math.abs((int) TimeUnit.DAYS.convert(diffMillis,
								TimeUnit.MILLISECONDS));
						System.out.println("Days: "
								+ TimeUnit.DAYS.convert(diffMillis,
										TimeUnit.MILLISECONDS));

							// Monthly bills: more than 35 days shows a non-cancelable alert whose
							// only button opens the bill dialog, and 31 to 34 days gives a Yes/No
							// prompt; exactly 35 or 30 or fewer shows nothing.
							if (billtype.equalsIgnoreCase("Monthly")) {
								System.out.println("gfghgfhgdgdhdhghdhggddghdgkhgkhagkh");
								if (daysDiff > 35) {
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

									// set dialog message
									alertDialogBuilder
											.setMessage(" Your EB Bill Generated Please Update The Bill Details and Then proceed")
											.setCancelable(false)
											.setPositiveButton("Ok",
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int id) {
															check = true;
															showAddPreviousUnitsAlert(MeterReading_v2.this, "", check);

														}
													});

									// create alert dialog

									AlertDialog alertDialog = alertDialogBuilder.create();

									// show it
									alertDialog.show();

						} else if (daysDiff < 35) {
							if (daysDiff > 30) {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

								// set dialog message
								alertDialogBuilder
										.setMessage(" Your EB Bill Generated Please Update The Bill Details")
										.setCancelable(false)
										.setPositiveButton("Yes",
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int id) {
														check = true;
														showAddPreviousUnitsAlert(MeterReading_v2.this, "", check);

													}
												});

								alertDialogBuilder.setNegativeButton("No",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												dialog.cancel();
											}
										});

								// create alert dialog

								AlertDialog alertDialog = alertDialogBuilder.create();

								// show it
								alertDialog.show();

								System.out.println("hfghdfjgjfdhjghjfhjhgjfhjhjfjhfjgh");

							}
						}
					}
					else if (billtype.equalsIgnoreCase("Bi-Monthly")) {
						System.out.println("hfghghgfwyijsafhggjgdhagfhasaghfgk");
						if (daysDiff > 65) {
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

							// set dialog message
							alertDialogBuilder
									.setMessage(" Your EB Bill Generated Please Update The Bill Details and Then proceed")
									.setCancelable(false)
									.setPositiveButton("Ok",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
													check = true;
													showAddPreviousUnitsAlert(MeterReading_v2.this, "", check);

												}
											});


							AlertDialog alertDialog = alertDialogBuilder.create();

							// show it
							alertDialog.show();

						}
						if (daysDiff > 60) {
							if (daysDiff < 65) {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

								// set dialog message
								alertDialogBuilder
										.setMessage(" Your EB Bill Generated Please Update The Bill Details")
										.setCancelable(false)
										.setPositiveButton("Yes",
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int id) {
														check = true;
														showAddPreviousUnitsAlert(MeterReading_v2.this, "", check);

													}
												});

								alertDialogBuilder.setNegativeButton("No",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												dialog.cancel();
											}
										});

								// create alert dialog

								AlertDialog alertDialog = alertDialogBuilder.create();

								// show it
								alertDialog.show();
								System.out.println("bimonthlyyyyyyyyyyyyyyyyyyyyyyyyyyyyyy");

							}
						}

					}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					String date = df.format(cal1.getTime());
					System.out.println("myear-->" + cal1.get(Calendar.YEAR));
					System.out.println("month-->" + cal1.get(Calendar.MONTH));
					System.out.println("day-->"
							+ cal1.get(Calendar.DAY_OF_MONTH));
					System.out.println("date below dia-->" + date);

				} else if (diffDays == 30) {

					System.out.println("difference-->" + diffDays);

					c.moveToLast();
					reading = c
							.getInt(c.getColumnIndex("Reading"));

					c.moveToPrevious();
					reading = c
							.getInt(c.getColumnIndex("Reading"));
                    reading = currentMonthReading - previousMonthReading;
					System.out.println("READING-->" + reading);
					if (differencereading == 0) {
						cost = (int) ((differencereading) * 5
								+ (differencereading * 5 * 0.05) + (loadval * 140));
						System.out.println("AMOUNT--->" + cost
								+ "diff reading" + differencereading
								+ (loadval * 140));

					}

					else if ((differencereading > 0)
							&& (differencereading <= 100)) {
						cost = (int) ((differencereading) * 5
								+ (differencereading * 5 * 0.05) + (loadval * 140));

					}

					else if (differencereading > 100)

					{
						cost = (int) ((differencereading) * 8.05
								+ (differencereading * 8.05 * 0.05) + (loadval * 140));

					}

					// The field date is today's date as set by previouslistShow; the under-30
					// branch's local date is out of scope here.
					txtDate.setText(String.valueOf(date));

					System.out.println("date0to100-->" + date);

				}

				else if (diffDays > 30) {
					c.moveToLast();
					reading = c
							.getInt(c.getColumnIndex("Reading"));

					reading = c
							.getInt(c.getColumnIndex("Reading"));
					reading = currentMonthReading - previousMonthReading;
					System.out.println("currentMonthReading-->" + reading);
					if (differencereading == 0) {
						cost = (int) ((differencereading) * 5
								+ (differencereading * 5 * 0.05) + (loadval * 140));
						System.out.println("AMOUNT--->" + cost
								+ "diff reading" + differencereading
								+ (loadval * 140));

					}

					else if ((differencereading > 0)
							&& (differencereading <= 100)) {
						cost = (int) ((differencereading) * 5
								+ (differencereading * 5 * 0.05) + (loadval * 140));
					}

					else if (differencereading > 100)

					{
						cost = (int) ((differencereading) * 8.05
								+ (differencereading * 8.05 * 0.05) + (loadval * 140));

					}

				}
			}
		}
		// Both the local cursor and the helper are released whichever branch ran.
		c.close();
		mySQLiteHelper.close();
	}

	/**
	 * Opens the slab-tariff reading dialog after seeding currentReading from the latest history
	 * row. Its save handler validates the reading, runs the same overdue-bill check as
	 * commercialReading, then stores the entry and refreshes the summary.
	 */
	private void CurrentmonthAddUnitsAlert(MeterReading_v2 activity,
			String message) {
		mySQLiteHelper.openToRead();
		Cursor c = mySQLiteHelper.getReadingHistory(residentid);
		System.out.println("cursorvaluessssss---->" + c.getCount());
		if (c.getCount() == 0) {
			System.out
					.println("db iffffff loop execute hereeeeeeeeeeeeeeeeeeeeeeeee");

		}

		else {
			c.moveToLast();
			System.out
					.println("db loop execute hereeeeeeeeeeeeeeeeeeeeeeeee");
			currentReading = c
					.getInt(c.getColumnIndex("Reading"));

		}

		System.out.println("Gettting current reading from db "
				+ currentReading + " " + loadval);
		c.close();
		mySQLiteHelper.close();
		dialog1 = new Dialog(this);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.current);
		currentmetterreading = (EditText) dialog1
				.findViewById(R.id.readingno);
		Button cancel = (Button) dialog1.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog1.dismiss();

			}
		});
		Button save = (Button) dialog1.findViewById(R.id.btn_save);
		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("click---->");

				// Only emptiness is checked before parsing, so non-numeric text makes parseInt
				// throw.
				if (currentmetterreading.getText().toString().trim()
						.length() != 0) {
					System.out.println("edittext-->");
					int enteredReading=  Integer.parseInt(currentmetterreading.getText().toString()); 
					// Same ordering rule as the load dialog: the reading must be at least the bill
					// reading and strictly above the latest history reading.
					if(enteredReading>=previousreading && enteredReading>currentReading)
					{
						System.out.println("currentreading-->");
						relative.setVisibility(View.VISIBLE);
						relAmount.setVisibility(View.VISIBLE);
						previous.setVisibility(View.VISIBLE);
						current.setVisibility(View.VISIBLE);
						pre_view.setVisibility(View.VISIBLE);
						currView.setVisibility(View.VISIBLE);
						currentReading = Integer
								.parseInt(currentmetterreading.getText().toString());
						String time=null;
						SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
						Calendar cal = Calendar
								.getInstance();
						System.out.println("newwwwwww---->"+dateFormat.format(cal.getTime()));
							 time = dateFormat.format(cal.getTime());
						
						Long tsLong =System.currentTimeMillis() / 1000;
						String timstamp=tsLong.toString();
						System.out.println("timeStamp--->"+timstamp);

						Calendar cal1 = Calendar
								.getInstance();
						SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
						String previousDateStr = cu_date;
						System.out.println("previousDateStrugujggg--->"+previousDateStr);
						try {
							Date previousDate = df.parse(previousDateStr);
							System.out
									.println(":cccccccccccccccccccc->" + previousDate.toString());

							Date currentDate = new Date();
							System.out.println("ccccccerteeteteetetetetetet:->"
									+ currentDate.toString());
							// Milliseconds between now and the parsed bill date; it becomes a
							// whole-day count below for the overdue thresholds.
							long diff = currentDate.getTime() - previousDate.getTime();
							System.out.println("differncedayyyyy----->"+diff);
							int daysDiff = Math.abs((int) TimeUnit.DAYS.convert(diff,
									TimeUnit.MILLISECONDS));
							System.out.println("Days: "
									+ TimeUnit.DAYS.convert(diff,
											TimeUnit.MILLISECONDS));
							 // Same thresholds as in commercialReading: monthly alerts above 35
							 // days or for 31 to 34 days, bi-monthly above 65 days or for 61 to 64
							 // days.
							 if (billtype.equalsIgnoreCase("Monthly")) {
								System.out.println("gfghgfhgdgdhdhghdhggddghdgkhgkhagkh");
								if (daysDiff > 35) {
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

									// set dialog message
									alertDialogBuilder
											.setMessage("Your EB bill generated please update the bill details and then proceed")
											.setCancelable(false)
											.setPositiveButton("Ok",
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int id) {
															check = true;
															showAddPreviousUnitsAlert(MeterReading_v2.this, "", check);

														}
													});

									// create alert dialog

									AlertDialog alertDialog = alertDialogBuilder.create();

									// show it
									alertDialog.show();

				} else if (daysDiff < 35) {
					if (daysDiff > 30) {
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

						// set dialog message
						alertDialogBuilder
								.setMessage("Your EB bill generated please update the bill details")
								.setCancelable(false)
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												check = true;
												showAddPreviousUnitsAlert(MeterReading_v2.this, "", check);

											}
										});

						alertDialogBuilder.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});

						// create alert dialog

						AlertDialog alertDialog = alertDialogBuilder.create();

						// show it
						alertDialog.show();

						System.out.println("hfghdfjgjfdhjghjfhjhgjfhjhjfjhfjgh");

					}
				}
			}
			else if (billtype.equalsIgnoreCase("Bi-Monthly")) {
				System.out.println("hfghghgfwyijsafhggjgdhagfhasaghfgk");
				if (daysDiff > 65) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

					// set dialog message
					alertDialogBuilder
							.setMessage("Your EB bill generated please update the bill details and then proceed")
							.setCancelable(false)
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											check = true;
											showAddPreviousUnitsAlert(MeterReading_v2.this, "", check);

										}
									});


					AlertDialog alertDialog = alertDialogBuilder.create();

					// show it
					alertDialog.show();

				}
				if (daysDiff > 60) {
					if (daysDiff < 65) {
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

						// set dialog message
						alertDialogBuilder
								.setMessage("Your EB bill generated please update the bill details")
								.setCancelable(false)
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												check = true;
												showAddPreviousUnitsAlert(MeterReading_v2.this, "", check);

											}
										});

						alertDialogBuilder.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});

						// create alert dialog

						AlertDialog alertDialog = alertDialogBuilder.create();

						// show it
						alertDialog.show();
						System.out.println("bimonthlyyyyyyyyyyyyyyyyyyyyyyyyyyyyyy");

				   }
		         }
          }

		} catch (ParseException e) {
				e.printStackTrace();
			}
						// The overdue alert does not block saving: the entry is built and stored
						// regardless, and the alert stays over the activity after the reading
						// dialog closes.
						String date = df.format(cal1.getTime());
						int mDay = cal1.get(Calendar.DAY_OF_MONTH);
						System.out.println("day-->"
								+ cal1.get(Calendar.DAY_OF_MONTH));
						int mMonth = cal1.get(Calendar.MONTH);
						System.out.println("month-->"
								+ cal1.get(Calendar.MONTH));
						int mYear = cal1.get(Calendar.YEAR);
						System.out.println("myear-->"
								+ cal1.get(Calendar.YEAR));
						ReadingDetail readingDetail = new ReadingDetail();
						readingDetail
								.set_reading(String.valueOf(currentReading));
						readingDetail.setDate(date);
						// As in the load dialog, the stored difference counts from the latest bill
						// reading.
						readingDetail.setDifferencereading(currentReading
								- previousreading);
						readingDetail.setMonth(mMonth);
						readingDetail.setDay(mDay);

						readingDetail.setCurrenttime(time);
						System.out.println("SEETCURRENTTIME------>"+time);
						readingDetail.setAmount(amount);
						readingDetail.setYear(mYear);
						readingDetail.setTimstamp(timstamp);
						readingDetail.set_rid(String.valueOf(residentid));
						Log.v(TAG, String.valueOf(residentid));
						Log.v(TAG, "Reading--->" + reading);

						Log.v(TAG, "Devaraj_new--->" + amount);
						Log.v(TAG, date);

						 
			            
						dialog1.dismiss();

						mySQLiteHelper.openToWrite();
						mySQLiteHelper.insertReadingHistory(readingDetail);
						mySQLiteHelper.close();
						
						if (readingDetails == null) {
							readingDetails = new ArrayList<ReadingDetail>();
							readingDetails.add(readingDetail);
						}

						// Rebuilds the slab-tariff summary so the new reading and its price appear
						// at once.
						CurrentmonthReading();

					}
					else
					{
						showCustomAlert();
					}
				}

				else {
					Toast.makeText(MeterReading_v2.this,
							"Please enter the reading and then proceed",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		dialog1.show();

	}

	/**
	 * Builds the bill dialog, asking for the bill's reading, date, amount and units. When check is
	 * true it first refreshes the bill fields and prefills them. Saving stores a bill row through
	 * addPreviousMonthReading and refreshes the bill cursor, so later taps of the add button open
	 * the reading dialog.
	 */
	@SuppressLint("NewApi")
	private void showAddPreviousUnitsAlert(MeterReading_v2 activity,
			String message, Boolean check) {
		
		dialog1 = new Dialog(this);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.previous);
		previousmetterreading = (EditText) dialog1.findViewById(R.id.perviousreadingno);
		billdate = (EditText) dialog1.findViewById(R.id.billdate);
		billamount = (EditText) dialog1.findViewById(R.id.billamount);
		pre_unit = (EditText) dialog1.findViewById(R.id.pre_units);
		Button save=(Button)dialog1.findViewById(R.id.btn_save);
		if(check) {
			// Refreshing first makes the prefilled values those of the latest stored bill, not
			// stale field values.
			previouslistShow();
			System.out.println("Check boolean true executing hereeeeeeeeeeeeeeeeeeeee");
			System.out.println("previousreading value from db " + previousreading);
			System.out.println("previous Date value from db " + cu_date);
			System.out.println("previous amount value from db " + pr_amount);

			previousmetterreading.setText("" + previousreading);
			billdate.setText(cu_date);
			pre_unit.setText(""+pr_units);
			billamount.setText("" + pr_amount);
			// Places the cursor at the end of the prefilled reading so typing appends to it.
			previousmetterreading.setSelection(previousmetterreading.length());

		}
		billdate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v == billdate) {
					mYear = 0;
					mMonth = 0;
					mDay = 0;
					DatePickerDialog datePickerDialog = new DatePickerDialog(MeterReading_v2.this,
							mDateSetListener, mYear, mMonth, mDay);
					// From API 11 the picker allows dates from three months back up to now; older
					// versions get a listener instead.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						// allow bill dates from three months back up to today
						Calendar c = Calendar.getInstance();
						int month = c.get(Calendar.MONTH);
						Log.e("---->", " month Before  " + month);
						// The month can go negative. Calendar is lenient by default, so February,
						// index 1, becomes -2 and resolves to November of the previous year.
						month = month - 3;
						c.set(Calendar.MONTH, month);
						Log.e("---->", " month  After " + month);
						Log.e("---->", " month  ---> " + c.toString());
						Calendar currentC = Calendar.getInstance();

						datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
						datePickerDialog.getDatePicker().setMaxDate(currentC.getTimeInMillis());

					} else {

						final Calendar calendar = Calendar.getInstance();

						final int minMonth = calendar.get(Calendar.MONTH);
						final int minDay = calendar.get(Calendar.DAY_OF_MONTH);
						final int minYear = calendar.get(Calendar.YEAR);

						datePickerDialog.getDatePicker().init(minYear, minMonth, minDay,
								new DatePicker.OnDateChangedListener() {

									@Override
									public void onDateChanged(DatePicker view, int year,
											int month, int day) {

										Calendar newDate = Calendar.getInstance();
										newDate.set(year, month, day);
										// On older versions any date before now snaps back to
										// today's date, so only today or later can be chosen.
										if (calendar.after(newDate)) {
											view.init(minYear, minMonth, minDay, this);
										}

									}
								});

						Log.w("APP Settings",
								"API Level < 11 so not restricting date range...");

					}
					datePickerDialog.show();
				}
			}
		});
		Button cancel = (Button) dialog1.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog1.dismiss();

			}
		});
		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// All four fields are required; a missing one shows a toast and keeps the dialog
				// open.
				if ((previousmetterreading.getText().toString().trim()
						.length() != 0)
						&& (billdate.getText().toString().trim().length() != 0)
						&& (billamount.getText().toString().trim().length() != 0)
						&& (pre_unit.getText().toString().trim().length() != 0)) {
					// The reading is stored as the text typed, while amount and units are parsed
					// and throw on non-numeric text.
					String reading = previousmetterreading.getText().toString();
					 pr_amount = Integer.parseInt(billamount.getText()
							.toString());
					
					 pr_units = Integer.parseInt(pre_unit.getText()
								.toString());
					
					SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
					Calendar cal = Calendar
							.getInstance();
					System.out.println("newwwwwww---->"+dateFormat.format(cal.getTime()));
					String CurrentTime = dateFormat.format(cal.getTime());
					Long tsLong =System.currentTimeMillis() / 1000;
					String timstamp=tsLong.toString();
					System.out.println("timeStamp--->"+timstamp);

					Calendar cal1 = Calendar
							.getInstance();
					SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
					String previousDateStr = billdate.getText().toString();
					System.out.println("PREVIOUS DATE------>"+previousDateStr);

					String date = df.format(cal1
							.getTime());
					int mYear = cal1.get(Calendar.YEAR);
					System.out.println("myear-->"
							+ cal1.get(Calendar.YEAR));
					int mMonth = cal1.get(Calendar.MONTH);
					System.out.println("month-->"
							+ cal1.get(Calendar.MONTH));
					int mDay = cal1.get(Calendar.DAY_OF_MONTH);
					System.out.println("day-->"
							+ cal1.get(Calendar.DAY_OF_MONTH));
					ReadingDetail readingDetail = new ReadingDetail();
					readingDetail
							.set_reading(reading);
					System.out.println("SETREADING--->"+reading);
					// The bill date text is stored as typed by the picker listener;
					// previouslistShow reads it back into cu_date, and the overdue check parses it
					// as dd-MM-yyyy.
					readingDetail.setDate(billdate.getText().toString());
					readingDetail.setAmount(pr_amount);
					readingDetail.setMonth(mMonth);
					readingDetail.setCurrenttime(CurrentTime);
					System.out.println("PREVOIUSMONTHYIMEEEEEE----->"+CurrentTime);
					readingDetail.setUnit(""+pr_units);
					System.out.println("UNITSSSSSS----->"+pr_units);
					readingDetail.setDay(mDay);
					readingDetail.setYear(mYear);
					readingDetail.setTimstamp(timstamp);
					readingDetail
							.set_rid(String.valueOf(residentid));
					Log.v(TAG, String.valueOf(residentid));
					Log.v(TAG, "Reading--->" + reading);

					Log.v(TAG, "AMOUNT--->" + (pr_amount));
					Log.v(TAG, date);
					System.out.println("previousmonthamountttttttttt----->"+pr_amount);
					dialog1.dismiss();

					mySQLiteHelper.openToWrite();
					mySQLiteHelper.addPreviousMonthReading(readingDetail);
					mySQLiteHelper.close();

					if (readingDetails == null) {
						readingDetails = new ArrayList<ReadingDetail>();

					}
					// Refreshes the bill cursor and summary so onClick now sees a bill row and the
					// button label changes.
					previouslistShow();

					readingDetails.add(readingDetail);
				} else {
					Toast.makeText(MeterReading_v2.this,
							"Please enter all the fields then proceed",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		dialog1.show();

	}
	/**
	 * Reloads the latest bill row into previousreading, cu_date, pr_amount and pr_units and shows
	 * them. It closes the previous cursor before replacing it, so the field must already hold one.
	 * The new cursor stays open for onClick. The button label switches between the bill prompt and
	 * the reading prompt by row count.
	 */
	private void previouslistShow() {
		mySQLiteHelper.openToRead();
		c.close();
		c = mySQLiteHelper.previous_month_reading(residentid);

		System.out.println("counting-->" + c.getCount());
		if (c.getCount() == 0) {
			System.out.println("checking-->");
			relative.setVisibility(View.GONE);
			relAmount.setVisibility(View.GONE);
			previous.setVisibility(View.GONE);
			current.setVisibility(View.GONE);
			pre_view.setVisibility(View.GONE);
			currView.setVisibility(View.GONE);
			addreading.setText("Previous Month Reading");
		}

		else if (c.getCount() > 0) {
			System.out.println("check-->");
			relative.setVisibility(View.VISIBLE);
			previous.setVisibility(View.VISIBLE);
			relAmount.setVisibility(View.VISIBLE);
			current.setVisibility(View.VISIBLE);
			pre_view.setVisibility(View.VISIBLE);
			currView.setVisibility(View.VISIBLE);
			addreading.setText("Current Reading");
			// Only the last bill row is used, so a newly saved bill replaces the old one in every
			// later comparison.
			c.moveToLast();
			previousreading = c
					.getInt(c.getColumnIndex("Reading"));
			System.out.println("readinggg-->" + previousreading);
			cu_date = c
					.getString(c.getColumnIndex("date"));
			System.out.println("DATEeeeee-->" + cu_date);
			pr_amount = c
					.getInt(c.getColumnIndex("amount"));
			System.out.println("AMOUNttttt-->" + pr_amount);
			pr_units = c
					.getInt(c.getColumnIndex("unit"));
			System.out.println("UNittttttttttt---->" + pr_units);
			int cost = 0;
			previousreading = c
					.getInt(c.getColumnIndex("Reading"));
			

			System.out.println("prviousmonthreading--->" + previousreading);
			txtpreviousreading.setText(String.valueOf(previousreading));

			System.out.println("cost-->" + cost);
			
			pr_amount = c
					.getInt(c.getColumnIndex("amount"));
			previousamount.setText(String.valueOf(pr_amount));
			pr_units= c
					.getInt(c.getColumnIndex("unit"));
			txt_units.setText(String.valueOf(pr_units));

			Calendar cal = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
			// Today's date in dd-MMM-yyyy form, kept in the field for the 30-day branches of the
			// summary methods.
			date = df.format(cal.getTimeInMillis());
			System.out.println("myear-->" + cal.get(Calendar.YEAR));
			System.out.println("month-->" + cal.get(Calendar.MONTH));
			int mDay = cal.get(Calendar.DAY_OF_MONTH);
			System.out.println("day-->" + mDay);
			// The date text on screen is the stored bill date, not today's.
			txtDate.setText(String.valueOf(cu_date));
			System.out.println("date cudate-->" + cu_date);
			
		}
		mySQLiteHelper.close();
	}
	/**
	 * Writes the picked date into the bill field as zero-padded dd-MM-yyyy. Example: day 5 with
	 * month index 2 gives 05-03 followed by the year.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            String currentDay = null;
            if (mDay < 10) {
                currentDay = "0" + String.valueOf(mDay);
            } else {
                currentDay = String.valueOf(mDay);
            }
            String currentMonth = null;
            // Month indexes run from 0, so index 8 (September) still needs a leading zero and
            // becomes 09, while index 9 becomes 10.
            if (mMonth < 9) {
                currentMonth = "0" + String.valueOf(mMonth + 1);
            } else {
                currentMonth = String.valueOf(mMonth + 1);
            }

            billdate.setText(new StringBuilder()
                    // Month is 0 based, just add 1
                    .append(currentDay).append("-").append(currentMonth)
                    .append("-").append(mYear));
        }
    };
	/**
	 * Created in onCreate and opened and closed around each query or insert.
	 */
	MySQLiteHelper mySQLiteHelper;
	Bundle b;
	/**
	 * Shows the reading-order rule as a long toast with a custom layout, raised 100 pixels from
	 * the bottom; both reading dialogs call it when a reading fails that rule.
	 */
	public void showCustomAlert() {
		// Create layout inflator object to inflate toast.xml file
		LayoutInflater inflater = getLayoutInflater();

		// Call toast.xml file for toast layout
		View layout = inflater.inflate(
				R.layout.toast,
				(ViewGroup) findViewById(R.id.toast_layout_root));

		TextView text = (TextView) layout.findViewById(R.id.textView1);
		text.setText("Please enter the current reading higher than the previous reading(Check with history)");
		
	

		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.BOTTOM, 0, 100);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}
	FileOutputStream outStream;
	ImageView share, img_link;
	Bitmap bm;

	/**
	 * Writes the bitmap as PNG to a fixed file in the external storage root, replacing the
	 * previous capture each time; PNG is lossless, so the quality value of 100 has no effect.
	 */
	void Save(Bitmap bm) throws IOException {
		String extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString();
		File f = new File(extStorageDirectory, "ic_launcher.PNG");
		outStream = new FileOutputStream(f);
		// Write a compressed version of the bitmap to the specified outputstream.
		bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
		outStream.flush();
		outStream.close();
	}

	/**
	 * Builds a Uri from the same fixed path that Save writes and sends it, with the text "Meter
	 * Reading", as an image/png ACTION_SEND through a chooser.
	 */
	private void socialShare() {
		Uri uri = Uri.parse(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/ic_launcher.PNG");
		System.out.println("String URI " + uri);
		Intent share = new Intent(Intent.ACTION_SEND);

		share.putExtra(Intent.EXTRA_STREAM, uri);
		share.putExtra(Intent.EXTRA_TEXT, "Meter Reading");
		share.setType("image/png");
		startActivity(Intent.createChooser(share, "Share from"));
	}

}
