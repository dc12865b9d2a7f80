/*
 * Two-way binds a ProfileViewModel's location field to an EditText and shows a button only while
 * that text is non-empty. setViewModel or a change to location sets dirty bits and requests a
 * rebind. executeBindings then reads location once, registers for its changes and writes the text
 * and the button's visibility; on a full pass it also attaches the text watcher and the click
 * listener. Edits flow back through nameWatcher into location, and a button click reaches
 * viewModel.clearLocation() through a ClickForwarder. The presenter is only stored.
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
import com.norsabex.capsure.presenters.EmailChangePresenter;
import com.norsabex.capsure.views.models.ProfileViewModel;

/**
 * Binds a ProfileViewModel's location to nameField and saveButton. Dirty bits: 0x1 is location
 * content changed, 0x4 is viewModel replaced, 0x8 is the first full pass. The presenter has no bit
 * because executeBindings() never reads it.
 */
public class ProfileEditorBinding extends ProfileMenuBaseBinding implements ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // layout_header maps to index 3 of the bindings array and becomes the inherited root
        // field.
        sViewsWithIds.put(R.id.layout_header, 3);
    }
    // views
    private final LinearLayout header;
    private final EditText nameField;
    private final ImageButton saveButton;
    // listeners
    private final View.OnClickListener clearLocationListener;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener nameWatcher = new android.databinding.InverseBindingListener() {
        // Copies nameField back into viewModel.location. If viewModel or its location is null, the
        // edit is dropped. It reads viewModel at the time of the edit, not when the watcher was
        // created.
        @Override
        public void onChange() {
            // Inverse of viewModel.location.get()
            String viewModelLocationGet = android.databinding.adapters.TextViewBindingAdapter.getTextString(nameField);
            // viewModel
            ProfileViewModel viewModel = ProfileEditorBinding.this.viewModel;
            // viewModel.location
            ObservableField<String> viewModelLocation = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.location != null
            boolean viewModelLocationJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelLocation = viewModel.location;

                viewModelLocationJavaLangObjectNull = (viewModelLocation) != (null);
                if (viewModelLocationJavaLangObjectNull) {

                    viewModelLocation.set(viewModelLocationGet);
                }
            }
        }
    };
    /**
     * Starts with every bit set so nothing is skipped before invalidateAll() narrows it to 0x8.
     */
    private long mDirtyFlags = -1L;

    public ProfileEditorBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots: the three bound views at 0 to 2 and the layout_header view at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ProfileEditorBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, used for viewModel.location.
        super(bindingComponent, root, 1
            , (View) bindings[3]
            );
        this.header = (LinearLayout) bindings[0];
        // Clearing each tag drops the marker mapBindings matched on; setRootTag then tags root
        // with this binding.
        this.header.setTag(null);
        this.nameField = (EditText) bindings[1];
        this.nameField.setTag(null);
        this.saveButton = (ImageButton) bindings[2];
        this.saveButton.setTag(null);
        setRootTag(root);
        // listeners
        clearLocationListener = new ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending bits are replaced by the one bit that
                // makes executeBindings() redo everything, including attaching listeners.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work while any bit is set; executeBindings() clears them all at once.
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
            setPresenter((EmailChangePresenter) variable);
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
    public void setPresenter(EmailChangePresenter presenter) {
        // Stores the presenter without setting a bit or requesting a rebind, since no binding
        // expression here reads it.
        this.presenter = presenter;
    }
    @Override
    public void setViewModel(ProfileViewModel viewModel) {
        this.viewModel = viewModel;
        // Bit 0x4 is inside mask 0xd, so the next pass reads the new viewModel's location, moves
        // the registration to it and rewrites the field. A null viewModel leaves the text null and
        // hides the button.
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is viewModel.location, registered in executeBindings(). Only field id 0 on it
                // sets bit 0x1; other ids return false.
                return onChangeViewModelName((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR._all counts; notifications for other property ids leave the bits alone and return
     * false.
     */
    private boolean onChangeViewModelName(ObservableField<String> ViewModelName, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and zeroes the bits under the lock, so changes landing mid-pass set fresh bits and
        // schedule another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelNameFlag = null;
        ObservableField<String> viewModelLocation = null;
        ProfileViewModel viewModel = this.viewModel;
        int viewModelLocationFlag = 0;

        if ((dirtyFlags & 0xfL) != 0) {


                // 0xd combines 0x1, 0x4 and 0x8: the location changed, the viewModel was replaced,
                // or this is a full pass.
                if ((dirtyFlags & 0xdL) != 0) {
                        // read viewModel.location
                        viewModelLocation = null;
                        if ((viewModel) != (null)) {
                            // read viewModel.location
                            viewModelLocation = viewModel.location;
                        }
                    // Registering slot 0 on each such pass follows the current location field, so
                    // its later set() calls arrive at onFieldChange with local id 0.
                    updateRegistration(0, (ObservableField<?>) viewModelLocation);


                        String viewModelLocationGet = null;
                        // read viewModel.location.get()
                        if ((viewModelLocation) != (null)) {
                            // read viewModel.location.get()
                            viewModelLocationGet = viewModelLocation.get();
                        }

                        // read viewModel.location.get().length() > 0
                        boolean viewModelLocationGetLengthGt0 = false;
                        // read viewModel.location.get().length()
                        int viewModelLocationGetLength = 0;
                        // read (viewModel.location.get().length() > 0)?(View.VISIBLE):(View.GONE)
                        int viewModelLocationViewVISIBLEViewGONE = 0;
                        // A missing viewModel, field or text all count as length 0. Example: "abc"
                        // has length 3 and gives VISIBLE; "" or null gives GONE.
                        if ((viewModelLocationGet) != (null)) {
                            // read viewModel.location.get().length()
                            viewModelLocationGetLength = viewModelLocationGet.length();
                        }
                        viewModelLocationGetLengthGt0 = (viewModelLocationGetLength) > (0);
                        if (viewModelLocationGetLengthGt0) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }


                        // read (viewModel.location.get().length() > 0)?(View.VISIBLE):(View.GONE)
                        viewModelLocationViewVISIBLEViewGONE = ((viewModelLocationGetLengthGt0) ? (View.VISIBLE) : (View.GONE));

                    viewModelLocationFlag = viewModelLocationViewVISIBLEViewGONE;
                        viewModelNameFlag = viewModelLocationGet;
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The write goes through TextViewBindingAdapter, which leaves the field alone when its
            // text already matches. Because of this, the value nameWatcher just copied into
            // location does not reset the field.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameField, viewModelNameFlag);
            this.saveButton.setVisibility(viewModelLocationFlag);
        }
        // Only the full pass attaches nameWatcher and the click listener; later passes for
        // location or viewModel changes keep them.
        if ((dirtyFlags & 0x8L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nameField, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameWatcher);
            this.saveButton.setOnClickListener(clearLocationListener);
        }
    }
    // callback impls
    @Override
    public final void onClick(int __id, View view) {

        // Reads viewModel at click time, so a click with none set is ignored. The id is not
        // checked because only saveButton forwards clicks here.
        final ProfileViewModel viewModel = this.viewModel;

        final boolean viewModelJavaLangObjectNull = (viewModel) != (null);

        if (viewModelJavaLangObjectNull) {

            viewModel.clearLocation();
        }
    }
}
