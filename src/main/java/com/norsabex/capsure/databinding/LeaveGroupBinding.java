/*
 * Binds a leave-group screen to a MemberSelectPresenter, a GroupViewModel and a linksEnabled flag.
 * Each setter and each observable-field change ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings then snapshots and clears those bits and updates only the views whose masks
 * intersect them. Group color tints both buttons, group name fills the title, and linksEnabled
 * switches between the title alone and the count, explainer and list. Button clicks go through
 * ClickForwarder ids back to onClick, which calls the presenter.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.MemberSelectPresenter;
import com.norsabex.capsure.utils.binding.BindingAdapters;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.SelectableMemberViewModel;

/**
 * Observable registration slot 0 holds presenter.selectedMember, slot 1 holds group.color and slot
 * 2 holds group.name. onFieldChange routes by these slot numbers, so the updateRegistration calls
 * and its switch must agree.
 */
public class LeaveGroupBinding extends GroupListBinding implements ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * mapBindings fills a 9-slot array; indices 0 to 6 are the bound views, and these two id-only
     * views take indices 7 and 8.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.layout_header, 7);
        sViewsWithIds.put(R.id.layout_content, 8);
    }

    // views
    private final android.widget.LinearLayout layoutHeader;
    private final android.widget.TextView textTitle;
    private final android.widget.TextView textCount;
    private final android.widget.TextView textExplainer;
    private final android.support.v7.widget.AppCompatButton buttonLeave;
    private final android.support.v7.widget.AppCompatButton buttonCancel;
    // listeners
    private final android.view.View.OnClickListener cancelListener;
    private final android.view.View.OnClickListener leaveListener;
    /**
     * Bit map: 0x1 selectedMember field, 0x2 group.color field, 0x4 group.name field, 0x8
     * presenter, 0x10 group, 0x20 linksEnabled, 0x40 full rebind. It starts at -1, so every bit is
     * set until the constructor's invalidateAll narrows it to 0x40.
     */
    private long mDirtyFlags = -1L;


    public LeaveGroupBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private LeaveGroupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable registration slots, matching the three cases in
        // onFieldChange; the content view (index 8), the header view (index 7) and the
        // RecyclerView at index 4 go to the parent's constructor.
        super(bindingComponent, root, 3
                , (android.widget.LinearLayout) bindings[8]
                , (android.view.View) bindings[7]
                , (android.support.v7.widget.RecyclerView) bindings[4]
        );
        this.layoutHeader = (android.widget.LinearLayout) bindings[0];
        this.layoutHeader.setTag(null);
        this.textTitle = (android.widget.TextView) bindings[1];
        this.textTitle.setTag(null);
        this.textCount = (android.widget.TextView) bindings[2];
        this.textCount.setTag(null);
        this.textExplainer = (android.widget.TextView) bindings[3];
        this.textExplainer.setTag(null);
        this.buttonLeave = (android.support.v7.widget.AppCompatButton) bindings[5];
        this.buttonLeave.setTag(null);
        this.buttonCancel = (android.support.v7.widget.AppCompatButton) bindings[6];
        this.buttonCancel.setTag(null);
        this.list.setTag(null);
        setRootTag(root);
        // listeners
        this.cancelListener = new ClickForwarder(this, 2);
        this.leaveListener = new ClickForwarder(this, 1);
        // Schedules the first full bind; until executeBindings runs, hasPendingBindings reports
        // true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x40 alone is enough: every view-update mask in
            // executeBindings includes it.
            mDirtyFlags = 0x40L;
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
        // Unknown variable ids fall through and return false, telling the caller this layout does
        // not use them.
        if (BR.presenter == variableId) {
            setPresenter((MemberSelectPresenter) variable);
        } else if (BR.viewModel == variableId) {
            setGroup((GroupViewModel) variable);
        } else if (BR.linksEnabled == variableId) {
            setLinksEnabled((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(MemberSelectPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // 0x8 lies in the 0x69 mask, so a new presenter re-reads selectedMember and recomputes
            // the leave button.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setGroup(GroupViewModel group) {
        this.group = group;
        synchronized (this) {
            // 0x10 is in both the color mask (0x52) and the name mask (0x54), so a new group
            // re-reads and re-registers both fields.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLinksEnabled(Boolean linksEnabled) {
        this.linksEnabled = linksEnabled;
        synchronized (this) {
            // 0x20 lies in both 0x60 and 0x69, so it drives the title/content visibility and the
            // leave button.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.linksEnabled);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeMemberField((ObservableField<SelectableMemberViewModel>) object, fieldId);
            case 1:
                return onChangeCountField((ObservableField<Integer>) object, fieldId);
            case 2:
                return onChangeNameField((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeMemberField(ObservableField<SelectableMemberViewModel> presenterSelectedMember, int fieldId) {
        // Only a whole-object change (BR._all) dirties the binding; other property ids return
        // false and trigger no rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 is group.color whatever the method name says; bit 0x2 feeds the button tint.
     */
    private boolean onChangeCountField(ObservableField<Integer> groupColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeNameField(ObservableField<String> groupName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshots and clears under the lock, so flags raised by other threads during the
            // bind are kept for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MemberSelectPresenter presenter = this.presenter;
        GroupViewModel group = this.group;
        Boolean linksEnabled = this.linksEnabled;
        int buttonLeaveVisibility = 0;
        int groupColor = 0;
        String groupNameStringFormatR_string_leave_group_explainerGroupName = null;

        // 0x56 joins the color and name masks; both also include 0x10 (group) and 0x40 (full
        // rebind).
        if ((dirtyFlags & 0x56L) != 0) {
            if ((dirtyFlags & 0x52L) != 0) {
                // read group.color
                ObservableField<Integer> groupColorField = (group != null) ? group.color : null;
                // Re-registering slot 1 on each pass keeps it pointed at the current group's color
                // field; with no group or value, safeUnbox gives a tint of 0.
                updateRegistration(1, groupColorField);
                groupColor = ViewDataBinding.safeUnbox(groupColorField != null ? groupColorField.get() : null);
            }
            if ((dirtyFlags & 0x54L) != 0) {
                // read group.name
                ObservableField<String> groupNameField = (group != null) ? group.name : null;
                updateRegistration(2, groupNameField);
                String groupName = groupNameField != null ? groupNameField.get() : null;
                // Fills the leave_group_explainer resource with the group name; the result is set
                // on textTitle as HTML further down.
                groupNameStringFormatR_string_leave_group_explainerGroupName = String.format(textTitle.getResources().getString(R.string.leave_group_explainer), groupName);
            }
        }
        boolean linksDisabled = false;
        int textTitleVisibility = 0;
        int contentVisibility = 0;
        // 0x69 covers presenter, linksEnabled, selectedMember and full rebind, which are the
        // inputs of the leave button.
        if ((dirtyFlags & 0x69L) != 0) {
            // A null linksEnabled unboxes to false, so the screen shows the title alone and hides
            // the count, explainer and list.
            boolean linksEnabledValue = ViewDataBinding.safeUnbox(linksEnabled);
            if ((dirtyFlags & 0x60L) != 0) {
                if (linksEnabledValue) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
            linksDisabled = !linksEnabledValue;
            if ((dirtyFlags & 0x69L) != 0) {
                if (linksDisabled) {
                    dirtyFlags |= 0x400L;
                } else {
                    // 0x200 marks that links are enabled, the only case in which
                    // presenter.selectedMember is read below.
                    dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x60L) != 0) {
                if (linksDisabled) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            if ((dirtyFlags & 0x60L) != 0) {
                // Title and content are opposites: for example, linksEnabled true gives a GONE
                // title and a VISIBLE count, explainer and list.
                textTitleVisibility = linksEnabledValue ? View.GONE : View.VISIBLE;
                contentVisibility = linksEnabledValue ? View.VISIBLE : View.GONE;
            }
        }
        boolean presenterSelectedMemberSet = false;
        // When links are disabled this read is skipped, slot 0 is not re-registered and the member
        // does not affect the button.
        if ((dirtyFlags & 0x200L) != 0) {
            // read presenter.selectedMember
            ObservableField<SelectableMemberViewModel> presenterSelectedMember = (presenter != null) ? presenter.selectedMember : null;
            updateRegistration(0, presenterSelectedMember);
            // Only whether a member is selected matters, not which one.
            presenterSelectedMemberSet = (presenterSelectedMember != null ? presenterSelectedMember.get() : null) != null;
        }
        // INVISIBLE rather than GONE keeps the leave button's space in the layout when hidden;
        // VISIBLE is the default 0 set above.
        if ((dirtyFlags & 0x69L) != 0) {
            // the leave button is shown while links are disabled or once a member is selected
            if (linksDisabled) {
                presenterSelectedMemberSet = true;
            }
            if ((dirtyFlags & 0x69L) != 0) {
                if (presenterSelectedMemberSet) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            if (!presenterSelectedMemberSet) {
                buttonLeaveVisibility = View.INVISIBLE;
            }
        }
        if ((dirtyFlags & 0x54L) != 0) {
            BindingAdapters.setHtmlText(this.textTitle, groupNameStringFormatR_string_leave_group_explainerGroupName);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            this.textTitle.setVisibility(textTitleVisibility);
            this.textCount.setVisibility(contentVisibility);
            this.textExplainer.setVisibility(contentVisibility);
            this.list.setVisibility(contentVisibility);
        }
        // The two click listeners never change after construction, so they are attached only on a
        // full rebind.
        if ((dirtyFlags & 0x40L) != 0) {
            this.buttonLeave.setOnClickListener(leaveListener);
            this.buttonCancel.setOnClickListener(cancelListener);
        }
        if ((dirtyFlags & 0x52L) != 0) {
            // The same color tints both buttons and colors the cancel text.
            BindingAdapters.setButtonTint(this.buttonLeave, groupColor);
            BindingAdapters.setButtonTint(this.buttonCancel, groupColor);
            this.buttonCancel.setTextColor(groupColor);
        }
        if ((dirtyFlags & 0x69L) != 0) {
            this.buttonLeave.setVisibility(buttonLeaveVisibility);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int callbackId, View v) {
        // With no presenter set, clicks on either button do nothing.
        switch (callbackId) {
            case 1: {
                // presenter
                MemberSelectPresenter presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = (presenter != null);
                if (presenterJavaLangObjectNull) {
                    presenter.onChanged();
                }
                break;
            }
            case 2: {
                // presenter
                MemberSelectPresenter presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = (presenter != null);
                if (presenterJavaLangObjectNull) {
                    presenter.goBack();
                }
                break;
            }
        }
    }
}
