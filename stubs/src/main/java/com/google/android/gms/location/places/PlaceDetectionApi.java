// Stand-in for Google Play services' PlaceDetectionApi. There is no place detection behind it:
// with location permission it finds no places (an empty buffer); without it, it throws
// SecurityException as the real API does.
package com.google.android.gms.location.places;

import android.Manifest;
import android.content.pm.PackageManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.Collections;

public class PlaceDetectionApi {

    public PendingResult<PlaceLikelihoodBuffer> getCurrentPlace(GoogleApiClient client, PlaceFilter filter) {
        if (client.getContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("ACCESS_FINE_LOCATION is needed for place detection");
        }
        // The filter is never read.
        return new PendingResult<>(new PlaceLikelihoodBuffer(Collections.<PlaceLikelihood>emptyList()));
    }
}
