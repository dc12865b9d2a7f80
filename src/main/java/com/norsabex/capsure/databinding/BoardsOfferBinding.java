/*
 * Binds the offer banner to a countdown model and a board-list presenter. Setting either variable,
 * or a change in one of the model's three observable fields, ORs a dirty bit and requests a
 * rebind. executeBindings then re-reads only the fields whose masks match and updates visibility
 * and the timer text. A click on the root goes through ClickForwarder to onClick, which asks the
 * presenter to show the offer.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.BoardListPresenter;
import com.norsabex.capsure.views.models.CountdownViewModel;

/**
 * Binds view_limited_time_offer_on_boards. Slots: 0 the root (tag
 * layout/view_limited_time_offer_on_boards_0), a click on it opens the offer; 1 firstLineText
 * (binding_1), 2 collapsedText (binding_2), 3 timerText (binding_3). The banner shows while
 * model.showBanner is true. While the offer is active (model.isActive) the first line and the
 * countdown show; once it is over only the collapsed line shows.
 * Local fields: 0 model.showBanner, 1 model.isActive, 2 model.timeRemaining. Dirty bits: 0x1,
 * 0x2, 0x4 those fields, 0x8 model, 0x10 presenter, 0x20 full rebind.
 */
public class BoardsOfferBinding extends BoardsOfferBaseBinding implements ClickForwarder.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because all four views are found by their binding tags, not by id.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout mboundView0;
    // listeners
    private final View.OnClickListener offerCallback;
    /**
     * All bits set, so the binding counts as pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public BoardsOfferBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private BoardsOfferBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields, one per watched ObservableField of the model.
        super(bindingComponent, root, 3
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.firstLineText.setTag(null);
        this.collapsedText.setTag(null);
        this.timerText.setTag(null);
        setRootTag(root);
        // listeners
        offerCallback = new ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Every mask in executeBindings includes 0x20, so this single bit re-reads and
            // reapplies everything.
            mDirtyFlags = 0x20L;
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
        // binding variable ids: 25 = presenter, 11 = model
        if (BR.presenter == variableId) {
            setPresenter((BoardListPresenter) variable);
        } else if (BR.viewModel == variableId) {
            setModel((CountdownViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setPresenter(BoardListPresenter presenter) {
        // The presenter is read only on a click.
        this.presenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        // Notifies observers of this binding itself, separate from the local dirty bit.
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
        // ObservableField reports field id 0 on every set.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId > 2) {
            return false;
        }
        synchronized (this) {
            // For example, timeRemaining is local field 2, so 1L << 2 = 0x4, which only the 0x2c
            // mask picks up.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read after the flags are cleared, so a model set during this pass marks dirty again and
        // triggers another rebind.
        CountdownViewModel model = this.model;
        // These defaults never reach a view, since each value is applied only under the same mask
        // that computed it.
        int bannerVisibility = 0;
        int activeVisibility = 0;
        int collapsedVisibility = 0;
        String timeRemaining = null;

        // Mask 0x29: showBanner, model or a full rebind.
        if ((dirtyFlags & 0x29L) != 0) {
            ObservableField<Boolean> showBanner = model != null ? model.showBanner : null;
            // Re-registers slot 0 to the current field; with a null model it passes null and the
            // old listener is removed.
            updateRegistration(0, showBanner);
            // safeUnbox turns a missing model, field or value into false, which hides the whole
            // banner.
            boolean show = ViewDataBinding.safeUnbox(showBanner != null ? showBanner.get() : null);
            bannerVisibility = show ? View.VISIBLE : View.GONE;
        }
        // Mask 0x2a: isActive, model or a full rebind.
        if ((dirtyFlags & 0x2aL) != 0) {
            ObservableField<Boolean> isActive = model != null ? model.isActive : null;
            updateRegistration(1, isActive);
            boolean active = ViewDataBinding.safeUnbox(isActive != null ? isActive.get() : null);
            activeVisibility = active ? View.VISIBLE : View.GONE;
            // The collapsed line is always the inverse of the active parts, so exactly one set is
            // visible.
            collapsedVisibility = active ? View.GONE : View.VISIBLE;
        }
        // Mask 0x2c: timeRemaining, model or a full rebind.
        if ((dirtyFlags & 0x2cL) != 0) {
            ObservableField<String> time = model != null ? model.timeRemaining : null;
            updateRegistration(2, time);
            // Stays null without a model, and setText then shows no timer text.
            timeRemaining = time != null ? time.get() : null;
        }

        if ((dirtyFlags & 0x20L) != 0) {
            // The listener never changes, so it is set only on a full rebind.
            this.mboundView0.setOnClickListener(offerCallback);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            this.mboundView0.setVisibility(bannerVisibility);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            this.firstLineText.setVisibility(activeVisibility);
            this.timerText.setVisibility(activeVisibility);
            this.collapsedText.setVisibility(collapsedVisibility);
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            TextViewBindingAdapter.setText(this.timerText, timeRemaining);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // A click before the presenter is set does nothing.
        BoardListPresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.showOffer();
        }
    }
}
