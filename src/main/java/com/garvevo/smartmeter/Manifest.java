/*
 * Holds one permission name as a constant string so other code can refer to it without repeating
 * the literal.
 */
package com.garvevo.smartmeter;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="info.androidhive.googlemapsv2.permission.MAPS_RECEIVE";
    }
}
