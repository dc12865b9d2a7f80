/*
 * Binds a toolbar of title, subtitle, share button and time label to a ToolbarListener, turning
 * each view's click into one listener call. Four ClickForwarders carry callback numbers 1 to 4 and
 * are attached once per full invalidation. onClick switches on the number and reads the listener
 * at click time. Setting the listener marks a bit and requests a rebind, but no view depends on
 * it, and no observables are registered.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.callbacks.ToolbarListener;

public class ToolbarOptionsBinding extends CommentToolbarBindingBase implements ClickForwarder.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id-only views, all five views, slots 0 to 4, are found through their binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 1 marks a listener change and bit 2 a full invalidation.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout rootLayout;
    private final TextView titleText;
    private final TextView subtitleText;
    private final ImageButton shareButton;
    private final TextView timeText;
    private final View.OnClickListener onSubtitleClickListener;
    private final View.OnClickListener onShareClickListener;
    private final View.OnClickListener onTitleClickListener;
    private final View.OnClickListener onTimeClickListener;

    public ToolbarOptionsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ToolbarOptionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[2];
        this.subtitleText.setTag(null);
        this.shareButton = (ImageButton) bindings[3];
        this.shareButton.setTag(null);
        this.timeText = (TextView) bindings[4];
        this.timeText.setTag(null);
        setRootTag(root);
        // Callback numbers select the action in onClick: 1 title, 2 subtitle, 3 share button, 4
        // time label. Changing a number here requires the same change in the switch.
        this.onSubtitleClickListener = new ClickForwarder(this, 2);
        this.onShareClickListener = new ClickForwarder(this, 3);
        this.onTitleClickListener = new ClickForwarder(this, 1);
        this.onTimeClickListener = new ClickForwarder(this, 4);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts only BR.listener and routes it to setPresenter; any other id returns false.
        boolean variableSet = true;
        switch (variableId) {
            case BR.listener:
                setPresenter((ToolbarListener) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(ToolbarListener presenter) {
        this.presenter = presenter;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Notifies BR.listener, the same id that setVariable accepts.
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ToolbarListener presenter = this.presenter;
        // Only bit 2 attaches listeners; a listener change (bit 1) needs no rebinding because
        // onClick reads the field on each click.
        if ((dirtyFlags & 2) != 0) {
            this.titleText.setOnClickListener(this.onTitleClickListener);
            this.subtitleText.setOnClickListener(this.onSubtitleClickListener);
            this.shareButton.setOnClickListener(this.onShareClickListener);
            this.timeText.setOnClickListener(this.onTimeClickListener);
        }
    }

    @Override
    public final void onClick(int _internalCallbackNumber, View _internalCallbackViewArg0) {
        // Each case reads the listener afresh and returns silently when it is null, so clicks
        // before setPresenter are ignored; unknown numbers do nothing.
        ToolbarListener presenter;
        boolean presenterNotNull = false;
        switch (_internalCallbackNumber) {
            case 1:
                presenter = this.presenter;
                if (presenter != null) {
                    presenterNotNull = true;
                }
                if (presenterNotNull) {
                    presenter.onPrimaryAction();
                    return;
                }
                return;
            case 2:
                presenter = this.presenter;
                if (presenter != null) {
                    presenterNotNull = true;
                }
                if (presenterNotNull) {
                    // A subtitle click (number 2) maps to the first option.
                    presenter.onFirstOption();
                    return;
                }
                return;
            case 3:
                presenter = this.presenter;
                if (presenter != null) {
                    presenterNotNull = true;
                }
                if (presenterNotNull) {
                    // A share button click (number 3) maps to the second option.
                    presenter.onSecondOption();
                    return;
                }
                return;
            case 4:
                presenter = this.presenter;
                if (presenter != null) {
                    presenterNotNull = true;
                }
                if (presenterNotNull) {
                    // A time label click (number 4) maps to the third option.
                    presenter.onThirdOption();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
