/*
 * Callback that hands one selected contact view model to its listener.
 */
package com.norsabex.capsure.presenters.callbacks;

import com.norsabex.capsure.views.models.ContactViewModel;

public interface ContactSelectionListener {

    void onContactSelected(ContactViewModel contact);
}
