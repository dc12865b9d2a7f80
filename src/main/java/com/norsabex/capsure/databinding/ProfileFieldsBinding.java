/*
 * Two-way binds a ProfileViewModel's firstName and lastName fields to two EditTexts, each paired
 * with a clear button shown only while its text is non-empty. setViewModel or a change to either
 * observable sets dirty bits and requests a rebind. executeBindings then recomputes only the
 * affected half, keeping slot 0 on firstName and slot 1 on lastName; on a full pass it also
 * attaches both text watchers and both click listeners. Typing flows back through emailWatcher and
 * passwordWatcher into the view model, and the clear buttons reach clearFirstName() and
 * clearLastName() through onClick. The presenter is only stored.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.FullNamePresenter;
import com.norsabex.capsure.views.models.ProfileViewModel;

/**
 * Binds viewModel.firstName to emailField and lastName to passwordField, each with a clear button.
 * Dirty bits: 0x1 firstName content, 0x2 lastName content, 0x8 viewModel replaced, 0x10 first
 * pass. The presenter has no bit because executeBindings() never reads it.
 */
public class ProfileFieldsBinding extends BaseProfileBinding implements ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // layout_header maps to index 5, after the five bound views at 0 to 4, and becomes the
        // inherited root field.
        sViewsWithIds.put(R.id.layout_header, 5);
    }
    // views
    private final LinearLayout header;
    private final EditText emailField;
    private final ImageButton emailClearButton;
    private final EditText passwordField;
    private final ImageButton passwordClearButton;
    // listeners
    private final View.OnClickListener clearFirstNameListener;
    private final View.OnClickListener clearLastNameListener;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener emailWatcher = new android.databinding.InverseBindingListener() {
        // Copies emailField's text into viewModel.firstName, reading viewModel at the time of the
        // edit. With no viewModel or a null firstName field, the edit is dropped.
        @Override
        public void onChange() {
            // Inverse of viewModel.firstName.get()
            String viewModelFirstNameGet = android.databinding.adapters.TextViewBindingAdapter.getTextString(emailField);
            // viewModel
            ProfileViewModel viewModel = ProfileFieldsBinding.this.viewModel;
            // viewModel.firstName
            ObservableField<String> viewModelFirstName = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.firstName != null
            boolean viewModelFirstNameJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelFirstName = viewModel.firstName;

                viewModelFirstNameJavaLangObjectNull = (viewModelFirstName) != (null);
                if (viewModelFirstNameJavaLangObjectNull) {

                    viewModelFirstName.set(viewModelFirstNameGet);
                }
            }
        }
    };
    /**
     * Works like emailWatcher, but copies passwordField's text into viewModel.lastName under the
     * same null rules.
     */
    private android.databinding.InverseBindingListener passwordWatcher = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.lastName.get()
            String viewModelLastNameGet = android.databinding.adapters.TextViewBindingAdapter.getTextString(passwordField);
            // viewModel
            ProfileViewModel viewModel = ProfileFieldsBinding.this.viewModel;
            // viewModel.lastName
            ObservableField<String> viewModelLastName = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.lastName != null
            boolean viewModelLastNameJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelLastName = viewModel.lastName;

                viewModelLastNameJavaLangObjectNull = (viewModelLastName) != (null);
                if (viewModelLastNameJavaLangObjectNull) {

                    viewModelLastName.set(viewModelLastNameGet);
                }
            }
        }
    };
    /**
     * All bits stay set until the constructor's invalidateAll() narrows them to 0x10.
     */
    private long mDirtyFlags = -1L;

    public ProfileFieldsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots: five bound views and the layout_header view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ProfileFieldsBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for firstName and 1 for lastName.
        super(bindingComponent, root, 2
            , (View) bindings[5]
            );
        this.header = (LinearLayout) bindings[0];
        // Clearing each tag drops the marker mapBindings matched on; setRootTag then tags root
        // with this binding.
        this.header.setTag(null);
        this.emailField = (EditText) bindings[1];
        this.emailField.setTag(null);
        this.emailClearButton = (ImageButton) bindings[2];
        this.emailClearButton.setTag(null);
        this.passwordField = (EditText) bindings[3];
        this.passwordField.setTag(null);
        this.passwordClearButton = (ImageButton) bindings[4];
        this.passwordClearButton.setTag(null);
        setRootTag(root);
        // listeners
        clearFirstNameListener = new ClickForwarder(this, 1);
        clearLastNameListener = new ClickForwarder(this, 2);
        // Queues the full pass, so watchers and listeners are attached even if no viewModel is
        // ever set. In that case both fields get null text and both buttons are hidden.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not ORed: 0x10 lies in both 0x19 and 0x1a, so this one bit redoes both
                // halves plus the listener setup.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including bits from field changes that executeBindings()
            // has not yet consumed.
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
            setPresenter((FullNamePresenter) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(FullNamePresenter presenter) {
        // Only stores the presenter, with no bit and no rebind, since executeBindings() reads
        // nothing from it.
        this.presenter = presenter;
    }
    @Override
    public void setViewModel(ProfileViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x8 lies in both 0x19 and 0x1a, so the next pass reads both fields of the new
            // viewModel and moves both registrations to them.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is firstName and 1 is lastName, matching the indexes used in executeBindings(). Field id
        // 0 on each sets bit 0x1 or 0x2.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFirstName((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelLastName((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Returns true only for BR._all, setting 0x1; the lastName handler below follows the same rule
     * with 0x2.
     */
    private boolean onChangeViewModelFirstName(ObservableField<String> ViewModelFirstName, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelLastName(ObservableField<String> ViewModelLastName, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and zeroes the bits under the lock, so changes that land during the pass set new
        // bits and trigger another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelFirstNameFlag = 0;
        int viewModelLastNameFlag = 0;
        String viewModelFirstNameGet = null;
        ObservableField<String> viewModelFirstName = null;
        ProfileViewModel viewModel = this.viewModel;
        String viewModelLastNameGet = null;
        ObservableField<String> viewModelLastName = null;

        // 0x1b combines 0x1, 0x2, 0x8 and 0x10, so any change touching either field enters here.
        if ((dirtyFlags & 0x1bL) != 0) {


                // 0x19 leaves out 0x2. Example: if only lastName changed, dirty is 0x2; 0x2 & 0x19
                // is 0, so this half is skipped, while 0x2 & 0x1a is non-zero and runs the
                // lastName half.
                if ((dirtyFlags & 0x19L) != 0) {
                        // read viewModel.firstName
                        if ((viewModel) != (null)) {
                            viewModelFirstName = viewModel.firstName;
                        }
                    // Moves slot 0 to the current firstName field each time this half runs, so a
                    // replaced viewModel's field is observed in place of the old one.
                    updateRegistration(0, (ObservableField<?>) viewModelFirstName);

                        // read viewModel.firstName.get()
                        if ((viewModelFirstName) != (null)) {
                            viewModelFirstNameGet = viewModelFirstName.get();
                        }

                        // read viewModel.firstName.get().length()
                        int viewModelFirstNameGetLength = 0;
                        // A missing viewModel, field or text all count as length 0. Example: "abc"
                        // has length 3, so the clear button is VISIBLE; "" gives GONE.
                        if ((viewModelFirstNameGet) != (null)) {
                            viewModelFirstNameGetLength = viewModelFirstNameGet.length();
                        }
                        boolean viewModelFirstNameGetLengthGt0 = (viewModelFirstNameGetLength) > (0);
                        if (viewModelFirstNameGetLengthGt0) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }

                        // read (viewModel.firstName.get().length() > 0)?(View.VISIBLE):(View.GONE)
                        viewModelFirstNameFlag = (viewModelFirstNameGetLengthGt0) ? (View.VISIBLE) : (View.GONE);
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                        // read viewModel.lastName
                        if ((viewModel) != (null)) {
                            viewModelLastName = viewModel.lastName;
                        }
                    // Slot 1 follows the current lastName field in the same way.
                    updateRegistration(1, (ObservableField<?>) viewModelLastName);

                        // read viewModel.lastName.get()
                        if ((viewModelLastName) != (null)) {
                            viewModelLastNameGet = viewModelLastName.get();
                        }

                        // read viewModel.lastName.get().length()
                        int viewModelLastNameGetLength = 0;
                        if ((viewModelLastNameGet) != (null)) {
                            viewModelLastNameGetLength = viewModelLastNameGet.length();
                        }
                        boolean viewModelLastNameGetLengthGt0 = (viewModelLastNameGetLength) > (0);
                        if (viewModelLastNameGetLengthGt0) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }

                        // read (viewModel.lastName.get().length() > 0)?(View.VISIBLE):(View.GONE)
                        viewModelLastNameFlag = (viewModelLastNameGetLengthGt0) ? (View.VISIBLE) : (View.GONE);
                }
        }
        // Gated by the same 0x19 as the read, so a lastName-only pass never writes the still-null
        // viewModelFirstNameGet into emailField.
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.emailField, viewModelFirstNameGet);
            this.emailClearButton.setVisibility(viewModelFirstNameFlag);
        }
        // Watchers and clear listeners are attached only on the full pass, not on field or
        // viewModel changes.
        if ((dirtyFlags & 0x10L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailField, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailWatcher);
            this.emailClearButton.setOnClickListener(clearFirstNameListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordField, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordWatcher);
            this.passwordClearButton.setOnClickListener(clearLastNameListener);
        }
        // The lastName half uses the same pairing of read and write under 0x1a.
        if ((dirtyFlags & 0x1aL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.passwordField, viewModelLastNameGet);
            this.passwordClearButton.setVisibility(viewModelLastNameFlag);
        }
    }
    // callback impls
    @Override
    public final void onClick(int __id, View view) {
        // Reads viewModel at click time, so a click with none set does nothing; ids other than 1
        // and 2 are ignored.
        switch (__id) {
            case 1: {

                final ProfileViewModel viewModel = this.viewModel;

                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);

                if (viewModelJavaLangObjectNull) {

                    viewModel.clearFirstName();
                }
                break;
            }
            case 2: {

                final ProfileViewModel viewModel = this.viewModel;

                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);

                if (viewModelJavaLangObjectNull) {

                    viewModel.clearLastName();
                }
                break;
            }
            default:
                break;
        }
    }
}
