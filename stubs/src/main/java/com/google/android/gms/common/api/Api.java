// Stand-in for Google Play services' Api: one API that a GoogleApiClient is built with.
package com.google.android.gms.common.api;

/**
 * Not generic and holds nothing, unlike Play services' Api<O>.
 */
public final class Api {
}
