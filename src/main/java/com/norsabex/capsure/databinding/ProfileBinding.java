/*
 * Abstract binding for a profile screen. It exposes the header view and holds three bindable
 * variables: a display name, a HelpPresenter and a ProfileViewModel. The header is stored at
 * construction, and subclasses supply the setters.
 */
package com.norsabex.capsure.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.norsabex.capsure.presenters.HelpPresenter;
import com.norsabex.capsure.views.models.ProfileViewModel;

public abstract class ProfileBinding extends ViewDataBinding {

    @NonNull
    public final View layoutHeader;

    @Bindable
    protected String mName;
    @Bindable
    protected HelpPresenter mPresenter;
    @Bindable
    protected ProfileViewModel mViewModel;

    protected ProfileBinding(final DataBindingComponent _bindingComponent, final View _root, final int _localFieldCount, @NonNull final View header) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutHeader = header;
    }

    public abstract void setName(@Nullable String name);

    public abstract void setPresenter(@Nullable HelpPresenter presenter);

    public abstract void setViewModel(@Nullable ProfileViewModel viewModel);

}
