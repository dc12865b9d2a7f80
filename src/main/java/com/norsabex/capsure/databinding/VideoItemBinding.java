/*
 * Binds a chat video item. The attachment thumbnail from the view model is parsed into a URI and
 * loaded into the photo view with a video placeholder; a tap on the container asks the presenter
 * to open the media, and a long press opens the context menu. Setters OR their bit into
 * mDirtyFlags and request a rebind. executeBindings reloads the thumbnail only when the view model
 * changes or everything is invalidated, and attaches listeners once per full invalidation.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.listeners.LongClickForwarder;
import com.norsabex.capsure.models.MediaItem;
import com.norsabex.capsure.presenters.ChatPresenter;
import com.norsabex.capsure.utils.UriUtils;
import com.norsabex.capsure.utils.binding.BindingAdapters;
import com.norsabex.capsure.views.models.ChatMessageViewModel;
import com.norsabex.capsure.views.widgets.FeedPhotoImageView;

public class VideoItemBinding extends FeedPhotoBindingBase implements ClickForwarder.ClickCallback, LongClickForwarder.LongClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the play button (slot 2) is found by id; it becomes the base class's action button.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 1 marks a presenter change, bit 2 a view model change and bit 4 a full invalidation.
     */
    private long mDirtyFlags = -1;
    private final FrameLayout videoContainer;
    private final View.OnClickListener onClickListener;
    private final View.OnLongClickListener onLongClickListener;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bt_play, 2);
    }

    public VideoItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private VideoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the photo view and slot 2 the play button; the field count is zero because
        // nothing observable is registered.
        super(bindingComponent, root, 0, (ImageButton) bindings[2], (FeedPhotoImageView) bindings[1]);
        this.photoView.setTag(null);
        this.videoContainer = (FrameLayout) bindings[0];
        this.videoContainer.setTag(null);
        setRootTag(root);
        this.onClickListener = new ClickForwarder(this, 1);
        // onLongClick ignores the callback number 2 because it has a single action.
        this.onLongClickListener = new LongClickForwarder(this, 2);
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

    public void setPresenter(ChatPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.presenter);
        // Mask 6 in executeBindings excludes bit 1, so a new presenter changes no view; onClick
        // reads it from the field.
        super.requestRebind();
    }

    @Override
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
        Uri value = null;
        ChatPresenter presenter = this.presenter;
        ChatMessageViewModel viewModel = this.viewModel;
        // When the view model, attachment or thumbnail is missing, a null thumbnail still goes to
        // UriUtils.parse, and its result is passed to the loader.
        if ((6 & dirtyFlags) != 0) {
            MediaItem mediaItem = null;
            if (viewModel != null) {
                mediaItem = viewModel.getAttachment();
            }
            String thumbnail = null;
            if (mediaItem != null) {
                thumbnail = mediaItem.thumbnail;
            }
            value = UriUtils.parse(thumbnail);
        }
        if ((6 & dirtyFlags) != 0) {
            // Runs on every view model change, so the old image is replaced; the placeholder
            // drawable is resolved through the photo view.
            BindingAdapters.loadPhotoWithPlaceholder(this.photoView, value, getDrawableFromResource(this.photoView, R.drawable.videoplaceholdersymbol));
        }
        // Listeners are attached only on full invalidation; both read the current fields when
        // fired.
        if ((dirtyFlags & 4) != 0) {
            this.videoContainer.setOnClickListener(this.onClickListener);
            this.videoContainer.setOnLongClickListener(this.onLongClickListener);
        }
    }

    @Override
    public final void onClick(int _internalCallbackNumber, View _internalCallbackViewArg0) {
        ChatMessageViewModel viewModel = this.viewModel;
        ChatPresenter presenter = this.presenter;
        boolean presenterNotNull = false;
        if (presenter != null) {
            presenterNotNull = true;
        } else {
            presenterNotNull = false;
        }
        if (presenterNotNull) {
            // Passes the current view model as it is, which may be null; a null presenter makes
            // the tap a no-op.
            presenter.onMediaClick(viewModel);
        }
    }

    @Override
    public final boolean onLongClick(int _internalCallbackNumber, View _internalCallbackViewArg0) {
        // Opens the long-pressed view's context menu and returns whether the event was consumed; a
        // null view returns false.
        return _internalCallbackViewArg0 != null ? _internalCallbackViewArg0.showContextMenu() : false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
