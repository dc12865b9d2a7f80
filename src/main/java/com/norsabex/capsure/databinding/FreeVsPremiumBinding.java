/*
 * Shows a title and a subtitle in two text views, and the subtitle view falls back to a string
 * resource when no subtitle is set. Each setter stores its string in TextBindingBase, sets its
 * dirty bit and requests a rebind. executeBindings() then copies and clears the flags and updates
 * only the views whose masks match.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;

/**
 * Dirty bits are 0x1 for title, 0x2 for subtitle and 0x4 for a full rebind from invalidateAll(). titleText
 * follows title, and premiumText shows subtitle.
 */
public class FreeVsPremiumBinding extends TextBindingBase {
    /**
     * Both tables are null, so mapBindings gets no included layouts and no extra views to collect
     * by id.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout rootLayout;
    private final TextView premiumText;
    private final TextView titleText;

    /**
     * There are zero local fields and the String variables are not observable, so changes arrive
     * only through the setters.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings collects 3 views: the root, premiumText in slot 1 and titleText in slot 2.
     */
    public FreeVsPremiumBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FreeVsPremiumBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.premiumText = (TextView) bindings[1];
        this.premiumText.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value; 0x4 alone passes both the 0x6 and 0x5
                // masks in executeBindings().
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
    public boolean setVariable(int variableId, Object variable) {
        // The subtitle is keyed by BR.subtitleText, which is also the id that setSubtitle passes
        // to notifyPropertyChanged. Ids other than title and subtitleText return false.
        boolean variableSet = true;
        if (BR.title == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (BR.subtitleText == variableId) {
            setSubtitle((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    @Override
    public void setTitle(String title) {
        this.title = title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }
    @Override
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.subtitleText);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = this.title;
        boolean subtitleIsNull = false;
        java.lang.String subtitleOrPremium = null;
        java.lang.String subtitle = this.subtitle;

        // Mask 0x6 means the subtitle changed or a full rebind is due.
        if ((dirtyFlags & 0x6L) != 0) {

                subtitleIsNull = subtitle == null;
            if((dirtyFlags & 0x6L) != 0) {
                if(subtitleIsNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


            // subtitle == null ? premiumText.getResources().getString(R.string.free_vs_premium_premium) : subtitle
            subtitleOrPremium = ((subtitleIsNull) ? (premiumText.getResources().getString(R.string.free_vs_premium_premium)) : (subtitle));
        }

        // A null subtitle shows the free_vs_premium_premium resource text instead. For example,
        // setSubtitle(null) gives flags 0x2, so premiumText gets the resource string.
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.premiumText, subtitleOrPremium);
        }
        // Mask 0x5 means the title changed or a full rebind is due. After only setTitle() the
        // flags are 0x1: 0x1 & 0x6 is 0, so premiumText is left alone, and 0x1 & 0x5 is nonzero,
        // so titleText is set.
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title);
        }
    }
}
