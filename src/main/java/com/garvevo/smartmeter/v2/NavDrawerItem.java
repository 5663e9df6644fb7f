/*
 * Plain holder pairing a title string with an int icon; fields stay publicly mutable.
 */
package com.garvevo.smartmeter.v2;

public class NavDrawerItem {
	public String mTitle;
	public int mIcon;

	public NavDrawerItem(String title, int icon) {
		mTitle = title;

		this.mIcon = icon;
	}
}
