package com.garvevo.smartmeter;

/**
 * Plain holder for one meter row of the resident table: the address field holds the meter number,
 * segment the tariff and billtype the billing cycle.
 */
public class ResidentDetail {

	int _id;
	String _date;
	String _address;
	String _name;
	String segment;
	String billtype;

	public int getID() {
		return this._id;
	}
	public void setID(int id) {
		this._id = id;
	}
	public String getDate() {
		return this._date;
	}
	public void setDate(String date) {
		this._date = date;
	}
	public String getAddress() {
		return this._address;
	}
	public void setAddress(String address) {
		this._address = address;
	}
	public String getName() {
		return this._name;
	}
	public void setName(String name) {
		this._name = name;
	}
	public String getSegment() {
		return segment;
	}
	public void setSegment(String segment) {
		this.segment = segment;
	}
	public String getBilltype() {
		return billtype;
	}
	public void setBilltype(String billtype) {
		this.billtype = billtype;
	}
}
