/*
 * Binds a limit-reached dialog whose audio and video limit texts swap visibility on a Boolean,
 * with an OK button that dismisses the bound dialog fragment. Each setter stores its value, ORs
 * its dirty bit into mDirtyFlags under the object lock and requests a rebind. executeBindings then
 * copies and clears the flags in one synchronized step and updates only the views those bits
 * touch. The constructor's invalidateAll sets the full-rebind bit, so the first pass attaches the
 * click listener and sets both visibilities.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsabex.capsure.BR;
import com.norsabex.capsure.fragments.dialog.LimitReachedDialogFragment;
import com.norsabex.capsure.listeners.ClickForwarder;

/**
 * Binds dialog_fragment_limit_reached. Slots: 0 the root (tag
 * layout/dialog_fragment_limit_reached_0), 1 the audio limit text (binding_1), 2 the video limit
 * text (binding_2), 3 the OK button (binding_3), which dismisses the dialog. loading is true for
 * the video limit: it shows the video text and hides the audio text, and false (or null) shows
 * the audio text. Dirty bits: 0x1 dialog, 0x2 loading, 0x4 full rebind.
 */
public class LimitReachedDialogBinding extends AbstractLimitReachedBinding implements ClickForwarder.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout mboundView0;
    private final TextView audioLimitText;
    private final TextView videoLimitText;
    private final AppCompatButton okButton;
    // listeners
    private final View.OnClickListener okCallback;
    /**
     * Every bit is set until the constructor's invalidateAll replaces this with 0x4.
     */
    private long mDirtyFlags = -1L;

    public LimitReachedDialogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private LimitReachedDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.audioLimitText = (TextView) bindings[1];
        this.audioLimitText.setTag(null);
        this.videoLimitText = (TextView) bindings[2];
        this.videoLimitText.setTag(null);
        this.okButton = (AppCompatButton) bindings[3];
        this.okButton.setTag(null);
        setRootTag(root);
        // listeners
        okCallback = new ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // binding variable ids: 73 = dialog, 21 = loading
        if (BR.dialog == variableId) {
            setDialog((LimitReachedDialogFragment) variable);
        } else if (BR.loading == variableId) {
            // The cast accepts null, which executeBindings later treats as false.
            setLoading((Boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setDialog(LimitReachedDialogFragment dialog) {
        // The dialog is read only when OK is clicked.
        this.dialog = dialog;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.dialog);
        super.requestRebind();
    }

    @Override
    public void setLoading(Boolean loading) {
        this.loading = loading;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.loading);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Neither variable is observable, so there are no local fields to report changes for.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean loading = this.loading;
        // Zero is View.VISIBLE, but these defaults are only applied inside the same 0x6 check that
        // overwrites them.
        int audioVisibility = 0;
        int videoVisibility = 0;
        // Mask 0x6: loading or a full rebind.
        if ((dirtyFlags & 0x6L) != 0) {
            // safeUnbox turns a null loading into false, so with no value set the audio text shows
            // and the video text is gone.
            boolean video = ViewDataBinding.safeUnbox(loading);
            audioVisibility = video ? View.GONE : View.VISIBLE;
            videoVisibility = video ? View.VISIBLE : View.GONE;
        }
        // Only bit 0x4 attaches okCallback. Setting the dialog alone (0x1) changes no view,
        // because onClick reads the field at click time.
        if ((dirtyFlags & 0x4L) != 0) {
            this.okButton.setOnClickListener(okCallback);
        }
        // Example: setLoading(true) sets 0x2, the mask matches and video is true, so the audio
        // text gets GONE and the video text VISIBLE.
        if ((dirtyFlags & 0x6L) != 0) {
            this.audioLimitText.setVisibility(audioVisibility);
            this.videoLimitText.setVisibility(videoVisibility);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // A click before the dialog is set does nothing.
        LimitReachedDialogFragment dialog = this.dialog;
        // sourceId is not checked because okCallback is the only forwarder this binding creates.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
