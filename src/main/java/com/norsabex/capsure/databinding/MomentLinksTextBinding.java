/*
 * Binds a feed item's caption into a MomentLinksTextView. The text comes from the view model's
 * observable caption field, and the link click listener is attached through
 * MomentLinksTextView.bindMomentListener. Setting the view model or the listener, or a change of
 * the observed caption, ORs bits into dirtyFlags and requests a rebind. executeBindings then
 * clears the bits and refreshes the text and the listener independently, each under its own mask.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.norsabex.capsure.BR;
import com.norsabex.capsure.presenters.MomentFeedPresenter;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.widgets.links.LinksTextView;
import com.norsabex.capsure.views.widgets.links.MomentLinksTextView;

public class MomentLinksTextBinding extends LinksTextBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;


    /**
     * Dirty bits: 0x1 means the caption field changed, 0x4 the view model was set, 0x8 the link
     * listener was set and 0x10 a full invalidation. This class never sets 0x2.
     */
    private long dirtyFlags = -1;
    private final MomentLinksTextView textView;

    public MomentLinksTextBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private MomentLinksTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.textView = (MomentLinksTextView) bindings[0];
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case BR.presenter: {
                setPresenter((MomentFeedPresenter) variable);
                return true;
            }
            case BR.viewModel: {
                setViewModel((FeedItemViewModel) variable);
                return true;
            }
            case BR.linkListener: {
                setLinkListener((LinksTextView.LinkClickListener) variable);
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPresenter(MomentFeedPresenter Presenter) {
        // Stores the presenter only, with no dirty bit and no rebind.
        this.presenter = Presenter;
    }

    @Override
    public void setViewModel(FeedItemViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLinkListener(LinksTextView.LinkClickListener LinkListener) {
        this.linkListener = LinkListener;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.linkListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTextView$text((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * A whole-value change of the caption field sets 0x1 and returns true, so the library
     * schedules a rebind.
     */
    private boolean onChangeTextView$text(ObservableField<String> TextViewText, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }

        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableField<String> androidDatabindingObservableFieldTextViewText = null;
        LinksTextView.LinkClickListener linkListener = this.linkListener;
        String viewModelText = null;
        FeedItemViewModel viewModel = this.viewModel;

        // 0x15 is a caption change, a view model change or a full invalidation.
        if ((dirtyFlags & 0x15L) != 0) {


            if (viewModel != null) {
                // read viewModel.text
                androidDatabindingObservableFieldTextViewText = viewModel.caption;
            }
            // Observation slot 0 follows the current view model's caption field, and is cleared
            // when there is no view model.
            updateRegistration(0, androidDatabindingObservableFieldTextViewText);


            if (androidDatabindingObservableFieldTextViewText != null) {
                // read viewModel.text.get()
                viewModelText = androidDatabindingObservableFieldTextViewText.get();
            }
        }
        if ((dirtyFlags & 0x15L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView, viewModelText);
        }
        // 0x18 is the listener being set or a full invalidation, so caption changes never
        // re-attach the listener.
        if ((dirtyFlags & 0x18L) != 0) {

            // A null listener is passed through as it is.
            MomentLinksTextView.bindMomentListener(this.textView, linkListener);
        }
    }

}
