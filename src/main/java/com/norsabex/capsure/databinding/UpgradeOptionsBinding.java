/*
 * Binds the upgrade options layout to an UpgradeOptionsPresenter: a storage summary on a red or
 * green background, annual and monthly buttons labelled with prices, a learn-more link and an
 * included free-vs-premium table. The static tables tell mapBindings where the included table and
 * the header view go in the view array. setPresenter only sets a dirty bit and requests a rebind;
 * executeBindings then reads every presenter value at once, formats the strings from resources,
 * applies them and runs the included table's own bindings. Each of the three clickable views
 * reaches onClick through a ClickForwarder with its own id.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.presenters.UpgradeOptionsPresenter;
import com.norsabex.capsure.utils.binding.BindingAdapters;

public class UpgradeOptionsBinding extends UpgradeOptionsBaseBinding implements com.norsabex.capsure.listeners.ClickForwarder.ClickCallback {
    

private static final ViewDataBinding.IncludedLayouts sIncludes;
private static final SparseIntArray sViewsWithIds;
static {
    // The view array has 8 slots: indices 0 to 5 hold this layout's own views, 6 the header and 7
    // the included table's binding.
    sIncludes = new ViewDataBinding.IncludedLayouts(8);
    // The include sits inside the view at index 1, and its binding is stored at index 7, which the
    // constructor passes to the base class as freeVsPremiumTable.
    sIncludes.setIncludes(1, new String[]{"view_free_vs_premium_table"}, new int[]{7}, new int[]{R.layout.view_free_vs_premium_table});
    sViewsWithIds = new SparseIntArray();
    // The header is located by its id and placed at index 6, which the constructor passes to the
    // base class as headerView.
    sViewsWithIds.put(R.id.layout_header, 6);
}
// views
    private final  LinearLayout contentLayout;
    private final  LinearLayout billingLayout;
    private final  TextView storageText;
    private final  AppCompatButton annualButton;
    private final  AppCompatButton monthlyButton;
    private final  TextView learnMoreView;
    private final  View.OnClickListener monthlyClickListener;
    private final  View.OnClickListener learnMoreClickListener;
    private final  View.OnClickListener annualClickListener;
    /**
     * Bits: 0x1 included table changed, 0x2 presenter, 0x4 full rebind; 0x8 and 0x10 appear only
     * in the local copy inside executeBindings.
     */
    private  long dirtyFlags = -1L;

    public UpgradeOptionsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private UpgradeOptionsBinding(DataBindingComponent bindingComponent, View root, Object[] b) {
        // 1 observable field is tracked, local id 0, which onFieldChange treats as the included
        // table.
        super(bindingComponent, root, 1
            , (com.norsabex.capsure.databinding.TextBindingBase) b[7]
            , (android.view.View) b[6]
            );
        this.contentLayout = (LinearLayout) b[0];
        this.contentLayout.setTag(null);
        this.billingLayout = (LinearLayout) b[1];
        this.billingLayout.setTag(null);
        this.storageText = (TextView) b[2];
        this.storageText.setTag(null);
        this.annualButton = (AppCompatButton) b[3];
        this.annualButton.setTag(null);
        this.monthlyButton = (AppCompatButton) b[4];
        this.monthlyButton.setTag(null);
        this.learnMoreView = (TextView) b[5];
        this.learnMoreView.setTag(null);


        setRootTag(root);
        // listeners
        monthlyClickListener = new com.norsabex.capsure.listeners.ClickForwarder(this,  2);
        learnMoreClickListener = new com.norsabex.capsure.listeners.ClickForwarder(this,  3);
        annualClickListener = new com.norsabex.capsure.listeners.ClickForwarder(this,  1);
        invalidateAll();
    }

    // marks every binding, including the included table, as dirty
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is in both masks tested in executeBindings, so on its own it refreshes the
            // presenter text and attaches all three listeners.
            dirtyFlags = 4;
        }
        // The included table is invalidated too, so its views are redone when executeBindingsOn
        // runs at the end of the next pass.
        this.freeVsPremiumTable.invalidateAll();
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included table counts as pending here, since this binding's pass is
        // what executes it.
        if (this.freeVsPremiumTable.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableID, Object variable) {
        boolean variableSet = true;
        if (BR.presenter == variableID) {
            setPresenter((UpgradeOptionsPresenter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(UpgradeOptionsPresenter Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            // 0x2 together with the full-rebind bit forms the 0x6 mask, so a new presenter
            // re-reads every presenter value; the listeners are not re-attached because they read
            // the presenter at click time.
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludedTable((TextBindingBase) object, fieldId);
        }
        return false;
    }
    /**
     * Returning true sets 0x1 and asks for a rebind; no mask in executeBindings tests 0x1, so the
     * table is refreshed only through executeBindingsOn.
     */
    private boolean onChangeIncludedTable(TextBindingBase IncludedTable, int fieldId) {
        // 0: the included binding as a whole changed
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a setter running during this pass marks
        // bits for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String upgradePresenterFormattedStorage = null;
        com.norsabex.capsure.presenters.UpgradeOptionsPresenter PresenterJavaLangObjectNull = presenter;
        java.lang.String upgradePresenterFormattedExpiry = null;
        android.graphics.drawable.Drawable textViewAndroidSupportV7ResourcesDrawableUpgradePresenterIsLimitReachedAndroidSupportV7ResourcesDrawableShapeRedBoxBgAndroidSupportV7ResourcesDrawableShapeGreenBoxBg = null;
        java.lang.String buttonStringFormatResourcesGetStringRStringMembershipUpgradeOptionsBillingPeriodAnnuallyUpgradePresenterAnnualPrice = null;
        java.lang.String monthlyButtonResourcesGetStringUpgradeOptionsBillingPeriodMonthlyUpgradePresenterContactSupport = null;
        boolean upgradePresenterIsLimitReached = false;
        java.lang.String upgradePresenterAnnualPrice = null;
        java.lang.String upgradePresenterContactSupport = null;
        java.lang.String stringMembershipStorageUsed = null;


        // Entered for a new presenter (0x2) or a full rebind (0x4); a change reported only by the
        // included table (0x1) skips straight to executeBindingsOn.
        if ((dirtyFlags & 0x6) != 0) {


                // All presenter values are read together; with a null presenter they stay null and
                // the limit flag stays false, so the green background is chosen and the format
                // calls get null arguments.
                if (PresenterJavaLangObjectNull != null) {
                    // read upgradePresenter.formattedStorage
                    upgradePresenterFormattedStorage = PresenterJavaLangObjectNull.getFormattedStorage();
                    // read upgradePresenter.formattedExpiry
                    upgradePresenterFormattedExpiry = PresenterJavaLangObjectNull.getTrialEndDate();
                    // read upgradePresenter.isLimitReached()
                    upgradePresenterIsLimitReached = PresenterJavaLangObjectNull.isLimitReached();
                    // read upgradePresenter.annualPrice
                    upgradePresenterAnnualPrice = PresenterJavaLangObjectNull.getAnnualPrice();
                    // read upgradePresenter.contactSupport()
                    upgradePresenterContactSupport = PresenterJavaLangObjectNull.getMonthlyPrice();
                }
                // 0x8 and 0x10 record the limit branch only in the local copy; no later check
                // reads them.
                if ((dirtyFlags & 0x6) != 0) {
                    if(upgradePresenterIsLimitReached) {
                            dirtyFlags |= 0x10;
                    }
                    else {
                            dirtyFlags |= 0x8;
                    }
                }


                    // read String.format(storageText.string.membership_storage_used, upgradePresenter.formattedExpiry, upgradePresenter.formattedStorage)
                    stringMembershipStorageUsed = String.format(storageText.getResources().getString(R.string.membership_storage_used), upgradePresenterFormattedExpiry, upgradePresenterFormattedStorage);
                // read upgradePresenter.isLimitReached() ? R.drawable.shape_red_box_bg : R.drawable.shape_green_box_bg
                textViewAndroidSupportV7ResourcesDrawableUpgradePresenterIsLimitReachedAndroidSupportV7ResourcesDrawableShapeRedBoxBgAndroidSupportV7ResourcesDrawableShapeGreenBoxBg = (upgradePresenterIsLimitReached) ? (getDrawableFromResource(storageText, R.drawable.shape_red_box_bg)) : (getDrawableFromResource(storageText, R.drawable.shape_green_box_bg));
                // read String.format(annualButton.string.upgrade_options_billing_period_annually, upgradePresenter.annualPrice)
                buttonStringFormatResourcesGetStringRStringMembershipUpgradeOptionsBillingPeriodAnnuallyUpgradePresenterAnnualPrice = String.format(annualButton.getResources().getString(R.string.upgrade_options_billing_period_annually), upgradePresenterAnnualPrice);
                // read String.format(monthlyButton.string.upgrade_options_billing_period_monthly, upgradePresenter.contactSupport())
                monthlyButtonResourcesGetStringUpgradeOptionsBillingPeriodMonthlyUpgradePresenterContactSupport = String.format(monthlyButton.getResources().getString(R.string.upgrade_options_billing_period_monthly), upgradePresenterContactSupport);
        }
        // The storage summary is formatted with the trial end date as first and the formatted
        // storage as second argument, and it and the annual label go through
        // BindingAdapters.setHtmlText, while the monthly label is set as plain text.
        if ((dirtyFlags & 0x6) != 0) {
            BindingAdapters.setHtmlText(this.storageText, stringMembershipStorageUsed);
            ViewBindingAdapter.setBackground(this.storageText,textViewAndroidSupportV7ResourcesDrawableUpgradePresenterIsLimitReachedAndroidSupportV7ResourcesDrawableShapeRedBoxBgAndroidSupportV7ResourcesDrawableShapeGreenBoxBg);
            BindingAdapters.setHtmlText(this.annualButton, buttonStringFormatResourcesGetStringRStringMembershipUpgradeOptionsBillingPeriodAnnuallyUpgradePresenterAnnualPrice);
            TextViewBindingAdapter.setText(this.monthlyButton, monthlyButtonResourcesGetStringUpgradeOptionsBillingPeriodMonthlyUpgradePresenterContactSupport);
        }
        // The listeners are final and read the presenter when tapped, so they only need attaching
        // on a full rebind.
        if ((dirtyFlags & 0x4) != 0) {
            this.annualButton.setOnClickListener(annualClickListener);
            this.monthlyButton.setOnClickListener(monthlyClickListener);
            this.learnMoreView.setOnClickListener(learnMoreClickListener);
        }
        // Runs the included table's pending bindings on every pass, whatever bits were set here.
        executeBindingsOn(freeVsPremiumTable);
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int callbackId, android.view.View callbackArg_0) {
        // Id 1 calls upgradeAnnually, 2 upgradeMonthly and 3 onEarnMembershipClicked; each does
        // nothing when the presenter is null, and any other id has no effect.
        switch(callbackId) {
            case 1 : {
                // presenter
                com.norsabex.capsure.presenters.UpgradeOptionsPresenter PresenterJavaLangObjectNull = presenter;
                // presenter != null
                boolean PresenterJavaLangObjectNullPresenterNotNull = false;
                PresenterJavaLangObjectNullPresenterNotNull = (PresenterJavaLangObjectNull) != (null);
                if (PresenterJavaLangObjectNullPresenterNotNull) {


                    PresenterJavaLangObjectNull.upgradeAnnually();
                }
                break;
            }
            case 2 : {
                // presenter
                com.norsabex.capsure.presenters.UpgradeOptionsPresenter PresenterJavaLangObjectNull = presenter;
                // presenter != null
                boolean PresenterJavaLangObjectNullPresenterNotNull = false;
                PresenterJavaLangObjectNullPresenterNotNull = (PresenterJavaLangObjectNull) != (null);
                if (PresenterJavaLangObjectNullPresenterNotNull) {


                    PresenterJavaLangObjectNull.upgradeMonthly();
                }
                break;
            }
            case 3 : {
                // presenter
                com.norsabex.capsure.presenters.UpgradeOptionsPresenter PresenterJavaLangObjectNull = presenter;
                // presenter != null
                boolean PresenterJavaLangObjectNullPresenterNotNull = false;
                PresenterJavaLangObjectNullPresenterNotNull = (PresenterJavaLangObjectNull) != (null);
                if (PresenterJavaLangObjectNullPresenterNotNull) {


                    PresenterJavaLangObjectNull.onEarnMembershipClicked();
                }
                break;
            }
        }
    }
}
