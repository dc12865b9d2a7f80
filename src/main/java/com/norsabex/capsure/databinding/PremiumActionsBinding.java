/*
 * Binds a premium reminder panel to a MembershipPresenter. The panel has a dismiss image button,
 * an HTML message, a pink-tinted primary button and a secondary button that is shown only while
 * the presenter reports a membership. Each button gets its own click listener with a distinct
 * source id, and onClick routes by that id to goBack, onEarnMembership or onDontShowAgain. The
 * dirty bits are 0x1 presenter and 0x2 full rebind.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.MembershipPresenter;
import com.norsabex.capsure.utils.binding.BindingAdapters;

public class PremiumActionsBinding extends ImageButtonBaseBinding implements ClickForwarder.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final TextView messageText;
    private final AppCompatButton primaryButton;
    private final AppCompatButton secondaryButton;
    private final LinearLayout mboundView0;
    private final View.OnClickListener mCallback13;
    private final View.OnClickListener mCallback14;
    private final View.OnClickListener mCallback12;
    private long mDirtyFlags = -1L;

    public PremiumActionsBinding(DataBindingComponent bindingComponent, View root) {
        // Five mapped views, all found by tag: 0 root, 1 dismiss, 2 message, 3 primary, 4
        // secondary.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private PremiumActionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageButton) bindings[1]
        );
        this.dismissButton.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.messageText = (TextView) bindings[2];
        this.messageText.setTag(null);
        this.primaryButton = (AppCompatButton) bindings[3];
        this.primaryButton.setTag(null);
        this.secondaryButton = (AppCompatButton) bindings[4];
        this.secondaryButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback13 = new ClickForwarder(this, 3);
        mCallback14 = new ClickForwarder(this, 2);
        mCallback12 = new ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
                setPresenter((MembershipPresenter) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setPresenter(MembershipPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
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
        MembershipPresenter presenter = this.presenter;
        boolean presenterOnChanged = false;
        int Main_viewVISIBLEGONE = 0;

        // hasMembership is read only on a presenter change or a full rebind. A change inside the
        // presenter shows up only after setPresenter or invalidateAll is called again, since
        // nothing is observed here.
        if ((dirtyFlags & 0x3L) != 0) {


            if (presenter != null) {
                // read presenter.onChanged()
                presenterOnChanged = presenter.hasMembership();
            }
            // record which branch of the condition was taken
            if ((dirtyFlags & 0x3L) != 0) {
                // Bits 0x4 and 0x8 are set only in the local copy and have no later effect.
                if (presenterOnChanged) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }


            // With no presenter, presenterOnChanged stays false and the secondary button is GONE.
            Main_viewVISIBLEGONE = presenterOnChanged ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.dismissButton.setOnClickListener(mCallback12);
            BindingAdapters.setHtmlText(this.messageText, this.messageText.getResources().getString(R.string.earn_premium_remind_text));
            this.primaryButton.setOnClickListener(mCallback14);
            // The tint colour is resolved from the primary button's own resources at bind time.
            BindingAdapters.setButtonTint(this.primaryButton, getColorFromResource(this.primaryButton, R.color.backgroundPink));
            this.secondaryButton.setOnClickListener(mCallback13);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.secondaryButton.setVisibility(Main_viewVISIBLEGONE);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // presenter
        MembershipPresenter presenter = this.presenter;

        // For example, tapping the primary button arrives with sourceId 2 and calls
        // onEarnMembership. Each case ignores the click when no presenter is set.
        switch (sourceId) {
            case 1: {
                // presenter is not null
                boolean mopresenterJavaLangObjectNull1 = false;
                // presenter
                mopresenterJavaLangObjectNull1 = (presenter) != (null);
                if (mopresenterJavaLangObjectNull1) {


                    presenter.goBack();
                }
                break;
            }
            case 2: {
                // presenter is not null
                boolean mopresenterJavaLangObjectNull2 = false;
                // presenter
                mopresenterJavaLangObjectNull2 = (presenter) != (null);
                if (mopresenterJavaLangObjectNull2) {


                    presenter.onEarnMembership();
                }
                break;
            }
            case 3: {
                // presenter is not null
                boolean mopresenterJavaLangObjectNull3 = false;
                // presenter
                mopresenterJavaLangObjectNull3 = (presenter) != (null);
                if (mopresenterJavaLangObjectNull3) {


                    presenter.onDontShowAgain();
                }
                break;
            }
        }
    }
}
