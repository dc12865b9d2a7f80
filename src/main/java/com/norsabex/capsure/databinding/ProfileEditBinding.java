/*
 * Binds three EditText fields, each with a clear ImageButton, to the region, bio and website
 * ObservableFields of a ProfileViewModel in both directions. executeBindings copies each field's
 * text into its EditText and shows the matching clear button only while that text is non-empty.
 * The text watchers write edits back into the same fields, and the clear buttons route through
 * onClick to the view model's clear methods. Each field is registered with updateRegistration, so
 * any set on it marks a dirty bit and triggers another pass. The presenter is stored, but no
 * binding reads it.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;

public class ProfileEditBinding extends ProfileBindingBase implements ClickForwarder.ClickCallback {

    /**
     * Only the header is found by id. It goes into slot 7 and is passed to the base class.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_header, 7);
    }
    // views
    private final LinearLayout layoutHeader;
    /**
     * The first, second and third field/button pairs are bound to region, bio and website, in that
     * order.
     */
    private final EditText firstField;
    private final ImageButton firstClearButton;
    private final EditText secondField;
    private final ImageButton secondClearButton;
    private final EditText thirdField;
    private final ImageButton thirdClearButton;
    // listeners
    private final View.OnClickListener thirdClickListener;
    /**
     * Each forwarder carries its own id, whatever order they are declared in. onClick maps 1 to
     * region, 2 to bio and 3 to website.
     */
    private final View.OnClickListener firstClickListener;
    private final View.OnClickListener secondClickListener;

    /**
     * Starts with every bit set, so hasPendingBindings is true until the first pass runs.
     */
    private long mDirtyFlags = -1L;

    public ProfileEditBinding(DataBindingComponent bindingComponent, View root) {
        // Eight slots: 0 is the root layout, 1 to 6 are the field and button pairs in order, and 7
        // is the header view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ProfileEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local field slots, matching the updateRegistration ids: 0 for website, 1 for bio
        // and 2 for region.
        super(bindingComponent, root, 3
            , (android.view.View) bindings[7]
            );
        this.layoutHeader = (android.widget.LinearLayout) bindings[0];
        this.layoutHeader.setTag(null);
        this.firstField = (android.widget.EditText) bindings[1];
        this.firstField.setTag(null);
        this.firstClearButton = (android.widget.ImageButton) bindings[2];
        this.firstClearButton.setTag(null);
        this.secondField = (android.widget.EditText) bindings[3];
        this.secondField.setTag(null);
        this.secondClearButton = (android.widget.ImageButton) bindings[4];
        this.secondClearButton.setTag(null);
        this.thirdField = (android.widget.EditText) bindings[5];
        this.thirdField.setTag(null);
        this.thirdClearButton = (android.widget.ImageButton) bindings[6];
        this.thirdClearButton.setTag(null);
        setRootTag(root);
        // listeners
        this.thirdClickListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 3);
        this.firstClickListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 1);
        this.secondClickListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 32 is 0x20, and every mask below includes it (0x31, 0x32, 0x34, 0x20). A full
                // invalidation therefore reloads all three fields and attaches the watchers and
                // click listeners.
                mDirtyFlags = 32L;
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
        // Accepts presenter and viewModel; any other id returns false.
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((com.norsabex.capsure.presenters.PasswordPresenter) variable);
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
        // Slot numbers follow the registration order in executeBindings, not the on-screen order:
        // slot 0 is website (the third field) and slot 2 is region (the first).
        switch (localFieldId) {
            case 0 :
                return onChangeThirdField((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeSecondField((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeFirstField((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFirstField(android.databinding.ObservableField<java.lang.String> FirstField, int fieldId) {
        // Only BR._all marks the bit; ObservableField.set sends that id. Returning true schedules
        // a rebind that touches only this field's views plus any other bits already set.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSecondField(android.databinding.ObservableField<java.lang.String> SecondField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeThirdField(android.databinding.ObservableField<java.lang.String> ThirdField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Stores the presenter only. Nothing in executeBindings or onClick reads it, so no dirty bit
     * or rebind is needed.
     */
    @Override
    public void setPresenter(com.norsabex.capsure.presenters.PasswordPresenter Presenter) {
        this.presenter = Presenter;
    }
    @Override
    public void setViewModel(com.norsabex.capsure.views.models.ProfileViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x10 appears in all three field masks, so a new view model rereads region, bio and
            // website and re-registers their observables.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot of the flags and clears them under the lock. An edit that arrives
            // during the pass sets new bits and schedules another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<java.lang.String> viewModelThirdField = null;
        android.databinding.ObservableField<java.lang.String> viewModelSecondField = null;
        android.databinding.ObservableField<java.lang.String> viewModelFirstField = null;
        com.norsabex.capsure.views.models.ProfileViewModel viewModel = this.viewModel;
        java.lang.String viewModelSecondFieldGet = null;
        int viewModelThirdFieldVisibility = 0;
        java.lang.String viewModelFirstFieldGet = null;
        java.lang.String viewModelThirdFieldGet = null;
        int viewModelSecondFieldVisibility = 0;
        int viewModelFirstFieldVisibility = 0;
        int viewModelThirdFieldGet_length = 0;
        boolean viewModelThirdFieldGet_lengthJavaLangString0 = false;
        int viewModelSecondFieldGet_length = 0;
        boolean viewModelSecondFieldGet_lengthJavaLangString0 = false;
        int viewModelFirstFieldGet_length = 0;
        boolean viewModelFirstFieldGet_lengthJavaLangString0 = false;

        // 0x37 is the union of the three field bits, the view model bit and the invalidation bit.
        // Example: a bio change leaves dirtyFlags at 0x2, which passes 0x37 and 0x32 only, so just
        // the second field and its clear button are updated.
        if ((dirtyFlags & 0x37L) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.website
                        viewModelThirdField = viewModel.website;
                    }
                    // Passing a null observable here clears slot 0's earlier registration, so an
                    // old view model's website no longer schedules passes.
                    updateRegistration(0, viewModelThirdField);


                    if (viewModelThirdField != null) {
                        // read viewModel.website.get()
                        viewModelThirdFieldGet = viewModelThirdField.get();
                    }


                    // A null text keeps the length at 0, so null and an empty string both hide the
                    // clear button. Example: the text "ab" has length 2, which is greater than 0,
                    // so the button is VISIBLE.
                    if (viewModelThirdFieldGet != null) {
                        // read viewModel.website.get().length()
                        viewModelThirdFieldGet_length = viewModelThirdFieldGet.length();
                    }
                // read viewModel.website.get().length() > 0
                viewModelThirdFieldGet_lengthJavaLangString0 = (viewModelThirdFieldGet_length) > (0);
                if((dirtyFlags & 0x31L) != 0) {
                    if(viewModelThirdFieldGet_lengthJavaLangString0) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read viewModel.website.get().length() > 0 ? View.VISIBLE : View.GONE
                    viewModelThirdFieldVisibility = ((viewModelThirdFieldGet_lengthJavaLangString0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Same steps for bio, registered in slot 1, controlling the second field and its clear
            // button.
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.bio
                        viewModelSecondField = viewModel.bio;
                    }
                    updateRegistration(1, viewModelSecondField);


                    if (viewModelSecondField != null) {
                        // read viewModel.bio.get()
                        viewModelSecondFieldGet = viewModelSecondField.get();
                    }


                    if (viewModelSecondFieldGet != null) {
                        // read viewModel.bio.get().length()
                        viewModelSecondFieldGet_length = viewModelSecondFieldGet.length();
                    }
                // read viewModel.bio.get().length() > 0
                viewModelSecondFieldGet_lengthJavaLangString0 = (viewModelSecondFieldGet_length) > (0);
                if((dirtyFlags & 0x32L) != 0) {
                    if(viewModelSecondFieldGet_lengthJavaLangString0) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read viewModel.bio.get().length() > 0 ? View.VISIBLE : View.GONE
                    viewModelSecondFieldVisibility = ((viewModelSecondFieldGet_lengthJavaLangString0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Same steps for region, registered in slot 2, controlling the first field and its
            // clear button.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.region
                        viewModelFirstField = viewModel.region;
                    }
                    updateRegistration(2, viewModelFirstField);


                    if (viewModelFirstField != null) {
                        // read viewModel.region.get()
                        viewModelFirstFieldGet = viewModelFirstField.get();
                    }


                    if (viewModelFirstFieldGet != null) {
                        // read viewModel.region.get().length()
                        viewModelFirstFieldGet_length = viewModelFirstFieldGet.length();
                    }
                // read viewModel.region.get().length() > 0
                viewModelFirstFieldGet_lengthJavaLangString0 = (viewModelFirstFieldGet_length) > (0);
                if((dirtyFlags & 0x34L) != 0) {
                    if(viewModelFirstFieldGet_lengthJavaLangString0) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read viewModel.region.get().length() > 0 ? View.VISIBLE : View.GONE
                    viewModelFirstFieldVisibility = ((viewModelFirstFieldGet_lengthJavaLangString0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Text and clear-button visibility are applied in the same block, so the button follows
        // the text just written into the field.
        if ((dirtyFlags & 0x34L) != 0) {

            // TextViewBindingAdapter.setText returns early when the text already matches. When a
            // watcher's own write comes back as a rebind, the field is therefore not rewritten and
            // the cursor stays put.
            TextViewBindingAdapter.setText(this.firstField, viewModelFirstFieldGet);
            this.firstClearButton.setVisibility(viewModelFirstFieldVisibility);
        }
        // Runs only on full invalidation (0x20), so watchers and click listeners are attached
        // once, not on every field change.
        if ((dirtyFlags & 0x20L) != 0) {

            // The three callback slots are null and only the inverse listener is passed, so each
            // text change calls firstFieldWatcher.
            TextViewBindingAdapter.setTextWatcher(this.firstField
                , (TextViewBindingAdapter.BeforeTextChanged)null
                , (TextViewBindingAdapter.OnTextChanged)null
                , (TextViewBindingAdapter.AfterTextChanged)null
                , firstFieldWatcher);
            this.firstClearButton.setOnClickListener(firstClickListener);
            this.secondClearButton.setOnClickListener(secondClickListener);
            TextViewBindingAdapter.setTextWatcher(this.secondField
                , (TextViewBindingAdapter.BeforeTextChanged)null
                , (TextViewBindingAdapter.OnTextChanged)null
                , (TextViewBindingAdapter.AfterTextChanged)null
                , secondFieldWatcher);
            TextViewBindingAdapter.setTextWatcher(this.thirdField
                , (TextViewBindingAdapter.BeforeTextChanged)null
                , (TextViewBindingAdapter.OnTextChanged)null
                , (TextViewBindingAdapter.AfterTextChanged)null
                , thirdFieldWatcher);
            this.thirdClearButton.setOnClickListener(thirdClickListener);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            TextViewBindingAdapter.setText(this.secondField, viewModelSecondFieldGet);
            this.secondClearButton.setVisibility(viewModelSecondFieldVisibility);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            TextViewBindingAdapter.setText(this.thirdField, viewModelThirdFieldGet);
            this.thirdClearButton.setVisibility(viewModelThirdFieldVisibility);
        }
    }
    @Override
    public final void onClick(int callbackId, android.view.View callbackArg_0) {
        // callbackId is the id of the forwarder that received the click. Each case copies
        // viewModel to a local so the null check and the call see the same object.
        switch(callbackId) {
            case 3: {
                // localize variables for thread safety
                // viewModel
                com.norsabex.capsure.views.models.ProfileViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // clearWebsite is called only while a view model is set; otherwise the click
                    // does nothing. Any change it makes to website reaches the view through the
                    // slot 0 registration.
                    viewModel.clearWebsite();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // viewModel
                com.norsabex.capsure.views.models.ProfileViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.clearRegion();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                com.norsabex.capsure.views.models.ProfileViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.clearBio();
                }
                break;
            }
        }
    }
    /**
     * Writes the typed text back into viewModel.region. If the view model or field is null,
     * the edit stays in the view only. The second and third watchers do the same for their fields.
     */
    private InverseBindingListener firstFieldWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.region.get()
            //         is viewModel.region.set((String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(firstField);
            // viewModel
            com.norsabex.capsure.views.models.ProfileViewModel viewModel = ProfileEditBinding.this.viewModel;
            // viewModel.region != null
            boolean viewModelFirstFieldJavaLangObjectNull = false;
            // viewModel.region
            android.databinding.ObservableField<java.lang.String> viewModelFirstField = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelFirstField = viewModel.region;

                viewModelFirstFieldJavaLangObjectNull = (viewModelFirstField) != (null);
                if (viewModelFirstFieldJavaLangObjectNull) {




                    // set notifies the slot 2 registration, which marks 0x4 and rebinds the first
                    // field. setText then finds the text unchanged and leaves the view alone.
                    viewModelFirstField.set(callbackArg_0);
                }
            }
        }
    };
    private InverseBindingListener secondFieldWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.bio.get()
            //         is viewModel.bio.set((String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(secondField);
            // viewModel
            com.norsabex.capsure.views.models.ProfileViewModel viewModel = ProfileEditBinding.this.viewModel;
            // viewModel.bio != null
            boolean viewModelSecondFieldJavaLangObjectNull = false;
            // viewModel.bio
            android.databinding.ObservableField<java.lang.String> viewModelSecondField = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelSecondField = viewModel.bio;

                viewModelSecondFieldJavaLangObjectNull = (viewModelSecondField) != (null);
                if (viewModelSecondFieldJavaLangObjectNull) {




                    // set notifies the slot 1 registration, which marks 0x2 and rebinds bio and
                    // its clear button.
                    viewModelSecondField.set(callbackArg_0);
                }
            }
        }
    };
    private InverseBindingListener thirdFieldWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.website.get()
            //         is viewModel.website.set((String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(thirdField);
            // viewModel
            com.norsabex.capsure.views.models.ProfileViewModel viewModel = ProfileEditBinding.this.viewModel;
            // viewModel.website != null
            boolean viewModelThirdFieldJavaLangObjectNull = false;
            // viewModel.website
            android.databinding.ObservableField<java.lang.String> viewModelThirdField = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelThirdField = viewModel.website;

                viewModelThirdFieldJavaLangObjectNull = (viewModelThirdField) != (null);
                if (viewModelThirdFieldJavaLangObjectNull) {




                    // set notifies the slot 0 registration, which marks 0x1 and rebinds website
                    // and its clear button.
                    viewModelThirdField.set(callbackArg_0);
                }
            }
        }
    };
    /* flag mapping
        flag 0 (0x1L): viewModel.website
        flag 1 (0x2L): viewModel.bio
        flag 2 (0x4L): viewModel.region
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
