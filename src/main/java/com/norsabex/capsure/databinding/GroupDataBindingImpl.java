/*
 * Binds a group-editing layout to a GroupViewModel and a GroupEditPresenter: it captures twenty
 * view slots once, then keeps those views in step with the model's observable fields and sends the
 * user's edits and clicks back. Setting a variable, or a change in one of six registered
 * ObservableFields, sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes
 * and clears those bits under the lock and touches only the views whose inputs changed. Three
 * inverse listeners copy the name text and two switch states back into the model. Eight click
 * forwarders feed onClick, which picks a presenter method by numeric source id. The model and
 * presenter are read when an event arrives, so either may be replaced or be null at any time.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.GroupEditPresenter;
import com.norsabex.capsure.utils.binding.BindingAdapters;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.widgets.InitialsImageView;

/**
 * Implementing ClickForwarder.ClickCallback lets one onClick method serve all eight clickable
 * views.
 */
public class GroupDataBindingImpl extends GroupEditBinding implements ClickForwarder.ClickCallback {

    /**
     * No included layouts are mapped, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewIds;

    static {
        // Gives three id-found views their slots in the bindings array: the header at 17, the
        // content at 18 and the closed-group label at 19. The constructor then casts those slots
        // into the superclass views.
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.layout_header, 17);
        sViewIds.put(R.id.layout_content, 18);
        sViewIds.put(R.id.tv_closed_group, 19);
    }

    private final LinearLayout layoutRoot;
    private final TextView textAction;
    private final SwitchCompat switchPublic;
    private final TextView textLink;
    private final TextView textWelcome;
    private final AppCompatButton buttonSave;
    private final AppCompatButton buttonDelete;
    private final AppCompatButton buttonLeave;
    private final LinearLayout layoutFooter;
    private final TextView textStatus;
    private final LinearLayout layoutOpen;
    private final TextView textColor;
    private final InitialsImageView groupAvatar;
    private final TextView textClosed;
    private final SwitchCompat switchClosed;
    /**
     * Copies the EditText's current text into groupViewModel.name. It reads the groupViewModel
     * field when the text changes, not when the listener is built, so a model set later is still
     * reached. With no model, or a null name field, the edit is dropped.
     */
    private InverseBindingListener nameWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of: groupViewModel.name
            String name = TextViewBindingAdapter.getTextString(nameEdit);
            // Account for groupViewModel being null
            GroupViewModel modelObject = groupViewModel;
            if (modelObject != null) {
                // Account for field being null
                ObservableField<String> field = modelObject.name;
                if (field != null) {
                    field.set(name);
                }
            }
        }
    };
    /**
     * Copies switchPublic's checked state into allowMemberPosts, and drops it when the model or
     * field is null. executeBindings attaches it only on a full rebind.
     */
    private InverseBindingListener publicSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of: groupViewModel.allowMemberPosts
            boolean allow = switchPublic.isChecked();
            // Account for groupViewModel being null
            GroupViewModel modelObject = groupViewModel;
            if (modelObject != null) {
                // Account for field being null
                ObservableField<Boolean> field = modelObject.allowMemberPosts;
                if (field != null) {
                    field.set(allow);
                }
            }
        }
    };
    /**
     * Copies switchClosed's checked state into the model's listed field. executeBindings reads
     * that same field to set the switch, which keeps the switch and the model two-way bound.
     */
    private InverseBindingListener closedSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of: groupViewModel.listed
            boolean closed = switchClosed.isChecked();
            // Account for groupViewModel being null
            GroupViewModel modelObject = groupViewModel;
            if (modelObject != null) {
                // Account for field being null
                ObservableField<Boolean> field = modelObject.listed;
                if (field != null) {
                    field.set(closed);
                }
            }
        }
    };
    // listener callbacks
    private final View.OnClickListener callback3;
    /**
     * Each listener is built in the constructor with a number from 1 to 8, and onClick switches on
     * that number. The number, not the field name, decides which presenter method a click runs.
     */
    private final View.OnClickListener callback4;
    private final View.OnClickListener callback1;
    private final View.OnClickListener callback2;
    private final View.OnClickListener callback8;
    private final View.OnClickListener callback7;
    private final View.OnClickListener callback5;
    private final View.OnClickListener callback6;
    /**
     * Holds the pending-rebind bits. Bits 0x1 to 0x20 follow the six observed fields by
     * registration id 0 to 5: allowMemberPosts, color, closed, listed, name, pinned. Bit 0x40 is
     * the presenter, 0x80 the view model and 0x100 a full rebind. The -1 start is replaced by
     * 0x100 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public GroupDataBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 20-slot array from the root's view tree, using sViewIds for the
        // three id-mapped slots. The private constructor then casts each slot by position.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewIds));
    }

    private GroupDataBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 6 is one slot per observable registration id used by updateRegistration and
        // onFieldChange. Slots 1, 18, 17, 3 and 19 become the superclass's views.
        super(bindingComponent, root, 6,
                (EditText) bindings[1],
                (LinearLayout) bindings[18],
                (View) bindings[17],
                (TabLayout) bindings[3],
                (TextView) bindings[19]);
        // The slot numbers cast below must match the slots mapBindings filled, or a cast throws or
        // the wrong view gets bound. Each view's tag is cleared once it is captured.
        this.nameEdit.setTag(null);
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.textAction = (TextView) bindings[10];
        this.textAction.setTag(null);
        this.switchPublic = (SwitchCompat) bindings[11];
        this.switchPublic.setTag(null);
        this.textLink = (TextView) bindings[12];
        this.textLink.setTag(null);
        this.textWelcome = (TextView) bindings[13];
        this.textWelcome.setTag(null);
        this.buttonSave = (AppCompatButton) bindings[14];
        this.buttonSave.setTag(null);
        this.buttonDelete = (AppCompatButton) bindings[15];
        this.buttonDelete.setTag(null);
        this.buttonLeave = (AppCompatButton) bindings[16];
        this.buttonLeave.setTag(null);
        this.layoutFooter = (LinearLayout) bindings[2];
        this.layoutFooter.setTag(null);
        this.textStatus = (TextView) bindings[4];
        this.textStatus.setTag(null);
        this.layoutOpen = (LinearLayout) bindings[5];
        this.layoutOpen.setTag(null);
        this.textColor = (TextView) bindings[6];
        this.textColor.setTag(null);
        this.groupAvatar = (InitialsImageView) bindings[7];
        this.groupAvatar.setTag(null);
        this.textClosed = (TextView) bindings[8];
        this.textClosed.setTag(null);
        this.switchClosed = (SwitchCompat) bindings[9];
        this.switchClosed.setTag(null);
        this.tabLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        this.setRootTag(root);
        // listeners
        this.callback3 = new ClickForwarder(this, 3);
        this.callback4 = new ClickForwarder(this, 4);
        this.callback1 = new ClickForwarder(this, 1);
        this.callback2 = new ClickForwarder(this, 2);
        this.callback8 = new ClickForwarder(this, 8);
        this.callback7 = new ClickForwarder(this, 7);
        this.callback5 = new ClickForwarder(this, 5);
        this.callback6 = new ClickForwarder(this, 6);
        // Marks a full rebind, so the first executeBindings reads every field, registers every
        // observable and attaches all listeners.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x100 appears in every mask built from the incoming
            // bits, so that bit alone forces all the work.
            mDirtyFlags = 0x100L;
        }
        // Schedules executeBindings instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit counts as pending, including the presenter bit 0x40 that no view update
        // depends on.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the presenter and viewModel ids are accepted, and any other id returns false. The
        // cast throws ClassCastException if a variable of the wrong type is passed.
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((GroupEditPresenter) variable);
        } else if (BR.viewModel == variableId) {
            setGroupViewModel((GroupViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(GroupEditPresenter Presenter) {
        // Bit 0x40 is in none of executeBindings' masks, so the rebind requested here updates no
        // views. onClick picks up the new presenter on the next click.
        this.presenter = Presenter;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setGroupViewModel(GroupViewModel GroupViewModel) {
        // Bit 0x80 is in every field mask, so the next pass re-reads all six fields from the new
        // model and moves each observer registration onto it. A null model unregisters them, and
        // the views are bound as if every field were null.
        this.groupViewModel = GroupViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration id given to updateRegistration: 0 allowMemberPosts, 1
        // color, 2 closed, 3 listed, 4 name, 5 pinned. Returning true makes the base binding
        // request a rebind, and any other id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeLockedField((ObservableField<Boolean>) object, fieldId);
            case 1:
                return onChangeStatusField((ObservableField<Integer>) object, fieldId);
            case 2:
                return onChangeOpenField((ObservableField<Boolean>) object, fieldId);
            case 3:
                return onChangePublicField((ObservableField<Boolean>) object, fieldId);
            case 4:
                return onChangeNameField((ObservableField<String>) object, fieldId);
            case 5:
                return onChangeWelcomeField((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeLockedField(ObservableField<Boolean> LockedField, int fieldId) {
        // Only a whole-object change (BR._all), which ObservableField.set sends, marks bit 0x1,
        // and other property ids are ignored. The five handlers below do the same for bits 0x2
        // through 0x20.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStatusField(ObservableField<Integer> StatusField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeOpenField(ObservableField<Boolean> OpenField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePublicField(ObservableField<Boolean> PublicField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeNameField(ObservableField<String> NameField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeWelcomeField(ObservableField<Boolean> WelcomeField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Takes and clears the bits under the lock. Bits that a setter sets during this pass
            // stay in mDirtyFlags, and that setter's requestRebind schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GroupEditPresenter presenter = this.presenter;
        // Reads the model once into a local, so the whole pass uses one object even if a setter
        // replaces it meanwhile.
        GroupViewModel groupViewModel = this.groupViewModel;
        String buttonSaveContextGetResourcesGetStringButtonSaveContextGetResourcesGetStringGroupDataCreateGroupButtonSaveContextGetResourcesGetStringGroupDataUpdateGroup;
        boolean groupViewModelOwner;
        Integer groupViewModelColor;
        String name;
        boolean nameNotNull;
        String textWelcomeGetResourcesGetStringTextWelcomeGetResourcesGetStringGroupDataWelcomeTextOnTextWelcomeGetResourcesGetStringGroupDataWelcomeTextOff;
        String textStatusGetResourcesGetStringTextStatusGetResourcesGetStringGroupDataClosedGroupTipTextStatusGetResourcesGetStringGroupDataOpenGroupTip;
        int ownerVisibility;
        boolean groupViewModelAllowMemberPosts;
        String textColorGetResourcesGetStringTextColorGetResourcesGetStringGroupDataChooseColorTextColorGetResourcesGetStringGroupDataChooseCustomColor;
        int notOwnerVisibility;
        int colorColor;
        ObservableField<Integer> groupViewModelColorField;
        boolean groupViewModelListed;
        // 0x1bf covers every field bit, the model and the full-rebind bit. Every view update below
        // is guarded by a mask within it, so the else branch's defaults are never applied.
        if ((dirtyFlags & 0x1bfL) != 0) {
            if ((dirtyFlags & 0x181L) != 0) {
                // With no model the field is null. updateRegistration(0, null) drops the old
                // observer, and safeUnbox turns the missing value into false.
                ObservableField<Boolean> groupViewModelAllowMemberPostsField = groupViewModel != null ? groupViewModel.allowMemberPosts : null;
                updateRegistration(0, groupViewModelAllowMemberPostsField);
                groupViewModelAllowMemberPosts = ViewDataBinding.safeUnbox(groupViewModelAllowMemberPostsField != null ? groupViewModelAllowMemberPostsField.get() : null);
            } else {
                groupViewModelAllowMemberPosts = false;
            }
            if ((dirtyFlags & 0x180L) != 0) {
                String groupViewModelId1;
                // groupId and isOwner() are plain reads, not observables. Ownership and new-group
                // state are refreshed only when the model bit or the full-rebind bit is set.
                if (groupViewModel != null) {
                    groupViewModelId1 = groupViewModel.groupId;
                    groupViewModelOwner = groupViewModel.isOwner();
                } else {
                    groupViewModelId1 = null;
                    groupViewModelOwner = false;
                }
                if ((dirtyFlags & 0x180L) != 0) {
                    if (groupViewModelOwner) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x20000L;
                    }
                }
                // A model without a groupId counts as a group not yet created, and the save button
                // then shows the create text instead of the update text.
                boolean newGroup = groupViewModelId1 == null;
                // An owner sees the save button and footer; anyone else sees delete and leave
                // instead.
                notOwnerVisibility = View.GONE;
                if (groupViewModelOwner) {
                    ownerVisibility = View.VISIBLE;
                } else {
                    ownerVisibility = View.GONE;
                }
                // Owners get the choose-color label, and everyone else gets the custom-color
                // label.
                if (groupViewModelOwner) {
                    textColorGetResourcesGetStringTextColorGetResourcesGetStringGroupDataChooseColorTextColorGetResourcesGetStringGroupDataChooseCustomColor = textColor.getResources().getString(R.string.group_data_choose_color);
                } else {
                    textColorGetResourcesGetStringTextColorGetResourcesGetStringGroupDataChooseColorTextColorGetResourcesGetStringGroupDataChooseCustomColor = textColor.getResources().getString(R.string.group_data_choose_custom_color);
                }
                boolean notOwner = !groupViewModelOwner;
                if ((dirtyFlags & 0x180L) != 0) {
                    if (newGroup) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }
                if ((dirtyFlags & 0x180L) != 0) {
                    if (notOwner) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
                if (newGroup) {
                    buttonSaveContextGetResourcesGetStringButtonSaveContextGetResourcesGetStringGroupDataCreateGroupButtonSaveContextGetResourcesGetStringGroupDataUpdateGroup = buttonSave.getResources().getString(R.string.group_data_create_group);
                } else {
                    buttonSaveContextGetResourcesGetStringButtonSaveContextGetResourcesGetStringGroupDataCreateGroupButtonSaveContextGetResourcesGetStringGroupDataUpdateGroup = buttonSave.getResources().getString(R.string.group_data_update_group);
                }
                if (notOwner) {
                    notOwnerVisibility = View.VISIBLE;
                }
            } else {
                // These are placeholders: every view they feed is updated under mask 0x180, which
                // is clear in this branch, so the 0 (View.VISIBLE) here is never applied.
                textColorGetResourcesGetStringTextColorGetResourcesGetStringGroupDataChooseColorTextColorGetResourcesGetStringGroupDataChooseCustomColor = null;
                groupViewModelOwner = false;
                buttonSaveContextGetResourcesGetStringButtonSaveContextGetResourcesGetStringGroupDataCreateGroupButtonSaveContextGetResourcesGetStringGroupDataUpdateGroup = null;
                notOwnerVisibility = 0;
                ownerVisibility = 0;
            }
            // Color is registered as field 1. A null model or value becomes 0 through safeUnbox,
            // and that 0 is what the background, tint, avatar and tab bindings receive.
            if ((dirtyFlags & 0x182L) != 0) {
                groupViewModelColorField = groupViewModel != null ? groupViewModel.color : null;
                updateRegistration(1, groupViewModelColorField);
                groupViewModelColor = groupViewModelColorField != null ? groupViewModelColorField.get() : null;
                colorColor = ViewDataBinding.safeUnbox(groupViewModelColor);
            } else {
                groupViewModelColorField = null;
                groupViewModelColor = null;
                colorColor = 0;
            }
            if ((dirtyFlags & 0x184L) != 0) {
                ObservableField<Boolean> groupViewModelClosedField = groupViewModel != null ? groupViewModel.closed : null;
                updateRegistration(2, groupViewModelClosedField);
                // The closed flag chooses the closed or open status tip, and a null field or value
                // counts as open.
                boolean groupViewModelClosed = ViewDataBinding.safeUnbox(groupViewModelClosedField != null ? groupViewModelClosedField.get() : null);
                if ((dirtyFlags & 0x184L) != 0) {
                    if (groupViewModelClosed) {
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x200000L;
                    }
                }
                if (groupViewModelClosed) {
                    textStatusGetResourcesGetStringTextStatusGetResourcesGetStringGroupDataClosedGroupTipTextStatusGetResourcesGetStringGroupDataOpenGroupTip = textStatus.getResources().getString(R.string.group_data_closed_group_tip);
                } else {
                    textStatusGetResourcesGetStringTextStatusGetResourcesGetStringGroupDataClosedGroupTipTextStatusGetResourcesGetStringGroupDataOpenGroupTip = textStatus.getResources().getString(R.string.group_data_open_group_tip);
                }
            } else {
                textStatusGetResourcesGetStringTextStatusGetResourcesGetStringGroupDataClosedGroupTipTextStatusGetResourcesGetStringGroupDataOpenGroupTip = null;
            }
            if ((dirtyFlags & 0x188L) != 0) {
                // The listed field sets switchClosed's checked state, and closedSwitchListener
                // writes the switch back into it.
                ObservableField<Boolean> groupViewModelListedField = groupViewModel != null ? groupViewModel.listed : null;
                updateRegistration(3, groupViewModelListedField);
                groupViewModelListed = ViewDataBinding.safeUnbox(groupViewModelListedField != null ? groupViewModelListedField.get() : null);
            } else {
                groupViewModelListed = false;
            }
            // Mask 0x192 includes the color bit 0x2 because the save button's enabled state
            // depends on both name and color. A color change re-reads the name, but the EditText
            // text is rewritten only under 0x190.
            if ((dirtyFlags & 0x192L) != 0) {
                ObservableField<String> groupViewModelName1 = groupViewModel != null ? groupViewModel.name : null;
                updateRegistration(4, groupViewModelName1);
                name = groupViewModelName1 != null ? groupViewModelName1.get() : null;
                nameNotNull = name != null;
                if ((dirtyFlags & 0x192L) != 0) {
                    if (nameNotNull) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
            } else {
                name = null;
                nameNotNull = false;
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                // The pinned field, registered as id 5, chooses between the on and off welcome
                // texts, and null counts as off.
                ObservableField<Boolean> groupViewModelWelcomeField = groupViewModel != null ? groupViewModel.pinned : null;
                updateRegistration(5, groupViewModelWelcomeField);
                boolean groupViewModelWelcome = ViewDataBinding.safeUnbox(groupViewModelWelcomeField != null ? groupViewModelWelcomeField.get() : null);
                if ((dirtyFlags & 0x1a0L) != 0) {
                    if (groupViewModelWelcome) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }
                if (groupViewModelWelcome) {
                    textWelcomeGetResourcesGetStringTextWelcomeGetResourcesGetStringGroupDataWelcomeTextOnTextWelcomeGetResourcesGetStringGroupDataWelcomeTextOff = textWelcome.getResources().getString(R.string.group_data_welcome_text_on);
                } else {
                    textWelcomeGetResourcesGetStringTextWelcomeGetResourcesGetStringGroupDataWelcomeTextOnTextWelcomeGetResourcesGetStringGroupDataWelcomeTextOff = textWelcome.getResources().getString(R.string.group_data_welcome_text_off);
                }
            } else {
                textWelcomeGetResourcesGetStringTextWelcomeGetResourcesGetStringGroupDataWelcomeTextOnTextWelcomeGetResourcesGetStringGroupDataWelcomeTextOff = null;
            }
        } else {
            // Reached when only the presenter bit is set. The defaults here feed no view update.
            name = null;
            nameNotNull = false;
            colorColor = 0;
            notOwnerVisibility = 0;
            ownerVisibility = 0;
            groupViewModelOwner = false;
            buttonSaveContextGetResourcesGetStringButtonSaveContextGetResourcesGetStringGroupDataCreateGroupButtonSaveContextGetResourcesGetStringGroupDataUpdateGroup = null;
            groupViewModelListed = false;
            textColorGetResourcesGetStringTextColorGetResourcesGetStringGroupDataChooseColorTextColorGetResourcesGetStringGroupDataChooseCustomColor = null;
            groupViewModelAllowMemberPosts = false;
            textWelcomeGetResourcesGetStringTextWelcomeGetResourcesGetStringGroupDataWelcomeTextOnTextWelcomeGetResourcesGetStringGroupDataWelcomeTextOff = null;
            textStatusGetResourcesGetStringTextStatusGetResourcesGetStringGroupDataClosedGroupTipTextStatusGetResourcesGetStringGroupDataOpenGroupTip = null;
            groupViewModelColor = null;
            groupViewModelColorField = null;
        }
        // Save is enabled only for a non-null, non-empty name and a non-null color Integer. Bit
        // 0x4000, set above only for a non-null name, carries the first test. Example: name "Team"
        // with color 0 gives true, because the boxed 0 is not null. Name "", or a null color,
        // gives false.
        boolean nameEditNameEnabled;
        if ((dirtyFlags & 0x4000L) != 0 && (name != null ? !name.isEmpty() : true)) {
            nameEditNameEnabled = true;
        } else {
            nameEditNameEnabled = false;
        }
        if ((dirtyFlags & 0x192L) != 0) {
            if (!nameNotNull) {
                nameEditNameEnabled = false;
            }
            if ((dirtyFlags & 0x192L) != 0) {
                if (nameEditNameEnabled) {
                    dirtyFlags |= 0x4000000L;
                } else {
                    dirtyFlags |= 0x2000000L;
                }
            }
        } else {
            nameEditNameEnabled = false;
        }
        boolean enabled;
        // Re-reads the color field and re-registers id 1, so the value tested is current even when
        // only the name changed and the color block above was skipped. It tests the boxed Integer,
        // not colorColor.
        if ((dirtyFlags & 0x4000000L) != 0) {
            if (groupViewModel != null) {
                groupViewModelColorField = groupViewModel.color;
            }
            enabled = true;
            updateRegistration(1, groupViewModelColorField);
            if (groupViewModelColorField != null) {
                groupViewModelColor = groupViewModelColorField.get();
            }
            if (groupViewModelColor == null) {
                enabled = false;
            }
        } else {
            enabled = false;
        }
        if ((dirtyFlags & 0x192L) != 0) {
            if (!nameEditNameEnabled) {
                enabled = false;
            }
            if ((dirtyFlags & 0x192L) != 0) {
                if (enabled) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
        } else {
            enabled = false;
        }
        // Only a name, model or full-rebind change rewrites the EditText, so a color change alone
        // leaves its text untouched.
        if ((dirtyFlags & 0x190L) != 0) {
            TextViewBindingAdapter.setText(nameEdit, name);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            // One color value feeds five views: the name field's background, both switch tints,
            // the avatar fallback and the selected tab. The tab also gets the textLight color
            // resource.
            ViewBindingAdapter.setBackground(nameEdit, Converters.convertColorToDrawable(colorColor));
            BindingAdapters.setSwitchTint(switchPublic, colorColor);
            InitialsImageView.bindFallbackColor(groupAvatar, colorColor);
            BindingAdapters.setSwitchTint(switchClosed, colorColor);
            BindingAdapters.selectTab(tabLayout, colorColor, getColorFromResource(tabLayout, R.color.textLight));
        }

        if ((dirtyFlags & 0x180L) != 0) {
            // Only owners can edit or click the name field.
            nameEdit.setEnabled(groupViewModelOwner);
            nameEdit.setClickable(groupViewModelOwner);

            TextViewBindingAdapter.setText(buttonSave, buttonSaveContextGetResourcesGetStringButtonSaveContextGetResourcesGetStringGroupDataCreateGroupButtonSaveContextGetResourcesGetStringGroupDataUpdateGroup);
            buttonSave.setVisibility(ownerVisibility);
            buttonDelete.setVisibility(notOwnerVisibility);
            buttonLeave.setVisibility(notOwnerVisibility);
            layoutFooter.setVisibility(ownerVisibility);
            TextViewBindingAdapter.setText(textColor, textColorGetResourcesGetStringTextColorGetResourcesGetStringGroupDataChooseColorTextColorGetResourcesGetStringGroupDataChooseCustomColor);
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // Listeners are attached only on a full rebind, which follows invalidateAll. They read
            // the current model and presenter when fired, so changing either needs no
            // reattachment.
            TextViewBindingAdapter.setTextWatcher(nameEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, nameWatcher);
            textAction.setOnClickListener(callback3);
            CompoundButtonBindingAdapter.setListeners(switchPublic, (CompoundButton.OnCheckedChangeListener) null, publicSwitchListener);
            textLink.setOnClickListener(callback4);
            textWelcome.setOnClickListener(callback5);
            buttonSave.setOnClickListener(callback6);
            buttonDelete.setOnClickListener(callback7);
            buttonLeave.setOnClickListener(callback8);
            layoutOpen.setOnClickListener(callback1);
            textClosed.setOnClickListener(callback2);
            CompoundButtonBindingAdapter.setListeners(switchClosed, (CompoundButton.OnCheckedChangeListener) null, closedSwitchListener);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            // switchPublic follows allowMemberPosts (field id 0), the same field
            // publicSwitchListener writes.
            CompoundButtonBindingAdapter.setChecked(switchPublic, groupViewModelAllowMemberPosts);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            TextViewBindingAdapter.setText(textWelcome, textWelcomeGetResourcesGetStringTextWelcomeGetResourcesGetStringGroupDataWelcomeTextOnTextWelcomeGetResourcesGetStringGroupDataWelcomeTextOff);
        }
        if ((dirtyFlags & 0x192L) != 0) {
            // Applies the enabled state derived above, under the same 0x192 mask that recomputed
            // it.
            buttonSave.setEnabled(enabled);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            TextViewBindingAdapter.setText(textStatus, textStatusGetResourcesGetStringTextStatusGetResourcesGetStringGroupDataClosedGroupTipTextStatusGetResourcesGetStringGroupDataOpenGroupTip);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            CompoundButtonBindingAdapter.setChecked(switchClosed, groupViewModelListed);
        }
    }

    // callback impls
    @Override
    public final void onClick(int sourceId, View callbackArg) {
        // Reads the presenter once per click, and with no presenter the click is ignored. The
        // source ids match the views wired in executeBindings: 1 layoutOpen, 2 textClosed, 3
        // textAction, 4 textLink, 5 textWelcome, 6 buttonSave, 7 buttonDelete, 8 buttonLeave.
        GroupEditPresenter presenter = this.presenter;
        boolean presenterJavaLangObjectNull = false;

        switch (sourceId) {
            // A tap on layoutOpen opens the color picker.
            case 1: {
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.showColorPicker();
                }
                break;
            }
            // A tap on textClosed shows the member posts tip.
            case 2: {
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.showMemberPostsTip();
                }
                break;
            }
            // A tap on textAction shows the member comments tip.
            case 3: {
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.showMemberCommentsTip();
                }
                break;
            }
            case 4: {
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.showWelcomeTextTip();
                }
                break;
            }
            case 5: {
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.showWelcomeText();
                }
                break;
            }
            // buttonSave calls saveGroup. Whether it can be tapped at all depends on the owner
            // visibility and enabled state bound in executeBindings.
            case 6: {
                presenterJavaLangObjectNull = ((presenter) != (null));
                if (presenterJavaLangObjectNull) {
                    presenter.saveGroup();
                }
                break;
            }
            // buttonDelete is visible only to non-owners and calls saveMemberPostsSetting.
            case 7: {
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.saveMemberPostsSetting();
                }
                break;
            }
            // buttonLeave is also visible only to non-owners and calls saveMemberCommentsSetting.
            case 8: {
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.saveMemberCommentsSetting();
                }
                break;
            }
        }
    }
}
