/*
 * Binds the group-selection screen: a title chosen from the GroupSelectPresenter's selection
 * state, a footer colored from the GroupViewModel's observable color, and two buttons whose clicks
 * go to the presenter. Setters and the color field's change callback OR bits into mDirtyFlags and
 * request a rebind; executeBindings snapshots and clears them and updates only the affected views.
 * Bit 0x1 is the color field, 0x2 the presenter, 0x4 the view model and 0x8 full invalidation. The
 * presenter's isAnyChanged and isAllSelected are plain calls, not observed values, so the title
 * changes only when the presenter is set again or everything is invalidated.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.GroupSelectPresenter;
import com.norsabex.capsure.utils.binding.BindingAdapters;
import com.norsabex.capsure.views.models.GroupViewModel;

public class SelectGroupBinding extends SelectGroupBindingBase implements ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    // dirty bits of the variables and observed fields still to be bound
    private long mDirtyFlags = -1L;

    private final android.widget.RelativeLayout rootLayout;
    private final TextView titleText;
    private final AppCompatButton leftButton;
    private final AppCompatButton rightButton;

    static {
        sViewsWithIds = new SparseIntArray();
        // These two views are found by id into slots 5 and 6; slots 0 to 4 are tagged views,
        // giving the 7 slots mapBindings fills.
        sViewsWithIds.put(R.id.layout_footer, 5);
        sViewsWithIds.put(R.id.recycler_view_groups, 6);
    }

    /**
     * Each forwarder is built with this binding as callback and its own flag; both are attached to
     * the buttons only on full invalidation.
     */
    private final android.view.View.OnClickListener rightButtonListener;
    private final android.view.View.OnClickListener leftButtonListener;

    // ---------------------------------------------------------------- CONSTRUCTOR

    public SelectGroupBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private SelectGroupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the observable-field count (the color field, local id 0) along with the
        // views in slots 5, 1 and 6 to the base constructor.
        super(bindingComponent, root, 1, (LinearLayout)bindings[5], (LinearLayout)bindings[1],
                (RecyclerView)bindings[6]);

        mFooterLayout.setTag(null);

        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.leftButton = (AppCompatButton) bindings[3];
        this.leftButton.setTag(null);
        this.rightButton = (AppCompatButton) bindings[4];
        this.rightButton.setTag(null);

        setRootTag(root);

        // listeners
        rightButtonListener = new ClickForwarder(this, 2);
        // Flag 1 is the left button and flag 2 the right. onClick maps them to goBack and
        // finishWithSelectedGroups.
        leftButtonListener = new ClickForwarder(this, 1);

        // Runs last, after both listeners exist, because it schedules the first pass that attaches
        // them.
        invalidateAll();
    }

    // ---------------------------------------------------------------- INVALIDATE

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is in all three masks (0xa, 0xd and 0x8), so the next pass recomputes the title
            // and color and attaches the listeners; assigning also replaces the -1 start value.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if ( mDirtyFlags != 0 ) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- VARIABLE

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The view model is registered under BR.groupModel, not BR.viewModel. Unknown ids return
        // false, and a value of the wrong type fails the cast.
        if (BR.presenter == variableId) {
            setPresenter((GroupSelectPresenter) variable);
        } else if (BR.groupModel == variableId) {
            setViewModel((GroupViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    // presenter
    @Override
    public void setPresenter(GroupSelectPresenter presenter) {
        this.mPresenter = presenter;
        synchronized(this) {
            // Bit 0x2 falls in mask 0xa, so a new presenter makes the next pass recompute the
            // title from its isAnyChanged and isAllSelected.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    // model
    @Override
    public void setViewModel(GroupViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x4 falls in mask 0xd, so a new view model re-registers its color field and
            // recolors the footer and right button.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.groupModel);
        super.requestRebind();
    }
    // ---------------------------------------------------------------- FIELD

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, viewModel.color, is ever registered, so any other id returns false.
        switch (localFieldId) {
            case 0:
                return onObservableIntChanged((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }

    private boolean onObservableIntChanged(ObservableField<Integer> field, int fieldId) {
        // Only a BR._all notification sets bit 0x1, which reruns just the color block (mask 0xd);
        // other fieldIds return false.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- BIND

    @Override
    protected void executeBindings() {

        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so changes made during binding set bits for a later
        // pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        GroupSelectPresenter presenter = this.mPresenter;
        GroupViewModel viewModel = this.mViewModel;

        // ----------------------------------------------------------------- Declarations
        boolean presenterIsAnyChanged = false;
        String titleTextAnyChangedString = null;
        ObservableField<Integer> folderLabelIconContrastInt = null;
        boolean viewModelHasCustomColor = false;
        Integer folderLabelIconContrastIntValue = null;
        int folderLabelIconContrastIntB = 0;
        Integer footerBackgroundColor = null;
        boolean presenterIsAllSelected = false;
        String titleTextString = null;

        // ----------------------------------------------------------------- Extraction

        if ((dirtyFlags & 0xa) != 0) {
            // presenter

            // model if
            if (presenter != null) {
                //read presenter.isAnyChanged
                presenterIsAnyChanged = presenter.isAnyChanged();
            }
            if ((dirtyFlags & 0xa) != 0) {
                // 0xa means presenter (0x2) or full invalidation (0x8), and a null presenter
                // counts as nothing changed. When isAnyChanged is true, bit 0x200 is added to the
                // local copy only; that bit is what makes the block below ask isAllSelected.
                if (presenterIsAnyChanged) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
        }

        // 0xd means color (0x1), view model (0x4) or full invalidation (0x8).
        if ((dirtyFlags & 0xd) != 0) {
            // viewModel

            // model if
            if (viewModel != null) {
                folderLabelIconContrastInt = viewModel.color;
                // get() is called on viewModel.color directly, so a set view model needs a
                // non-null color field; a null value inside that field means no custom color.
                viewModelHasCustomColor = viewModel.color.get() != null;
            }
            // Points local field 0 at the current color field; with no view model the field is
            // null.
            updateRegistration(0, folderLabelIconContrastInt);
            if ((dirtyFlags & 0xd) != 0) {
                if (viewModelHasCustomColor) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }

            if (folderLabelIconContrastInt != null) {
                // read viewModel.folderLabelIconContrast.get()
                folderLabelIconContrastIntValue = folderLabelIconContrastInt.get();
            }

            // safeUnbox turns a null Integer into 0, so with no color the right button's tint is
            // 0.
            folderLabelIconContrastIntB = ViewDataBinding.safeUnbox(folderLabelIconContrastIntValue);
        }

        // Example: a color of 0xFF336699 is used as is for the footer, while a null color falls
        // back to R.color.colorPrimary read through the footer view.
        if ((dirtyFlags & 0xd) != 0) {
            // the observed color, or colorPrimary when the view model has none
            footerBackgroundColor = viewModelHasCustomColor ? folderLabelIconContrastIntValue.intValue()
                    : getColorFromResource(mFooterLayout, R.color.colorPrimary);
        }

        // Runs only when the 0xa block found isAnyChanged true in this pass, so isAllSelected is
        // never queried otherwise. True selects moment_data_select_group_create_flow and false
        // selects moment_data_select_group_edit_flow.
        if ((dirtyFlags & 0x200L) != 0) {
            // presenter

            // model if
            if (presenter != null) {
                //read presenter.isAllSelected
                presenterIsAllSelected = presenter.isAllSelected();
            }
            if ((dirtyFlags & 0x200L) != 0) {
                if (presenterIsAllSelected) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }

            if (presenterIsAllSelected) {
                titleTextAnyChangedString = titleText.getResources().getString(R.string.moment_data_select_group_create_flow);
            } else {
                titleTextAnyChangedString = titleText.getResources().getString(R.string.moment_data_select_group_edit_flow);
            }
        }

        // Example: isAnyChanged false gives moment_data_select_group_nothing_fixed whatever
        // isAllSelected would say, while true with isAllSelected false gives the edit_flow string
        // picked above.
        if ((dirtyFlags & 0xa) != 0) {
            if (presenterIsAnyChanged) {
                titleTextString = titleTextAnyChangedString;
            } else {
                titleTextString = titleText.getResources().getString(R.string.moment_data_select_group_nothing_fixed);
            }
        }


        // The footer background and the right button's tint come from the same color block, so
        // they always change together.
        if ((dirtyFlags & 0xd) != 0) {
            ViewBindingAdapter.setBackground(this.mFooterLayout, Converters.convertColorToDrawable(footerBackgroundColor.intValue()));
            BindingAdapters.setButtonTint(this.rightButton, folderLabelIconContrastIntB);
        }
        if ((dirtyFlags & 0xa) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleTextString);
        }
        // Listeners are attached only on full invalidation; both are final fields, so nothing
        // replaces them afterwards.
        if ((dirtyFlags & 0x8) != 0) {
            this.leftButton.setOnClickListener(leftButtonListener);
            this.rightButton.setOnClickListener(rightButtonListener);
        }
    }

    // ---------------------------------------------------------------- CLICK

    @Override
    public final void onClick(int flag, View view) {
        // The presenter is read at click time; with no presenter, or with a flag other than 1 or
        // 2, the click does nothing.
        switch (flag) {
            case 1: {

                boolean presenterNotNull = false;

                GroupSelectPresenter presenter = mPresenter;

                presenterNotNull = (presenter != null);
                if (presenterNotNull) {


                    presenter.goBack();
                }
                break;
            }
            case 2: {

                boolean presenterNotNull1 = false;

                GroupSelectPresenter presenter1 = mPresenter;

                presenterNotNull1 = (presenter1 != null);
                if (presenterNotNull1) {


                    presenter1.finishWithSelectedGroups();
                }
                break;
            }
        }
    }
}
