package com.garvevo.ratingapp;

/**
 * Callback that reports which button of the rate dialog was clicked.
 */
public interface OnClickButtonListener {

	public void onClickButton(int which);
}
