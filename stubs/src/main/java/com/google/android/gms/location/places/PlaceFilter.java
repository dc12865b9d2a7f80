// Stand-in for Google Play services' PlaceFilter: which places a detection may return.
package com.google.android.gms.location.places;

public final class PlaceFilter {
}
