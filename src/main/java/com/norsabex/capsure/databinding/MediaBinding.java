/*
 * Declares the abstract binding for a media layout, which holds a URI, a NewUserPresenter, an
 * OnboardingViewModel item and a nullable enabled flag in protected fields. Subclasses implement
 * the setters that fill these fields.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.view.View;

import com.norsabex.capsure.presenters.NewUserPresenter;
import com.norsabex.capsure.views.models.OnboardingViewModel;

public abstract class MediaBinding extends ViewDataBinding {

    protected MediaBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
    ) {
        // localFieldCount sets how many observable-field listener slots the subclass can register.
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setUri(Uri uri);

    public abstract void setMediaPresenter(NewUserPresenter mediaPresenter);

    public abstract void setItem(OnboardingViewModel item);

    public abstract void setEnabled(Boolean enabled);

    protected Uri uri;
    protected NewUserPresenter mediaPresenter;
    protected OnboardingViewModel item;
    protected Boolean enabled;
}
