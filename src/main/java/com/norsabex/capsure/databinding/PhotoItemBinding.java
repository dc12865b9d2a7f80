/*
 * Binds a photo-picker bar to a MultiImagePickerPresenter, observing its selectedCount, selectable
 * and isMultiSelect fields. A change to any of these fields, or a new presenter, ORs a bit into
 * mDirtyFlags and requests a rebind. executeBindings then rereads and re-registers the fields and
 * updates the views. In multi-select mode the selected/limit count text shows when selectable;
 * otherwise the photo button shows when selectable. Clicking either view calls
 * presenter.onChanged.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.MultiImagePickerPresenter;

public class PhotoItemBinding extends AbstractLibraryBinding  implements ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * image_photo and recycler_view_library take indices 3 and 4 of the five-slot mapBindings
     * array and are handed to the parent's constructor as imagePhoto and recyclerLibrary.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.image_photo, 3);
        sViewsWithIds.put(R.id.recycler_view_library, 4);
    }

    // views
    private final android.widget.LinearLayout layoutContent;
    private final android.widget.ImageButton buttonPhoto;
    private final android.widget.TextView textCount;
    // listeners
    private final android.view.View.OnClickListener clickListener;
    private final android.view.View.OnClickListener cancelListener;
    /**
     * Bits: 0x1 selectedCount field, 0x2 selectable field, 0x4 isMultiSelect field, 0x8 presenter,
     * 0x10 full rebind. Higher bits record branch results inside executeBindings.
     */
    private long mDirtyFlags = -1L;


    public PhotoItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private PhotoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots: 0 is selectedCount, 1 is selectable and 2 is isMultiSelect,
        // matching the onFieldChange switch.
        super(bindingComponent, root, 3
                , (android.widget.ImageView) bindings[3]
                , (android.support.v7.widget.RecyclerView) bindings[4]
        );
        this.layoutContent = (android.widget.LinearLayout) bindings[0];
        this.layoutContent.setTag(null);
        this.buttonPhoto = (android.widget.ImageButton) bindings[1];
        this.buttonPhoto.setTag(null);
        this.textCount = (android.widget.TextView) bindings[2];
        this.textCount.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ClickForwarder(this, 2);
        this.cancelListener = new ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is part of every view mask, so it alone forces a full bind.
            mDirtyFlags = 0x10L;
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
        // presenter is the only variable here; any other id returns false.
        if (BR.presenter == variableId) {
            setPresenter((MultiImagePickerPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(MultiImagePickerPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // 0x8 lies in both the 0x19 and 0x1e masks, so a new presenter re-reads the count, the
            // limit and both flags.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeCountField((ObservableField<Integer>) object, fieldId);
            case 1:
                return onChangeSelectedField((ObservableField<Boolean>) object, fieldId);
            case 2:
                return onChangeEnabledField((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeCountField(ObservableField<Integer> presenterSelectedCount, int fieldId) {
        // Only BR._all marks the binding dirty; changes reported with other property ids are
        // ignored.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 holds presenter.selectable whatever the method name says; bit 0x2 feeds the
     * visibility branch.
     */
    private boolean onChangeSelectedField(ObservableField<Boolean> presenterSelectable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 holds presenter.isMultiSelect; bit 0x4 feeds the visibility branch.
     */
    private boolean onChangeEnabledField(ObservableField<Boolean> presenterIsMultiSelect, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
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
        MultiImagePickerPresenter presenter = this.presenter;
        int buttonPhotoVisibility = 0;
        java.lang.String coreStringPresenterSelectedCountJavaLangString = null;
        boolean presenterIsMultiSelectAndroidDatabindingViewDataBinding = false;
        boolean presenterIsMultiSelectNot = false;

        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 covers the count field, the presenter and a full rebind.
            if ((dirtyFlags & 0x19L) != 0) {
                int imageLimit = 0;
                ObservableField<Integer> presenterSelectedCount = null;
                // imageLimit is read through a getter and not observed, so a new limit shows only
                // when the count, the presenter or a full rebind triggers this branch.
                if (presenter != null) {
                    // read presenter.imageLimit
                    imageLimit = presenter.getImageLimit();
                    // read presenter.selectedCount
                    presenterSelectedCount = presenter.selectedCount;
                }
                updateRegistration(0, presenterSelectedCount);
                // "<selected>/<limit>"
                String selectedCountPrefix = String.valueOf(presenterSelectedCount != null ? presenterSelectedCount.get() : null) + "/";
                coreStringPresenterSelectedCountJavaLangString = selectedCountPrefix + imageLimit;
            }
            // 0x1e covers either flag field, the presenter and a full rebind.
            if ((dirtyFlags & 0x1eL) != 0) {
                // read presenter.isMultiSelect
                ObservableField<Boolean> presenterIsMultiSelect = (presenter != null) ? presenter.isMultiSelect : null;
                // A null field, as with no presenter, unboxes to false, which counts as
                // single-select.
                updateRegistration(2, presenterIsMultiSelect);
                presenterIsMultiSelectAndroidDatabindingViewDataBinding = ViewDataBinding.safeUnbox(presenterIsMultiSelect != null ? presenterIsMultiSelect.get() : null);
                if ((dirtyFlags & 0x1eL) != 0) {
                    if (presenterIsMultiSelectAndroidDatabindingViewDataBinding) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                // read !presenter.isMultiSelect.get()
                presenterIsMultiSelectNot = !presenterIsMultiSelectAndroidDatabindingViewDataBinding;
                if ((dirtyFlags & 0x1eL) != 0) {
                    if (presenterIsMultiSelectNot) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
            }
        }
        java.lang.Boolean presenterSelectableBoolean = null;
        // Either 0x100 or 0x400 is set whenever the branch above ran, so selectable is read then;
        // when only selectedCount changed it is skipped, as no visibility changes.
        if ((dirtyFlags & 0x500L) != 0) {
            // read presenter.selectable
            ObservableField<Boolean> presenterSelectable = (presenter != null) ? presenter.selectable : null;
            updateRegistration(1, presenterSelectable);
            // A missing selectable field leaves the Boolean null, which unboxes to false below and
            // hides both views.
            if (presenterSelectable != null) {
                presenterSelectableBoolean = presenterSelectable.get();
            }
        }
        int textCountVisibility = 0;
        if ((dirtyFlags & 0x1eL) != 0) {
            // read presenter.isMultiSelect.get() ? presenter.selectable.get() : false
            java.lang.Boolean presenterIsMultiSelectOrPresenterSelectableBooleanFalse
                    = presenterIsMultiSelectAndroidDatabindingViewDataBinding ? presenterSelectableBoolean : java.lang.Boolean.FALSE;
            // read !presenter.isMultiSelect.get() ? presenter.selectable.get() : false
            java.lang.Boolean presenterSelectableBooleanFalse
                    = presenterIsMultiSelectNot ? presenterSelectableBoolean : java.lang.Boolean.FALSE;
            // Worked cases with selectable true: multi-select shows the count and hides the
            // button, while single-select shows the button and hides the count. With selectable
            // false or null, both views are hidden.
            boolean showCount = ViewDataBinding.safeUnbox(presenterIsMultiSelectOrPresenterSelectableBooleanFalse);
            boolean showPhotoButton = ViewDataBinding.safeUnbox(presenterSelectableBooleanFalse);
            if ((dirtyFlags & 0x1eL) != 0) {
                if (showCount) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x1eL) != 0) {
                if (showPhotoButton) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            textCountVisibility = showCount ? View.VISIBLE : View.GONE;
            if (!showPhotoButton) {
                // buttonPhotoVisibility otherwise keeps its default, VISIBLE (0).
                buttonPhotoVisibility = View.GONE;
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The listeners are fixed after construction, so they are attached only on a full
            // rebind.
            this.buttonPhoto.setOnClickListener(cancelListener);
            this.textCount.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x1eL) != 0) {
            this.buttonPhoto.setVisibility(buttonPhotoVisibility);
            this.textCount.setVisibility(textCountVisibility);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.textCount, coreStringPresenterSelectedCountJavaLangString);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int callbackId, View v) {
        // Both ids call onChanged, so the photo button and the count text act the same; with no
        // presenter set, clicks do nothing.
        switch (callbackId) {
            case 1: {
                // presenter
                MultiImagePickerPresenter presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = (presenter != null);
                if (presenterJavaLangObjectNull) {
                    presenter.onChanged();
                }
                break;
            }
            case 2: {
                // presenter
                MultiImagePickerPresenter presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = (presenter != null);
                if (presenterJavaLangObjectNull) {
                    presenter.onChanged();
                }
                break;
            }
        }
    }
}
