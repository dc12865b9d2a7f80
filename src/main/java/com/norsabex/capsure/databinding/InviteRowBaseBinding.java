/*
 * Abstract binding base for an invite row that holds the subtitle, label format and privacy-toggle
 * listener read during binding, and declares the setters a subclass implements to store each value
 * and schedule view updates.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.callbacks.PrivacyToggleListener;

public abstract class InviteRowBaseBinding extends ViewDataBinding {
    protected String subtitle;
    protected String labelFormat;
    protected PrivacyToggleListener presenter;

    protected InviteRowBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
    public abstract void setPresenter(PrivacyToggleListener Presenter);
    public abstract void setSubtitle(String Subtitle);
    public abstract void setLabelFormat(String LabelFormat);

}
