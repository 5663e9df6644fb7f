/*
 * Holds three parallel string lists of customer names, addresses and dates, each created empty; no
 * accessors expose them.
 */
package com.garvevo.smartmeter.modals;

import java.util.ArrayList;

public class CustomerDetails {

	private ArrayList<String> customers_name;

	private ArrayList<String> customers_address;

	private ArrayList<String> customers_date;

	public CustomerDetails() {
		customers_name = new ArrayList<>();
		customers_address = new ArrayList<>();
		customers_date = new ArrayList<>();
		
	}

}
