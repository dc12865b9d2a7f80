/*
 * Holds place search results and can merge another result set into this one, skipping places
 * already present.
 */
package com.norsabex.capsure.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaceSearchResult {
    @SerializedName("results") public List<Place> results;

    public class Place {
        @SerializedName("name") public String name;
        @SerializedName("place_id") public String placeId;
        @SerializedName("location") public GeoLocation location;

        /**
         * Two places are equal when their placeId values match, whatever their name or location;
         * merge relies on this through contains.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof Place) {
                return this.placeId.equals(((Place) o).placeId);
            }
            return false;
        }
    }

    public class GeoLocation {
        @SerializedName("lat") public Double lat;
        @SerializedName("lng") public Double lng;
    }

    /**
     * Changes and returns this instance. Each candidate is checked with a linear contains against
     * the growing list, so a place repeated inside other is added only once.
     */
    public PlaceSearchResult merge(PlaceSearchResult other) {
        for (Place place : other.results) {
            if (!this.results.contains(place)) {
                this.results.add(place);
            }
        }
        return this;
    }
}
