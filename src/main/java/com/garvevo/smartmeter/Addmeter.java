/*
 * Shows the user's stored meters in a list read through MySQLiteHelper and lets the user add,
 * edit, delete or open one. After every add, update or delete, getvalsfromDB rebuilds
 * residentDetails from the database. It then shows either the list or an inline entry form that
 * stands in when no meter exists. Meters are added through a popup dialog or that inline form,
 * edited and deleted through a long-press menu, and a tap starts MetterReading with the row's
 * fields as extras. The add and edit forms share the edTxtName, edTxtAddress, spinner, flag and
 * residentId fields, and each form rebinds them when it opens.
 */
package com.garvevo.smartmeter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.garvevo.ratingapp.AppRate;
import com.garvevo.ratingapp.OnClickButtonListener;
import com.garvevo.smartmeter.callbacks.OnResidentAddedListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class Addmeter extends FragmentActivity {
	
	private final String TAG="AddressPopup";
	MySQLiteHelper mySQLiteHelper;
	Button save,update,delete;
	ListView lvmeter;
	EditText edTxtName,edTxtAddress;
	TextView billdate,name,billtype,adderes,segment;
    String bill_type;
	/**
	 * The rows behind the list. getvalsfromDB replaces this with a fresh list and gives that same
	 * list to the adapter, so a list position indexes the matching ResidentDetail here.
	 */
	private ArrayList<ResidentDetail> residentDetails;
	RelativeLayout animation,wholeLay;
 	private int totalCount;
 	ImageButton meteradd,share;
 	private RelativeLayout relLayoutOutMeterEntry;
    Bitmap bm;
    Dialog dialog1,dialoglongpress,dialogupdate;
    FileOutputStream outStream;
    /**
     * residentId holds the id of the row a long press picked, and the update save and delete
     * confirmation read it later. getvalsfromDB also writes each row id into it while reading,
     * which leaves it at the last row's id. flag is 1 for Commercial and 0 for Domestic, and keeps
     * its previous value when neither is chosen.
     */
    int residentId,flag=0;
  	ReadingDetail readingdetail;
  	Context context;
    private OnResidentAddedListener listener;
    /**
     * Name of the private preferences file that holds the launch counter and the flag value.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences pref;
    SharedPreferences.Editor prefEditor;
    String Name;
    AdView ad;
    long mLastClickTime = 0;
     /**
      * Other code relies on this order. Position 0 is the prompt that saves reject, 1 is
      * Commercial (flag 1) and 2 is Domestic (flag 0), matching the setSelection calls and the
      * spinner listeners.
      */
     String [] tariffs = new String[]{"Select Tariff","Commercial","Domestic"};

    //Bill Cycle
    String[] billingCycles = new String[]{"Select Billing cycle", "Monthly", "Bi-Monthly"};
    Spinner spinnerSegment,spinnerBilltype;
    String meterno;
    
    //Getting Counter value
    String count_string = "";
     
     
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sample);
		mySQLiteHelper = new MySQLiteHelper(this);
		this.context=this;
		
		//AdMob
		ad=(AdView)findViewById(R.id.adView);			
		// Builds a default ad request and starts loading it into the banner from the layout; the
		// lifecycle methods below pause, resume and destroy the same view.
		AdRequest adRequest = new AdRequest.Builder().build();
		ad.loadAd(adRequest);

		// SharedPreferences 
	    
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		// This second assignment decides the store: every later read and write in this activity
		// goes to the private MyPrefs file.
		pref = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		prefEditor = pref.edit();

		// counter

		totalCount = pref.getInt("counter", 0);
		// Read only for the log line below; null when nothing was stored under that key.
		count_string = pref.getString ("counter_string", null);

		totalCount++;

		prefEditor.putInt("counter", totalCount);
		prefEditor.commit();
		System.out.println("Total Application counter Reach to :"+ totalCount);
		System.out.println("Count String "+ count_string);
		
		// Must run after mySQLiteHelper and pref are set, since it reads the database and its
		// listeners write the flag preference.
		initialize();

    //Rating App
    AppRate.with(this)
            .setInstallDays(0)
            .setLaunchTimes(3)
            .setRemindInterval(2)
            .setShowNeutralButton(true)
            .setDebug(false)

            .setOnClickButtonListener(new OnClickButtonListener() {

                @Override
                public void onClickButton(int which) {
                    Log.d(Addmeter.class.getName(), Integer.toString(which));
                }
            })

            .monitor();
    
    // Asks the rating helper to show its prompt if the thresholds configured above are met; the
    // button listener only logs which button was pressed.
    AppRate.showRateDialogIfMeetsConditions(this);
		
	}
	
	@Override
	protected void onPause() {
		
		// findViewById returns null when the layout has no view with that id, hence the null
		// checks here and in onDestroy and onResume.
		if(ad !=null){
			ad.pause();
		}
		
		super.onPause();
		
	}

	@Override
	protected void onDestroy() {
		if(ad !=null){
			ad.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		if(ad !=null){
			ad.resume();
		}
		super.onResume();
	}
	
	/**
	 * Binds the activity's buttons and list, loads the meters and wires the tap and long-press
	 * handlers. The size check below depends on getvalsfromDB having filled residentDetails first.
	 */
	private void initialize() {
		meteradd=(ImageButton)findViewById(R.id.btnadd);
	      wholeLay=(RelativeLayout)findViewById(R.id.wholeLay) ;

		lvmeter = (ListView) findViewById(R.id.listView1);
		relLayoutOutMeterEntry = (RelativeLayout) findViewById(R.id.animation);

		share = (ImageButton)findViewById(R.id.btnshare);

		
		share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareApplication();
			}
		});
		
		
		meteradd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				showDialog();
				
			}
		});
		
		addItemsOnSpinner1();
		// The message is shown as a custom toast only when at least one meter is loaded, so on a
		// launch with an empty table nothing appears.
		getvalsfromDB("Long click on the meter to Update/Delete it");
		
		// Repeats the visibility choice getvalsfromDB just made from the same list size: with no
		// meters the add and share buttons hide and the inline entry form appears.
		if(residentDetails.size()==0){
			
			meteradd.setVisibility(View.GONE);
			share.setVisibility(View.GONE);
			showLayout();
		}
		else {
			relLayoutOutMeterEntry.setVisibility(View.GONE);
			lvmeter.setVisibility(View.VISIBLE);
			meteradd.setVisibility(View.VISIBLE);
			share.setVisibility(View.VISIBLE);
		}

		lvmeter.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// A tap opens MetterReading with the row's id, name, address and billing cycle as
				// the extras residentId, metername, meterno and billtype; the address field is the
				// value sent as meterno.
				Intent in=new Intent();
				in.setClass(Addmeter.this, MetterReading.class);
			    residentId=(residentDetails.get(position).getID());
				System.out.println("post---->"+residentId);
			    in.putExtra("residentId", residentId);
				 Name=(residentDetails.get(position).getName());
				 in.putExtra("metername", Name);
				System.out.println("METERnameeeeeeee----->"+Name);
				meterno =(residentDetails.get(position).getAddress());
				in.putExtra("meterno", meterno);
				System.out.println("METERNUMBERRRRRR---->"+meterno);

		        bill_type=residentDetails.get(position).getBilltype();
		        in.putExtra("billtype", bill_type);   
				System.out.println("billtypeeeee----->"+bill_type);
				
				String segment=residentDetails.get(position).getSegment();
				System.out.println("SEGMENTtttt----->"+segment);
				
				// Maps the tariff to flag, matching "Commercial" to 1 and "Domestic" to 0 without
				// regard to case. Any other text leaves flag as the last handler set it, and that
				// value is still committed below.
				if(segment.equalsIgnoreCase("Commercial")) {
					
					flag=1;
				}
				
				else if(segment.equalsIgnoreCase("Domestic")) {
					
					flag=0;
				}
				
				// The flag is committed before startActivity, so it is already stored when
				// MetterReading starts.
				prefEditor=pref.edit();
		        prefEditor.putInt("flag", flag);
		        prefEditor.commit();
				
		        startActivity(in);
					
			}
		});
		
		lvmeter.setOnItemLongClickListener(new OnItemLongClickListener() {			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,long id) {
			    // The update and delete handlers below run later and read the row id from this
			    // field. The update dialog also prefills from position but saves under residentId.
			    residentId=(residentDetails.get(position).getID());
			    // A new menu dialog is built for each long press, and update and delete are
			    // rebound to its buttons each time, so those fields always refer to the latest
			    // menu.
			    dialoglongpress=new Dialog(Addmeter.this);
				dialoglongpress.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialoglongpress.setContentView(R.layout.addmeterlist_longpress);
				update=(Button)dialoglongpress.findViewById(R.id.btn_update);
				delete=(Button)dialoglongpress.findViewById(R.id.btn_delete);

				update.setOnClickListener(new View.OnClickListener() {				
					@Override
					public void onClick(View v) {

						// The menu closes before the edit dialog opens. The edit dialog reuses the
						// add layout and rebinds the shared form fields to its own views, so they
						// point at this dialog until another form opens.
						dialoglongpress.dismiss();
						dialogupdate=new Dialog(Addmeter.this);
						dialogupdate.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialogupdate.setContentView(R.layout.add);
						edTxtName = (EditText) dialogupdate.findViewById(R.id.dog);
						System.out.println("UPDATEEEEEENAMEEEEEEEEEEEEEEEEEEEEEEEEEE----->"+residentDetails.get(position).getName().toString());
						edTxtName.setText(residentDetails.get(position).getName().toString());
						spinnerSegment=(Spinner)dialogupdate.findViewById(R.id.spinner1);
						spinnerBilltype=(Spinner)dialogupdate.findViewById(R.id.spinner2);
						edTxtAddress = (EditText) dialogupdate.findViewById(R.id.edxaddress);
						System.out.println("UpdateMETERNUMMMMMMMMMMMMMMMMMMMmmmm------>" +residentDetails.get(position).getAddress());
						edTxtAddress.setText(residentDetails.get(position).getAddress());
						animation = (RelativeLayout) findViewById(R.id.animation);

						save = (Button) dialogupdate.findViewById(R.id.btnupload);
                //Adapter
                SpinnerAdapter tariffAdapter = new SpinnerAdapter(Addmeter.this, R.id.textview, tariffs);
                spinnerSegment.setAdapter(tariffAdapter);
                
                // Preselects the stored tariff by its index in tariffs: "Commercial" selects 1 and
                // "Domestic" selects 2. A stored prompt string shows a toast and leaves the
                // spinner on the prompt, which the save then rejects.
                String segment=residentDetails.get(position).getSegment();
				 System.out.println("dbcheckkkkkkkkkkkkkk----->"+segment);
            
				 if (segment.equalsIgnoreCase("Select Tariff")){
					Toast.makeText(getApplicationContext(), "Please Select Tariff)", Toast.LENGTH_LONG).show(); 

					} else if (segment.equalsIgnoreCase("Commercial")){
 					System.out.println("iffffffffffffffk----->"+segment);
 					spinnerSegment.setSelection(1);

					} else if (segment.equalsIgnoreCase("Domestic")){
 					System.out.println("elseeeeeeeeeeeeeee----->"+segment);
 					spinnerSegment.setSelection(2);
					}
				 
				 // Keeps flag in step with the edited tariff choice; position 0 leaves it
				 // unchanged.
				 spinnerSegment.setOnItemSelectedListener(new OnItemSelectedListener() {

                 @Override public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                     
                 if (position == 1) {

                     flag = 1;
                 } else if (position == 2) {

                     flag = 0;

                 }
                 }
                 @Override public void onNothingSelected(AdapterView arg0) {

                 }
             }); 
				   
                  
                  //BillTYPE
                  SpinnerAdapter billingCycleAdapter = new SpinnerAdapter(Addmeter.this, R.id.textview, billingCycles);
                  // setSelection below relies on the order of billingCycles: 1 is Monthly and 2 is
                  // Bi-Monthly.
                  spinnerBilltype.setAdapter(billingCycleAdapter);
                  
                  String billtype= residentDetails.get(position).getBilltype();
                  System.out.println("dbcheckkkkkkkkkkkkkk----->"+billtype);
                  // Same pattern for the billing cycle: "Monthly" selects 1 and "Bi-Monthly"
                  // selects 2. Stored prompt text leaves the spinner at 0, so saving is refused
                  // until a cycle is picked.
                  if (billtype.equalsIgnoreCase("Select Billing cycle")) {

                      Toast.makeText(getApplicationContext(), "Please Select Bill cycle.", Toast.LENGTH_LONG).show();
                  } else if (billtype.equalsIgnoreCase("Monthly")) {

                	  System.out.println("iffffffffffffffk----->"+billtype);           

                      spinnerBilltype.setSelection(1);


                  } else if (billtype.equalsIgnoreCase("Bi-Monthly")) {
                	  System.out.println("elseeeeeeeeeeeeeee----->"+billtype);
                      spinnerBilltype.setSelection(2);

                  }
               
						save.setOnClickListener(new View.OnClickListener() {
							
							@SuppressLint("SimpleDateFormat")
							@Override
							public void onClick(View v) {
								
								// The saved segment and billtype come from the current spinner
								// selections, not from the stored row.
								String userName=edTxtName.getText().toString();
								String address=edTxtAddress.getText().toString();
								String segment = spinnerSegment.getSelectedItem().toString();
                                String billtype = spinnerBilltype.getSelectedItem().toString();
                                
                                
                                // These checks compare against the prompt strings in tariffs and
                                // billingCycles, so renaming a prompt means changing every such check.
                                if (segment.equalsIgnoreCase("Select Tariff")){
									 Toast.makeText(getApplicationContext(), "Please Select Tariff",Toast.LENGTH_LONG).show(); 
                                } else if (billtype.equalsIgnoreCase("Select Billing cycle")) {
             						 Toast.makeText(getApplicationContext(), "Select Billing cycle",Toast.LENGTH_LONG).show();
                                } else {
                                	
                                	// flag is committed as soon as both spinners hold a real
                                	// choice, before the blank-text check, so it is stored even
                                	// when the save stops there.
                                	prefEditor = pref.edit();
									prefEditor.putInt("flag",flag);
									prefEditor.commit();
									// A name or address that is empty or only spaces skips the
									// update with no message and leaves the dialog open. The
									// spinner texts cannot be blank here, since they already
									// passed the prompt checks.
									if (address.trim().length() == 0 
											|| userName.trim().length() == 0
											||segment.trim().length() == 0 
											|| billtype.trim().length() == 0) {
										
									} else {
								
								String name=edTxtName.getText().toString();

								// The seconds timestamp and the day and month values below only
								// feed log lines; the stored date comes from the formatter.
								Long tsLong = System.currentTimeMillis()/1000;
								String timstamp = tsLong.toString();
								System.out.println("timeStamp--->"+timstamp);
																					    			    
								Calendar cal = Calendar.getInstance();
								// Formats the current day as a two-digit day, short month name and
								// four-digit year joined by hyphens; the month name follows the
								// device's default locale.
								SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");  
									    String date=df.format(cal.getTimeInMillis());
										System.out.println("myear-->"+cal.get(Calendar.YEAR));
										int mMonth1 = cal .get(Calendar.MONTH);
										System.out.println("month-->"+cal.get(Calendar.MONTH));
										int mDay1 = cal.get(Calendar.DAY_OF_MONTH);
										System.out.println("day-->"+mDay1);
										
										ResidentDetail residentDetail = new ResidentDetail();
										residentDetail.setName(name);
										residentDetail.setAddress(address);
										residentDetail.setDate(date);										
										residentDetail.setBilltype(billtype);										
										residentDetail.setSegment(segment);
										// The id from the long press selects which row
										// updateResident changes.
										residentDetail.setID(residentId);
										
										System.out.println("RESIddddddddddd---->"+residentId);
									    Log.v(TAG, address);
									    Log.v(TAG, name);
									    Log.v(TAG, date);
									    System.out.println("MONTH"+ "--->" + mMonth1);
									    
										// Opens the database for writing, updates the row whose id
										// was set above, and closes it before getvalsfromDB
										// reopens it for reading. The dialog is then dismissed and
										// the list rebuilt with the result message.
										mySQLiteHelper.openToWrite();
										mySQLiteHelper.updateResident(residentDetail);
										mySQLiteHelper.close();
										dialogupdate.dismiss();
										getvalsfromDB("Updated Successfully");
									}
								}
							}
                    });

						dialogupdate.show();
						// Moves the cursor to the end of the prefilled name.
						edTxtName.setSelection(edTxtName.length());
					}
				});
				delete.setOnClickListener(new View.OnClickListener() {			
					@Override
					public void onClick(View v) {
						 // Delete asks for confirmation first. Only Yes removes the row with the
						 // long-pressed residentId, closes the menu and refreshes; No closes just
						 // the confirmation and leaves the menu open.
						 System.out.println("RESIDENTIDDDDDDDDD------->"+residentId);

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								context);
						// With setCancelable(false), back presses and outside taps do not dismiss
						// it, so the user must pick Yes or No.
						alertDialogBuilder.setMessage("Are you sure to delete?")
								.setCancelable(false)
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
							
							mySQLiteHelper.openToWrite();
							mySQLiteHelper.deleteResidentById(residentId);
							mySQLiteHelper.close();		
							dialoglongpress.dismiss();
							getvalsfromDB("Deleted Successfully");
								}
						})
								.setNegativeButton("No",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();
												}
											});
					AlertDialog alertDialog = alertDialogBuilder.create();

					alertDialog.show();
					}
				});
				dialoglongpress.show();

				return true;
			}
		});							
	}
/**
 * Empties whichever name and address fields were bound last, from a dialog or the inline form.
 * Some form must have been opened first, or these fields are still null.
 */
public void clearAllData() {				
	         edTxtAddress.setText(""); 			
	         edTxtName.setText("");
}

/**
 * Rebuilds residentDetails from queryAllResidents and refreshes the screen. Each row becomes a
 * ResidentDetail with its name from the shortname column, plus id, segment, billtype and address;
 * the date is not read back. With any rows the list shows with a new AddMeterAdapter and msg
 * appears as a toast. With none the inline form is shown and msg is dropped, so deleting the last
 * meter shows no "Deleted Successfully".
 */
public void getvalsfromDB(String msg) {

	lvmeter = (ListView) findViewById(R.id.listView1);			
	System.out.println("Executing here ffffffffffffffffffffffffff");
	// A new list object is made on every call, so each branch below must also set a new adapter;
	// the previous adapter still holds the old list.
	residentDetails = new ArrayList<ResidentDetail>();
	mySQLiteHelper.openToRead();			
	Cursor c = mySQLiteHelper.queryAllResidents();
	
		if (c != null) {
			if (c.moveToFirst()) {
				do {
						ResidentDetail residentDetail = new ResidentDetail();
						residentDetail.setName(c.getString(c.getColumnIndex("shortname")));
						residentDetail.setID(c.getInt(c.getColumnIndex("id")));
						// Overwrites the shared residentId with each row id; after the loop it
						// holds the last row's id.
						residentId = c.getInt(c.getColumnIndex("id"));
						System.out.println("RESIDENTID---->"+c.getInt(c.getColumnIndex("id")));
						residentDetail.setSegment(c.getString(c.getColumnIndex("segment")));
						residentDetail.setBilltype(c.getString(c.getColumnIndex("billtype")));
						residentDetail.setAddress(c.getString(c.getColumnIndex("address")));
						residentDetails.add(residentDetail);
					} while (c.moveToNext());
				} else {
					Log.v(TAG, "NO history found");
		} 
		// The cursor is closed only when the query returned one; the database is closed at the end
		// either way.
		c.close();
	} 	
	// The branches for more than one row and exactly one row do the same work, so any non-empty
	// list shows the list, the add and share buttons and the message.
	if (residentDetails.size() > 1) {		
		lvmeter.setVisibility(View.VISIBLE);
		relLayoutOutMeterEntry.setVisibility(View.GONE);			
		lvmeter.setAdapter(new AddMeterAdapter(Addmeter.this, residentDetails));
		meteradd.setVisibility(View.VISIBLE);
		share.setVisibility(View.VISIBLE);
		showCustomAlert(msg);
	} else if (residentDetails.size() == 1) {
		lvmeter.setVisibility(View.VISIBLE);
		relLayoutOutMeterEntry.setVisibility(View.GONE);
		lvmeter.setAdapter(new AddMeterAdapter(Addmeter.this, residentDetails));
		meteradd.setVisibility(View.VISIBLE);
		share.setVisibility(View.VISIBLE);
		showCustomAlert(msg);
	}else{
		
		meteradd.setVisibility(View.GONE);
		share.setVisibility(View.GONE);
		showLayout();
	}
	mySQLiteHelper.close();														
	}

/******************************************************************************************************************************************** Dialog Box *****************************************************************************************************************************************/	
public void showDialog() {					
	// Builds a fresh add dialog on each tap of the add button and rebinds the shared form fields
	// to its views, so they no longer refer to any earlier dialog.
	dialog1 = new Dialog(this);
	dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog1.setContentView(R.layout.add);
	edTxtName = (EditText) dialog1.findViewById(R.id.dog);
	spinnerSegment=(Spinner)dialog1.findViewById(R.id.spinner1);
	spinnerBilltype=(Spinner)dialog1.findViewById(R.id.spinner2);
	edTxtAddress = (EditText) dialog1.findViewById(R.id.edxaddress);
	animation = (RelativeLayout) findViewById(R.id.animation);
	
	// shared preferences 
	pref = PreferenceManager.getDefaultSharedPreferences(context);
	// Same MyPrefs store as onCreate; reassigned here, and the save below writes flag through it.
	pref = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
	save = (Button) dialog1.findViewById(R.id.btnupload);
	//Adapter
        SpinnerAdapter tariffAdapter = new SpinnerAdapter(this, R.id.textview, tariffs);
        spinnerSegment.setAdapter(tariffAdapter);

        // Keeps flag in step with the tariff choice: position 1 sets 1, position 2 sets 0, and the
        // prompt at 0 leaves it unchanged.
        spinnerSegment.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                
            if (position == 1) {

                 flag=1;
                
            } else if (position == 2) {

                 flag=0;
                
            } 
            }
            @Override public void onNothingSelected(AdapterView arg0) {

            }
        });
        
        //Bill cycle
        SpinnerAdapter billingCycleAdapter = new SpinnerAdapter(this, R.id.textview, billingCycles);
        spinnerBilltype.setAdapter(billingCycleAdapter);
    
        save.setOnClickListener(new View.OnClickListener() {
				
				@SuppressLint("SimpleDateFormat")
				@Override
				public void onClick(View v) {
					String address = edTxtAddress.getText().toString();
           
					String userName = edTxtName.getText().toString();
                    String segment = spinnerSegment.getSelectedItem().toString();
                    String billtype = spinnerBilltype.getSelectedItem().toString();
                    
                    
                    // Validation order: the tariff prompt is checked first, then the cycle prompt,
                    // each with its own toast. Only with both chosen is flag committed and the
                    // text fields checked.
                    if (segment.equalsIgnoreCase("Select Tariff")){
						 Toast.makeText(getApplicationContext(), "Please Select Tariff",Toast.LENGTH_LONG).show(); 
                    } else if (billtype.equalsIgnoreCase("Select Billing cycle")) {
 						 Toast.makeText(getApplicationContext(), "Select Billing cycle",Toast.LENGTH_LONG).show();
                    } else {
                    	
						prefEditor = pref.edit();
						
						prefEditor.putInt("flag",flag);
						prefEditor.commit();

					// A name or address that is empty or only spaces shows a toast and keeps the
					// dialog open for correction.
					if (address.trim().length() == 0|| userName.trim().length() == 0||segment.trim().length() == 0|| billtype.trim().length() == 0) {
							System.out.println("Toastnnnnnnnddddmd");
							Toast.makeText(context, "Please enter all fields and then proceed", Toast.LENGTH_SHORT).show();
					} else {

							Long tsLong = System.currentTimeMillis() / 1000;
							String timstamp = tsLong.toString();
							System.out.println("timeStamp--->" + timstamp);

							Calendar cal = Calendar.getInstance();
							SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
							String date = df.format(cal.getTimeInMillis());

							System.out.println("myear-->" + cal.get(Calendar.YEAR));
							int mMonth1 = cal .get(Calendar.MONTH);
							System.out.println("month-->" + cal.get(Calendar.MONTH));
							int mDay1 = cal.get(Calendar.DAY_OF_MONTH);
							System.out.println("day-->" + mDay1);
		                  
							ResidentDetail residentDetail = new ResidentDetail();
							residentDetail.setName(userName);
							residentDetail.setAddress(address);
							residentDetail.setDate(date);
							residentDetail.setBilltype(billtype);
							residentDetail.setSegment(segment);
							Log.v(TAG, address);
							Log.v(TAG, userName);
							Log.v(TAG, date);
							System.out.println("MONTH" + "--->" + mMonth1);

							mySQLiteHelper.openToWrite();
							// addResident returns the new row id, which is stored on the local
							// object only for the log. The dialog then closes and getvalsfromDB
							// reloads the list, which now holds at least this row and so hides the
							// inline form.
							long id = mySQLiteHelper.addResident(residentDetail);
							residentDetail.setID((int) id);
							System.out.println("ID--->" + (int) id);
							mySQLiteHelper.close();
							dialog1.dismiss();
							getvalsfromDB("Meter added successfully");
								}
							}
			}
		});
			dialog1.show();
} 

/**
 * Turns the activity's own entry form into the empty-state screen. It shows the form, hides the
 * list, clears the shared name, address and spinner fields and rebinds them to the layout's views,
 * then wires the save button. It runs each time the list becomes empty, resetting the form and its
 * listeners.
 */
public void showLayout() {
	
	relLayoutOutMeterEntry.setVisibility(View.VISIBLE);
	lvmeter.setVisibility(View.GONE);
	edTxtName = (EditText) findViewById(R.id.dog);
	edTxtName.setText("");                                                 
	// Capitalizes the first letter of each sentence typed as the meter name.
	edTxtName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
	
	spinnerSegment=(Spinner)findViewById(R.id.spinner1);
	spinnerBilltype=(Spinner)findViewById(R.id.spinner2);
	edTxtAddress = (EditText) findViewById(R.id.edxaddress);
	edTxtAddress.setText("");
	animation = (RelativeLayout) findViewById(R.id.animation);
	
			
				// shared preferences
				
	pref = PreferenceManager.getDefaultSharedPreferences(context);
	pref = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
	save = (Button) findViewById(R.id.btnupload);
                
    //adapter
    SpinnerAdapter tariffAdapter = new SpinnerAdapter(this, R.id.textview, tariffs);
    spinnerSegment.setAdapter(tariffAdapter);
    spinnerSegment.setOnItemSelectedListener(new OnItemSelectedListener() {

        @Override public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
            
        if (position == 1) {

             flag = 1;
        }else if (position == 2) {

             flag = 0;
        }
        }
        @Override public void onNothingSelected(AdapterView arg0) {}
    });
             
    SpinnerAdapter billingCycleAdapter = new SpinnerAdapter(this, R.id.textview, billingCycles);
    spinnerBilltype.setAdapter(billingCycleAdapter);
    // There is no dialog to dismiss here; after a successful add, getvalsfromDB finds at least one
    // row and hides this form itself.
    save.setOnClickListener(new View.OnClickListener() {
                		
			@Override
			public void onClick(View v) {

					String address = edTxtAddress.getText().toString();
            
					String userName = edTxtName.getText().toString();
               
                    String segment = spinnerSegment.getSelectedItem().toString();
               
                    String billtype = spinnerBilltype.getSelectedItem().toString();
                    
                    
                    if (segment.equalsIgnoreCase("Select Tariff")){
						 Toast.makeText(getApplicationContext(), "Please Select Tariff", Toast.LENGTH_LONG).show(); 
                    } else if (billtype.equalsIgnoreCase("Select Billing cycle")) {
 						 Toast.makeText(getApplicationContext(), "Select Billing cycle", Toast.LENGTH_LONG).show();
                    } else {
                    	
						prefEditor = pref.edit();

						prefEditor.putInt("flag",flag);
						prefEditor.commit();
					// Same rule as the dialog save: a name or address that is empty or only spaces
					// gets a toast and nothing is stored.
					if (address.trim().length() == 0|| userName.trim().length() == 0||segment.trim().length() == 0|| billtype.trim().length() == 0) {
							System.out.println("Toastnnnnnnnddddmd");
							Toast.makeText(context, "Please enter all fields and then proceed", Toast.LENGTH_SHORT).show();
					} else {
							String name = edTxtName.getText().toString();
							Long tsLong = System.currentTimeMillis() / 1000;
							String timstamp = tsLong.toString();
							System.out.println("timeStamp--->" + timstamp);

							Calendar cal = Calendar.getInstance();
							SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
							String date = df.format(cal.getTimeInMillis());

								System.out.println("myear-->" + cal.get(Calendar.YEAR));

								int mMonth1 = cal .get(Calendar.MONTH);
								System.out.println("month-->" + cal.get(Calendar.MONTH));

								int mDay1 = cal.get(Calendar.DAY_OF_MONTH);
								System.out.println("day-->" + mDay1);

								ResidentDetail residentDetail = new ResidentDetail();
								residentDetail.setName(name);
								residentDetail.setAddress(address);
								residentDetail.setDate(date);
								residentDetail.setBilltype(billtype);
								residentDetail.setSegment(segment);
								Log.v(TAG, address);
								Log.v(TAG, name);
								Log.v(TAG, date);
								System.out.println("MONTH" + "--->" + mMonth1);

								mySQLiteHelper.openToWrite();
								long id = mySQLiteHelper.addResident(residentDetail);
								residentDetail.setID((int) id);
								System.out.println("ID--->" + (int) id);
								mySQLiteHelper.close();
								getvalsfromDB("Meter added successfully");
							    }
								}
							  }
							});
}

private void addItemsOnSpinner1() {
	
}

/**
 * Offers the app's store page link as plain text, with a subject line, through the system chooser
 * titled "Share via".
 */
public void shareApplication() {
		
        String shareBody =  "https://play.google.com/store/apps/details?id=com.garvevo.smartmeter";
        String shareSubject = "Smart Meter (Open it in Google Play Store to Download the Application)";
        
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra( Intent.EXTRA_SUBJECT, shareSubject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody );
        startActivity(Intent.createChooser(sharingIntent, "Share via"));

	}

	/**
	 * Writes bm as a PNG at quality 100 to a fixed file name in the external storage root,
	 * replacing any earlier file. An IOException from opening or writing passes to the caller, and
	 * the stream is kept in the outStream field.
	 */
	void Save(Bitmap bm) throws IOException {
		// Create a file path for access
		String extStorageDirectory = Environment
				.getExternalStorageDirectory().toString();

		// for storage
		File file = new File(extStorageDirectory, "ic_launcher.PNG");

		outStream = new FileOutputStream(file);

		// write in file
		bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);

		outStream.flush();

		// for close file
		outStream.close();

	}

	/**
	 * Shares the same fixed path that Save writes, as an image stream with a text caption, so Save
	 * must have written the file for the share target to find an image.
	 */
	private void socialShare() {
		// Create share file for social sharing

		Uri uri = Uri.parse(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ic_launcher.PNG");
		System.out.println("String URI " + uri);
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		shareIntent.putExtra(Intent.EXTRA_TEXT, "meter Reading");
		shareIntent.setType("image/png");

		startActivity(Intent.createChooser(shareIntent, "Share from"));

	}

	/**
	 * Shows msg in a long toast built from the custom layout, placed at the bottom of the screen
	 * and raised 150 pixels. getvalsfromDB calls it only when the list is not empty.
	 */
	public void showCustomAlert(String msg) {

		LayoutInflater inflater = getLayoutInflater();

		View layout = inflater.inflate(R.layout.addmetertoast,
				(ViewGroup) findViewById(R.id.toast_layout_root));

		TextView text = (TextView) layout.findViewById(R.id.textView1);
		text.setText(msg);

		Toast toast = new Toast(getApplicationContext());

		toast.setGravity(Gravity.BOTTOM, 0, 150);

		toast.setDuration(Toast.LENGTH_LONG);

		toast.setView(layout);

		toast.show();

	}
    /*********************************************************************************************************************************************
	 * SPINNER ADAPTER CLASS
	 */


    private class SpinnerAdapter extends ArrayAdapter<String> {

        int textViewResourceId;
        String[] items = new String[] {};
        Context context;

        /**
         * Keeps the array so both view methods can label position n with items[n]; each row is
         * inflated from the platform's simple spinner item layout.
         */
        public SpinnerAdapter(Context context, int textViewResourceId,
                              String[] objects) {
            super(context, textViewResourceId, objects);
            items = objects;
            this.context = context;
        }



        /**
         * Rows in the open drop-down get black serif text at 20 sp; a recycled convertView is
         * reused and only relabelled.
         */
        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(
                        android.R.layout.simple_spinner_item, parent, false);
            }

            TextView tv = (TextView) convertView
                    .findViewById(android.R.id.text1);
            tv.setText(items[position]);
            tv.setTextColor(Color.BLACK);
            tv.setTypeface(Typeface.SERIF);
            tv.setTextSize(20);
            return convertView;
        }

        /**
         * The closed spinner shows the selected item in white serif text at 20 sp, with the same
         * view reuse.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(
                        android.R.layout.simple_spinner_item, parent, false);
            }

            TextView tv = (TextView) convertView
                    .findViewById(android.R.id.text1);
            tv.setText(items[position]);
            tv.setTextColor(Color.WHITE);
            tv.setTypeface(Typeface.SERIF);
            tv.setTextSize(20);
            return convertView;
        }

    }

}
