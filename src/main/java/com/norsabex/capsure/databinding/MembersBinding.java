/*
 * Binds the members header. The title is formatted from a string resource with the view model's
 * sortKey, and the more button appears only when the member count exceeds an integer resource. A
 * recycler view is exposed for outside code to fill. Each setter sets one bit of mDirtyFlags and
 * requests a rebind, and executeBindings uses masks to redo only the affected views. A click on
 * the more button goes through a ClickForwarder to onClick, which calls onNavigateSecond on
 * whatever presenter is set at that moment.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;

public class MembersBinding extends MembersBindingBase  implements com.norsabex.capsure.listeners.ClickForwarder.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the recycler view is found by id, at slot 3; the root, title and more button come from
     * binding tags in slots 0 to 2.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view_members, 3);
    }
    // views
    private final FrameLayout rootLayout;
    private final TextView titleText;
    private final AppCompatButton moreButton;
    private final android.view.View.OnClickListener clickCallback1;
    /**
     * Bits: 0x1 member count, 0x2 presenter, 0x4 view model, 0x8 full rebind.
     */
    private long mDirtyFlags = -1;

    public MembersBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MembersBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Registers no observables, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.support.v7.widget.RecyclerView) bindings[3]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        this.moreButton = (android.support.v7.widget.AppCompatButton) bindings[2];
        this.moreButton.setTag(null);
        setRootTag(root);
        // listeners
        this.clickCallback1 = new com.norsabex.capsure.listeners.ClickForwarder(this, 1);
        // Must run after the listener exists, because the first pass, with bit 0x8 set, attaches
        // it.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        // Only these three ids are accepted; a value passed with any other id is ignored and false
        // is returned.
        if (BR.memberCount == variableId) {
            setMemberCount((java.lang.Integer) variable);
        }
        else if (BR.presenter == variableId) {
            setPresenter((com.norsabex.capsure.presenters.GroupFeedPresenter) variable);
        }
        else if (BR.userViewModel == variableId) {
            setViewModel((com.norsabex.capsure.views.models.UserViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMemberCount(java.lang.Integer MemberCount) {
        this.mMemberCount = MemberCount;
        synchronized(this) {
            // 0x1 is in mask 0x9, so only the more button's visibility is redone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.memberCount);
        super.requestRebind();
    }
    @Override
    public void setPresenter(com.norsabex.capsure.presenters.GroupFeedPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // 0x2 is in no mask, so a new presenter redraws nothing and only affects later clicks.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    @Override
    public void setViewModel(com.norsabex.capsure.views.models.UserViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is in mask 0xc, so only the title is redone.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.userViewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock, so changes made during this pass are kept
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // memberCount
        java.lang.Integer memberCount = mMemberCount;
        // presenter
        com.norsabex.capsure.presenters.GroupFeedPresenter presenter = mPresenter;
        // viewModel
        com.norsabex.capsure.views.models.UserViewModel viewModel = mViewModel;
        // memberCount > moreButton.resources.getInteger(R.integer.board_welcome_members_limit)
        boolean memberCountGTMoreButtonResourcesGetIntegerRIntegerBoardWelcomeMembersLimit = false;
        int moreButtonVISIBLEMoreButtonGONE = 0;
        // String.format(titleText.resources.getString(R.string.home_feed_members_welcome_title), viewModel.sortKey)
        java.lang.String stringFormatTitleTextResourcesGetStringRStringHomeFeedMembersWelcomeTitleViewModelSortKey = null;
        // viewModel != null ? viewModel.sortKey : null
        java.lang.String viewModelSortKey = null;

        // safeUnbox turns a null count into 0. If the limit resource were 5, a count of 6 would
        // give VISIBLE, while a count of 5 or a null count would give GONE.
        if ((dirtyFlags & 0x9L) != 0) {


                // read memberCount > moreButton.resources.getInteger(R.integer.board_welcome_members_limit)
                memberCountGTMoreButtonResourcesGetIntegerRIntegerBoardWelcomeMembersLimit = (android.databinding.ViewDataBinding.safeUnbox(memberCount)) > (moreButton.getResources().getInteger(R.integer.board_welcome_members_limit));

            if((dirtyFlags & 0x9L) != 0) {
                if(memberCountGTMoreButtonResourcesGetIntegerRIntegerBoardWelcomeMembersLimit) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read memberCount > moreButton.resources.getInteger(R.integer.board_welcome_members_limit) ? View.VISIBLE : View.GONE
                moreButtonVISIBLEMoreButtonGONE = ((memberCountGTMoreButtonResourcesGetIntegerRIntegerBoardWelcomeMembersLimit) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0xcL) != 0) {

                // With no view model, null is passed as the format argument for the title
                // template.
                if (viewModel != null) {
                    // read viewModel.sortKey
                    viewModelSortKey = viewModel.sortKey;
                }
            // read String.format(titleText.resources.getString(R.string.home_feed_members_welcome_title), viewModel.sortKey)
            stringFormatTitleTextResourcesGetStringRStringHomeFeedMembersWelcomeTitleViewModelSortKey = java.lang.String.format(titleText.getResources().getString(R.string.home_feed_members_welcome_title), viewModelSortKey);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, stringFormatTitleTextResourcesGetStringRStringHomeFeedMembersWelcomeTitleViewModelSortKey);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.moreButton.setVisibility(moreButtonVISIBLEMoreButtonGONE);
        }
        // The button text and listener never change, so they are set only once, on a full rebind.
        if ((dirtyFlags & 0x8L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.moreButton, moreButton.getResources().getString(R.string.home_feed_members_more));
            this.moreButton.setOnClickListener(clickCallback1);
        }
    }
    // forwarded click on the "more" button
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // presenter, presenter.onNavigateSecond
        com.norsabex.capsure.presenters.GroupFeedPresenter presenter = mPresenter;

        boolean presenterJavaLangObjectNull = false;



        // The source id is not checked because this binding creates only one forwarder; a click
        // before a presenter is set does nothing.
        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {
            presenter.onNavigateSecond();
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
