/*
 * Shows every resident row from the SQLite helper as a list and lets the user open, edit or delete
 * each one. A tap sends the row's ID, name, address (as the meter number) and bill type to
 * MeterReading_v2, and writes a commercial/domestic flag to shared preferences first. A long press
 * opens a small dialog whose update button leads to an edit form and whose delete button leads to
 * a yes/no confirmation; both write to the database and then reload the list. The listeners share
 * the fields residentDetails, residentId and flag, so the row chosen by the last click or long
 * press is the one that gets saved or deleted. onResume and clearAllData rebuild the list from the
 * database with the same cursor loop used at start-up.
 */
package com.garvevo.smartmeter.v2.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.smartmeter.MySQLiteHelper;
import com.garvevo.smartmeter.R;
import com.garvevo.smartmeter.ResidentDetail;
import com.garvevo.smartmeter.v2.AddMeterAdapter_v2;
import com.garvevo.smartmeter.v2.MeterReading_v2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class Fragment_AddMeter extends Fragment{

	ListView listView;
	Dialog dialogupdate,dialoglongpress;
	String bill_type;
	EditText edTxtName,edTxtAddress;
	private ArrayList<ResidentDetail> residentDetails;
	private final String TAG = "List_Meter";
	MySQLiteHelper mySQLiteHelper;
	RelativeLayout animation;
	Button save,update, delete;
	Spinner spinnerSegment,spinnerBilltype;
	/**
	 * Segment marker kept in preferences under the key "flag": 1 for Commercial, 0 for Domestic; a
	 * segment matching neither leaves the previous value in place.
	 */
	int flag = 0;
	SharedPreferences pref;
	SharedPreferences.Editor prefEditor;
	/**
	 * Set by each loaded cursor row, so after a load it holds the last row's ID; a tap or long
	 * press then sets it to the chosen row, and the save and delete handlers use that value.
	 */
	int residentId;
	public static final String MyPREFERENCES = "MyPrefs";
	String Name,meterno;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_addmeter,container,false);

		initializeUI(rootView);

		return rootView;

	}

	private void initializeUI(View rootView) {

		mySQLiteHelper = new MySQLiteHelper(getActivity());
		pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// This replaces the default preferences fetched above, so "flag" is read and written in
		// the private file named by MyPREFERENCES.
		pref = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        prefEditor = pref.edit();

		residentDetails = new ArrayList<ResidentDetail>();


		// The helper is opened for reading before the query and closed only after the cursor has
		// been closed.
		mySQLiteHelper.openToRead();

		Cursor c = mySQLiteHelper.queryAllResidents();


		if (c != null) {

			// moveToFirst returns false on an empty result, which only logs and leaves the list
			// empty.
			if (c.moveToFirst()) {
				do {
					ResidentDetail residentDetail = new ResidentDetail();
					residentDetail.setName(c.getString(c.getColumnIndex("shortname")));
					residentDetail.setID(c.getInt(c.getColumnIndex("id")));

					residentId = c.getInt(c.getColumnIndex("id"));
					System.out.println("RESIDENTID---->"+c.getInt(c.getColumnIndex("id")));

					residentDetail.setSegment(c.getString(c.getColumnIndex("segment")));
					residentDetail.setBilltype(c.getString(c.getColumnIndex("billtype")));
					residentDetail.setAddress(c.getString(c.getColumnIndex("address")));

					residentDetails.add(residentDetail);

				} while (c.moveToNext());
			}
			else{
				Log.v(TAG, "NO history found");
			}
			c.close();
		}
		mySQLiteHelper.close();

		listView = (ListView)rootView.findViewById(R.id.listViewOngoing);
		// The adapter gets the list object that exists at this moment; since reloads assign a new
		// ArrayList, they must also set a new adapter, as clearAllData and onResume do.
		listView.setAdapter(new AddMeterAdapter_v2(getActivity(),residentDetails));

		/*--------------------On item click-----------------------*/

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Looks up the tapped row by position in residentDetails, so the list and the adapter
			// must be in the same order.
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Intent in = new Intent();
				in.setClass(getActivity(), MeterReading_v2.class);

				residentId = residentDetails.get(position).getID();

				System.out.println("post---->"+residentId);
				in.putExtra("residentId", residentId);

            /*--------------------------meter name display--------------------------*/
            Name = residentDetails.get(position).getName();
            in.putExtra("metername", Name);

			System.out.println("METERnameeeeeeee----->"+Name);

            /*--------------------------METER NUMBER--------------------------*/

            meterno=residentDetails.get(position).getAddress();
            // The address column is sent under the key "meterno", so the next screen receives the
            // address value as the meter number.
            in.putExtra("meterno", meterno);

			System.out.println("METERNUMBERRRRRR---->"+meterno);

             bill_type = residentDetails.get(position).getBilltype();
            in.putExtra("billtype", bill_type);

			System.out.println("billtypeeeee----->"+bill_type);

            /*----------flag setting for commercial and domestic---------------*/


            String segment = residentDetails.get(position).getSegment();

			System.out.println("SEGMENTtttt----->"+segment);

            // The match ignores case, so "commercial" and "COMMERCIAL" both give flag 1.
            if(segment.equalsIgnoreCase("Commercial")) {
                flag = 1;
            }
            else if(segment.equalsIgnoreCase("Domestic")) {
                flag = 0;
            }

            /*------------------------saving FLAG-----------------------------*/

            prefEditor = pref.edit();
            prefEditor.putInt("flag", flag);
            // commit writes synchronously, so the flag is already stored when MeterReading_v2
            // starts.
            prefEditor.commit();

            startActivity(in);

        }
    });

		/*------------------------On Item Long Click---------------------------*/

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			// Returning true marks the long press as handled, so the tap listener does not also
			// fire and open the reading screen.
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
                                           long id)
			{

                // Remembered for the update and delete handlers, which run later from the dialog
                // buttons and read this field rather than the position.
                residentId = residentDetails.get(position).getID();

				/*-------------long press dialog--------------*/

				dialoglongpress = new Dialog(getActivity());
				dialoglongpress.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialoglongpress.setContentView(R.layout.addmeterlist_longpress);

				update  = (Button) dialoglongpress.findViewById(R.id.btn_update);
                delete = (Button) dialoglongpress.findViewById(R.id.btn_delete);


				// Replaces the long-press dialog with an edit form filled with the selected row's
				// name, address, segment and bill type.
				update.setOnClickListener(new View.OnClickListener() {


					@Override
					public void onClick(View v) {

						dialoglongpress.dismiss();


						dialogupdate = new Dialog(getActivity());
						dialogupdate.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialogupdate.setContentView(R.layout.add);

						edTxtName = (EditText) dialogupdate.findViewById(R.id.dog);
						// Capitalises the first letter of each word typed into the name field.
						edTxtName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
						edTxtName.setText(residentDetails.get(position).getName().toString());
                    	System.out.println("UPDATEEEEEENAMEEEEEEEEEEEEEEEEEEEEEEEEEE----->"+residentDetails.get(position).getName().toString());

						spinnerSegment = (Spinner) dialogupdate.findViewById(R.id.spinner1);
						spinnerBilltype = (Spinner) dialogupdate.findViewById(R.id.spinner2);

						edTxtAddress = (EditText) dialogupdate.findViewById(R.id.edxaddress);
                    	edTxtAddress.setText(residentDetails.get(position).getAddress());
                    	System.out.println("UpdateMETERNUMMMMMMMMMMMMMMMMMMMmmmm------>"+ residentDetails.get(position).getAddress());

						animation = (RelativeLayout) dialogupdate.findViewById(R.id.animation);
						save =(Button) dialogupdate.findViewById(R.id.btnupload);

						/*-------------------Segement spinner-------------*/


						String[] tariffs = new String[] {"commercial","Domestic"};
						// The array order fixes the mapping used below: index 0 is commercial
						// (flag 1) and index 1 is Domestic (flag 0).
						SpinnerAdapter tariffAdapter = new SpinnerAdapter(getActivity(), R.id.textview, tariffs);
						spinnerSegment.setAdapter(tariffAdapter);

						String segment_db=residentDetails.get(position).getSegment();
						System.out.println("dbcheckkkkkkkkkkkkkk----->"+segment_db);
						// A stored segment that matches neither entry leaves the spinner on its
						// first item, commercial.
						if(segment_db.equalsIgnoreCase("commercial"))
						{
							System.out.println("iffffffffffffffk----->"+segment_db);
							spinnerSegment.setSelection(0);
						}
						else if(segment_db.equalsIgnoreCase("Domestic"))
						{
							System.out.println("elseeeeeeeeeeeeeee----->"+segment_db);
							spinnerSegment.setSelection(1);
						}

						// Each selection, including one chosen by the user, sets flag by index so
						// it follows the tariffs array order.
						spinnerSegment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            if(position == 0){
                                flag = 1;
                            	}
                             else if(position == 1){
                                flag = 0;
                            	}

							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}
						});



						/*--------------Bill type spinner----------*/


						String[] billingCycles = new String[] {"Monthly","Bi-Monthly"};
						// Bill type choices; the value saved is the selected item's text,
						// "Monthly" or "Bi-Monthly".
						SpinnerAdapter billingCycleAdapter = new SpinnerAdapter(getActivity(), R.id.textview, billingCycles);
						spinnerBilltype.setAdapter(billingCycleAdapter);

						String billtype_db=residentDetails.get(position).getBilltype();
						System.out.println("dbcheckkkkkkkkkkkkkk----->"+billtype_db);
						// The same case-insensitive matching as for the segment; other stored
						// values leave the first item, Monthly, selected.
						if(billtype_db.equalsIgnoreCase("Monthly"))
						{
							System.out.println("iffffffffffffffk----->"+billtype_db);
							spinnerBilltype.setSelection(0);
						}
						else if(billtype_db.equalsIgnoreCase("Bi-Monthly"))
						{
							System.out.println("elseeeeeeeeeeeeeee----->"+billtype_db);
							spinnerBilltype.setSelection(1);
						}


                    /*--------------- on click saving-------------*/


						save.setOnClickListener(new View.OnClickListener() {




							@Override
							public void onClick(View v) {

								// All four values are read when the save button is pressed, not
								// when the dialog opens.
								String address,segment,billtype,userName;

								address=edTxtAddress.getText().toString();
								userName= edTxtName.getText().toString();
								segment=spinnerSegment.getSelectedItem().toString();
								billtype=spinnerBilltype.getSelectedItem().toString();

                            /*------------------------saving FLAG-----------------------------*/

								prefEditor = pref.edit();
								prefEditor.putInt("flag", flag);
								prefEditor.commit();

								// only update when every field is filled in
								if(address.trim().length()!=0 && userName.trim().length()!=0
										&& segment.trim().length()!=0 && billtype.trim().length()!=0)
								{


									String name = edTxtName.getText().toString();
	                            	/*---variables declaration---*/


									Long tsLong = System.currentTimeMillis()/1000;
									String timstamp = tsLong.toString();
									System.out.println("timeStamp--->"+timstamp);

									Calendar cal = Calendar.getInstance();
			                        // The pattern gives a two-digit day, the month abbreviation in
			                        // the default locale and a four-digit year, joined by hyphens.
			                        SimpleDateFormat df= new SimpleDateFormat("dd-MMM-yyyy");
			                        String date = df.format(cal.getTimeInMillis());
			                        System.out.println("myear-->"+cal.get(Calendar.YEAR));
			                        int mMonth = cal.get(Calendar.MONTH);
			                        System.out.println("month-->"+cal.get(Calendar.MONTH));
			                        int mDay = cal.get(Calendar.DAY_OF_MONTH);
			                        System.out.println("day-->"+mDay);

									// The record carries the ID of the long-pressed row plus the
									// edited fields and today's formatted date.
									ResidentDetail residentDetail = new ResidentDetail();

									residentDetail.setName(name);
									residentDetail.setAddress(address);
									residentDetail.setDate(date);
									residentDetail.setBilltype(billtype);
									residentDetail.setSegment(segment);
									residentDetail.setID(residentId);

									System.out.println("RESIddddddddddd---->"+residentId);



									Log.v(TAG,address);
									Log.v(TAG,name);
									Log.v(TAG,date);

									System.out.println("MONTH--->"+mMonth);

		                            /*---updating the value in the DB----*/

									mySQLiteHelper.openToWrite();
									mySQLiteHelper.updateResident(residentDetail);
									mySQLiteHelper.close();

                                /*---dimiss the dialog----*/

									dialogupdate.dismiss();

                                /*---Toast for successful storage----*/

									Toast.makeText(getActivity(), "Updated Successfully", Toast.LENGTH_SHORT).show();
									// Reloads the list from the database so the edited row shows
									// its new values.
									clearAllData();

								}


							}
						});

						/*------------------ Showing the dialog with all the things----------------------*/


						dialogupdate.show();

						// Moves the cursor to the end of the pre-filled name once the dialog is
						// shown.
						edTxtName.setSelection(edTxtName.length()); 

					}
				});

				 /*-----------------------------Deleting the items from list-------------------------------*/

                delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        System.out.println("RESIDENTIDDDDDDDDD------->"+residentId);
                        // setCancelable(false) means back or an outside touch does not close the
                        // confirmation; the user must press Yes or No.
                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setMessage("Are you sure to delete?").setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        mySQLiteHelper.openToWrite();
                                        // Deletes the row whose ID was stored on the long press.
                                        mySQLiteHelper.deleteResidentById(residentId);
                                        mySQLiteHelper.close();

                                        // After a delete the long-press dialog is closed too;
                                        // pressing No closes only the confirmation and leaves the
                                        // long-press dialog open.
                                        dialoglongpress.dismiss();

                                        Toast.makeText(getActivity(), "Deleted Successfully", Toast.LENGTH_SHORT).show();
										clearAllData();
                                    }
                                })

                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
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


		// The floating button opens UploadMeterActivity with the extra "type" set to "ongoing".
		com.melnykov.fab.FloatingActionButton add_action = (com.melnykov.fab.FloatingActionButton) rootView.findViewById(R.id.fabOngoing);

		add_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), UploadMeterActivity.class);
				intent.putExtra("type", "ongoing");
				startActivity(intent);

			}
		});
	}

	/*------------------------------clear List Data---------------------------*/

	private void clearAllData() {

		// Despite its name, this reloads the list from the database and sets a new adapter rather
		// than leaving it empty.
		residentDetails = new ArrayList<ResidentDetail>();
		mySQLiteHelper.openToRead();
		Cursor c = mySQLiteHelper.queryAllResidents();

		if (c != null) {

			if (c.moveToFirst()) {
				do {
					ResidentDetail residentDetail = new ResidentDetail();
					residentDetail.setName(c.getString(c.getColumnIndex("shortname")));
					residentDetail.setID(c.getInt(c.getColumnIndex("id")));

					residentId = c.getInt(c.getColumnIndex("id"));

					System.out.println("RESIDENTID---->"+c.getInt(c.getColumnIndex("id")));

					residentDetail.setSegment(c.getString(c.getColumnIndex("segment")));
					residentDetail.setBilltype(c.getString(c.getColumnIndex("billtype")));
					residentDetail.setAddress(c.getString(c.getColumnIndex("address")));

					residentDetails.add(residentDetail);

				} while (c.moveToNext());
			}
			else{
				Log.v(TAG, "NO history found");
			}
			c.close();
		}


		mySQLiteHelper.close();

		listView.setAdapter(new AddMeterAdapter_v2(getActivity(),residentDetails));
	}

	@Override
	public void onResume() {
		// Rebuilds the list each time the fragment resumes, so changes made while it was in the
		// background appear on return.
		super.onResume();


		residentDetails = new ArrayList<ResidentDetail>();
		mySQLiteHelper.openToRead();

		Cursor c = mySQLiteHelper.queryAllResidents();


		if (c != null) {

			if (c.moveToFirst()) {
				do {
					ResidentDetail residentDetail = new ResidentDetail();
					residentDetail.setName(c.getString(c.getColumnIndex("shortname")));
					residentDetail.setID(c.getInt(c.getColumnIndex("id")));

					residentId = c.getInt(c.getColumnIndex("id"));

					System.out.println("RESIDENTID---->"+c.getInt(c.getColumnIndex("id")));

					residentDetail.setSegment(c.getString(c.getColumnIndex("segment")));
					residentDetail.setBilltype(c.getString(c.getColumnIndex("billtype")));
					residentDetail.setAddress(c.getString(c.getColumnIndex("address")));

					residentDetails.add(residentDetail);

				} while (c.moveToNext());
			}
			else{
				Log.v(TAG, "NO history found");
			}
			c.close();
		}
		mySQLiteHelper.close();

		listView.setAdapter(new AddMeterAdapter_v2(getActivity(),residentDetails));

	}

	/**
	 * Both getView and getDropDownView inflate and style their own row view, so the closed spinner
	 * and its drop-down show the same black serif text at size 20.
	 */
	private class SpinnerAdapter extends ArrayAdapter<String> {

		Context context;
		/**
		 * Holds the array passed to the constructor, so positions index the same strings the base
		 * adapter was given.
		 */
		String[] items = new String[] {};

		public SpinnerAdapter(final Context context,
				final int textViewResourceId, final String[] objects) {
			super(context, textViewResourceId, objects);
			items = objects;
			this.context = context;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {

			// A recycled view is reused when offered, and a new one is inflated only when
			// convertView is null.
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
			// setTextSize with a single argument uses scaled pixels, so the size follows the
			// user's font-scale setting.
			tv.setTextSize(20);

			return convertView;

		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			// Same inflate-or-reuse step as the drop-down view, for the view shown in the closed
			// spinner.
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
	}

}
