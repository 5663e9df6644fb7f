package com.garvevo.ratingapp;

/**
 * Callback that reports the position whose button was clicked.
 */
public interface OnClickButtonListener {

	public void onClickButton(int  position);
}
