/*
 * Drives an invite header from an InvitePresenter. While the presenter's inviteText holds null, a
 * progress bar shows and the action button is disabled. Once it holds a value, the content layout
 * and status text appear and the enabled button calls shareInvite on click. executeBindings
 * registers an observer on that field, and each change flows back through onFieldChange and
 * onLabelChanged into dirty bit 0x1, which triggers another pass. The bits are 0x1 invite text,
 * 0x2 presenter and 0x4 full rebind.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.InvitePresenter;
import com.norsabex.capsure.utils.binding.BindingAdapters;

public class MembershipHeaderBinding extends HeaderBaseBinding implements ClickForwarder.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Index 6 holds the header view, found by ID and handed to the base class. Indices 0 to 5
        // are the tagged views bound here.
        sViewsWithIds.put(R.id.layout_header, 6);
    }

    // views
    private final AppCompatButton actionButton;
    private final LinearLayout contentLayout;
    private final ProgressBar progressBar;
    private final TextView statusText;
    private final TextView titleText;
    private final LinearLayout mboundView0;
    private final View.OnClickListener mCallback11;
    private long mDirtyFlags = -1L;

    public MembershipHeaderBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private MembershipHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, index 0, which executeBindings uses to observe
        // presenter.inviteText.
        super(bindingComponent, root, 1
        , (View) bindings[6]
        );
        this.actionButton = (AppCompatButton) bindings[5];
        this.actionButton.setTag(null);
        this.contentLayout = (LinearLayout) bindings[3];
        this.contentLayout.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar = (ProgressBar) bindings[2];
        this.progressBar.setTag(null);
        this.statusText = (TextView) bindings[4];
        this.statusText.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback11 = new ClickForwarder(this, 1);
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
        // binding variable id 25 = presenter
        switch (variableId) {
            case BR.presenter:
                setPresenter((InvitePresenter) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setPresenter(InvitePresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InvitePresenter presenter = this.presenter;
        ObservableField<String> presenterInviteText = null;
        String presenterInviteTextGet = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxPresenterInviteTextGetNotEmpty = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxPresenterInviteTextGetEmpty = false;
        int androidxDatabindingViewDataBindingSafeUnboxPresenterInviteTextGetEmptyViewGONE = 0;
        int androidxDatabindingViewDataBindingSafeUnboxPresenterInviteTextGetNotEmptyViewGONE = 0;
        boolean presenterOnChangedActionButtonEnabled = false;

        // Mask 0x7 means a change to the invite text, a new presenter or a full rebind recomputes
        // every value that depends on the invite text, all together.
        if ((dirtyFlags & 0x7L) != 0) {


            if (presenter != null) {
                // read presenter.inviteText
                presenterInviteText = presenter.inviteText;
            }
            // Registering on each pass moves the observer to the current field. A new presenter
            // drops the old field's observer, and a null field removes the registration.
            updateRegistration(0, presenterInviteText);


            if (presenterInviteText != null) {
                // read presenter.inviteText.get()
                presenterInviteTextGet = presenterInviteText.get();
            }

            // Presence is only a null test. For example, null gives progress VISIBLE, content GONE
            // and the button disabled, while any non-null string gives the reverse. A null
            // presenter behaves like null text.
            androidxDatabindingViewDataBindingSafeUnboxPresenterInviteTextGetNotEmpty = presenterInviteTextGet != null;
            androidxDatabindingViewDataBindingSafeUnboxPresenterInviteTextGetEmpty = presenterInviteTextGet == null;
            // record which branch of each condition was taken
            if ((dirtyFlags & 0x7L) != 0) {
                // Bits 0x8 to 0x40 are set only in the local copy, never written back, so they
                // have no effect after this method.
                if (androidxDatabindingViewDataBindingSafeUnboxPresenterInviteTextGetNotEmpty) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (androidxDatabindingViewDataBindingSafeUnboxPresenterInviteTextGetEmpty) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }


            // progress is shown until the invite text is available
            androidxDatabindingViewDataBindingSafeUnboxPresenterInviteTextGetEmptyViewGONE = androidxDatabindingViewDataBindingSafeUnboxPresenterInviteTextGetEmpty ? View.VISIBLE : View.GONE;
            androidxDatabindingViewDataBindingSafeUnboxPresenterInviteTextGetNotEmptyViewGONE = androidxDatabindingViewDataBindingSafeUnboxPresenterInviteTextGetNotEmpty ? View.VISIBLE : View.GONE;
            presenterOnChangedActionButtonEnabled = (androidxDatabindingViewDataBindingSafeUnboxPresenterInviteTextGetNotEmpty) ? (true) : (false);
        }
        // The static parts run only on a full rebind: the title is read from a string resource and
        // rendered as HTML, and the click listener is attached once.
        if ((dirtyFlags & 0x4L) != 0) {

            BindingAdapters.setHtmlText(this.titleText, this.titleText.getResources().getString(R.string.earn_membership_text));
            this.actionButton.setOnClickListener(mCallback11);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.actionButton.setEnabled(presenterOnChangedActionButtonEnabled);
            this.contentLayout.setVisibility(androidxDatabindingViewDataBindingSafeUnboxPresenterInviteTextGetNotEmptyViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, presenterInviteTextGet);
            this.progressBar.setVisibility(androidxDatabindingViewDataBindingSafeUnboxPresenterInviteTextGetEmptyViewGONE);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the inviteText registration made in executeBindings.
            case 0: {
                return onLabelChanged((ObservableField) object, fieldId);
            }
        }
        return false;
    }

    private boolean onLabelChanged(ObservableField<String> androidxDatabindingDatabindingModelPresenterInviteText, int fieldId) {
        switch (fieldId) {
            // ObservableField.set notifies with BR._all, so each new value lands here. Returning
            // true makes the base class schedule a rebind that reads the text again.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // presenter
        InvitePresenter presenter = this.presenter;


        // presenter is not null
        boolean mopresenterJavaLangObjectNull1 = false;
        // presenter
        mopresenterJavaLangObjectNull1 = (presenter) != (null);
        // A click with no presenter set is ignored. The button is disabled in that state anyway,
        // because the invite text then counts as null.
        if (mopresenterJavaLangObjectNull1) {


            presenter.shareInvite();
        }
    }
}
