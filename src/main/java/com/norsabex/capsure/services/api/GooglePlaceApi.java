/*
 * Declares one Retrofit call to the Google Places nearby search, which emits a PlaceSearchResult
 * through an Observable.
 */
package com.norsabex.capsure.services.api;

import com.norsabex.capsure.models.PlaceSearchResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface GooglePlaceApi {

    /**
     * The leading slash resolves this path from the base URL's host root and drops any base path.
     */
    @GET("/maps/api/place/nearbysearch/json")
    Observable<PlaceSearchResult> search(@Query("key") String key,
                                        @Query("location") String coords,
                                        @Query("radius") Integer radius,
                                        @Query("type") String type,
                                        @Query("rankby") String rankBy);


}
