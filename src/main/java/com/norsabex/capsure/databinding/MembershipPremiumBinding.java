/*
 * Fills the premium membership screen from an UpgradeOptionsPresenter and sends clicks on three
 * views back to that presenter. Setting the presenter or calling invalidateAll() sets dirty bits
 * under the object lock and requests a rebind. executeBindings() later takes and clears those bits
 * and reads the trial end date and reward count from the presenter once. It derives every
 * visibility from whether those two strings are null. Static text, button tint and click listeners
 * are applied only on a full rebind, while visibilities and texts follow every presenter change.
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
import com.norsabex.capsure.presenters.UpgradeOptionsPresenter;
import com.norsabex.capsure.utils.binding.BindingAdapters;

/**
 * Binds the premium membership layout to an UpgradeOptionsPresenter. Dirty bit 0x1 marks a new
 * presenter and 0x2 a full rebind; the mask 0x3 in executeBindings() means either one.
 */
public class MembershipPremiumBinding extends UpgradePresenterBaseBinding implements com.norsabex.capsure.listeners.ClickForwarder.ClickCallback {

    /**
     * Null tables tell mapBindings that there are no included layouts and no views to look up by
     * id.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final FrameLayout mContainer;
    private final TextView mAccountTitle;
    private final ImageButton mCloseButton;
    private final TextView mStatusLabel;
    private final TextView mPriceLabel;
    private final TextView mEarnInfo;
    private final AppCompatButton mUpgradeButton;
    private final TextView mOfferLabel;
    private final TextView mDetailLabel;
    private final TextView mRememberLabel;
    private final AppCompatButton mRememberButton;
    // listeners
    private final View.OnClickListener mRememberListener;
    private final View.OnClickListener mCancelListener;
    private final View.OnClickListener mUpgradeListener;
    // data binding
    private long mDirtyFlags = -1L;

    public MembershipPremiumBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings collects 11 view slots from root; the private constructor reads them by
        // index, so slot numbers and casts must match the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private MembershipPremiumBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // views
        mContainer = (FrameLayout) bindings[0];
        mContainer.setTag(null);
        mAccountTitle = (TextView) bindings[1];
        mAccountTitle.setTag(null);
        mCloseButton = (ImageButton) bindings[10];
        mCloseButton.setTag(null);
        mStatusLabel = (TextView) bindings[2];
        mStatusLabel.setTag(null);
        mPriceLabel = (TextView) bindings[3];
        mPriceLabel.setTag(null);
        mEarnInfo = (TextView) bindings[4];
        mEarnInfo.setTag(null);
        mUpgradeButton = (AppCompatButton) bindings[5];
        mUpgradeButton.setTag(null);
        mOfferLabel = (TextView) bindings[6];
        mOfferLabel.setTag(null);
        mDetailLabel = (TextView) bindings[7];
        mDetailLabel.setTag(null);
        mRememberLabel = (TextView) bindings[8];
        mRememberLabel.setTag(null);
        mRememberButton = (AppCompatButton) bindings[9];
        mRememberButton.setTag(null);
        // setup
        setRootTag(root);
        // listeners
        mRememberListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 2);
        mCancelListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 3);
        mUpgradeListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 1);
        // Schedules the first pass; until a presenter is set, that pass renders the null-presenter
        // state described in executeBindings().
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces all bits with 0x2 alone. That bit is inside the 0x3 mask too, so the next executeBindings()
        // reapplies the static text, tint and listeners as well as the presenter values.
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit, including the full-rebind bit from invalidateAll(), counts as pending until
            // executeBindings() zeroes the field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.presenter is accepted; any other id returns false and changes nothing, and a
        // value that is not an UpgradeOptionsPresenter fails the cast with ClassCastException.
        if (BR.presenter == variableId) {
            setPresenter((UpgradeOptionsPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(UpgradeOptionsPresenter Presenter) {
        // The field is written before the dirty bit is set, so the pass that the bit triggers
        // reads the new presenter.
        this.presenter = Presenter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Same id 25 that setVariable(int, Object) routes to this setter.
        notifyPropertyChanged(BR.presenter);
        // Bits OR-ed in by several setter calls build up until the next executeBindings() takes
        // and clears them.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // dirty flags
        long dirtyFlags;
        // Copies and clears the bits under the lock, so a setter that runs during this pass sets
        // fresh bits and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String trialEnd = null;
        String rewardCount = null;
        String cancelMessage = null;
        boolean trialAvailable = false;
        boolean rewardAvailable = false;
        boolean cancelAvailable = false;
        com.norsabex.capsure.presenters.UpgradeOptionsPresenter presenter = this.presenter;
        // binding expressions: presenter.trialEndDate
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null presenter both strings stay null: the status and price labels hide, the
            // earn info and upgrade button show, the offer, detail and remember labels hide, and
            // the remember button shows.
            if (presenter != null) {
                trialEnd = presenter.getTrialEndDate();
                rewardCount = presenter.getRewardCount();
            }
            // Example: a non-null trial end date with a null reward count gives trialAvailable
            // true, cancelAvailable false, rewardAvailable true and a null cancelMessage.
            trialAvailable = trialEnd != null;
            cancelAvailable = trialEnd == null;
            rewardAvailable = rewardCount == null;
            cancelMessage = rewardCount;
        }
        // view visibility
        int priceVisibility = 0;
        int rewardVisibility = 0;
        int cancelVisibility = 0;
        int buttonVisibility = 0;
        if ((dirtyFlags & 0x3L) != 0) {
            if (trialAvailable) {
                dirtyFlags |= 0x20L;
            } else {
                dirtyFlags |= 0x10L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (cancelAvailable) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (rewardAvailable) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (cancelMessage != null) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            // For that example the status and price labels, earn info and upgrade button become
            // VISIBLE, while the offer, detail and remember labels and the remember button become
            // GONE.
            priceVisibility = trialAvailable ? View.VISIBLE : View.GONE;
            rewardVisibility = rewardAvailable ? View.VISIBLE : View.GONE;
            cancelVisibility = cancelAvailable ? View.VISIBLE : View.GONE;
            buttonVisibility = cancelMessage != null ? View.VISIBLE : View.GONE;
        }

        // Bit 0x2 is set only by invalidateAll(), so the HTML strings, the pink tint and the click
        // listeners are applied on the first pass and on full rebinds, not on presenter changes.
        if ((0x2L & dirtyFlags) != 0) {
            BindingAdapters.setHtmlText(this.mAccountTitle, mAccountTitle.getResources().getString(R.string.membership_account_premium));

            this.mCloseButton.setOnClickListener(this.mCancelListener);
            BindingAdapters.setHtmlText(this.mEarnInfo, mEarnInfo.getResources().getString(R.string.membership_earn_premium_info));

            this.mUpgradeButton.setOnClickListener(this.mUpgradeListener);
            {
                // getColorFromResource resolves the color through the button's own context before
                // the tint adapter applies it.
                int color = getColorFromResource(mUpgradeButton, R.color.backgroundPink);
                BindingAdapters.setButtonTint(this.mUpgradeButton, color);
            }
            BindingAdapters.setHtmlText(this.mRememberLabel, mRememberLabel.getResources().getString(R.string.membership_earn_premium_remember));

            this.mRememberButton.setOnClickListener(this.mRememberListener);
        }

        // The price label shows the trial end date and the detail label the reward count; each
        // text and its visibility come from the same snapshot taken above.
        if ((dirtyFlags & 0x3L) != 0) {
            this.mStatusLabel.setVisibility(priceVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mPriceLabel, trialEnd);
            this.mPriceLabel.setVisibility(priceVisibility);
            this.mEarnInfo.setVisibility(rewardVisibility);
            this.mUpgradeButton.setVisibility(rewardVisibility);
            this.mOfferLabel.setVisibility(buttonVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mDetailLabel, rewardCount);
            this.mDetailLabel.setVisibility(buttonVisibility);
            this.mRememberLabel.setVisibility(buttonVisibility);
            this.mRememberButton.setVisibility(cancelVisibility);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // super was given 0 local observable fields, so no field change can arrive here; returning
        // false requests no rebind.
        return false;
    }

    @Override
    public final void onClick(int sourceId, View viewClicked) {
        UpgradeOptionsPresenter presenterLocal = null;
        // Reads the presenter at click time, so the presenter current when the click happens is
        // the one called; with none set, the click does nothing.
        switch (sourceId) {
            case 1: {
                presenterLocal = presenter;
                boolean presenterJavaLangObjectNull = (presenterLocal != null);
                if (presenterJavaLangObjectNull) {
                    presenterLocal.onEarnMembershipClicked();
                }
                break;
            }
            case 2: {
                presenterLocal = presenter;
                boolean presenterJavaLangObjectNull = (presenterLocal != null);
                if (presenterJavaLangObjectNull) {
                    presenterLocal.onChanged();
                }
                break;
            }
            case 3: {
                presenterLocal = presenter;
                boolean presenterJavaLangObjectNull = (presenterLocal != null);
                if (presenterJavaLangObjectNull) {
                    presenterLocal.goBack();
                }
                break;
            }
            // Ids other than 1, 2 and 3 are ignored.
            default: {
            }
        }
    }
}
