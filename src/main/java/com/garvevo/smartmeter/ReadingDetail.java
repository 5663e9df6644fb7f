/*
 * Holds one meter reading as plain fields that MySQLiteHelper copies into its reading and history
 * tables through the getters. Values are set through one of the two constructors or field by field
 * with setters. Difference and load have no constructor parameter, so they stay 0 until
 * setDifferencereading or setMeterload is called.
 */
package com.garvevo.smartmeter;

public class ReadingDetail {

	/**
	 * Row id assigned by the database; it stays 0 when the object comes from the no-argument
	 * constructor or the constructor without an id.
	 */
	int _id;
	String _date;
	String _rid;
	String _reading; 
	int amount;
	int mDay1;
	int mYear1;
	int mMonth1;
	int differencereading,meterload;	
	String timstamp;
	String currenttime;
	String unit;
	
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getCurrenttime() {
		return currenttime;
	}
	public void setCurrenttime(String currenttime) {
		this.currenttime = currenttime;
	}
	public int getMeterload() {
		return meterload;
	}
	public void setMeterload(int meterload) {
		this.meterload = meterload;
	}
	public int getDifferencereading() {
		return differencereading;
	}
	public void setDifferencereading(int differencereading) {
		this.differencereading = differencereading;
	}
	public ReadingDetail() {
		
	}
	// constructor
	public ReadingDetail(int id, String date,String rid,String reading,String timstamp,int mDay1,int mYear1,int mMonth1,int amount,String currenttime,String unit ) {
		
		_id = id;
		_date = date;
		_rid=rid;
		_reading=reading;
		this.amount =amount;
		this.mDay1=mDay1;
		this.mYear1=mYear1;
		this.mMonth1=mMonth1;
		this.timstamp=timstamp;
		this.currenttime=currenttime;
		this.unit=unit;
	}
	/**
	 * Takes mDay1 before timstamp, the reverse of the id-taking constructor, so arguments cannot
	 * be moved between the two unchanged; _id stays 0.
	 */
	public ReadingDetail(String date,String rid,String reading,int mDay1,String timstamp,int mYear1,int mMonth1,int amount,String currenttime,String unit)
	{
		_date = date;
		_rid=rid;
		_reading=reading;		
		this.mDay1=mDay1;
		this.amount= amount;
		this.mYear1=mYear1;
		this.mMonth1=mMonth1;
		this.timstamp=timstamp;
		this.currenttime=currenttime;
		this.unit=unit;
	}
	
	
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public String getTimstamp() {
		return timstamp;
	}
	public void setTimstamp(String timstamp) {
		this.timstamp = timstamp;
	}
	/**
	 * The month, day and year accessors drop the 1 suffix of the field names, and addReading
	 * stores them in the mMonth1, mDay1 and mYear1 columns.
	 */
	public int getMonth() {
		return mMonth1;
	}
	public void setMonth(int mMonth1) {
		this.mMonth1 = mMonth1;
	}
	public int getDay() {
		return mDay1;
	}
	public void setDay(int mDay1) {
		this.mDay1 = mDay1;
	}
	public int getYear() {
		return mYear1;
	}
	public void setYear(int mYear1) {
		this.mYear1 = mYear1;
	}
	public int getID(){
		return this._id;
	}
	public void setID(int id){
		this._id = id;
	}
	
	public String getDate(){
		return this._date;
	}
	public void setDate(String date){
		this._date = date;
	}
	
	
	public String getRid(){
		return this._rid;
	}
	public void set_rid(String rid){
		this._rid = rid;
	}
	
	public String getReading(){
		return this._reading;
	}
	public void set_reading(String reading){
		this._reading = reading;
	}
}
