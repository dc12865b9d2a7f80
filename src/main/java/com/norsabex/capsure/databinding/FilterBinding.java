/*
 * Binds three checkable rows (all, photo, video) to the filter view model and sends their clicks
 * to the presenter. Setters store a value, set a dirty bit and request a rebind. executeBindings
 * later reads and clears the bits under the instance lock. It copies the view model's selected
 * options into the rows' checked states and sets the click listeners only on a full invalidation.
 * Each row's ClickForwarder calls onClick with a fixed id, and the switch maps that id to a filter
 * option.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.FeedFilterPresenter;
import com.norsabex.capsure.views.models.FilterViewModel;

import java.util.HashMap;

public class FilterBinding extends AbstractFilterBinding implements ClickForwarder.ClickCallback {

    // views
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id-only views, mapBindings fills the array with just the four tagged views, at
     * indices 0 to 3.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout rootLayout;
    private final AppCompatCheckedTextView allMomentsCheck;
    private final AppCompatCheckedTextView photoMomentsCheck;
    private final AppCompatCheckedTextView videoMomentsCheck;
    // click listeners
    private final View.OnClickListener clickCallback3;
    private final View.OnClickListener clickCallback1;
    private final View.OnClickListener clickCallback2;

    /**
     * Bit 0x1 is presenter, 0x2 is view model and 0x4 is full invalidation; -1 marks everything
     * dirty until the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public FilterBinding(DataBindingComponent bindingComponent, View root) {
        // 4 is the size of the bindings array that the private constructor indexes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FilterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable is watched, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to locate each view.
        this.rootLayout.setTag(null);
        this.allMomentsCheck = (AppCompatCheckedTextView) bindings[1];
        this.allMomentsCheck.setTag(null);
        this.photoMomentsCheck = (AppCompatCheckedTextView) bindings[2];
        this.photoMomentsCheck.setTag(null);
        this.videoMomentsCheck = (AppCompatCheckedTextView) bindings[3];
        this.videoMomentsCheck.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback3 = new ClickForwarder(this, 3);
        clickCallback1 = new ClickForwarder(this, 1);
        clickCallback2 = new ClickForwarder(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment replaces any pending bits, and 0x4 alone is enough: 0x4 & 0x6 is
            // non-zero, so one pass both sets the checked states and attaches the listeners.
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
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((FeedFilterPresenter) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((FilterViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(FeedFilterPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // executeBindings only tests bits inside 0x6, so this bit changes no view; clicks read
            // the presenter field at the moment they happen.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setViewModel(FilterViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Take the bits and clear them in one locked step, so a setter call made during
            // binding leaves fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelOptionsPhotoIsChecked = false;
        java.lang.Boolean viewModelSelectedOptionAllOptionsB = null;
        java.lang.Boolean viewModelSelectedOptionPhotoOptionsB = null;
        HashMap<FilterViewModel.FilterOption, Boolean> viewModelSelectedOptions = null;
        com.norsabex.capsure.presenters.FeedFilterPresenter presenter = this.presenter;
        java.lang.Boolean viewModelSelectedOptionVideoOptionsB = null;
        com.norsabex.capsure.views.models.FilterViewModel viewModel = this.viewModel;
        boolean viewModelOptionsAllIsChecked = false;
        boolean viewModelOptionsVideoIsChecked = false;

        // 0x6 covers a view-model change or a full invalidation. After only setViewModel the flags
        // are 0x2, so the rows are rechecked but the listeners are not reattached.
        if ((dirtyFlags & 0x6L) != 0) {


            if (viewModel != null) {
                // read viewModel.selectedOptions
                viewModelSelectedOptions = viewModel.selectedOptions;
            }
            // With a null view model or a null map, all three Booleans stay null and safeUnbox
            // turns them into false, so every row shows unchecked.
            if (viewModelSelectedOptions != null) {

                // read viewModel.selectedOptions.get(FilterOption.ALL_MOMENTS)
                viewModelSelectedOptionAllOptionsB = viewModelSelectedOptions.get(FilterViewModel.FilterOption.ALL_MOMENTS);

                // read viewModel.selectedOptions.get(FilterOption.VIDEO_MOMENTS)
                viewModelSelectedOptionVideoOptionsB = viewModelSelectedOptions.get(FilterViewModel.FilterOption.VIDEO_MOMENTS);

                // read viewModel.selectedOptions.get(FilterOption.PHOTO_MOMENTS)
                viewModelSelectedOptionPhotoOptionsB = viewModelSelectedOptions.get(FilterViewModel.FilterOption.PHOTO_MOMENTS);
            }


            // unbox the photo option flag, null meaning unchecked
            viewModelOptionsPhotoIsChecked = ViewDataBinding.safeUnbox(viewModelSelectedOptionPhotoOptionsB);

            // unbox the all option flag, null meaning unchecked
            viewModelOptionsAllIsChecked = ViewDataBinding.safeUnbox(viewModelSelectedOptionAllOptionsB);

            // unbox the video option flag, null meaning unchecked
            viewModelOptionsVideoIsChecked = ViewDataBinding.safeUnbox(viewModelSelectedOptionVideoOptionsB);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.allMomentsCheck.setChecked(viewModelOptionsAllIsChecked);
            this.photoMomentsCheck.setChecked(viewModelOptionsPhotoIsChecked);
            this.videoMomentsCheck.setChecked(viewModelOptionsVideoIsChecked);
        }
        // Listeners are bound only on a full invalidation, because the callback objects are final
        // and never change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.allMomentsCheck.setOnClickListener(this.clickCallback1);
            this.photoMomentsCheck.setOnClickListener(this.clickCallback2);
            this.videoMomentsCheck.setOnClickListener(this.clickCallback3);
        }
    }

    @Override
    public final void onClick(int _callbackId, View view) {

        switch (_callbackId) {

            case 3: {
                // A click made before a presenter is set is ignored rather than throwing.
                if ((presenter != null ? 1 : 0) != 0) {
                    presenter.selectFilterOption(FilterViewModel.FilterOption.VIDEO_MOMENTS);
                }
                break;
            }

            case 2: {
                if ((presenter != null ? 1 : 0) != 0) {
                    presenter.selectFilterOption(FilterViewModel.FilterOption.PHOTO_MOMENTS);
                }
                break;
            }

            case 1: {
                if ((presenter != null ? 1 : 0) != 0) {
                    presenter.selectFilterOption(FilterViewModel.FilterOption.ALL_MOMENTS);
                }
                break;
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever triggers a rebind.
        return false;
    }

}
