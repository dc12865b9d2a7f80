/*
 * Binds a chat message view model into a file row. The row shows the sender's full name, the
 * message text, its time label and an avatar built from photo URL, rank colour and short name, and
 * the root layout gets context menu data. Setting the view model marks it dirty and requests a
 * rebind; executeBindings then reads everything from the model and its sender and writes all views
 * in one step. The presenter is only stored, so it never causes a rebind, and with no observables
 * registered, field changes are ignored.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.presenters.ChatPresenter;
import com.norsabex.capsure.utils.SpanTextUtils;
import com.norsabex.capsure.views.models.ChatMessageViewModel;
import com.norsabex.capsure.views.models.UserViewModel;
import com.norsabex.capsure.views.widgets.InitialsImageView;
import com.norsabex.capsure.views.widgets.contextlayouts.ContextMenuLinearLayout;

public class FileItemBinding extends FileContainerBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the file container (slot 5) is found by id; slots 0 to 4 are bound views found through
     * their binding tags.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 2 marks a view model change and bit 4 a full invalidation; 8 and 16 are set only during
     * a binding pass.
     */
    private long mDirtyFlags = -1;
    private final ContextMenuLinearLayout contextMenuLayout;
    private final TextView titleText;
    private final TextView nameText;
    private final TextView dateText;
    private final InitialsImageView avatarImage;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_file_container, 5);
    }

    public FileItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FileItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5 goes to the base class as the container, and the field count is zero because
        // nothing observable is watched.
        super(bindingComponent, root, 0, (FrameLayout) bindings[5]);
        this.contextMenuLayout = (ContextMenuLinearLayout) bindings[0];
        this.contextMenuLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.dateText = (TextView) bindings[3];
        this.dateText.setTag(null);
        this.avatarImage = (InitialsImageView) bindings[4];
        this.avatarImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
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
        switch (variableId) {
            case BR.presenter:
                setPresenter((ChatPresenter) variable);
                break;
            case BR.viewModel:
                setViewModel((ChatMessageViewModel) variable);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Stores the presenter without touching the flags or requesting a rebind, since
     * executeBindings never reads it.
     */
    public void setPresenter(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    public void setViewModel(ChatMessageViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        int fallbackColor = 0;
        String commentText = null;
        String createdDate = null;
        String userPhoto = null;
        int commentTextVisibility = 0;
        String userName = null;
        String userShortName = null;
        ChatMessageViewModel viewModel = this.viewModel;
        // Mask 6 covers a view model change or full invalidation. With a null view model the date,
        // text and name values stay null and the fallback colour stays 0, and those are still
        // written to the views.
        if ((dirtyFlags & 6) != 0) {
            UserViewModel from = null;
            if (viewModel != null) {
                createdDate = viewModel.getTimeLabel();
                commentText = viewModel.getText();
                from = viewModel.getSender();
            }
            // The result picks branch bit 16 (text present) or 8 and decides the text view's
            // visibility below.
            boolean commentTextIsNotEmpty = SpanTextUtils.isNotEmpty(commentText);
            if ((dirtyFlags & 6) != 0) {
                if (commentTextIsNotEmpty) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
            // Sender fields are read only when a sender exists; otherwise the avatar gets a null
            // URL and name and colour 0.
            if (from != null) {
                userPhoto = from.avatarUrl;
                userName = from.fullName;
                userShortName = from.shortName;
                fallbackColor = from.rank;
            }
            if (commentTextIsNotEmpty) {
                commentTextVisibility = View.VISIBLE;
            } else {
                // GONE removes the text view from the layout, so the row collapses instead of
                // keeping a blank line.
                commentTextVisibility = View.GONE;
            }
        }
        if ((dirtyFlags & 6) != 0) {
            // Every view is rewritten in the same pass, so a new view model leaves no value from
            // the previous one on screen.
            ContextMenuLinearLayout.applyMenuInfo(this.contextMenuLayout, viewModel);
            // titleText shows the sender's full name, while nameText shows the message text.
            TextViewBindingAdapter.setText(this.titleText, userName);
            TextViewBindingAdapter.setText(this.nameText, commentText);
            this.nameText.setVisibility(commentTextVisibility);
            TextViewBindingAdapter.setText(this.dateText, createdDate);
            // bindName receives the avatar URL; the rank becomes the fallback colour and the short
            // name the fallback name.
            InitialsImageView.bindName(this.avatarImage, userPhoto);
            InitialsImageView.bindFallbackColor(this.avatarImage, fallbackColor);
            InitialsImageView.bindFallbackName(this.avatarImage, userShortName);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
