/*
 * Drives a member detail screen made of three sections: groupTitle with its instruction and
 * groupList, the member labels with adminList, and the groups label with its instruction and
 * memberList. Each of three nullable Booleans shows or hides one section, and the view model's
 * full name fills the two instruction texts. The invite button forwards clicks to the presenter.
 * Each setter sets one dirty bit and requests a rebind, and executeBindings derives every
 * visibility from the flags it took. When no section is shown, the scroll content is hidden and
 * the empty layout is shown instead.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.MemberDetailPresenter;
import com.norsabex.capsure.views.models.UserViewModel;

/**
 * Dirty bits: 0x1 showInstructions, 0x2 presenter, 0x4 viewModel, 0x8 showGroups, 0x10
 * showMembers, 0x20 full rebind. Higher bits exist only in executeBindings' local copy.
 */
public class GroupDetailBinding extends MemberListBinding implements ClickForwarder.ClickCallback {

    private static final IncludedLayouts includes = null;

    /**
     * This is null because all thirteen slots are filled from tagged views, so mapBindings needs
     * no id lookup.
     */
    private static final SparseIntArray viewIdMap = null;

    private final FrameLayout rootLayout;
    /**
     * All bits stay set until the constructor's invalidateAll replaces them with 0x20.
     */
    private long mDirtyFlags = -1;

    private final NestedScrollView scrollContent;

    private final LinearLayout emptyLayout;

    private final AppCompatButton inviteButton;

    private final TextView groupTitle;

    private final TextView myGroupInstruction;

    private final TextView membersLabel;

    private final TextView membersCountLabel;

    private final TextView groupsLabel;

    private final TextView nonMemberInstruction;

    private final View.OnClickListener clickListener;

    public GroupDetailBinding(DataBindingComponent bindingComponent, View root) {
        // Thirteen slots, 0 to 12, each cast below to its view. Slots 10, 4 and 7 go to the base
        // class as memberList, groupList and adminList.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includes, viewIdMap));
    }

    private GroupDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[10]
                , (RecyclerView) bindings[4]
                , (RecyclerView) bindings[7]
        );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.scrollContent = (NestedScrollView) bindings[1];
        this.scrollContent.setTag(null);
        this.emptyLayout = (LinearLayout) bindings[11];
        this.emptyLayout.setTag(null);
        this.inviteButton = (AppCompatButton) bindings[12];
        this.inviteButton.setTag(null);
        this.groupTitle = (TextView) bindings[2];
        this.groupTitle.setTag(null);
        this.myGroupInstruction = (TextView) bindings[3];
        this.myGroupInstruction.setTag(null);
        this.membersLabel = (TextView) bindings[5];
        this.membersLabel.setTag(null);
        this.membersCountLabel = (TextView) bindings[6];
        this.membersCountLabel.setTag(null);
        this.groupsLabel = (TextView) bindings[8];
        this.groupsLabel.setTag(null);
        this.nonMemberInstruction = (TextView) bindings[9];
        this.nonMemberInstruction.setTag(null);
        this.memberList.setTag(null);
        this.groupList.setTag(null);
        this.adminList.setTag(null);
        setRootTag(root);
        // Only the invite button gets this listener, and only on a full rebind.
        clickListener = new ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing into them, because 0x20 is part of every mask
            // in executeBindings.
            mDirtyFlags = 0x20L;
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
        if (BR.showInstructions == variableId) {
            setShowInstructions((Boolean) variable);
        } else if (BR.presenter == variableId) {
            setPresenter((MemberDetailPresenter) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((UserViewModel) variable);
        } else if (BR.showGroups == variableId) {
            setShowGroups((Boolean) variable);
        } else if (BR.showMembers == variableId) {
            setShowMembers((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setShowInstructions(Boolean showInstructions) {
        this.showInstructions = showInstructions;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.showInstructions);
        super.requestRebind();
    }

    @Override
    public void setPresenter(MemberDetailPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setViewModel(UserViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setShowGroups(Boolean showGroups) {
        this.showGroups = showGroups;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.showGroups);
        super.requestRebind();
    }

    @Override
    public void setShowMembers(Boolean showMembers) {
        this.showMembers = showMembers;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.showMembers);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags under the lock lets a setter that runs during binding
            // queue its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean showInstructions = this.showInstructions;
        MemberDetailPresenter presenter = this.presenter;
        UserViewModel viewModel = this.viewModel;
        Boolean showGroups = this.showGroups;
        Boolean showMembers = this.showMembers;
        // 0x39 covers showInstructions, showGroups, showMembers and the full rebind, the four
        // inputs of the combined content decision below.
        long instructionsFlags = dirtyFlags & 0x39L;
        int emptyDefaultVisibility = 0;
        boolean instructionsShown;
        int instructionsVisibility;
        if (instructionsFlags != 0) {
            // safeUnbox turns a null Boolean into false, so an unset flag hides its section.
            instructionsShown = ViewDataBinding.safeUnbox(showInstructions);
            if (instructionsFlags != 0) {
                if (instructionsShown) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x21L) != 0) {
                if (instructionsShown) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            // When only 0x8 or 0x10 is dirty, this gives VISIBLE. That value is never applied,
            // because the views it drives update only under mask 0x21.
            if ((dirtyFlags & 0x21L) != 0 && !instructionsShown) {
                instructionsVisibility = View.GONE;
            } else {
                instructionsVisibility = View.VISIBLE;
            }
        } else {
            instructionsShown = false;
            instructionsVisibility = 0;
        }
        String myGroupInstructionText;
        String nonMemberInstructionText;
        // With a null view model, the name passed to both format strings is null.
        if ((dirtyFlags & 0x24L) != 0) {
            String viewModelDisplayName;
            if (viewModel != null) {
                viewModelDisplayName = viewModel.fullName;
            } else {
                viewModelDisplayName = null;
            }
            // Each instruction string is read from its own view's resources and formatted with the
            // display name.
            myGroupInstructionText = String.format(myGroupInstruction.getResources().getString(R.string.member_detail_my_group_member_instruction), viewModelDisplayName);
            nonMemberInstructionText = String.format(nonMemberInstruction.getResources().getString(R.string.member_detail_non_member_instruction), viewModelDisplayName);
        } else {
            nonMemberInstructionText = null;
            myGroupInstructionText = null;
        }
        long groupsFlags = dirtyFlags & 0x28L;
        int groupsVisibility;
        boolean groupsShown;
        if (groupsFlags != 0) {
            groupsShown = ViewDataBinding.safeUnbox(showGroups);
            if (groupsFlags != 0) {
                if (groupsShown) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
            groupsVisibility = groupsShown ? View.VISIBLE : View.GONE;
        } else {
            groupsShown = false;
            groupsVisibility = 0;
        }
        // The groups and members visibilities are direct: VISIBLE when the Boolean unboxes to
        // true, GONE otherwise.
        long membersFlags = dirtyFlags & 0x30L;
        boolean membersShown;
        int membersVisibility;
        if (membersFlags != 0) {
            membersShown = ViewDataBinding.safeUnbox(showMembers);
            if (membersFlags != 0) {
                if (membersShown) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            membersVisibility = membersShown ? View.VISIBLE : View.GONE;
        } else {
            membersShown = false;
            membersVisibility = 0;
        }
        // Bit 0x100 is set above only when instructions are hidden. showMembers is then read
        // again, so membersShown holds its real value even when membersFlags was zero, as when
        // only showInstructions changed.
        if ((0x100L & dirtyFlags) != 0) {
            membersShown = ViewDataBinding.safeUnbox(showMembers);
            if ((dirtyFlags & 0x30L) != 0) {
                if (membersShown) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
        }
        // from here on membersShown means "instructions or members shown"
        long combinedFlags = dirtyFlags & 0x39L;
        if (combinedFlags != 0) {
            if (instructionsShown) {
                membersShown = true;
            }
            if (combinedFlags != 0) {
                if (membersShown) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
        } else {
            membersShown = false;
        }
        // Bit 0x40 means neither instructions nor members are shown, so showGroups alone now
        // decides whether anything is visible.
        if ((0x40L & dirtyFlags) != 0) {
            groupsShown = ViewDataBinding.safeUnbox(showGroups);
            if ((dirtyFlags & 0x28L) != 0) {
                if (groupsShown) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
        }
        // from here on groupsShown means "any section shown"
        long contentFlags = dirtyFlags & 0x39L;
        int contentVisibility;
        int emptyVisibility;
        // Example: instructions false, members false and groups true, with only 0x8 dirty. Bit
        // 0x100 rereads members as false and 0x40 rereads groups as true, so content is VISIBLE
        // and the empty layout is GONE. With all three false, content is GONE and the empty layout
        // takes emptyDefaultVisibility, 0, which is View.VISIBLE.
        if (contentFlags != 0) {
            if (membersShown) {
                groupsShown = true;
            }
            if (contentFlags != 0) {
                if (groupsShown) {
                    dirtyFlags = dirtyFlags | 0x800L | 0x80000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x400L | 0x40000L;
                }
            }
            contentVisibility = groupsShown ? View.VISIBLE : View.GONE;
            emptyVisibility = groupsShown ? View.GONE : emptyDefaultVisibility;
        } else {
            contentVisibility = 0;
            emptyVisibility = 0;
        }
        if ((0x39L & dirtyFlags) != 0) {

            // The scroll content and the empty layout always take opposite visibilities here.
            this.scrollContent.setVisibility(contentVisibility);
            this.emptyLayout.setVisibility(emptyVisibility);
        }
        if ((0x20L & dirtyFlags) != 0) {

            this.inviteButton.setOnClickListener(this.clickListener);
        }
        if ((0x21L & dirtyFlags) != 0) {

            this.groupTitle.setVisibility(instructionsVisibility);
            this.myGroupInstruction.setVisibility(instructionsVisibility);
            this.groupList.setVisibility(instructionsVisibility);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            TextViewBindingAdapter.setText(this.myGroupInstruction, myGroupInstructionText);
            TextViewBindingAdapter.setText(this.nonMemberInstruction, nonMemberInstructionText);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            this.membersLabel.setVisibility(membersVisibility);
            this.membersCountLabel.setVisibility(membersVisibility);
            this.adminList.setVisibility(membersVisibility);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            this.groupsLabel.setVisibility(groupsVisibility);
            this.nonMemberInstruction.setVisibility(groupsVisibility);
            this.memberList.setVisibility(groupsVisibility);
        }
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // presenter
        MemberDetailPresenter presenter = this.presenter;

        presenterJavaLangObjectNull = (presenter) != (null);
        // A click that arrives before a presenter is set does nothing.
        if (presenterJavaLangObjectNull) {


            presenter.startNewBoard();
        }
    }

    /**
     * No observable fields are registered, so no field change can request a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
