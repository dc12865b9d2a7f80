/*
 * Binds a home-redirect presenter to a thank-you layout made of a container, an HTML message and a
 * button that goes back through the presenter. The message is a fixed string resource, so it is
 * set only on a full invalidation. The presenter is read at click time rather than during binding.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.presenters.HomeRedirectPresenter;

public class ThankYouBinding extends AbstractThankYouBinding implements com.norsabex.capsure.listeners.ClickForwarder.ClickCallback{

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * 0x1 marks the presenter and 0x2 a full invalidation; the constructor's invalidateAll
     * replaces the initial -1 with 0x2.
     */
    private long mDirtyFlags = -1L;
    private final FrameLayout container;
    private final TextView message;
    private final AppCompatButton button;
    private final android.view.View.OnClickListener mCallback;

    public ThankYouBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots, filled from binding tags because there is no view-id map and no include.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ThankYouBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, matching onFieldChange, which returns false.
        super(bindingComponent, root, 0
        );
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.message = (TextView) bindings[1];
        this.message.setTag(null);
        this.button = (AppCompatButton) bindings[2];
        this.button.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new com.norsabex.capsure.listeners.ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((HomeRedirectPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(HomeRedirectPresenter Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            // 0x1 is tested by no block of executeBindings, so a new presenter changes no view;
            // onClick still sees it because it reads the field on each tap.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there are no changes to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.norsabex.capsure.presenters.HomeRedirectPresenter presenter = this.presenter;
        java.lang.String messageAndroidStringUpgradeThankYouText = null;

        if ((dirtyFlags & 0x2L) != 0) {


                // read @string/upgrade_thank_you_text
                messageAndroidStringUpgradeThankYouText = message.getResources().getString(R.string.upgrade_thank_you_text);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Example: after setPresenter alone the flags are 0x1; 0x1 & 0x2 is zero, so neither
            // the text nor the listener is reapplied.
            com.norsabex.capsure.utils.binding.BindingAdapters.setHtmlText(this.message, messageAndroidStringUpgradeThankYouText);
            this.button.setOnClickListener(mCallback);
        }
    }

    @Override
    public final void onClick(int flag, android.view.View view) {
        com.norsabex.capsure.presenters.HomeRedirectPresenter presenter = this.presenter;
        boolean presenterNotNull = false;


        // presenter
        presenterNotNull = presenter != null;
        // With a null presenter the tap has no effect.
        if (presenterNotNull) {
            presenter.goBack();
        }
    }
}
