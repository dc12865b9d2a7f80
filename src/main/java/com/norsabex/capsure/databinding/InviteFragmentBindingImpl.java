/*
 * Binds the invite layout. It tints the invite button with the group's observable colour and gives
 * the search box its hint and query listener. Search text is routed to
 * InviteContactsPresenter.search and button clicks to inviteByLink. Setters and the colour
 * observable OR bits into mDirtyFlags and request a rebind, and executeBindings takes and clears
 * those bits under the lock. Bit 0x1 is the colour field, 0x2 the presenter, 0x4 the group and 0x8
 * a full invalidation.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;

public class InviteFragmentBindingImpl extends InviteFragmentBinding implements com.norsabex.capsure.listeners.ClickForwarder.ClickCallback, com.norsabex.capsure.listeners.QueryForwarder.QueryCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The four views without binding tags are found by id and placed in slots 3 to 6 of the
        // bindings array.
        sViewsWithIds.put(R.id.layout_header, 3);
        sViewsWithIds.put(R.id.tabs_invite, 4);
        sViewsWithIds.put(R.id.viewpager_invite, 5);
        sViewsWithIds.put(R.id.fragment_container, 6);
    }
    // views
    private final android.widget.LinearLayout rootLayout;
    private final android.support.v7.widget.AppCompatButton inviteButton;
    // variables
    private long mDirtyFlags = -1L;
    // listeners
    private final com.norsabex.capsure.views.widgets.SearchView.OnQueryChangedListener searchListener;
    private final android.view.View.OnClickListener inviteListener;

    public InviteFragmentBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills seven slots: 0 to 2 from tagged views and 3 to 6 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private InviteFragmentBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is declared, for the single observable (the group colour) registered in
        // executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[6]
            , (android.view.View) bindings[3]
            , (com.norsabex.capsure.views.widgets.SearchView) bindings[1]
            , (android.support.design.widget.TabLayout) bindings[4]
            , (android.support.v4.view.ViewPager) bindings[5]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.inviteButton = (android.support.v7.widget.AppCompatButton) bindings[2];
        this.inviteButton.setTag(null);
        this.searchView.setTag(null);
        setRootTag(root);
        // listeners
        searchListener = new com.norsabex.capsure.listeners.QueryForwarder(this, 1);
        inviteListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 satisfies both the 0xd and 0x8 masks, so a full invalidation redoes the tint and
            // attaches the hint and both listeners.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // BR.viewModel maps to the group model in this binding. An unknown id returns false
        // without side effects.
        if (BR.presenter == variableId) {
                setPresenter((com.norsabex.capsure.presenters.InviteContactsPresenter) variable);
        }
        else if (BR.viewModel == variableId) {
                setGroup((com.norsabex.capsure.views.models.GroupViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(com.norsabex.capsure.presenters.InviteContactsPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // Bit 0x2 lies outside both masks, so a new presenter touches no view; the callbacks
            // read mPresenter when they fire.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    @Override
    public void setGroup(com.norsabex.capsure.views.models.GroupViewModel GroupViewModel) {
        this.mGroupViewModel = GroupViewModel;
        synchronized(this) {
            // Bit 0x4 makes the next pass re-read group.color and register it again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCount((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCount(android.databinding.ObservableField<java.lang.Integer> Count, int fieldId) {
        // Only a whole-field change (BR._all) marks bit 0x1 and asks for a rebind; any other field
        // id returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        com.norsabex.capsure.presenters.InviteContactsPresenter presenter = this.mPresenter;
        com.norsabex.capsure.views.models.GroupViewModel group = this.mGroupViewModel;
        java.lang.Integer groupColorGet = null;
        int groupColorGet1 = 0;
        android.databinding.ObservableField<java.lang.Integer> groupColor = null;

        // The current group's colour observable is registered as local field 0 so later colour
        // changes rebind. A null group or null colour gives safeUnbox(null), which is 0, as the
        // tint.
        if ((dirtyFlags & 0xdL) != 0) {
                if (group != null) {
                    // read group.color
                    groupColor = group.color;
                }
            updateRegistration(0, groupColor);

            if((dirtyFlags & 0xdL) != 0) {

                    if (groupColor != null) {
                        // read group.color.get()
                        groupColorGet = groupColor.get();
                    }


                    // read safeUnbox(group.color != null ? group.color.get() : null)
                    groupColorGet1 = ViewDataBinding.safeUnbox(groupColor != null ? groupColorGet : null);
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            com.norsabex.capsure.utils.binding.BindingAdapters.setButtonTint(this.inviteButton, groupColorGet1);
        }
        // The hint text and both listeners never change, so they are applied only on a full
        // invalidation.
        if ((dirtyFlags & 0x8L) != 0) {

            this.inviteButton.setOnClickListener(inviteListener);
            com.norsabex.capsure.views.widgets.SearchView.bindHint(this.searchView, this.searchView.getResources().getString(R.string.invite_members_search));
            com.norsabex.capsure.views.widgets.SearchView.bindQueryListener(this.searchView, searchListener);
        }
    }
    // callback impls
    @Override
    public final void onQueryChanged(int sourceId , java.lang.String callbackArg_0) {
        // presenter
        com.norsabex.capsure.presenters.InviteContactsPresenter presenter = this.mPresenter;
        // presenter != null
        boolean presenterJavaLangObjectNull_1 = false;



        // A query goes to the presenter current when it arrives, and it is dropped when none is
        // set. sourceId is not checked because each callback type has a single forwarder.
        presenterJavaLangObjectNull_1 = (presenter) != (null);
        if (presenterJavaLangObjectNull_1) {


            presenter.search(callbackArg_0);
        }
    }
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // presenter
        com.norsabex.capsure.presenters.InviteContactsPresenter presenter = this.mPresenter;



        // Clicks likewise go to the presenter current at click time and do nothing when it is
        // null.
        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {


            presenter.inviteByLink();
        }
    }
}
