/*
 * Binds the board-creation prompt layout. The two setters record which variable changed as bits in
 * mDirtyFlags and request a rebind; executeBindings later takes and clears those bits to decide
 * what to recompute. The model's hasFlow() decides whether the title view shows and whether the
 * prompt names a default board or the flow's title. Both clickable views use ClickForwarder
 * objects that call back into onClick with an id, and onClick then calls the current presenter.
 * Because the presenter is read only at click time, changing it never needs a view update.
 */
package com.norsabex.capsure.databinding;

import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;

public class BoardCreatePromptBindingImpl extends BoardCreatePromptBinding implements com.norsabex.capsure.listeners.ClickForwarder.ClickCallback {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * No views are looked up by id, so mapBindings finds all five by their binding tags in slots 0
     * to 4.
     */
    private static final android.util.SparseIntArray viewsWithIds = null;
    // views
    private final android.widget.LinearLayout container;
    private final android.widget.TextView titleView;
    private final android.widget.TextView promptView;
    private final android.support.v7.widget.AppCompatButton actionButton;
    // listeners
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback4;

    /**
     * Bits: 0x1 presenter set, 0x2 model set, 0x4 full invalidation; 0x8 to 0x40 are only added to
     * the local copy inside executeBindings. The field starts as all ones, but the constructor
     * resets it through invalidateAll.
     */
    private long mDirtyFlags = -1L;
    public BoardCreatePromptBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a five-slot array from the inflated root, and the private constructor
        // unpacks it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    private BoardCreatePromptBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            );
        // The binding-marker tags are cleared once each view has been captured.
        this.button.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.titleView = (android.widget.TextView) bindings[2];
        this.titleView.setTag(null);
        this.promptView = (android.widget.TextView) bindings[3];
        this.promptView.setTag(null);
        this.actionButton = (android.support.v7.widget.AppCompatButton) bindings[4];
        this.actionButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new com.norsabex.capsure.listeners.ClickForwarder(this, 2);
        mCallback4 = new com.norsabex.capsure.listeners.ClickForwarder(this, 1);
        // Sets only bit 0x4. The first executeBindings then attaches the click listeners and,
        // because the 0x6 mask includes 0x4, also computes title visibility and prompt text.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops any pending 0x1 or 0x2 bits. Nothing is lost,
                // because 0x4 alone makes every branch of executeBindings run.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true after any setter or invalidation until executeBindings copies and clears
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so there is never a change to
        // react to.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown ids return false. A value of the wrong type throws ClassCastException at the
        // cast.
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((com.norsabex.capsure.presenters.CreateGroupPresenter) variable);
        }
        else if (BR.model == variableId) {
            setModel((com.norsabex.capsure.views.models.OnboardingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(com.norsabex.capsure.presenters.CreateGroupPresenter presenter) {
        this.presenter = presenter;
        synchronized(this) {
            // Only bit 0x1 changes, and no view-updating branch tests it, so a new presenter only
            // changes what later clicks call.
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged informs this binding's listeners; requestRebind then schedules
        // executeBindings rather than running it now.
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    @Override
    public void setModel(com.norsabex.capsure.views.models.OnboardingViewModel model) {
        this.model = model;
        synchronized(this) {
            // Bit 0x2 falls inside the 0x6 mask, so a new model recomputes title visibility and
            // prompt text.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a setter call made during binding marks a
            // fresh pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.norsabex.capsure.presenters.CreateGroupPresenter presenter = this.presenter;
        com.norsabex.capsure.views.models.OnboardingViewModel model = this.model;
        java.lang.String modelFlowJavaLangObjectNullFlowTitle = null;
        com.norsabex.capsure.models.OnboardingFlow modelFlow = null;
        boolean defaultModelHasFlow = false;
        int textViewGoneDefaultViewVISIBLEViewGONE = 0;
        boolean defaultModelHasFlow0 = false;
        java.lang.String promptViewResourcesGetStringIdBoardsCreatePrompt2ForCategory11107279defaultBoardNameString = null;
        java.lang.String defaultBoardNameString = null;

        if ((dirtyFlags & 0x6L) != 0) {



                // A null model counts as having no flow, so hasFlow stays false.
                if (model != null) {
                    // read model.hasFlow()
                    defaultModelHasFlow = model.hasFlow();
                }
            // Bits 0x40 and 0x20 record the hasFlow outcome in the local copy only; 0x40 gates the
            // read of the flow title below.
            if((dirtyFlags & 0x6L) != 0) {
                if(defaultModelHasFlow) {
                        dirtyFlags |= 0x40L;
                } else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read !model.hasFlow()
                defaultModelHasFlow0 = !defaultModelHasFlow;
            if((dirtyFlags & 0x6L) != 0) {
                if(defaultModelHasFlow0) {
                        dirtyFlags |= 0x10L;
                } else {
                        dirtyFlags |= 0x8L;
                }
            }
                // Example: a null model or hasFlow() false gives VISIBLE for titleView; hasFlow()
                // true gives GONE.
                if (defaultModelHasFlow0) {
                    textViewGoneDefaultViewVISIBLEViewGONE = android.view.View.VISIBLE;
                }
                else {
                    textViewGoneDefaultViewVISIBLEViewGONE = android.view.View.GONE;
                }
        }
        // Reached only when hasFlow() was true in this pass, so the flow title is never read when
        // the default name will be used. A null flow leaves the title null.
        if ((dirtyFlags & 0x40L) != 0) {

                if (model != null) {
                    // read model.flow
                    modelFlow = model.flow;
                }


                if (modelFlow != null) {
                    // read model.flow.title
                    modelFlowJavaLangObjectNullFlowTitle = modelFlow.getTitle();
                }
        }

        // Example: with no flow, the default board name string is formatted into the
        // prompt_2_for_category pattern; with a flow, its title goes in instead. Both strings come
        // from promptView's resources.
        if ((dirtyFlags & 0x6L) != 0) {

                // read !model.hasFlow() ? @string/boards_create_default_board_name : model.flow.title
                defaultBoardNameString = defaultModelHasFlow0 ? this.promptView.getResources().getString(R.string.boards_create_default_board_name) : modelFlowJavaLangObjectNullFlowTitle;
                // read @string/boards_create_prompt_2_for_category
                promptViewResourcesGetStringIdBoardsCreatePrompt2ForCategory11107279defaultBoardNameString = java.lang.String.format(this.promptView.getResources().getString(R.string.boards_create_prompt_2_for_category), defaultBoardNameString);
        }
        // Listeners are set only on full invalidation, because the forwarder objects never change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.button.setOnClickListener(mCallback4);
            this.actionButton.setOnClickListener(mCallback5);
        }
        // View writes happen only after every value is computed, grouped by the same masks as the
        // reads.
        if ((dirtyFlags & 0x6L) != 0) {

            this.titleView.setVisibility(textViewGoneDefaultViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.promptView, promptViewResourcesGetStringIdBoardsCreatePrompt2ForCategory11107279defaultBoardNameString);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // Each id maps to one presenter action; with a null presenter the click does nothing.
        switch(sourceId) {
            case 2: {
                final com.norsabex.capsure.presenters.CreateGroupPresenter presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.createGroup();
                }
                break;
            }
            case 1: {
                final com.norsabex.capsure.presenters.CreateGroupPresenter presenter = this.presenter;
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
