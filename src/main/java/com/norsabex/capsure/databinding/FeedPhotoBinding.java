/*
 * Binds a media item to a photo view and a favorite button inside a frame layout, and forwards
 * taps back to a listener. Each setter stores the item, moment or listener and sets one dirty bit.
 * The item's primaryUri observable is registered under local ids 0 and 1, so later changes set
 * bits 0x1 or 0x2. executeBindings uses these bits to show the button only when the URI has a
 * value and to load the URI into the photo view. Tapping the photo and clicking the button both
 * call onMomentItemSelected with the current item and moment.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.listeners.PhotoRefreshForwarder;
import com.norsabex.capsure.presenters.callbacks.MomentFeedItemListener;
import com.norsabex.capsure.utils.binding.BindingAdapters;
import com.norsabex.capsure.views.models.MediaItemViewModel;
import com.norsabex.capsure.views.models.MomentViewModel;
import com.norsabex.capsure.views.widgets.FeedPhotoImageView;

public class FeedPhotoBinding extends MultiPhotoItemBinding implements ClickForwarder.ClickCallback, PhotoRefreshForwarder.PhotoRefreshCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Bits: 0x1 image field changed, 0x2 thumbnail field changed, 0x4 listener, 0x8 item, 0x10
     * moment, 0x20 full invalidation. Starting at -1 sets them all until the constructor's
     * invalidateAll replaces the value with 0x20.
     */
    private long dirtyFlags = -1;
    private final FrameLayout container;

    private final View.OnClickListener buttonClickListener;
    private final FeedPhotoImageView.TapListener photoCallback;

    public FeedPhotoBinding(DataBindingComponent bindingComponent, View root) {
        // Three views are mapped: index 0 is the frame container, 1 the photo view and 2 the
        // favorite button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FeedPhotoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 matches the two observable registrations made in
        // executeBindings.
        super(bindingComponent, root, 2
                , (ImageButton) bindings[2]
                , (FeedPhotoImageView) bindings[1]
        );
        this.favoriteButton.setTag(null);
        this.photoView.setTag(null);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        // listeners
        photoCallback = new PhotoRefreshForwarder(this, 1);
        // Each forwarder gets this binding as its callback plus a source id (1 for the photo tap,
        // 2 for the button click). onTap and onClick ignore these ids.
        buttonClickListener = new ClickForwarder(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x20;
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
        boolean variableSet = true;
        if (BR.listener == variableId) {
            setPresenter((MomentFeedItemListener) variable);
        }
        else if (BR.viewModel == variableId) {
            setItem((MediaItemViewModel) variable);
        }
        else if (BR.moment == variableId) {
            setMoment((MomentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(MomentFeedItemListener Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            // The listener bit 0x4 is in none of the masks in executeBindings, so this only
            // requests a pass. The new listener is read when a tap or click happens.
            dirtyFlags |= 0x4;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    public void setItem(MediaItemViewModel Item) {
        this.item = Item;
        synchronized (this) {
            dirtyFlags |= 0x8;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public void setMoment(MomentViewModel Moment) {
        this.moment = Moment;
        synchronized (this) {
            // Like the listener bit, 0x10 is tested by no mask; the moment is read only at tap or
            // click time.
            dirtyFlags |= 0x10;
        }
        notifyPropertyChanged(BR.moment);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the image registration and id 1 the thumbnail registration made in
        // executeBindings; other ids are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeItemImage((ObservableField<Uri>) object, fieldId);
            case 1 :
                return onChangeItemThumbnail((ObservableField<Uri>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItemImage(ObservableField<Uri> ItemImage, int fieldId) {
        // An ObservableField reports set() with field id BR._all, so only whole-value changes mark
        // the binding dirty.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItemThumbnail(ObservableField<Uri> ItemThumbnail, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2;
            }
            return true;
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
        ObservableField<Uri> itemImage = null;
        Uri itemImageValue = null;
        int buttonVisibility = 0;
        boolean itemImageNotNull = false;
        Uri itemThumbnailValue = null;
        MomentFeedItemListener Presenter = this.presenter;
        ObservableField<Uri> itemThumbnail = null;
        MediaItemViewModel Item = this.item;
        MomentViewModel Moment = this.moment;

        // 0x2b is 0x20|0x8|0x2|0x1: a full invalidation, a new item or a change in either
        // observable field all require reading the item.
        if ((dirtyFlags & 0x2b) != 0) {
            // 0x29 (invalidation, item or image field) selects the image path. For example, after
            // setItem the flags are 0x8, which passes both this mask and the thumbnail mask 0x2a.
            // A lone thumbnail-field change (0x2) skips this branch.
            if (((dirtyFlags & 0x29) != 0)) {
                if (Item != null) {
                    // read item.imageUri
                    itemImage = Item.primaryUri;
                }
                // Registering under id 0 points the listener at the current item's field. When
                // itemImage is null the previous registration is dropped, so an old item's field
                // no longer triggers rebinds.
                updateRegistration(0, itemImage);
                if (itemImage != null) {
                    itemImageValue = itemImage.get();
                }

                // With no item or a null URI the button becomes GONE; any URI makes it VISIBLE.
                itemImageNotNull = itemImageValue != null;
                if ((dirtyFlags & 0x29) != 0) {
                    if (itemImageNotNull) {
                        dirtyFlags |= 0x80;
                    } else {
                        dirtyFlags |= 0x40;
                    }
                }

                // read item.imageUri.get() != null ? View.VISIBLE : View.GONE
                buttonVisibility = ((itemImageNotNull) ? (View.VISIBLE) : (View.GONE));
            }
            if (((dirtyFlags & 0x2a) != 0)) {
                if (Item != null) {
                    // read item.thumbnailUri
                    itemThumbnail = Item.primaryUri;
                }
                // Registration id 1 maps changes of this field to bit 0x2.
                updateRegistration(1, itemThumbnail);
                if (itemThumbnail != null) {
                    itemThumbnailValue = itemThumbnail.get();
                }
            }
        }
        if ((dirtyFlags & 0x29) != 0) {
            this.favoriteButton.setVisibility(buttonVisibility);
        }
        if ((dirtyFlags & 0x20) != 0) {
            // Listeners are attached only on full invalidation, which the constructor triggers
            // once. They stay valid because onTap and onClick read the current fields when the
            // event arrives.
            this.favoriteButton.setOnClickListener(this.buttonClickListener);
            FeedPhotoImageView.bindSingleTapListener(this.photoView, this.photoCallback);
        }
        if ((dirtyFlags & 0x2a) != 0) {
            // Runs for the thumbnail mask; with no item the value passed is null.
            BindingAdapters.loadAvatar(this.photoView, itemThumbnailValue);
        }
    }

    @Override
    public final void onTap(int sourceIndex) {
        // item
        MediaItemViewModel Item = this.item;
        // moment
        MomentViewModel Moment = this.moment;
        // presenter != null
        boolean PresenterJavaLangObjectNull = false;
        // presenter
        MomentFeedItemListener Presenter = this.presenter;

        // A null listener makes the tap a no-op; the item and moment are passed even when they are
        // null.
        PresenterJavaLangObjectNull = (Presenter) != (null);
        if (PresenterJavaLangObjectNull) {
            Presenter.onMomentItemSelected(Item, Moment);
        }
    }

    @Override
    public final void onClick(int id, View callbackArg_0) {
        // presenter != null
        boolean PresenterJavaLangObjectNull = false;
        // item
        MediaItemViewModel Item = this.item;
        // moment
        MomentViewModel Moment = this.moment;
        // presenter
        MomentFeedItemListener Presenter = this.presenter;

        // The button click does the same as a photo tap: it notifies the listener with the current
        // item and moment.
        PresenterJavaLangObjectNull = (Presenter) != (null);
        if (PresenterJavaLangObjectNull) {
            Presenter.onMomentItemSelected(Item, Moment);
        }
    }
}
