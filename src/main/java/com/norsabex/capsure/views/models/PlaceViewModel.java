/*
 * Holds a place's id, address and coordinates, filled from a Google Play Services Place or from a
 * place search result.
 */
package com.norsabex.capsure.views.models;

import com.norsabex.capsure.models.PlaceSearchResult;

public class PlaceViewModel {

    public Double latitude;
    public Double longitude;
    public String placeId;
    public String address;

    public PlaceViewModel() {

    }

    public PlaceViewModel(com.google.android.gms.location.places.Place place) {
        this.placeId = place.getId();
        this.address = place.getAddress().toString();
        this.latitude = place.getLatLng().latitude;
        this.longitude = place.getLatLng().longitude;
    }

    public PlaceViewModel(PlaceSearchResult.Place place) {
        this.placeId = place.placeId;
        this.address = place.name;
        // Coordinates stay null when the search result has no location, which the boxed Double
        // fields allow.
        if (place.location != null) {
            this.latitude = place.location.lat;
            this.longitude = place.location.lng;
        }
    }
}
