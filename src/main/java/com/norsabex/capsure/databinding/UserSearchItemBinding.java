/*
 * Binds one member search row from four variables. The constructor maps six views from the layout,
 * wires two click forwarders and requests a full rebind. Setters and changes to member.canRemove
 * only record dirty bits and ask for a rebind. executeBindings later takes and clears those bits
 * under the lock and rewrites only the views whose bits are set, using snapshots of the fields.
 * Clicks come back through onClick, which reads the presenter and member as they are at that
 * moment.
 */
package com.norsabex.capsure.databinding;

import android.content.res.Resources;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.presenters.callbacks.UserSelectionListener;
import com.norsabex.capsure.views.models.MemberViewModel;

/**
 * Binds one member row: avatar, name and username texts, an action button whose label depends on
 * admin and pending state, and row padding that depends on isActive.
 */
public class UserSearchItemBinding extends com.norsabex.capsure.databinding.UserSearchItemBindingBase implements com.norsabex.capsure.listeners.ClickForwarder.ClickCallback {

    /**
     * There are no included layouts, so mapBindings gets null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views listed here are found by id rather than by binding tag, and mapBindings puts each one
     * in the given slot.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slot 5 holds layout_name, which is passed on as nameLayout. The array size 6 must exceed
        // it.
        sViewsWithIds.put(R.id.layout_name, 5);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;
    /**
     * Both forwarders are created with this binding and a number, and onClick switches on that
     * number: 2 for this button listener, 1 for the row.
     */
    private final android.view.View.OnClickListener actionListener;
    private final android.view.View.OnClickListener rowListener;
    /**
     * Dirty bits: 0x1 canRemove, 0x2 presenter, 0x4 member, 0x8 isActive, 0x10 isAdmin, 0x20 full
     * rebind. Bits 0x40 to 0x800 are only ever set on the local copy in executeBindings().
     */
    private long mDirtyFlags = -1L;

    public UserSearchItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated root and fills a six-slot array, which the private
        // constructor then unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    /**
     * Slot 0 is the root RelativeLayout, 1 the avatar, 2 the action button, 3 and 4 the two texts
     * and 5 the name layout. A wrong index would fail the casts.
     */
    private UserSearchItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one observed field, member.canRemove, under id 0.
        super(bindingComponent, root, 1
                , (android.support.v7.widget.AppCompatButton) bindings[2]
                , (com.norsabex.capsure.views.widgets.InitialsImageView) bindings[1]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
        );
        // Clears the tags that mapBindings used to find these views, so the views no longer carry
        // the layout's binding tags.
        this.actionButton.setTag(null);
        this.avatar.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusText.setTag(null);
        this.detailText.setTag(null);
        // Lets this binding be looked up again from the root view later.
        setRootTag(root);
        // listeners
        this.actionListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 2);
        this.rowListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 1);
        // Marks everything dirty and schedules the first executeBindings, so every block there
        // runs on the first pass.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, replacing the initial -1L. 0x20 is part of every
                // mask tested in executeBindings, so earlier bits would add nothing.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own bits are checked. Any nonzero value, even the presenter-only
            // 0x2, reports pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by its BR id: BR.listener fills presenter and BR.viewModel fills member.
     * An unknown id returns false, so the caller knows this layout ignores it. A value of the
     * wrong type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // presenter
        if (BR.listener == variableId) {
            setPresenter((UserSelectionListener) variable);
        }
        // member
        else if (BR.viewModel == variableId) {
            setMember((MemberViewModel) variable);
        }
        // isActive
        else if (BR.isActive == variableId) {
            setIsActive((Boolean) variable);
        }
        // isAdmin
        else if (BR.isAdmin == variableId) {
            setIsAdmin((Boolean) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setPresenter(UserSelectionListener presenter) {
        this.presenter = presenter;
        synchronized(this) {
            // No mask in executeBindings() tests 0x2, because the presenter is read only when a click happens.
            mDirtyFlags |= 0x2L;
        }
        // Reports the change to property observers under BR.listener, then schedules
        // executeBindings.
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    @Override
    public void setMember(MemberViewModel member) {
        // Null is accepted. executeBindings then passes null values to the texts and avatar
        // binders, and clicks pass null to onUserSelected.
        this.member = member;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setIsActive(Boolean isActive) {
        // Null unboxes to false in executeBindings, which gives zero padding.
        this.isActive = isActive;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.isActive);
        super.requestRebind();
    }
    @Override
    public void setIsAdmin(Boolean isAdmin) {
        // Null counts as not admin, so the label falls back to the canRemove text.
        this.isAdmin = isAdmin;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.isAdmin);
        super.requestRebind();
    }

    /**
     * Local field 0 is the only observed field, member.canRemove, registered in executeBindings.
     * Returning true tells ViewDataBinding to request a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePendingFlag((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePendingFlag(ObservableField<Boolean> pendingFlag, int fieldId) {
        switch (fieldId) {
            // ObservableField.set reports its change under BR._all, so that is the only id
            // handled. The 0x1 bit it sets is part of the label mask 0x35.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the pending bits and clears them in one locked step. A setter that runs during
        // this pass re-marks its bit for the next pass, so the change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Snapshots the fields so every block below works from the same values, even if a setter
        // runs meanwhile.
        UserSelectionListener presenter = this.presenter;
        MemberViewModel member = this.member;
        java.lang.Boolean isActive = this.isActive;
        java.lang.Boolean isAdmin = this.isAdmin;
        java.lang.String memberFullname = null;
        java.lang.String memberShortname = null;
        java.lang.String memberUsername = null;
        android.net.Uri memberState = null;
        int memberRank = 0;
        // padding of the row, depending on isActive
        float rowPadding = 0f;
        boolean boolIsAdmin = false;
        java.lang.String stringBuffer = null;

        // 0x24 means the member changed or a full rebind is due.
        if ((dirtyFlags & 0x24L) != 0) {
                    if (member != null) {
                        memberFullname = member.fullName;
                        memberShortname = member.shortName;
                        memberUsername = member.username;
                        memberState = member.getAvatarUri();
                        memberRank = member.rank;
                    }
        }
        // The padding is base_spacing when isActive is true and zero otherwise, and it is applied
        // to all four sides.
        if ((dirtyFlags & 0x28L) != 0) {
            // Example: after only setIsActive(true), dirtyFlags is 0x8. 0x8 & 0x28 is nonzero,
            // while 0x8 & 0x24 and 0x8 & 0x35 are zero, so only the padding is rewritten.
            boolean boolIsActive = ViewDataBinding.safeUnbox(isActive);
            if((dirtyFlags & 0x28L) != 0) {
                if(boolIsActive) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

            Resources resources;
            int dimenId;
            if (boolIsActive) {
                resources = rootLayout.getResources();
                dimenId = R.dimen.base_spacing;
            }
            else {
                resources = rootLayout.getResources();
                dimenId = R.dimen.zero;
            }
            rowPadding = resources.getDimension(dimenId);
        }
        // 0x35 covers everything the button label depends on: canRemove, member, isAdmin and full
        // rebind.
        if ((dirtyFlags & 0x35L) != 0) {
            // Example: with isAdmin null and only the member dirty, dirtyFlags is 0x4. 0x4 & 0x35
            // is nonzero and safeUnbox yields false, so 0x400 is set and the canRemove branch
            // below picks the label.
            boolIsAdmin = ViewDataBinding.safeUnbox(isAdmin);
            if((dirtyFlags & 0x35L) != 0) {
                if(boolIsAdmin) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
        }
        // 0x400 is set just above only when isAdmin evaluated false. So canRemove is read and
        // observed only for non-admin rows.
        if ((dirtyFlags & 0x400L) != 0) {
            ObservableField<Boolean> pendingFlag = null;
            if (member != null) {
                pendingFlag = member.canRemove;
            }
            // Registers member.canRemove as local field 0 so later changes reach onFieldChange.
            // Passing a different or null field replaces the old registration.
            updateRegistration(0, pendingFlag);
            // Example: a member whose canRemove holds null gives false here, so the label becomes
            // search_invite.
            boolean boolPendingFlag = ViewDataBinding.safeUnbox(pendingFlag != null ? pendingFlag.get() : null);
            if((dirtyFlags & 0x400L) != 0) {
                if(boolPendingFlag) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

            Resources resources;
            int stringId;
            if (boolPendingFlag) {
                resources = actionButton.getResources();
                stringId = R.string.search_request_pending;
            }
            else {
                resources = actionButton.getResources();
                stringId = R.string.search_invite;
            }
            stringBuffer = resources.getString(stringId);
        }
        // Label order: isAdmin gives search_view_profile and overrides the pending or invite text.
        // Otherwise canRemove true gives search_request_pending and false gives search_invite.
        if ((dirtyFlags & 0x35L) != 0) {
            if (boolIsAdmin) {
                stringBuffer = actionButton.getResources().getString(R.string.search_view_profile);
            }
        }
        else {
            // The label is not written when this mask is clear, so this null is never shown.
            stringBuffer = null;
        }

        if ((dirtyFlags & 0x35L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.actionButton, stringBuffer);
        }
        // The listeners never change, so they are attached only on a full rebind.
        if ((dirtyFlags & 0x20L) != 0) {
            this.actionButton.setOnClickListener(actionListener);
            this.rootLayout.setOnClickListener(rowListener);
        }
        // statusText gets fullName and detailText gets username. The avatar gets its uri, a
        // fallback colour from rank and a fallback name from shortName.
        if ((dirtyFlags & 0x24L) != 0) {
            com.norsabex.capsure.views.widgets.InitialsImageView.bindUri(this.avatar, memberState);
            com.norsabex.capsure.views.widgets.InitialsImageView.bindFallbackColor(this.avatar, memberRank);
            com.norsabex.capsure.views.widgets.InitialsImageView.bindFallbackName(this.avatar, memberShortname);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, memberFullname);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.detailText, memberUsername);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // Sets right, end, left and start, so the horizontal padding holds in both layout
            // directions.
            android.databinding.adapters.ViewBindingAdapter.setPaddingRight(this.rootLayout, rowPadding);
            android.databinding.adapters.ViewBindingAdapter.setPaddingEnd(this.rootLayout, rowPadding);
            android.databinding.adapters.ViewBindingAdapter.setPaddingLeft(this.rootLayout, rowPadding);
            android.databinding.adapters.ViewBindingAdapter.setPaddingStart(this.rootLayout, rowPadding);
        }
    }
    /**
     * Reads presenter and member at click time rather than bind time. A click after setMember
     * therefore uses the new member even before executeBindings has run.
     */
    @Override
    public final void onClick(int _internalCallbackNumber, android.view.View callbackArg_0) {
        switch(_internalCallbackNumber) {
            // The row (1) and the action button (2) both call onUserSelected with the current
            // member, which may be null. Without a presenter nothing happens.
            case 1 : {
                // member
                com.norsabex.capsure.views.models.MemberViewModel member = this.member;
                // presenter
                com.norsabex.capsure.presenters.callbacks.UserSelectionListener presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = (presenter) != (null);

                if (presenterJavaLangObjectNull) {
                    presenter.onUserSelected(member);
                }
                break;
            }
            case 2 : {
                // member
                com.norsabex.capsure.views.models.MemberViewModel member = this.member;
                // presenter
                com.norsabex.capsure.presenters.callbacks.UserSelectionListener presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = (presenter) != (null);

                if (presenterJavaLangObjectNull) {
                    presenter.onUserSelected(member);
                }
                break;
            }
        }
    }
}
