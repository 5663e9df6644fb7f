package com.garvevo.smartmeter.v2;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.garvevo.smartmeter.R;
import com.garvevo.smartmeter.v2.fragments.Fragment_AddMeter;

/**
 * The v2 main screen that Splash_v2 opens: a toolbar over the meter list of Fragment_AddMeter.
 */
public class MainMeunActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_menu);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(R.string.app_name);
		// After a restart the fragment manager brings the list back by itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new Fragment_AddMeter()).commit();
		}
	}
}
