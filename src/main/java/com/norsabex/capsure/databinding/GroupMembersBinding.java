/*
 * Binds the group members screen from a MembersPresenter and a GroupViewModel. The title text
 * depends on whether the current user is admin, the premium button is hidden when the group cannot
 * be viewed, and the delete button reads delete or leave depending on ownership. All of these are
 * tinted with the group color. Only the color field is observed; the presenter's admin flag and
 * the view model's owner and view checks are re-read when their variable is set or on a full
 * rebind. Each of the three clickable views forwards to a different presenter method through
 * onClick.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.MembersPresenter;
import com.norsabex.capsure.utils.binding.BindingAdapters;
import com.norsabex.capsure.views.models.GroupViewModel;

public class GroupMembersBinding extends GroupDataBinding implements ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The header, content and recycler views have ids but no bindings; their slots 4 to 6 go
        // to the base class constructor.
        sViewsWithIds.put(R.id.layout_header, 4);
        sViewsWithIds.put(R.id.layout_content, 5);
        sViewsWithIds.put(R.id.recycler_view_members, 6);
    }

    // views
    private final LinearLayout rootLayout;
    private final TextView titleView;
    private final AppCompatButton premiumButton;
    private final AppCompatButton deleteButton;

    // 0x1: viewModel.color, 0x2: presenter, 0x4: viewModel, 0x8: full rebind (listeners)
    private long mDirtyFlags = -1L;

    public GroupMembersBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private GroupMembersBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0 is the group color.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[5], (View) bindings[4], (RecyclerView) bindings[6]
        );

        rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        titleView = (TextView) bindings[1];
        this.titleView.setTag(null);

        premiumButton = (AppCompatButton) bindings[2];
        this.premiumButton.setTag(null);
        deleteButton = (AppCompatButton) bindings[3];
        this.deleteButton.setTag(null);

        setRootTag(root);

        // Id 3 goes to the delete button, 1 to the title and 2 to the premium button, as wired in
        // the full-rebind block of executeBindings.
        memberClickListener = new ClickForwarder(this, 3);
        titleClickListener = new ClickForwarder(this, 1);
        actionClickListener = new ClickForwarder(this, 2);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the full-rebind bit and is part of every mask checked in executeBindings.
            mDirtyFlags = 8;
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
            setPresenter((MembersPresenter) variable);
        } else if (BR.viewModel == variableId) {
            // The layout variable is named viewModel but is stored through setGroupViewModel.
            setGroupViewModel((GroupViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(MembersPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setGroupViewModel(GroupViewModel viewModel) {
        this.groupViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelCount((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }

    /**
     * Handles slot 0, the color field registered in executeBindings; only whole-field changes
     * (BR._all) set bit 0x1.
     */
    private boolean onChangeViewModelCount(ObservableField<Integer> ViewModelCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are read and cleared under the lock, so changes during this pass request another
        // one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MembersPresenter presenter = this.presenter;
        GroupViewModel viewModel = this.groupViewModel;
        boolean viewModelIsOwner = false;
        boolean viewModelCanView = false;
        ObservableField<Integer> viewModelColor = null;
        int viewModelColorInt = 0;
        String deleteButtonText = null;
        int premiumButtonVisibility = 0;
        String titleText = null;
        boolean presenterIsCurrentUserAdmin = false;

        // Mask 0xa means the presenter changed or a full rebind is due. isCurrentUserAdmin is a
        // method call, not an observed field, so a change in admin status shows only after the
        // presenter is set again or a full rebind.
        if ((dirtyFlags & 0xaL) != 0) {
            if (presenter != null) {
                // read presenter.isCurrentUserAdmin()
                presenterIsCurrentUserAdmin = presenter.isCurrentUserAdmin();
            }
            // Bits 0x10 to 0x200 live only in this local copy, recording the branch taken for the
            // title, delete text and premium visibility.
            if ((dirtyFlags & 0xaL) != 0) {
                if (presenterIsCurrentUserAdmin) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }

            // A null presenter counts as not admin and gets the get-premium text.
            titleText = presenterIsCurrentUserAdmin ? titleView.getResources().getString(R.string.group_members_extend_premium) : titleView.getResources().getString(R.string.group_members_get_premium);
        }
        // Mask 0xd covers color, view model or full rebind; the color is registered on every such
        // pass so its later changes reach slot 0.
        if ((dirtyFlags & 0xdL) != 0) {
            if (viewModel != null) {
                // read viewModel.color
                viewModelColor = viewModel.color;
            }
            updateRegistration(0, viewModelColor);

            viewModelColorInt = safeUnbox(viewModelColor != null ? viewModelColor.get() : null);
            // Ownership and view access are re-read only for a new view model or a full rebind,
            // not when just the color changes.
            if ((dirtyFlags & 0xcL) != 0) {
                if (viewModel != null) {
                    viewModelIsOwner = viewModel.isOwner();
                    viewModelCanView = viewModel.canView();
                }
                if ((dirtyFlags & 0xcL) != 0) {
                    if (viewModelIsOwner) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                if ((dirtyFlags & 0xcL) != 0) {
                    if (viewModelCanView) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }

                deleteButtonText = viewModelIsOwner ? deleteButton.getResources().getString(R.string.group_members_delete_group) : deleteButton.getResources().getString(R.string.group_members_leave_group);
                // premiumButtonVisibility starts at 0, which is View.VISIBLE, so the button shows
                // unless canView is false. A null view model counts as neither owner nor viewer,
                // giving a hidden button and the leave text.
                if (!viewModelCanView) {
                    premiumButtonVisibility = View.GONE;
                }
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            BindingAdapters.setHtmlText(this.titleView, titleText);
        }
        // Listeners are attached only on a full rebind; the presenter is read at click time, so
        // changing it needs no reattachment.
        if ((dirtyFlags & 0x8L) != 0) {
            this.titleView.setOnClickListener(titleClickListener);
            this.premiumButton.setOnClickListener(actionClickListener);
            this.deleteButton.setOnClickListener(memberClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Both buttons are tinted and the delete text is colored; a missing color binds as 0.
            BindingAdapters.setButtonTint(this.premiumButton, viewModelColorInt);
            BindingAdapters.setButtonTint(this.deleteButton, viewModelColorInt);
            this.deleteButton.setTextColor(viewModelColorInt);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.premiumButton.setVisibility(premiumButtonVisibility);
            TextViewBindingAdapter.setText(this.deleteButton, deleteButtonText);
        }
    }

    @Override
    public final void onClick(int callbackId, View view) {
        // Each case checks for a presenter first, so clicks before setPresenter do nothing.
        switch (callbackId) {
            case 3: {
                MembersPresenter presenter = this.presenter;
                boolean presenterNotNull = presenter != null;
                if (presenterNotNull) {
                    presenter.deleteOrLeaveGroup();
                }
                break;
            }
            case 1: {
                MembersPresenter presenter = this.presenter;
                boolean presenterNotNull = presenter != null;
                if (presenterNotNull) {
                    presenter.openEarnMembership();
                }
                break;
            }
            case 2: {
                MembersPresenter presenter = this.presenter;
                boolean presenterNotNull = presenter != null;
                if (presenterNotNull) {
                    presenter.onChanged();
                }
                break;
            }
        }
    }
    // Listeners
    private final View.OnClickListener memberClickListener;
    private final View.OnClickListener titleClickListener;
    private final View.OnClickListener actionClickListener;
}
