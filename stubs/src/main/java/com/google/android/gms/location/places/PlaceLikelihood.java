// Stand-in for Google Play services' PlaceLikelihood: a place the device may be at.
package com.google.android.gms.location.places;

/**
 * Has no getLikelihood, unlike Play services' PlaceLikelihood.
 */
public class PlaceLikelihood {

    private final Place place;

    public PlaceLikelihood(Place place) {
        this.place = place;
    }

    public Place getPlace() {
        return place;
    }
}
