/*
 * Binds one contact row. executeBindings copies a ContactViewModel's name, username, avatar data,
 * selection state and phone and email presence onto the row's views, and it sets the invite
 * button's label and icon. onClick hands the row's model to the ContactSelectionListener. Setters
 * and the observed pending field each OR a bit into mDirtyFlags and request a rebind;
 * executeBindings takes and clears those bits under the lock and refreshes only the views they
 * cover. Bit 0x1 is the observed field, 0x4 the contact model, 0x8 the listener and 0x10 a full
 * invalidation; higher bits are set during a pass to steer its later steps.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;

public class ContactInviteBinding extends ContactRowBinding implements com.norsabex.capsure.listeners.ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The layout_name view has no binding tag, so it is found by id and placed in slot 7 of
        // the bindings array; the constructor passes that slot to the parent.
        sViewsWithIds.put(R.id.layout_name, 7);
    }
    // views
    private final android.widget.RelativeLayout rootLayout2;
    private final android.widget.ImageView avatarView;
    private final android.widget.ImageView statusIcon;
    private final android.widget.TextView subtitleText;
    private final android.support.v7.widget.AppCompatButton inviteButton;
    // variables
    private long mDirtyFlags = -1L;
    // listeners
    private final android.view.View.OnClickListener inviteListener;

    public ContactInviteBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an 8-slot array from the inflated root: slots 0 to 6 come from tagged
        // views and slot 7 comes from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ContactInviteBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 matches the single observable, local field 0, that executeBindings
        // registers. Slots 1 and 2 reach the parent as avatar and nameText.
        super(bindingComponent, root, 1
            , (com.norsabex.capsure.views.widgets.InitialsImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[2]
            );
        this.avatar.setTag(null);
        this.rootLayout2 = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.avatarView = (android.widget.ImageView) bindings[3];
        this.avatarView.setTag(null);
        this.statusIcon = (android.widget.ImageView) bindings[4];
        this.statusIcon.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[5];
        this.subtitleText.setTag(null);
        this.inviteButton = (android.support.v7.widget.AppCompatButton) bindings[6];
        this.inviteButton.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // listeners
        inviteListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns 0x10 instead of OR-ing it in, because that bit alone satisfies every
            // mask in executeBindings (0x15, 0x14 and 0x10). A full invalidation therefore
            // refreshes all views and reattaches the click listener.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit not yet consumed counts as pending; executeBindings resets the flags to 0 at
            // its start.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // BR.viewModel is routed to the contact model and BR.contactListener to the selection
        // listener. An unknown id changes nothing and returns false, and a value of the wrong type
        // fails its cast with ClassCastException.
        if (BR.groupViewModel == variableId) {
                setGroupViewModel((com.norsabex.capsure.views.models.GroupViewModel) variable);
        }
        else if (BR.viewModel == variableId) {
                setContactViewModel((com.norsabex.capsure.views.models.ContactViewModel) variable);
        }
        else if (BR.contactListener == variableId) {
                setPresenter((com.norsabex.capsure.presenters.callbacks.ContactSelectionListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGroupViewModel(com.norsabex.capsure.views.models.GroupViewModel GroupViewModel) {
        // The group model is only stored. No bit is set, no rebind is requested, and
        // executeBindings does not read mGroupViewModel.
        this.mGroupViewModel = GroupViewModel;
    }
    @Override
    public void setContactViewModel(com.norsabex.capsure.views.models.ContactViewModel ContactViewModel) {
        this.mContactViewModel = ContactViewModel;
        synchronized(this) {
            // Bit 0x4 falls inside both the 0x14 and 0x15 masks, so the next pass re-reads every
            // contact field.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setPresenter(com.norsabex.capsure.presenters.callbacks.ContactSelectionListener Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // Bit 0x8 lies outside every mask in executeBindings, so a new listener changes no
            // view; onClick reads mPresenter when the click happens.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.contactListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the pending observable registered in executeBindings; any other id
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangePending((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePending(android.databinding.ObservableField<java.lang.Boolean> Pending, int fieldId) {
        // Only a whole-field notification (BR._all, which ObservableField sends when set) marks
        // bit 0x1. Any other field id returns false, so no rebind follows.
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
            // The flags are copied and cleared under the lock, so a change that arrives during
            // this pass sets fresh bits and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model and listener are copied into locals so the whole pass works on one pair of
        // references.
        com.norsabex.capsure.views.models.ContactViewModel contactViewModel = mContactViewModel;
        java.util.List<java.lang.String> contactViewModelEmails = null;
        android.databinding.ObservableField<java.lang.Boolean> contactViewModelPending = null;
        android.graphics.drawable.Drawable selectedAlertFalseCapsurelogoSmallInviteButtonAndroidDrawableCapsurelogoSmall = null;
        android.net.Uri contactViewModelAvatarUri = null;
        int contactViewModelRank = 0;
        java.lang.String inviteButtonAndroidStringInviteMembersRequestPendingInviteButtonAndroidStringInviteMembersInvite = null;
        java.lang.String contactViewModelUsername = null;
        java.util.List<java.lang.String> contactViewModelPhones = null;
        com.norsabex.capsure.presenters.callbacks.ContactSelectionListener presenter = mPresenter;
        boolean phonesNotNull = false;
        java.lang.String contactViewModelFullName = null;
        boolean alertBoolean = false;
        java.lang.String contactViewModelShortName = null;
        boolean contactViewModelSelected = false;
        int contactViewModelSelectedVISIBLEGONE = 0;
        java.lang.Boolean contactViewModelPendingBoolean = null;
        boolean emailsNotNull = false;
        boolean androidDatabindingViewDataBindingSafeUnbox = false;
        boolean phonesNotEmpty = false;
        boolean emailsNotEmpty = false;
        int phonesVISIBLEGONE = 0;
        int emailsVISIBLEGONE = 0;

        // A pending change alone (0x1) enters this block but skips the reads gated by 0x14. Only
        // selected is re-read, and only the button text is recomputed further down.
        if ((dirtyFlags & 0x15L) != 0) {

                if ((dirtyFlags & 0x14L) != 0 && contactViewModel != null) {
                    // read contactViewModel.fullName
                    contactViewModelFullName = contactViewModel.fullName;
                    // read contactViewModel.shortName
                    contactViewModelShortName = contactViewModel.shortName;
                    // read contactViewModel.username
                    contactViewModelUsername = contactViewModel.username;
                    // read contactViewModel.getAvatarUri
                    contactViewModelAvatarUri = contactViewModel.getAvatarUri();
                    // read contactViewModel.rank
                    contactViewModelRank = contactViewModel.rank;
                }
                // selected is read under the wider 0x15 mask because the button text depends on it
                // as well as the visibilities; a null model leaves it false.
                if (contactViewModel != null) {
                    // read contactViewModel.selected
                    contactViewModelSelected = contactViewModel.selected;
                }
            if((dirtyFlags & 0x14L) != 0) {
                if(contactViewModelSelected) {
                        dirtyFlags |= 0x40000L;
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x800000L;
                }
            }
            if((dirtyFlags & 0x15L) != 0) {
                if(contactViewModelSelected) {
                        // Bit 0x400000 marks a selected row, which is the only case in which the
                        // pending field is read and registered below.
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
            // A selected row shows the username line and gets the small logo drawable on its
            // button. alertBoolean, meaning not selected, gates the phone and email checks below.
            if((dirtyFlags & 0x14L) != 0) {

                // read selected ? View.VISIBLE : View.GONE
                contactViewModelSelectedVISIBLEGONE = contactViewModelSelected ? View.VISIBLE : View.GONE;
                // read !contactViewModel.selected
                alertBoolean = !contactViewModelSelected;
                // read selected ? @drawable/capsurelogo_small : null
                selectedAlertFalseCapsurelogoSmallInviteButtonAndroidDrawableCapsurelogoSmall = contactViewModelSelected ? getDrawableFromResource(inviteButton, R.drawable.capsurelogo_small) : null;
                if((dirtyFlags & 0x14L) != 0) {
                    // An unselected row sets 0x4000 and 0x100000, which make the next two blocks
                    // null-check the phone and email lists.
                    if(alertBoolean) {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x80000L;
                    }
                }
            }
        }
        // The model's canRemove observable is read as the pending value and registered as local
        // field 0. A later change to it reaches onFieldChange and marks bit 0x1.
        if ((dirtyFlags & 0x400000L) != 0) {

                if (contactViewModel != null) {
                    // read contactViewModel.pending
                    contactViewModelPending = contactViewModel.canRemove;
                }
            updateRegistration(0, contactViewModelPending);


                if (contactViewModelPending != null) {
                    // read contactViewModel.pending.get()
                    contactViewModelPendingBoolean = contactViewModelPending.get();
                }
        }
        if((dirtyFlags & 0x4000L) != 0) {

                if (contactViewModel != null) {
                    // read contactViewModel.phones
                    contactViewModelPhones = contactViewModel.phones;
                }


                // read ContactViewModel.phones != null
                phonesNotNull = contactViewModelPhones != null;
        }
        if((dirtyFlags & 0x100000L) != 0) {

                if (contactViewModel != null) {
                    // read contactViewModel.emails
                    contactViewModelEmails = contactViewModel.emails;
                }


                // read ContactViewModel.emails != null
                emailsNotNull = contactViewModelEmails != null;
        }
        // An unselected row keeps the null checks from above. A selected row forces both to false,
        // so the size checks are skipped and both icons end up GONE.
        if((dirtyFlags & 0x14L) != 0) {



                // read !selected ? ContactViewModel.phones != null : false
                phonesNotNull = alertBoolean ? phonesNotNull : false;
                // read !selected ? ContactViewModel.emails != null : false
                emailsNotNull = alertBoolean ? emailsNotNull : false;
            if((dirtyFlags & 0x14L) != 0) {
                if(phonesNotNull) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x14L) != 0) {
                if(emailsNotNull) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }
        // The label shows pending only when the row is selected and pending is true. Example:
        // selected with pending true gives invite_members_request_pending, while an unselected row
        // gives invite_members_invite whatever pending holds.
        if ((dirtyFlags & 0x15L) != 0) {

                // read ViewDataBinding.safeUnbox(selected ? ContactViewModel.pending.get() : false)
                androidDatabindingViewDataBindingSafeUnbox = ViewDataBinding.safeUnbox(java.lang.Boolean.valueOf(contactViewModelSelected ? contactViewModelPendingBoolean.booleanValue() : false));
            if((dirtyFlags & 0x15L) != 0) {
                if(androidDatabindingViewDataBindingSafeUnbox) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // read pending ? @string/invite_members_request_pending : @string/invite_members_invite
                inviteButtonAndroidStringInviteMembersRequestPendingInviteButtonAndroidStringInviteMembersInvite = androidDatabindingViewDataBindingSafeUnbox
                        ? inviteButton.getResources().getString(R.string.invite_members_request_pending)
                        : inviteButton.getResources().getString(R.string.invite_members_invite);
        }
        // Bit 0x400 is set only for an unselected row whose phone list is non-null, so size() is
        // reached only then; bit 0x100 does the same for emails.
        if((dirtyFlags & 0x400L) != 0) {

                if (contactViewModel != null) {
                    // read contactViewModel.phones
                    contactViewModelPhones = contactViewModel.phones;
                }


                // read (ContactViewModel.phones != null ? ContactViewModel.phones.size() : 0) > 0
                phonesNotEmpty = (contactViewModelPhones != null ? contactViewModelPhones.size() : 0) > 0;
        }
        if((dirtyFlags & 0x100L) != 0) {

                if (contactViewModel != null) {
                    // read contactViewModel.emails
                    contactViewModelEmails = contactViewModel.emails;
                }


                // read (ContactViewModel.emails != null ? ContactViewModel.emails.size() : 0) > 0
                emailsNotEmpty = (contactViewModelEmails != null ? contactViewModelEmails.size() : 0) > 0;
        }
        if((dirtyFlags & 0x14L) != 0) {



                // read emails != null ? emails.size() > 0 : false
                emailsNotEmpty = emailsNotNull ? emailsNotEmpty : false;
                // read phones != null ? phones.size() > 0 : false
                phonesNotEmpty = phonesNotNull ? phonesNotEmpty : false;
            if((dirtyFlags & 0x14L) != 0) {
                if(emailsNotEmpty) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x14L) != 0) {
                if(phonesNotEmpty) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
                // Example: an unselected row with one phone and null emails gives statusIcon
                // VISIBLE and avatarView GONE.
                emailsVISIBLEGONE = emailsNotEmpty ? View.VISIBLE : View.GONE;
                phonesVISIBLEGONE = phonesNotEmpty ? View.VISIBLE : View.GONE;
        }
        // This runs for a new model or a full invalidation. With a null model every read above
        // keeps its default, so the texts and avatar uri become null, rank 0 is the fallback
        // colour, and the optional views are GONE.
        if ((dirtyFlags & 0x14L) != 0) {

            com.norsabex.capsure.views.widgets.InitialsImageView.bindUri(this.avatar, contactViewModelAvatarUri);
            com.norsabex.capsure.views.widgets.InitialsImageView.bindFallbackColor(this.avatar, contactViewModelRank);
            com.norsabex.capsure.views.widgets.InitialsImageView.bindFallbackName(this.avatar, contactViewModelShortName);
            this.avatarView.setVisibility(emailsVISIBLEGONE);
            this.statusIcon.setVisibility(phonesVISIBLEGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, contactViewModelUsername);
            this.subtitleText.setVisibility(contactViewModelSelectedVISIBLEGONE);
            android.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.inviteButton, selectedAlertFalseCapsurelogoSmallInviteButtonAndroidDrawableCapsurelogoSmall);
            android.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.inviteButton, selectedAlertFalseCapsurelogoSmallInviteButtonAndroidDrawableCapsurelogoSmall);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, contactViewModelFullName);
        }
        // The button text uses the wider 0x15 mask, so a pending change alone can relabel it.
        if ((dirtyFlags & 0x15L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.inviteButton, inviteButtonAndroidStringInviteMembersRequestPendingInviteButtonAndroidStringInviteMembersInvite);
        }
        // The listener object never changes, so it is attached only on a full invalidation.
        if ((dirtyFlags & 0x10L) != 0) {

            this.inviteButton.setOnClickListener(inviteListener);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // contactViewModel
        com.norsabex.capsure.views.models.ContactViewModel contactViewModel = mContactViewModel;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // presenter
        com.norsabex.capsure.presenters.callbacks.ContactSelectionListener presenter = mPresenter;



        // The model and listener are read at click time. With no listener the click does nothing,
        // while a null model is still passed on; sourceId is not checked.
        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {


            presenter.onContactSelected(contactViewModel);
        }
    }
}
