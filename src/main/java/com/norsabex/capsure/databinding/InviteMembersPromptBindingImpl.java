/*
 * Binds the invite-members prompt to a ContactsPresenter and an invite count. executeBindings
 * reads presenter.contactsAllowed and observes it as field 0. From its boolean value it picks the
 * button label and whether the message and settings views show; the count only feeds the button
 * tint. Setters and field changes set bits in mDirtyFlags and request a rebind, and each pass
 * recomputes only the groups whose bits are set. The button's single ClickForwarder leads to
 * requestContacts on the current presenter.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;

public class InviteMembersPromptBindingImpl extends InviteMembersPromptBinding implements com.norsabex.capsure.listeners.ClickForwarder.ClickCallback {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Without an id map, all four views are found by their binding tags in slots 0 to 3.
     */
    private static final android.util.SparseIntArray viewsWithIds = null;
    // views
    private final android.widget.TextView messageView;
    private final android.widget.TextView settingsView;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    /**
     * Bits: 0x1 contactsAllowed changed, 0x2 presenter set, 0x4 count set, 0x8 full invalidation;
     * 0x10 to 0x80 appear only in the local copy during binding.
     */
    private long mDirtyFlags = -1L;
    public InviteMembersPromptBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private InviteMembersPromptBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 gives observer slot 0 to the contactsAllowed field. In the binding
        // array, slot 2 is the button and slot 0 the root layout.
        super(bindingComponent, root, 1
            , (android.support.v7.widget.AppCompatButton) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            );
        this.button.setTag(null);
        this.layout.setTag(null);
        this.messageView = (android.widget.TextView) bindings[1];
        this.messageView.setTag(null);
        this.settingsView = (android.widget.TextView) bindings[3];
        this.settingsView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.norsabex.capsure.listeners.ClickForwarder(this, 1);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 lies in both 0xb and 0xc, so the first pass computes the label,
                // visibility and tint as well as the listener and settings text.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0 is registered; it holds the presenter's contactsAllowed field.
                return onChangeField((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeField(android.databinding.ObservableField<java.lang.Boolean> ObservableField, int fieldId) {
        switch (fieldId) {
            // Whole-object changes from ObservableField.set mark bit 0x1, which the 0xb mask picks
            // up.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // The count variable is matched by BR.inviteCount; any other id returns false.
        if (BR.presenter == variableId) {
            setPresenter((com.norsabex.capsure.presenters.ContactsPresenter) variable);
        }
        else if (BR.inviteCount == variableId) {
            setCount((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(com.norsabex.capsure.presenters.ContactsPresenter presenter) {
        this.presenter = presenter;
        synchronized(this) {
            // Bit 0x2 is in 0xb, so a new presenter re-reads contactsAllowed and re-registers the
            // observer.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    @Override
    public void setCount(Integer count) {
        this.count = count;
        synchronized(this) {
            // Bit 0x4 is only in 0xc, so a new count changes the tint alone.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.inviteCount);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.norsabex.capsure.presenters.ContactsPresenter presenter = this.presenter;
        java.lang.String presenterContactsAllowedButtonMessageJavaLangObjectNullButtonMessage = null;
        android.databinding.ObservableField<java.lang.Boolean> presenterContactsAllowed = null;
        boolean textViewVisibleContactsAllowedViewGONEViewVISIBLEPresenterContactsAllowedGet0 = false;
        boolean presenterContactsAllowedGet0 = false;
        java.lang.Boolean presenterContactsAllowedGet = null;
        int countJavaLangObjectNullInt0 = 0;
        int textViewVisibleContactsAllowedViewVISIBLEViewGONE = 0;
        java.lang.Integer count = this.count;

        // The 0xb mask covers a field change, a new presenter and full invalidation, which are the
        // inputs that decide the label and visibility.
        if ((dirtyFlags & 0xbL) != 0) {



                if (presenter != null) {
                    // read presenter.contactsAllowed
                    presenterContactsAllowed = presenter.contactsAllowed;
                }
                // Rebinds observer slot 0 to the current field, or unregisters it when null, so an
                // old presenter's field stops triggering updates.
                updateRegistration(0, presenterContactsAllowed);


                if (presenterContactsAllowed != null) {
                    // read presenter.contactsAllowed.get()
                    presenterContactsAllowedGet = presenterContactsAllowed.get();
                }


                // read ViewDataBinding.safeUnbox(presenter.contactsAllowed.get())
                presenterContactsAllowedGet0 = ViewDataBinding.safeUnbox(presenterContactsAllowedGet);
            if((dirtyFlags & 0xbL) != 0) {
                if(presenterContactsAllowedGet0) {
                        dirtyFlags |= 0x80L;
                } else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read !ViewDataBinding.safeUnbox(presenter.contactsAllowed.get())
                textViewVisibleContactsAllowedViewGONEViewVISIBLEPresenterContactsAllowedGet0 = !presenterContactsAllowedGet0;
                // Example: contactsAllowed holding true gives the view-contacts label. False, null
                // or a null presenter all unbox to false and give the go-to-settings label.
                if (presenterContactsAllowedGet0) {
                    presenterContactsAllowedButtonMessageJavaLangObjectNullButtonMessage = button.getResources().getString(R.string.invite_members_view_contacts);
                }
                else {
                    presenterContactsAllowedButtonMessageJavaLangObjectNullButtonMessage = button.getResources().getString(R.string.invite_members_go_to_settings);
                }
            if((dirtyFlags & 0xbL) != 0) {
                if(textViewVisibleContactsAllowedViewGONEViewVISIBLEPresenterContactsAllowedGet0) {
                        dirtyFlags |= 0x20L;
                } else {
                        dirtyFlags |= 0x10L;
                }
            }
                // Visibility is the inverse: when contacts are allowed, messageView and
                // settingsView are GONE; otherwise both are VISIBLE.
                if (textViewVisibleContactsAllowedViewGONEViewVISIBLEPresenterContactsAllowedGet0) {
                    textViewVisibleContactsAllowedViewVISIBLEViewGONE = android.view.View.VISIBLE;
                }
                else {
                    textViewVisibleContactsAllowedViewVISIBLEViewGONE = android.view.View.GONE;
                }
        }


        // safeUnbox turns a null count into 0 before it reaches setButtonTint.
        if ((dirtyFlags & 0xcL) != 0) {

                // read ViewDataBinding.safeUnbox(count)
                countJavaLangObjectNullInt0 = ViewDataBinding.safeUnbox(count);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // The label is written to the same button whose resources supplied it.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.button, presenterContactsAllowedButtonMessageJavaLangObjectNullButtonMessage);
            this.messageView.setVisibility(textViewVisibleContactsAllowedViewVISIBLEViewGONE);
            this.settingsView.setVisibility(textViewVisibleContactsAllowedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            this.button.setOnClickListener(mCallback1);
            // The settings breadcrumb comes from a fixed resource, so it is set through
            // setHtmlText only on full invalidation.
            com.norsabex.capsure.utils.binding.BindingAdapters.setHtmlText(this.settingsView, this.settingsView.getResources().getString(R.string.invite_members_settings_bread_crumb));
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Runs when a count change or full invalidation is pending. Example: a null count
            // yields setButtonTint(button, 0).
            com.norsabex.capsure.utils.binding.BindingAdapters.setButtonTint(this.button, countJavaLangObjectNullInt0);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // Every click, whatever its sourceId, calls requestContacts when a presenter is set and
        // does nothing otherwise.
        final com.norsabex.capsure.presenters.ContactsPresenter presenter = this.presenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;



        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {


            presenter.requestContacts();
        }
    }
}
