/*
 * Binds an upgrade-trial presenter to a premium offer layout that includes a free-versus-premium
 * table binding. Click forwarders send actionButton taps to opening Play Store subscriptions and
 * button taps to going back. The links text receives the presenter directly. Dirty bits gate the
 * parent's views, while invalidation, pending-binding checks and each bind pass are also forwarded
 * to the included table so parent and child stay in step.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.presenters.UpgradeTrialPresenter;

public class PremiumLinksBinding extends AbstractLinksBinding implements com.norsabex.capsure.listeners.ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The table layout is included inside slot 1, the inner container, and its binding fills
        // slot 5 of the six-slot array.
        sIncludes.setIncludes(1, new String[]{"view_free_vs_premium_table"}, new int[]{5}, new int[]{R.layout.view_free_vs_premium_table});
        sViewsWithIds = null;
    }
    /**
     * 0x1 marks a change reported by the included table, 0x2 the presenter, and 0x4 a full
     * invalidation.
     */
    private long mDirtyFlags = -1L;
    private final FrameLayout container;
    private final LinearLayout innerContainer;
    private final android.view.View.OnClickListener mCallbackDismiss;
    private final android.view.View.OnClickListener mCallbackUpgrade;

    public PremiumLinksBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private PremiumLinksBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, slot 0, which onFieldChange maps to the included table.
        super(bindingComponent, root, 1
                , (android.widget.ImageButton) bindings[4]
                , (android.support.v7.widget.AppCompatButton) bindings[2]
                , (TextBindingBase) bindings[5]
                , (com.norsabex.capsure.views.widgets.links.LinksTextView) bindings[3]
        );
        this.button.setTag(null);
        this.actionButton.setTag(null);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.innerContainer = (LinearLayout) bindings[1];
        this.innerContainer.setTag(null);
        this.linksText.setTag(null);
        setRootTag(root);
        // listeners
        mCallbackDismiss = new com.norsabex.capsure.listeners.ClickForwarder(this, 1);
        // Forwarder id 1 reaches onClick case 1 and id 2 case 2; executeBindings decides which
        // view gets each.
        mCallbackUpgrade = new com.norsabex.capsure.listeners.ClickForwarder(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // The child is invalidated as well, so a full rebind of this parent also rebinds every
        // table view.
        this.premiumTable.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.premiumTable.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((UpgradeTrialPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(UpgradeTrialPresenter Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePremiumTable((TextBindingBase) object, fieldId);
        }
        return false;
    }
    private boolean onChangePremiumTable(TextBindingBase PremiumTable, int fieldId) {
        // 0x1 is tested by no mask in executeBindings; the table is refreshed by the unconditional
        // executeBindingsOn call instead.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.norsabex.capsure.presenters.UpgradeTrialPresenter presenter = this.presenter;
        // Listeners and tint depend on no variable, so they are applied only on a full
        // invalidation.
        if ((dirtyFlags & 0x4L) != 0) {

            this.button.setOnClickListener(mCallbackUpgrade);
            com.norsabex.capsure.utils.binding.BindingAdapters.setButtonTint(this.actionButton, getColorFromResource(this.actionButton, R.color.colorLimitedTimeOffer));
            // actionButton gets forwarder id 1, so a tap opens Play Store subscriptions; button
            // gets id 2, which calls goBack.
            this.actionButton.setOnClickListener(mCallbackDismiss);
        }
        // 0x6 is a presenter change or a full invalidation. For example, flags 0x2 skip the block
        // above and only hand the new presenter to the links text.
        if ((dirtyFlags & 0x6L) != 0) {

            com.norsabex.capsure.views.widgets.links.LinksTextView.bindListener(this.linksText, presenter);
        }
        // Runs the child's pending bindings on every pass, after this parent's own views.
        executeBindingsOn(this.premiumTable);
    }

    @Override
    public final void onClick(int flag, android.view.View view) {
        boolean presenterNotNull = false;
        com.norsabex.capsure.presenters.UpgradeTrialPresenter presenter = this.presenter;
        boolean presenterNotNull2 = false;



        // The presenter is read at click time; when it is null, either click does nothing.
        switch(flag) {
            case 1: {
                // presenter
                presenterNotNull2 = presenter != null;
                if (presenterNotNull2) {
                    presenter.openPlayStoreSubscriptions();
                }
                break;
            }
            case 2: {
                // presenter
                presenterNotNull = presenter != null;
                if (presenterNotNull) {
                    presenter.goBack();
                }
                break;
            }
        }
    }
}
