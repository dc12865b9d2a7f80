/*
 * Fills a member profile header from a UserViewModel. The avatar gets the avatar URI, a fallback
 * color from rank and a fallback name from shortName, and two text views get the username and the
 * full name. setViewModel sets bit 0x2 and requests a rebind, and executeBindings then copies
 * every field at once, so no per-field tracking is needed. The presenter is only stored.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.adapters.TextViewBindingAdapter;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.presenters.UserProfilePresenter;
import com.norsabex.capsure.views.models.UserViewModel;
import com.norsabex.capsure.views.widgets.InitialsImageView;

public class MemberHeaderBinding extends MemberDetailBinding {

    private static final IncludedLayouts includes = null;

    /**
     * Ids without binding tags map to slots 4 to 7, which the constructor passes to the base class
     * as divider, infoLayout, tabLayout and pager.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.layout_header, 4);
        viewIdMap.put(R.id.layout_name, 5);
        viewIdMap.put(R.id.tabs_member_detail, 6);
        viewIdMap.put(R.id.viewpager_member_detail, 7);
    }

    private final LinearLayout headerLayout;
    /**
     * All bits stay set until invalidateAll replaces them with 0x4, the full-rebind bit.
     */
    private long mDirtyFlags = -1;

    private final TextView nameTextView;

    public MemberHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // Eight slots: the root at 0, the avatar at 1, the two tagged text views at 2 and 3, and
        // the id-mapped views at 4 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewIdMap));
    }

    private MemberHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (InitialsImageView) bindings[1]
                , (View) bindings[4]
                , (LinearLayout) bindings[5]
                , (TabLayout) bindings[6]
                , (TextView) bindings[2]
                , (ViewPager) bindings[7]
        );
        this.avatarView.setTag(null);
        // The root layout and the text view at slot 3, which shows the username, are kept as
        // private fields.
        this.headerLayout = (LinearLayout) bindings[0];
        this.headerLayout.setTag(null);
        this.nameTextView = (TextView) bindings[3];
        this.nameTextView.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            setPresenter((UserProfilePresenter) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((UserViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the presenter without a dirty bit or a rebind; no binding step reads it.
     */
    @Override
    public void setPresenter(UserProfilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setViewModel(UserViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags under the lock keeps the bit from a concurrent
            // setViewModel for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserViewModel viewModel = this.viewModel;
        Uri viewModelAvatarUri = null;
        String viewModelInitialsName;
        String viewModelUsername;
        int viewModelFallbackColor;
        String viewModelFullName;

        // Example: after setViewModel(null), the flags are 0x2 and this test fails on the null
        // check. The views are then bound with null texts, a null URI and color 0, which clears
        // the previous member.
        if ((dirtyFlags & 0x6) != 0 && viewModel != null) {
            viewModelFullName = viewModel.fullName;
            viewModelInitialsName = viewModel.shortName;
            viewModelUsername = viewModel.username;
            viewModelAvatarUri = viewModel.getAvatarUri();
            viewModelFallbackColor = viewModel.rank;
        } else {
            viewModelInitialsName = null;
            viewModelUsername = null;
            viewModelFullName = null;
            viewModelFallbackColor = 0;
        }
        if ((dirtyFlags & 0x6) != 0) {

            // The URI, the fallback color and the initials all go to the avatar, in that order.
            InitialsImageView.bindUri(this.avatarView, viewModelAvatarUri);
            InitialsImageView.bindFallbackColor(this.avatarView, viewModelFallbackColor);
            InitialsImageView.bindFallbackName(this.avatarView, viewModelInitialsName);
            TextViewBindingAdapter.setText(this.nameTextView, viewModelUsername);
            TextViewBindingAdapter.setText(this.nameView, viewModelFullName);
        }
    }

    /**
     * There are zero observable fields, so nothing here can trigger a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
