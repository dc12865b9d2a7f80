/*
 * Binds one TextView to a nullable string and shows the `feed_load_error` string resource whenever
 * that string is null. `setText` and `setVariable` store the text, set a dirty bit and request a
 * rebind. `executeBindings` later takes the bits under the lock and writes the view when bit 0x1
 * or 0x2 is set. The dirty bits are the only state that the setters and the bind pass share, and
 * each access to them synchronizes on the binding.
 */
package com.norsabex.capsure.databinding;

import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;

public class FeedErrorTextBinding  extends StringViewBinding {

    /**
     * Null means no included layouts, and the next null means no id-only views, so `mapBindings`
     * collects just the root view.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final android.util.SparseIntArray sViewsWithIds = null;

    /**
     * Holds `bindings[0]`, which is the root view itself, so the whole layout is this one
     * TextView.
     */
    private final android.widget.TextView errorText;
    /**
     * -1 sets every bit so the first executeBindings() pass writes the view. Bit 0x1 is text and bit 0x2 is the
     * refresh bit.
     */
    private long dirtyFlags = -1L;

    public FeedErrorTextBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the size of the bindings array: one slot, the TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private FeedErrorTextBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: no observable is registered here, so nothing drives `onFieldChange`.
        super(bindingComponent, root, 0);
        this.errorText = ((android.widget.TextView) bindings[0]);

        // The tag marked the view for `mapBindings`. Clearing it leaves the view's tag unset once
        // mapping is done.
        this.errorText.setTag(null);

        setRootTag(root);
        // Schedules the first pass, so the fallback message appears even if `setText` is never
        // called.
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 lies inside the 0x3 mask in executeBindings(), so a refresh rewrites the view even when text
            // was never set.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id returns false and changes nothing. A value that is not a String throws
        // ClassCastException at the cast.
        if (BR.emptyText == variableId) {
            setText((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setText(String text) {
        // The field is written before the bit is set, so the pass that sees 0x1 also sees this
        // value.
        this.text = text;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that `emptyText` changed, separately from the view
        // update that the rebind performs.
        super.notifyPropertyChanged(BR.emptyText);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered (zero local fields), so this always reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a `setText` arriving during the pass
        // sets its bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String textValue = this.text;
        java.lang.String textAndroidStringsFeedLoadErrorErrorText = null;
        boolean textNull = false;

        if ((dirtyFlags & 0x3L) != 0) {

            textNull = (textValue) == (null);
            if ((dirtyFlags & 0x3L) != 0) {
                if (textNull) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // fall back to the default error message when no text is set
            textAndroidStringsFeedLoadErrorErrorText = ((textNull) ? (errorText.getResources().getString(R.string.feed_load_error)) : (textValue));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // For example, after `setText(null)` the flags are 0x1, `textNull` is true and the
            // resource string is written; after `setText("Offline")` the string "Offline" is
            // written as given.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.errorText, textAndroidStringsFeedLoadErrorErrorText);
        }
    }

}
