/*
 * Binds ResidentDetail entries to rows of the custom_list_meter layout, showing name, address in
 * parentheses, segment and bill type. Each row takes one of four colours by its position. That
 * colour is applied to the row's four label TextViews and to its background layout, so consecutive
 * rows step through the palette. Like the history adapter, the constructor reads the "flag" and
 * "loadval" preferences from MyPrefs once.
 */
package com.garvevo.smartmeter.v2;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvevo.smartmeter.R;
import com.garvevo.smartmeter.ResidentDetail;

import java.util.ArrayList;

public class AddMeterAdapter_v2 extends BaseAdapter {

	Context c;
	int comments_count;
	ArrayList<ResidentDetail> residentDetails = new ArrayList<ResidentDetail>();
	private LayoutInflater mInflater;
	SharedPreferences pref;
	public static final String MyPREFERENCES = "MyPrefs";
	int layoutselected;
	int loadval;

	/**
	 * Colour resource ids in the order rows use them; getView takes the position modulo this
	 * array's length, so adding an entry lengthens the cycle.
	 */
	private final int[] bgColors = new int[] { R.color.list_bg_1,
			R.color.list_bg_2, R.color.list_bg_3, R.color.list_bg_4 };

	public AddMeterAdapter_v2(Context c, ArrayList<ResidentDetail> residentDetails) {
		this.c = c;
		this.residentDetails = residentDetails;
		mInflater = LayoutInflater.from(this.c);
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

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.custom_list_meter, null);
			holder = new ViewHolder();
			// txt_address is bound to the view with id edit_meter_no and later shows the address
			// in parentheses. text1 to text4 are the label views that receive the row colour.
			holder.txt_address = (TextView) convertView
					.findViewById(R.id.edit_meter_no);
			holder.txt_name = (TextView) convertView
					.findViewById(R.id.edit_meter_name);
			holder.txt_segment = (TextView) convertView
					.findViewById(R.id.edit_segment);
			holder.txt_billtype = (TextView) convertView
					.findViewById(R.id.edit_bill_payment);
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
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// cycle through the colours by row position
		final int colorPos = position % bgColors.length;
		// to update text colour

		holder.text1.setTextColor(c.getResources().getColor(
				bgColors[colorPos]));
		holder.text2.setTextColor(c.getResources().getColor(
				bgColors[colorPos]));
		holder.text3.setTextColor(c.getResources().getColor(
				bgColors[colorPos]));
		holder.text4.setTextColor(c.getResources().getColor(
				bgColors[colorPos]));
		
		// The background gets the same colour as the labels above, so row 5 uses 5 % 4 = 1,
		// list_bg_2, for both. Colours are set on every bind, not only at inflation, because a
		// recycled view keeps those of the row it last showed.
		holder.linear_layout.setBackgroundColor(c.getResources().getColor(
				bgColors[colorPos]));

		holder.txt_name.setText(residentDetails.get(position).getName());
		System.out.println("reading--->"
				+ residentDetails.get(position).getName());
		holder.txt_address.setText("("
				+ residentDetails.get(position).getAddress() + ")");
		holder.txt_segment.setText(residentDetails.get(position).getSegment());
		holder.txt_billtype.setText(residentDetails.get(position)
				.getBilltype());

		return convertView;
	}

	/**
	 * Holds the four value views, the four coloured label views and the background layout. It is
	 * stored as the row's tag so that reuse skips the lookups.
	 */
	static class ViewHolder {
		TextView txt_name,txt_address,txt_segment,txt_billtype;
		
		TextView text1,text2,text3,text4;
		
		ImageView image;

		LinearLayout linear_layout;
	}

}
