/*
 * Shows a TitledDrawable as a label and an icon inside a row layout. setItem, called directly or
 * through setVariable with the viewModel id, stores the item, sets dirty bit 0x1 and requests a
 * rebind; executeBindings then copies the item's title and icon into the views. The item's fields
 * are plain values rather than observables, so editing them later changes nothing on screen until
 * setItem or invalidateAll runs again.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsabex.capsure.BR;

public class IconTextBinding extends IconTextBindingBase  {
    /**
     * No included layouts and no id-mapped views: all three views are found by their binding tags,
     * in slots 0 to 2.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout rootLayout;
    private final TextView labelText;
    private final ImageView iconView;
    /**
     * Bit 0x1 means a new item and 0x2 a full rebind; mask 0x3 covers both.
     */
    private long mDirtyFlags = -1;

    public IconTextBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private IconTextBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable slots, so onFieldChange never has anything to report.
        super(bindingComponent, root, 0
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.labelText = (android.widget.TextView) bindings[1];
        this.labelText.setTag(null);
        this.iconView = (android.widget.ImageView) bindings[2];
        this.iconView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // The layout variable registered under the viewModel id holds the item, so it is routed to
        // setItem.
        if (BR.viewModel == variableId) {
            setItem((com.norsabex.capsure.views.models.TitledDrawable) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(com.norsabex.capsure.views.models.TitledDrawable Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock, so an item set during this pass is bound
            // on the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // item
        com.norsabex.capsure.views.models.TitledDrawable item = mItem;
        // item.icon
        android.graphics.drawable.Drawable itemIcon = null;
        // item.title
        java.lang.String itemTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // A null item leaves both values null, which clears the label text and the icon.
                if (item != null) {
                    // read item.icon
                    itemIcon = item.icon;
                    // read item.title
                    itemTitle = item.title;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.labelText, itemTitle);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconView, itemIcon);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
