/*
 * Connects four checkable filter rows to a filter view model and a presenter. The setters and
 * invalidateAll() record dirty bits under the object's lock and request a rebind.
 * executeBindings() then copies and clears those bits, sets each row's checked state from
 * viewModel.selectedOptions, and attaches click listeners only on a full rebind. Each listener is
 * a ClickForwarder that carries a numeric source id back to onClick(int, View), which turns the id
 * into one FilterOption and passes it to the presenter.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.FeedFilterPresenter;
import com.norsabex.capsure.views.models.FilterViewModel;

/**
 * Binds the four filter options: checked states come from viewModel.selectedOptions, and clicks go
 * to presenter.selectFilterOption. Dirty bits are 0x1 for presenter, 0x2 for viewModel and 0x4 for
 * a full rebind from invalidateAll().
 */
public class FilterOptionsBinding extends AbstractFilterDialogBinding implements ClickForwarder.ClickCallback {
    /**
     * Both tables are null, so mapBindings gets no included layouts and no extra views to collect
     * by id.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout rootLayout;
    /**
     * These fields fill array slots 1 to 4, and their order matches the ClickForwarder source ids:
     * all is 1, photo is 2, video is 3 and unpublished is 4.
     */
    private final android.support.v7.widget.AppCompatCheckedTextView allMomentsOption;
    private final android.support.v7.widget.AppCompatCheckedTextView photoMomentsOption;
    private final android.support.v7.widget.AppCompatCheckedTextView videoMomentsOption;
    private final android.support.v7.widget.AppCompatCheckedTextView unpublishedMomentsOption;
    // listeners
    private final android.view.View.OnClickListener unpublishedListener;
    private final android.view.View.OnClickListener videoListener;
    private final android.view.View.OnClickListener photoListener;
    private final android.view.View.OnClickListener allListener;

    /**
     * The constructor passes 0 local fields and nothing here registers an observable, so no field
     * event can arrive. The selectedOptions map is a plain HashMap that nothing observes, so edits
     * to it reach the rows only on a pass that has bit 0x2 or 0x4 set.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings collects 5 views, the root plus the four options, into the array that the
     * private constructor reads by index.
     */
    public FilterOptionsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FilterOptionsBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.allMomentsOption = (android.support.v7.widget.AppCompatCheckedTextView) bindings[1];
        this.allMomentsOption.setTag(null);
        this.photoMomentsOption = (android.support.v7.widget.AppCompatCheckedTextView) bindings[2];
        this.photoMomentsOption.setTag(null);
        this.videoMomentsOption = (android.support.v7.widget.AppCompatCheckedTextView) bindings[3];
        this.videoMomentsOption.setTag(null);
        this.unpublishedMomentsOption = (android.support.v7.widget.AppCompatCheckedTextView) bindings[4];
        this.unpublishedMomentsOption.setTag(null);
        setRootTag(root);
        // listeners
        unpublishedListener = new ClickForwarder(this, 4);
        videoListener = new ClickForwarder(this, 3);
        photoListener = new ClickForwarder(this, 2);
        allListener = new ClickForwarder(this, 1);
        // This runs last because the pass it schedules reads the views and listeners assigned
        // above. Bit 0x4 makes the first pass set all checked states and attach the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: 0x4 alone passes both masks in executeBindings(), so it covers any
                // pending bits.
                mDirtyFlags = 0x4L;
        }
        // This only asks the base class to schedule executeBindings(), so the views change later
        // and not during this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any change, including a pending full rebind, has not yet been applied by
            // executeBindings().
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true only for the presenter and viewModel ids; any other id changes nothing and
        // returns false. A value of the wrong type fails the cast with ClassCastException.
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((com.norsabex.capsure.presenters.FeedFilterPresenter) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.norsabex.capsure.views.models.FilterViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    @Override
    public void setPresenter(FeedFilterPresenter presenter) {
        // Only the dirty bit is guarded by the lock; the field itself is written outside it.
        this.presenter = presenter;
        synchronized(this) {
            // Bit 0x1 triggers no view update in executeBindings(); the presenter is read only when a click
            // arrives.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        // The pass still runs and clears bit 0x1, even though 0x1 alone passes none of the masks
        // in executeBindings().
        super.requestRebind();
    }
    @Override
    public void setViewModel(FilterViewModel viewModel) {
        // Bit 0x2 re-reads the map and resets all four checked states, but it leaves the listeners
        // alone.
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means that a setter call during the pass sets fresh
        // bits for another pass, so the change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.norsabex.capsure.presenters.FeedFilterPresenter presenter = this.presenter;
        com.norsabex.capsure.views.models.FilterViewModel viewModel = this.viewModel;
        boolean valueUnpublishedMomentsOptionChecked = false;
        boolean valuePhotoMomentsOptionChecked = false;
        java.lang.Boolean valueSelectedOptionsValueAllFormatObjectAllEntryValueAllOption = null;
        boolean valueAllMomentsOptionChecked = false;
        java.lang.Boolean valueSelectedOptionsValueUnpublishedFormatObjectUnpublishedEntryValueUnpublishedOption = null;
        java.lang.Boolean valueSelectedOptionsValuePhotoFormatObjectPhotoEntryValuePhotoOption = null;
        boolean valueVideoMomentsOptionChecked = false;
        java.lang.Boolean valueSelectedOptionsValueVideoFormatObjectVideoEntryValueVideoOption = null;
        java.util.HashMap<com.norsabex.capsure.views.models.FilterViewModel.FilterOption,java.lang.Boolean> valueSelectedOptions = null;

        // Mask 0x6 means a new view model or a full rebind. For example, after only setViewModel()
        // the flags are 0x2: 0x2 & 0x6 is nonzero, so the states update, while 0x2 & 0x4 is 0, so
        // the listeners are not reattached.
        if ((dirtyFlags & 0x6L) != 0) {

                // A null view model leaves the map null, so all four options end up unchecked.
                if (viewModel != null) {
                    // read viewModel.selectedOptions
                    valueSelectedOptions = viewModel.selectedOptions;
                }


                // HashMap.get returns null for an option that has no entry.
                if (valueSelectedOptions != null) {
                    // read viewModel.selectedOptions[FilterOption.UNPUBLISHED_MOMENTS]
                    valueSelectedOptionsValueUnpublishedFormatObjectUnpublishedEntryValueUnpublishedOption = valueSelectedOptions.get(FilterViewModel.FilterOption.UNPUBLISHED_MOMENTS);
                    // read viewModel.selectedOptions[FilterOption.PHOTO_MOMENTS]
                    valueSelectedOptionsValuePhotoFormatObjectPhotoEntryValuePhotoOption = valueSelectedOptions.get(FilterViewModel.FilterOption.PHOTO_MOMENTS);
                    // read viewModel.selectedOptions[FilterOption.ALL_MOMENTS]
                    valueSelectedOptionsValueAllFormatObjectAllEntryValueAllOption = valueSelectedOptions.get(FilterViewModel.FilterOption.ALL_MOMENTS);
                    // read viewModel.selectedOptions[FilterOption.VIDEO_MOMENTS]
                    valueSelectedOptionsValueVideoFormatObjectVideoEntryValueVideoOption = valueSelectedOptions.get(FilterViewModel.FilterOption.VIDEO_MOMENTS);
                }

                // safeUnbox turns a null Boolean into false, so an option that is missing from the
                // map shows as unchecked.
                valueUnpublishedMomentsOptionChecked = ViewDataBinding.safeUnbox(valueSelectedOptionsValueUnpublishedFormatObjectUnpublishedEntryValueUnpublishedOption);

                valuePhotoMomentsOptionChecked = ViewDataBinding.safeUnbox(valueSelectedOptionsValuePhotoFormatObjectPhotoEntryValuePhotoOption);

                valueAllMomentsOptionChecked = ViewDataBinding.safeUnbox(valueSelectedOptionsValueAllFormatObjectAllEntryValueAllOption);

                valueVideoMomentsOptionChecked = ViewDataBinding.safeUnbox(valueSelectedOptionsValueVideoFormatObjectVideoEntryValueVideoOption);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.allMomentsOption.setChecked(valueAllMomentsOptionChecked);
            this.photoMomentsOption.setChecked(valuePhotoMomentsOptionChecked);
            this.videoMomentsOption.setChecked(valueVideoMomentsOptionChecked);
            this.unpublishedMomentsOption.setChecked(valueUnpublishedMomentsOptionChecked);
        }
        // The listeners never change after construction, so they are attached only on a full
        // rebind.
        if ((dirtyFlags & 0x4L) != 0) {

            this.allMomentsOption.setOnClickListener(allListener);
            this.photoMomentsOption.setOnClickListener(photoListener);
            this.videoMomentsOption.setOnClickListener(videoListener);
            this.unpublishedMomentsOption.setOnClickListener(unpublishedListener);
        }
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        com.norsabex.capsure.presenters.FeedFilterPresenter presenter = null;
        boolean presenterJavaLangObjectNull = false;

        switch(sourceId) {
            // The ids follow the constructor: 4 is unpublished, 3 is video, 2 is photo and 1 is
            // all.
            case 4: {
                presenter = this.presenter;
                // presenter != null
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {

                    // presenter.selectFilterOption(FilterViewModel.FilterOption.UNPUBLISHED_MOMENTS)
                    presenter.selectFilterOption(com.norsabex.capsure.views.models.FilterViewModel.FilterOption.UNPUBLISHED_MOMENTS);
                }
                break;
            }
            case 3: {
                presenter = this.presenter;
                // presenter != null
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {

                    // presenter.selectFilterOption(FilterViewModel.FilterOption.VIDEO_MOMENTS)
                    presenter.selectFilterOption(com.norsabex.capsure.views.models.FilterViewModel.FilterOption.VIDEO_MOMENTS);
                }
                break;
            }
            case 2: {
                presenter = this.presenter;
                // presenter != null
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {

                    // presenter.selectFilterOption(FilterViewModel.FilterOption.PHOTO_MOMENTS)
                    presenter.selectFilterOption(com.norsabex.capsure.views.models.FilterViewModel.FilterOption.PHOTO_MOMENTS);
                }
                break;
            }
            case 1: {
                presenter = this.presenter;
                // presenter != null
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {

                    // presenter.selectFilterOption(FilterViewModel.FilterOption.ALL_MOMENTS)
                    presenter.selectFilterOption(com.norsabex.capsure.views.models.FilterViewModel.FilterOption.ALL_MOMENTS);
                }
                break;
            }
        }
    }
}
