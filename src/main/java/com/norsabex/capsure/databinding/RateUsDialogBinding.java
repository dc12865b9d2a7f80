/*
 * Connects a dialog layout of one image button and three text buttons to a RateUsPresenter. The
 * constructor takes the five views from the mapped bindings array, builds one ClickForwarder per
 * button with ids 1 to 4 and schedules a full rebind. Setting a presenter marks bit 0x1.
 * executeBindings then copies and clears the flags under the lock, attaches the listeners on bit
 * 0x2 and sets the tertiary button's visibility from presenter.onChanged(). Clicks come back
 * through onClick, which picks a presenter method by forwarder id and uses the presenter held when
 * the click happens.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.RateUsPresenter;

/**
 * Binds four buttons to a RateUsPresenter. The tertiary button is shown unless the presenter's
 * onChanged() returns false or the presenter is null.
 */
public class RateUsDialogBinding extends ImageButtonBinding implements ClickForwarder.ClickCallback {

    /**
     * No included layouts, and no views are looked up by id, so every entry in the bindings array
     * comes from a tagged view.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    // 0x1: presenter, 0x2: listeners
    private long dirtyFlags = -1L;

    private final LinearLayout buttonContainer;

    private final AppCompatButton primaryButton;

    private final AppCompatButton secondaryButton;

    private final AppCompatButton tertiaryButton;

    /**
     * The four forwarders are built once in the constructor and kept in final fields. A rebind
     * only reattaches these same objects.
     */
    private final View.OnClickListener fourthClickListener;

    private final View.OnClickListener firstClickListener;

    private final View.OnClickListener secondClickListener;

    private final View.OnClickListener thirdClickListener;

    public RateUsDialogBinding(DataBindingComponent bindingComponent, View root) {
        // 5 views: 0 is the container, 1 is the ImageButton handed to the base as actionButton,
        // and 2 to 4 are the text buttons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    /**
     * bindings holds the five views in slot order. Each view's tag is cleared after its cast, and
     * setRootTag(root) links the root view back to this binding.
     */
    private RateUsDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageButton) bindings[1]
        );

        // actionButton is already assigned by the super constructor, so it can be used here.
        actionButton.setTag(null);
        buttonContainer = (LinearLayout) bindings[0];
        buttonContainer.setTag(null);
        primaryButton = (AppCompatButton) bindings[2];
        primaryButton.setTag(null);
        secondaryButton = (AppCompatButton) bindings[3];
        secondaryButton.setTag(null);
        tertiaryButton = (AppCompatButton) bindings[4];
        tertiaryButton.setTag(null);
        setRootTag(root);
        // listeners
        fourthClickListener = new ClickForwarder(this, 4);
        // Ids map as follows: 1 actionButton onDismiss, 2 primaryButton onRateYes, 3
        // secondaryButton onRateNo, 4 tertiaryButton onDoNotShow.
        firstClickListener = new ClickForwarder(this, 1);
        secondClickListener = new ClickForwarder(this, 2);
        thirdClickListener = new ClickForwarder(this, 3);
        // Comes last, after every view and listener field is assigned, because the pass it
        // requests reads all of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 also falls inside mask 0x3, so a full invalidation attaches the listeners and
            // recomputes tertiary visibility.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set. That includes the initial -1 before the constructor's
            // invalidateAll replaces it with 0x2.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.presenter is accepted. Any other id returns false and changes nothing. A value
        // of the wrong type fails the cast with ClassCastException.
        switch (variableId) {
            case BR.presenter:
                setPresenter((com.norsabex.capsure.presenters.RateUsPresenter) variable);
                return true;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(RateUsPresenter Presenter) {

        // The field is assigned before the bit is set, so the pass started by this bit reads the
        // new presenter.
        this.presenter = Presenter;
        synchronized (this) {
            // Here the presenter bit is inside mask 0x3. A new presenter re-evaluates onChanged()
            // and the tertiary button's visibility.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field, because no observable fields are registered (local field
        // count 0).
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means that a setter running during this pass
            // sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.norsabex.capsure.presenters.RateUsPresenter presenter = this.presenter;
        // Example: after setPresenter alone, dirtyFlags is 0x1. Then 0x1 & 0x3 = 1, so visibility
        // is recomputed, while 0x1 & 0x2 = 0, so the listeners are left as they are.
        long presenterDirtyFlags = dirtyFlags & 0x3L;
        // 0 is View.VISIBLE, so the button stays visible unless onChanged() returns false.
        int tertiaryButtonVisibility = 0;
        if (presenterDirtyFlags != 0) {
            boolean presenterOnChanged;
            if (presenter != null) {
                // onChanged() is polled only during a pass. A later change in its result is not
                // shown until setPresenter or invalidateAll runs again.
                presenterOnChanged = presenter.onChanged();
            } else {
                // A missing presenter counts as false. The tertiary button stays GONE until a
                // presenter whose onChanged() returns true is set and a pass runs.
                presenterOnChanged = false;
            }
            if (presenterDirtyFlags != 0) {
                if (presenterOnChanged) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if (!presenterOnChanged) {
                tertiaryButtonVisibility = View.GONE;
            }
        }
        // Only a full invalidation reattaches the listeners. They read the presenter field at
        // click time, so a new presenter needs no reattachment.
        if ((dirtyFlags & 0x2L) != 0) {
            actionButton.setOnClickListener(firstClickListener);
            primaryButton.setOnClickListener(secondClickListener);
            secondaryButton.setOnClickListener(thirdClickListener);
            tertiaryButton.setOnClickListener(fourthClickListener);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: onChanged() returns false, so tertiaryButtonVisibility becomes View.GONE
            // and the button drops out of the layout. On true it stays at 0 and the button is
            // visible.
            tertiaryButton.setVisibility(tertiaryButtonVisibility);
        }
    }

    // Listener Stub Implementations

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg) {
        // presenter
        com.norsabex.capsure.presenters.RateUsPresenter presenter = this.presenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;

        // With a null presenter every click is ignored.
        presenterJavaLangObjectNull = (presenter) != (null);

        // sourceId is the id each ClickForwarder was built with: 1 calls goBack, 2 onRateYes, 3
        // onRateNo and 4 onDoNotShow. Any other id does nothing. The presenter was read into a
        // local once, so the null check and the call use the same reference.
        switch (sourceId) {
            case (1): {
                if (presenterJavaLangObjectNull) {
                    presenter.goBack();
                }
                break;
            }
            case (2): {
                if (presenterJavaLangObjectNull) {
                    presenter.onRateYes();
                }
                break;
            }
            case (3): {
                if (presenterJavaLangObjectNull) {
                    presenter.onRateNo();
                }
                break;
            }
            case (4): {
                if (presenterJavaLangObjectNull) {
                    presenter.onDoNotShow();
                }
                break;
            }
        }
    }

}
