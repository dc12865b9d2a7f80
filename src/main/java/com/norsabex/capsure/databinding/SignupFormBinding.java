/*
 * Binds the sign-up form. It keeps four text inputs and the view model's observable fields in step
 * both ways, enables submit from an observable flag, hides two input layouts while progress is
 * shown, and forwards four button clicks to the presenter. Each observable field has one
 * registration slot, numbered 0 to 4. A field change, a setter call or invalidateAll sets a bit in
 * mDirtyFlags and asks for a rebind. executeBindings then takes and clears the bits, re-reads and
 * re-registers only the affected fields, and writes the matching views, while user edits flow back
 * through the four InverseBindingListener watchers.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.SignupPresenter;
import com.norsabex.capsure.views.models.SignUpViewModel;

public class SignupFormBinding extends SignupFormBindingBase implements ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the terms and privacy container has an id to map (slot 11); the other slots up to 10
     * are tagged views that mapBindings finds by itself.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.layout_terms_privacy, 11);
    }

    // views
    private final ImageButton backButton;
    private final AppCompatButton submitButton;
    private final TextInputEditText confirmInput;
    private final TextInputLayout passwordLayout;
    private final TextInputLayout confirmLayout;
    private final AppCompatButton termsButton;
    private final AppCompatButton privacyButton;
    private final View.OnClickListener backClickListener;
    private final View.OnClickListener termsClickListener;
    private final View.OnClickListener privacyClickListener;
    private final View.OnClickListener submitClickListener;
    /**
     * Runs when emailInput's text changes, and nothing is written if the view model or its field
     * is null. Setting the field triggers onFieldChange and a rebind, and
     * TextViewBindingAdapter.setText then skips the input because its text already matches.
     */
    private InverseBindingListener emailWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of emailInput.setText(...)
            String emailInputGet = TextViewBindingAdapter.getTextString(emailInput);
            // formViewModel.name.set(emailInputGet)
            SignUpViewModel formViewModelRef = formViewModel;
            boolean formViewModel1JavaLangObjectNull = (formViewModelRef) != (null);
            if (formViewModel1JavaLangObjectNull) {
                ObservableField<String> formViewModelEmail = formViewModelRef.name;
                boolean androidDatabindingObservableObservableFieldModel1JavaLangObjectNull = (formViewModelEmail) != (null);
                if (androidDatabindingObservableObservableFieldModel1JavaLangObjectNull) {
                    formViewModelEmail.set(emailInputGet);
                }
            }
        }
    };
    /**
     * firstName is also the field executeBindings shows in passwordInput, so typing and display
     * use the same field.
     */
    private InverseBindingListener passwordWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of passwordInput.setText(...)
            String passwordInputGet = TextViewBindingAdapter.getTextString(passwordInput);
            // formViewModel.firstName.set(passwordInputGet)
            SignUpViewModel formViewModelRef = formViewModel;
            boolean formViewModel1JavaLangObjectNull = (formViewModelRef) != (null);
            if (formViewModel1JavaLangObjectNull) {
                ObservableField<String> formViewModelFirstName = formViewModelRef.firstName;
                boolean androidDatabindingObservableObservableFieldModel1JavaLangObjectNull = (formViewModelFirstName) != (null);
                if (androidDatabindingObservableObservableFieldModel1JavaLangObjectNull) {
                    formViewModelFirstName.set(passwordInputGet);
                }
            }
        }
    };
    /**
     * password is also the field executeBindings shows in nameInput.
     */
    private InverseBindingListener nameWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of nameInput.setText(...)
            String nameInputGet = TextViewBindingAdapter.getTextString(nameInput);
            // formViewModel.password.set(nameInputGet)
            SignUpViewModel formViewModelRef = formViewModel;
            boolean formViewModel1JavaLangObjectNull = (formViewModelRef) != (null);
            if (formViewModel1JavaLangObjectNull) {
                ObservableField<String> formViewModelPassword = formViewModelRef.password;
                boolean androidDatabindingObservableObservableFieldModel1JavaLangObjectNull = (formViewModelPassword) != (null);
                if (androidDatabindingObservableObservableFieldModel1JavaLangObjectNull) {
                    formViewModelPassword.set(nameInputGet);
                }
            }
        }
    };
    /**
     * lastName is also the field executeBindings shows in confirmInput.
     */
    private InverseBindingListener confirmWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of confirmInput.setText(...)
            String confirmInputGet = TextViewBindingAdapter.getTextString(confirmInput);
            // formViewModel.lastName.set(confirmInputGet)
            SignUpViewModel formViewModelRef = formViewModel;
            boolean formViewModel1JavaLangObjectNull = (formViewModelRef) != (null);
            if (formViewModel1JavaLangObjectNull) {
                ObservableField<String> formViewModelNameLastName = formViewModelRef.lastName;
                boolean androidDatabindingObservableObservableFieldModel1JavaLangObjectNull = (formViewModelNameLastName) != (null);
                if (androidDatabindingObservableObservableFieldModel1JavaLangObjectNull) {
                    formViewModelNameLastName.set(confirmInputGet);
                }
            }
        }
    };
    /**
     * Bits 0x1 to 0x10 mark changes to firstName, lastName, password, name and
     * notificationsEnabled. 0x20 is the presenter, 0x40 the view model, 0x80 showProgress and
     * 0x100 full invalidation, and 0x200 or 0x400 record the showProgress branch. Every bit is set
     * until the constructor's invalidateAll sets the flags to 0x100.
     */
    private long mDirtyFlags = -1;

    private SignupFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five registration slots, one per bound view model field. The inherited views come from
        // slots 5, 2, 7, 11 and 0.
        super(bindingComponent, root, 5,
                (TextInputEditText) bindings[5],
                (TextInputEditText) bindings[2],
                (TextInputEditText) bindings[7],
                (LinearLayout) bindings[11],
                (ScrollView) bindings[0]);
        // Clearing each tag removes the binding marker mapBindings used to find the view.
        this.emailInput.setTag(null);
        this.passwordInput.setTag(null);
        this.nameInput.setTag(null);
        this.backButton = (ImageButton) bindings[1];
        this.backButton.setTag(null);
        this.submitButton = (AppCompatButton) bindings[10];
        this.submitButton.setTag(null);
        this.confirmInput = (TextInputEditText) bindings[3];
        this.confirmInput.setTag(null);
        this.passwordLayout = (TextInputLayout) bindings[4];
        this.passwordLayout.setTag(null);
        this.confirmLayout = (TextInputLayout) bindings[6];
        this.confirmLayout.setTag(null);
        this.termsButton = (AppCompatButton) bindings[8];
        this.termsButton.setTag(null);
        this.privacyButton = (AppCompatButton) bindings[9];
        this.privacyButton.setTag(null);
        this.scrollView.setTag(null);
        setRootTag(root);
        // listeners
        backClickListener = new ClickForwarder(this, 1);
        termsClickListener = new ClickForwarder(this, 2);
        privacyClickListener = new ClickForwarder(this, 3);
        submitClickListener = new ClickForwarder(this, 4);
        // Runs after the listeners exist, so the first pass, driven by bit 0x100, attaches every
        // watcher and click listener.
        invalidateAll();
    }

    public SignupFormBinding(DataBindingComponent bindingComponent, View root) {
        // 12 is the number of binding slots, 0 through 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 alone is enough, since every mask tested in executeBindings includes it.
            mDirtyFlags = 0x100L;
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
        // Unknown ids return false, BR.presenter maps to setLoginPresenter, and a value of the
        // wrong type throws ClassCastException.
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setLoginPresenter((SignupPresenter) variable);
        } else if (BR.viewModel == variableId) {
            setFormViewModel((SignUpViewModel) variable);
        } else if (BR.showProgress == variableId) {
            setShowProgress((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLoginPresenter(SignupPresenter loginPresenter) {
        this.loginPresenter = loginPresenter;
        synchronized (this) {
            // No mask in executeBindings contains 0x20; the presenter matters only at click time,
            // when onClick reads the field directly.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setFormViewModel(SignUpViewModel formViewModel) {
        this.formViewModel = formViewModel;
        synchronized (this) {
            // 0x40 is part of the masks for all five view model fields, so a new view model makes
            // the next pass re-read and re-register every one of them.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setShowProgress(Boolean showProgress) {
        this.showProgress = showProgress;
        synchronized (this) {
            // Together with 0x100 this forms mask 0x180, the only block that reads showProgress.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.showProgress);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 firstName, 1 lastName, 2
        // password, 3 name and 4 notificationsEnabled. Returning true makes the data binding base
        // schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeFirstField((ObservableField) object, fieldId);
            case 1:
                return onChangeSecondField((ObservableField) object, fieldId);
            case 2:
                return onChangeThirdField((ObservableField) object, fieldId);
            case 3:
                return onChangeFourthField((ObservableField) object, fieldId);
            case 4:
                return onChangeBooleanField((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeFirstField(ObservableField<String> FirstField, int fieldId) {
        // An ObservableField reports BR._all when its value is set. Any other property id is
        // ignored, and no rebind follows.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSecondField(ObservableField<String> SecondField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeThirdField(ObservableField<String> ThirdField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFourthField(ObservableField<String> FourthField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10 feeds mask 0x150, which controls the submit button's enabled state.
     */
    private boolean onChangeBooleanField(ObservableField<Boolean> BooleanField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing under the lock means changes made during this pass mark a fresh
            // pass instead of being cleared.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // binding fields
        SignupPresenter loginPresenter = this.loginPresenter;
        SignUpViewModel formViewModel = this.formViewModel;
        Boolean showProgress = this.showProgress;
        String formViewModelFirstNameValue = null;
        String formViewModelLastNameValue = null;
        String formViewModelPasswordValue = null;
        String formViewModelNameValue = null;
        boolean boolean0 = false;
        int showProgressViewGONEViewVISIBLE = 0;
        boolean showProgressBoolean0 = false;

        // 0x141 is firstName changed (0x1), a new view model (0x40) or full invalidation (0x100).
        // The same pattern with 0x2, 0x4, 0x8 and 0x10 drives the blocks below.
        if ((dirtyFlags & 0x141L) != 0) {
            ObservableField<String> formViewModelNameFirstName = null;
            if (formViewModel != null) {
                // read formViewModel.firstName
                formViewModelNameFirstName = formViewModel.firstName;
            }
            // Points slot 0 at the current firstName field, so a later set on it reaches
            // onFieldChange with id 0. With a null view model the value stays null and the input
            // gets null text.
            updateRegistration(0, formViewModelNameFirstName);

            if (formViewModelNameFirstName != null) {
                // read formViewModel.firstName.get()
                formViewModelFirstNameValue = formViewModelNameFirstName.get();
            }
        }

        if ((dirtyFlags & 0x142L) != 0) {
            ObservableField<String> formViewModelNameLastName = null;
            if (formViewModel != null) {
                // read formViewModel.lastName
                formViewModelNameLastName = formViewModel.lastName;
            }
            updateRegistration(1, formViewModelNameLastName);

            if (formViewModelNameLastName != null) {
                // read formViewModel.lastName.get()
                formViewModelLastNameValue = formViewModelNameLastName.get();
            }
        }

        if ((dirtyFlags & 0x144L) != 0) {
            ObservableField<String> formViewModelPassword = null;
            if (formViewModel != null) {
                // read formViewModel.password
                formViewModelPassword = formViewModel.password;
            }
            updateRegistration(2, formViewModelPassword);

            if (formViewModelPassword != null) {
                // read formViewModel.password.get()
                formViewModelPasswordValue = formViewModelPassword.get();
            }
        }

        // Slot 3 holds name, the field shown in emailInput.
        if ((dirtyFlags & 0x148L) != 0) {
            ObservableField<String> formViewModelName = null;
            if (formViewModel != null) {
                // read formViewModel.name
                formViewModelName = formViewModel.name;
            }
            updateRegistration(3, formViewModelName);

            if (formViewModelName != null) {
                // read formViewModel.name.get()
                formViewModelNameValue = formViewModelName.get();
            }
        }

        if ((dirtyFlags & 0x150L) != 0) {
            ObservableField<Boolean> formViewModelAndroidDatabindingObservableObservableFieldModelNotificationsEnabled = null;
            if (formViewModel != null) {
                // read formViewModel.notificationsEnabled
                formViewModelAndroidDatabindingObservableObservableFieldModelNotificationsEnabled = formViewModel.notificationsEnabled;
            }
            updateRegistration(4, formViewModelAndroidDatabindingObservableObservableFieldModelNotificationsEnabled);

            // read formViewModel.notificationsEnabled.get(), unboxed
            boolean0 = ViewDataBinding.safeUnbox(formViewModelAndroidDatabindingObservableObservableFieldModelNotificationsEnabled != null
                    ? formViewModelAndroidDatabindingObservableObservableFieldModelNotificationsEnabled.get() : null);
        }

        if ((dirtyFlags & 0x180L) != 0) {

            // read !showProgress
            showProgressBoolean0 = !ViewDataBinding.safeUnbox(showProgress);

            if ((dirtyFlags & 0x180L) != 0) {
                if (showProgressBoolean0) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }

            // read !showProgress ? View.VISIBLE : View.GONE
            showProgressViewGONEViewVISIBLE = showProgressBoolean0 ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x148L) != 0) {
            // emailInput shows formViewModel.name, the same field emailWatcher writes.
            TextViewBindingAdapter.setText(this.emailInput, formViewModelNameValue);
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // Watchers and click listeners are attached only on full invalidation, since they do
            // not change after construction. Each watcher is passed as the inverse listener fired
            // on text change.
            TextViewBindingAdapter.setTextWatcher(this.emailInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.emailWatcher);
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.passwordWatcher);
            TextViewBindingAdapter.setTextWatcher(this.nameInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.nameWatcher);
            this.backButton.setOnClickListener(this.backClickListener);
            this.submitButton.setOnClickListener(this.submitClickListener);
            TextViewBindingAdapter.setTextWatcher(this.confirmInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.confirmWatcher);
            this.termsButton.setOnClickListener(this.termsClickListener);
            this.privacyButton.setOnClickListener(this.privacyClickListener);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            // passwordInput shows firstName, nameInput shows password and confirmInput shows
            // lastName, each the field its watcher writes.
            TextViewBindingAdapter.setText(this.passwordInput, formViewModelFirstNameValue);
        }
        if ((dirtyFlags & 0x144L) != 0) {
            TextViewBindingAdapter.setText(this.nameInput, formViewModelPasswordValue);
        }
        if ((dirtyFlags & 0x150L) != 0) {
            // Controlled by notificationsEnabled, not by the contents of the text fields.
            this.submitButton.setEnabled(boolean0);
        }
        if ((dirtyFlags & 0x142L) != 0) {
            TextViewBindingAdapter.setText(this.confirmInput, formViewModelLastNameValue);
        }

        if ((dirtyFlags & 0x180L) != 0) {
            // Both layouts share one visibility value derived from showProgress.
            this.passwordLayout.setVisibility(showProgressViewGONEViewVISIBLE);
            this.confirmLayout.setVisibility(showProgressViewGONEViewVISIBLE);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // loginPresenter != null
        boolean loginPresenterJavaLangObjectNull = false;
        // loginPresenter
        SignupPresenter loginPresenter = this.loginPresenter;

        // With a null presenter every click does nothing, and ids other than 1 to 4 are ignored.
        switch (sourceId) {
            case 2: {
                // loginPresenter != null
                loginPresenterJavaLangObjectNull = (loginPresenter) != (null);
                // loginPresenter != null
                if (loginPresenterJavaLangObjectNull) {
                    loginPresenter.openTerms();
                }
                break;
            }
            case 3: {
                // loginPresenter != null
                loginPresenterJavaLangObjectNull = (loginPresenter) != (null);
                // loginPresenter != null
                if (loginPresenterJavaLangObjectNull) {
                    loginPresenter.openPrivacyPolicy();
                }
                break;
            }
            case 1: {
                // loginPresenter != null
                loginPresenterJavaLangObjectNull = (loginPresenter) != (null);
                // loginPresenter != null
                if (loginPresenterJavaLangObjectNull) {
                    loginPresenter.goBack();
                }
                break;
            }
            case 4: {
                // loginPresenter != null
                loginPresenterJavaLangObjectNull = (loginPresenter) != (null);
                // loginPresenter != null
                if (loginPresenterJavaLangObjectNull) {
                    loginPresenter.submitSignup();
                }
                break;
            }
        }
    }
}
