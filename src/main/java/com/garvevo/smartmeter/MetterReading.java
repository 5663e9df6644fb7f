/*
 * Shows one meter's billing screen. It reads the meter's bill entries and reading history through
 * MySQLiteHelper, then shows the last bill's reading, units and amount beside the latest reading,
 * the units used since that bill, and a cost from a domestic or a commercial tariff. The int
 * stored under "flag" in the MyPrefs preferences picks the tariff: 0 runs
 * CurrentmonthReadingMethod and the plain reading dialog, and 1 runs commercialReading and the
 * dialog with a load field. previouslistShow fills the shared fields previousreading, cu_date,
 * pr_amount and pr_units, which the tariff methods and save handlers read, so it runs before them
 * and again after each bill entry. Each dialog save builds a ReadingDetail, writes it through the
 * helper and calls the matching redraw method, and the bill-date reminders can reopen the bill
 * dialog.
 */
package com.garvevo.smartmeter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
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
 * Serves as the click listener of the add-reading button itself, which initializeUi registers with
 * this, so onClick below handles only that button; every other view uses an anonymous listener.
 */
public class MetterReading extends Activity implements OnClickListener {
    /**
     * Filled by mDateSetListener when a bill date is picked, and zeroed just before the picker
     * opens; several methods declare locals with the same names that hide these fields.
     */
    private int mYear,mMonth,mDay;
    private ReadingListAdapter adapter;
    /**
     * Created on the first save from any dialog. After a bill or commercial save the new entry is
     * appended, while the domestic save adds an entry only when it creates the list.
     */
    private ArrayList<ReadingDetail> readingDetails;
    /**
     * Name of the private preferences file. onCreate reads the tariff choice from it under "flag",
     * and the commercial save writes the entered load under "loadval".
     */
    public  static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences pref;
    SharedPreferences.Editor prefEditor;
    Bundle b;
    EditText currentmetterreading,previousmetterreading,billdate,commmeterreading,billamount,pre_unit,load;
	TextView metersname,meternumber,txtpreviousreading,txtDate,txtReading,txtdifferencereading,previousamount,txt_units,txtAmount;
    Button addreading,bookinghistory;
    android.R.string stringRes;
    RelativeLayout previous,current;
    LinearLayout relAmount;
    View currView,pre_view;
    /**
     * previousreading is the reading of the latest bill entry, set by previouslistShow; new
     * readings may not fall below it, and usage is measured from it. loadval is the connected load
     * that the commercial tariff charges at 140 per unit.
     */
    int reading,previousreading,loadval,differencereading;
    /**
     * Latest reading in the history, loaded when a reading dialog opens; a new entry must be
     * strictly greater than it. With no history it keeps its earlier value, 0 at first.
     */
    private int currentReading;
    Cursor cursor_value;
	LinearLayout navigation;
	/**
	 * layoutselected holds the tariff choice, 0 for domestic and 1 for commercial. amount is set
	 * only by the one-row domestic branch and is written into each new entry from either reading
	 * dialog. maxload is the last parsed load and keeps its old value when parsing fails.
	 */
	int amount,layoutselected,maxload,meterload;
	/**
	 * Holds whichever entry dialog was created last; the cancel and save handlers dismiss through
	 * this field, not through a local.
	 */
	Dialog dialog1;
	/**
	 * Today's date as dd-MMM-yyyy. previouslistShow sets it when a bill entry exists, and so does
	 * the domestic under-30-day branch; the 30-day branches copy it to the date line.
	 */
	String date;
	ImageView edit,img_link,share;
	LinearLayout relative;
	ListView listView;
	/**
	 * cu_date is the stored date of the latest bill entry. The reminder checks parse it with the
	 * dd-MM-yyyy pattern, which is the form mDateSetListener writes into the bill date field.
	 */
	String metername,meterno,billtype,cu_date;
	/**
	 * Amount and units of the latest bill entry. previouslistShow reloads them, and the bill save
	 * overwrites them from the dialog.
	 */
	int pr_amount,pr_units;
	MySQLiteHelper mySQLiteHelper;
	/**
	 * Key of this meter in every helper query and in each saved entry, taken from the residentId
	 * extra.
	 */
	int residentid;
	private static final String TAG = "MetterReading";
	Bitmap bm;
	/**
	 * elapsedRealtime of the last accepted share tap, compared with the time of the next tap.
	 */
	long mLastClickTime = 0;
	FileOutputStream outStream;
	RelativeLayout wholeLay;
	DecimalFormat precision;
	AdView ad;
	boolean clicked = false;
    
	 /**
	  * Lets the anonymous listeners reach the activity for Toasts and AlertDialog builders without
	  * writing MetterReading.this.
	  */
	 final Context context = this;
    @Override
     protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 // Window features have to be requested before setContentView, so this call comes first.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.simple);
		 // The launching intent's extras identify the meter: residentId keys the database rows,
		 // billtype picks the monthly or bi-monthly reminder window, and the name and number fill
		 // the header.
		 b = getIntent().getExtras();
		 residentid=b.getInt("residentId");
		 metername=b.getString("metername");
		 System.out.println("METERNAMEEEEEE---->"+metername);
		 System.out.println("position"+residentid);
		 billtype=b.getString("billtype");
		 System.out.println("BILLTYPEEEEEEEE----->"+billtype);
		 meterno=b.getString("meterno");
		 System.out.println("METERNUMBER---->"+meterno);
		 // One helper per screen. Each method that uses it opens it again and closes it when done.
		 mySQLiteHelper=new MySQLiteHelper(this);
		 mySQLiteHelper.openToRead();
		 // cursor_value stays open for onClick, which uses its row count to choose between the
		 // bill dialog and the add-reading dialog. previouslistShow closes it and replaces it.
		 cursor_value= mySQLiteHelper.previous_month_reading(residentid);
		 // Loads a banner ad into the layout's AdView; onResume resumes it.
		 ad=(AdView)findViewById(R.id.adView);
		 AdRequest adRequest=new AdRequest.Builder().build();
		 ad.loadAd(adRequest);
		 // initializeUi has to run before previouslistShow and the reading methods, because they
		 // toggle and fill the views it looks up.
		 initializeUi();
		 // The first pass sets previousreading and cu_date, which the tariff method below uses to
		 // measure usage since the bill and to check the reminder window.
		 previouslistShow();
		 pref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		 // A missing key gives 0, so the domestic tariff is the default.
		 layoutselected=pref.getInt("flag", 0);
		 System.out.println("flages---"+layoutselected);
		 
		 // Any value other than 0 or 1 runs neither tariff method, and only the bill panel is
		 // drawn.
		 if(layoutselected==0)
		 {
			 CurrentmonthReadingMethod();	 
		 }
		 else if(layoutselected==1){
			 commercialReading(); 
		 }
         // previouslistShow runs again after the reading method. That way the date line ends up as
         // the bill date cu_date whenever a previous-month entry exists, replacing the date that
         // commercialReading set.
         previouslistShow();
         precision=new DecimalFormat("0.00");
	 }
	 @Override
	 protected void onResume() {
		 System.out.println("onresumeeeeeeeeeeeeeeeeeeeeeeeeee");
		 if(ad!=null)
		 {
			 ad.resume();
		 }
		 super.onResume();
	 }
    
	/**
	 * Looks up the views once and wires the link, share, edit and history icons. The divider views
	 * pre_view and currView start hidden until a redraw shows them.
	 */
	private void initializeUi () {
		relative=(LinearLayout)findViewById(R.id.readinglist);
		 share=(ImageView)findViewById(R.id.share);
		 img_link=(ImageView)findViewById(R.id.link);
		 wholeLay = (RelativeLayout) findViewById(R.id.wholeLay);
		 // Opens MetterDetails with no extras.
		 img_link.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent new_link=new Intent();
				new_link.setClass(MetterReading.this, MetterDetails.class);
				startActivity(new_link);
				
			}
		});
		 share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// ignore repeated taps within one second
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				// The root of wholeLay is the window's root view, so the capture covers the whole
				// visible screen, not just wholeLay.
				View rootView = wholeLay.getRootView();
				// With the drawing cache on, getDrawingCache returns a bitmap of what is currently
				// drawn; nothing in this class turns the cache off again.
				rootView.setDrawingCacheEnabled(true);
				bm = rootView.getDrawingCache();
				try {
					// If writing fails, the trace is printed and nothing is shared.
					Save(bm);
					socialShare();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
		});
		relAmount=(LinearLayout)findViewById(R.id.amount);
	    previous=(RelativeLayout)findViewById(R.id.previous);
	    current=(RelativeLayout)findViewById(R.id.current);
	    previousamount=(TextView)findViewById(R.id.pr_amount);
	    txt_units=(TextView)findViewById(R.id.txt_unit);
        navigation= (LinearLayout)findViewById(R.id.navigationbar);
        navigation.setVisibility(View.VISIBLE);
        pre_view=findViewById(R.id.pre_view);
        // The two divider views are shown together with the panels once any bill or reading
        // exists.
        pre_view.setVisibility(View.GONE);
	    currView=findViewById(R.id.current_view);
	    currView.setVisibility(View.GONE);
	   
	    txtDate=(TextView)findViewById(R.id.txt_date);
 	    txtpreviousreading=(TextView)findViewById(R.id.txt_previousreadingvalue);
		txtReading=(TextView)findViewById(R.id.txt_currentreading);
		txtdifferencereading=(TextView)findViewById(R.id.txt_diffreadingvalue);
		metersname=(TextView)findViewById(R.id.metersname);
	    metersname.setText(metername);
		meternumber=(TextView)findViewById(R.id.txt_meternumber);
		meternumber.setText("("+meterno+")");
		edit=(ImageView)findViewById(R.id.edit);
		// The edit icon reopens the bill dialog prefilled with the latest bill entry, because
		// check is set to true first.
		edit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// check stays true after this; nothing in this class sets it back to false.
				check=true;
				showAddPreviousUnitsAlert(MetterReading.this, "",check);
				
			}
		});
	
		txtAmount=(TextView)findViewById(R.id.txtAmnt);
		addreading=(Button)findViewById(R.id.btn_addreading);
		addreading.setOnClickListener(this);
		 bookinghistory=(Button)findViewById(R.id.bookinghistory);
		 
		 // Passes the meter's key, name and number and the bill reading, so the history screen
		 // works from the same baseline.
		 bookinghistory.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myIntent=new Intent(MetterReading.this,MeterReadingHistroy.class);
				myIntent.putExtra("residentId", residentid);
				System.out.println("residentis---->"+residentid);
				// previousreading at tap time: the latest bill reading, or 0 if none has been
				// loaded.
				myIntent.putExtra("previousmonthreading", previousreading);
				myIntent.putExtra("historymetername", metername);
				System.out.println("HISTorymeternameeeee--->"+metername);
				System.out.println("privousmonthreadingggggg--->"+previousreading);
				myIntent.putExtra("meterno", meterno);
				startActivity(myIntent);
				
			}
		});
	}

	/**
	 * Draws the domestic usage and cost from the reading history. With no rows it hides every
	 * panel, and with one row it uses the stored difference column. With more rows it measures the
	 * latest reading against the last bill reading and picks a branch by the gap between the last
	 * two timestamps. Each call opens its own cursor and closes it, together with the helper, at
	 * the end.
	 */
	private void CurrentmonthReadingMethod() {
		int difference;
		System.out.println("test--->");
		mySQLiteHelper.openToRead();
		Cursor c=mySQLiteHelper.getReadingHistory(residentid);
		System.out.println("count-->"+c.getCount());
			// Hiding here also hides the bill panel; onCreate's later previouslistShow call shows
			// it again when a bill entry exists.
			if(c.getCount()==0)
			{
				System.out.println("checking-->");
				relative.setVisibility(View.GONE);
				relAmount.setVisibility(View.GONE);
				previous.setVisibility(View.GONE);
				current.setVisibility(View.GONE);
				pre_view.setVisibility(View.GONE);
				currView.setVisibility(View.GONE);
				
			}
			else if(c.getCount()==1)
			{
				System.out.println("check-->");
				relative.setVisibility(View.VISIBLE);
				relAmount.setVisibility(View.VISIBLE);
				previous.setVisibility(View.VISIBLE);
				current.setVisibility(View.VISIBLE);
				pre_view.setVisibility(View.VISIBLE);
				currView.setVisibility(View.VISIBLE);
				// With a single row the last row is that row, and usage comes from its stored
				// difference column rather than from previousreading.
				c.moveToLast();
				reading=c.getInt(c.getColumnIndex("Reading"));
				// Copies the row's amount into the field that later reading entries store.
				amount=c.getInt(c.getColumnIndex("amount"));
				difference=c.getInt(c.getColumnIndex("difference"));
			    differencereading=difference;
			   
				System.out.println("readinggg-->"+reading+"diff read curson "+difference);
				int cost=0;
				 // The same tariff ladder appears unchanged in the three multi-row branches below,
				 // so a rate change has to be made in all four copies. Usage of 100 units or less,
				 // including zero or negative usage, costs 0.
				 if (difference <= 0) {
		                cost = 0;
		                System.out.println("AMOUNT--->" + cost+"diff reading"+difference);
		            } else if (difference > 0 && difference <= 100) {
		                cost = 0;
		                System.out.println("AMOUNT--->" + cost+"diff reading"+difference);
		            } else if (difference <= 200) {
		                // Domestic tariff on the units used since the last bill. The first 100
		                // units cost nothing. From 101 to 200 units the charge is 20 plus 1.5 per
		                // unit above 100, and the int cast drops the fraction. Example: 150 units
		                // gives 20 + 50*1.5 = 95, and 101 units gives 21.5, shown as 21.
		                cost = (int) (20 + ((difference - 100)*1.5));
		                System.out.println("AMOunt--->" + cost);
		            } else if (difference <= 500) {
		                System.out.println("AMOUNT is <500--->" + cost+"diff reading"+difference);
		                // From 201 to 500 units the charge is 230 plus 3 per unit above 200, in
		                // whole numbers. Example: 300 units gives (300-200)*3+230 = 530, and 500
		                // units gives 1130.
		                cost=(((difference-100)-100)*3+230);
		            } else if (difference > 500) {
		            	System.out.println("AMOUNT is >500"+ cost+"diff reading"+difference);
		            	// Above 500 units the charge is 1780 plus 6.6 per unit above 500,
		            	// truncated to an int. Example: 600 units gives 1780 + 100*6.6 = 2440, and
		            	// 501 units gives 1786.
		            	cost=(int) (1780+ ((difference-100-400)*6.6));
		            }
		          
		            reading=c.getInt(c.getColumnIndex("Reading"));
					System.out.println("cost-->"+cost);
					txtReading.setText(String.valueOf(reading));
					txtAmount.setText(String.valueOf(cost));
					txtdifferencereading.setText(String.valueOf(differencereading));
					System.out.println("diff--->"+differencereading);
					// This branch does not set the date line; the date, year, month and day
					// computed here stay local.
					Calendar cal = Calendar.getInstance();
				    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
				    String date=(df.format(cal.getTimeInMillis()));
				    int mYear = cal.get(Calendar.YEAR); // current year
		            System.out.println("myear-->" + mYear);
		            int mMonth = cal.get(Calendar.MONTH); // current month
		            System.out.println("month-->" + mMonth);
		            int mDay = cal.get(Calendar.DAY_OF_MONTH); // current day
		            System.out.println("day-->" + mDay);
					System.out.println("date current-->"+date);
			}
		
			else if (c.getCount() > 1) {
				
				// The cursor's last row is taken as the latest reading and the row before it as
				// the one that precedes it, so the code relies on the query's row order.
				if (c.moveToLast()) {
					
					System.out.println("CURSOR TEST-->" + c.moveToLast());
					long startDate = c.getLong(c.getColumnIndex("timstamp"));
					System.out.println("currentDate-->" + startDate);
				    int currentMonthReading = c.getInt(c.getColumnIndex("Reading"));
					
					c.moveToPrevious();
					long stopDate = c.getLong(c.getColumnIndex("timstamp"));
					System.out.println("previousDate-->" + stopDate);
					int previousMonthReading = c.getInt(c.getColumnIndex("Reading"));
					int cost = 0;
					// Usage is measured from the latest bill reading, not from the previous
					// history row. Example: a bill reading of 1200 and a latest reading of 1450
					// give 250 units, which the ladder prices at 50*3+230 = 380.
					difference=(currentMonthReading - previousreading);
					differencereading=difference;
					System.out.println("DIFFERENCE--->" + difference);
					// Integer division by 86,400,000, the milliseconds in a day, turns the gap
					// between the two timestamp values into whole days. The remainder is dropped,
					// so any gap smaller than that divisor gives 0.
					long diffDays = (startDate - stopDate) / (24 * 60 * 60 * 1000);
					
					// Only this branch writes the reading, amount and difference views. The 30-day
					// branch sets only the date line, and the over-30 branch computes cost without
					// showing it.
					if (diffDays <30) {
						// After these two reads, reading holds the value of the second-to-last
						// row.
						c.moveToLast();
						reading=c.getInt(c.getColumnIndex("Reading"));
						c.moveToPrevious();
						reading=c.getInt(c.getColumnIndex("Reading"));
						System.out.println("currentMonthReading-->" + currentMonthReading);
						if (difference <= 0) {
			                cost = 0;
			                System.out.println("AMOUNT--->" + cost+"diff reading"+difference);
			            } else if (difference > 0 && difference <= 100) {
			                cost = 0;
			                System.out.println("AMOUNT--->" + cost+"diff reading"+difference);
			            } else if (difference <= 200) {
			                cost = (int) (20 + ((difference - 100)*1.5));
			                System.out.println("AMOunt--->" + cost);
			            } else if (difference <= 500) {
			                System.out.println("AMOUNT is <500--->" + cost+"diff reading"+difference);
			                cost=(((difference-100)-100)*3+230);
			            } else if (difference > 500) {
			            	 System.out.println("AMOUNT is >500"+ cost+"diff reading"+difference);
			            	cost=(int) (1780+ ((difference-100-400)*6.6));
			            }
						txtReading.setText(String.valueOf(currentMonthReading));
						txtAmount.setText(String.valueOf(cost));
						System.out.println("SECONDAMOUNT----->" + cost);
						txtdifferencereading.setText(String.valueOf(difference));
						Long tsLong=System.currentTimeMillis()/1000;
						String timstamp=tsLong.toString();
						System.out.println("timeStamp--->"+timstamp);
						Calendar cal = Calendar.getInstance();
					    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
						date=(df.format(cal.getTime()));
						int myYear = cal.get(Calendar.YEAR); // current year
						System.out.println("myear-->" + myYear);
						int myMonth = cal.get(Calendar.MONTH); // current month
						System.out.println("month-->" + myMonth);
						int myDay = cal.get(Calendar.DAY_OF_MONTH); // current day
						System.out.println("day-->" + myDay);
						System.out.println("date<30-->"+date);
					 } 
					else if (diffDays ==30) {
						System.out.println("difference-->"+diffDays);
						c.moveToLast();
						reading=c.getInt(c.getColumnIndex("Reading"));
						c.moveToPrevious();
						reading=c.getInt(c.getColumnIndex("Reading"));
						
						// In this branch reading becomes the gap between the last two history
						// readings; the save handlers only log that value.
						reading=(currentMonthReading - previousMonthReading);
						System.out.println("READING-->" + reading);
						if (difference <= 0) {
			                cost = 0;
			                System.out.println("AMOUNT--->" + cost+"diff reading"+difference);
			            } else if (difference > 0 && difference <= 100) {
			                cost = 0;
			                System.out.println("AMOUNT--->" + cost+"diff reading"+difference);
			            } else if (difference <= 200) {
			            	  cost = (int) (20 + ((difference - 100)*1.5));
				                System.out.println("AMOunt--->" + cost);
				            } else if (difference <= 500) {
				                System.out.println("AMOUNT is <500--->" + cost+"diff reading"+difference);
				                cost=(((difference-100)-100)*3+230);
				            } else if (difference > 500) {
				            	 System.out.println("AMOUNT is >500"+ cost+"diff reading"+difference);
				            	cost=(int) (1780+ ((difference-100-400)*6.6));
				            }
						// date holds today's date as previouslistShow last set it, in dd-MMM-yyyy.
						txtDate.setText(String.valueOf(date));
						System.out.println("date==30-->"+date);
					} else if ((diffDays >30)) {
						
						c.moveToLast();
						reading=c.getInt(c.getColumnIndex("Reading"));
						reading=c.getInt(c.getColumnIndex("Reading"));
						
						 reading=(currentMonthReading - previousMonthReading);
						System.out.println("currentMonthReading-->" + reading);
	                   
						if (difference <= 0) {
			                cost = 0;
			                System.out.println("AMOUNT--->" + cost+"diff reading"+difference);
			            } else if (difference > 0 && difference <= 100) {
			                cost = 0;
			                System.out.println("AMOUNT--->" + cost+"diff reading"+difference);
			            } else if (difference <= 200) {
			                cost = (int) (20 + ((difference - 100)*1.5));
			                System.out.println("AMOunt--->" + cost);
			            } else if (difference <= 500) {
			                System.out.println("AMOUNT is <500--->" + cost+"diff reading"+difference);
			                cost=(((difference-100)-100)*3+230);
			            } else if (difference > 500) {
			            	 System.out.println("AMOUNT is >500"+ cost+"diff reading"+difference);
			            	cost=(int) (1780+ ((difference-100-400)*6.6));
			            }
				}
			}
			}
			// Closing the helper here means the next caller must open it again; each method in
			// this class that queries calls openToRead or openToWrite first.
			c.close();
			mySQLiteHelper.close();
	        
		}

	/**
	 * Handles the add-reading button. With no bill entries the user must record a bill first;
	 * otherwise the dialog for the selected tariff opens.
	 */
	@Override
	public void onClick(View v) {
     // The count reflects the last previouslistShow query, so saving a bill from the dialog
     // switches this choice straight away.
     if (cursor_value.getCount() == 0) {
 	
            // check is false until the edit icon or a reminder sets it, so the first bill dialog
            // opens blank.
            showAddPreviousUnitsAlert(MetterReading.this,"",check);
            
        }
        
        else if (cursor_value.getCount() > 0) {
        	// Any other layoutselected value opens no dialog.
        	if(layoutselected==0){
        		 CurrentmonthAddUnitsAlert(this, "");
        		
        	}else if(layoutselected==1){
        		System.out.println("domesticlayout---->");
        		commercialAddUnitsAlert(this,"");
        	}
               
        }
    }
     /**
      * Commercial reading dialog. It first loads the latest reading and its load from the history,
      * to validate against and to prefill, then opens a dialog with reading and load fields. The
      * save checks the load cap and the reading order, inserts a ReadingDetail carrying the load,
      * and redraws with commercialReading.
      */
     private void commercialAddUnitsAlert(final MetterReading activity, String message) {
    	 mySQLiteHelper.openToRead();
    		 Cursor c=mySQLiteHelper.getReadingHistory(residentid);
    		 System.out.println("cursorvaluessssss---->"+c.getCount());
 			// With no history, currentReading and loadval both keep whatever values they held, 0
 			// on first use.
 			if(c.getCount()==0){
 				System.out.println("db iffffff loop execute hereeeeeeeeeeeeeeeeeeeeeeeee");
 				
 			}else{
 				c.moveToLast();
 				System.out.println("db loop execute hereeeeeeeeeeeeeeeeeeeeeeeee");
 				currentReading = c.getInt(c.getColumnIndex("Reading"));
 				loadval = c.getInt(c.getColumnIndex("load"));
 			}
 			System.out.println("Gettting current reading from db "+ currentReading+" "+loadval);
 			// Closed before the dialog shows; the save handler opens the helper again for its
 			// write.
 			c.close();
 			mySQLiteHelper.close();
    	 dialog1=new Dialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.comm);
        commmeterreading=(EditText)dialog1.findViewById(R.id.commercialreadingno);
        load=(EditText)dialog1.findViewById(R.id.commLoad);
        // A load of 0 leaves the field empty, so the user has to type one; otherwise the last
        // entered load is prefilled.
        if (loadval == 0){
        	 load.getText().clear();
         }
         else{
            load.setText(""+loadval);
         }
        commmeterreading.clearFocus();
        load.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
			}
		});
        System.out.println("setloaddddd---->"+loadval);
        
        Button cancel=(Button)dialog1.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
        Button save=(Button)dialog1.findViewById(R.id.btn_save);
        save.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				System.out.println("click---->");
				// A parse failure only shows a toast; maxload keeps its previous value and the
				// checks below still run. Example: an empty field on first use gives the toast,
				// maxload 0 passes the cap, then the empty-field check shows a second toast and
				// nothing is saved.
				try {
					maxload = Integer.parseInt(load.getText().toString()
							.trim());
				} catch (NumberFormatException e) {
					Toast.makeText(context, "Load Value Cannot Be Empty",
							Toast.LENGTH_SHORT).show();
				}
				// The cap is inclusive: 112 is accepted and 113 rejected, and a rejected load is
				// neither saved nor stored.
				if (maxload > 112) {
					Toast.makeText(context, "Load Cannot Be Greater Than 112 KW", Toast.LENGTH_SHORT).show();
				} else {
					// The load goes to the preferences before the reading fields are checked, so
					// it persists even when the reading is then rejected.
					loadval=maxload;
					System.out.println("The correct load value is " + loadval);
					prefEditor = pref.edit();
					prefEditor.putInt("loadval", loadval);
					prefEditor.commit();
					
					if(commmeterreading.getText().toString().trim().length()!=0 && load.getText().toString().trim().length()!=0){
						System.out.println("edittext-->");
					   int enteredReading = Integer.parseInt(commmeterreading.getText().toString());
					   System.out.println("prev "+previousreading+" "+"current "+currentReading +" "+" entered "+enteredReading);
					   // A reading is accepted only when it is at least the last bill reading and
					   // above the latest history reading. Example: with a bill reading of 1200
					   // and a latest reading of 1300, 1250 and 1300 are rejected and 1301 is
					   // accepted.
					   if ((enteredReading >= previousreading) && (enteredReading > currentReading)) {
				        System.out.println("currentreading-->");
					      relative.setVisibility(View.VISIBLE);
						  relAmount.setVisibility(View.VISIBLE);
						  previous.setVisibility(View.VISIBLE);
						  current.setVisibility(View.VISIBLE);
						  pre_view.setVisibility(View.VISIBLE);
						  currView.setVisibility(View.VISIBLE);
						 currentReading=Integer.parseInt(commmeterreading.getText().toString());
						 
				    	 SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
				    	 Calendar cal = Calendar.getInstance();
				    	 System.out.println("newwwwwww---->" + dateFormat.format(cal.getTime()));
				    	 String CurrentTime = dateFormat.format(cal.getTime());
				    	Long tsLong=System.currentTimeMillis()/1000;
						String timstamp=tsLong.toString();
						System.out.println("timeStamp--->"+timstamp);
						Calendar cal1 = Calendar.getInstance();
					    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
					    String date=(df.format(cal1.getTime()));
						 int mYear = cal1.get(Calendar.YEAR); // current year
					     System.out.println("myear-->" + mYear);
					     int mMonth = cal1.get(Calendar.MONTH); // current month
		                 System.out.println("month-->" + mMonth);
		                  int mDay = cal1.get(Calendar.DAY_OF_MONTH); // current day
		                  System.out.println("day-->" + mDay);
						ReadingDetail readingDetail = new ReadingDetail();
						
						readingDetail.set_reading(String.valueOf(currentReading));
						readingDetail.setDate(date);
						// The stored difference is measured from the last bill reading, matching
						// how commercialReading recomputes usage.
						readingDetail.setDifferencereading(currentReading - previousreading);
						readingDetail.setMonth(mMonth);
						// amount is assigned only by the one-row domestic branch, so a commercial
						// entry stores whatever that branch last left there, or 0 if it never ran.
						readingDetail.setAmount(amount);
						readingDetail.setDay(mDay);
						readingDetail.setCurrenttime(CurrentTime);
						System.out.println("CURRENTMONTHTIME------->"+CurrentTime);
						// The load travels with the reading; commercialReading takes the load from
						// the latest row's load column.
						readingDetail.setMeterload(loadval);
						readingDetail.setYear(mYear);
						// timstamp is seconds since the epoch, as a string, from currentTimeMillis
						// divided by 1000.
						readingDetail.setTimstamp(timstamp);
						readingDetail.set_rid(String.valueOf(residentid));
						Log.v(TAG, String.valueOf(residentid));
						Log.v(TAG, "Reading--->" + reading);
						Log.v(TAG, "loadinggggggggg--->" + loadval);
						Log.v(TAG, "Alex--->" + amount);
						Log.v(TAG, date);
				        // The dialog closes before the write. commercialReading then rereads the
				        // history and redraws the totals with the new row.
				        dialog1.dismiss();
				        mySQLiteHelper.openToWrite();
						mySQLiteHelper.insertReadingHistory(readingDetail);
						mySQLiteHelper.close();
						if (readingDetails == null) {
							readingDetails = new ArrayList<ReadingDetail>();
						}
						// The redraw runs before the entry is appended to the list; it rereads the
						// database and does not use the list.
						commercialReading();
						readingDetails.add(readingDetail);
			            
					}else {
						showCustomAlert();
					}
				}else{
					Toast.makeText(MetterReading.this, "Please enter all the fields and then proceed", Toast.LENGTH_SHORT).show();
				}
				
			}
			}
		});
        dialog1.show();
    	 
     }
     /**
      * Draws the commercial usage and cost. It has the same row-count and day-gap structure as the
      * domestic method, but the price is an energy charge plus 5 percent of it plus 140 per unit
      * of load. The under-30-day branch also checks whether a new bill is due. The cursor and
      * helper are closed at the end.
      */
     private void commercialReading() {
    	 int difference;
 		System.out.println("test--->");
 		mySQLiteHelper.openToRead();
 		Cursor c=mySQLiteHelper.getReadingHistory(residentid);
 		System.out.println("count-->"+c.getCount());
 			if(c.getCount()==0)
 			{
 				System.out.println("checking-->");
 				relative.setVisibility(View.GONE);
 				relAmount.setVisibility(View.GONE);
 				previous.setVisibility(View.GONE);
 				current.setVisibility(View.GONE);
 				pre_view.setVisibility(View.GONE);
 				currView.setVisibility(View.GONE);
 				
 			}
 			else if(c.getCount()==1)
 			{
 				System.out.println("check-->");
 				relative.setVisibility(View.VISIBLE);
				relAmount.setVisibility(View.VISIBLE);
				previous.setVisibility(View.VISIBLE);
				current.setVisibility(View.VISIBLE);
				pre_view.setVisibility(View.VISIBLE);
				currView.setVisibility(View.VISIBLE);
 				c.moveToLast();
 				reading=c.getInt(c.getColumnIndex("Reading"));
 				currentReading=c.getInt(c.getColumnIndex("Reading"));
 				difference=c.getInt(c.getColumnIndex("difference"));
 			    differencereading=difference;
 			    System.out.println("readinggg-->"+reading+"diff read curson "+difference);
 			    loadval=c.getInt(c.getColumnIndex("load"));
 			    System.out.println("meterloadddddd---->"+loadval);
 				// cost stays 0 when the usage is negative, since no branch below covers that case,
 				// so not even the load charge applies.
 				int cost=0;
 				 // Up to 100 units cost 5 each, and above 100 every unit costs 8.05; then 5
 				 // percent of that energy charge and 140 per unit of load are added, and the total
 				 // is truncated. Example: 0 units with load 2 gives 280, and 80 units with load 3
 				 // gives 400+20+420 = 840.
 				 if (difference == 0) {         
 		                cost=(int) ((difference*5+(difference*5*0.05)+(loadval*140)));
 		                System.out.println("AMOUNT--->" + cost+"diff reading"+ difference+loadval*140);
 		            } else if (difference > 0 && difference<= 100) {
 		            	cost=(int) ((difference*5+(difference*5*0.05)+(loadval*140)));
 		            	System.out.println("AMOUNT--->" + cost+"diff reading"+difference+loadval*140);
 		            } else if (difference > 100) {
 		            	cost=(int) ((8.05*difference)+((8.05*difference)*0.05)+(loadval*140));
 		                System.out.println("AMOunt--->" + cost);
 		            }
 		            reading=c.getInt(c.getColumnIndex("Reading"));
 					System.out.println("cost-->"+cost);
 					txtReading.setText(String.valueOf(reading));
 					txtAmount.setText(String.valueOf(cost));
 					txtdifferencereading.setText(String.valueOf(difference));
 					System.out.println("diff--->"+difference);
 					Calendar cal = Calendar.getInstance();
 				    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
 				    String date=(df.format(cal.getTimeInMillis()));
 				    int mYear = cal.get(Calendar.YEAR); // current year
 		            System.out.println("myear-->" + mYear);
 		            int mMonth = cal.get(Calendar.MONTH); // current month
 		            System.out.println("month-->" + mMonth);
 		            int mDay = cal.get(Calendar.DAY_OF_MONTH); // current day
 		            System.out.println("day-->" + mDay);
 		           txtDate.setText(String.valueOf(date));
 					System.out.println("date comm-->"+date);
 			}
 			else if (c.getCount() > 1) {
 				
 				if (c.moveToLast()) {
 					
 					System.out.println("CURSOR TEST-->" + c.moveToLast());
 					long startDate = c.getLong(c.getColumnIndex("timstamp"));
 					System.out.println("currentDate-->" + startDate);
 				    int currentMonthReading = c.getInt(c.getColumnIndex("Reading"));
 					// The load of the latest reading, as entered with it.
 					loadval=c.getInt(c.getColumnIndex("load"));
 					c.moveToPrevious();
 					long stopDate = c.getLong(c.getColumnIndex("timstamp"));
 					System.out.println("previousDate-->" + stopDate);
 					int previousMonthReading = c.getInt(c.getColumnIndex("Reading"));
 					int cost = 0;
 					// Usage is measured from the bill reading, as in the domestic method. Example:
 					// a bill reading of 1200, a latest reading of 1350 and load 2 give 150 units
 					// and 1207.5+60.375+280 = 1547.875, shown as 1547.
 					difference=(currentMonthReading - previousreading);
 					differencereading=difference;
 					System.out.println("DIFFERENCE--->" + difference);
 					long diffDays = (startDate - stopDate) / (24 * 60 * 60 * 1000);
 					// This branch alone shows the values and runs the reminder. The bill-date gap
 					// is measured from cu_date to now, apart from the timestamp gap that chose
 					// this branch.
 					if (diffDays <30) {
 						c.moveToLast();
 						reading=c.getInt(c.getColumnIndex("Reading"));
 						
 						c.moveToPrevious();
 						reading=c.getInt(c.getColumnIndex("Reading"));
 						System.out.println("currentMonthReading-->" + currentMonthReading);
 						 if (difference == 0) {
 				                cost=(int) ((difference*5+(difference*5*0.05)+(loadval*140)));
 				                System.out.println("AMOUNT--->" + cost+"diff reading"+ difference+loadval*140);
 				            } else if (difference > 0 && difference <= 100) {
 				                System.out.println("PERCHANTAGEVALUE--->"+(difference*5*0.05));
 				            	cost=(int) ((difference*5+(difference*5*0.05)+(loadval*140)));
 				            } else if (difference > 100) {
 				            	cost=(int) ((8.05*difference)+((8.05*difference)*0.05)+(loadval*140));
 				            }
 						
						txtReading.setText(String.valueOf(currentMonthReading));
 						txtAmount.setText(String.valueOf(cost));
 						System.out.println("loadval is " + loadval);
 						System.out.println("SECONDAMOUNT--->" + cost+"diff reading"+difference+loadval*120);
 						txtdifferencereading.setText(String.valueOf(difference));
 						SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
 						Calendar cal = Calendar.getInstance();
 						System.out.println("newwwwwww---->" + dateFormat.format(cal.getTime()));
 						Long tsLong=System.currentTimeMillis()/1000;
 						String timstamp=tsLong.toString();
 						System.out.println("timeStamp--->"+timstamp);
 						Calendar cal1 = Calendar.getInstance();
 					    // Bill dates written from the picker are dd-MM-yyyy, which this pattern
 					    // parses. A date in any other form throws ParseException, which is
 					    // printed, and the reminder is skipped.
 					    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
 					    
 					    String previousDateStr = cu_date;
						System.out.println("previousDateStrugujggg--->" + previousDateStr);
						Date previousDate;
						try {
							previousDate = df.parse(previousDateStr);
							System.out.println(":cccccccccccccccccccc->"
									+ previousDate.toString());

							Date currentDate = new Date();
							System.out
									.println("ccccccerteeteteetetetetetet:->"
											+ currentDate.toString());

							long diff = currentDate.getTime()
									- previousDate.getTime();
							System.out.println("differncedayyyyy----->" + diff);
							// The TimeUnit conversion truncates toward zero, and the absolute
							// value makes a bill date in the future count the same as one in the
							// past. Example: 40.9 days gives 40.
							int daysDiff = (int) TimeUnit.DAYS.convert(diff,
									TimeUnit.MILLISECONDS);
							daysDiff = Math.abs(daysDiff);
							System.out.println("Days: "
									+ TimeUnit.DAYS.convert(diff,TimeUnit.MILLISECONDS));

							// Example: a bill date 40 days back gives the Ok-only dialog, which
							// cannot be cancelled, and 33 days gives the Yes/No dialog. Bill types
							// other than Monthly and Bi-Monthly, compared ignoring case, get no
							// reminder.
							if (billtype.equalsIgnoreCase("Monthly")) {

								System.out.println("gfghgfhgdgdhdhghdhggddghdgkhgkhagkh");
								if (daysDiff > 35) {
									
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

									// set dialog message
									alertDialogBuilder.setMessage(" Your EB Bill Generated Please Update The Bill Details and Then proceed")
											.setCancelable(false)
											.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog,int id) {
															// Setting check makes the bill dialog open prefilled
															// with the latest bill entry.
															check = true;
															showAddPreviousUnitsAlert(MetterReading.this, "",check);

														}
													});

									// create alert dialog
									AlertDialog alertDialog = alertDialogBuilder.create();

									// show it
									alertDialog.show();

								}
								if ((daysDiff < 35) && (daysDiff > 30)) {

									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
									// set dialog message
									alertDialogBuilder.setMessage(" Your EB Bill Generated Please Update The Bill Details")
											.setCancelable(false)
											.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog,int id) {
															check = true;
															showAddPreviousUnitsAlert(MetterReading.this, "",check);

														}
													})
												.setNegativeButton(
														"No",
														new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog,int id) {
																// if this button is clicked, just close
																// the dialog box and do nothing
																dialog.cancel();
															}
														});

									// create alert dialog
									AlertDialog alertDialog = alertDialogBuilder.create();

									// show it
									alertDialog.show();
									System.out.println("hfghdfjgjfdhjghjfhjhgjfhjhjfjhfjgh");
								}
							} else if (billtype.equalsIgnoreCase("Bi-Monthly")) {
								System.out.println("hfghghgfwyijsafhggjgdhagfhasaghfgk");

								if (daysDiff > 65) {

									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

									// set dialog message
									alertDialogBuilder.setMessage(" Your EB Bill Generated Please Update The Bill Details and Then proceed")
											.setCancelable(false)
											.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog,int id) {
															check = true;
															showAddPreviousUnitsAlert(MetterReading.this, "",check);

														}
													});

									// create alert dialog
									AlertDialog alertDialog = alertDialogBuilder.create();

									// show it
									alertDialog.show();

								}
								if ((daysDiff > 60) && (daysDiff < 65)) {

									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

									// set dialog message
									alertDialogBuilder.setMessage(" Your EB Bill Generated Please Update The Bill Details")
											.setCancelable(false)
											.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog,int id) {
															check = true;
															showAddPreviousUnitsAlert(MetterReading.this, "",check);

														}
													})
												.setNegativeButton(
														"No",
														new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog,int id) {
																// if this button is clicked, just close
																// the dialog box and do nothing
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
						} catch (ParseException e1) {
							e1.printStackTrace();
						}

 					String date=(df.format(cal1.getTime()));
 					int myYear = cal1.get(Calendar.YEAR); // current year
 					System.out.println("myear-->" + myYear);
 					int myMonth = cal1.get(Calendar.MONTH); // current month
 					System.out.println("month-->" + myMonth);
 					int myDay = cal1.get(Calendar.DAY_OF_MONTH); // current day
 					System.out.println("day-->" + myDay);
 					System.out.println("date below dia-->"+date);
 				
 					}else if (diffDays == 30) {
 						System.out.println("difference-->"+diffDays);
 						c.moveToLast();
 						reading=c.getInt(c.getColumnIndex("Reading"));
 						c.moveToPrevious();
 						reading=c.getInt(c.getColumnIndex("Reading"));
 						
 						reading=(currentMonthReading - previousMonthReading);
 						System.out.println("READING-->" + reading);
 						if (difference == 0) {
 						cost=(int) ((difference*5+(difference*5*0.05)+(loadval*140)));
 		                System.out.println("AMOUNT--->" + cost+"diff reading"+ difference+loadval*140);
 						} else if (difference > 0 && difference <= 100) {
 						cost=(int) ((difference*5+(difference*5*0.05)+(loadval*140)));
 					    } else if (difference > 100) {
 					    cost=(int) ((8.05*difference)+((8.05*difference)*0.05)+(loadval*140));
 						}	
 		                txtDate.setText(String.valueOf(date));
 		              System.out.println("date0to100-->"+date);
 			} else if ((diffDays > 30)) {
 						
 						c.moveToLast();
 						reading=c.getInt(c.getColumnIndex("Reading"));
 						reading=c.getInt(c.getColumnIndex("Reading"));
 						
 						 reading=(currentMonthReading - previousMonthReading);
 						System.out.println("currentMonthReading-->" + reading);
 	                   
 						if (difference == 0) {
 							cost=(int) ((difference*5+(difference*5*0.05)+(loadval*140)));
 			                System.out.println("AMOUNT--->" + cost+"diff reading"+ difference+loadval*140);
 						} else if (difference > 0 && difference <= 100) {
 			            cost=(int) ((difference*5+(difference*5*0.05)+(loadval*140)));
 		                } else if (difference > 100) {
 				        cost=(int) ((8.05*difference)+((8.05*difference)*0.05)+(loadval*140));
 			            
 			            }
 					}
 					}
 				
 			}
 			c.close();
 			mySQLiteHelper.close();
	}
     /*For current reading*/
     private void CurrentmonthAddUnitsAlert(final MetterReading activity, String message) {
    	 mySQLiteHelper.openToRead();
    		 Cursor c=mySQLiteHelper.getReadingHistory(residentid);
    		 System.out.println("cursorvaluessssss---->"+c.getCount());
 			if(c.getCount()==0){
 				System.out.println("db iffffff loop execute hereeeeeeeeeeeeeeeeeeeeeeeee");
 			}else{
 				c.moveToLast();
 				System.out.println("db loop execute hereeeeeeeeeeeeeeeeeeeeeeeee");
 				currentReading = c.getInt(c.getColumnIndex("Reading"));
 			}
 			System.out.println("Gettting current reading from db "+ currentReading+" "+loadval);
 			c.close();
 			mySQLiteHelper.close();
    	 dialog1=new Dialog(this);
         dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
         dialog1.setContentView(R.layout.current);
          currentmetterreading=(EditText)dialog1.findViewById(R.id.readingno);
         Button cancel=(Button)dialog1.findViewById(R.id.btn_cancel);
         cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
         Button save=(Button)dialog1.findViewById(R.id.btn_save);
         save.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("click---->"); 
				   // An empty field shows a toast and keeps the dialog open; otherwise the input
				   // is parsed as an int.
				   if(currentmetterreading.getText().toString().trim().length()!=0){
					   System.out.println("edittext-->");
					   int enteredReading = Integer.parseInt(currentmetterreading.getText().toString());
					   // The ordering rule is the same as in the commercial save. A rejected
					   // reading keeps the dialog open and shows the custom toast from
					   // showCustomAlert.
					   if ((enteredReading >= previousreading) && (enteredReading > currentReading)) {
				        System.out.println("currentreading-->");
						  relative.setVisibility(View.VISIBLE);
						  relAmount.setVisibility(View.VISIBLE);
						  previous.setVisibility(View.VISIBLE);
						  current.setVisibility(View.VISIBLE);
						  pre_view.setVisibility(View.VISIBLE);
						  currView.setVisibility(View.VISIBLE);
				         currentReading=Integer.parseInt(currentmetterreading.getText().toString());
				         SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
	    				 Calendar cal = Calendar.getInstance();
	    				 System.out.println("newwwwwww---->" + dateFormat.format(cal.getTime()));
	    				 String CurrentTime = dateFormat.format(cal.getTime());
	    				 Long tsLong=System.currentTimeMillis()/1000;
		   				 String timstamp=tsLong.toString();
		   				 System.out.println("timeStamp--->"+timstamp);
		   				 Calendar cal1 = Calendar.getInstance();
		   			     SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		   			     // This is the same bill-date reminder as in commercialReading, using the
		   			     // dd-MM-yyyy pattern. A ParseException only prints a trace, so the
		   			     // reading below is still saved.
		   			     String previousDateStr = cu_date;
		   				 System.out.println("previousDateStrugujggg--->" + previousDateStr);
		   				 Date previousDate;
		   				 try {
		   				 previousDate = df.parse(previousDateStr);
		   				 System.out.println(":cccccccccccccccccccc->"+ previousDate.toString());
		   				 Date currentDate = new Date();
		   				 System.out.println("ccccccerteeteteetetetetetet:->"+ currentDate.toString());
		   				 long diff = currentDate.getTime() - previousDate.getTime();
		   				 System.out.println("differncedayyyyy----->" + diff);
		   				int daysDiff = (int) TimeUnit.DAYS.convert(diff,TimeUnit.MILLISECONDS);
		   				daysDiff=Math.abs(daysDiff);
		   					
		   				System.out.println("Days: "+ TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
		   				if (billtype.equalsIgnoreCase("Monthly")) {
		   					System.out.println("gfghgfhgdgdhdhghdhggddghdgkhgkhagkh");
		   					// The monthly thresholds match commercialReading: over 35 days is
		   					// forced, 31 to 34 is optional, and 30 or 35 shows nothing. The
		   					// reminder dialogs only open on top of the screen; the reading is
		   					// saved below whatever the answer.
		   					if (daysDiff > 35) {
		   						
		   						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		   						// set dialog message
		   						alertDialogBuilder
		   							.setMessage("Your EB bill generated please update the bill details and then proceed")
		   							.setCancelable(false)
		   							.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
		   								public void onClick(DialogInterface dialog,int id) {
		   								check=true;
		   								showAddPreviousUnitsAlert(MetterReading.this, "",check);
		   									
		   								}
		   							  });

		   							// create alert dialog
		   							AlertDialog alertDialog = alertDialogBuilder.create();

		   							// show it
		   							alertDialog.show();
		   							
		   					} if ((daysDiff < 35) && (daysDiff > 30)) {
		   						
		   						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		   						// set dialog message
		   						alertDialogBuilder
		   							.setMessage("Your EB bill generated please update the bill details")
		   							.setCancelable(false)
		   							.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
		   								public void onClick(DialogInterface dialog,int id) {
		   								check=true;
		   								showAddPreviousUnitsAlert(MetterReading.this, "",check);
		   									
		   								}
		   							  })
		   							.setNegativeButton("No",new DialogInterface.OnClickListener() {
		   								public void onClick(DialogInterface dialog,int id) {
		   									// if this button is clicked, just close
		   									// the dialog box and do nothing
		   									dialog.cancel();
		   								}
		   							});

		   							// create alert dialog
		   							AlertDialog alertDialog = alertDialogBuilder.create();

		   							// show it
		   							alertDialog.show();
		   							System.out.println("hfghdfjgjfdhjghjfhjhgjfhjhjfjhfjgh");
		   					}
		   			} else if(billtype.equalsIgnoreCase("Bi-Monthly")) {
		   				System.out.println("hfghghgfwyijsafhggjgdhagfhasaghfgk");
		   				if (daysDiff > 65) {
		   					
		   					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		   					// set dialog message
		   					alertDialogBuilder
		   						.setMessage("Your EB bill generated please update the bill details and then proceed")
		   						.setCancelable(false)
		   						.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
		   							public void onClick(DialogInterface dialog,int id) {
		   							check=true;
		   							showAddPreviousUnitsAlert(MetterReading.this, "",check);
		   								
		   							}
		   						  });

		   						// create alert dialog
		   						AlertDialog alertDialog = alertDialogBuilder.create();

		   						// show it
		   						alertDialog.show();
		   						
		   				} if ((daysDiff > 60) && (daysDiff < 65)) {
		   					
		   					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		   					// set dialog message
		   					alertDialogBuilder
		   						.setMessage("Your EB bill generated please update the bill details")
		   						.setCancelable(false)
		   						.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
		   							public void onClick(DialogInterface dialog,int id) {
		   							check=true;
		   							showAddPreviousUnitsAlert(MetterReading.this, "",check);
		   								
		   							}
		   						  })
		   						.setNegativeButton("No",new DialogInterface.OnClickListener() {
		   							public void onClick(DialogInterface dialog,int id) {
		   								// if this button is clicked, just close
		   								// the dialog box and do nothing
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
		   			
		   				} catch (ParseException e) {
		   				e.printStackTrace();
		   			}
				         // The stored date uses dd-MM-yyyy here, while the commercial save stores
				         // dd-MMM-yyyy, so history rows from the two tariffs carry their dates in
				         // different forms.
				         String date=(df.format(cal1.getTime()));
        				 int mDay = cal1.get(Calendar.DAY_OF_MONTH); // current day
        				 System.out.println("day-->" + mDay);
                         int mMonth = cal1.get(Calendar.MONTH); // current month
                         System.out.println("month-->" + mMonth);
                         int mYear = cal1.get(Calendar.YEAR); // current year
                         System.out.println("myear-->" + mYear);
                        
		   				ReadingDetail readingDetail = new ReadingDetail();
		   				readingDetail.set_reading(String.valueOf(currentReading));
		   				readingDetail.setDate(date);
		   				// Usage is stored relative to the bill reading. Example: a bill reading of
		   				// 1200 and an entry of 1320 store 120.
		   				readingDetail.setDifferencereading(currentReading - previousreading);
		   				readingDetail.setMonth(mMonth);
		   				readingDetail.setDay(mDay);
		   				readingDetail.setCurrenttime(CurrentTime);
		   				System.out.println("SEETCURRENTTIME------>"+CurrentTime);
		   				readingDetail.setAmount(amount);
		   				readingDetail.setYear(mYear);
		   				readingDetail.setTimstamp(timstamp);
		   				readingDetail.set_rid(String.valueOf(residentid));
		   				Log.v(TAG, String.valueOf(residentid));
		   				Log.v(TAG, "Reading--->" + reading);
		   				Log.v(TAG, "Alex_new--->" + amount);
		   				Log.v(TAG, date);
		   				dialog1.dismiss();
		   				mySQLiteHelper.openToWrite();
		   				mySQLiteHelper.insertReadingHistory(readingDetail);
		   				mySQLiteHelper.close();
		   				    if (readingDetails == null) {
		   					readingDetails = new ArrayList<ReadingDetail>();
		   					readingDetails.add(readingDetail);
					}
		   				    // Redraws after the insert, so the history has at least one row and
		   				    // the panels become visible.
		   				    CurrentmonthReadingMethod();
			}else {
				showCustomAlert();
			}
				}else{
					Toast.makeText(context, "Please enter the reading and then proceed", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
         dialog1.show();
	 
     }   
	 
	 /**
	  * Passed to showAddPreviousUnitsAlert to choose between a prefilled dialog and a blank one.
	  */
	 boolean check=false;
	/**
	 * Bill-entry dialog with reading, bill date, amount and units fields. When chk is true it
	 * first reloads the latest bill entry and prefills the fields from it. The save writes a new
	 * bill entry through the helper and then refreshes the bill panel.
	 */
	private void showAddPreviousUnitsAlert(final MetterReading activity,String message,Boolean chk) {
		 dialog1=new Dialog(this);
         dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
       dialog1.setContentView(R.layout.previous);
         previousmetterreading=(EditText)dialog1.findViewById(R.id.perviousreadingno);
         billdate=(EditText)dialog1.findViewById(R.id.billdate);
         billamount=(EditText)dialog1.findViewById(R.id.billamount);
         pre_unit=(EditText)dialog1.findViewById(R.id.pre_units);
          
         Button save=(Button)dialog1.findViewById(R.id.btn_save); 
        //changing the valus for previous month reading
         if(chk)
         {
        	 // Reloading here makes the prefill match the database rather than older field values;
        	 // with no bill entries, the fields keep their earlier values.
        	 previouslistShow();
        	 System.out.println("Check boolean true executing hereeeeeeeeeeeeeeeeeeeee");
        	 System.out.println("previousreading value from db "+previousreading);
   			 System.out.println("previous Date value from db "+cu_date);
   			 System.out.println("previous amount value from db "+pr_amount);
   			previousmetterreading.setText(""+previousreading);
   			 billdate.setText(cu_date);
   			 pre_unit.setText(""+pr_units);
   			 billamount.setText(""+pr_amount);
   			 previousmetterreading.setSelection(previousmetterreading.length());
         }
       //setting date for previous in dialog
       
         billdate.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 // The listener is attached only to billdate, so this test always passes.
					 if (v == billdate)
					 {
					final Calendar c = Calendar.getInstance();
			         // The picker opens from the zeroed year, month and day fields; on newer APIs
			         // the minimum and maximum dates below bound what can be chosen.
			         mYear = 0;
			         mMonth = 0;
                     mDay =0;
			         DatePickerDialog datePickerDialog=new DatePickerDialog(MetterReading.this, mDateSetListener,mYear, mMonth,mDay);
			         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)  { 
		                 // allow only the last three months up to today
		                 int month=c.get(Calendar.MONTH);
		                 Log.e("---->", " month Before  " + month);
		                 // Calendar is lenient by default, so a negative month rolls back into the
		                 // previous year. Example: month 1 minus 3 gives -2, which set turns into
		                 // month 10 of the year before.
		                 month=month-3;
		                  c.set(Calendar.MONTH,month);
		                 Log.e("---->", " month  After " + month);
		                 Log.e("---->", " month  ---> " + c.toString());
		                 Calendar c1 = Calendar.getInstance();
		                 // The range runs from three months before now up to now, so a future bill
		                 // date cannot be picked.
		                 datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
		                 datePickerDialog.getDatePicker().setMaxDate(c1.getTimeInMillis());
		                
		              } else {
		                // Older APIs lack setMinDate, so the picker starts at today and any change
		                // to an earlier day snaps back to today; later days are allowed.
		                final Calendar calendar = Calendar.getInstance();
		                final int minMonth = calendar.get(Calendar.MONTH),
		                minDay = calendar.get(Calendar.DAY_OF_MONTH),
		                minYear = calendar.get(Calendar.YEAR);

		              datePickerDialog.getDatePicker().init(minYear,minMonth,minDay, new OnDateChangedListener() {
		                   @Override
		                   public void onDateChanged(DatePicker view,int year,int month,int day) {
		                    Calendar newDate = Calendar.getInstance();
		                    newDate.set(year, month, day); 
		                       if (calendar.after(newDate)) {
		                        view.init(minYear, minMonth, minDay, this);
		                       }
		                     }    
		               });
		               Log.w("APP Settings", "API Level < 11 so not restricting date range...");
		             }
			          datePickerDialog.show();
					 }
			}
			});
         
         Button cancel=(Button)dialog1.findViewById(R.id.btn_cancel);
         cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
         save.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// All four fields must be non-empty; any blank field shows a toast and keeps the
				// dialog open.
				if(previousmetterreading.getText().toString().trim().length()!=0&&billdate.getText().toString().trim().length()!=0&&billamount.getText().toString().trim().length()!=0&&pre_unit.getText().toString().trim().length()!=0){
				String reading=previousmetterreading.getText().toString();
				// Amount and units must parse as ints, while the reading stays text and is stored
				// as typed.
				pr_amount= Integer.parseInt(billamount.getText().toString());
				pr_units=Integer.parseInt(pre_unit.getText().toString());
				SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
  				Calendar cal = Calendar.getInstance();
  				System.out.println("newwwwwww---->" + dateFormat.format(cal.getTime()));
  				String CurrentTime = dateFormat.format(cal.getTime());
  				Long tsLong=System.currentTimeMillis()/1000;
				String timstamp=tsLong.toString();
				System.out.println("timeStamp--->"+timstamp);
				
				Calendar cal1 = Calendar.getInstance();
				SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
                String previousDateStr = billdate.getText().toString();
                System.out.println("PREVIOUS DATE------>"+previousDateStr);
                String date=(df.format(cal1.getTime()));
                int mYear = cal1.get(Calendar.YEAR); // current year
                System.out.println("myear-->" + mYear);
                int mMonth = cal1.get(Calendar.MONTH); // current month
                System.out.println("month-->" + mMonth);
                int mDay = cal1.get(Calendar.DAY_OF_MONTH); // current day
                System.out.println("day-->" + mDay);
                   
			    ReadingDetail readingDetail = new ReadingDetail();
				
				readingDetail.set_reading(reading);
				System.out.println("SETREADING--->"+reading);
				// The stored date is the bill date text, dd-MM-yyyy from the picker, which the
				// reminder checks later parse back as cu_date.
				readingDetail.setDate(billdate.getText().toString());
				readingDetail.setAmount(pr_amount);
				readingDetail.setMonth(mMonth);
				readingDetail.setCurrenttime(CurrentTime);
				System.out.println("PREVOIUSMONTHYIMEEEEEE----->"+CurrentTime);
				readingDetail.setUnit(pr_units+"");
				System.out.println("UNITSSSSSS----->"+pr_units);
				readingDetail.setDay(mDay);
				readingDetail.setYear(mYear);
				readingDetail.setTimstamp(timstamp);
				readingDetail.set_rid(String.valueOf(residentid));
				Log.v(TAG, String.valueOf(residentid));
				Log.v(TAG, "Reading--->" + reading);
				Log.v(TAG, "AMOUNT--->" +pr_amount);
				Log.v(TAG, date);
				System.out.println("previousmonthamountttttttttt----->"+pr_amount);
		        dialog1.dismiss();
		        mySQLiteHelper.openToWrite();
				// Bill entries go through addPreviousMonthReading, separate from the reading
				// history that the usage calculations read.
				mySQLiteHelper.addPreviousMonthReading(readingDetail);
				mySQLiteHelper.close();
				if (readingDetails == null) {
					readingDetails = new ArrayList<ReadingDetail>();
				}
				// Refreshing after the insert loads the new entry into previousreading, cu_date
				// and the labels, and switches the add button and onClick to the reading dialog.
				previouslistShow();
				readingDetails.add(readingDetail);
			}else{
				Toast.makeText(context, "Please enter all the fields then proceed",
						Toast.LENGTH_SHORT).show();
				}
			}
		});
        
         dialog1.show();
	}
	/**
	 * Reloads the bill entries into cursor_value. With none, it hides the panels and labels the
	 * button for a bill; otherwise it shows the latest bill's reading, amount, units and date and
	 * labels the button for a reading. It also refreshes previousreading, cu_date, pr_amount and
	 * pr_units, which other methods read. cursor_value must be non-null on entry, because the old
	 * cursor is closed first.
	 */
	private void previouslistShow() {
		mySQLiteHelper.openToRead();
		cursor_value.close();
		cursor_value= mySQLiteHelper.previous_month_reading(residentid);
		System.out.println("counting-->"+cursor_value.getCount());
		if(cursor_value.getCount()==0)
		{
			System.out.println("checking-->");
			relative.setVisibility(View.GONE);
			relAmount.setVisibility(View.GONE);
			previous.setVisibility(View.GONE);
			current.setVisibility(View.GONE);
			pre_view.setVisibility(View.GONE);
			currView.setVisibility(View.GONE);
			// The label matches the onClick branch: the bill dialog while no bill entries exist.
			addreading.setText("Previous Month Reading");
			
		}
		else if(cursor_value.getCount()>0)
		{
			System.out.println("check-->");
			relative.setVisibility(View.VISIBLE);
			previous.setVisibility(View.VISIBLE);
			relAmount.setVisibility(View.VISIBLE);
			current.setVisibility(View.VISIBLE);
			pre_view.setVisibility(View.VISIBLE);
			currView.setVisibility(View.VISIBLE);
			addreading.setText("Current Reading");
			// The last row of the query is taken as the latest bill.
			cursor_value.moveToLast();
			previousreading=cursor_value.getInt(cursor_value.getColumnIndex("Reading"));
			System.out.println("readinggg-->"+previousreading);
			//DATE
			
			cu_date=cursor_value.getString(cursor_value.getColumnIndex("date"));
			System.out.println("DATEeeeee-->"+cu_date);
			pr_amount=cursor_value.getInt(cursor_value.getColumnIndex("amount"));
			System.out.println("AMOUNttttt-->"+pr_amount);
			pr_units=cursor_value.getInt(cursor_value.getColumnIndex("unit"));
			System.out.println("UNittttttttttt---->"+pr_units);
			int cost=0;
			previousreading=cursor_value.getInt(cursor_value.getColumnIndex("Reading"));
	        System.out.println("prviousmonthreading--->"+previousreading);
			txtpreviousreading.setText(String.valueOf(previousreading));
			System.out.println("cost-->"+cost);
			pr_amount=cursor_value.getInt(cursor_value.getColumnIndex("amount"));
			previousamount.setText(String.valueOf(pr_amount));
			//UNITS
			pr_units=cursor_value.getInt(cursor_value.getColumnIndex("unit"));
			txt_units.setText(String.valueOf(pr_units));
			 Calendar cal = Calendar.getInstance();
			 // Sets the date field to today's date, which the 30-day branches show.
			 SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");date=(df.format(cal.getTimeInMillis()));
	            int mYear = cal.get(Calendar.YEAR); // current year
	            System.out.println("myear-->" + mYear);
	            int mMonth = cal.get(Calendar.MONTH); // current month
	            System.out.println("month-->" + mMonth);
	            int mDay = cal.get(Calendar.DAY_OF_MONTH); // current day
	            System.out.println("day-->" + mDay);
	            // The date line shows the bill date exactly as stored.
	            txtDate.setText(String.valueOf(cu_date));
	            System.out.println("date cudate-->"+cu_date);
		}
		
		mySQLiteHelper.close();
	}
	/**
	 * Writes the picked date into the bill date field as dd-MM-yyyy, with a two-digit day and
	 * month; DatePicker months start at 0, so one is added.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener =new DatePickerDialog.OnDateSetListener() {
		// onDateSet method
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			String day;
			String month;
			// Example: day 5 becomes "05", and day 12 stays "12".
			if(mDay<10)
			{
				day="0"+String.valueOf(mDay);	
			}
			else
			{
				day=(String.valueOf(mDay));
			}
			// Testing the zero-based month below 9 pads months 1 to 9. Example: monthOfYear 8
			// becomes "09", and 9 becomes "10".
			if(mMonth<9)
			{
				
				month="0"+(String.valueOf(mMonth+1));
			}
			else
			{
				month=(String.valueOf(mMonth+1));
			}
			billdate.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(mYear));
		}
	};
	 /**
	  * Shows a long toast with a custom layout near the bottom, 100 pixels up, asking for a
	  * reading above the previous one. Both reading saves call it when the ordering check fails.
	  */
	 public void showCustomAlert() {
         // inflate a custom alert dialog layout
         LayoutInflater inflater = getLayoutInflater();
         View layout = inflater.inflate(R.layout.toast,(ViewGroup) findViewById(R.id.toast_layout_root));
         // initiate view
         TextView textview = (TextView) layout.findViewById(R.id.textView1);
         // set text for the view
         textview.setText("Please enter the current reading higher than the previous reading(Check with history)");
         Toast toast = new Toast(getApplicationContext());
         toast.setGravity(Gravity.BOTTOM, 0, 100);
         toast.setDuration(Toast.LENGTH_LONG);
         toast.setView(layout);
         toast.show();
 }
	 /**
	  * Writes the bitmap as PNG to ic_launcher.PNG in the external storage root, replacing any
	  * earlier capture; PNG is lossless, so the quality value 100 has no effect. An IOException
	  * goes back to the share listener, which then skips sharing.
	  */
	 void Save(Bitmap bm) throws IOException {

			String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
			File file = new File(extStorageDirectory, "ic_launcher.PNG");
			outStream = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();
			outStream.close();

		}
	 
	 /**
	  * Shares the file that Save wrote: it builds that path, wraps it as a file URI in
	  * EXTRA_STREAM with a caption, and opens a chooser. The path here must keep the same file
	  * name as Save.
	  */
	 private void socialShare() {
			Uri uri = Uri.parse(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ic_launcher.PNG");
			System.out.println("String URI " + uri);
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + uri));
			shareIntent.putExtra(Intent.EXTRA_TEXT, "Meter Reading");
			shareIntent.setType("image/png");
			try {
				// Wrapping the intent in a chooser makes the user pick the target app each time.
				startActivity(Intent.createChooser(shareIntent, "Share from"));
			} catch (ActivityNotFoundException ex) {
				// no app can handle the share intent
				Toast.makeText(this, "No App Available", Toast.LENGTH_SHORT).show();
			}
		}

}
