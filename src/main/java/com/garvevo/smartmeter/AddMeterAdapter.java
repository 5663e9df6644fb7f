/*
 * Feeds a list of ResidentDetail entries into a ListView, one row per entry built from the
 * addmeterlist layout. The constructor keeps the caller's list and reads two values from the
 * "MyPrefs" preferences. getView fills four text views of a row from the entry at its position,
 * reusing recycled rows through a ViewHolder stored as the row's tag.
 */
package com.garvevo.smartmeter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class AddMeterAdapter extends BaseAdapter 
{
	Context c;
	private LayoutInflater mInflater;
	ArrayList<ResidentDetail> residentDetails = new ArrayList<ResidentDetail>();
	SharedPreferences pref;
	public static final String MyPREFERENCES = "MyPrefs" ;
	int layoutselected;
	int loadval;
	/**
	 * The list is stored by reference, not copied, so the adapter always reads the caller's
	 * current entries.
	 */
	public AddMeterAdapter(Context context, ArrayList<ResidentDetail> residentDetails)
	{
		this.c = context;
		this.residentDetails = residentDetails;
		mInflater = LayoutInflater.from(c);
		pref = c.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		layoutselected = pref.getInt("flag", 0);
		loadval = pref.getInt("loadval", 0);
	}

	@Override
	public int getCount() {
		return residentDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return residentDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		TextView txt_address,txt_name,txt_segment,txt_billtype;
		ImageView image;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row needs inflating and its views looking up; a recycled row already
		// carries its holder as its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.addmeterlist, null);
			holder = new ViewHolder();

			holder.txt_address = (TextView) convertView.findViewById(R.id.txtdate);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txtreading);
			holder.txt_segment = (TextView) convertView.findViewById(R.id.txtdiff);
			holder.txt_billtype = (TextView) convertView.findViewById(R.id.txtamount);
			
			convertView.setTag(holder);
		}

		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.txt_name.setText( residentDetails.get(position).getName());
		System.out.println("reading--->"+residentDetails.get(position).getName());
		// The address is wrapped in parentheses, so an address "A1" shows as "(A1)".
		holder.txt_address.setText("("+ residentDetails.get(position).getAddress()+")");
		holder.txt_segment.setText(residentDetails.get(position).getSegment());
		holder.txt_billtype.setText(residentDetails.get(position).getBilltype());
		
		return convertView;
	}


}
