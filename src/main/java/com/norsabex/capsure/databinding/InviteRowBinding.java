/*
 * Binds an invite row: a LinearLayout holding a title TextView and a toggle TextView. The title is
 * String.format(labelFormat, subtitle). The toggle's text and chevron follow the listener's second
 * toggle field, and its visibility follows the listener's first toggle field. Setters and field
 * callbacks only set bits in dirtyFlags and request a rebind, and executeBindings turns those bits
 * into view updates. Taps on the toggle reach onClick through a ClickForwarder and call the
 * listener's onToggleChanged.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.presenters.callbacks.PrivacyToggleListener;

public class InviteRowBinding extends InviteRowBaseBinding implements com.norsabex.capsure.listeners.ClickForwarder.ClickCallback {
    

private static final ViewDataBinding.IncludedLayouts sIncludes = null;
private static final SparseIntArray sViewsWithIds = null;
// views
    private final  LinearLayout container;
    private final  TextView titleView;
    private final  TextView toggleView;
    private final  View.OnClickListener clickListener;
    /**
     * Bits: 0x1 expanded-state field, 0x2 toggle-visibility field, 0x4 labelFormat, 0x8 listener,
     * 0x10 subtitle, 0x20 full rebind; higher bits appear only in the local copy inside
     * executeBindings.
     */
    private  long dirtyFlags = -1L;

    public InviteRowBinding(DataBindingComponent bindingComponent, View root) {
        // The layout has 3 views, stored in the order root container, title, toggle.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private InviteRowBinding(DataBindingComponent bindingComponent, View root, Object[] b) {
        // 2 observable fields are tracked: local id 0 for the expanded state and id 1 for the
        // toggle visibility.
        super(bindingComponent, root, 2);

        container = (LinearLayout) b[0];
        container.setTag(null);

        titleView = (TextView) b[1];
        titleView.setTag(null);

        toggleView = (TextView) b[2];
        toggleView.setTag(null);


        setRootTag(root);
        // listeners
        clickListener = new com.norsabex.capsure.listeners.ClickForwarder(this,  1);
        // Runs once construction is done, so the first pass binds every view and attaches the
        // listener.
        invalidateAll();
    }

    // marks every binding as dirty
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x20 is in every mask tested on the stored flags, and the derived 0x80 bit follows
            // from it whenever a listener is present, so this single bit refreshes the whole row.
            dirtyFlags = 32;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableID, Object variable) {
        boolean variableSet = true;
        // The listener arrives under BR.privacyListener, which is routed to setPresenter; unknown
        // ids return false.
        if (BR.labelFormat == variableID) {
            setLabelFormat((String) variable);
        }
        else if (BR.privacyListener == variableID) {
            setPresenter((PrivacyToggleListener) variable);
        }
        else if (BR.subtitle == variableID) {
            setSubtitle((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLabelFormat(String LabelFormat) {
        this.labelFormat = LabelFormat;
        synchronized(this) {
            // 0x4 and 0x10 feed only the title mask 0x34, so changing the format or the subtitle
            // reformats the title and leaves the toggle untouched.
            dirtyFlags |= 0x4;
        }
        notifyPropertyChanged(BR.labelFormat);
        super.requestRebind();
    }
    @Override
    public void setPresenter(PrivacyToggleListener Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            // 0x8 is in both 0x29 and 0x2a, so a new listener re-reads both toggle fields and
            // recomputes the chevron, text and visibility.
            dirtyFlags |= 0x8;
        }
        notifyPropertyChanged(BR.privacyListener);
        super.requestRebind();
    }
    @Override
    public void setSubtitle(String Subtitle) {
        this.subtitle = Subtitle;
        synchronized(this) {
            dirtyFlags |= 0x10;
        }
        notifyPropertyChanged(BR.subtitle);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Id 0 is the registration made for the listener's getSecondToggle() field and id 1 the
        // one for getFirstToggle(); other ids are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeExpandedState((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onChangeToggleVisibility((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Returning true tells the base class to rebind; a change reported with a specific property id
     * instead of _all is ignored.
     */
    private boolean onChangeExpandedState(ObservableField<Boolean> ExpandedState, int fieldId) {
        // 0: the field as a whole changed
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToggleVisibility(ObservableField<Boolean> ToggleVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are snapshotted and cleared under the lock, so a setter called during this pass is
        // kept for the next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String inviteRowPresenterLabelFormat = labelFormat;
        com.norsabex.capsure.presenters.callbacks.PrivacyToggleListener PresenterJavaLangObjectNull = presenter;
        java.lang.String inviteRowSubtitle = subtitle;
        // Starts at 0, which equals View.VISIBLE, and is switched to GONE only when the toggle
        // must be hidden.
        int presenterIsPrivateViewGoneViewVISIBLE = 0;
        java.lang.Boolean toggleVisibilityGet = null;
        boolean PresenterJavaLangObjectNullPresenterNotNull = false;
        ObservableField<java.lang.Boolean> expandedState = null;
        ObservableField<java.lang.Boolean> toggleVisibility = null;
        java.lang.String inviteMembersHideResourcesGetStringRInviteMembersHideInviteMembersShowAllResourcesGetStringRInviteMembersShowAll = null;
        java.lang.String inviteRowTitleViewString = null;
        android.graphics.drawable.Drawable imageViewAndroidSupportV7ResourcesDrawableIcInviteRowToggleViewExpandedStateGetR_drawableIcInviteMembersHideResourcesGetDrawableRDrawableIcInviteMembersShowAllResourcesGetDrawableR_drawableIcInviteRowToggleViewExpandedStateGet = null;


        // Example: labelFormat "Group: %s" with subtitle "Family" gives "Group: Family"; it is
        // recomputed on a full rebind or when either string changes.
        if ((dirtyFlags & 0x34) != 0) {
                    // read String.format(labelFormat, subtitle)
                    inviteRowTitleViewString = String.format(inviteRowPresenterLabelFormat, inviteRowSubtitle);
        }
        if ((dirtyFlags & 0x2b) != 0) {
            if ((dirtyFlags & 0x29) != 0) {

                if (PresenterJavaLangObjectNull != null) {
                    // read presenter.expandedState
                    expandedState = PresenterJavaLangObjectNull.getSecondToggle();
                }
                // Always called in this branch, so a missing listener or field drops the observer
                // on the old expanded-state field.
                updateRegistration(0, expandedState);


                // read presenter.expandedState.get()
                boolean expandedStateGet = ViewDataBinding.safeUnbox(expandedState != null ? expandedState.get() : null);
                // The bits set here and in the later branch checks record the chosen path only in
                // the local copy; no later check reads 0x40 or 0x100 to 0x2000, so they do not
                // change what is applied.
                if ((dirtyFlags & 0x29) != 0) {
                    if(expandedStateGet) {
                            dirtyFlags |= 0x200L | 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x100L | 0x1000L;
                    }
                }


                // The unbox helper turns a missing field or a null value into false, so in that
                // case the show-all text and down chevron are used; true gives the hide text and
                // up chevron.
                inviteMembersHideResourcesGetStringRInviteMembersHideInviteMembersShowAllResourcesGetStringRInviteMembersShowAll = (expandedStateGet) ? (toggleView.getResources().getString(R.string.invite_members_hide)) : (toggleView.getResources().getString(R.string.invite_members_show_all));
                imageViewAndroidSupportV7ResourcesDrawableIcInviteRowToggleViewExpandedStateGetR_drawableIcInviteMembersHideResourcesGetDrawableRDrawableIcInviteMembersShowAllResourcesGetDrawableR_drawableIcInviteRowToggleViewExpandedStateGet = (expandedStateGet) ? (getDrawableFromResource(toggleView, R.drawable.ic_18dp_chevron_up)) : (getDrawableFromResource(toggleView, R.drawable.ic_18dp_chevron_down));
            }
            if ((dirtyFlags & 0x2a) != 0) {

                // The listener check decides whether the visibility field can be read at all; the
                // 0x80 bit records the non-null case for the block below.
                PresenterJavaLangObjectNullPresenterNotNull = (PresenterJavaLangObjectNull) != (null);
                if ((dirtyFlags & 0x2a) != 0) {
                    if(PresenterJavaLangObjectNullPresenterNotNull) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
            }
        }
        // Reached only when the 0x2a path found a listener, so a change to the expanded state
        // alone neither re-reads nor re-registers the visibility field.
        if ((dirtyFlags & 0x80) != 0) {

                if (PresenterJavaLangObjectNull != null) {
                    // read presenter.toggleVisibility
                    toggleVisibility = PresenterJavaLangObjectNull.getFirstToggle();
                }
                updateRegistration(1, toggleVisibility);


                if (toggleVisibility != null) {
                    // read presenter.toggleVisibility.get()
                    toggleVisibilityGet = toggleVisibility.get();
                }
        }
        if ((dirtyFlags & 0x2a) != 0) {
                // Example: a listener whose first toggle holds true gives true and the toggle
                // stays VISIBLE; a null listener, null field or null value all give false and the
                // toggle becomes GONE.
                boolean toggleVisible = ViewDataBinding.safeUnbox(Boolean.valueOf(PresenterJavaLangObjectNullPresenterNotNull ? ViewDataBinding.safeUnbox(toggleVisibilityGet) : false));
                if ((dirtyFlags & 0x2a) != 0) {
                    if(toggleVisible) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                // toggle shown only while presenter.toggleVisibility is true
                if (!toggleVisible) {
                    presenterIsPrivateViewGoneViewVISIBLE = android.view.View.GONE;
                }
        }
        // The title is written only when its format, subtitle or a full rebind marked it.
        if ((dirtyFlags & 0x34) != 0) {
            TextViewBindingAdapter.setText(this.titleView, inviteRowTitleViewString);
        }
        if ((dirtyFlags & 0x29) != 0) {
            TextViewBindingAdapter.setDrawableRight(this.toggleView, imageViewAndroidSupportV7ResourcesDrawableIcInviteRowToggleViewExpandedStateGetR_drawableIcInviteMembersHideResourcesGetDrawableRDrawableIcInviteMembersShowAllResourcesGetDrawableR_drawableIcInviteRowToggleViewExpandedStateGet);
            TextViewBindingAdapter.setDrawableEnd(this.toggleView,imageViewAndroidSupportV7ResourcesDrawableIcInviteRowToggleViewExpandedStateGetR_drawableIcInviteMembersHideResourcesGetDrawableRDrawableIcInviteMembersShowAllResourcesGetDrawableR_drawableIcInviteRowToggleViewExpandedStateGet);
            TextViewBindingAdapter.setText(this.toggleView, inviteMembersHideResourcesGetStringRInviteMembersHideInviteMembersShowAllResourcesGetStringRInviteMembersShowAll);
        }
        // Applied whenever visibility was recomputed, so a previously hidden toggle is reset to
        // VISIBLE as well as a shown one set to GONE.
        if ((dirtyFlags & 0x2a) != 0) {
            this.toggleView.setVisibility(presenterIsPrivateViewGoneViewVISIBLE);
        }
        if ((dirtyFlags & 0x20) != 0) {
            // The listener is final and reads the listener field at tap time, so attaching it on a
            // full rebind is enough.
            this.toggleView.setOnClickListener(clickListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int callbackId, android.view.View callbackArg_0) {
        // presenter
        com.norsabex.capsure.presenters.callbacks.PrivacyToggleListener PresenterJavaLangObjectNull = presenter;
        // presenter != null
        boolean PresenterJavaLangObjectNullPresenterNotNull = false;


        // Without a listener a tap does nothing; only one callback id exists, so callbackId is not
        // checked.
        PresenterJavaLangObjectNullPresenterNotNull = (PresenterJavaLangObjectNull) != (null);
        if (PresenterJavaLangObjectNullPresenterNotNull) {


            PresenterJavaLangObjectNull.onToggleChanged();
        }
    }
}
