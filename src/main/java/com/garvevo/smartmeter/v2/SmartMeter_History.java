/*
 * Shows the stored reading history of one resident's meter as a list, with a bill amount for each
 * row. onCreate reads the meter's identity from the launching intent and sets up the toolbar.
 * initializeUI then binds the views, requests an ad, wires the share button and calls getdbupdate.
 * getdbupdate reads rows through MySQLiteHelper into ReadingDetail objects and hands them to
 * HistoryAdapter. The adapter draws each row with a cycling colour and prices its difference
 * reading using the tariff type and load value kept in the "MyPrefs" preferences. The share button
 * saves the whole window as a PNG on external storage and offers it through a send chooser.
 */
package com.garvevo.smartmeter.v2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.garvevo.smartmeter.MySQLiteHelper;
import com.garvevo.smartmeter.R;
import com.garvevo.smartmeter.ReadingDetail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class SmartMeter_History extends AppCompatActivity {
	private ListView lvHistory;

	private String TAG = "MeterReadingActivity";
	EditText et_reading, et_date, et_diffreading, et_amount;

	Dialog dialog1;
	MySQLiteHelper mySQLiteHelper;
	ArrayList<ReadingDetail> readingDetails;
	ReadingDetail readingdetail;
	RelativeLayout wholeLay;
	Toolbar toolbar;
	Cursor c;
	TextView meternumber, metersname, lastmonthreading, nohistory;

	/**
	 * Filled from the launching intent's extras in onCreate; residentid selects which rows
	 * getdbupdate loads.
	 */
	int previousmonthreading, residentid, readingId;
	/**
	 * Time of the last accepted share tap, in elapsedRealtime milliseconds; the starting 0 lets
	 * the first tap through.
	 */
	long mLastClickTime = 0;
	String meterno, metername;
	Button update, edit, delete;
	Bundle b;
	SharedPreferences pref;

	public static final String MyPREFERENCES = "MyPrefs";
	/**
	 * Tariff type ("flag") and load value, read from preferences after the UI is built; only the
	 * activity's own getamount reads these fields, since the adapter has its own copies.
	 */
	int layoutselected, loadval;

	ImageView share;
	Bitmap bm;
	FileOutputStream outStream;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_v2);
		// getExtras returns null when the intent has no extras, so this screen must be started
		// with the residentId, historymetername, meterno and previousmonthreading extras.
		b = getIntent().getExtras();
		residentid = b.getInt("residentId");
		metername = b.getString("historymetername");
		System.out.println("HISTORYYYYYYYYYYYYYYYY---->" + metername);
		meterno = b.getString("meterno");
		System.out.println("METERNUMBER---->" + meterno);
		previousmonthreading = b.getInt("previousmonthreading");
		System.out.println("PRrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr----->"
				+ previousmonthreading);
		System.out.println("position" + residentid);
		mySQLiteHelper = new MySQLiteHelper(this);
		mySQLiteHelper.openToRead();
		c = mySQLiteHelper.getReadingHistory(residentid);
		c.close();
		mySQLiteHelper.close();
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("History");

		// initializeUI runs before the preferences below are read, but the adapter it creates
		// reads the same preferences itself, so this order does not change the amounts shown.
		initializeUI();
		pref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		layoutselected = pref.getInt("flag", 0);
		loadval = pref.getInt("loadval", 0);

	}

	private void initializeUI() {
		lvHistory = (ListView) findViewById(R.id.listView1);
		AdView ad = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		ad.loadAd(adRequest);
		wholeLay = (RelativeLayout) findViewById(R.id.wholeLay);
		meternumber = (TextView) findViewById(R.id.txt_meteno);
		meternumber.setText("(" + meterno + ")");
		metersname = (TextView) findViewById(R.id.textView1);
		nohistory = (TextView) findViewById(R.id.textnohistory);
		metersname.setText(metername);
		lastmonthreading = (TextView) findViewById(R.id.Lastmonthreading);
		lastmonthreading.setText("" + previousmonthreading);
		nohistory.setVisibility(View.GONE);
		share = (ImageView) findViewById(R.id.share);
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ignore repeated taps within one second
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				View rootView = wholeLay.getRootView();
				// With the drawing cache enabled, getDrawingCache returns a bitmap of the whole
				// window, including the toolbar and the ad.
				rootView.setDrawingCacheEnabled(true);
				bm = rootView.getDrawingCache();
				try {
					// Save must finish writing before socialShare, because the share intent points
					// at the file Save writes; if writing throws, nothing is shared.
					Save(bm);
					socialShare();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});

		// Must follow the findViewById calls above, since it writes to nohistory and lvHistory.
		getdbupdate();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with no items added still shows the toolbar's up button, which
		// onOptionsItemSelected handles.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Hides the soft keyboard from whichever view has focus, so it is dismissed along with
			// this screen.
			View view = getCurrentFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			finish();
			break;
		
		}

		// Every item, home included, is also passed on to the superclass.
		return super.onOptionsItemSelected(item);
	}

	public void getdbupdate() {
		// A fresh list on each call, so calling again replaces the rows rather than appending to
		// them.
		readingDetails = new ArrayList<ReadingDetail>();
		mySQLiteHelper.openToRead();

		Cursor c = mySQLiteHelper.getReadingHistory(residentid);
		// A null cursor leaves the list empty without showing the no-history text; only an empty
		// cursor shows it.
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					System.out
							.println("jhrjhgefkhgrguieruihgtuiefhjhgyierhjk");
					readingdetail = new ReadingDetail();

					readingdetail.setCurrenttime(c.getString(c.getColumnIndex("currenttime")));
					System.out.println("HISTORYTIMEEEEEEEEEEEEEEE----->"+ c.getString(c.getColumnIndex("currenttime")));
					readingdetail.setID(c.getInt(c.getColumnIndex("id")));
					System.out.println("RRRRRRRRIIIIIIDDDDDDD----->"+ c.getString(c.getColumnIndex("Rid")));
					readingdetail.set_rid(c.getString(c.getColumnIndex("Rid")));

					System.out.println("historyammmmmmmmm---->"
							+ c.getString(c.getColumnIndex("Reading")));
					readingdetail.set_reading(c.getString(c.getColumnIndex("Reading")));

					System.out.println("differencrreadinggggggggg---->"
							+ c.getInt(c.getColumnIndex("difference")));
					readingdetail.setDifferencereading(c.getInt(c.getColumnIndex("difference")));
					
					readingdetail.setDate(c.getString(c.getColumnIndex("date")));
					readingdetail.setAmount(c.getInt(c.getColumnIndex("amount")));

					readingDetails.add(readingdetail);
				} while (c.moveToNext());
			} else {
				nohistory.setVisibility(View.VISIBLE);
				Log.v(TAG, "NO history found");
			}
			c.close();
		}
		mySQLiteHelper.close();
		// Reverses the query's row order, so the row the cursor returned last ends up at position
		// 0.
		Collections.reverse(readingDetails);
		System.out.println("reverseorderrrrrrrrr------>" + readingDetails);
		lvHistory.setAdapter(new HistoryAdapter(this, readingDetails));

	}

	/**
	 * Bill amount in whole rupees for a difference reading, with any fraction truncated. Domestic
	 * (layoutselected 0): reading + 20 up to 100 units; 20 + 1.5 per unit up to 200, which a
	 * reading of 0 also reaches, giving 20; 430 + 3 per unit above 200 up to 500; 1840 + 5.75 per
	 * unit above 500, so 600 gives 2415. Commercial (1): 4.30 or 7 per unit plus 5 percent, plus
	 * 120 per load unit. A commercial reading of 0 or less matches no branch and gives 0.
	 */
	int getamount(int reading) {
		int amount = 0;
		if (layoutselected == 0) {
			System.out.println("domesticccccccccc------>");

			if (reading > 0 && reading <= 100) {
				amount = reading + 20;
				System.out.println("AMOUNT--->" + amount + "diff reading"
						+ reading);

			} else if (reading <= 200) {

				amount = (int) (20 + (1.5 * reading));

				System.out.println("AMOunt--->" + amount);

			} else if (reading <= 500) {
				System.out.println("AMOUNT is <500--->" + amount
						+ "diff reading" + reading);
				amount = 430 + (reading - 200) * 3;
			} else if (reading > 500) {
				System.out.println("AMOUNT is >500" + amount + "diff reading"
						+ reading);
				amount = (int) (1840 + (reading - 500) * 5.75);
			}
		} else if (layoutselected == 1) {
			System.out.println("commercialllllllllllllllllllllll--->");

			if (reading > 0 && reading <= 100) {
				amount = (int) ((reading * 4.30) + (reading * 4.30 * 0.05) + loadval * 120);
				System.out.println("AMOUNT--->" + amount + "diff reading"
						+ reading + loadval * 120);
			} else if (reading > 100) {
				amount = (int) ((reading * 7) + (reading * 7 * 0.05) + loadval * 120);
				System.out.println("AMOunt--->" + amount);
			}
		}
		System.out.println("HISTORYAMOUNT-->" + amount);
		return amount;
	}

	void Save(Bitmap bm) throws IOException {
		String root = Environment.getExternalStorageDirectory().toString();
		// Always the same file name at the external storage root, so each share overwrites the
		// previous capture.
		File file = new File(root, "ic_launcher" + ".PNG");
		outStream = new FileOutputStream(file);
		// PNG is lossless, so the quality argument of 100 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
		outStream.flush();
		outStream.close();
	}

	private void socialShare() {

		// Rebuilds the path Save wrote to, so the two must change together.
		Uri bmpUri = Uri.parse(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/ic_launcher.PNG");

		System.out.println("String URI " + bmpUri);

		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Meter History");
		shareIntent.setType("image/png");
		startActivity(Intent.createChooser(shareIntent, "Share from"));

	}

	public class HistoryAdapter extends BaseAdapter {
		/**
		 * Row colours cycle every four rows: position 5 uses index 5 % 4 = 1, list_bg_2.
		 */
		private final int[] bgColors = new int[] { R.color.list_bg_1,
				R.color.list_bg_2, R.color.list_bg_3, R.color.list_bg_4 };
		private LayoutInflater mInflater;

		Context c;

		ArrayList<ReadingDetail> readingDetails = new ArrayList<ReadingDetail>();

		SharedPreferences pref;
		public static final String MyPREFERENCES = "MyPrefs";
		/**
		 * Read once in the constructor, so a preference change shows only when getdbupdate builds
		 * a new adapter.
		 */
		int layoutselected, loadval;

		public HistoryAdapter(Context c, ArrayList<ReadingDetail> readingDetails) {
			super();
			this.c = c;
			this.readingDetails = readingDetails;
			mInflater = LayoutInflater.from(c);
			pref = c.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
			layoutselected = pref.getInt("flag", 0);
			loadval = pref.getInt("loadval", 0);

		}

		@Override
		public int getCount() {
			return readingDetails.size();
		}

		@Override
		public Object getItem(int position) {
			return readingDetails.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id; the ReadingDetail's database id is not used
			// here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated and its views looked up only when the list has no recycled view to
			// offer; recycled rows reuse the ViewHolder stored in their tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.custom_list_meter,
						null);
				holder = new ViewHolder();
				holder.txt_date = (TextView) convertView
						.findViewById(R.id.edit_meter_name);
				holder.txt_reading = (TextView) convertView
						.findViewById(R.id.edit_meter_no);
				holder.txt_amount = (TextView) convertView
						.findViewById(R.id.edit_bill_payment);
				holder.txt_time = (TextView) convertView
						.findViewById(R.id.edit_segment);
				holder.linear_layout = (LinearLayout) convertView
						.findViewById(R.id.background_bg);
				holder.text1 = (TextView) convertView
						.findViewById(R.id.txt_meter_name);
				holder.text2 = (TextView) convertView
						.findViewById(R.id.txt_meter_no);
				holder.text3 = (TextView) convertView
						.findViewById(R.id.txt_segment);
				holder.text4 = (TextView) convertView
						.findViewById(R.id.txt_bill_payment);

				// Header labels are the same on every row, so they are set only once, at
				// inflation.
				holder.text1.setText("Date");
				holder.text2.setText("Reading/difference");
				holder.text3.setText("time");
				holder.text4.setText("Amount");

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			// Colours depend on position, so they are reapplied on every call, recycled rows
			// included.
			final int colorPosition = position % bgColors.length;
			holder.text1.setTextColor(c.getResources().getColor(
					bgColors[colorPosition]));
			holder.text2.setTextColor(c.getResources().getColor(
					bgColors[colorPosition]));
			holder.text3.setTextColor(c.getResources().getColor(
					bgColors[colorPosition]));
			holder.text4.setTextColor(c.getResources().getColor(
					bgColors[colorPosition]));
			holder.linear_layout.setBackgroundColor(c.getResources().getColor(
					bgColors[colorPosition]));

			holder.txt_time.setText(readingDetails.get(position)
					.getCurrenttime());

			holder.txt_reading.setText(readingDetails.get(position)
					.getReading()
					+ "  ("
					+ readingDetails.get(position).getDifferencereading()
					+ ")  ");

			System.out.println("reading--->"
					+ readingDetails.get(position).getReading()
					+ "  ("
					+ readingDetails.get(position).getDifferencereading()
					+ ")  ");
			holder.txt_date.setText(readingDetails.get(position).getDate()
					.toString());
			// The amount is priced from the difference, not the cumulative reading, using this
			// adapter's getamount.
			int reading = readingDetails.get(position).getDifferencereading();
			int amount = getamount(reading);

			System.out.println("AMOUNT--->" + amount);
			System.out.println("RID is "
					+ readingDetails.get(position).getRid() + "  id isssssssssss"
					+ readingDetails.get(position).getID());
			holder.txt_amount.setText("Rs ." + amount);
			return convertView;
		}

		/**
		 * Domestic: 20 for 0 units, reading + 20 up to 100, 20 + 1.5 per unit up to 200 (150 gives
		 * 245), 430 + 3 per unit above 200 up to 500 (300 gives 730), and 2120 + 6.60 per unit
		 * above 500 (600 gives 2780). Commercial: 5 per unit up to 100 or 8.05 above, plus 5
		 * percent, plus 140 per load unit, truncated; 50 units with load 2 give 250 + 12.5 + 280 =
		 * 542. Any layoutselected other than 0 or 1 leaves the amount at 0.
		 */
		int getamount(int reading) {
			int amount = 0;
			if (layoutselected == 0) {
				System.out.println("domesticccccccccc------>");
				if (reading == 0) {

					amount = reading + 20;
				} else if (reading > 1 && reading <= 100) {
					amount = reading + 20;
					System.out.println("AMOUNT--->" + amount + "diff reading"
							+ reading);

				} else if (reading <= 200) {

					amount = (int) (20 + (1.5 * reading));

					System.out.println("AMOunt--->" + amount);

				} else if (reading <= 500) {
					System.out.println("AMOUNT is <500--->" + amount
							+ "diff reading" + reading);
					amount = 430 + (reading - 200) * 3;
				} else if (reading > 500) {
					System.out.println("AMOUNT is >500" + amount
							+ "diff reading" + reading);
					amount = (int) (2120 + (reading - 500) * 6.60);
				}
			} else if (layoutselected == 1) {
				System.out
						.println("commercialllllllllllllllllllllll--->");
				if (reading == 0) {
					// commercial type===5rs/unit
					amount = (int) ((reading * 5) + (reading * 5 * 0.05) + loadval * 140);
					System.out.println("AMOUNT--->" + amount + "diff reading"
							+ reading+loadval * 140);

				} else if (reading >= 1 && reading <= 100) {
					// commercial type===5rs/unit
					amount = (int) ((reading * 5) + (reading * 5 * 0.05) + loadval * 140);
					System.out.println("AMOUNT--->" + amount + "diff reading"
							+ reading+ loadval * 140);
				} else if (reading > 100) {
					amount = (int) ((reading * 8.05) + (reading * 8.05 * 0.05) + loadval * 140);
							
					System.out.println("AMOunt--->" + amount);
				}

			}
			System.out.println("HISTORYAMOUNT-->" + amount);
			return amount;
		}

		// history meter reading list
		class ViewHolder {
			ImageView image;
			TextView txt_reading, txt_date, txt_time,
					txt_differencereading, txt_amount;
			LinearLayout linear_layout;
			TextView text1, text2, text3, text4;
		}

	}

}
