/*
 * Abstract binding for a contact row. It exposes the row's avatar, root layout and name text as
 * public final views, and holds three bindable variables: a selection listener, a contact view
 * model and a group view model. Subclasses supply the setters that store these variables.
 */
package com.norsabex.capsure.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsabex.capsure.presenters.callbacks.ContactSelectionListener;
import com.norsabex.capsure.views.models.ContactViewModel;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.widgets.InitialsImageView;

public abstract class ContactRowBinding extends ViewDataBinding {

    public final InitialsImageView avatar;
    public final LinearLayout rootLayout;
    public final TextView nameText;
    @Bindable
    protected ContactSelectionListener mPresenter;
    @Bindable
    protected ContactViewModel mContactViewModel;
    @Bindable
    protected GroupViewModel mGroupViewModel;

    /**
     * Stores the views resolved by the implementation. The local field count is forwarded to
     * ViewDataBinding, which sizes its observable slots from it.
     */
    protected ContactRowBinding(final DataBindingComponent _bindingComponent, final View _root, final int _localFieldCount
        , final InitialsImageView avatar_, final LinearLayout rootLayout_
        , final TextView nameText_) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar_;
        this.rootLayout = rootLayout_;
        this.nameText = nameText_;
    }

    public abstract void setPresenter(@Nullable ContactSelectionListener presenter);

    public abstract void setContactViewModel(@Nullable ContactViewModel viewModel);

    public abstract void setGroupViewModel(@Nullable GroupViewModel viewModel);

}
