// Stand-in for Google Play services' PlaceLikelihoodBuffer: the places a detection found.
package com.google.android.gms.location.places;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlaceLikelihoodBuffer implements Iterable<PlaceLikelihood> {

    private final List<PlaceLikelihood> likelihoods;

    public PlaceLikelihoodBuffer(List<PlaceLikelihood> likelihoods) {
        this.likelihoods = new ArrayList<>(likelihoods);
    }

    @Override
    public Iterator<PlaceLikelihood> iterator() {
        return likelihoods.iterator();
    }

    /**
     * Empties the copy, so a later iteration gives nothing; Play services' buffer also has
     * getCount, get and getStatus.
     */
    public void release() {
        likelihoods.clear();
    }
}
