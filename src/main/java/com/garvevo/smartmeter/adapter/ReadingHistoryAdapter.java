/*
 * Binds ReadingDetail entries to rows of the temp layout and prices each row's difference reading
 * in rupees. The constructor reads the tariff choice ("flag") and connected load ("loadval") from
 * the MyPrefs preferences once. getView then binds the time, reading, date and bracketed
 * difference, and passes the difference to getamount, which applies the domestic or commercial
 * slabs. Rows are recycled through a ViewHolder kept as the view's tag.
 */
package com.garvevo.smartmeter.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvevo.smartmeter.R;
import com.garvevo.smartmeter.ReadingDetail;

import java.util.ArrayList;

public class ReadingHistoryAdapter extends BaseAdapter {

	Context c;
	ArrayList<ReadingDetail> readingDetails = new ArrayList<ReadingDetail>();
	private LayoutInflater mInflater;
	SharedPreferences pref;
	public static final String MyPREFERENCES = "MyPrefs";
	/**
	 * Read once at construction, default 0. getamount treats 0 as domestic, 1 as commercial and
	 * any other value as a bill of 0, and later preference changes are not seen by this adapter.
	 */
	int layoutselected;
	/**
	 * Default 0; only the commercial tariff uses it, adding 140 per unit of load to every bill.
	 */
	int loadval;

	public ReadingHistoryAdapter(Context c, ArrayList<ReadingDetail> readingDetails) {
		this.c = c;
		this.readingDetails = readingDetails;
		mInflater = LayoutInflater.from(this.c);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.temp, null);
			holder = new ViewHolder();
			holder.txt_date = (TextView) convertView
					.findViewById(R.id.txtdate);
			holder.txt_reading = (TextView) convertView
					.findViewById(R.id.txtreading);
			holder.txt_differencereading = (TextView) convertView
					.findViewById(R.id.txtdiff);
			holder.txt_amount = (TextView) convertView
					.findViewById(R.id.txtamount);
			holder.txt_time = (TextView) convertView
					.findViewById(R.id.txt_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txt_time.setText(readingDetails.get(position).getCurrenttime());
		holder.txt_reading.setText(readingDetails.get(position).getReading());
		System.out.println("reading--->"
				+ readingDetails.get(position).getReading() + "  ("
				+ readingDetails.get(position).getDifferencereading() + ")  ");
		holder.txt_date.setText(readingDetails.get(position).getDate()
				.toString());
		holder.txt_differencereading.setText("  ("
				+ readingDetails.get(position).getDifferencereading() + ")  ");
		// The bill comes from the difference reading, not the reading shown in txt_reading, and is
		// displayed as a whole number.
		int reading = readingDetails.get(position).getDifferencereading();

		int amount = getamount(reading);
		System.out.println("AMOUNT--->" + amount);
		System.out.println("RID is "
				+ readingDetails.get(position).getRid()
				+ "  id isssssssssss"
				+ readingDetails.get(position).getID());
		holder.txt_amount.setText("Rs. " + amount);

		return convertView;
	}

	// Bill amount for the consumed units; layoutselected 0 is domestic, 1 is commercial
	int getamount(int reading) {
		int amount = 0;

		if (layoutselected == 0) {

			System.out.println("domesticccccccccc------>");

			// Up to 100 units the domestic bill is 0; zero takes its own branch but gives the same
			// result.
			if (reading == 0) {
				amount = 0;
				System.out.println("AMOUNT--->" + amount + "diff reading" + reading);
			}
			else if (reading >= 1 && reading <= 100) {
				amount = 0;
				System.out.println("AMOUNT--->" + amount + "diff reading" + reading);
			} else if (reading <= 200) {
				// Covers 101 to 200 units and also any negative difference, which passes the
				// earlier tests. The cast truncates, so 150 units gives 20 + 50 × 1.50 = 95, and
				// -10 gives (int)(20 − 165) = −145.
				amount = (int) (20 + (reading - 100) * 1.50);
				System.out.println("AMOunt--->" + amount);

			} else if (reading <= 500) {
				int amount1 = reading - 100;
				System.out.println("AMOUNT is <500--->" + amount + "diff reading" + reading);

				// amount1 counts units above 100, so this charges 3 per unit above 200 on top of
				// 230: 300 units gives (200 − 100) × 3 + 230 = 530, and 500 units gives 1130.
				amount = (amount1 - 100) * 3 + 230;

			} else if (reading > 500) {
				System.out.println("AMOUNT is >500" + amount + "diff reading" + reading);
				// Charges 6.60 per unit above 500 on top of 1780, truncated: 600 units gives 1780
				// + 100 × 6.60 = 2440.
				amount = (int) (1780 + (reading - 100 - 400) * 6.60);

			}
			

		} else if (layoutselected == 1) {

			System.out.println("commercialllllllllllllllllllllll--->");

		if (reading == 0) {
			// Up to 100 units this is 5 per unit, 5% on top of that, plus the load charge,
			// truncated. 100 units with loadval 2 gives 500 + 25 + 280 = 805, and a zero reading
			// still pays the load charge.
			amount = (int) ((reading * 5) + ((reading * 5) * 0.05) + (loadval * 140));

			System.out.println("AMOUNT--->" + amount + "diff reading" + reading + loadval * 140);
		}

		else if (reading >= 1 && reading <= 100) {
			amount = (int) ((reading * 5) + ((reading * 5) * 0.05) + (loadval * 140));

			System.out.println("AMOUNT--->" + amount + "diff reading" + reading + loadval * 140);
		} else if (reading > 100) {
			// Once above 100, every unit is priced at 8.05: 200 units with loadval 2 gives
			// (int)(1610 + 80.5 + 280) = 1970. A negative difference matches no commercial branch
			// and stays 0.
			amount = (int) ((reading * 8.05) + ((reading * 8.05) * 0.05) + (loadval * 140));

			System.out.println("AMOunt--->" + amount);
		}

	}
		System.out.println("HISTORYAMOUNT-->" + amount);

		return amount;
}

static class ViewHolder {
	TextView txt_reading, txt_amount, txt_date, txt_time, txt_differencereading;
	ImageView image;
}

}
