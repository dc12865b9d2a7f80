/*
 * Wires profile rows to a HelpPresenter through ClickForwarder instances, each carrying a numeric
 * id. The constructor resolves six rows by tag and the header by resource id, builds five
 * forwarders and calls invalidateAll. The resulting full pass (bit 0x8) attaches the listeners to
 * rows two through six. onClick maps the id back to a presenter call and reads the presenter at
 * click time, so clicks made while it is null do nothing.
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
import com.norsabex.capsure.presenters.HelpPresenter;
import com.norsabex.capsure.views.models.ProfileViewModel;

public class ProfileBindingImpl extends ProfileBinding implements ClickForwarder.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The header goes to slot 6, while the rows in slots 0 to 5 are found by tag.
        sViewsWithIds.put(R.id.layout_header, 6);
    }
    // views
    @NonNull
    private final LinearLayout mRowOne;
    @NonNull
    private final LinearLayout mRowTwo;
    @NonNull
    private final LinearLayout mRowThree;
    @NonNull
    private final LinearLayout mRowFour;
    @NonNull
    private final LinearLayout mRowFive;
    @NonNull
    private final LinearLayout mRowSix;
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
    private final View.OnClickListener mClickListener5;
    private long mDirtyFlags = -1L;

    public ProfileBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Seven slots: six rows followed by the header.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ProfileBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] bindings) {
        // Zero local fields, since no observable field is registered.
        super(bindingComponent, root, 0
                , (View) bindings[6]
        );
        // top level
        this.mRowOne = (LinearLayout) bindings[0];
        this.mRowOne.setTag(null);
        this.mRowTwo = (LinearLayout) bindings[1];
        this.mRowTwo.setTag(null);
        this.mRowThree = (LinearLayout) bindings[2];
        this.mRowThree.setTag(null);
        this.mRowFour = (LinearLayout) bindings[3];
        this.mRowFour.setTag(null);
        this.mRowFive = (LinearLayout) bindings[4];
        this.mRowFive.setTag(null);
        this.mRowSix = (LinearLayout) bindings[5];
        this.mRowSix.setTag(null);
        // binding
        setRootTag(root);
        // listeners
        this.mClickListener1 = new ClickForwarder(this, 5);
        // Ids map to actions and rows as follows: 1 sends feedback from mRowTwo, 2 opens the help
        // page from mRowThree, 3 opens about from mRowFour, 4 opens the about screen from mRowFive
        // and 5 opens delete account from mRowSix. mRowOne gets no listener.
        this.mClickListener2 = new ClickForwarder(this, 3);
        this.mClickListener3 = new ClickForwarder(this, 4);
        this.mClickListener4 = new ClickForwarder(this, 1);
        this.mClickListener5 = new ClickForwarder(this, 2);
        // invalidate
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x8 is the full-rebind bit and the only bit executeBindings tests.
            this.mDirtyFlags = 8L;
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
        // Three ids are accepted; any other returns false.
        if (BR.presenter == variableId) {
            setPresenter((HelpPresenter) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((ProfileViewModel) variable);
        } else if (BR.name == variableId) {
            setName((String) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setPresenter(@Nullable final HelpPresenter presenter) {
        this.mPresenter = presenter;
        synchronized (this) {
            // executeBindings does not test bit 0x1, so no view changes for a new presenter.
            // onClick uses whatever mPresenter holds when the click arrives.
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable final ProfileViewModel viewModel) {
        // Only stores the value; no view updated in executeBindings reads it.
        this.mViewModel = viewModel;
    }

    @Override
    public void setName(@Nullable final String name) {
        this.mName = name;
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
        final HelpPresenter presenter = this.mPresenter;
        // The listeners do not depend on data, so they are attached only on a full rebind.
        if ((dirtyFlags & 0x8L) != 0L) {
            this.mRowTwo.setOnClickListener(mClickListener4);
            this.mRowThree.setOnClickListener(mClickListener5);
            this.mRowFour.setOnClickListener(mClickListener2);
            this.mRowFive.setOnClickListener(mClickListener3);
            this.mRowSix.setOnClickListener(mClickListener1);
        }
    }

    @Override
    public final void onClick(final int id, @Nullable final View v) {
        boolean presenterNonNull;
        // Each case checks mPresenter at click time. An unknown id matches no case and does
        // nothing.
        switch (id) {
            case 1:
                presenterNonNull = this.mPresenter != null;
                if (presenterNonNull) {
                    this.mPresenter.sendFeedback();
                }
                break;
            case 5:
                presenterNonNull = this.mPresenter != null;
                if (presenterNonNull) {
                    this.mPresenter.openDeleteAccount();
                }
                break;
            case 3:
                presenterNonNull = this.mPresenter != null;
                if (presenterNonNull) {
                    this.mPresenter.openAbout();
                }
                break;
            case 4:
                presenterNonNull = this.mPresenter != null;
                if (presenterNonNull) {
                    this.mPresenter.openAboutScreen();
                }
                break;
            case 2:
                presenterNonNull = this.mPresenter != null;
                if (presenterNonNull) {
                    this.mPresenter.openHelpPage();
                }
                break;
        }
    }

}
