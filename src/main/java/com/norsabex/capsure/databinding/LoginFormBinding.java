/*
 * Binds the login form in both directions. The email and password inputs show the view model's
 * `name` and `password` ObservableFields, and edits to the inputs are written back into those
 * fields. The login, sign-up and forgot-password buttons and the password field's editor action
 * are forwarded to the presenter. Setters and field-change callbacks set dirty bits (0x1 password,
 * 0x2 name, 0x4 presenter, 0x8 view model, 0x10 full refresh). `executeBindings` takes those bits
 * under the lock, re-registers the two fields and writes only the views whose mask matches. Events
 * reach `onClick` and `onEditorAction` through forwarders with ids 1 to 4, and those methods read
 * the presenter when the event arrives.
 */
package com.norsabex.capsure.databinding;

import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;

public class LoginFormBinding extends LoginBindingBase implements com.norsabex.capsure.listeners.ClickForwarder.ClickCallback, com.norsabex.capsure.listeners.EditorActionForwarder.EditorActionCallback  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * The header and the SDK login button have ids but no bound expressions. They take slots 6 and
     * 7, after the six tagged views in slots 0 to 5.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.layout_header, 6);
        sViewsWithIds.put(R.id.bt_facebook_login, 7);
    }
    // views
    private final android.widget.LinearLayout formLayout;
    /**
     * This input is bound to `viewModel.name`, both for display and for the write-back in
     * `emailWatcher`.
     */
    private final android.support.design.widget.TextInputEditText emailInput;
    private final android.support.design.widget.TextInputEditText passwordInput;
    private final android.support.v7.widget.AppCompatButton signUpButton;
    private final android.support.v7.widget.AppCompatButton forgotPasswordButton;
    /**
     * The four listeners are created once in the constructor and attached only in passes where bit
     * 0x10 is set.
     */
    private final android.widget.TextView.OnEditorActionListener editorActionListener;
    private final android.view.View.OnClickListener loginClickListener;
    private final android.view.View.OnClickListener signUpClickListener;
    private final android.view.View.OnClickListener forgotPasswordClickListener;
    // listeners
    private android.databinding.InverseBindingListener emailWatcher = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.name.set((java.lang.String) android.databinding.adapters.TextViewBindingAdapter.getTextString(emailInput));
            java.lang.String tempEmail = android.databinding.adapters.TextViewBindingAdapter.getTextString(emailInput);
            com.norsabex.capsure.views.models.SignUpViewModel model = viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.name != null
            boolean viewModelNameJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (model) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelNameJavaLangObjectNull = (model.name) != (null);
                if (viewModelNameJavaLangObjectNull) {




                    // Setting the field notifies its observers. Because the field is registered in
                    // slot 0 or 1, this sets bit 0x2 through `onChangeViewModelName` and schedules
                    // a pass that writes the text back into the input.
                    model.name.set((tempEmail));
                }
            }
        }
    };
    /**
     * Same as `emailWatcher`, but for `passwordInput` and `viewModel.password`. A change sets bit
     * 0x1 through `onChangeViewModelPassword`.
     */
    private android.databinding.InverseBindingListener passwordWatcher = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.password.set((java.lang.String) android.databinding.adapters.TextViewBindingAdapter.getTextString(passwordInput));
            java.lang.String tempPassword = android.databinding.adapters.TextViewBindingAdapter.getTextString(passwordInput);
            com.norsabex.capsure.views.models.SignUpViewModel model = viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.password != null
            boolean viewModelPasswordJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (model) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPasswordJavaLangObjectNull = (model.password) != (null);
                if (viewModelPasswordJavaLangObjectNull) {




                    model.password.set((tempPassword));
                }
            }
        }
    };
    /**
     * All bits are set until the constructor's `invalidateAll` replaces them with 0x10.
     */
    private long dirtyFlags = -1L;

    public LoginFormBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Eight slots: root layout 0, email 1, password 2, login button 3, sign-up 4, forgot
        // password 5, header 6, SDK login button 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private LoginFormBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: observable slot 0 for `viewModel.password` and slot 1 for
        // `viewModel.name`.
        super(bindingComponent, root, 2,
                (android.support.v7.widget.AppCompatButton) bindings[3],
                (com.facebook.login.widget.LoginButton) bindings[7],
                (android.view.View) bindings[6]);
        super.loginButton.setTag(null);

        this.formLayout = ((android.widget.LinearLayout) bindings[0]);

        this.formLayout.setTag(null);

        this.emailInput = ((android.support.design.widget.TextInputEditText) bindings[1]);

        this.emailInput.setTag(null);

        this.passwordInput = ((android.support.design.widget.TextInputEditText) bindings[2]);

        this.passwordInput.setTag(null);

        this.signUpButton = ((android.support.v7.widget.AppCompatButton) bindings[4]);

        this.signUpButton.setTag(null);

        this.forgotPasswordButton = ((android.support.v7.widget.AppCompatButton) bindings[5]);

        this.forgotPasswordButton.setTag(null);

        setRootTag(root);
        // Callback ids: 1 is the password editor action, 2 login, 3 sign-up and 4 forgot password.
        // `onClick` switches on ids 2 to 4.
        this.editorActionListener = new com.norsabex.capsure.listeners.EditorActionForwarder(this, 1);
        this.loginClickListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 2);
        this.signUpClickListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 3);
        this.forgotPasswordClickListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 4);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 falls inside every mask in `executeBindings`. For example, 0x10 & 0x19 and 0x10
            // & 0x1a are both nonzero, so one refresh re-reads both fields, rewrites both inputs
            // and re-attaches every listener.
            dirtyFlags = 0x10L;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Ids other than the two cases return false and store nothing; a value of the wrong
            // type throws ClassCastException at the cast.
            switch(variableId) {
                case 11 :
                    setViewModel((com.norsabex.capsure.views.models.SignUpViewModel) variable);
                    break;
                case 25 :
                    setPresenter((com.norsabex.capsure.presenters.LoginPresenter) variable);
                    break;
                default :
                    variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setPresenter(com.norsabex.capsure.presenters.LoginPresenter presenter) {
        // Stored for the event callbacks, which read it when an event arrives.
        this.presenter = presenter;
        synchronized(this) {
            // No mask in executeBindings() tests 0x4. The presenter is read only in the event callbacks, when an
            // event arrives.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    @Override
    public void setViewModel(com.norsabex.capsure.views.models.SignUpViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x8 is in both 0x19 and 0x1a. A new view model, or null, therefore re-registers both
            // fields and rewrites both inputs on the next pass.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the first argument of updateRegistration(0, ...) and updateRegistration(1, ...) in executeBindings(): 0 is password
        // and 1 is name.
        switch (localFieldId) {
            case 0 :
                // The unchecked cast relies on slot 0 only ever being registered with the password
                // field.
                return onChangeViewModelPassword((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelName((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPassword(android.databinding.ObservableField<String> viewModelPassword, int fieldId) {
        // `ObservableField.set` reports `BR._all`. Any other property id returns false and leaves
        // the flags unchanged.
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelName(android.databinding.ObservableField<String> viewModelName, int fieldId) {
        // Same rule as for the password field, but the change sets the name bit 0x2.
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change made during the pass marks
        // the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.norsabex.capsure.presenters.LoginPresenter presenter = this.presenter;
        com.norsabex.capsure.views.models.SignUpViewModel viewModel = this.viewModel;
        java.lang.String viewModelPasswordGet = null;
        java.lang.String viewModelNameGet = null;

        // 0x1b combines the bits 0x1, 0x2, 0x8 and 0x10, which are the cases that need a field
        // read; the presenter bit 0x4 alone skips all reads.
        if ((dirtyFlags & 0x1bL) != 0) {

            // 0x19 covers the password bit, a new view model and a full refresh.
            if ((dirtyFlags & 0x19L) != 0) {
                android.databinding.ObservableField<java.lang.String> viewModelPassword = null;

                if (viewModel != null) {
                    // read viewModel.password
                    viewModelPassword = viewModel.password;
                }
                // Runs even when the field is null. A null unregisters the field that was
                // previously watched in slot 0, and a new field replaces it, so later `set` calls
                // reach `onFieldChange` with slot 0.
                updateRegistration(0, viewModelPassword);

                if (viewModelPassword != null) {
                    viewModelPasswordGet = viewModelPassword.get();
                }
            }
            // 0x1a covers the name bit, a new view model and a full refresh.
            if ((dirtyFlags & 0x1aL) != 0) {
                android.databinding.ObservableField<java.lang.String> viewModelName = null;

                if (viewModel != null) {
                    // read viewModel.name
                    viewModelName = viewModel.name;
                }
                // Slot 1 is the slot that `onFieldChange` maps to `onChangeViewModelName`.
                updateRegistration(1, viewModelName);

                if (viewModelName != null) {
                    viewModelNameGet = viewModelName.get();
                }
            }
        }
        // 0x10 comes only from `invalidateAll`, so listeners are attached on the first pass and
        // again on each later `invalidateAll`.
        if ((dirtyFlags & 0x10L) != 0) {
            this.loginButton.setOnClickListener(loginClickListener);

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailWatcher);
            com.norsabex.capsure.utils.binding.BindingAdapters.setOnEditorAction(this.passwordInput, editorActionListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordWatcher);
            this.signUpButton.setOnClickListener(signUpClickListener);
            this.forgotPasswordButton.setOnClickListener(forgotPasswordClickListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // With no view model or no name field, `viewModelNameGet` stays null and that null is
            // what gets written.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.emailInput, viewModelNameGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.passwordInput, viewModelPasswordGet);
        }
    }

    @Override
    public final boolean onEditorAction(int callbackId, android.widget.TextView textView, int actionId, android.view.KeyEvent keyEvent) {
        com.norsabex.capsure.presenters.LoginPresenter presenter = this.presenter;
        boolean presenterJavaLangObjectNull = false;



        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {
            return presenter.tryLogin();
        }
        else {
            return false;
        }
    }
    @Override
    public final void onClick(int callbackId, android.view.View view) {
        // Ids 2, 3 and 4 come from the constructor's ClickForwarders; any other id does nothing.
        // Each case reads the presenter at click time and drops the click when it is null.
        switch(callbackId) {
            case 2: {
                com.norsabex.capsure.presenters.LoginPresenter presenter = this.presenter;
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.tryLogin();
                }
                break;
            }
            case 3: {
                com.norsabex.capsure.presenters.LoginPresenter presenter = this.presenter;
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.onSignupClicked();
                }
                break;
            }
            case 4: {
                com.norsabex.capsure.presenters.LoginPresenter presenter = this.presenter;
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.onForgotPasswordClicked();
                }
                break;
            }
        }
    }
}
