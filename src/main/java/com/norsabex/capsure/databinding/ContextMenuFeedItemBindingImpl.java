/*
 * Binds a feed item shown as a context-menu row. The root ContextMenuLinearLayout holds a
 * LinearLayout with an included header and footer, and a MomentLinksTextView for the caption. A
 * presenter, a FeedItemViewModel and a link listener each set their own dirty bit and request a
 * rebind. executeBindings maps the bits onto the views they affect, observes the item's caption
 * field and both included bindings, and runs the included bindings last. A click on the root
 * reaches the presenter through onClick, which reads the presenter at click time.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.MomentFeedPresenter;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.models.MomentViewModel;
import com.norsabex.capsure.views.widgets.contextlayouts.ContextMenuLinearLayout;
import com.norsabex.capsure.views.widgets.links.LinksTextView;
import com.norsabex.capsure.views.widgets.links.MomentLinksTextView;

public class ContextMenuFeedItemBindingImpl extends ContextMenuFeedItemBinding implements ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Binding slot 1, the inner LinearLayout, includes the header and footer layouts, which
        // are mapped into slots 3 and 4 of the 5-slot array.
        sIncludes.setIncludes(1, new String[] {"view_feed_item_header", "view_feed_item_footer"}, new int[] {3, 4}, new int[] {com.capsure.capsure.R.layout.view_feed_item_header, com.capsure.capsure.R.layout.view_feed_item_footer});
        sViewsWithIds = null;
    }
    // views
    private final LinearLayout mBoundView0;
    private final MomentLinksTextView mBoundView1;
    // listeners
    private final View.OnClickListener mCallback;
    // runtime
    private long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): feedItem.name
        flag 1 (0x2L): footerBinding
        flag 2 (0x4L): headerBinding
        flag 3 (0x8L): presenter
        flag 4 (0x10L): feedItem
        flag 5 (0x20L): linkListener
        flag 6 (0x40L): invalidate all
    flag mapping end*/

    public ContextMenuFeedItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this (bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ContextMenuFeedItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local observable slots: 0 is the caption field, and 1 and 2 are the included
        // bindings, matching the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (FeedItemBaseBinding) bindings[4]
            , (FeedItemAuthorBaseBinding) bindings[3]
            , (ContextMenuLinearLayout) bindings[0]
            );
        this.contextMenu.setTag(null);
        this.mBoundView0 = (LinearLayout) bindings[1];
        this.mBoundView0.setTag(null);
        this.mBoundView1 = (MomentLinksTextView) bindings[2];
        this.mBoundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        // Both included bindings are invalidated along with this one, so a full rebind refreshes
        // the header and footer as well.
        footerBinding.invalidateAll();
        headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding counts as pending here, because both run from
        // this binding's executeBindings.
        if (footerBinding.hasPendingBindings()) {
            return true;
        }
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // variable ids: 25 presenter, 11 feedItem, 40 linkListener
        if (BR.presenter == variableId) {
            setPresenter((MomentFeedPresenter) variable);
        }
        else if (BR.viewModel == variableId) {
            setFeedItem((FeedItemViewModel) variable);
        }
        else if (BR.linkListener == variableId) {
            setLinkListener((LinksTextView.LinkClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(MomentFeedPresenter presenter) {
        this.presenter = presenter;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.presenter);
        // The presenter bit 0x8 is in no mask in executeBindings, so this rebind changes no view;
        // onClick reads the presenter directly.
        super.requestRebind();
    }
    @Override
    public void setFeedItem(FeedItemViewModel feedItem) {
        this.feedItem = feedItem;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setLinkListener(LinksTextView.LinkClickListener linkListener) {
        this.linkListener = linkListener;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.linkListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFeedItemName((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeFooter((FeedItemAuthorBaseBinding) object, fieldId);
            case 2 :
                return onChangeHeader((FeedItemBaseBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFeedItemName(ObservableField<String> FeedItemName, int fieldId) {
        // Only whole-value changes (BR._all) of the caption field set its bit; other field ids are
        // ignored and return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFooter(FeedItemAuthorBaseBinding Footer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeader(FeedItemBaseBinding Header, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MomentFeedPresenter presenter = this.presenter;
        FeedItemViewModel feedItem = this.feedItem;
        LinksTextView.LinkClickListener linkListener = this.linkListener;
        String feedItemName = null;

        // 0x51 is 0x1 | 0x10 | 0x40: the caption value changed, a new item was set, or everything
        // was invalidated. The caption is read only in these cases.
        if ((dirtyFlags & 0x51L) != 0) {
                ObservableField<String> feedItemNameField = null;

                if (feedItem != null) {
                    // read feedItem.name
                    feedItemNameField = feedItem.caption;
                }
                // Rebinds slot 0 to the new item's caption field, or drops it when the item is
                // null, so edits to an old item no longer dirty this row.
                updateRegistration(0, feedItemNameField);

                if (feedItemNameField != null) {
                    feedItemName = feedItemNameField.get();
                }
        }

            if ((0x40L & dirtyFlags) != 0) {

                // The click listener object is built once in the constructor and never changes, so
                // it is attached only on a full invalidate, which the constructor always triggers.
                this.contextMenu.setOnClickListener(mCallback);
            }
            if ((dirtyFlags & 0x50L) != 0) {

                    // Menu info is reapplied whenever the item changes (0x10) or on a full
                    // invalidate (0x40), and it receives null if no item is set.
                    ContextMenuLinearLayout.applyMenuInfo(this.contextMenu, feedItem);
            }
            if ((dirtyFlags & 0x51L) != 0) {

                // A null item leaves feedItemName null, so the caption text is cleared.
                TextViewBindingAdapter.setText(this.mBoundView1, feedItemName);
            }
            if ((0x60L & dirtyFlags) != 0) {

                    // 0x60 covers a new link listener (0x20) or a full invalidate (0x40).
                    MomentLinksTextView.bindMomentListener(this.mBoundView1, linkListener);
            }
        // The included header and footer run their own pending bindings last, in the same pass.
        executeBindingsOn(footerBinding);
        executeBindingsOn(headerBinding);
    }

    @Override
    public final void onClick(int callbackArg_0, View callbackArg_1) {
        // feedItem
        FeedItemViewModel feedItem = this.feedItem;
        // presenter
        MomentFeedPresenter presenter = this.presenter;

        // A click with no presenter set does nothing; otherwise the current item, which may be
        // null, is passed on.
        if (presenter != null) {

            presenter.onFeedItemClicked(feedItem);
        }
    }
}
