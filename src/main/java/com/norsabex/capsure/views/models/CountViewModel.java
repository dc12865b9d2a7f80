/*
 * Exposes the unread-count field obtained from DataManager, plus an isEnabled flag that starts
 * true.
 */
package com.norsabex.capsure.views.models;

import android.databinding.ObservableField;

import com.norsabex.capsure.managers.DataManager;

public class CountViewModel {
    public final ObservableField<Boolean> isEnabled = new ObservableField<>(true);
    public final ObservableField<Integer> count;

    public CountViewModel(DataManager dataManager) {
        this.count = dataManager.getUnreadCountObservable();
    }
}
