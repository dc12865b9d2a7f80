/*
 * Binds the feed page layout to a loading flag, a GroupFeedPresenter and a FeedGroupViewModel, and
 * sends its four button clicks to the presenter. Setters and observable-field callbacks only set
 * bits in mDirtyFlags and request a rebind. executeBindings later takes those bits, pushes just
 * the affected values into the views, and then runs the included footer binding. The view model's
 * filter label, name and filtered fields are observed, so changing them redraws the page without
 * calling a setter. Clicks pass through ClickForwarder instances numbered 1 to 4 into onClick,
 * which reads the presenter only when the click arrives.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.views.models.FilterViewModel;

public class FeedPageBinding extends FeedPageBindingBase  implements com.norsabex.capsure.listeners.ClickForwarder.ClickCallback {
    /**
     * Describes the footer layout included under the root (slot 0), whose binding is placed at
     * slot 8 of the 11-slot array built by mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the views found by id rather than by binding tag to their slots: the header layout to 9
     * and the fragment container to 10.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, new String[] {"view_feed_page_footer"}, new int[] {8}, new int[] {R.layout.view_feed_page_footer});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_header, 9);
        sViewsWithIds.put(R.id.feed_fragment_container, 10);
    }
    // views
    private final ImageButton nextButton;
    private final ImageButton prevButton;
    private final TextView pageText;
    private final ImageButton filterButton;
    /**
     * Click listeners built once in the constructor; the number in each name is the source id its
     * ClickForwarder reports to onClick.
     */
    private final android.view.View.OnClickListener clickCallback1;
    private final android.view.View.OnClickListener clickCallback2;
    private final android.view.View.OnClickListener clickCallback3;
    private final android.view.View.OnClickListener clickCallback4;
    /**
     * One bit per input: 0x1 footer, 0x2 filter label, 0x4 name, 0x8 filtered flag, 0x10 loading,
     * 0x20 presenter, 0x40 view model, 0x80 full rebind. It starts with every bit set until the
     * constructor's invalidateAll narrows it to 0x80.
     */
    private long mDirtyFlags = -1;

    public FeedPageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root view once and fills an 11-slot array; the private constructor
        // then casts each slot to its view type, so the slot numbers must match the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FeedPageBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares 4 local observable slots: 0 footer, 1 filter label, 2 name, 3 filtered flag,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 4
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[0]
            , (FeedGroupBaseBinding) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[1]
            );
        // Each located view has its tag cleared once it is held in a field.
        this.backButton.setTag(null);
        this.rootLayout.setTag(null);
        this.feedLayout.setTag(null);
        this.nextButton = (android.widget.ImageButton) bindings[2];
        this.nextButton.setTag(null);
        this.prevButton = (android.widget.ImageButton) bindings[3];
        this.prevButton.setTag(null);
        this.pageText = (android.widget.TextView) bindings[6];
        this.pageText.setTag(null);
        this.filterButton = (android.widget.ImageButton) bindings[7];
        this.filterButton.setTag(null);
        this.titleText.setTag(null);
        // Links the root view to this binding so the binding can be looked up from the view.
        setRootTag(root);
        // listeners
        this.clickCallback1 = new com.norsabex.capsure.listeners.ClickForwarder(this, 1);
        this.clickCallback2 = new com.norsabex.capsure.listeners.ClickForwarder(this, 2);
        this.clickCallback3 = new com.norsabex.capsure.listeners.ClickForwarder(this, 3);
        this.clickCallback4 = new com.norsabex.capsure.listeners.ClickForwarder(this, 4);
        // Must run after the listeners exist, because the first pass, with bit 0x80 set, attaches
        // them.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is part of every mask in executeBindings, so the next pass rebinds every
                // view and reattaches the listeners.
                mDirtyFlags = 0x80L;
        }
        // The footer keeps its own dirty bits, so it has to be invalidated separately.
        footer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the footer counts as well, since executeBindings runs it.
        if (footer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for a variable id this layout does not declare, so callers can tell the
        // value was ignored.
        boolean variableSet = true;
        if (BR.pageLoading == variableId) {
            setLoading((java.lang.Boolean) variable);
        }
        else if (BR.presenter == variableId) {
            setPresenter((com.norsabex.capsure.presenters.GroupFeedPresenter) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.norsabex.capsure.views.models.FeedGroupViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoading(java.lang.Boolean Loading) {
        this.mLoading = Loading;
        synchronized(this) {
            // 0x10 falls only in mask 0x90, so a loading change updates just the next and previous
            // button visibility.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.pageLoading);
        super.requestRebind();
    }
    @Override
    public void setPresenter(com.norsabex.capsure.presenters.GroupFeedPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // 0x20 is in no mask in executeBindings: no view reads the presenter, and clicks look
            // it up when they happen.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    @Override
    public void setViewModel(com.norsabex.capsure.views.models.FeedGroupViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x40 is in masks 0xce, 0xc2, 0xc4 and 0xc8, so a new view model rereads its filter
            // and name fields and moves the observers to the new objects.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when an object registered under a local id reports a change; a true result makes
        // ViewDataBinding schedule another pass.
        switch (localFieldId) {
            case 0 :
                return onChangeFooter((com.norsabex.capsure.databinding.FeedGroupBaseBinding) object, fieldId);
            case 1 :
                return onChangeFilterLabel((android.databinding.ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeSubtitle((android.databinding.ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeFilterEnabled((android.databinding.ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFooter(com.norsabex.capsure.databinding.FeedGroupBaseBinding Footer, int fieldId) {
        // Only whole-object notifications (BR._all) count; a change reported for a single property
        // id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                // 0x1 is in no mask below; the footer's own redraw happens in
                // executeBindingsOn(footer).
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFilterLabel(android.databinding.ObservableField<String> FilterLabel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                // 0x2 passes masks 0xce, 0xca and 0xc2, so the page text is refreshed from the
                // label.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitle(android.databinding.ObservableField<String> Subtitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                // 0x4 passes masks 0xce and 0xc4, so the title text is refreshed from the name.
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFilterEnabled(android.databinding.ObservableField<Boolean> FilterEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                // 0x8 passes masks 0xce, 0xca and 0xc8, so the feed layout's visibility is
                // recomputed.
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a setter running during this pass sets
        // bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // loading
        java.lang.Boolean loading = mLoading;
        // presenter
        com.norsabex.capsure.presenters.GroupFeedPresenter presenter = mPresenter;
        // viewModel
        com.norsabex.capsure.views.models.FeedGroupViewModel viewModel = mViewModel;
        // viewModel.sort
        FilterViewModel viewModelSort = null;
        // viewModel.sort.filterLabel
        ObservableField<java.lang.String> viewModelSortFilterLabel = null;
        // viewModel.sort.filterLabel.get()
        java.lang.String viewModelSortFilterLabelGet = null;
        // viewModel.sort.filtered
        ObservableField<java.lang.Boolean> viewModelSortFiltered = null;
        // viewModel.sort.filtered.get()
        boolean viewModelSortFilteredGet = false;
        // viewModel.name
        ObservableField<java.lang.String> viewModelName = null;
        // viewModel.name.get()
        java.lang.String viewModelNameGet = null;
        // unboxed loading
        boolean loadingUnboxed = false;
        // !loading
        boolean notLoading = false;
        int nextButtonVisibility = 0;
        int prevButtonVisibility = 0;
        int feedLayoutVisibility = 0;

        // Runs when loading changed or on a full rebind. With loading true, the next button
        // becomes VISIBLE and the previous button GONE; false or null (safeUnbox gives false) does
        // the opposite.
        if ((dirtyFlags & 0x90L) != 0) {

                loadingUnboxed = android.databinding.ViewDataBinding.safeUnbox(loading);
            if((dirtyFlags & 0x90L) != 0) {
                if(loadingUnboxed) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
                // Each button takes the opposite visibility of the other, so exactly one of the
                // two is shown.
                notLoading = !loadingUnboxed;
                // loading ? View.VISIBLE : View.GONE
                nextButtonVisibility = ((loadingUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            if((dirtyFlags & 0x90L) != 0) {
                if(notLoading) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
                // !loading ? View.VISIBLE : View.GONE
                prevButtonVisibility = ((notLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0xce gathers every input that comes from the view model, and the nested masks pick only
        // the chains whose bits are set. For example, a label change (0x2) passes 0xca and 0xc2
        // but skips 0xc8 and 0xc4.
        if ((dirtyFlags & 0xceL) != 0) {
            if ((dirtyFlags & 0xcaL) != 0) {
                // With no view model, the filter and its fields stay null, so the page text and
                // title are set to null and the feed layout is hidden.
                if (viewModel != null) {
                    // read viewModel.sort
                    viewModelSort = viewModel.filter;
                }
                if ((dirtyFlags & 0xc2L) != 0) {
                    if (viewModelSort != null) {
                        // read viewModel.sort.filterLabel
                        viewModelSortFilterLabel = viewModelSort.filterLabel;
                    }
                    // Moves the observer for local id 1 to the current label field, or drops it
                    // when the field is null, so later set() calls on the field reach
                    // onChangeFilterLabel.
                    updateRegistration(1, viewModelSortFilterLabel);
                    if (viewModelSortFilterLabel != null) {
                        // read viewModel.sort.filterLabel.get()
                        viewModelSortFilterLabelGet = viewModelSortFilterLabel.get();
                    }
                }
                if ((dirtyFlags & 0xc8L) != 0) {
                    if (viewModelSort != null) {
                        // read viewModel.sort.filtered
                        viewModelSortFiltered = viewModelSort.filtered;
                    }
                    // Does the same for local id 3 and the filtered flag; a null field or a null
                    // value unboxes to false.
                    updateRegistration(3, viewModelSortFiltered);
                    // read viewModel.sort.filtered.get()
                    viewModelSortFilteredGet = android.databinding.ViewDataBinding.safeUnbox(viewModelSortFiltered != null ? viewModelSortFiltered.get() : null);
                    if((dirtyFlags & 0xc8L) != 0) {
                        if(viewModelSortFilteredGet) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }
                    // viewModel.sort.filtered.get() ? View.VISIBLE : View.GONE
                    feedLayoutVisibility = ((viewModelSortFilteredGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                if (viewModel != null) {
                    // read viewModel.name
                    viewModelName = viewModel.name;
                }
                // Observes the name under local id 2 in the same way.
                updateRegistration(2, viewModelName);
                if (viewModelName != null) {
                    // read viewModel.name.get()
                    viewModelNameGet = viewModelName.get();
                }
            }
        }
        // Listeners are attached only on a full rebind; they stay the same afterwards because
        // onClick reads the presenter when a click arrives.
        if ((dirtyFlags & 0x80L) != 0) {

            this.backButton.setOnClickListener(this.clickCallback3);
            this.nextButton.setOnClickListener(this.clickCallback1);
            this.prevButton.setOnClickListener(this.clickCallback2);
            this.filterButton.setOnClickListener(this.clickCallback4);
        }
        if((dirtyFlags & 0xc8L) != 0) {

            this.feedLayout.setVisibility(feedLayoutVisibility);
        }
        if ((dirtyFlags & 0x90L) != 0) {

            this.nextButton.setVisibility(nextButtonVisibility);
            this.prevButton.setVisibility(prevButtonVisibility);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            // The page text shows the filter's label.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.pageText, viewModelSortFilterLabelGet);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            // The title shows the view model's name.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelNameGet);
        }
        // Runs the included footer's pending bindings after this layout's own views are set.
        executeBindingsOn(footer);
    }
    // routes clicks forwarded by ClickForwarder according to their source id
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // Each case copies the presenter and skips the call when it is null. Otherwise it calls
        // one method: 1 (next button) hideDialog, 2 (previous button) showDialog, 3 (back button)
        // showGroupOptions, 4 (filter button) resetFilter.
        switch(sourceId) {
            case 1: {
                // presenter, presenter.hideDialog
                com.norsabex.capsure.presenters.GroupFeedPresenter presenter = mPresenter;

                boolean presenterJavaLangObjectNull = false;



                // A click that comes before setPresenter has been called does nothing.
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.hideDialog();
                }
                break;
            }
            case 2: {
                // presenter, presenter.showDialog
                com.norsabex.capsure.presenters.GroupFeedPresenter presenter = mPresenter;

                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.showDialog();
                }
                break;
            }
            case 3: {
                // presenter, presenter.showGroupOptions
                com.norsabex.capsure.presenters.GroupFeedPresenter presenter = mPresenter;

                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.showGroupOptions();
                }
                break;
            }
            case 4: {
                // presenter, presenter.resetFilter
                com.norsabex.capsure.presenters.GroupFeedPresenter presenter = mPresenter;

                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.resetFilter();
                }
                break;
            }
        }
    }
}
