/*
 * Binds a member row to a CheckableItemViewModel. The title goes to the name text, the subtitle to
 * the email text, and the selected observable is bound both ways with the notify switch. setItem()
 * sets 0x4, a change notification on the selected field arrives through slot 0 and sets 0x1, and
 * invalidateAll() sets 0x8. executeBindings() applies the texts under 0xc and the checked state
 * under 0xd, and installs the inverse listener only under 0x8. That listener writes the switch
 * state back into the current item's selected field.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsabex.capsure.BR;
import com.norsabex.capsure.presenters.NotificationSettingsPresenter;
import com.norsabex.capsure.views.models.CheckableItemViewModel;

public class MemberSwitchBinding extends MomentPresenterBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // With no id map, all four bindings slots are the tagged views whose tags the constructor
        // clears.
        sViewsWithIds = null;
    }

    private final TextView emailText;
    private final TextView nameText;
    private final LinearLayout rootLayout;
    private final SwitchCompat notifySwitch;
    // Pushes the switch state back into item.selected
    private InverseBindingListener notifySwitchandroidCheckedAttrChanged =
            new InverseBindingListener() {
                @Override
                public void onChange() {
                    // The item is read when the switch changes, not when the listener is created.
                    // After setItem(), writes therefore go to the new model without reinstalling
                    // the listener.
                    CheckableItemViewModel item = MemberSwitchBinding.this.item;
                    boolean notifySwitchJavaLangBooleanViewModelChecked = notifySwitch.isChecked();
                    ObservableField<Boolean> itemSelected = null;
                    boolean itemJavaLangObjectNull = false;
                    boolean itemSelectedJavaLangObjectNull = false;


                    itemJavaLangObjectNull = (item) != (null);
                    // When there is no item, or the item's selected field is null, the switch
                    // keeps its new state and nothing is written back.
                    if (itemJavaLangObjectNull) {


                        itemSelected = item.selected;

                        itemSelectedJavaLangObjectNull = (itemSelected) != (null);
                        if (itemSelectedJavaLangObjectNull) {



                            // Any change notification from this field comes back through slot 0 to
                            // onChangeViewModelChecked(), which marks 0x1 for the next pass.
                            itemSelected.set((Boolean) notifySwitchJavaLangBooleanViewModelChecked);
                        }
                    }
                }
            };
    /**
     * Starts with every bit set. The constructor's call to invalidateAll() then replaces this with 0x8 before
     * the first executeBindings().
     */
    private long mDirtyFlags = -1L;

    public MemberSwitchBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MemberSwitchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot (id 0), used by updateRegistration for item.selected in executeBindings().
        super(bindingComponent, root, 1);
        // Slot order is 0 root layout, 1 name text, 2 email text, 3 switch.
        this.emailText = (TextView) bindings[2];
        this.emailText.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.notifySwitch = (SwitchCompat) bindings[3];
        this.notifySwitch.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 marks the full first pass. It is the only bit that installs the switch listener
            // in executeBindings().
            mDirtyFlags = 0x8L;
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
            setPresenter((com.norsabex.capsure.presenters.NotificationSettingsPresenter) variable);
        } else if (BR.viewModel == variableId) {
            setItem((com.norsabex.capsure.views.models.CheckableItemViewModel) variable);
        } else {
            // Unknown ids return false, so the caller knows the variable is not handled here.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(com.norsabex.capsure.presenters.NotificationSettingsPresenter Presenter) {

        // No dirty bit is set and executeBindings() never reads presenter, so changing it triggers no rebind.
        this.presenter = Presenter;
    }

    @Override
    public void setItem(com.norsabex.capsure.views.models.CheckableItemViewModel Item) {
        this.item = Item;
        synchronized (this) {
            // 0x4 lies in both 0xc and 0xd, so the next pass re-reads title, subtitle and
            // selected. It is outside 0x8, so the listener is not installed again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 only ever holds item.selected, which executeBindings() registers, so this
                // cast matches.
                return onChangeViewModelChecked((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelChecked(ObservableField<Boolean> ViewModelChecked, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    // 0x1 is in 0xd but not in 0xc. Since 0x1 & 0xc = 0, only the switch is
                    // refreshed and the texts are left as they are.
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
        synchronized (this) {
            // Taking a snapshot and clearing it under the lock means a change during the pass sets
            // new bits and leads to another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemTitleJavaLangString = null;
        java.lang.String itemSubtitleJavaLangString = null;
        boolean viewModelCheckedJavaLangObjectTrue = false;
        com.norsabex.capsure.views.models.CheckableItemViewModel item = this.item;
        if ((dirtyFlags & 0xdL) != 0) {

            itemTitleJavaLangString = null;
            itemSubtitleJavaLangString = null;

            // On a pass with only 0x1 set, the texts stay null here. The setText block below uses
            // the same 0xc mask, so those nulls are never applied.
            if ((dirtyFlags & 0xcL) != 0) {

                if (item != null) {
                    // read item.title
                    itemTitleJavaLangString = item.title;
                    // read item.subtitle
                    itemSubtitleJavaLangString = item.subtitle;
                }
            }
            ObservableField<Boolean> itemSelected = null;
            if (item != null) {
                // read item.selected
                itemSelected = item.selected;
            }

            // Moves the slot-0 listener to the current item's selected field, or releases it when
            // there is none.
            updateRegistration(0, itemSelected);
            Boolean viewModelCheckedJavaLangObject = null;
            if (itemSelected != null) {
                // read item.selected.get()
                viewModelCheckedJavaLangObject = itemSelected.get();
            }


            // safeUnbox turns a missing value into false, so the switch shows unchecked when there
            // is no item, field or value.
            viewModelCheckedJavaLangObjectTrue = ViewDataBinding.safeUnbox(viewModelCheckedJavaLangObject);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            TextViewBindingAdapter.setText(this.nameText, itemTitleJavaLangString);
            TextViewBindingAdapter.setText(this.emailText, itemSubtitleJavaLangString);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.notifySwitch, viewModelCheckedJavaLangObjectTrue);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // On a full pass this runs after setChecked(). The initial value taken from the model
            // is therefore applied before the listener that writes back is attached.
            CompoundButtonBindingAdapter.setListeners(this.notifySwitch, (CompoundButton.OnCheckedChangeListener) null, notifySwitchandroidCheckedAttrChanged);
        }
    }
}
