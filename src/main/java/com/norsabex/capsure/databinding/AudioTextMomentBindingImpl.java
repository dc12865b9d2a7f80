/*
 * Maps the inflated layout into the base fields, clears view tags, and then coordinates only its
 * two included bindings. It records their changes in dirty bits and re-executes both on every
 * pass. It binds no values to views itself. The constructor ends with invalidateAll, so the first
 * rebind covers both children.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;

public class AudioTextMomentBindingImpl extends AudioTextMomentBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout mboundView1;
    private final FrameLayout mboundView2;
    // Pending change bits; starts fully dirty so the first pass binds everything.
    private long mDirtyFlags = -1L;

    public AudioTextMomentBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        // mapBindings fills five slots, which the private constructor casts by index: 0 is the
        // scroll root, 1 the linear layout, 2 the frame layout, and 3 and 4 the two included
        // bindings.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private AudioTextMomentBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // There are two local field slots, as onFieldChange dispatches them: 0 for the content
        // binding and 1 for the footer binding.
        super(bindingComponent, root, 2
                , (MomentBinding) bindings[3]
                , (MomentItemBinding) bindings[4]
                , (NestedScrollView) bindings[0]
        );
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.contentScroll.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 marks a full refresh, and bits 1 and 2 record child changes. executeBindings
            // only clears these bits and never tests which one is set.
            this.mDirtyFlags = 4L;
        }
        this.audioTextContent.invalidateAll();
        this.footerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding also counts, so a caller waiting for a settled
        // view checks the whole tree.
        if (this.audioTextContent.hasPendingBindings()) {
            return true;
        }
        if (this.footerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeAudioTextContent((MomentBinding) object, fieldId);
            case 1:
                return onChangeFooter((MomentItemBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeAudioTextContent(final MomentBinding audioTextContent, final int fieldId) {
        // Only a whole-object change (BR._all) marks bit 1. Any other field id is reported as
        // unhandled.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFooter(final MomentItemBinding footerBinding, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are cleared under the lock before the children run, so a change that
            // arrives mid-pass sets a fresh bit for the next rebind.
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.audioTextContent);
        executeBindingsOn(this.footerBinding);
    }

    static {
        sIncludes = new IncludedLayouts(5);
        // The content layout is included inside view 2 (the frame layout) as slot 3, and the
        // footer layout inside view 1 (the linear layout) as slot 4.
        sIncludes.setIncludes(2, new String[]{"view_audio_text_moment_content"}, new int[]{3}, new int[]{R.layout.view_audio_text_moment_content});
        sIncludes.setIncludes(1, new String[]{"view_moment_detail_footer"}, new int[]{4}, new int[]{R.layout.view_moment_detail_footer});
        sViewsWithIds = null;
    }
}
