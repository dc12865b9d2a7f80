/*
 * Binds a username EditText, its clear button and a label below it to the username2
 * ObservableField of a ProfileViewModel. Each pass reads the field and writes it into the
 * EditText. It shows the clear button and the label only when the text is non-empty, and builds
 * the label by formatting a string resource with "@" plus the name. Edits flow back through
 * usernameWatcher into the same field, and the clear button calls clearUsername through onClick.
 * The field is registered in slot 0, so any set on it triggers a new pass.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.UsernamePresenter;

public class UsernameBinding extends UsernameBindingBase implements ClickForwarder.ClickCallback {

    /**
     * Only the divider is found by id. It goes into slot 4 and is passed to the base class.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_header, 4);
    }
    // views
    private final LinearLayout layoutHeader;
    private final ImageButton clearButton;
    private final TextView usernameLabel;
    // listeners
    private final View.OnClickListener clickListener;

    /**
     * Starts with every bit set, so a pass is pending until the first executeBindings run.
     */
    private long mDirtyFlags = -1L;

    public UsernameBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: 0 is the root layout, 1 the EditText, 2 the clear button, 3 the label and 4
        // the divider.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private UsernameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, for the username observable registered as id 0.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[1]
            , (android.view.View) bindings[4]
            );
        this.username.setTag(null);
        this.layoutHeader = (android.widget.LinearLayout) bindings[0];
        this.layoutHeader.setTag(null);
        this.clearButton = (android.widget.ImageButton) bindings[2];
        this.clearButton.setTag(null);
        this.usernameLabel = (android.widget.TextView) bindings[3];
        this.usernameLabel.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 8 is 0x8, which is in the 0xd mask, so a full invalidation both reloads the text
                // and attaches the click listener and watcher.
                mDirtyFlags = 8L;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((UsernamePresenter) variable);
        }
        else
        if (BR.viewModel == variableId) {
            setViewModel((com.norsabex.capsure.views.models.ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUsername((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUsername(android.databinding.ObservableField<java.lang.String> Username, int fieldId) {
        // Only a whole-field change (BR._all, sent by ObservableField.set) marks 0x1 and returns
        // true to schedule a pass.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setPresenter(UsernamePresenter Presenter) {
        // The presenter is stored without a dirty bit or rebind, since no binding here reads it.
        this.presenter = Presenter;
    }
    @Override
    public void setViewModel(com.norsabex.capsure.views.models.ProfileViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x4 is in the 0xd mask, so a new view model rereads the field and moves the slot 0
            // registration to its observable.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelUsernameFieldGet_length = 0;
        boolean viewModelUsernameFieldGet_lengthJavaLangString0 = false;
        java.lang.String viewModelUsernameFieldGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelUsernameField = null;
        java.lang.String stringObjStringFormatUsernameLabelResourcesGetStringR_string_settings_username_text_below = null;
        int viewModelUsernameFieldGet_lengthJavaLangString0ViewVISIBLEViewGONE = 0;
        java.lang.String usernameLabelResourcesGetStringR_string_settings_username_text_below = null;
        com.norsabex.capsure.views.models.ProfileViewModel viewModel = this.viewModel;
        java.lang.String viewModelUsernameField2 = null;

        // 0xd joins the field bit 0x1, the view model bit 0x4 and the invalidation bit 0x8.
        // Example: typing sets the field and leaves 0x1, which passes 0xd but not 0x8, so the
        // text, button and label update while the listeners stay as they are.
        if ((dirtyFlags & 0xdL) != 0) {


            if (viewModel != null) {
                // read viewModel.usernameField
                viewModelUsernameField = viewModel.username2;
            }
            // Registering null when there is no view model releases the earlier field, so it stops
            // scheduling passes.
            updateRegistration(0, viewModelUsernameField);


            if (viewModelUsernameField != null) {
                // read viewModel.usernameField.get()
                viewModelUsernameFieldGet = viewModelUsernameField.get();
            }
            // A null name keeps the length at 0, which hides both the clear button and the label.
            // Example: "ana" has length 3, so both are VISIBLE and the format argument becomes
            // "@ana".
            if (viewModelUsernameFieldGet != null) {
                // read viewModel.usernameField.get().length()
                viewModelUsernameFieldGet_length = viewModelUsernameFieldGet.length();
            }
            // read viewModel.usernameField.get().length() > 0
            viewModelUsernameFieldGet_lengthJavaLangString0 = (viewModelUsernameFieldGet_length) > (0);
            if((dirtyFlags & 0xdL) != 0) {
                if(viewModelUsernameFieldGet_lengthJavaLangString0) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

            // read ("@") + (viewModel.usernameField.get())
            viewModelUsernameField2 = ("@") + (viewModelUsernameFieldGet);


            // read viewModel.usernameField.get().length() > 0 ? View.VISIBLE : View.GONE
            viewModelUsernameFieldGet_lengthJavaLangString0ViewVISIBLEViewGONE = ((viewModelUsernameFieldGet_lengthJavaLangString0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

            // read usernameLabel.getResources()
            usernameLabelResourcesGetStringR_string_settings_username_text_below = usernameLabel.getResources().getString(R.string.settings_username_text_below);


            // read String.format(usernameLabel.getResources().getString(R.string.settings_username_text_below), ("@") + (viewModel.usernameField.get()))
            stringObjStringFormatUsernameLabelResourcesGetStringR_string_settings_username_text_below = String.format(usernameLabelResourcesGetStringR_string_settings_username_text_below, viewModelUsernameField2);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // setText leaves the EditText alone when the text already matches, so the watcher's
            // own write-back does not move the cursor.
            TextViewBindingAdapter.setText(this.username, viewModelUsernameFieldGet);
            this.clearButton.setVisibility(viewModelUsernameFieldGet_lengthJavaLangString0ViewVISIBLEViewGONE);
            // The label text is rebuilt on each field change, since the resource string is
            // formatted with the current name.
            com.norsabex.capsure.utils.binding.BindingAdapters.setHtmlText(this.usernameLabel, stringObjStringFormatUsernameLabelResourcesGetStringR_string_settings_username_text_below);
            // The label uses the same visibility value as the clear button, so the two appear and
            // disappear together.
            this.usernameLabel.setVisibility(viewModelUsernameFieldGet_lengthJavaLangString0ViewVISIBLEViewGONE);
        }
        // Runs only on full invalidation, attaching the click listener and text watcher once.
        if ((dirtyFlags & 0x8L) != 0) {

            this.clearButton.setOnClickListener(clickListener);
            TextViewBindingAdapter.setTextWatcher(this.username
                , (TextViewBindingAdapter.BeforeTextChanged)null
                , (TextViewBindingAdapter.OnTextChanged)null
                , (TextViewBindingAdapter.AfterTextChanged)null
                , usernameWatcher);
        }
    }
    @Override
    public final void onClick(int callbackId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.norsabex.capsure.views.models.ProfileViewModel viewModel = this.viewModel;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        // viewModel is copied to a local before the check, and the click does nothing while no
        // view model is set.
        if (viewModelJavaLangObjectNull) {




            viewModel.clearUsername();
        }
    }
    /**
     * Called on each text change of the username EditText. It writes the text into
     * viewModel.username2, which notifies slot 0 and causes a pass that refreshes the clear button
     * and label. If the view model or the field is null, the edit stays in the view only.
     */
    private InverseBindingListener usernameWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.usernameField.get()
            //         is viewModel.usernameField.set((String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(username);
            // viewModel
            com.norsabex.capsure.views.models.ProfileViewModel viewModel = UsernameBinding.this.viewModel;
            // viewModel.usernameField != null
            boolean viewModelUsernameFieldJavaLangObjectNull = false;
            // viewModel.usernameField
            android.databinding.ObservableField<java.lang.String> viewModelUsernameField = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelUsernameField = viewModel.username2;

                viewModelUsernameFieldJavaLangObjectNull = (viewModelUsernameField) != (null);
                if (viewModelUsernameFieldJavaLangObjectNull) {




                    viewModelUsernameField.set(callbackArg_0);
                }
            }
        }
    };
    /* flag mapping
        flag 0 (0x1L): viewModel.usernameField
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
