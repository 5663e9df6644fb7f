package com.garvevo.ratingapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the user to rate the app once it has been launched the set number of times, installed for
 * the set number of days and the last "later" lies the remind interval back. The launch count and
 * the dates are kept in the "rate_app" preferences.
 */
public class AppRate {

	private static final String PREF_NAME = "rate_app";
	private static final String KEY_INSTALL_DATE = "install_date";
	private static final String KEY_LAUNCH_TIMES = "launch_times";
	private static final String KEY_REMIND_DATE = "remind_date";
	private static final String KEY_AGREE_SHOW = "agree_show";
	private static final long DAY = 24L * 60 * 60 * 1000;

	/** The instance the last with() configured; showRateDialogIfMeetsConditions reads it. */
	private static AppRate current;

	private final SharedPreferences pref;
	private int installDays = 10;
	private int launchTimes = 10;
	private int remindInterval = 1;
	private boolean showNeutralButton = true;
	private boolean debug = false;
	private OnClickButtonListener listener;

	private AppRate(Context context) {
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static AppRate with(Context context) {
		current = new AppRate(context.getApplicationContext());
		return current;
	}

	public AppRate setInstallDays(int installDays) {
		this.installDays = installDays;
		return this;
	}

	public AppRate setLaunchTimes(int launchTimes) {
		this.launchTimes = launchTimes;
		return this;
	}

	public AppRate setRemindInterval(int remindInterval) {
		this.remindInterval = remindInterval;
		return this;
	}

	public AppRate setShowNeutralButton(boolean showNeutralButton) {
		this.showNeutralButton = showNeutralButton;
		return this;
	}

	/** With debug on, the dialog shows on every check, whatever the conditions. */
	public AppRate setDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	public AppRate setOnClickButtonListener(OnClickButtonListener listener) {
		this.listener = listener;
		return this;
	}

	/** Counts this launch; the first one also keeps the install date. */
	public void monitor() {
		SharedPreferences.Editor editor = pref.edit();
		if (pref.getLong(KEY_INSTALL_DATE, 0) == 0) {
			editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
		}
		editor.putInt(KEY_LAUNCH_TIMES, pref.getInt(KEY_LAUNCH_TIMES, 0) + 1);
		editor.commit();
	}

	public static void showRateDialogIfMeetsConditions(Activity activity) {
		if (current.debug || current.meetsConditions()) {
			current.showRateDialog(activity);
		}
	}

	private boolean meetsConditions() {
		long now = System.currentTimeMillis();
		return pref.getBoolean(KEY_AGREE_SHOW, true)
				&& pref.getInt(KEY_LAUNCH_TIMES, 0) >= launchTimes
				&& now - pref.getLong(KEY_INSTALL_DATE, 0) >= installDays * DAY
				&& now - pref.getLong(KEY_REMIND_DATE, 0) >= remindInterval * DAY;
	}

	private void showRateDialog(final Activity activity) {
		DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					// Rating opens the store page of this app's package.
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
							"https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
					pref.edit().putBoolean(KEY_AGREE_SHOW, false).commit();
				} else if (which == DialogInterface.BUTTON_NEUTRAL) {
					pref.edit().putLong(KEY_REMIND_DATE, System.currentTimeMillis()).commit();
				} else {
					pref.edit().putBoolean(KEY_AGREE_SHOW, false).commit();
				}
				if (listener != null) {
					listener.onClickButton(which);
				}
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle("Rate this app")
				.setMessage("If you enjoy using this app, would you mind taking a moment to rate it? Thanks for your support!")
				.setCancelable(false)
				.setPositiveButton("Rate It Now", onClick)
				.setNegativeButton("No, Thanks", onClick);
		if (showNeutralButton) {
			builder.setNeutralButton("Remind Me Later", onClick);
		}
		builder.show();
	}
}
