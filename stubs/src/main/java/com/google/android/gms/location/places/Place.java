// Stand-in for Google Play services' Place: one place from the Places API.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * Lacks Play services' other Place getters, such as getName.
 */
public interface Place {

    String getId();

    CharSequence getAddress();

    LatLng getLatLng();
}
