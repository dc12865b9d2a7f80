/*
 * Binds a two-view layout, a FrameLayout root and a TextView, to a GroupViewModel, a
 * MemberDetailPresenter and a showGroupActions flag. Setters and observable-field callbacks only
 * set bits in dirtyFlags and request a rebind. executeBindings later takes and clears those bits,
 * then pushes the view model's color into the text view's background and its name into the text
 * view's text. A tap on the frame goes through a ClickForwarder back to onClick, which hands the
 * current view model and flag to the presenter. The presenter and the flag are read only at click
 * time, so changing just those two repaints nothing.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norsabex.capsure.BR;
import com.norsabex.capsure.presenters.MemberDetailPresenter;
import com.norsabex.capsure.views.models.GroupViewModel;

public class GroupSummaryBinding extends GroupActionsBinding implements com.norsabex.capsure.listeners.ClickForwarder.ClickCallback {

private static final ViewDataBinding.IncludedLayouts sIncludes = null;
private static final SparseIntArray sViewsWithIds = null;
// views
    private final  TextView countView;
    private final  FrameLayout frame;
    private final  View.OnClickListener clickListener;
    /**
     * Bits: 0x1 viewModel.color changed, 0x2 viewModel.name changed, 0x4 presenter, 0x8 viewModel,
     * 0x10 showGroupActions, 0x20 full rebind; the -1 start value is replaced by invalidateAll in
     * the constructor.
     */
    private  long dirtyFlags = -1L;

    public GroupSummaryBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects the layout's 2 views into an array with the root at index 0, and
        // the private constructor unpacks that array by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private GroupSummaryBinding(DataBindingComponent bindingComponent, View root, Object[] b) {
        // The 2 passed up is the number of observable fields this binding tracks, local ids 0 for
        // the color field and 1 for the name field, matching onFieldChange.
        super(bindingComponent, root, 2);

        frame = (FrameLayout) b[0];
        frame.setTag(null);

        countView = (TextView) b[1];
        countView.setTag(null);


        setRootTag(root);
        // listeners
        clickListener = new com.norsabex.capsure.listeners.ClickForwarder(this,  1);
        invalidateAll();
    }

    // marks every binding as dirty
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only the 0x20 bit is set, but every mask tested in executeBindings contains 0x20, so
            // this alone makes the next pass rebuild every view and attach the click listener.
            dirtyFlags = 32;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any leftover bit, including a field change not yet executed, means the views are
            // stale.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableID, Object variable) {
        // Maps a generic variable id to its typed setter; an unknown id returns false so the
        // caller can tell the variable does not belong to this layout.
        boolean variableSet = true;
        if (BR.presenter == variableID) {
            setPresenter((MemberDetailPresenter) variable);
        }
        else if (BR.viewModel == variableID) {
            setViewModel((GroupViewModel) variable);
        }
        else if (BR.showGroupActions == variableID) {
            setShowGroupActions((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(MemberDetailPresenter Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            // No mask in executeBindings tests 0x4, so a new presenter triggers a pass that
            // changes no view; onClick reads the field directly when tapped.
            dirtyFlags |= 0x4;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    @Override
    public void setViewModel(GroupViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x8 lies in both the color mask 0x29 and the name mask 0x2a, so a new view model
            // re-reads and re-registers both observable fields.
            dirtyFlags |= 0x8;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setShowGroupActions(Boolean ShowGroupActions) {
        this.showGroupActions = ShowGroupActions;
        synchronized(this) {
            dirtyFlags |= 0x10;
        }
        notifyPropertyChanged(BR.showGroupActions);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the registration made for viewModel.color and id 1 the one for
        // viewModel.name in executeBindings; any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeCountField((ObservableField<Integer>) object, fieldId);
            case 1 :
                return onChangeTitleField((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Returning true tells the base class that a rebind is needed; a change reported with a
     * specific property id instead of _all is ignored and returns false.
     */
    private boolean onChangeCountField(ObservableField<Integer> CountField, int fieldId) {
        // 0: the field as a whole changed
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleField(ObservableField<String> TitleField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a setter running during this pass marks
        // bits for the next pass instead of having them lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.norsabex.capsure.presenters.MemberDetailPresenter PresenterJavaLangObjectNull = presenter;
        com.norsabex.capsure.views.models.GroupViewModel ViewModel = viewModel;
        java.lang.Integer countViewModelColorGet = null;
        ObservableField<java.lang.Integer> countViewModelColor = null;
        ObservableField<java.lang.String> titleViewModelName = null;
        java.lang.String groupViewModelName = null;
        java.lang.Boolean showGroupActions = this.showGroupActions;


        // 0x2b is the union of the color mask 0x29 and the name mask 0x2a. Example: after
        // setViewModel alone the flags are 0x8, so both inner blocks run; after setPresenter alone
        // they are 0x4 and nothing in this block runs.
        if ((dirtyFlags & 0x2b) != 0) {


            if ((dirtyFlags & 0x29) != 0) {

                        if (ViewModel != null) {
                            // read viewModel.color
                            countViewModelColor = ViewModel.color;
                        }
                        // Called even with a null view model: registering null drops the observer
                        // on the previous color field, while a non-null field reports later
                        // changes through onFieldChange with id 0.
                        updateRegistration(0, countViewModelColor);


                        if (countViewModelColor != null) {
                            // read viewModel.color.get()
                            countViewModelColorGet = countViewModelColor.get();
                        }
            }
            if ((dirtyFlags & 0x2a) != 0) {

                        if (ViewModel != null) {
                            // read viewModel.name
                            titleViewModelName = ViewModel.name;
                        }
                        updateRegistration(1, titleViewModelName);


                        if (titleViewModelName != null) {
                            // read viewModel.name.get()
                            groupViewModelName = titleViewModelName.get();
                        }
            }
        }
        if ((dirtyFlags & 0x20) != 0) {
            // The listener is a final object, so attaching it once per full rebind is enough.
            this.frame.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x29) != 0) {
            // A null view model or a null color value falls back to 0 before it is converted to a
            // color drawable.
            ViewBindingAdapter.setBackground(this.countView, Converters.convertColorToDrawable(countViewModelColorGet == null ? 0 : countViewModelColorGet.intValue()));
        }
        if ((dirtyFlags & 0x2a) != 0) {
            // The text comes from viewModel.name; with a null view model or name, null is passed
            // to the adapter.
            TextViewBindingAdapter.setText(this.countView, groupViewModelName);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int callbackId, android.view.View callbackArg_0) {
        // viewModel
        com.norsabex.capsure.views.models.GroupViewModel ViewModel = viewModel;
        // presenter
        com.norsabex.capsure.presenters.MemberDetailPresenter PresenterJavaLangObjectNull = presenter;
        // presenter != null
        boolean PresenterJavaLangObjectNullPresenterNotNull = false;
        // showGroupActions
        java.lang.Boolean showGroupActions = this.showGroupActions;


        // With no presenter the tap does nothing; otherwise showGroupActions is unboxed to a
        // primitive before the presenter call.
        PresenterJavaLangObjectNullPresenterNotNull = (PresenterJavaLangObjectNull) != (null);
        if (PresenterJavaLangObjectNullPresenterNotNull) {


            PresenterJavaLangObjectNull.onGroupAction(ViewModel, showGroupActions.booleanValue());
        }
    }
}
