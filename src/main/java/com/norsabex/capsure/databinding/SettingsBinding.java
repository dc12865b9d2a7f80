/*
 * Connects the settings screen to a ProfileViewModel and a SettingsPresenter. The constructor
 * takes thirteen views from mapBindings, clears their tags, creates eight ClickForwarders with ids
 * 1 to 8 and requests a full rebind. executeBindings copies the dirty bits and fills three labels
 * from the view model when bit 0x2 or 0x4 is set. It attaches the row listeners only on 0x4.
 * Clicks return through onClick, which chooses a presenter method by forwarder id and reads the
 * presenter at that moment.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.SettingsPresenter;
import com.norsabex.capsure.views.models.ProfileViewModel;

/**
 * Binds the profile settings list: three labels from the view model and eight rows that forward
 * clicks to the presenter. In mDirtyFlags, 0x1 is the presenter, 0x2 the view model and 0x4 a full
 * rebind. No mask contains 0x1, because the presenter is only read when a row is clicked.
 */
public class SettingsBinding extends ProfileBaseBinding implements ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Filled in the static block below with the one view found by id. Every other slot comes from
     * a tagged view.
     */
    private static final SparseIntArray sViewsWithIds;

    // dirty bits of the variables still to be bound
    private long mDirtyFlags = -1L;

    /**
     * The fields are named by role, not by slot. rowTen and rowEleven are slots 10 and 11,
     * thirdRow is slot 3, and the three labels sit at slots 2, 4 and 6.
     */
    private final android.widget.LinearLayout firstRow;
    private final android.widget.LinearLayout secondRow;
    private final LinearLayout rowTen;
    private final android.widget.LinearLayout rowEleven;
    private final TextView firstLabel;
    private final LinearLayout thirdRow;
    private final TextView secondLabel;
    private final LinearLayout fourthRow;
    private final TextView thirdLabel;
    private final LinearLayout fifthRow;
    private final android.widget.LinearLayout sixthRow;
    private final LinearLayout seventhRow;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 12 holds the header view, which is passed to the base as root.
        sViewsWithIds.put(R.id.layout_header, 12);
    }

    /**
     * Each forwarder's number is the id that onClick later receives. The listeners are final and
     * are reused on every full rebind.
     */
    private final android.view.View.OnClickListener clickListener7;
    private final android.view.View.OnClickListener clickListener8;
    private final android.view.View.OnClickListener clickListener5;
    private final android.view.View.OnClickListener clickListener6;
    private final android.view.View.OnClickListener clickListener3;
    private final android.view.View.OnClickListener clickListener4;
    private final android.view.View.OnClickListener clickListener1;
    private final android.view.View.OnClickListener clickListener2;

    // ---------------------------------------------------------------- CONSTRUCTOR

    public SettingsBinding(DataBindingComponent bindingComponent, View root) {
        // Thirteen slots: 0 to 11 come from tagged views, and 12 comes from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private SettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields. Nothing here is observed, so label changes appear only after
        // setViewModel or invalidateAll.
        super(bindingComponent, root, 0, (View) bindings[12]);

        // Slot 0 is the outer row, and it gets no click listener.
        this.firstRow = (android.widget.LinearLayout) bindings[0];
        // Each tag is cleared as soon as its view is taken from the slot. A slot that holds a view
        // of another type fails its cast here.
        this.firstRow.setTag(null);
        this.secondRow = (android.widget.LinearLayout) bindings[1];
        this.secondRow.setTag(null);
        this.rowTen = (LinearLayout) bindings[10];
        this.rowTen.setTag(null);
        this.rowEleven = (android.widget.LinearLayout) bindings[11];
        this.rowEleven.setTag(null);
        this.firstLabel = (android.widget.TextView) bindings[2];
        this.firstLabel.setTag(null);
        this.thirdRow = (LinearLayout) bindings[3];
        this.thirdRow.setTag(null);
        this.secondLabel = (android.widget.TextView) bindings[4];
        this.secondLabel.setTag(null);
        this.fourthRow = (LinearLayout) bindings[5];
        this.fourthRow.setTag(null);
        this.thirdLabel = (TextView) bindings[6];
        this.thirdLabel.setTag(null);
        this.fifthRow = (LinearLayout) bindings[7];
        this.fifthRow.setTag(null);
        this.sixthRow = (android.widget.LinearLayout) bindings[8];
        this.sixthRow.setTag(null);
        this.seventhRow = (LinearLayout) bindings[9];
        this.seventhRow.setTag(null);

        // Links the root view to this binding once all views are assigned.
        setRootTag(root);

        // listeners
        clickListener7 = new ClickForwarder(this, 7);
        clickListener8 = new ClickForwarder(this, 8);
        clickListener5 = new ClickForwarder(this, 5);
        clickListener6 = new ClickForwarder(this, 6);
        clickListener3 = new ClickForwarder(this, 3);
        clickListener4 = new ClickForwarder(this, 4);
        clickListener1 = new ClickForwarder(this, 1);
        clickListener2 = new ClickForwarder(this, 2);

        // Called last, when every view and listener is assigned, because the pass it requests uses
        // all of them.
        invalidateAll();
    }

    // ---------------------------------------------------------------- INVALIDATE

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is in both masks, so this bit alone binds the listeners and the labels.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True for any set bit. This includes a presenter-only change (0x1), which no pass
            // acts on, until the next pass clears the flags.
            if ( mDirtyFlags != 0 ) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- VARIABLE

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 25 is the presenter and 11 the view model. Any other id returns false.
        if (BR.presenter == variableId) {
            // A value of the wrong type fails the cast with ClassCastException before any field
            // changes.
            setPresenter((SettingsPresenter) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((ProfileViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    // presenter
    @Override
    public void setPresenter(SettingsPresenter presenter) {
        // Only the field and bit 0x1 change. No mask in executeBindings includes 0x1, so the rows
        // keep their listeners and simply call the new presenter on the next click.
        this.presenter = presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    // model
    @Override
    public void setViewModel(ProfileViewModel viewModel) {
        // Assigned before the bit is set, so the pass that sees 0x2 reads this object.
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    // ---------------------------------------------------------------- FIELD

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change is ever handled here.
        return false;
    }

    // ---------------------------------------------------------------- BIND

    @Override
    protected void executeBindings() {

        long dirtyFlags = 0;
        // Copy and clear under the lock so that changes during this pass schedule another one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Both fields are read once into locals, so the whole pass works with one pair even if a
        // setter runs in the meantime.
        SettingsPresenter presenter = this.presenter;
        ProfileViewModel viewModel = this.viewModel;

        // ----------------------------------------------------------------- Declarations
        java.lang.String viewModelEmail = null;
        java.lang.String viewModelFullName = null;
        // These stay null unless the view model is present and bit 0x2 or 0x4 is set. They reach
        // the labels only under that same mask.
        java.lang.String viewModelBirthYear = null;

        // ----------------------------------------------------------------- Extraction

        if ((dirtyFlags & 0x6) != 0) {
            // viewModel

            // model if
            if (viewModel != null) {
                // Plain fields, read once per pass. Later changes to them are not shown until the
                // view model is set again or all bindings are invalidated.
                viewModelEmail = viewModel.email;
                viewModelFullName = viewModel.fullName;
                // thirdLabel is filled from viewModel.username.
                viewModelBirthYear = viewModel.username;
            }
        }

        // The listeners never change, so they are attached only on a full rebind.
        if ((dirtyFlags & 0x4) != 0) {
            // Example: after setViewModel alone, dirtyFlags is 0x2. Then 0x2 & 0x4 = 0 skips this
            // block, while 0x2 & 0x6 = 2 refreshes the labels. After invalidateAll the value is
            // 0x4, and both blocks run.
            this.secondRow.setOnClickListener(clickListener1);
            this.rowTen.setOnClickListener(clickListener7);
            this.rowEleven.setOnClickListener(clickListener8);
            this.thirdRow.setOnClickListener(clickListener2);
            this.fourthRow.setOnClickListener(clickListener3);
            this.fifthRow.setOnClickListener(clickListener4);
            this.sixthRow.setOnClickListener(clickListener5);
            this.seventhRow.setOnClickListener(clickListener6);
        }
        // Example: with a null presenter and a view model whose email is set, firstLabel still
        // shows the email, because the presenter plays no part in this pass.
        if ((dirtyFlags & 0x6) != 0) {
            // With a null view model, all three labels are set from null.
            TextViewBindingAdapter.setText(this.firstLabel, viewModelEmail);
            TextViewBindingAdapter.setText(this.secondLabel, viewModelFullName);
            TextViewBindingAdapter.setText(this.thirdLabel, viewModelBirthYear);
        }
    }

    // ---------------------------------------------------------------- CLICK

    @Override
    public final void onClick(int flag, View view) {
        // All cases share one switch scope, so each case's locals need their own names
        // (presenter1, presenterNotNull1 and so on). A null presenter makes any click do nothing.
        switch (flag) {
            

            // Flags 7 and 8 come from rowTen and rowEleven. Flag 7 opens language settings, and
            // flag 8 asks for logout confirmation.
            case 7:
            boolean presenterNotNull = false;

                // Each case reads this.presenter once into its own local, so the null check and
                // the call use the same reference.
                SettingsPresenter presenter = this.presenter;

                presenterNotNull = (presenter != null);
                if (presenterNotNull) {
                presenter.openLanguageSettings();
                }
                break;
            case 8:
            boolean presenterNotNull1 = false;

                SettingsPresenter presenter1 = this.presenter;

                presenterNotNull1 = (presenter1 != null);
                if (presenterNotNull1) {
                presenter1.confirmLogout();
                }
                break;
            // Flags 5 and 6 come from sixthRow and seventhRow and open notification and archive
            // settings.
            case 5:
            boolean presenterNotNull2 = false;

                SettingsPresenter presenter2 = this.presenter;

                presenterNotNull2 = (presenter2 != null);
                if (presenterNotNull2) {
                presenter2.openNotificationSettings();
                }
                break;
            case 6:
            boolean presenterNotNull3 = false;

                SettingsPresenter presenter3 = this.presenter;

                presenterNotNull3 = (presenter3 != null);
                if (presenterNotNull3) {
                presenter3.openArchiveSettings();
                }
                break;
            // Flags 3 and 4 come from fourthRow and fifthRow and open email and password settings.
            case 3:
            boolean presenterNotNull4 = false;

                SettingsPresenter presenter4 = this.presenter;

                presenterNotNull4 = (presenter4 != null);
                if (presenterNotNull4) {
                presenter4.openEmailSettings();
                }
                break;
            case 4:
            boolean presenterNotNull5 = false;

                SettingsPresenter presenter5 = this.presenter;

                presenterNotNull5 = (presenter5 != null);
                if (presenterNotNull5) {
                presenter5.openPasswordSettings();
                }
                break;
            // Flag 1 comes from secondRow.
            case 1:
            boolean presenterNotNull6 = false;

                SettingsPresenter presenter6 = this.presenter;

                presenterNotNull6 = (presenter6 != null);
                if (presenterNotNull6) {
                // Calls onChanged() and ignores its return value.
                presenter6.onChanged();
                }
                break;
            // Flag 2 comes from thirdRow and opens username settings. An id outside 1 to 8 matches
            // no case and is ignored.
            case 2:
            boolean presenterNotNull7 = false;

                SettingsPresenter presenter7 = this.presenter;

                presenterNotNull7 = (presenter7 != null);
                if (presenterNotNull7) {
                presenter7.openUsernameSettings();
                }
                break;
        }
    }
}
