/*
 * Binds a limited-time offer screen: a countdown text read from a CountdownViewModel, close and
 * action buttons routed to an UpgradePresenter, and an included comparison table binding. Besides
 * the setters, dirty bits come from onFieldChange, which the framework calls when a registered
 * observable changes. updateRegistration in executeBindings ties local field 1 to the model's
 * timeRemaining, so each change to it marks 0x2 and reschedules the text. The included binding is
 * invalidated, checked for pending work and executed alongside this one, so the table refreshes
 * whenever the outer binding does.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.UpgradePresenter;
import com.norsabex.capsure.views.models.CountdownViewModel;

/**
 * Binds activity_limited_time_offer. Slots: 0 the root FrameLayout (tag
 * layout/activity_limited_time_offer_0), 1 the inner LinearLayout (binding_1) that includes
 * view_free_vs_premium_table, whose binding fills slot 5 (includedView), 2 closeButton
 * (binding_2), 3 timerText (binding_3), 4 actionButton (binding_4). The close button goes back
 * and the action button starts the purchase of the offer. timerText shows model.timeRemaining.
 * Local fields: 0 the included table, 1 model.timeRemaining. Dirty bits: 0x1 table, 0x2 time,
 * 0x4 presenter, 0x8 model, 0x10 full rebind.
 */
public class LimitedTimeOfferBinding extends OfferBaseBinding implements ClickForwarder.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Six slots: five views in this layout plus slot 5 for the included binding.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, new String[]{"view_free_vs_premium_table"}, new int[]{5},
                new int[]{R.layout.view_free_vs_premium_table});
        sViewsWithIds = null;
    }

    // views
    private final FrameLayout container;
    private final LinearLayout innerContainer;
    // listeners
    private final View.OnClickListener closeCallback;
    private final View.OnClickListener upgradeCallback;
    private long mDirtyFlags = -1L;

    public LimitedTimeOfferBinding(DataBindingComponent bindingComponent, View root) {
        // 6 must match the IncludedLayouts size so that slot 5 exists for the included table's
        // binding cast in the constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private LimitedTimeOfferBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 2 sizes the observer slots that onFieldChange ids 0 and 1 and
        // updateRegistration(1, ...) index into.
        super(bindingComponent, root, 2
                , (ImageButton) bindings[2]
                , (TextView) bindings[3]
                , (AppCompatButton) bindings[4]
                , (TextBindingBase) bindings[5]
        );
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.innerContainer = (LinearLayout) bindings[1];
        this.innerContainer.setTag(null);
        this.closeButton.setTag(null);
        this.timerText.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(root);
        // listeners
        closeCallback = new ClickForwarder(this, 1);
        upgradeCallback = new ClickForwarder(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        // The included binding keeps its own dirty state, so a full rebind must invalidate it
        // explicitly.
        this.includedView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // With no outer flags set, pending work in the included table alone still counts as
        // pending.
        return this.includedView.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // binding variable ids: 25 = presenter, 11 = model
        if (BR.presenter == variableId) {
            setPresenter((UpgradePresenter) variable);
        } else if (BR.viewModel == variableId) {
            // This id comes from BR.viewModel, so the caller sets the model under the viewModel
            // variable name.
            setModel((CountdownViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setPresenter(UpgradePresenter presenter) {
        // The presenter is read only on a click.
        this.presenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setModel(CountdownViewModel model) {
        this.model = model;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a whole-object change (BR._all) marks a field dirty, and a change reported for a
        // single property id returns false.
        if (fieldId != BR._all) {
            return false;
        }
        switch (localFieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            case 1:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CountdownViewModel model = this.model;
        String timeRemaining = null;
        // Mask 0x1a: the time, the model or a full rebind.
        if ((dirtyFlags & 0x1aL) != 0) {
            // A null model yields a null field, and updateRegistration(1, null) drops any earlier
            // listener, so an old model's countdown stops driving this view.
            ObservableField<String> time = model != null ? model.timeRemaining : null;
            updateRegistration(1, time);
            // With no model or no value, timeRemaining stays null and the text view is given null
            // text.
            timeRemaining = time != null ? time.get() : null;
        }
        if ((dirtyFlags & 0x10L) != 0) {
            this.closeButton.setOnClickListener(closeCallback);
            this.actionButton.setOnClickListener(upgradeCallback);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.timerText, timeRemaining);
        }
        // Runs on every pass so the included table applies its own pending bindings in the same
        // pass.
        executeBindingsOn(this.includedView);
    }

    /**
     * 1 goes back and 2 starts the purchase of the offer. A click before the presenter is set does
     * nothing.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        UpgradePresenter presenter = this.presenter;
        if (presenter == null) {
            return;
        }
        switch (sourceId) {
            case 1:
                presenter.goBack();
                break;
            case 2:
                presenter.openPlayStoreSubscriptions();
                break;
        }
    }
}
