/*
 * Binds ReadingDetail entries to rows of the list_details layout, showing only each reading's
 * value and date. The list passed in is kept as given, not copied, so changes to it appear when
 * the list view next redraws. Rows reuse a ViewHolder stored as the view's tag.
 */
package com.garvevo.smartmeter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvevo.smartmeter.R;
import com.garvevo.smartmeter.ReadingDetail;

import java.util.ArrayList;

public class ReadingListAdapter extends BaseAdapter {

	Context c;
	ArrayList<ReadingDetail> readingDetails = new ArrayList<ReadingDetail>();
	private LayoutInflater mInflater;

	public ReadingListAdapter(Context c, ArrayList<ReadingDetail> readingDetails) {
		this.c = c;
		this.readingDetails = readingDetails;
		mInflater = LayoutInflater.from(this.c);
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
		// A row is inflated without a parent only when no recycled view is offered, and its two
		// TextViews are looked up once and kept in the holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_details, null);
			holder = new ViewHolder();
			holder.txt_date = (TextView) convertView
					.findViewById(R.id.txt_date);
			holder.txt_value = (TextView) convertView
					.findViewById(R.id.txt_readingvalue);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txt_value.setText(readingDetails.get(position).getReading());
		// A null date would throw here, since toString is called on it directly.
		holder.txt_date.setText(readingDetails.get(position).getDate()
				.toString());
		return convertView;
	}

	static class ViewHolder {
		TextView txt_value,txt_date,txt_diff;
		ImageView image;
	}

}
