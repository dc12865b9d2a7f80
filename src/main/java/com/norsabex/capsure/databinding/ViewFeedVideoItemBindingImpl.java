/*
 * Keeps a feed video item's photo, video layout, caption, audio player include and context menu in
 * step with a FeedItemViewModel, a presenter and two handlers. Setters and observable-field
 * callbacks OR bits into mDirtyFlags under the lock and then request a rebind. executeBindings
 * swaps the bits out, reads only the values whose masks match, re-registers the observables it
 * read, updates its views and then runs the header, audio player and footer bindings. Clicks on
 * the menu and the video layout, and taps on the photo, come back through forwarders by source id
 * and go to the presenter stored at that moment.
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
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.listeners.PhotoRefreshForwarder;
import com.norsabex.capsure.presenters.MomentFeedPresenter;
import com.norsabex.capsure.utils.binding.BindingAdapters;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.models.MomentViewModel;
import com.norsabex.capsure.views.widgets.FeedPhotoImageView;
import com.norsabex.capsure.views.widgets.contextlayouts.ContextMenuLinearLayout;
import com.norsabex.capsure.views.widgets.links.LinksTextView;
import com.norsabex.capsure.views.widgets.links.MomentLinksTextView;
import com.norsabex.capsure.views.widgets.media.SafeVideoPlayerView;
import com.norsabex.capsure.views.widgets.media.VideoPlayerLayout;

/**
 * Binding for a feed item with photo, video, audio player, caption and included header and footer.
 * Dirty bits: 0x1 videoUri, 0x4 mediaUri, 0x8 caption, 0x10 the photo handler's int field, 0x20
 * header, 0x40 audioUri, 0x80 footer, 0x100 presenter, 0x200 viewModel, 0x400 photoHandler, 0x800
 * linksHandler, 0x1000 full invalidation. Bits 0x2000 and above are only set inside
 * executeBindings.
 */
public class ViewFeedVideoItemBindingImpl extends ViewFeedVideoItemBinding implements PhotoRefreshForwarder.PhotoRefreshCallback, ClickForwarder.ClickCallback {

    /**
     * Shared by all instances and filled by the static block before any constructor can run.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are 13 binding slots. Slot 1 (contentFrame) holds the audio player include at slot
        // 6. Slot 0 (the root menuLayout) holds the header at slot 5 and the footer at slot 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // The first argument is the slot of the parent view. The arrays give each include's name,
        // target slot and layout, and element i of each array belongs to the same include.
        sIncludes.setIncludes(
                1,
                new String[]{"view_audio_player_dark"},
                new int[]{6},
                new int[]{R.layout.view_audio_player_dark});
        sIncludes.setIncludes(
                0,
                new String[]{"view_feed_item_header", "view_feed_item_footer"},
                new int[]{5, 7},
                new int[]{R.layout.view_feed_item_header, R.layout.view_feed_item_footer});
        sViewsWithIds = new SparseIntArray();
        // Slots 8 to 12 are located by view id rather than by tag.
        sViewsWithIds.put(R.id.image_loading_placeholder, 8);
        sViewsWithIds.put(R.id.video, 9);
        sViewsWithIds.put(R.id.progress, 10);
        sViewsWithIds.put(R.id.bt_play, 11);
        sViewsWithIds.put(R.id.view_starred_animation, 12);
    }

    // views
    private final MomentLinksTextView linksText;

    /**
     * -1 has every bit set, so the binding counts as pending until the constructor's invalidateAll
     * narrows the flags to 0x1000.
     */
    private long mDirtyFlags = -1;

    /**
     * mapBindings scans the view tree into a 13-slot array, and the private constructor unpacks it
     * by index.
     */
    public ViewFeedVideoItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    /**
     * Slot map: 0 menuLayout, 1 contentFrame, 2 videoLayout, 3 photoView, 4 linksText, 5 header, 6
     * audio player, 7 footer, 8 loading placeholder, 9 video, 10 progress, 11 play button, 12
     * starred animation.
     */
    private ViewFeedVideoItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are eight observable local fields, 0 to 7, matching the cases in onFieldChange.
        super(bindingComponent, root, 8
                , bindings[11] != null ? (ImageButton) bindings[11] : null
                , bindings[3] != null ? (FeedPhotoImageView) bindings[3] : null
                , bindings[8] != null ? (ImageView) bindings[8] : null
                , bindings[6] != null ? (AudioPlayerButtonBindingBase) bindings[6] : null
                , bindings[7] != null ? (FeedItemBaseBinding) bindings[7] : null
                , bindings[5] != null ? (FeedItemAuthorBaseBinding) bindings[5] : null
                , bindings[0] != null ? (ContextMenuLinearLayout) bindings[0] : null
                , bindings[10] != null ? (ProgressBar) bindings[10] : null
                , bindings[9] != null ? (SafeVideoPlayerView) bindings[9] : null
                , bindings[12] != null ? (ImageView) bindings[12] : null
                , bindings[2] != null ? (VideoPlayerLayout) bindings[2] : null
        );
        // Once these views are stored, the layout tags that mapBindings matched on are cleared.
        this.photoView.setTag(null);
        this.menuLayout.setTag(null);
        // The base constructor takes no contentFrame or linksText, so they are cast here. They are
        // dereferenced right away, so slots 1 and 4 must be present.
        this.contentFrame = bindings[1] != null ? (FrameLayout) bindings[1] : null;
        this.contentFrame.setTag(null);
        this.linksText = bindings[4] != null ? (MomentLinksTextView) bindings[4] : null;
        this.linksText.setTag(null);
        this.videoLayout.setTag(null);
        setRootTag(root);
        // listeners
        videoClickListener = new ClickForwarder(this, 2);
        menuClickListener = new ClickForwarder(this, 1);
        doubleTapListener = new PhotoRefreshForwarder(this, 4);
        singleTapListener = new PhotoRefreshForwarder(this, 3);
        // This sets 0x1000 and invalidates the includes, so the first pass binds every view and
        // attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are overwritten rather than ORed, because 0x1000 is in every view mask
            // below and the bits it replaces would add nothing.
            mDirtyFlags = 0x1000L;
        }
        // The included bindings are invalidated too, so a full refresh also rebinds the header,
        // audio player and footer.
        header.invalidateAll();
        audioPlayer.invalidateAll();
        footer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock covers only the read of this binding's flags, and the includes are asked after
        // it is released.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The binding is pending if it or any included binding has work.
        if (header.hasPendingBindings()) {
            return true;
        }
        if (audioPlayer.hasPendingBindings()) {
            return true;
        }
        if (footer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Example: BR.viewModel with a FeedItemViewModel calls setViewModel and returns true,
        // while an unknown id returns false and changes nothing. A value of the wrong type throws
        // ClassCastException.
        switch (variableId) {
            case BR.presenter:
                setPresenter((MomentFeedPresenter) variable);
                return true;
            case BR.viewModel:
                setViewModel((FeedItemViewModel) variable);
                return true;
            case BR.photoHandler:
                setPhotoHandler((FeedPhotoImageView.ObservableIntProvider) variable);
                return true;
            case BR.linkListener:
                setLinksHandler((LinksTextView.LinkClickListener) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setPresenter(MomentFeedPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // No update in executeBindings tests 0x100. The click callbacks read this.presenter
            // when they fire, so a new presenter takes effect without redrawing.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setViewModel(FeedItemViewModel viewModel) {
        // The field is stored before the bit is set, so the pass that sees 0x200 reads the new
        // model.
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x200 is part of every viewModel-derived mask, so replacing the model recomputes all
            // of them.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setPhotoHandler(FeedPhotoImageView.ObservableIntProvider photoHandler) {
        // A null handler is allowed: executeBindings then registers null for field 4 and gives the
        // photo a max height of 0.
        this.photoHandler = photoHandler;
        synchronized (this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(BR.photoHandler);
        super.requestRebind();
    }

    @Override
    public void setLinksHandler(LinksTextView.LinkClickListener linksHandler) {
        // Only mask 0x1800 includes 0x800, so a new handler only rebinds the caption's link
        // listener.
        this.linksHandler = linksHandler;
        synchronized (this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(BR.linkListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Registrations made in executeBindings: local field 0 is viewModel.videoUri, 2 is
                // viewModel.mediaUri, 3 is viewModel.caption, 4 is photoHandler.getMaxHeight()
                // and 6 is viewModel.getAudioUri().
                return onImageUriChanged((ObservableField<Uri>) object, fieldId);
            case 1:
                // Cases 1, 5 and 7 receive the audio player, header and footer includes. Their
                // bits 0x2, 0x20 and 0x80 are in no mask, so these changes only mark the binding
                // as pending while executeBindingsOn handles each include.
                return onAudioPlayerChanged((AudioPlayerButtonBindingBase) object, fieldId);
            case 2:
                return onAvatarChanged((ObservableField<Uri>) object, fieldId);
            case 3:
                return onCaptionChanged((ObservableField<String>) object, fieldId);
            case 4:
                return onMaxHeightChanged((ObservableField<Integer>) object, fieldId);
            case 5:
                return onHeaderChanged((FeedItemAuthorBaseBinding) object, fieldId);
            case 6:
                return onVideoUriChanged((ObservableField<Uri>) object, fieldId);
            case 7:
                return onFooterChanged((FeedItemBaseBinding) object, fieldId);
        }
        return false;
    }

    /**
     * A set() on videoUri sets 0x1, which matches 0x124d and 0x1201, so the video URI is reread
     * and the photo reloaded.
     */
    private boolean onImageUriChanged(ObservableField<Uri> viewModel, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onAudioPlayerChanged(AudioPlayerButtonBindingBase audioPlayer, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x4 matches 0x1204, which rereads mediaUri and sourceUri and passes both to
     * setVideoUris.
     */
    private boolean onAvatarChanged(ObservableField<Uri> viewModel, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x8 matches 0x1208, which rereads the caption text and recomputes its visibility.
     */
    private boolean onCaptionChanged(ObservableField<String> viewModel, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x10 matches only 0x1410, so a new value just calls setMaxHeight again.
     */
    private boolean onMaxHeightChanged(ObservableField<Integer> photoHandlerMaxHeight, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onHeaderChanged(FeedItemAuthorBaseBinding header, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x40 matches 0x1240, which rereads the audio URI and shows or hides the player root.
     */
    private boolean onVideoUriChanged(ObservableField<Uri> viewModel, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onFooterChanged(FeedItemBaseBinding footer, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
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
            dirtyFlags = mDirtyFlags;
            // Flags are swapped out under the lock, so changes made during this pass schedule a
            // new pass.
            mDirtyFlags = 0;
        }
        // These defaults reach a view only when their computing block runs, because each update is
        // guarded by the same mask as its computation.
        android.databinding.ObservableField<android.net.Uri> viewModelMediaUri = null;
        java.lang.String viewModelCaptionGet = null;
        boolean viewModelCaptionNotNull = false;
        android.databinding.ObservableField<android.net.Uri> viewModelAudioUri = null;
        android.databinding.ObservableField<android.net.Uri> viewModelVideoUri = null;
        android.net.Uri viewModelVideoUriGet = null;
        boolean viewModelAudioUriNotNull = false;
        // The variables are copied once, so the whole pass uses one consistent set even if a
        // setter runs in the meantime.
        MomentFeedPresenter presenter = this.presenter;
        FeedItemViewModel viewModel = this.viewModel;
        android.databinding.ObservableField<java.lang.Integer> photoHandlerMaxHeight = null;
        android.databinding.ObservableField<java.lang.String> viewModelCaption = null;
        android.net.Uri viewModelSourceUri = null;
        FeedPhotoImageView.ObservableIntProvider photoHandler = this.photoHandler;
        int photoMaxHeight = 0;
        int audioPlayerVisibility = 0;
        int linksTextVisibility = 0;
        // This starts true and is cleared by the checks below. For a null caption, both checks
        // clear it.
        boolean viewModelCaptionNotEmpty = true;
        android.net.Uri viewModelMediaUriGet = null;
        LinksTextView.LinkClickListener linksHandler = this.linksHandler;

        // 0x124d is the union of the viewModel-derived masks 0x1201, 0x1204, 0x1208 and 0x1240.
        if ((dirtyFlags & 0x124dL) != 0) {

                // 0x1201 is 0x1000|0x200|0x1: full invalidation, a new viewModel, or a videoUri
                // change.
                if ((dirtyFlags & 0x1201L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.videoUri
                        viewModelVideoUri = viewModel.videoUri;
                    }
                    // Local field 0 follows the current videoUri, so a set() on it lands in
                    // onImageUriChanged (0x1).
                    updateRegistration(0, viewModelVideoUri);


                    if (viewModelVideoUri != null) {
                        // read viewModel.videoUri.get()
                        viewModelVideoUriGet = viewModelVideoUri.get();
                    }
                }

                // 0x1204 is 0x1000|0x200|0x4: full invalidation, a new viewModel, or a mediaUri
                // change.
                if ((dirtyFlags & 0x1204L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.mediaUri
                        viewModelMediaUri = viewModel.mediaUri;
                        // read viewModel.sourceUri
                        viewModelSourceUri = viewModel.sourceUri;
                    }
                    // Only mediaUri is observed. sourceUri is a plain reference, refreshed only on
                    // mediaUri changes, a new viewModel or full invalidation.
                    updateRegistration(2, viewModelMediaUri);



                    if (viewModelMediaUri != null) {
                        // read viewModel.mediaUri.get()
                        viewModelMediaUriGet = viewModelMediaUri.get();
                    }
                }
                // 0x1208 is 0x1000|0x200|0x8: full invalidation, a new viewModel, or a caption
                // change.
                if ((dirtyFlags & 0x1208L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.caption
                            viewModelCaption = viewModel.caption;
                        }
                        updateRegistration(3, viewModelCaption);


                        if (viewModelCaption != null) {
                            // read viewModel.caption.get()
                            viewModelCaptionGet = viewModelCaption.get();
                        }


                        // read (viewModel.caption.get()) != (null)
                        viewModelCaptionNotNull = (viewModelCaptionGet) != (null);
                    // 0x40000 records a non-null caption, and the emptiness check below depends on
                    // it.
                    if((dirtyFlags & 0x1208L) != 0) {
                        if(viewModelCaptionNotNull) {
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                        }
                    }
                }
                // 0x1240 is 0x1000|0x200|0x40: full invalidation, a new viewModel, or an audioUri
                // change.
                if ((dirtyFlags & 0x1240L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.getAudioUri()
                            viewModelAudioUri = viewModel.getAudioUri();
                        }
                        // Local field 6 follows the audioUri, and its changes reach
                        // onVideoUriChanged (0x40).
                        updateRegistration(6, viewModelAudioUri);


                        // read (viewModel.getAudioUri().get()) != (null)
                        viewModelAudioUriNotNull = (viewModelAudioUri != null ? viewModelAudioUri.get() : null) != (null);
                    if((dirtyFlags & 0x1240L) != 0) {
                        if(viewModelAudioUriNotNull) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                    }


                        // read ((viewModel.getAudioUri().get()) != (null)) ? (View.VISIBLE) : (View.GONE)
                        audioPlayerVisibility = viewModelAudioUriNotNull ? android.view.View.VISIBLE : android.view.View.GONE;
                }
        }


        // 0x1410 is 0x1000|0x400|0x10: full invalidation, a new photo handler, or a change in its
        // max-height field.
        if ((dirtyFlags & 0x1410L) != 0) {

                if (photoHandler != null) {
                    // read photoHandler.getMaxHeight()
                    photoHandlerMaxHeight = photoHandler.getMaxHeight();
                }
                // Field 4 tracks the handler's int field, so a set() on it re-applies the photo
                // view's max height without a new handler.
                updateRegistration(4, photoHandlerMaxHeight);


                // read photoHandler.getMaxHeight().get(), 0 when absent
                photoMaxHeight = safeUnbox(photoHandlerMaxHeight != null ? photoHandlerMaxHeight.get() : null);
        }


        // the caption is only shown when it is present and not empty
        if ((dirtyFlags & 0x40000L) == 0 || (viewModelCaptionGet != null ? viewModelCaptionGet.length() : 0) <= 0) {
            viewModelCaptionNotEmpty = false;
        }
        // Examples: a null caption gives GONE, "" gives GONE (length 0), and "hi" gives VISIBLE.
        // Outside the caption pass the flag ends up false but is unused.
        if ((dirtyFlags & 0x1208L) != 0) {
            if (!viewModelCaptionNotNull) {
                viewModelCaptionNotEmpty = false;
            }
            if((dirtyFlags & 0x1208L) != 0) {
                if(viewModelCaptionNotEmpty) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }

                linksTextVisibility = viewModelCaptionNotEmpty ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x1410L) != 0) {
            // Uses the int from the handler's field, or 0 when the handler or the field is null.
            this.photoView.setMaxHeight(photoMaxHeight);
        }
        if ((dirtyFlags & 0x1201L) != 0) {
            // The photo view is loaded from the videoUri value through loadAvatar.
            BindingAdapters.loadAvatar(this.photoView, viewModelVideoUriGet);
        }
        if ((dirtyFlags & 0x1000L) != 0) {
            // The listeners last for the binding's lifetime, so they are attached only on full
            // invalidation.
            FeedPhotoImageView.bindSingleTapListener(this.photoView, singleTapListener);
            FeedPhotoImageView.bindDoubleTapListener(this.photoView, doubleTapListener);
            this.menuLayout.setOnClickListener(menuClickListener);
            this.videoLayout.setOnClickListener(videoClickListener);
        }
        if ((dirtyFlags & 0x1240L) != 0) {
            // The included player's root is shown only while audioUri holds a non-null value.
            this.audioPlayer.getRoot().setVisibility(audioPlayerVisibility);
        }
        if ((dirtyFlags & 0x1200L) != 0) {
            // Runs only for a new viewModel or full invalidation. Changes to fields inside the
            // model do not re-apply the menu info.
            ContextMenuLinearLayout.applyMenuInfo(this.menuLayout, viewModel);
        }
        if ((dirtyFlags & 0x1208L) != 0) {
            // Text and visibility change together, so a caption that becomes empty is also hidden.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.linksText, viewModelCaptionGet);
            this.linksText.setVisibility(linksTextVisibility);
        }
        if ((dirtyFlags & 0x1800L) != 0) {
            // 0x1800 means a new links handler or full invalidation.
            MomentLinksTextView.bindMomentListener(this.linksText, linksHandler);
        }
        if ((dirtyFlags & 0x1204L) != 0) {
            // Both URIs are computed under 0x1204, so a mediaUri change also refreshes the plain
            // sourceUri. A null viewModel passes two nulls.
            VideoPlayerLayout.setVideoUris(this.videoLayout, viewModelMediaUriGet, viewModelSourceUri);
        }
        // The included bindings run after this binding's own views, on every pass.
        executeBindingsOn(this.header);
        executeBindingsOn(this.audioPlayer);
        executeBindingsOn(this.footer);
    }

    /**
     * Id 1 is the menu click and id 2 is the video layout click, as assigned in the constructor.
     * Any other id is ignored.
     */
    @Override
    public final void onClick(int sourceId, View view) {
        switch(sourceId) {
            case 1: {
                FeedItemViewModel viewModel = this.viewModel;
                MomentFeedPresenter presenter = this.presenter;
                if (presenter != null) {
                    // The cast needs the viewModel to be a MomentViewModel or null, otherwise it
                    // throws ClassCastException. Without a presenter the click does nothing.
                    presenter.openMoment((MomentViewModel) viewModel);
                }
                break;
            }
            case 2: {
                FeedItemViewModel viewModel = this.viewModel;
                MomentFeedPresenter presenter = this.presenter;
                if (presenter != null) {
                    // Video clicks and photo single taps lead to the same presenter call.
                    presenter.onFeedItemClicked(viewModel);
                }
                break;
            }
        }
    }

    /**
     * Id 3 is the photo single tap and id 4 the double tap. The presenter and viewModel are read
     * when the tap fires, so later setter calls take effect without a rebind.
     */
    @Override
    public final void onTap(int sourceId) {
        switch(sourceId) {
            case 3: {
                FeedItemViewModel viewModel = this.viewModel;
                MomentFeedPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onFeedItemClicked(viewModel);
                }
                break;
            }
            case 4: {
                FeedItemViewModel viewModel = this.viewModel;
                MomentFeedPresenter presenter = this.presenter;
                if (presenter != null) {
                    // A double tap on the photo toggles the like. Without a presenter it does
                    // nothing.
                    presenter.toggleLike(viewModel);
                }
                break;
            }
        }
    }

    /**
     * These are created once in the constructor and only attached during the 0x1000 pass.
     */
    private final View.OnClickListener videoClickListener;
    private final View.OnClickListener menuClickListener;
    private final FeedPhotoImageView.TapListener doubleTapListener;
    private final FeedPhotoImageView.TapListener singleTapListener;
    // views
    private final FrameLayout contentFrame;
}
