/*
 * Fills a ContainerBindingBase with a context-menu row for one chat message. executeBindings reads
 * the sender, text and time label from the ChatMessageViewModel and writes them into the avatar,
 * the name view and two text views. It also hands the view model to the row's context-menu layout.
 * Nothing is observed, so the row changes only after setViewModel or invalidateAll request a
 * rebind. The container FrameLayout is found by id and passed to the base class as mContainer.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.utils.SpanTextUtils;
import com.norsabex.capsure.views.widgets.InitialsImageView;
import com.norsabex.capsure.views.widgets.contextlayouts.ContextMenuLinearLayout;

/**
 * Binds a message's sender header: avatar, full name, message text and time label. Bit 0x2
 * marks a new view model and 0x4 a full rebind; the presenter has no bit.
 */
public class UserContextBinding extends ContainerBindingBase {

    // views
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final ContextMenuLinearLayout mContextLayout;
    private final InitialsImageView mAvatar;
    private final TextView mNameView;
    private final TextView mTimeView;
    private final TextView mStatusView;
    private long mDirtyFlags = -1L;

    static {
        // layout_file_container has no binding tag, so it goes to slot 5 by id; slots 0 to 4 are
        // the tagged views cast in the constructor.
        sViewsWithIds.put(R.id.layout_file_container, 5);
    }

    public UserContextBinding(DataBindingComponent bindingComponent, View root) {
        // 6 is the slot count, covering indices 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private UserContextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are registered, so the local field count is 0.
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[5]);
        this.mContextLayout = (ContextMenuLinearLayout) bindings[0];
        this.mContextLayout.setTag(null);
        this.mAvatar = (InitialsImageView) bindings[1];
        this.mAvatar.setTag(null);
        this.mNameView = (TextView) bindings[2];
        this.mNameView.setTag(null);
        this.mTimeView = (TextView) bindings[3];
        this.mTimeView.setTag(null);
        this.mStatusView = (TextView) bindings[4];
        this.mStatusView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
            setPresenter((com.norsabex.capsure.presenters.ChatPresenter) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.norsabex.capsure.views.models.ChatMessageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * executeBindings never reads presenter, so this setter needs neither a dirty bit nor a
     * rebind.
     */
    public void setPresenter(com.norsabex.capsure.presenters.ChatPresenter Presenter) {
        this.presenter = Presenter;
    }
    public void setViewModel(com.norsabex.capsure.views.models.ChatMessageViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits under the lock means a setViewModel arriving mid-pass
            // schedules another pass.
            mDirtyFlags = 0;
        }
        com.norsabex.capsure.views.models.ChatMessageViewModel viewModel = this.viewModel;
        java.lang.String timeLabel = null;
        java.lang.String fileExtra = null;
        com.norsabex.capsure.views.models.UserViewModel sender = null;
        boolean isNotEmptyFileExtra = false;
        java.lang.String senderAvatarUrl = null;
        java.lang.String senderFullName = null;
        java.lang.String senderShortName = null;
        int senderRank = 0;
        int fileExtraViewVISIBLEViewGONE = 0;

        // With a null view model every string stays null, sender stays null and rank stays 0, and
        // those defaults are written to the views.
        if ((dirtyFlags & 0x6L) != 0) {
            if (viewModel != null) {
                // read viewModel.timeLabel
                timeLabel = viewModel.getTimeLabel();
                // read viewModel.text
                fileExtra = viewModel.getText();
                // read viewModel.sender
                sender = viewModel.getSender();
            }
            // read SpanTextUtils.isNotEmpty(viewModel.fileExtra)
            isNotEmptyFileExtra = SpanTextUtils.isNotEmpty(fileExtra);
            if ((dirtyFlags & 0x6L) != 0) {
                if(isNotEmptyFileExtra) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }


            // A null sender leaves the avatar URL and both names null and the rank 0.
            if (sender != null) {
                // read sender.avatarUrl
                senderAvatarUrl = sender.avatarUrl;
                // read sender.fullName
                senderFullName = sender.fullName;
                // read sender.shortName
                senderShortName = sender.shortName;
                // read sender.rank
                senderRank = sender.rank;
            }
            // read SpanTextUtils.isNotEmpty(viewModel.fileExtra) ? View.VISIBLE : View.GONE
            fileExtraViewVISIBLEViewGONE = isNotEmptyFileExtra ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The context-menu layout receives the view model even when it is null.
            com.norsabex.capsure.views.widgets.contextlayouts.ContextMenuLinearLayout.applyMenuInfo(this.mContextLayout, viewModel);

            // bindName is passed the avatar URL, while the fallback color comes from the sender's
            // rank and the fallback name from the short name.
            com.norsabex.capsure.views.widgets.InitialsImageView.bindName(this.mAvatar, senderAvatarUrl);
            com.norsabex.capsure.views.widgets.InitialsImageView.bindFallbackColor(this.mAvatar, senderRank);
            com.norsabex.capsure.views.widgets.InitialsImageView.bindFallbackName(this.mAvatar, senderShortName);
            TextViewBindingAdapter.setText(this.mNameView, senderFullName);
            // mTimeView shows the message text and is hidden unless it is not empty, as on a
            // media row. The time label goes to mStatusView.
            TextViewBindingAdapter.setText(this.mTimeView, fileExtra);
            this.mTimeView.setVisibility(fileExtraViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.mStatusView, timeLabel);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no field change ever needs handling.
        return false;
    }
}
