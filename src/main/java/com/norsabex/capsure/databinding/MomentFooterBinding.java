/*
 * Binds a moment's detail footer: it fills the close button, action button and like toggle from a
 * MomentObservable and forwards their clicks to a MomentDetailPresenter. Setters and observable
 * callbacks only OR bits into dirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the lock and refreshes only the views whose bits are set. The like
 * toggle is two-way: the moment's isLiked field drives its checked state, and checkedCallback
 * writes the user's toggle back into that same field. Clicks pass through ClickForwarder instances
 * that call onClick with a fixed id, and onClick reads the presenter at the moment of the click.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.presenters.MomentDetailPresenter;
import com.norsabex.capsure.views.models.MomentObservable;
import com.norsabex.capsure.views.models.MomentViewModel;

/**
 * Concrete binding for the footer layout; it is also the ClickCallback that each of its
 * ClickForwarder instances reports to.
 */
public class MomentFooterBinding extends MomentToolbarBinding implements com.norsabex.capsure.listeners.ClickForwarder.ClickCallback {

    /**
     * No included layouts, so mapBindings has only plain views to collect.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps views that carry only an android:id to their slot in the bindings array: slots 5 to 7
     * are filled by id, and slots 0 to 4 are found through binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_header, 5);
        sViewsWithIds.put(R.id.container, 6);
        sViewsWithIds.put(R.id.layout_bottom_toolbar, 7);
    }

    // views
    @NonNull
    private final CoordinatorLayout rootLayout;
    @NonNull
    private final LinearLayout headerLayout;
    @NonNull
    private final android.support.v7.widget.AppCompatButton actionButton;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener firstClickListener;
    @NonNull
    private final android.view.View.OnClickListener secondClickListener;
    @NonNull
    private final android.view.View.OnClickListener thirdClickListener;
    // InverseBindingListeners for block fields
    private android.databinding.InverseBindingListener checkedCallback = new android.databinding.InverseBindingListener() {
        // Runs when the toggle's checked state changes. It walks viewModel, then moment, then
        // isLiked, stops silently at the first null, and stores the new state. Once
        // executeBindings has registered isLiked, that set fires onChangeLikes, which marks bit
        // 0x2.
        @Override
        public void onChange() {
            // Inverse of viewModel.isLiked
            boolean isLiked = likeToggle.isChecked();
            // viewModel
            com.norsabex.capsure.views.models.MomentObservable viewModel = MomentFooterBinding.this.viewModel;
            // viewModel.moment.isLiked != null
            boolean viewModelMomentIsLikedJavaLangObjectnull = (viewModel != null);
            // viewModel.moment
            com.norsabex.capsure.views.models.MomentViewModel viewModelMoment = null;
            // viewModel.moment.isLiked
            android.databinding.ObservableField<java.lang.Boolean> viewModelMomentIsLiked = null;


            viewModelMomentIsLikedJavaLangObjectnull = (viewModel != null);
            if (viewModelMomentIsLikedJavaLangObjectnull) {


                viewModelMoment = viewModel.getMoment();

                viewModelMomentIsLikedJavaLangObjectnull = (viewModelMoment != null);
                if (viewModelMomentIsLikedJavaLangObjectnull) {


                    viewModelMomentIsLiked = viewModelMoment.isLiked;

                    viewModelMomentIsLikedJavaLangObjectnull = (viewModelMomentIsLiked != null);
                    if (viewModelMomentIsLikedJavaLangObjectnull) {




                        viewModelMomentIsLiked.set(isLiked);
                    }
                }
            }


        }
    };
    // dirty flag
    private long dirtyFlags = -1L;

    /**
     * mapBindings walks root and fills an array of 8 views, which the private constructor splits
     * between the superclass fields and the fields held here.
     */
    public MomentFooterBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private MomentFooterBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Two local fields: id 0 is the MomentObservable and id 1 is its moment's isLiked field.
        // Slots 4, 6, 7, 5 and 3 become closeButton, container, bottomBar, divider and likeToggle.
        super(bindingComponent, root, 2
                , (ImageButton) bindings[4]
                , (FrameLayout) bindings[6]
                , (LinearLayout) bindings[7]
                , (View) bindings[5]
                , (ToggleButton) bindings[3]
        );
        // The tags were only needed by mapBindings to locate these views, so each one is reset to
        // null. Views found by id alone (slots 5 to 7) are left as they are.
        this.closeButton.setTag(null);
        this.rootLayout = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerLayout = (LinearLayout) bindings[1];
        this.headerLayout.setTag(null);
        this.actionButton = (android.support.v7.widget.AppCompatButton) bindings[2];
        this.actionButton.setTag(null);
        this.likeToggle.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Each id must match a case in onClick: 2 calls requestDelete, 3 calls share and 1 calls
        // openCommentScreen.
        this.firstClickListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 2);
        this.secondClickListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 3);
        this.thirdClickListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 1);
        // Must come after the listeners are built, because the first pass attaches them under bit
        // 0x10.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x10 alone selects every block in executeBindings, since
            // both masks, 0x1b and 0x19, include it.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including the 0x4 left by setPresenter, even though that
            // bit drives no view.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for any id other than presenter or momentObservable, telling the caller
        // that the variable does not belong to this layout.
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((MomentDetailPresenter) variable);
        } else if (BR.momentObservable == variableId) {
            setViewModel((MomentObservable) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(@Nullable MomentDetailPresenter Presenter) {
        // Bit 0x4 is set, but no block in executeBindings tests it. onClick reads presenter when a
        // click happens, so the new presenter takes effect on the next click.
        this.presenter = Presenter;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable MomentObservable ViewModel) {
        // Watches the new model under local id 0 so its property changes reach onChangeViewModel,
        // replacing whatever model was watched under that id before.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            // 0x1 makes the next pass recompute everything derived from the model, including
            // registering its isLiked field again.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.momentObservable);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by the local id that was given to updateRegistration. A true result tells the
        // base class a rebind is needed; false ignores the change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((MomentObservable) object, fieldId);
            case 1 :
                return onChangeLikes((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(MomentObservable ViewModel, int fieldId) {
        // BR._all means the whole object changed, so it is handled like a new model (0x1).
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLikes(ObservableField<Boolean> Likes, int fieldId) {
        // Any change of isLiked sets 0x2, which is in 0x1b but not in 0x19, so only the checked
        // state is refreshed.
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared inside the lock, so changes made during this pass set
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // field declaration
        java.lang.Boolean likesGet = null;
        boolean androidDatabindingViewDataBindingSafeUnboxIViewModelMomentIsLiked = false;
        // viewModel.moment.isGroupAdmin
        boolean viewModelMomentIsGroupAdmin = false;
        // viewModel.moment.canInvite
        boolean viewModelMomentCanInvite = false;
        // viewModel.moment.canInvite() ? View.VISIBLE : View.GONE
        int viewModelMomentCanInviteViewVISIBLEViewGONE = 0;
        // text color of the action button, dark for group admins
        int viewModelMomentIsGroupAdminTextColor = 0;
        // spacing applied to the like toggle
        float viewModelMomentCanInviteSpacing = 0f;

        // variable declaration
        com.norsabex.capsure.presenters.MomentDetailPresenter presenter = this.presenter;
        com.norsabex.capsure.views.models.MomentObservable viewModel = this.viewModel;
        // viewModel.moment
        MomentViewModel viewModelMoment = null;
        // viewModel.moment.isLiked
        android.databinding.ObservableField<java.lang.Boolean> viewModelMomentIsLiked = null;
        // computed values
        boolean flagViewModelMoment = (dirtyFlags & 0x1bL) != 0;
        // 0x1b = 0x1|0x2|0x8|0x10 and 0x19 = 0x1|0x8|0x10. Example: after setViewModel the flags
        // are 0x1, both masks match and every view is updated. After the user toggles like, only
        // 0x2 is set: flagViewModelMoment is true, flagViewModelMomentIsGroupAdmin is false, and
        // only the checked state is reread.
        boolean flagViewModelMomentIsGroupAdmin = (dirtyFlags & 0x19L) != 0;
        // 0x10 comes only from invalidateAll, so listeners are attached on a full invalidation,
        // not on every pass.
        boolean implicitFlag0 = (dirtyFlags & 0x10L) != 0;
        if (flagViewModelMoment) {
            // get viewModel.moment
            if (viewModel != null) {
                viewModelMoment = viewModel.getMoment();
            }
            // When viewModel or its moment is null, isGroupAdmin and canInvite stay false, which
            // picks textGrey, base_spacing and GONE.
            if (flagViewModelMomentIsGroupAdmin) {
                if (viewModelMoment != null) {
                    viewModelMomentIsGroupAdmin = viewModelMoment.isGroupAdmin();
                    viewModelMomentCanInvite = viewModelMoment.canInvite();
                }
                // getColorFromResource resolves the color through the action button's context.
                viewModelMomentIsGroupAdminTextColor = getColorFromResource(this.actionButton, viewModelMomentIsGroupAdmin ? R.color.textDark : R.color.textGrey);
                // getDimension returns pixels as a float: half_base_spacing when inviting is
                // allowed, base_spacing otherwise.
                viewModelMomentCanInviteSpacing = this.likeToggle.getResources().getDimension(viewModelMomentCanInvite ? R.dimen.half_base_spacing : R.dimen.base_spacing);
                viewModelMomentCanInviteViewVISIBLEViewGONE = viewModelMomentCanInvite ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // get viewModel.moment.isLiked
            if (viewModelMoment != null) {
                // isLiked is read again on each pass and then registered under local id 1, so a
                // new moment moves the watch to that moment's own field.
                viewModelMomentIsLiked = viewModelMoment.isLiked;
            }
            // watch viewModel.moment.isLiked for changes
            updateRegistration(1, viewModelMomentIsLiked);
            // get viewModel.moment.isLiked.get()
            if (viewModelMomentIsLiked != null) {
                likesGet = viewModelMomentIsLiked.get();
            }
            // safeUnbox turns a null Boolean into false, so a missing moment or an unset isLiked
            // shows the toggle unchecked.
            androidDatabindingViewDataBindingSafeUnboxIViewModelMomentIsLiked = android.databinding.ViewDataBinding.safeUnbox(likesGet);
        }
        if (implicitFlag0) {
            // Forwarder ids pick the presenter call in onClick: closeButton gets id 3,
            // actionButton gets id 1 and likeToggle gets id 2.
            this.closeButton.setOnClickListener(secondClickListener);
            this.actionButton.setOnClickListener(thirdClickListener);
            this.likeToggle.setOnClickListener(firstClickListener);
            // Installs checkedCallback as the inverse listener with no OnCheckedChangeListener, so
            // toggle changes flow back into isLiked.
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.likeToggle, (CompoundButton.OnCheckedChangeListener) null, checkedCallback);
        }
        if (flagViewModelMomentIsGroupAdmin) {
            this.closeButton.setVisibility(viewModelMomentCanInviteViewVISIBLEViewGONE);
            this.actionButton.setTextColor(viewModelMomentIsGroupAdminTextColor);
            // The same pixel value goes to both the left and the start padding of the toggle.
            android.databinding.adapters.ViewBindingAdapter.setPaddingLeft(this.likeToggle, viewModelMomentCanInviteSpacing);
            android.databinding.adapters.ViewBindingAdapter.setPaddingStart(this.likeToggle, viewModelMomentCanInviteSpacing);
        }
        if (flagViewModelMoment) {
            // Runs on any 0x1b bit, including a change of isLiked alone.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.likeToggle, androidDatabindingViewDataBindingSafeUnboxIViewModelMomentIsLiked);
        }
    }


    @Override
    public final void onClick(int sourceId, View target) {
        switch (sourceId) {
            case 1: {
                com.norsabex.capsure.presenters.MomentDetailPresenter momentPresenterOpenCommentScreenAndroidViewView = presenter;
                boolean momentPresenterOpenCommentScreenAndroidViewViewJavaLangObjectnull = (momentPresenterOpenCommentScreenAndroidViewView != null);
                if (momentPresenterOpenCommentScreenAndroidViewViewJavaLangObjectnull) {
                    momentPresenterOpenCommentScreenAndroidViewView.openCommentScreen();
                }
                break;
            }
            case 2: {
                com.norsabex.capsure.presenters.MomentDetailPresenter momentPresenterRequestDeleteAndroidViewView = presenter;
                boolean momentPresenterRequestDeleteAndroidViewViewJavaLangObjectnull = (momentPresenterRequestDeleteAndroidViewView != null);
                if (momentPresenterRequestDeleteAndroidViewViewJavaLangObjectnull) {
                    momentPresenterRequestDeleteAndroidViewView.requestDelete();
                }
                break;
            }
            case 3: {
                com.norsabex.capsure.presenters.MomentDetailPresenter momentPresenterShareAndroidViewView = presenter;
                boolean momentPresenterShareAndroidViewViewJavaLangObjectnull = (momentPresenterShareAndroidViewView != null);
                if (momentPresenterShareAndroidViewViewJavaLangObjectnull) {
                    momentPresenterShareAndroidViewView.share();
                }
                break;
            }
        }
    }
}
