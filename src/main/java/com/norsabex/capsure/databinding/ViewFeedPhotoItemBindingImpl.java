/*
 * Keeps a feed photo item's views in step with a FeedItemViewModel, a presenter, a photo listener
 * and a link listener. Setters and observable-field callbacks only OR bits into mDirtyFlags under
 * the object's lock and then request a rebind. executeBindings later takes those bits, reads the
 * current values, re-registers the observables it read, and applies only the view updates whose
 * mask overlaps the bits it took. Taps and menu clicks come back through forwarders built in the
 * constructor, keyed by source id, and go to whichever presenter is stored when they fire. The
 * three included bindings are invalidated, checked for pending work and executed together with
 * this one.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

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

/**
 * Binds a feed item layout that includes a header, an audio player and a footer. Bits of
 * mDirtyFlags: 0x1 audio player, 0x2 media URI, 0x4 caption, 0x8 max height, 0x10 header, 0x20
 * audio URI, 0x40 footer, 0x80 presenter, 0x100 view model, 0x200 photo listener, 0x400 links
 * listener, 0x800 everything. Bits from 0x1000 up are branch bits that exist only during one pass.
 */
public class ViewFeedPhotoItemBindingImpl extends ViewFeedPhotoItemBinding implements ClickForwarder.ClickCallback, PhotoRefreshForwarder.PhotoRefreshCallback {

    /**
     * Filled once in the static block and handed to mapBindings by the public constructor, so
     * mapBindings knows which slots hold included layouts and which parent view holds each of
     * them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding slots for views that mapBindings finds by id rather than by tag.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        // The first argument of setIncludes is the bindings index of the parent view that holds
        // the includes. Header (4) and footer (6) sit under view 0, and the audio player (5) sits
        // under view 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The names, slot indexes and layout ids are parallel arrays, so element i of each
        // describes the same include: the header goes to slot 4 and the footer to slot 6.
        String[] includeLayoutNames = new String[] {"view_feed_item_header", "view_feed_item_footer"};
        int[] includeIds = new int[] {4, 6};
        int[] includeLayouts = new int[] {R.layout.view_feed_item_header, R.layout.view_feed_item_footer};
        sIncludes.setIncludes(0, includeLayoutNames, includeIds, includeLayouts);
        // A second setIncludes call is needed because the audio player include has a different
        // parent view than the header and footer.
        String[] includePlayerLayout = {"view_audio_player_dark"};
        int[] includePlayerId = {5};
        int[] includePlayer = {R.layout.view_audio_player_dark};
        sIncludes.setIncludes(1, includePlayerLayout, includePlayerId, includePlayer);
        sViewsWithIds = new SparseIntArray();
        // The starred animation view has an id but no binding expression, so it is found by id and
        // lands in slot 7.
        sViewsWithIds.put(R.id.view_starred_animation, 7);
    }
    // views
    private final MomentLinksTextView captionTextView;
    // listeners
    private final FeedPhotoImageView.TapListener mDoubleTapCallback;
    /**
     * Each forwarder is built once in the constructor and reused, and the number it is given comes
     * back as the sourceId in onTap or onClick.
     */
    private final View.OnClickListener mContextMenuClickCallback;
    private final FeedPhotoImageView.TapListener mSingleTapCallback;

    /**
     * mapBindings walks the inflated view tree and returns an array indexed by slot, which the
     * private constructor then unpacks by position.
     */
    public ViewFeedPhotoItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 8 must cover indexes 0 to 7, which the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    /**
     * The casts assume slot 2 is the photo view, 5 the audio player, 6 the footer, 4 the header, 0
     * the root menu layout, 1 the media frame, 3 the caption and 7 the starred image; if a view
     * sat in another slot, the cast here would throw ClassCastException.
     */
    private ViewFeedPhotoItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of local observable ids, 0 to 6, that onFieldChange handles.
        super(bindingComponent, root, 7
            , (FeedPhotoImageView) bindings[2]
            , (AudioPlayerButtonBindingBase) bindings[5]
            , (FeedItemBaseBinding) bindings[6]
            , (FeedItemAuthorBaseBinding) bindings[4]
            , (ContextMenuLinearLayout) bindings[0]
            , (FrameLayout) bindings[1]
            , (ImageView) bindings[7]
            );
        // Clears the tags that mapBindings matched on to find these views.
        this.photoImage.setTag(null);
        this.contextMenu.setTag(null);
        this.mediaFrame.setTag(null);
        // The caption view is not passed to the base class, so this class keeps its own field for
        // it.
        this.captionTextView = (MomentLinksTextView) bindings[3];
        this.captionTextView.setTag(null);
        setRootTag(root);
        // listeners
        mDoubleTapCallback = new PhotoRefreshForwarder(this, 3);
        mContextMenuClickCallback = new ClickForwarder(this, 1);
        mSingleTapCallback = new PhotoRefreshForwarder(this, 2);
        // The field initializer leaves mDirtyFlags all ones. This call narrows it to 0x800, which
        // every mask in executeBindings includes, so the first pass binds everything.
        invalidateAll();
    }

    /**
     * Overwrites the flags rather than ORing them, since 0x800 alone triggers every update. The
     * three included bindings are invalidated as well.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x800L;
        }
        // The includes keep their own dirty flags, which are separate from mDirtyFlags, so they
        // are refreshed only through these explicit calls.
        detailsLayout.invalidateAll();
        actionsLayout.invalidateAll();
        footerLayout.invalidateAll();
        // Schedules a pass of executeBindings, and the flag value set above decides what that pass
        // updates.
        requestRebind();
    }

    /**
     * Bindings are pending if this binding or any included binding has dirty bits.
     */
    @Override
    public boolean hasPendingBindings() {
        // The lock covers only the read of this binding's own flags, and it is released before the
        // includes are asked.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (detailsLayout.hasPendingBindings()) {
            return true;
        }
        if (actionsLayout.hasPendingBindings()) {
            return true;
        }
        if (footerLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Ids 25, 11, 71 and 40 select the presenter, view model, photo listener and links listener.
     * Any other id returns false so the caller knows this layout lacks that variable. A value of
     * the wrong type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Example: BR.viewModel with a FeedItemViewModel runs setViewModel and returns true. A
        // null value passes the cast and is stored as null.
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((MomentFeedPresenter) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((FeedItemViewModel) variable);
        }
        else if (BR.photoHandler == variableId) {
            // The variable id is BR.photoHandler but the setter is setPhotoListener, and both
            // refer to the same photoListener field.
            setPhotoListener((FeedPhotoImageView.ObservableIntProvider) variable);
        }
        else if (BR.linkListener == variableId) {
            setLinksListener((LinksTextView.LinkClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter stores the field, sets its dirty bit under the lock, notifies, then schedules a
     * rebind. No mask in executeBindings includes 0x80, because the callbacks read the presenter only
     * when they fire.
     */
    @Override
    public void setPresenter(MomentFeedPresenter Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    /**
     * 0x100 is in every view-model mask, so a new view model rereads the media URI, caption, cover
     * URI and menu info.
     */
    @Override
    public void setViewModel(FeedItemViewModel ViewModel) {
        // The field is stored before the bit is set, so the pass that sees 0x100 reads the new
        // model.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    /**
     * 0x200 is in mask 0xa08, so the max height is reread from the new listener.
     */
    @Override
    public void setPhotoListener(FeedPhotoImageView.ObservableIntProvider PhotoListener) {
        // A null listener is allowed: executeBindings then registers null for field 3, which drops
        // the old field, and sets the max height to 0.
        this.photoListener = PhotoListener;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.photoHandler);
        super.requestRebind();
    }
    /**
     * 0x400 is in mask 0xc00, so only the caption's link listener is rebound.
     */
    @Override
    public void setLinksListener(LinksTextView.LinkClickListener LinksListener) {
        // A null listener is passed on to bindMomentListener unchanged in the next pass.
        this.linksListener = LinksListener;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(BR.linkListener);
        super.requestRebind();
    }

    /**
     * localFieldId matches the first argument of updateRegistration. Only fieldId 0, meaning the
     * whole observable changed, marks a bit, and returning true requests a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0, 4 and 6 receive the included bindings, and ids 1, 2, 3 and 5 receive the
        // observable fields that executeBindings registers with updateRegistration. Any other id
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeAudioPlayer((AudioPlayerButtonBindingBase) object, fieldId);
            case 1 :
                return onChangeViewModelMediaUri((ObservableField<Uri>) object, fieldId);
            case 2 :
                return onChangeViewModelCaption((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangePhotoListenerMaxHeight((ObservableField<Integer>) object, fieldId);
            case 4 :
                return onChangeHeader((FeedItemAuthorBaseBinding) object, fieldId);
            case 5 :
                return onChangeViewModelAudioUri((ObservableField<Uri>) object, fieldId);
            case 6 :
                return onChangeFooter((FeedItemBaseBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0x1 appears in no mask in executeBindings, so it only marks the binding as pending while
     * executeBindingsOn runs the include itself.
     */
    private boolean onChangeAudioPlayer(AudioPlayerButtonBindingBase AudioPlayer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Example: a set() on the registered mediaUri sets 0x2, which hits masks 0x926 and 0x902, so
     * only the media URI is reread and the photo is reloaded.
     */
    private boolean onChangeViewModelMediaUri(ObservableField<Uri> ViewModelMediaUri, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * A caption change sets 0x4, which matches 0x926 and 0x904, so the text is reread and its
     * visibility is recomputed.
     */
    private boolean onChangeViewModelCaption(ObservableField<String> ViewModelCaption, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 matches only mask 0xa08, so a new max height value just calls setMaxHeight again.
     */
    private boolean onChangePhotoListenerMaxHeight(ObservableField<Integer> PhotoListenerMaxHeight, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Like 0x1, bit 0x10 is in no mask, so a header change is handled by executeBindingsOn for the
     * header.
     */
    private boolean onChangeHeader(FeedItemAuthorBaseBinding Header, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 matches 0x926 and 0x920, so setting the audio URI shows or hides the audio player
     * root.
     */
    private boolean onChangeViewModelAudioUri(ObservableField<Uri> ViewModelAudioUri, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 is in no mask either, so only the footer's own pass reacts to it.
     */
    private boolean onChangeFooter(FeedItemBaseBinding Footer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * The flags are copied and cleared under the lock, so changes that arrive while binding set
     * fresh bits for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The variables are copied to locals once, so a setter that runs during this pass cannot
        // change a value between its read and the view update that uses it.
        MomentFeedPresenter presenter = this.presenter;
        FeedItemViewModel viewModel = this.viewModel;
        FeedPhotoImageView.ObservableIntProvider photoListener = this.photoListener;
        LinksTextView.LinkClickListener linksListener = this.linksListener;
        // These defaults never reach a view on their own, because each view update is guarded by
        // the same mask as the block that computes its value.
        Uri viewModelMediaUriGet = null;
        String viewModelCaptionGet = null;
        boolean viewModelCaptionNotNull = false;
        int audioVisibility = 0;
        // 0x926 is 0x800|0x100|0x20|0x4|0x2: a full rebind, a new view model, or a change in the
        // audio URI, caption or media URI.
        if ((dirtyFlags & 0x926L) != 0) {
            // 0x902 is 0x800|0x100|0x2: a full rebind, a new view model, or a change in the media
            // URI.
            if ((dirtyFlags & 0x902L) != 0) {
                    ObservableField<Uri> viewModelMediaUri = null;
                    if (viewModel != null) {
                        // read viewModel.mediaUri
                        viewModelMediaUri = viewModel.mediaUri;
                    }
                    // This is called even when the field is null, so the listener moves off the
                    // previous view model's observable.
                    updateRegistration(1, viewModelMediaUri);
                    if (viewModelMediaUri != null) {
                        // read viewModel.mediaUri.get()
                        viewModelMediaUriGet = viewModelMediaUri.get();
                    }
            }

                // 0x904 is 0x800|0x100|0x4: a full rebind, a new view model, or a change in the
                // caption.
                if ((dirtyFlags & 0x904L) != 0) {
                        ObservableField<String> viewModelCaption = null;
                        if (viewModel != null) {
                            // read viewModel.caption
                            viewModelCaption = viewModel.caption;
                        }
                        // As with field 1, registering null when there is no view model drops the
                        // old caption observable.
                        updateRegistration(2, viewModelCaption);
                        if (viewModelCaption != null) {
                            // read viewModel.caption.get()
                            viewModelCaptionGet = viewModelCaption.get();
                        }

                        // read viewModel.caption.get() != null
                        viewModelCaptionNotNull = viewModelCaptionGet != null;
                    // Branch bits 0x20000 (caption not null) and 0x10000 (caption null) are set
                    // only in this local copy of the flags.
                    if((dirtyFlags & 0x904L) != 0) {
                        if(viewModelCaptionNotNull) {
                                dirtyFlags |= 0x20000L;
                        }
                        else {
                                dirtyFlags |= 0x10000L;
                        }
                    }
                }

                // 0x920 is 0x800|0x100|0x20: a full rebind, a new view model, or a change in the
                // audio URI.
                if ((dirtyFlags & 0x920L) != 0) {
                        ObservableField<Uri> viewModelAudioUri = null;
                        if (viewModel != null) {
                            // read viewModel.getAudioUri()
                            viewModelAudioUri = viewModel.getAudioUri();
                        }
                        // Registering field 5 makes a later set() on this URI reach
                        // onChangeViewModelAudioUri.
                        updateRegistration(5, viewModelAudioUri);

                        // read (viewModel.getAudioUri().get()) != (null)
                        boolean viewModelAudioUriNotNull = (viewModelAudioUri != null ? viewModelAudioUri.get() : null) != null;
                    if((dirtyFlags & 0x920L) != 0) {
                        if(viewModelAudioUriNotNull) {
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x4000L;
                        }
                    }
                // read (viewModel.getAudioUri().get()) != (null) ? View.VISIBLE : View.GONE
                audioVisibility = viewModelAudioUriNotNull ? View.VISIBLE : View.GONE;
            }
        }
        // This stays 0 unless the 0xa08 block runs. setMaxHeight is applied under the same mask,
        // so this default is never applied.
        int photoListenerMaxHeightGetUnbox = 0;
            // 0xa08 is 0x800|0x200|0x8. safeUnbox turns a null listener or a null value into 0,
            // which gives the photo a max height of 0.
            if ((dirtyFlags & 0xa08L) != 0) {
                    ObservableField<Integer> photoListenerMaxHeight = null;
                    if (photoListener != null) {
                        // read photoListener.getMaxHeight()
                        photoListenerMaxHeight = photoListener.getMaxHeight();
                    }
                updateRegistration(3, photoListenerMaxHeight);

                // read ViewDataBinding.safeUnbox(photoListener.getMaxHeight().get())
                photoListenerMaxHeightGetUnbox = ViewDataBinding.safeUnbox(photoListenerMaxHeight != null ? photoListenerMaxHeight.get() : null);
            }
        // batch finished
        // read viewModel.caption.get().length() > 0
        boolean captionNotEmpty = (dirtyFlags & 0x20000L) != 0
                && (viewModelCaptionGet != null ? viewModelCaptionGet.length() : 0) > 0;
        // The caption shows only when it is non-null and non-empty. Null and "" give GONE, and
        // "hi" gives VISIBLE.
        int captionVisibility = 0;
        // The 0x20000 test above keeps captionNotEmpty false unless the non-null branch ran in
        // this pass. For example, caption "hi" sets 0x20000, and its length 2 is greater than 0,
        // which gives true.
        if ((dirtyFlags & 0x904L) != 0) {
            if (!viewModelCaptionNotNull) {
                captionNotEmpty = false;
            }
            if((dirtyFlags & 0x904L) != 0) {
                if(captionNotEmpty) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            // read caption not empty ? View.VISIBLE : View.GONE
            captionVisibility = captionNotEmpty ? View.VISIBLE : View.GONE;
        }
        // The photo view's max height comes from the listener's observable field, and it is 0 when
        // the listener is absent.
        if ((dirtyFlags & 0xa08L) != 0) {
            this.photoImage.setMaxHeight(photoListenerMaxHeightGetUnbox);
        }
        if ((dirtyFlags & 0x902L) != 0) {
            // The media URI is loaded into the photo view through loadAvatar, and it is null when
            // there is no view model or no value.
            BindingAdapters.loadAvatar(this.photoImage, viewModelMediaUriGet);
        }
        // These listeners are final and never change, so they attach only on a full rebind.
        if ((dirtyFlags & 0x800L) != 0) {
            FeedPhotoImageView.bindSingleTapListener(this.photoImage, mSingleTapCallback);
            FeedPhotoImageView.bindDoubleTapListener(this.photoImage, mDoubleTapCallback);
            this.contextMenu.setOnClickListener(mContextMenuClickCallback);
        }
        // The audio player root is GONE when the audio URI is null and VISIBLE for any URI.
        if ((dirtyFlags & 0x920L) != 0) {
            this.actionsLayout.getRoot().setVisibility(audioVisibility);
        }
        // Menu info depends only on the view model reference, not on its observable fields.
        if ((dirtyFlags & 0x900L) != 0) {
            ContextMenuLinearLayout.applyMenuInfo(this.contextMenu, viewModel);
        }
        if ((dirtyFlags & 0x904L) != 0) {
            // Text and visibility are set together, so a caption change that empties the text also
            // hides the view.
            TextViewBindingAdapter.setText(this.captionTextView, viewModelCaptionGet);
            this.captionTextView.setVisibility(captionVisibility);
        }
        if ((dirtyFlags & 0xc00L) != 0) {
            // 0xc00 is 0x800|0x400: a full rebind or a new links listener.
            MomentLinksTextView.bindMomentListener(this.captionTextView, linksListener);
        }
        // Included bindings run after this binding's own view updates.
        executeBindingsOn(detailsLayout);
        executeBindingsOn(actionsLayout);
        executeBindingsOn(footerLayout);
    }
    // callback impls
    @Override
    public final void onTap(int sourceId) {
        // Source 2 is the single tap, which opens the item, and 3 is the double tap, which toggles
        // the like. With no presenter the tap is ignored. A null view model is passed through.
        switch(sourceId) {
            case 2: {
                // The presenter and view model are read when the tap arrives, not when the
                // listener was attached, so later setter calls take effect without a rebind.
                FeedItemViewModel viewModel = this.viewModel;
                MomentFeedPresenter presenter = this.presenter;
                if ((presenter) != (null)) {

                    presenter.onFeedItemClicked(viewModel);
                }
                break;
            }
            case 3: {
                FeedItemViewModel viewModel = this.viewModel;
                MomentFeedPresenter presenter = this.presenter;
                if ((presenter) != (null)) {

                    presenter.toggleLike(viewModel);
                }
                break;
            }
        }
    }

    /**
     * Only the context menu uses ClickForwarder, so sourceId is not checked. The view model must
     * be a MomentViewModel or the cast throws ClassCastException; a null one passes the cast.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // viewModel
        FeedItemViewModel viewModel1 = this.viewModel;
        // presenter
        MomentFeedPresenter presenter1 = this.presenter;
        if ((presenter1) != (null)) {

            presenter1.openMoment((MomentViewModel) viewModel1);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
