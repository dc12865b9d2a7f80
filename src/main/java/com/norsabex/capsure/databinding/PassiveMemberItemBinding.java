/*
 * Concrete binding for a member row. mapBindings finds the tagged root, avatar, summary and name
 * views, plus the layout_name view by id, and the constructors pass them up to
 * GroupMemberItemBinding. setMemberViewModel stores the model, sets dirty bit 0x2 and requests a
 * rebind. executeBindings then snapshots the bits, reads the model's plain fields once and pushes
 * them into the avatar and the two text views. The group view model is accepted and stored but
 * drives no view.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.MemberViewModel;
import com.norsabex.capsure.views.widgets.InitialsImageView;

/**
 * Member row: avatar with initials fallback, username in nameText, full name in summaryText.
 */
public class PassiveMemberItemBinding extends GroupMemberItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_name, 4);
    }

    private final RelativeLayout itemRoot;
    private final TextView nameText;
    /**
     * Starts at -1 so the binding reports pending work before the first pass; invalidateAll then
     * narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public PassiveMemberItemBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: 0 root, 1 avatar, 2 summary, 3 name (all tagged), 4 R.id.layout_name found
        // by id. Slot 4 is therefore not untagged in the constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private PassiveMemberItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots. Member fields are plain reads, so changing them later does not
        // refresh the row until memberViewModel is set again.
        super(bindingComponent, root, 0, (InitialsImageView) bindings[1], (LinearLayout) bindings[4], (TextView) bindings[2]);
        this.avatarImage.setTag(null);
        this.itemRoot = (RelativeLayout) bindings[0];
        this.itemRoot.setTag(null);
        this.nameText = (TextView) bindings[3];
        this.nameText.setTag(null);
        // avatarImage and summaryText are base-class fields set by the super call, so they can
        // only be untagged after that call returns.
        this.summaryText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the first-pass bit. It and the member bit 0x2 together form the 0x6 mask in
            // executeBindings().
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
        if (BR.groupViewModel == variableId) {
            // A value of the wrong type throws ClassCastException in either cast; null is passed
            // through to the setter.
            setGroupViewModel((com.norsabex.capsure.views.models.GroupViewModel) variable);
        } else if (BR.viewModel == variableId) {
            setMemberViewModel((com.norsabex.capsure.views.models.MemberViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setGroupViewModel(com.norsabex.capsure.views.models.GroupViewModel GroupViewModel) {

        // Sets no dirty bit, and executeBindings() never reads groupViewModel, so changing it does not rebind
        // the row.
        this.groupViewModel = GroupViewModel;
    }

    @Override
    public void setMemberViewModel(com.norsabex.capsure.views.models.MemberViewModel MemberViewModel) {
        this.memberViewModel = MemberViewModel;
        synchronized (this) {
            // 0x2 makes the next executeBindings() re-read every member field.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable slots, so no field change can ever arrive here to be handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String memberViewModelShortName = null;
        java.lang.String memberViewModelUsername = null;
        int memberViewModelRank = 0;
        java.lang.String memberViewModelFullName = null;
        android.net.Uri memberViewModelAvatarUri = null;
        synchronized (this) {
            // Copying and clearing under the lock means a setMemberViewModel during this pass sets
            // 0x2 again for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.norsabex.capsure.views.models.MemberViewModel memberViewModel = this.memberViewModel;
        boolean memberViewModelJavaLangObjectNull = false;
        // 0x6 = 0x4 | 0x2 (4 + 2 = 6): first pass or a new member.
        if ((dirtyFlags & 0x6L) != 0) {

            // The flag is true when the model is present, despite its name.
            memberViewModelJavaLangObjectNull = (memberViewModel) != (null);
            // With a null model, every value stays at its default: null strings and uri, and rank
            // 0. The views are then bound with these values.
            if (memberViewModelJavaLangObjectNull) {


                // read memberViewModel.shortName
                memberViewModelShortName = memberViewModel.shortName;
                // read memberViewModel.rank
                memberViewModelRank = memberViewModel.rank;
                // read memberViewModel.username
                memberViewModelUsername = memberViewModel.username;
                // read memberViewModel.fullName
                memberViewModelFullName = memberViewModel.fullName;
                // read memberViewModel.avatarUri
                memberViewModelAvatarUri = memberViewModel.getAvatarUri();
            }
        }
        // All five views are written together and there is no bit per field, so a new model
        // rewrites even the values that did not change.
        if ((dirtyFlags & 0x6L) != 0) {

            InitialsImageView.bindUri(this.avatarImage, memberViewModelAvatarUri);
            // rank supplies the initials fallback color and shortName the initials text, used
            // together with the uri set just above.
            InitialsImageView.bindFallbackColor(this.avatarImage, memberViewModelRank);
            InitialsImageView.bindFallbackName(this.avatarImage, memberViewModelShortName);
            // username goes to nameText and fullName goes to summaryText.
            TextViewBindingAdapter.setText(this.nameText, memberViewModelUsername);
            TextViewBindingAdapter.setText(this.summaryText, memberViewModelFullName);
        }
    }
}
