// Stand-in for Google Play services' Places entry points.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public class Places {

    public static final Api GEO_DATA_API = new Api();
    public static final Api PLACE_DETECTION_API = new Api();

    /**
     * Play services' Places.GeoDataApi has no object here, only its Api.
     */
    public static final PlaceDetectionApi PlaceDetectionApi = new PlaceDetectionApi();
}
