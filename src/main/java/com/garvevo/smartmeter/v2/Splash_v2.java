/*
 * Shows the splash layout without a title bar for 1.5 seconds, then opens MainMeunActivity with a
 * fade transition and finishes itself, so going back does not return to the splash.
 */
package com.garvevo.smartmeter.v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.garvevo.smartmeter.R;

public class Splash_v2 extends Activity{
	/**
	 * Created while the activity is constructed on the main thread, so the delayed runnable also
	 * runs on the main thread.
	 */
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_new);
		
		handler.postDelayed(new Runnable() {			
			@Override
			public void run() {
				Intent i = new Intent().setClass(getApplicationContext(),MainMeunActivity.class);
				startActivity(i);
				// Called right after startActivity, so these fade animations replace the default
				// transition.
				overridePendingTransition(R.anim.fadeout, R.anim.fadein);
				finish();
				
			}
		}, 1500);
		
	}

	@Override
	protected void onDestroy() {
		// Left during the delay, the splash opens nothing.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
