/*
 * Reads a resident id and the previous month's reading, date and amount from the launching intent
 * and logs them. It then shows the bookinghistory layout and looks up its list view.
 */
package com.garvevo.smartmeter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

public class MonthlyHistory extends Activity
{
	ArrayList<ReadingDetail> readingDetails;
	MySQLiteHelper mySQLiteHelper;
	Bundle b;
	ListView lvHistory;
	ReadingDetail readingdetail;
	int previousreading,previousdate,previousamount;
	int residentid;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookinghistory);
		// getExtras returns null when the intent carries no extras, so the getInt calls would then
		// throw; an absent key gives 0.
		b = getIntent().getExtras();
		residentid = b.getInt("residentId");
		previousreading = b.getInt("previousmonthreading");
		System.out.println("previoumonthreading------>"+previousreading);
		previousdate = b.getInt("previousdate");
		System.out.println("previoumonthdate------>"+previousdate);
		previousamount = b.getInt("previousmonthlyamount");
		System.out.println("previoumonthamount------>"+previousamount);
		initialize();

	}

	private void initialize() 
	{
		lvHistory = (ListView)findViewById(R.id.listView1);
	}

}
