/*
 * Shows three buttons, and each opens the Webview activity on a different web address passed as
 * the "name_of_extra" string extra. The activity itself is the click listener for all three
 * buttons, and onClick tells them apart by comparing the clicked view with the stored button
 * fields.
 */
package com.garvevo.smartmeter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

public class MetterDetails extends Activity implements OnClickListener
{
	Button btn_billstatus,btn_payments,btn_service;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_details);
		
		btn_billstatus = (Button)findViewById(R.id.button1);
		btn_payments = (Button)findViewById(R.id.button2);
		btn_service = (Button)findViewById(R.id.button3);
		
		
		btn_billstatus.setOnClickListener(this);
		btn_payments.setOnClickListener(this);
		btn_service.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) 
	{
		// The comparison is by reference, so only the views stored in onCreate can match. The
		// three checks are separate ifs, but a clicked view equals at most one of the fields, so
		// only one page opens.
		if(v == btn_billstatus)
		{
			Intent billstatus_link = new Intent();
			billstatus_link.setClass(MetterDetails.this, Webview.class);
			billstatus_link.putExtra("name_of_extra", "https://www.tnebnet.org/awp/account?execution=e1s1"); // extra parameter and value
			startActivity(billstatus_link);
		}
		if(v == btn_payments)
		{
			Intent payments_link = new Intent();
			payments_link.setClass(MetterDetails.this, Webview.class);
			payments_link.putExtra("name_of_extra", "https://www.tnebnet.org/awp/login"); // extra parameter and value
			startActivity(payments_link);
		}
		if(v == btn_service)
		{
			Intent service_link = new Intent();
			service_link.setClass(MetterDetails.this, Webview.class);
			service_link.putExtra("name_of_extra", "http://tneb.tnebnet.org/newlt/consno.php"); // extra parameter and value
			startActivity(service_link);
			
		}
	}
}
