/*
 * Shows one meter's stored reading history, lets the user edit or delete entries, and shares a
 * screenshot of the screen. onCreate reads the resident id, meter name and number and last month's
 * reading from the launching intent. initializeUI then binds the views and calls getdbupdate,
 * which loads the resident's rows from MySQLiteHelper into readingDetails and hands them to a
 * ReadingHistoryAdapter. A long press opens a dialog whose buttons update or delete a row and then
 * call getdbupdate again, so after every change the list is rebuilt from the database. The share
 * button saves the window as a PNG on external storage and then offers that file to other apps.
 */
package com.garvevo.smartmeter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.garvevo.smartmeter.adapter.ReadingHistoryAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class MeterReadingHistroy extends Activity implements OnItemLongClickListener
{
	private String TAG = "MeterReadingActivity";
	int residentid;
	/**
	 * Rebuilt by each getdbupdate call and kept in the same order as the rows on screen, so a list
	 * position indexes it directly.
	 */
	ArrayList<ReadingDetail> readingDetails;
	MySQLiteHelper mySQLiteHelper;
	Bundle b;
	Cursor c;
	private ListView lvHistory;
	ReadingDetail readingdetail;
	TextView meternumber,metersname,nohistory;
	String metername,meterno;
	Bitmap bm;
	ImageView share;
	Button update,delete;
	int readingId;
	EditText et_date,et_reading,et_diffreading,et_amount;
	Dialog dialog1;
	private ProgressBar progressBar;
	FileOutputStream outStream;
	RelativeLayout wholeLay;
	AdView ad;
	SharedPreferences pref;
	public static final String MyPREFERENCES = "MyPrefs" ;
	TextView lastmonthreading,tv_last_month_reading;
	/**
	 * This is 0 when the extra is absent, and initializeUI treats 0 as no reading and hides its
	 * label.
	 */
	int previousmonthreading;
	/**
	 * Chooses the rate table in getamount: 0 and 1 select a table, and any other value gives an
	 * amount of 0.
	 */
	int layoutselected;
	/**
	 * Under table 1, this is multiplied by 120 and added to the amount.
	 */
	int loadval;
	private GoogleApiClient client;
	long mLastClickTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bookinghistory);
		// getExtras returns null when the intent carries no extras, and the next line then throws.
		// An absent key gives 0 or null.
		b = getIntent().getExtras();
		residentid = b.getInt("residentId");
		metername = b.getString("historymetername");
		System.out.println("HISTORYYYYYYYYYYYYYYYY---->"+metername);
		meterno = b.getString("meterno");
		System.out.println("METERNUMBER---->"+meterno);
		previousmonthreading = b.getInt("previousmonthreading");
		System.out.println("PRrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr----->"+previousmonthreading);
		System.out.println("position"+residentid);
		ad = (AdView)findViewById(R.id.adView);
		AdRequest adRequest =new AdRequest.Builder().build();
		ad.loadAd(adRequest);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		progressBar.setVisibility(View.GONE);
		mySQLiteHelper = new MySQLiteHelper(this);

		mySQLiteHelper.openToRead();
		c = mySQLiteHelper.getReadingHistory(residentid);  
		c.close();
		mySQLiteHelper.close();
		initializeUI();
		lvHistory.setOnItemLongClickListener(this);

		// Only getamount uses these two values, and it runs from a long press, after onCreate has
		// finished.
		pref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		layoutselected = pref.getInt("flag", 0);
		loadval = pref.getInt("loadval", 0);
		// The client connects in onStart and disconnects in onStop.
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	@Override
	protected void onResume() {
		if (ad != null) {
			ad.resume();
		}
		super.onResume();
	}

	/** Called when leaving the activity */
	@Override
	protected void onPause() {
		if (ad != null) {
			ad.pause();
		}
		super.onPause();
	}

	/** Called before the activity is destroyed */
	@Override
	protected void onDestroy() {
		if (ad != null) {
			ad.destroy();
		}
		super.onDestroy();
	}

	public void initializeUI()
	{
		lvHistory = (ListView)findViewById(R.id.listView1);
		share = (ImageView)findViewById(R.id.share);
		wholeLay = (RelativeLayout)findViewById(R.id.wholeLay);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				progressBar.setVisibility(View.VISIBLE);
				// Caching the drawing of the root view captures the whole window, not just
				// wholeLay.
				View rootView = wholeLay.getRootView();
				rootView.setDrawingCacheEnabled(true);
				bm = rootView.getDrawingCache(); 
				try {
					// An IOException is only logged, and nothing is shared.
					Save(bm);
					socialShare();
				} catch (IOException e) {
					e.printStackTrace();
				}
				progressBar.setVisibility(View.GONE);
			}
		});
		meternumber = (TextView)findViewById(R.id.txt_meteno);
		meternumber.setText("("+meterno+")");
		metersname = (TextView)findViewById(R.id.textView1);
		nohistory = (TextView)findViewById(R.id.textnohistory);
		tv_last_month_reading = (TextView)findViewById(R.id.textView3);
		metersname.setText(metername);
		lastmonthreading = (TextView)findViewById(R.id.lastmonthreading);
		if(previousmonthreading==0)
		{
			lastmonthreading.setText("");
			tv_last_month_reading.setVisibility(View.GONE);
		}else
		{
			lastmonthreading.setText(""+previousmonthreading);
			tv_last_month_reading.setVisibility(View.VISIBLE);
		}
		// The no-history label starts hidden; getdbupdate shows it only when the cursor has no
		// rows.
		nohistory.setVisibility(View.GONE);
		getdbupdate();
	}

	public void getdbupdate()
	{
		// A new list on every call, so rows from an earlier load never stay behind.
		readingDetails = new ArrayList<ReadingDetail>();

		mySQLiteHelper.openToRead();
		Cursor c = mySQLiteHelper.getReadingHistory(residentid);

		// A null cursor leaves the list empty and the no-history label hidden.
		if(c != null)
		{
			if (c.moveToFirst()) 
			{
				do
				{
					System.out.println("jhrjhgefkhgrguieruihgtuiefhjhgyierhjk");
					readingdetail = new ReadingDetail();
					readingdetail.setCurrenttime(c.getString(c.getColumnIndex("currenttime")));
					System.out.println("HISTORYTIMEEEEEEEEEEEEEEE----->"+c.getString(c.getColumnIndex("currenttime")));
					readingdetail.setID(c.getInt(c.getColumnIndex("id")));
					System.out.println("RRRRRRRRIIIIIIDDDDDDD----->"+c.getString(c.getColumnIndex("Rid")));
					readingdetail.set_rid(c.getString(c.getColumnIndex("Rid")));

					System.out.println("historyammmmmmmmm---->"+c.getString(c.getColumnIndex("Reading")));
					readingdetail.set_reading(c.getString(c.getColumnIndex("Reading")));

					System.out.println("differencrreadinggggggggg---->"+c.getInt(c.getColumnIndex("difference")));
					readingdetail.setDifferencereading(c.getInt(c.getColumnIndex("difference")));

					readingdetail.setDate(c.getString(c.getColumnIndex("date")));
					readingdetail.setAmount(c.getInt(c.getColumnIndex("amount")));
					readingDetails.add(readingdetail); 
				} 
				while (c.moveToNext());
			}else
			{
				nohistory.setVisibility(View.VISIBLE);
				Log.v(TAG, "NO history found");
			}
			c.close();
		}
		mySQLiteHelper.close();
		// Reversing puts the cursor's last row first. The adapter and the long-press handler both
		// rely on this same reversed order.
		Collections.reverse(readingDetails);
		System.out.println("reverseorderrrrrrrrr------>"+readingDetails);
		// A new adapter replaces the old one on every call, so the list shows exactly the rows
		// just read.
		lvHistory.setAdapter(new ReadingHistoryAdapter(MeterReadingHistroy.this, readingDetails));

	} 

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,long id) 
	{
		System.out.println("LONGPOS--->"+lvHistory.getItemIdAtPosition(position));
		dialog1 = new Dialog(this);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.historyupdate);

		update = (Button)dialog1.findViewById(R.id.btn_save);
		delete = (Button)dialog1.findViewById(R.id.bt_delete);

		et_date = (EditText)dialog1.findViewById(R.id.perviousreadingno);
		et_reading = (EditText)dialog1.findViewById(R.id.billdate);
		et_diffreading = (EditText)dialog1.findViewById(R.id.billamount);
		et_amount = (EditText)dialog1.findViewById(R.id.amount);

		// The dialog's amount is recomputed from the difference rather than taken from the stored
		// amount. For example, a difference of 150 under table 0 shows 95.
		int reading = readingDetails.get(position).getDifferencereading();
		int amount = getamount(reading);
		System.out.println("AMOUNT--->"+amount);
		et_date.setText(readingDetails.get(position).getDate().toString());
		et_reading.setText(readingDetails.get(position).getReading());
		et_diffreading.setText(""+readingDetails.get(position).getDifferencereading());
		et_amount.setText(""+amount);
		System.out.println("Onclick id hereeeee "+readingDetails.get(position).getID()+" RIDDDDD"+readingDetails.get(position).getRid());
		System.out.println("editdate--->"+readingDetails.get(position).getDate().toString() +" "
				+ readingDetails.get(position).getReading().toString()+" "
				+ readingDetails.get(position).getDifferencereading()+" "
				+ readingDetails.get(position).getAmount());
		dialog1.show();

		// These listeners are attached to the new dialog's buttons on each long press, and they
		// capture the pressed position in readingDetails.
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				// The database id is read at click time. The row is then deleted and the list
				// reloaded from the database.
				readingId = readingDetails.get(position).getID();
				System.out.println("onclick deleteeeeeeeeeeeeeeeeeeeeeeee");
				System.out.println("deletebutton------>"+readingId);
				mySQLiteHelper.openToWrite();
				mySQLiteHelper.deleteHistoryById(readingId);
				mySQLiteHelper.close();
				dialog1.dismiss();
				getdbupdate();

			}
		});

		update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				// Writes the dialog's values over the entry's row, found by its database id; the
				// values the dialog does not show stay as loaded.
				ReadingDetail entry = readingDetails.get(position);
				entry.setDate(et_date.getText().toString());
				entry.set_reading(et_reading.getText().toString());
				// parseInt throws NumberFormatException on an empty or non-numeric field, which
				// happens before the database is opened, so no row is written.
				entry.setDifferencereading(Integer.parseInt(et_diffreading.getText().toString()));
				entry.setAmount(Integer.parseInt(et_amount.getText().toString()));
				mySQLiteHelper.openToWrite();
				mySQLiteHelper.updateReadingHistory(entry);
				mySQLiteHelper.close();
				dialog1.dismiss();
				getdbupdate();
			}
		});
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}

	/**
	 * Derives a bill amount from a difference in units using the table chosen by layoutselected.
	 * Fractions are cut off by the int casts.
	 */
	int getamount(int reading){
		int amt = 0;
		if(layoutselected==0)
		{
			System.out.println("Domesticccccccccc------>");
			// Under table 0, a difference of 0 through 100 units costs nothing.
			if(reading==0)
			{
				amt=0;
				System.out.println("AMOUNT--->"+amt+"diff reading"+reading);
			}else if((reading>=1) && (reading<=100))
			{
				amt=0;
				System.out.println("AMOUNT--->"+amt+"diff reading"+reading);
			}else if((reading<=200))
			{
				// Units 101 to 200 cost 20 plus 1.5 for each unit above 100, so 150 gives 20 + 75
				// = 95.
				amt = (int)(20+1.5*(reading-100));
				System.out.println("AMOunt--->"+amt);
			}else if((reading<=500))
			{
				// amt1 is the number of units above 200, each costing 3 on top of 230, so 300
				// gives 230 + 300 = 530.
				int amt1 = ((reading-100)-100);
				System.out.println("AMOUNT is <500--->"+amt+"diff reading"+reading);
				amt = 230+(amt1*3);
			}else if(reading>500)
			{
				System.out.println("AMOUNT is >500"+amt+"diff reading"+reading);
				// Units above 500 cost 6.6 each on top of 1780, so 600 gives 1780 + 660 = 2440.
				amt =(int)(1780+(((reading)-100)-400)*6.6);
			}

		}else if (layoutselected==1)
		{
			System.out.println("commercialllllllllllllllllllllll--->");
			// Under table 1, a difference of 0 or less gives 0. Otherwise the rate is 4.3 per unit
			// up to 100 units and 7 per unit above that, plus 5% of that, plus 120 per loadval.
			if((reading>0) && (reading<=100))
			{
				// For example, 50 units with loadval 1 gives 215 + 10.75 + 120 = 345.75, which is
				// cut to 345.
				amt = (int)((reading* 4.3)+((reading * 4.3) * 0.05) + (loadval*120));
				System.out.println("AMOUNT--->"+amt+"diff reading"+reading+(loadval*120));
			}else if(reading>100)
			{
				// For example, 200 units with loadval 0 gives 1400 + 70 = 1470.
				amt = (int)((reading * 7)+((reading*7) * 0.05) + (loadval*120));
				System.out.println("AMOunt--->"+amt);
			}
		}
		System.out.println("HISTORYAMOUNT-->"+amt);
		return amt;
	}

	void Save(Bitmap b) throws IOException
	{
		String extstoragedir = Environment.getExternalStorageDirectory().toString();
		// This name must match the path socialShare builds, because the share intent points at
		// that file. An existing file is overwritten.
		File file = new File (extstoragedir, "meter_history.png");
		outStream = new FileOutputStream(file);
		// PNG is lossless, so the quality argument of 100 has no effect.
		b.compress(Bitmap.CompressFormat.PNG, 100, outStream);
		outStream.flush();
		outStream.close();
	}

	private void socialShare()
	{
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/meter_history.png";
		Uri imageUri = Uri.parse(path); 
		System.out.println("String URI "+imageUri);
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		shareIntent.putExtra(Intent.EXTRA_TEXT, "Meter History Screen");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Meter History");
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + imageUri));
		try {
			// The chooser lets the user pick the target app. If no app can take the intent, a
			// toast is shown instead.
			startActivity(Intent.createChooser(shareIntent, "Share from"));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "No App Available", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Describes this screen to app indexing as a completed view action; onStart and onStop pass it
	 * to start and end.
	 */
	public Action getIndexApiAction() {
		Thing object = new Thing.Builder()
				.setName("MeterReadingHistroy Page")
				.setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
				.build();
		return new Action.Builder(Action.TYPE_VIEW)
				.setObject(object)
				.setActionStatus(Action.STATUS_TYPE_COMPLETED)
				.build();
	}

	@Override
	public void onStart() {
		super.onStart();

		// The client connects before indexing starts.
		client.connect();
		AppIndex.AppIndexApi.start(client, getIndexApiAction());
	}

	@Override
	public void onStop() {
		super.onStop();

		// Indexing ends before the client disconnects.
		AppIndex.AppIndexApi.end(client, getIndexApiAction());
		client.disconnect();
	}

	
}
