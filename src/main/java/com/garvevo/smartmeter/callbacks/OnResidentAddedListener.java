/*
 * Single-method callback that hands an added ResidentDetail to its implementer.
 */
package com.garvevo.smartmeter.callbacks;

import com.garvevo.smartmeter.ResidentDetail;

public interface OnResidentAddedListener {
	public void onResidentAdded(ResidentDetail resident);
}
