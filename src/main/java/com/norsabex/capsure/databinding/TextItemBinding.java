/*
 * Binds a place item text view to a PlaceViewModel's address and sends taps to the presenter's
 * selectLocation along with the current model. executeBindings refreshes the text when the model
 * is set or on a full rebind, and attaches the ClickForwarder listener only on a full rebind.
 * onClick reads both variables at tap time, so later setters take effect without attaching the
 * listener again.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.MomentPostingPresenter;
import com.norsabex.capsure.views.models.PlaceViewModel;

public class TextItemBinding extends AbstractTextBinding implements ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    private final TextView addressText;
    // listeners
    private final View.OnClickListener mClickCallback;

    public TextItemBinding(DataBindingComponent bindingComponent, View root) {
        // One view slot: index 0 is the address text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private TextItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.addressText = (TextView) bindings[0];
        this.addressText.setTag(null);
        setRootTag(root);
        // listeners
        mClickCallback = new ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the full-rebind bit; 0x1 marks a presenter change and 0x2 a model
                // change.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only the presenter and the model (under the viewModel id) are accepted; other ids return
        // false.
        if (BR.presenter == variableId) {
            setPresenter((MomentPostingPresenter) variable);
        }
        else if (BR.viewModel == variableId) {
            setModel((PlaceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(MomentPostingPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // A presenter change (bit 0x1) needs no view work, since only onClick uses the
            // presenter.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    @Override
    public void setModel(PlaceViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MomentPostingPresenter presenter = mPresenter;
        PlaceViewModel model = mModel;
        String modelAddress = null;

        // 0x6 is the model bit plus full rebind. address is read as a plain field with no observer
        // registered, so a change to it on the same model object does not show until setModel or
        // invalidateAll runs again.
        if ((dirtyFlags & 0x6L) != 0) {

                // A null model leaves modelAddress null, and null is what the text view receives.
                if (model != null) {
                    // read model.address
                    modelAddress = model.address;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.addressText, modelAddress);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener is attached only on a full rebind, from the constructor or from
            // invalidateAll.
            this.addressText.setOnClickListener(mClickCallback);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        // model
        PlaceViewModel model = mModel;
        // presenter
        MomentPostingPresenter presenter = mPresenter;

        // Without a presenter the tap is ignored; with one, the model is passed even when it is
        // null.
        if ((presenter) != (null)) {

            presenter.selectLocation(model);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered here, so no change ever needs handling.
        return false;
    }
}
