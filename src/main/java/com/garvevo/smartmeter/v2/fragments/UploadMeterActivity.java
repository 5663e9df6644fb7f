/*
 * Collects a meter's name, number, tariff and billing cycle, and on the save button writes them as
 * one resident row through MySQLiteHelper before closing the screen. Only the two text fields are
 * validated; the spinners always have a selection because their adapters are filled in onCreate.
 * The row's date is the day of saving.
 */
package com.garvevo.smartmeter.v2.fragments;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.garvevo.smartmeter.MySQLiteHelper;
import com.garvevo.smartmeter.R;
import com.garvevo.smartmeter.ResidentDetail;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The add-a-meter form that Fragment_AddMeter's floating button opens. A saved meter goes into
 * the resident table and the screen closes, so the list shows it on return.
 */
public class UploadMeterActivity extends AppCompatActivity {

	EditText edTxtName, edTxtAddress;
	Spinner spinnerSegment, spinnerBilltype;
	/**
	 * Created once per screen and opened for writing only around each single insert, then closed
	 * again.
	 */
	MySQLiteHelper mySQLiteHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add);
		mySQLiteHelper = new MySQLiteHelper(this);
		edTxtName = (EditText) findViewById(R.id.dog);
		edTxtAddress = (EditText) findViewById(R.id.edxaddress);
		spinnerSegment = (Spinner) findViewById(R.id.spinner1);
		// The two spinners hold the tariff and the billing cycle; their selected text is stored as
		// it is shown.
		spinnerBilltype = (Spinner) findViewById(R.id.spinner2);
		// The same entries as Fragment_AddMeter's update dialog.
		spinnerSegment.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, new String[] {"commercial","Domestic"}));
		spinnerBilltype.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, new String[] {"Monthly","Bi-Monthly"}));
		Button save = (Button) findViewById(R.id.btnupload);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = edTxtName.getText().toString();
				String address = edTxtAddress.getText().toString();
				// Blank or whitespace-only input stops here with a toast, so no row is written and
				// the screen stays open.
				if (name.trim().length() == 0 || address.trim().length() == 0) {
					Toast.makeText(UploadMeterActivity.this, "Please enter all fields and then proceed", Toast.LENGTH_SHORT).show();
					return;
				}
				ResidentDetail residentDetail = new ResidentDetail();
				residentDetail.setName(name);
				residentDetail.setAddress(address);
				// The pattern dd-MMM-yyyy gives a two-digit day, a short month name in the default
				// locale and a four-digit year.
				residentDetail.setDate(new SimpleDateFormat("dd-MMM-yyyy").format(Calendar.getInstance().getTime()));
				residentDetail.setSegment(spinnerSegment.getSelectedItem().toString());
				residentDetail.setBilltype(spinnerBilltype.getSelectedItem().toString());
				mySQLiteHelper.openToWrite();
				mySQLiteHelper.addResident(residentDetail);
				mySQLiteHelper.close();
				Toast.makeText(UploadMeterActivity.this, "Meter added successfully", Toast.LENGTH_SHORT).show();
				// Runs only after the insert and the close, so the row is stored before the screen
				// goes away.
				finish();
			}
		});
	}
}
