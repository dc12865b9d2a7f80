// Stand-in for Google Play services' GooglePlayServicesRepairableException. The stand-ins never
// throw it; it exists for the callers that catch it.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {

    /**
     * Keeps no repair intent or status code, unlike Play services' exception.
     */
    public GooglePlayServicesRepairableException(int errorCode, String message) {
        super(message + " (" + errorCode + ")");
    }
}
