package com.norsabex.capsure.views.models;

import com.norsabex.capsure.BR;

/**
 * An observable which allows sharing a nullable moment between activities / fragments
 */

public class MomentObservable extends android.databinding.BaseObservable {

    private MomentViewModel moment;

    public MomentViewModel getMoment() {
        return moment;
    }

    /**
     * The literal 11 must equal the generated binding id for moment. If that id changes, bound
     * views stop updating.
     */
    public void setMoment(MomentViewModel moment) {
        this.moment = moment;
        // binding property id of the moment
        notifyPropertyChanged(BR.viewModel);
    }
}
