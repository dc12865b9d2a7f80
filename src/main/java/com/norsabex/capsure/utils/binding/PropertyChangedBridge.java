/*
 * Adapts a PropertyListener into the callback that data-binding observables accept, forwarding
 * each sender and property id unchanged.
 */
package com.norsabex.capsure.utils.binding;

import android.databinding.Observable;

public class PropertyChangedBridge extends Observable.OnPropertyChangedCallback {
    private PropertyListener listener;

    public PropertyChangedBridge(PropertyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        listener.onPropertyChanged(sender, propertyId);
    }
}
