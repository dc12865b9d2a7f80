/*
 * Binds a feed card with a fixed HTML body text, a title and a button. The title depends on
 * whether the board was just created, and the button tint follows the view model's observable
 * color. Setters and the observed color field set bits in mDirtyFlags. executeBindings takes and
 * clears them and updates only the title, the tint, or (on a full rebind) the body and click
 * listener. A button click calls the presenter held at that moment.
 */
package com.norsabex.capsure.databinding;

import android.content.res.Resources;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.GroupFeedPresenter;
import com.norsabex.capsure.utils.binding.BindingAdapters;
import com.norsabex.capsure.views.models.FeedGroupViewModel;

public class FeedBoardLinkBinding extends FeedGroupBinding implements ClickForwarder.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final AppCompatButton mboundView3;
    private final View.OnClickListener mButtonClickListener;
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    /**
     * Bit layout: 1 color field changed, 2 presenter set, 4 view model set, 8 justCreated set, 16
     * full rebind.
     */
    private long mDirtyFlags;

    public FeedBoardLinkBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FeedBoardLinkBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, 0, which executeBindings registers on the view model's color field.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (AppCompatButton) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // This is the only forwarder, so onClick needs no switch on the source id.
        this.mButtonClickListener = new ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.presenter == variableId) {
            setPresenter((GroupFeedPresenter) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((FeedGroupViewModel) variable);
        } else if (BR.justCreated != variableId) {
            return false;
        } else {
            setJustCreated((Boolean) variable);
        }
        return true;
    }

    @Override
    public void setPresenter(GroupFeedPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setViewModel(FeedGroupViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setJustCreated(Boolean justCreated) {
        this.justCreated = justCreated;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.justCreated);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeCount((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeCount(ObservableField<Integer> observableField, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are snapshotted and cleared under the lock, so bits set during the pass wait
        // for the next one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        GroupFeedPresenter presenter = this.presenter;
        FeedGroupViewModel viewModel = this.viewModel;
        Boolean justCreated = this.justCreated;
        int backgroundColor = 0;
        String titleText = null;
        // Mask 21 = 16|4|1: a full rebind, a new view model or a color change re-registers slot 0
        // and re-reads the color.
        if ((21 & dirtyFlags) != 0) {
            ObservableField<Integer> count;
            if (viewModel != null) {
                count = viewModel.color;
            } else {
                count = null;
            }
            updateRegistration(0, count);
            // A null view model or an unset color gives 0, and 0 is what reaches setButtonTint.
            backgroundColor = ViewDataBinding.safeUnbox(count != null ? count.get() : null);
        }
        if ((24 & dirtyFlags) != 0) {
            // A null justCreated unboxes to false. Example: setJustCreated(null) shows
            // feed_board_link_title, and setJustCreated(true) shows
            // feed_board_link_title_just_created.
            boolean isJustCreated = ViewDataBinding.safeUnbox(justCreated);
            if ((24 & dirtyFlags) != 0) {
                if (isJustCreated) {
                    dirtyFlags |= 64;
                } else {
                    dirtyFlags |= 32;
                }
            }
            Resources resources;
            int titleRes;
            if (isJustCreated) {
                resources = this.mboundView1.getResources();
                titleRes = R.string.feed_board_link_title_just_created;
            } else {
                resources = this.mboundView1.getResources();
                titleRes = R.string.feed_board_link_title;
            }
            titleText = resources.getString(titleRes);
        }
        if ((24 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, titleText);
        }
        // Full rebind only: the body is parsed from a string resource as HTML, and the button gets
        // its single click listener.
        if ((16 & dirtyFlags) != 0) {
            BindingAdapters.setHtmlText(this.mboundView2, this.mboundView2.getResources().getString(R.string.feed_board_link_info));
            this.mboundView3.setOnClickListener(this.mButtonClickListener);
        }
        if ((21 & dirtyFlags) != 0) {
            BindingAdapters.setButtonTint(this.mboundView3, backgroundColor);
        }
    }

    @Override
    public final void onClick(int sourceId, View view) {
        GroupFeedPresenter presenter = this.presenter;
        if ((presenter != null ? 1 : 0) != 0) {
            presenter.onNavigateSecond();
        }
    }
}
