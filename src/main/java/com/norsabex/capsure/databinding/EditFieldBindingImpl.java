/*
 * Binds a password field and three buttons to a DeleteAccountPresenter in both directions.
 * executeBindings reads presenter.password, registers it as observed field 0 and writes its value
 * into the EditText. Typing in the EditText runs editTextandroidTextAttrChanged, which writes the
 * text back into that same ObservableField. Changes to the field reach onFieldChange and set a
 * dirty bit, setPresenter sets another, and each is followed by a rebind. Clicks go through three
 * ClickForwarder ids, which onClick maps to confirmDelete or goBack on the presenter read at click
 * time.
 */
package com.norsabex.capsure.databinding;

import android.view.View;

import com.norsabex.capsure.BR;

public class EditFieldBindingImpl extends ItemPresenterBinding implements com.norsabex.capsure.listeners.ClickForwarder.ClickCallback {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * With no id map, mapBindings finds all five views by their binding tags.
     */
    private static final android.util.SparseIntArray viewsWithIds = null;
    // views
    private final android.widget.LinearLayout root;
    private final android.widget.EditText editText;
    private final android.support.v7.widget.AppCompatButton leftButton;
    private final android.support.v7.widget.AppCompatButton rightButton;
    // listeners
    private final android.view.View.OnClickListener mCallback12;
    private final android.view.View.OnClickListener mCallback13;
    private final android.view.View.OnClickListener mCallback14;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener editTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Runs after the EditText text changes. It copies the text into presenter.password only
        // when the presenter and its password field are both non-null; otherwise the typed text
        // lives only in the view.
        @Override
        public void onChange() {
            // Inverse of presenter.password
            //         is presenter.password.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(editText);
            // presenter != null
            boolean presenterJavaLangObjectNull = false;
            // presenter
            com.norsabex.capsure.presenters.DeleteAccountPresenter presenter = EditFieldBindingImpl.this.presenter;
            // presenter.password != null
            boolean presenterPasswordJavaLangObjectNull = false;
            // presenter.password
            android.databinding.ObservableField<String> presenterPassword = null;



            presenterJavaLangObjectNull = (presenter) != (null);
            if (presenterJavaLangObjectNull) {




                presenterPassword = presenter.password;

                presenterPasswordJavaLangObjectNull = (presenterPassword) != (null);
                if (presenterPasswordJavaLangObjectNull) {
                    // Setting the observable notifies its listeners, including this binding
                    // through field 0, so a rebind follows. TextViewBindingAdapter.setText skips
                    // text equal to what is already shown, so the cycle stops there.
                    presenterPassword.set(callbackArg0);
                }
            }
        }
    };

    /**
     * Bits: 0x1 password field changed, 0x2 presenter set, 0x4 full invalidation.
     */
    private long mDirtyFlags = -1L;
    private EditFieldBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves slot 0 for the observed password field.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[1]
            );
        this.button.setTag(null);
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.editText = (android.widget.EditText) bindings[2];
        this.editText.setTag(null);
        this.leftButton = (android.support.v7.widget.AppCompatButton) bindings[3];
        this.leftButton.setTag(null);
        this.rightButton = (android.support.v7.widget.AppCompatButton) bindings[4];
        this.rightButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback12 = new com.norsabex.capsure.listeners.ClickForwarder(this, 1);
        mCallback13 = new com.norsabex.capsure.listeners.ClickForwarder(this, 2);
        mCallback14 = new com.norsabex.capsure.listeners.ClickForwarder(this, 3);
        invalidateAll();
    }
    public EditFieldBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x4 is set, but the 0x7 checks in executeBindings include it. The first
                // pass therefore reads the password as well as attaching the listeners and the
                // watcher.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered field; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangePresenterPassword((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePresenterPassword(android.databinding.ObservableField<java.lang.String> PresenterPassword, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change (BR._all) is handled, which is what ObservableField.set
            // reports. Returning true requests a rebind.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only the presenter id is accepted; anything else returns false.
        if (BR.presenter == variableId) {
            setPresenter((com.norsabex.capsure.presenters.DeleteAccountPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(com.norsabex.capsure.presenters.DeleteAccountPresenter presenter) {
        this.presenter = presenter;
        synchronized(this) {
            // Bit 0x2 is in the 0x7 mask, so a new presenter re-reads its password field and
            // re-registers the observer.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.norsabex.capsure.presenters.DeleteAccountPresenter presenter = this.presenter;
        android.databinding.ObservableField<java.lang.String> presenterPassword = null;
        java.lang.String presenterPasswordGet = null;

        if ((dirtyFlags & 0x7L) != 0) {


                // A null presenter leaves presenterPassword null.
                if (presenter != null) {
                    // read presenter.password
                    presenterPassword = presenter.password;
                }
                // Moves the slot-0 observer to the current password field and drops any previous
                // one. Null just unregisters, so an old presenter's field stops triggering
                // rebinds.
                updateRegistration(0, presenterPassword);


                if (presenterPassword != null) {
                    // read presenter.password.get()
                    presenterPasswordGet = presenterPassword.get();
                }
        }
        // The watcher and click listeners are attached once per full invalidation; they look up
        // the presenter when an event arrives.
        if ((dirtyFlags & 0x4L) != 0) {

            this.button.setOnClickListener(mCallback12);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextandroidTextAttrChanged);
            this.leftButton.setOnClickListener(mCallback13);
            this.rightButton.setOnClickListener(mCallback14);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: a password field holding "x" puts "x" in the EditText; a null presenter or
            // field passes null text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.editText, presenterPasswordGet);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // Ids 1 and 3 both call goBack and id 2 calls confirmDelete. With a null presenter any
        // click does nothing.
        switch(sourceId) {
            case 2: {
                final com.norsabex.capsure.presenters.DeleteAccountPresenter presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.confirmDelete();
                }
                break;
            }
            case 3: {
                final com.norsabex.capsure.presenters.DeleteAccountPresenter presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.goBack();
                }
                break;
            }
            case 1: {
                final com.norsabex.capsure.presenters.DeleteAccountPresenter presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.goBack();
                }
                break;
            }
        }
    }
}
