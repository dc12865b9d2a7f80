/*
 * Binds one member row's views to a MemberViewModel and a MemberActionListener. Each setter stores
 * its value, sets a dirty bit under the object's lock and calls requestRebind. executeBindings
 * later takes and clears those bits and updates only the views they cover. Row and action-button
 * clicks pass through two ClickForwarder instances into onClick, which reads the current presenter
 * and member at click time. The constructor ends with invalidateAll, so the first pass attaches
 * the listeners and fills every view.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.presenters.callbacks.MemberActionListener;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.MemberViewModel;

/**
 * Member row: avatar, name with an admin label, username, and an action button whose label comes
 * from the presenter. Bits: 0x1 presenter, 0x4 member, 0x8 full rebind. 0x10 and 0x20 are local
 * admin-branch bits.
 */
public class ViewMemberItemBinding extends MemberItemBaseBinding implements com.norsabex.capsure.listeners.ClickForwarder.ClickCallback {
    

/**
 * No included layouts, so mapBindings gets null here.
 */
private static final ViewDataBinding.IncludedLayouts sIncludes = null;
private static final SparseIntArray sViewsWithIds;
static {
    sViewsWithIds = new SparseIntArray();
    // layout_name has an id but no binding expression, so the id table maps it to index 5, which
    // becomes row.
    sViewsWithIds.put(R.id.layout_name, 5);
}
// views
    private final  RelativeLayout layoutRoot;
    /**
     * View at index 4; executeBindings writes the member's username into it.
     */
    private final  TextView roleView;
    /**
     * Attached to layoutRoot and forwards to onClick with id 1, while actionClickListener forwards
     * with id 2.
     */
    private final  View.OnClickListener rowClickListener;
    private final  View.OnClickListener actionClickListener;
    /**
     * Starts with every bit set, so hasPendingBindings is true even before the constructor narrows
     * it to 8. Reads and writes are guarded by synchronized(this).
     */
    private  long dirtyFlags = -1L;

    public ViewMemberItemBinding(DataBindingComponent bindingComponent, View root) {
        // 6 views: 0 root, 1 avatar, 2 action button, 3 name, 4 role, 5 row.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ViewMemberItemBinding(DataBindingComponent bindingComponent, View root, Object[] b) {
        // localFieldCount 0 means no observable fields are watched. Changes inside member show up
        // only after member is set again.
        super(bindingComponent, root, 0
            , (android.support.v7.widget.AppCompatButton) b[2]
            , (com.norsabex.capsure.views.widgets.InitialsImageView) b[1]
            , (android.widget.LinearLayout) b[5]
            , (android.widget.TextView) b[3]
            );
        // Clears each view's tag once mapBindings has located it.
        this.actionButton.setTag(null);
        this.avatar.setTag(null);

        // Index 0 is the row's root, which receives rowClickListener on the full-rebind pass.
        layoutRoot = (RelativeLayout) b[0];
        layoutRoot.setTag(null);

        roleView = (TextView) b[4];
        roleView.setTag(null);

        this.nameView.setTag(null);


        // Row clicks arrive as callback 1 and action-button clicks as callback 2. onClick maps
        // them to onMemberAction and onMemberClicked respectively.
        setRootTag(root);
        // listeners
        rowClickListener = new com.norsabex.capsure.listeners.ClickForwarder(this,  1);
        actionClickListener = new com.norsabex.capsure.listeners.ClickForwarder(this,  2);
        // Runs last because the full-rebind pass attaches the two listeners, which must already
        // exist.
        invalidateAll();
    }

    // marks every binding as dirty
    @Override
    public void invalidateAll() {
        // Uses the same lock as the setters and executeBindings, so a bit set concurrently is not
        // overwritten halfway through.
        synchronized(this) {
            // 8 is 0x8, the full-rebind bit.
            dirtyFlags = 8;
        }
        // Schedules executeBindings instead of updating the views here.
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings resets the bits to 0.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableID, Object variable) {
        // Returns false for any ID this row does not bind, so the caller can tell the value was
        // not taken.
        boolean variableSet = true;
        if (BR.presenter == variableID) {
            setPresenter((MemberActionListener) variable);
        }
        else if (BR.groupViewModel == variableID) {
            setGroup((GroupViewModel) variable);
        }
        else if (BR.viewModel == variableID) {
            // The viewModel variable feeds the member field.
            setMember((MemberViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(MemberActionListener Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            // 0x1 lies in mask 0xd but not 0xc, so a new presenter recomputes only the action
            // label, not the avatar or text views.
            dirtyFlags |= 0x1;
        }
        // Observers of this binding see the change under BR.presenter.
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    public void setGroup(GroupViewModel Group) {
        // Stores group without a dirty bit, notification or rebind. executeBindings never reads
        // it, so nothing on screen changes.
        this.group = Group;
    }
    @Override
    public void setMember(MemberViewModel Member) {
        this.member = Member;
        synchronized(this) {
            // 0x4 lies in both 0xd and 0xc, so a new member redraws the action label as well as
            // the avatar, username and name.
            dirtyFlags |= 0x4;
        }
        // Notifies under BR.viewModel, the same ID setVariable routes to setMember.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock. A setter running during this pass sets
        // its bit again and triggers a later pass, so its change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // presenter and member are read once into locals, so the whole pass uses one pair even if
        // a setter runs meanwhile.
        com.norsabex.capsure.presenters.callbacks.MemberActionListener PresenterJavaLangObjectNull = presenter;
        java.lang.String memberName = null;
        // These defaults stay in place when member is null: null strings and Uri, color 0 and
        // admin false.
        int MemberJavaLangObjectNullFallbackColor = 0;
        java.lang.String memberFallbackName = null;
        android.net.Uri MemberJavaLangObjectNullAvatar = null;
        com.norsabex.capsure.views.models.MemberViewModel MemberJavaLangObjectNull = member;
        java.lang.String memberUsername = null;
        java.lang.String memberLabel = null;
        java.lang.String actionButtonPresenterString = null;
        boolean memberAdmin = false;


        // 0xd covers presenter, member or a full rebind.
        if (((dirtyFlags & 0xd) != 0)) {



                if ((dirtyFlags & 0xd) != 0) {


                    // The action label depends on both presenter and member, so it is recomputed
                    // when either one changes. With no presenter it stays null.
                    if (PresenterJavaLangObjectNull != null) {
                        // read presenter.getMemberActionString(member)
                        actionButtonPresenterString = PresenterJavaLangObjectNull.getMemberActionLabel(MemberJavaLangObjectNull);
                    }
                }
                // 0xc covers member or a full rebind.
                if ((dirtyFlags & 0xc) != 0) {

                        // With a null member these reads are skipped. Java string concatenation
                        // then renders the null memberName as the text null, so the name view
                        // shows "null " followed by the global_empty string.
                        if (MemberJavaLangObjectNull != null) {
                            // read member.name
                            memberName = MemberJavaLangObjectNull.fullName;
                            // read member.fallbackName
                            memberFallbackName = MemberJavaLangObjectNull.shortName;
                            // read member.username
                            memberUsername = MemberJavaLangObjectNull.username;
                            // read member.avatar
                            MemberJavaLangObjectNullAvatar = MemberJavaLangObjectNull.getAvatarUri();
                            // read member.admin
                            memberAdmin = MemberJavaLangObjectNull.isAdmin;
                            // read member.fallbackColor
                            MemberJavaLangObjectNullFallbackColor = MemberJavaLangObjectNull.rank;
                        }
                    // For the label built below, a name "Sam" gives "Sam " followed by either the
                    // admin string or global_empty. The space is always there.
                    if ((dirtyFlags & 0xc) != 0) {
                        // memberAdmin selects which string resource follows the name in the label
                        // below.
                        if(memberAdmin) {
                                dirtyFlags |= 0x20;
                        }
                        else {
                                dirtyFlags |= 0x10;
                        }
                    }


                        // name followed by the admin label, or an empty string for other members
                        memberLabel = memberName + " " + (((memberAdmin)) ? (nameView.getResources().getString(R.string.group_members_admin)) : (nameView.getResources().getString(R.string.global_empty)));
                }
        }
        // With no presenter the action button's text is set to null.
        if ((dirtyFlags & 0xd) != 0) {
            TextViewBindingAdapter.setText(this.actionButton, actionButtonPresenterString);
        }
        if ((dirtyFlags & 0x8) != 0) {
            // Listeners are attached only on a full rebind. Both read presenter and member at
            // click time.
            this.actionButton.setOnClickListener(actionClickListener);
            this.layoutRoot.setOnClickListener(rowClickListener);
        }
        // All member-driven views refresh together. The avatar gets its Uri, fallback color and
        // fallback name through InitialsImageView's static binders.
        if ((dirtyFlags & 0xc) != 0) {
            com.norsabex.capsure.views.widgets.InitialsImageView.bindUri(this.avatar, MemberJavaLangObjectNullAvatar);
            com.norsabex.capsure.views.widgets.InitialsImageView.bindFallbackColor(this.avatar, MemberJavaLangObjectNullFallbackColor);
            com.norsabex.capsure.views.widgets.InitialsImageView.bindFallbackName(this.avatar, memberFallbackName);
            TextViewBindingAdapter.setText(this.roleView, memberUsername);
            TextViewBindingAdapter.setText(this.nameView, memberLabel);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int callbackId, android.view.View callbackArg_0) {
        // The ids are the ones given to the ClickForwarder instances in the constructor: 1 for the
        // row, 2 for the action button.
        switch(callbackId) {
            case 1 : {
                // member
                com.norsabex.capsure.views.models.MemberViewModel MemberJavaLangObjectNull = member;
                // presenter
                com.norsabex.capsure.presenters.callbacks.MemberActionListener PresenterJavaLangObjectNull = presenter;
                // presenter != null
                boolean PresenterJavaLangObjectNullPresenterNotNull = false;
                PresenterJavaLangObjectNullPresenterNotNull = (PresenterJavaLangObjectNull) != (null);
                // Clicks are ignored while no presenter is set.
                if (PresenterJavaLangObjectNullPresenterNotNull) {


                    // member may be null here and is passed on as it is.
                    PresenterJavaLangObjectNull.onMemberAction(MemberJavaLangObjectNull);
                }
                break;
            }
            case 2 : {
                // member
                com.norsabex.capsure.views.models.MemberViewModel MemberJavaLangObjectNull = member;
                // presenter
                com.norsabex.capsure.presenters.callbacks.MemberActionListener PresenterJavaLangObjectNull = presenter;
                // presenter != null
                boolean PresenterJavaLangObjectNullPresenterNotNull = false;
                PresenterJavaLangObjectNullPresenterNotNull = (PresenterJavaLangObjectNull) != (null);
                // Action-button clicks are also dropped while no presenter is set.
                if (PresenterJavaLangObjectNullPresenterNotNull) {


                    // Reads member at click time, so a member set after the listeners were
                    // attached is the one reported.
                    PresenterJavaLangObjectNull.onMemberClicked(MemberJavaLangObjectNull);
                }
                break;
            }
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are watched, so there is never a field change to handle.
        return false;
    }
}
