/*
 * Concrete binding for a root FrameLayout that includes the grey audio player layout. Setting a
 * feed item marks a dirty bit and requests a rebind. executeBindings then reads the item's
 * observable mediaUri, moves a listener onto it, and shows the included player only while that URI
 * is non-null. Invalidation and pending-binding checks are passed down to the included player, and
 * its bindings run at the end of each pass.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.presenters.MomentFeedPresenter;
import com.norsabex.capsure.views.models.FeedItemViewModel;

public class AudioPlayerHostBindingImpl extends AudioPlayerHostBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Binding slot 0, the root, includes view_audio_player_grey, which is mapped into slot 1
        // of the 2-slot array; that slot becomes audioPlayer.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, new String[] {"view_audio_player_grey"}, new int[] {1}, new int[] {R.layout.view_audio_player_grey});
        sViewsWithIds = null;
    }
    // views
    private final FrameLayout mBoundView0;
    // runtime
    private long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): audioPlayer
        flag 1 (0x2L): feedItem.mediaUri
        flag 3 (0x8L): feedItem
        flag 4 (0x10L): invalidate all
    flag mapping end*/

    public AudioPlayerHostBindingImpl(DataBindingComponent bindingComponent, View root) {
        this (bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private AudioPlayerHostBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local observable slots: onFieldChange routes 0 to the included player and 1 to the
        // feed item's mediaUri field.
        super(bindingComponent, root, 2
            , (AudioPlayerBinding) bindings[1]
            );
        this.mBoundView0 = (FrameLayout) bindings[0];
        this.mBoundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        // The included player is invalidated too, so one full rebind refreshes both layouts.
        audioPlayer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (audioPlayer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // variable ids: 25 presenter, 11 feedItem
        if (BR.presenter == variableId) {
            setPresenter((MomentFeedPresenter) variable);
        }
        else if (BR.viewModel == variableId) {
            // The feed item is bound under the id BR.viewModel, not under a feedItem id.
            setFeedItem((FeedItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(MomentFeedPresenter presenter) {
        // Only stores the presenter: no expression in executeBindings reads it, so no dirty bit is
        // set and no rebind is requested.
        this.presenter = presenter;
    }
    @Override
    public void setFeedItem(FeedItemViewModel feedItem) {
        this.feedItem = feedItem;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAudioPlayer((AudioPlayerBinding) object, fieldId);
            case 1 :
                return onChangeFeedItemAudioUri((ObservableField<Uri>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAudioPlayer(AudioPlayerBinding AudioPlayer, int fieldId) {
        // Only a whole-value change, reported as BR._all when an ObservableField is set, dirties
        // the binding; other field ids return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFeedItemAudioUri(ObservableField<Uri> FeedItemAudioUri, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so bits that a setter adds during this
            // pass survive for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FeedItemViewModel feedItem = this.feedItem;
        int feedItemMediaUriViewVISIBLEViewGONE = 0;

        // 0x1a is 0x2 | 0x8 | 0x10: the mediaUri field changed, a new feed item was set, or
        // everything was invalidated.
        if ((dirtyFlags & 0x1aL) != 0) {
                    ObservableField<Uri> feedItemMediaUriField = null;
                    Uri feedItemMediaUri = null;

                    if (feedItem != null) {
                        // read feedItem.mediaUri
                        feedItemMediaUriField = feedItem.mediaUri;
                    }
                    // Moves listener slot 1 to the current item's mediaUri field; with a null item
                    // it passes null, which drops the old listener.
                    updateRegistration(1, feedItemMediaUriField);

                    if (feedItemMediaUriField != null) {
                        feedItemMediaUri = feedItemMediaUriField.get();
                    }

                    // read feedItem.mediaUri != null
                    boolean feedItemMediaUriNotNull = (feedItemMediaUri) != (null);
                if((dirtyFlags & 0x1aL) != 0) {
                    if(feedItemMediaUriNotNull) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                // read feedItem.mediaUri != null ? View.VISIBLE : View.GONE
                feedItemMediaUriViewVISIBLEViewGONE = ((feedItemMediaUriNotNull) ? (View.VISIBLE) : (View.GONE));
        }

            if ((0x1aL & dirtyFlags) != 0) {

                // Example: no feed item, or an item whose mediaUri holds null, gives View.GONE;
                // any non-null URI gives View.VISIBLE.
                this.audioPlayer.getRoot().setVisibility(feedItemMediaUriViewVISIBLEViewGONE);
            }
        // The included player's own pending bindings run inside this pass, after the host's
        // visibility change.
        executeBindingsOn(audioPlayer);
    }
}
