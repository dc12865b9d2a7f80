/*
 * Wires four menu rows to a LegalPresenter. Each row gets a ClickForwarder carrying a numeric id,
 * and onClick maps that id to a presenter call: payments, libraries, privacy policy or terms. The
 * listeners are attached only in the full-rebind pass that follows invalidateAll, which the
 * constructor calls. The presenter is read when a click arrives, so a null presenter makes clicks
 * do nothing. Dirty bits change under the instance lock and are cleared by executeBindings.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.LegalPresenter;

public class MenuBindingImpl extends MenuBinding implements ClickForwarder.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The header, found by resource id, goes to slot 5. The root and the four items in slots 0
        // to 4 are found by tag.
        sViewsWithIds.put(R.id.layout_header, 5);
    }
    // views
    @NonNull
    private final LinearLayout mRootLayout;
    // listeners
    @NonNull
    private final View.OnClickListener mClickListener1;
    @NonNull
    private final View.OnClickListener mClickListener2;
    @NonNull
    private final View.OnClickListener mClickListener3;
    @NonNull
    private final View.OnClickListener mClickListener4;
    @NonNull
    private final LinearLayout mItemOne;
    @NonNull
    private final LinearLayout mItemTwo;
    @NonNull
    private final LinearLayout mItemThree;
    @NonNull
    private final LinearLayout mItemFour;
    private long mDirtyFlags = -1L;

    public MenuBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Six slots: 0 is the root, 1 to 4 are the items and 5 is the header.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private MenuBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] bindings) {
        super(bindingComponent, root, 0
                , (View) bindings[5]
        );
        // root
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        // item one
        this.mItemOne = (LinearLayout) bindings[1];
        this.mItemOne.setTag(null);
        // item two
        this.mItemTwo = (LinearLayout) bindings[2];
        this.mItemTwo.setTag(null);
        // item three
        this.mItemThree = (LinearLayout) bindings[3];
        this.mItemThree.setTag(null);
        // item four
        this.mItemFour = (LinearLayout) bindings[4];
        this.mItemFour.setTag(null);
        // binding
        setRootTag(root);
        // listeners
        this.mClickListener1 = new ClickForwarder(this, 1);
        // Ids do not follow field order: mClickListener3 carries 4 (terms) and is set on
        // mItemFour, while mClickListener4 carries 3 (privacy policy) and is set on mItemThree.
        this.mClickListener2 = new ClickForwarder(this, 2);
        this.mClickListener3 = new ClickForwarder(this, 4);
        this.mClickListener4 = new ClickForwarder(this, 3);
        // invalidate
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is the full-rebind bit and the only bit executeBindings tests.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            //noinspection SimplifiableIfStatement
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        // Any other id returns false, so the caller knows the value was not applied.
        if (BR.presenter == variableId) {
            setPresenter((LegalPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(@Nullable final LegalPresenter presenter) {
        this.mPresenter = presenter;
        synchronized (this) {
            // executeBindings does not test bit 0x1, so a new presenter triggers a pass that
            // changes no view. onClick reads mPresenter directly.
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        final LegalPresenter presenter = this.mPresenter;
        // The listeners do not depend on data, so they are set only on a full rebind. Items map to
        // actions as follows: item one opens payments, two libraries, three privacy policy and
        // four terms.
        if ((dirtyFlags & 0x2L) != 0L) {
            this.mItemOne.setOnClickListener(mClickListener1);
            this.mItemTwo.setOnClickListener(mClickListener2);
            this.mItemFour.setOnClickListener(mClickListener3);
            this.mItemThree.setOnClickListener(mClickListener4);
        }
    }

    @Override
    public final void onClick(final int id, @Nullable final View v) {
        boolean presenterNonNull;
        // Each case rechecks the presenter, so clicks before setPresenter or after it is set to
        // null are ignored. An unknown id matches no case and has no effect.
        switch (id) {
            case 1:
                presenterNonNull = mPresenter != null;
                if (presenterNonNull) {
                    mPresenter.openPayments();
                }
                break;
            case 4:
                presenterNonNull = mPresenter != null;
                if (presenterNonNull) {
                    mPresenter.openTerms();
                }
                break;
            case 3:
                presenterNonNull = mPresenter != null;
                if (presenterNonNull) {
                    mPresenter.openPrivacyPolicy();
                }
                break;
            case 2:
                presenterNonNull = mPresenter != null;
                if (presenterNonNull) {
                    mPresenter.openLibraries();
                }
                break;
        }
    }

}
