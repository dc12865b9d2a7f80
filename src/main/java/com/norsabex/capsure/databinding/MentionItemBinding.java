/*
 * Renders one mention row from a MentionViewModel: an avatar with an initials fallback, a display
 * name and a mention handle. setViewModel() and invalidateAll() set dirty bits under the object
 * lock and request a rebind. executeBindings() takes and clears those bits, reads the model's
 * fields in one place and pushes them to the views. With a null model both texts are null and the
 * avatar gets a null uri, null initials and color 0.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsabex.capsure.BR;
import com.norsabex.capsure.views.models.MentionViewModel;
import com.norsabex.capsure.views.widgets.InitialsImageView;

public class MentionItemBinding extends AbstractMentionBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout mRoot;
    private final InitialsImageView mAvatar;
    private final TextView mDisplayName;
    private final TextView mHandle;
    // data binding
    private long mDirtyFlags = -1L;

    public MentionItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings collects four view slots, read by index in the private constructor: 0 is the
        // root, 1 the avatar, 2 the name and 3 the handle.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MentionItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        //views
        mRoot = (LinearLayout) bindings[0];
        mRoot.setTag(null);
        mAvatar = (InitialsImageView) bindings[1];
        mAvatar.setTag(null);
        mDisplayName = (TextView) bindings[2];
        mDisplayName.setTag(null);
        mHandle = (TextView) bindings[3];
        mHandle.setTag(null);
        // setup root view
        setRootTag(root);
        // invalidate
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0x2 is kept, which still falls inside the 0x3 mask executeBindings() checks, so every
            // view is rebound.
            mDirtyFlags = 2L;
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
        // Only BR.viewModel is accepted; other ids return false, and a value of another type fails
        // the cast with ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((MentionViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(MentionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x1 lies inside the 0x3 mask, so a new model refreshes every view just as a full
            // rebind does.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // dirty flags
        long dirtyFlags;
        // Snapshot and clear under the lock, so a setter that runs during this pass causes another
        // pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String mentionHandle = null;
        String initials = null;
        String displayName = null;
        int color = 0;
        Uri avatarUri = null;
        MentionViewModel viewModel = this.mViewModel;
        // binding expressions: viewModel.handle
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                mentionHandle = viewModel.mentionText;
                initials = viewModel.shortName;
                displayName = viewModel.fullName;
                color = viewModel.rank;
                avatarUri = viewModel.getAvatarUri();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // All three avatar adapters get values from the same snapshot, so the uri, fallback
            // color and fallback initials always come from one model.
            InitialsImageView.bindUri(this.mAvatar, avatarUri);
            InitialsImageView.bindFallbackColor(this.mAvatar, color);
            InitialsImageView.bindFallbackName(this.mAvatar, initials);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mDisplayName, displayName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mHandle, mentionHandle);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // super was given 0 local observable fields, so nothing is observed here; false requests
        // no rebind.
        return false;
    }
}
