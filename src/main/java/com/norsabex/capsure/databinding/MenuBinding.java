/*
 * Abstract binding for a menu layout. It exposes the header view as layoutHeader and holds a
 * bindable LegalPresenter, which the subclass sets through setPresenter and calls when a menu item
 * is clicked.
 */
package com.norsabex.capsure.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.norsabex.capsure.presenters.LegalPresenter;

public abstract class MenuBinding extends ViewDataBinding {

    @NonNull
    public final View layoutHeader;
    @Bindable
    protected LegalPresenter mPresenter;

    /**
     * Stores the header resolved by the subclass. The field count is passed to ViewDataBinding.
     */
    protected MenuBinding(final DataBindingComponent _bindingComponent, final View _root, final int _localFieldCount, @NonNull final View header) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutHeader = header;
    }

    public abstract void setPresenter(@Nullable LegalPresenter presenter);

}
