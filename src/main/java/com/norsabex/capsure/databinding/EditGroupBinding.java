/*
 * Binds the group edit screen. A text input and a switch are two-way bound to a GroupViewModel's
 * pinnedText and pinned fields, a counter shows how many characters remain, and two buttons
 * forward clicks to a GroupWelcomePresenter. Setters and observable-field callbacks only set bits
 * in mDirtyFlags and request a rebind. executeBindings later snapshots those bits and updates only
 * the views whose inputs changed. The view-to-model direction runs through the two
 * InverseBindingListener fields, which a full rebind attaches to the input and the switch.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.GroupWelcomePresenter;
import com.norsabex.capsure.utils.SpanTextUtils;
import com.norsabex.capsure.utils.binding.BindingAdapters;
import com.norsabex.capsure.views.models.GroupViewModel;

/**
 * Implementing ClickCallback lets both buttons' ClickForwarder instances route back to onClick
 * with their ids.
 */
public class EditGroupBinding extends EditGroupBindingBase implements ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with an id but no bound expression get fixed slots in the array that mapBindings
     * fills; slots 6 to 8 are handed to the base class as the header, buttons and content views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.layout_header, 6);
        sViewsWithIds.put(R.id.layout_buttons, 7);
        sViewsWithIds.put(R.id.layout_content, 8);
    }

    // views
    private final RelativeLayout rootLayout;
    private final AppCompatButton primaryButton;
    private final AppCompatButton secondaryButton;
    private final SwitchCompat switchView;
    private final TextView counterView;

    // Writes the edited text back into viewModel.pinnedText
    private InverseBindingListener nameWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String nameInputText = TextViewBindingAdapter.getTextString(nameInput);
            GroupViewModel viewModel = EditGroupBinding.this.viewModel;
            // A null view model or null field drops the edit silently instead of throwing.
            if (viewModel != null) {
                ObservableField<String> viewModelPinnedText = viewModel.pinnedText;
                if (viewModelPinnedText != null) {
                    viewModelPinnedText.set(nameInputText);
                }
            }
        }
    };
    // Writes the switch state back into viewModel.pinned
    private InverseBindingListener checkedWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean switchViewIsChecked = switchView.isChecked();
            GroupViewModel viewModel = EditGroupBinding.this.viewModel;
            if (viewModel != null) {
                ObservableField<Boolean> viewModelPinned = viewModel.pinned;
                if (viewModelPinned != null) {
                    viewModelPinned.set(Boolean.valueOf(switchViewIsChecked));
                }
            }
        }
    };

    // 0x1: viewModel.color, 0x2: viewModel.pinnedText, 0x4: viewModel.pinned, 0x8: presenter, 0x10: viewModel, 0x20: full rebind
    private long mDirtyFlags = -1L;

    public EditGroupBinding(DataBindingComponent bindingComponent, View root) {
        // The layout yields 9 views: slots 0 to 5 are the bound views and 6 to 8 are the id-only
        // ones listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private EditGroupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 local fields are the observable slots registered in executeBindings: 0 color, 1
        // pinnedText, 2 pinned. The buttons layout (slot 7) goes to the base's buttonsLayout
        // parameter, and the content layout (slot 8) goes to membersLayout.
        super(bindingComponent, root, 3
                    , (EditText) bindings[5], (LinearLayout) bindings[7], (LinearLayout) bindings[8], (View) bindings[6]
        );
        this.nameInput.setTag(null);
        rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        primaryButton = (AppCompatButton) bindings[1];
        this.primaryButton.setTag(null);
        secondaryButton = (AppCompatButton) bindings[2];
        this.secondaryButton.setTag(null);

        switchView = (SwitchCompat) bindings[3];
        this.switchView.setTag(null);
        counterView = (TextView) bindings[4];
        this.counterView.setTag(null);

        setRootTag(root);

        // Callback ids 1 and 2 select the branch taken in onClick.
        primaryClickListener = new ClickForwarder(this, 1);
        secondaryClickListener = new ClickForwarder(this, 2);

        // Starting with the full-rebind bit makes the first executeBindings set every view and
        // attach all listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is in every mask tested in executeBindings, so this refreshes each view;
            // assigning rather than OR-ing replaces any bits already pending.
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

    /**
     * Returns false for variable ids this layout does not declare; a value of the wrong type fails
     * the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((GroupWelcomePresenter) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((GroupViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(GroupWelcomePresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // Bit 0x8 appears in no mask in executeBindings. Clicks read this.presenter when they
            // happen, so a new presenter needs no view update.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    @Override
    public void setViewModel(GroupViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateRegistration. Only a whole-field change (BR._all)
     * of that ObservableField marks its bit; any other fieldId is ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBadge((ObservableField<Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelName((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelChecked((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelBadge(ObservableField<Integer> ViewModelBadge, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelName(ObservableField<String> ViewModelName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelChecked(ObservableField<Boolean> ViewModelExpanded, int fieldId) {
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
        // Bits are taken and cleared under the lock, so a change that arrives while views are
        // being set marks a new pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GroupWelcomePresenter presenter = this.presenter;
        GroupViewModel viewModel = this.viewModel;
        boolean secondaryButtonEnabled = true;
        int viewModelColorInt = 0;
        ObservableField<String> viewModelPinnedText = null;
        String pinnedText = null;
        boolean pinnedTextNotNull = false;
        boolean pinnedTextNotEmpty = false;
        boolean pinned = false;
        boolean notPinned = false;

        // 0x37 covers every input that affects this block; a presenter-only change (0x8) skips all
        // of it.
        if ((dirtyFlags & 0x37L) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                ObservableField<Integer> viewModelColor = null;
                if (viewModel != null) {
                    // read viewModel.color
                    viewModelColor = viewModel.color;
                }
                // Registering on each pass makes a later change to the current view model's color
                // field reach onFieldChange slot 0.
                updateRegistration(0, viewModelColor);

                // A missing view model or color binds as 0.
                viewModelColorInt = safeUnbox(viewModelColor != null ? viewModelColor.get() : null);
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    // read viewModel.pinnedText
                    viewModelPinnedText = viewModel.pinnedText;
                }
                updateRegistration(1, viewModelPinnedText);

                if (viewModelPinnedText != null) {
                    // read viewModel.pinnedText.get()
                    pinnedText = viewModelPinnedText.get();
                }
                pinnedTextNotNull = pinnedText != null;
                pinnedTextNotEmpty = SpanTextUtils.isNotEmpty(pinnedText);
                // Bits 0x80 (text not null) and 0x40 (null) exist only in this local copy and
                // steer the length computation below.
                if ((dirtyFlags & 0x32L) != 0) {
                    if (pinnedTextNotNull) {
                        dirtyFlags |= 0x80L;
                    }
                    else {
                        dirtyFlags |= 0x40L;
                    }
                }
            }
            if ((dirtyFlags & 0x36L) != 0) {
                ObservableField<Boolean> viewModelPinned = null;
                if (viewModel != null) {
                    // read viewModel.pinned
                    viewModelPinned = viewModel.pinned;
                }
                updateRegistration(2, viewModelPinned);

                pinned = safeUnbox(viewModelPinned != null ? viewModelPinned.get() : null);
                notPinned = !pinned;
                // 0x200 marks not pinned and 0x100 marks pinned. The pinned case makes the block
                // below recheck whether the text is empty, which the secondary button needs even
                // when only pinned changed.
                if ((dirtyFlags & 0x36L) != 0) {
                    if (notPinned) {
                        dirtyFlags |= 0x200L;
                    }
                    else {
                        dirtyFlags |= 0x100L;
                    }
                }
            }
        }
        int pinnedTextLength = 0;
        // Runs when the text is non-null or the group is pinned. pinnedText is re-read here
        // because the earlier read is skipped when only pinned (0x4) is dirty.
        if ((dirtyFlags & 0x180L) != 0) {
            if (viewModel != null) {
                viewModelPinnedText = viewModel.pinnedText;
            }
            updateRegistration(1, viewModelPinnedText);

            if (viewModelPinnedText != null) {
                pinnedText = viewModelPinnedText.get();
            }
            // Length counts only for non-null text: "Hello" gives 5, and null gives 0.
            pinnedTextLength = (dirtyFlags & 0x80L) != 0 && pinnedText != null ? pinnedText.length() : 0;
            if ((dirtyFlags & 0x100L) != 0) {
                pinnedTextNotEmpty = SpanTextUtils.isNotEmpty(pinnedText);
            }
        }
        String remainingLength = null;
        if ((dirtyFlags & 0x32L) != 0) {
            // With a limit of 100 and text "Hello", the counter shows "95"; null text shows the
            // whole limit.
            int usedLength = pinnedTextNotNull ? pinnedTextLength : 0;
            // characters left for the welcome message
            remainingLength = String.valueOf(this.counterView.getResources().getInteger(R.integer.max_welcome_message_length) - usedLength);
        }
        // When unpinned, the secondary button stays enabled. When pinned, it is enabled only for
        // non-empty text, so pinned with "" disables it.
        if ((dirtyFlags & 0x36L) != 0) {
            if (!notPinned) {
                secondaryButtonEnabled = pinnedTextNotEmpty;
            }
        } else {
            secondaryButtonEnabled = false;
        }

        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.nameInput, pinnedText);
            // The primary button follows text emptiness alone, independent of the switch.
            this.primaryButton.setEnabled(pinnedTextNotEmpty);
            TextViewBindingAdapter.setText(this.counterView, remainingLength);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // The input is editable only while the switch is on.
            this.nameInput.setEnabled(pinned);
            this.nameInput.setClickable(pinned);
            CompoundButtonBindingAdapter.setChecked(this.switchView, pinned);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Listeners are attached only on a full rebind. nameWatcher runs on text changes and
            // pushes the text into the view model, completing the two-way binding.
            TextViewBindingAdapter.setTextWatcher(nameInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, nameWatcher);

            this.primaryButton.setOnClickListener(primaryClickListener);
            this.secondaryButton.setOnClickListener(secondaryClickListener);

            // checkedWatcher likewise writes each toggle back to viewModel.pinned.
            CompoundButtonBindingAdapter.setListeners(this.switchView, (CompoundButton.OnCheckedChangeListener) null, checkedWatcher);
        }
        if ((dirtyFlags & 0x36L) != 0) {
            this.secondaryButton.setEnabled(secondaryButtonEnabled);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            BindingAdapters.setSwitchTint(this.switchView, viewModelColorInt);
        }
    }

    @Override
    public final void onClick(int callbackId, View view) {
        // Id 1 comes from the primary button and id 2 from the secondary one; with no presenter
        // set, the click does nothing.
        switch (callbackId) {
            case 1: {
                GroupWelcomePresenter presenter = this.presenter;
                boolean presenterNotNull = presenter != null;
                if (presenterNotNull) {
                    presenter.applyChanges();
                }
                break;
            }
            case 2: {
                GroupWelcomePresenter presenter = this.presenter;
                boolean presenterNotNull = presenter != null;
                if (presenterNotNull) {
                    presenter.confirmClearText();
                }
                break;
            }
        }
    }
    // Listeners
    private final View.OnClickListener primaryClickListener;
    /**
     * Created once in the constructor and reused by every full rebind.
     */
    private final View.OnClickListener secondaryClickListener;
}
