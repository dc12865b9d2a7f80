/*
 * Binds a back presenter and a boxed required flag to an upgrade prompt with a message, an action
 * button and a close button. The flag picks between the required and suggested upgrade texts and
 * hides the close button when the upgrade is required. Two click forwarders reach the presenter's
 * onChanged and goBack. Setters only mark dirty bits and request a rebind. executeBindings
 * snapshots the bits, updates text and visibility when the flag or a full invalidation is pending,
 * and attaches listeners only on a full invalidation.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.presenters.BackPresenter;

public class UpgradeBinding extends AbstractUpgradeBinding implements com.norsabex.capsure.listeners.ClickForwarder.ClickCallback{

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * 0x1 marks the presenter, 0x2 the required flag and 0x4 a full invalidation; higher bits are
     * set only on the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1L;
    private final FrameLayout container;
    private final TextView message;
    private final AppCompatButton button;
    private final ImageButton closeButton;
    private final android.view.View.OnClickListener mCallbackDismiss;
    private final android.view.View.OnClickListener mCallbackUpgrade;

    public UpgradeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots filled from binding tags: container, message, button and close button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private UpgradeBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.message = (TextView) bindings[1];
        this.message.setTag(null);
        this.button = (AppCompatButton) bindings[2];
        this.button.setTag(null);
        this.closeButton = (ImageButton) bindings[3];
        this.closeButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallbackDismiss = new com.norsabex.capsure.listeners.ClickForwarder(this, 1);
        // Forwarder id 1 calls presenter.onChanged and id 2 calls presenter.goBack;
        // executeBindings gives id 1 to button and id 2 to closeButton.
        mCallbackUpgrade = new com.norsabex.capsure.listeners.ClickForwarder(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
            setPresenter((BackPresenter) variable);
        }
        else if (BR.required == variableId) {
            setRequired((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(BackPresenter Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            // 0x1 is in no mask of executeBindings, because onClick reads the presenter at click
            // time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    @Override
    public void setRequired(Boolean Required) {
        this.required = Required;
        synchronized(this) {
            // 0x2 falls in the 0x6 mask, so a new flag value reselects the text and the
            // close-button visibility.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.required);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copied and cleared under the lock, so a change made during the pass schedules a pass
            // of its own.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.norsabex.capsure.presenters.BackPresenter presenter = this.presenter;
        java.lang.Boolean required = this.required;
        java.lang.String messageAndroidStringRequired = null;
        int closeButtonVisibilityRequiredViewGONEViewVISIBLE = 0;
        boolean requiredInt0 = false;
        boolean requiredInt1 = false;

        // 0x6 is a required change or a full invalidation; a presenter-only change (0x1) skips the
        // text and visibility work.
        if ((dirtyFlags & 0x6L) != 0) {


                        // read safeUnbox(required)
                        requiredInt0 = ViewDataBinding.safeUnbox(required)
                        ? true
                        : false;
                    if((dirtyFlags & 0x6L) != 0) {
                        if(requiredInt0) {
                                dirtyFlags |= 0x10L;
                        }
                        else {
                                dirtyFlags |= 0x8L;
                        }
                    }

                    // read required ? @string/app_upgrade_text_required : @string/app_upgrade_text_suggested
                    messageAndroidStringRequired = requiredInt0 ? message.getResources().getString(R.string.app_upgrade_text_required) : message.getResources().getString(R.string.app_upgrade_text_suggested);

            // read !required
            requiredInt1 = !requiredInt0;
                if((dirtyFlags & 0x6L) != 0) {
                    if(requiredInt1) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }

                // read (!required) ? View.VISIBLE : View.GONE
                closeButtonVisibilityRequiredViewGONEViewVISIBLE = (requiredInt1) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.message, messageAndroidStringRequired);
            this.closeButton.setVisibility(closeButtonVisibilityRequiredViewGONEViewVISIBLE);
        }
        // Only on a full invalidation, because the forwarder objects are final and never replaced.
        if ((dirtyFlags & 0x4L) != 0) {

            this.button.setOnClickListener(mCallbackDismiss);
            this.closeButton.setOnClickListener(mCallbackUpgrade);
        }
    }

    @Override
    public final void onClick(int flag, android.view.View view) {
        boolean presenterNotNull = false;
        com.norsabex.capsure.presenters.BackPresenter presenter = this.presenter;
        boolean presenterNotNull2 = false;



        // Case 1 comes from button and case 2 from closeButton; with a null presenter neither case
        // does anything.
        switch(flag) {
            case 1: {
                // presenter
                presenterNotNull2 = presenter != null;
                if (presenterNotNull2) {
                    presenter.onChanged();
                }
                break;
            }
            case 2: {
                // presenter
                presenterNotNull = presenter != null;
                if (presenterNotNull) {
                    presenter.goBack();
                }
                break;
            }
        }
    }
}
