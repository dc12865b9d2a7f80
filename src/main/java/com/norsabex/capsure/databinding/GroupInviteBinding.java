/*
 * Binds a group-invite row: an avatar and HTML name line from a user model, a subtitle from the
 * group's observable name, and an action container shown or hidden by a boolean flag. Each setter
 * stores its value, raises one bit in mDirtyFlags and requests a rebind. executeBindings then
 * takes and clears those bits under the lock and updates only the views whose mask overlaps them.
 * The group name field is also observed, so a later set on it marks bit 1 and rebinds the
 * subtitle. Accept and decline taps come back through onClick, which reads the presenter at tap
 * time.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.GroupPresenter;
import com.norsabex.capsure.utils.binding.BindingAdapters;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.UserViewModel;
import com.norsabex.capsure.views.widgets.InitialsImageView;

public class GroupInviteBinding extends UserGroupBinding implements ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every view this binding needs is found through its binding tag, so no plain
     * view ids are mapped.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    private final FrameLayout rootLayout;
    private final InitialsImageView avatarView;
    private final TextView nameView;
    private final TextView subtitleView;
    private final AppCompatButton acceptButton;
    private final AppCompatButton declineButton;
    private final FrameLayout actionContainer;
    private final View.OnClickListener acceptListener;
    private final View.OnClickListener declineListener;
    /**
     * Bit layout: 1 group.name contents, 2 group, 4 presenter, 8 flag, 16 user, 32 full
     * invalidation. The constructor's invalidateAll replaces the initial -1 with 32.
     */
    private long mDirtyFlags = -1;

    public GroupInviteBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a seven-slot array; the private constructor reads slots 0 to 6 as
        // root, avatar, name, subtitle, accept, decline and action container.
        this(bindingComponent, root, mapBindings(bindingComponent
                , root, 7, sIncludes, sViewsWithIds));
    }

    private GroupInviteBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, used for observing group.name.
        super(bindingComponent, root, 1
        );
        this.rootLayout = (FrameLayout) bindings[0];
        // setTag(null) removes the binding tag each view carried once it has been mapped.
        this.rootLayout.setTag(null);
        this.avatarView = (InitialsImageView) bindings[1];
        this.avatarView.setTag(null);
        this.nameView = (TextView) bindings[2];
        this.nameView.setTag(null);
        this.subtitleView = (TextView) bindings[3];
        this.subtitleView.setTag(null);
        this.acceptButton = (AppCompatButton) bindings[4];
        this.acceptButton.setTag(null);
        this.declineButton = (AppCompatButton) bindings[5];
        this.declineButton.setTag(null);
        this.actionContainer = (FrameLayout) bindings[6];
        this.actionContainer.setTag(null);
        // Tags the root with this binding so it can be looked up from the view later.
        setRootTag(root);
        // The ids 1 and 2 given to the forwarders are the sourceId values onClick switches on.
        this.acceptListener = new ClickForwarder(this, 1);
        this.declineListener = new ClickForwarder(this, 2);
        // Sets bit 32 so the first executeBindings fills every view and attaches both click
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: bit 32 alone overlaps every mask in executeBindings (35,
            // 40, 48 and 32).
            mDirtyFlags = 32;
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
        // Returns false for any variable id this layout does not declare; a value of the wrong
        // type for a known id fails the cast.
        boolean variableSet = true;
        if (BR.group == variableId) {
            setGroup((GroupViewModel) variable);
        }
        else if (BR.presenter == variableId) {
            setPresenter((GroupPresenter) variable);
        }
        else if (BR.flag == variableId) {
            setFlag((Boolean) variable);
        }
        else if (BR.user == variableId) {
            setUser((UserViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setGroup(GroupViewModel Group) {
        this.mGroup = Group;
        // The lock guards mDirtyFlags because executeBindings reads and clears it under the same
        // monitor.
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.group);
        super.requestRebind();
    }

    @Override
    public void setPresenter(GroupPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized (this) {
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setFlag(Boolean Flag) {
        this.mFlag = Flag;
        synchronized (this) {
            mDirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.flag);
        super.requestRebind();
    }

    @Override
    public void setUser(UserViewModel User) {
        this.mUser = User;
        synchronized (this) {
            mDirtyFlags |= 16;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTextFieldChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * ObservableField.set reports BR._all as the fieldId, so that case marks bit 1; returning true
     * tells the base class a rebind is needed.
     */
    private boolean onTextFieldChanged(ObservableField<String> TextField, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags|= 1;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear together, so changes that arrive during this pass land in the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GroupViewModel Group = this.mGroup;
        GroupPresenter Presenter = this.mPresenter;
        android.databinding.ObservableField<String> GroupName = null;
        String GroupNameText = null;
        Boolean Flag = this.mFlag;
        // safeUnbox turns a null flag into false, so an unset flag hides the action container.
        boolean flagGetValue = ViewDataBinding.safeUnbox(Flag);
        UserViewModel User = this.mUser;

        Uri UserGetAvatarUri = null;
        int UserRank = 0;
        String UserFullName = null;
        int FlagGetValueDrawableRoundViewGONEViewVISIBLE = 0;
        String UserShortName = null;

        // 35 = 32|2|1: runs on full invalidation, a new group, or a change inside group.name.
        // Example: setGroup leaves bit 2, 2 & 35 = 2, so the name field is re-read and
        // re-observed.
        if ((dirtyFlags & 35) != 0) {



            if (Group != null) {
                // read group.name
                GroupName = Group.name;
            }
            // Registers the current field as local field 0 even when it is null, which drops the
            // listener on a previous group's name field.
            updateRegistration(0, GroupName);


            if (GroupName != null) {
                // read group.name.get()
                GroupNameText = GroupName.get();
            }
        }
        // 40 = 32|8: full invalidation or a new flag value.
        if ((dirtyFlags & 40) != 0) {




            if((dirtyFlags & 40) != 0) {
                if(flagGetValue) {
                    dirtyFlags |= 128;
                } else {
                    dirtyFlags |= 64;
                }
            }
            // True shows the accept and decline container; false or null hides it with GONE.
            FlagGetValueDrawableRoundViewGONEViewVISIBLE = flagGetValue ? View.VISIBLE : View.GONE;
        }
        // 48 = 32|16: full invalidation or a new user. With a null user every value keeps its
        // default: null uri, rank 0 and null names.
        if ((dirtyFlags & 48) != 0) {



            if (User != null) {
                // read user.getAvatarUri()
                UserGetAvatarUri = User.getAvatarUri();
                // read user.rank
                UserRank = User.rank;
                // read user.fullName
                UserFullName = User.fullName;
                // read user.shortName
                UserShortName = User.shortName;
            }
        }
        String nameViewGetResourcesGetStringR2StringAnswerInviteTextUserFullName = null;
        if ((dirtyFlags & 48) != 0) {

            // The user's full name is formatted into the answer_invite_text resource and later set
            // as HTML on nameView.
            nameViewGetResourcesGetStringR2StringAnswerInviteTextUserFullName = String.format(this.nameView.getResources().getString(R.string.answer_invite_text), UserFullName);
        }
        if ((dirtyFlags & 35) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, GroupNameText);
        }
        // Listeners are attached only on full invalidation; they are final and reach the presenter
        // only when a tap arrives.
        if ((dirtyFlags & 32) != 0) {

            this.acceptButton.setOnClickListener(this.acceptListener);
            this.declineButton.setOnClickListener(this.declineListener);
        }
        if ((dirtyFlags & 48) != 0) {

            // The uri is the main image, rank picks the fallback color and shortName the fallback
            // initials.
            InitialsImageView.bindUri(this.avatarView, UserGetAvatarUri);
            InitialsImageView.bindFallbackColor(this.avatarView, UserRank);
            InitialsImageView.bindFallbackName(this.avatarView, UserShortName);
            BindingAdapters.setHtmlText(this.nameView, nameViewGetResourcesGetStringR2StringAnswerInviteTextUserFullName);
        }
        if ((dirtyFlags & 40) != 0) {

            this.actionContainer.setVisibility(FlagGetValueDrawableRoundViewGONEViewVISIBLE);
        }
    }

    @Override
    public final void onClick(int sourceId, View __view) {
        GroupPresenter presenter = this.mPresenter;

        switch (sourceId) {
            case 1: {
                if (presenter != null) {
                    presenter.onChanged();
                }
                break;
            }
            case 2: {
                if (presenter != null) {
                    presenter.leaveGroup();
                }
                break;
            }
        }
    }
}
