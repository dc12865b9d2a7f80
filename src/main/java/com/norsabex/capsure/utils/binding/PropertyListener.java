/*
 * Receives the changed observable and the id of the property that changed.
 */
package com.norsabex.capsure.utils.binding;

import android.databinding.Observable;

public interface PropertyListener
{
    void onPropertyChanged(Observable observable, int propertyChangedId);
}
