/*
 * Binds a comment's text and audio into a layout that includes an audio player. setComment,
 * setListener and invalidateAll set dirty bits and request a rebind. Changes from the player
 * binding (slot 0) or from the comment's audio Uri field (slot 1) set bits through onFieldChange.
 * executeBindings renders the comment's display text as HTML into the links view, shows the player
 * only when the Uri field holds a value, binds the link listener, and then runs the player
 * binding's own pass. setItem and setPresenter store their values, but the pass reads neither.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.presenters.MomentFeedPresenter;
import com.norsabex.capsure.utils.binding.BindingAdapters;
import com.norsabex.capsure.views.models.CommentViewModel;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.widgets.links.LinksTextView;
import com.norsabex.capsure.views.widgets.links.MomentLinksTextView;

public class MomentAudioBinding extends MomentBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 includes view_audio_player_grey as binding index 2, which becomes the base
        // class's container.
        sIncludes.setIncludes(0, new String[]{"view_audio_player_grey"}, new int[]{2}, new int[]{R.layout.view_audio_player_grey});
        sViewsWithIds = null;
    }
    
    private final LinearLayout container4;
    private final MomentLinksTextView linksView;
    /**
     * Bits: 0x1 is slot 0 (the player binding), 0x2 is the audio Uri value, 0x10 is comment, 0x20
     * is the link listener, 0x40 is full invalidate. 0x80 and 0x100 only record which branch a
     * pass took.
     */
    private long mDirtyFlags = -1L;

    public MomentAudioBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MomentAudioBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for the player binding, 1 for the comment's audio Uri field.
        super(bindingComponent, root, 2
            , (AudioPlayerBinding) bindings[2]
            );
        this.container4 = (LinearLayout) bindings[0];
        this.container4.setTag(null);
        this.linksView = (MomentLinksTextView) bindings[1];
        this.linksView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        // A full invalidate must also redo the included player's bindings.
        container.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included player also counts as pending here.
        if (container.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((MomentFeedPresenter) variable);
        }
        else if (BR.viewModel == variableId) {
            setItem((FeedItemViewModel) variable);
        }
        else if (BR.comment == variableId) {
            setComment((CommentViewModel) variable);
        }
        else if (BR.linkListener == variableId) {
            setListener((LinksTextView.LinkClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the value without setting a dirty bit or requesting a rebind; executeBindings never
     * reads presenter or item.
     */
    @Override
    public void setPresenter(MomentFeedPresenter Presenter) {
        this.presenter = Presenter;
    }
    @Override
    public void setItem(FeedItemViewModel Item) {
        this.item = Item;
    }
    @Override
    public void setComment(CommentViewModel Comment) {
        this.comment = Comment;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.comment);
        super.requestRebind();
    }
    @Override
    public void setListener(LinksTextView.LinkClickListener Listener) {
        this.listener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.linkListener);
        super.requestRebind();
    }
    /**
     * Sets 0x1 for any change on slot 0. The bit is in none of the masks in executeBindings, so it
     * only makes a pass pending; the player binding's pass runs on every pass regardless.
     */
    private boolean onAuthorChanged(AudioPlayerBinding Author, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Sets 0x2 when the Uri field reports a change. 0x2 is in mask 0x52 only, so just the player
     * visibility is recomputed.
     */
    private boolean onAudioUriChanged(ObservableField<Uri> audioUri, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onAuthorChanged((AudioPlayerBinding) object, fieldId);
            case 1 :
                return onAudioUriChanged((ObservableField<Uri>) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are taken and cleared under the lock, so bits set by a setter during this pass
        // carry over to the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CommentViewModel comment = this.comment;
        LinksTextView.LinkClickListener listener = this.listener;
        String commentText = null;
        int audioPlayerVisibility = 0;

        // 0x52 covers the Uri value, comment and full invalidate. For example, when only the Uri
        // field changes the flags are 0x2. The registration and visibility are redone, commentText
        // stays null, and the text step under mask 0x50 is skipped, so the shown text is
        // untouched.
        if ((dirtyFlags & 0x52L) != 0) {
            // read comment.getText()
            commentText = (dirtyFlags & 0x50L) != 0 && comment != null ? comment.getDisplayText() : null;
            ObservableField<Uri> audioUri = null;
            if (comment != null) {
                // read comment.getMediaUriObservable()
                audioUri = comment.getAudioUri();
            }

            // Moves slot 1 to the current comment's audio Uri field, so the new comment's field is
            // the one watched. A null comment passes null.
            updateRegistration(1, audioUri);

            // read audioUri.get() != null
            boolean hasAudio = (audioUri != null ? audioUri.get() : null) != null;
            if((dirtyFlags & 0x52L) != 0) {
                if(hasAudio) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            // read audioUri.get() != null ? View.VISIBLE : View.GONE
            audioPlayerVisibility = hasAudio ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x52L) != 0) {
            // Visibility is set on the included player's root view, not on a view of this layout.
            this.container.getRoot().setVisibility(audioPlayerVisibility);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            BindingAdapters.setHtmlText(this.linksView, commentText);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // Mask 0x60 rebinds the listener on a full invalidate or a listener change,
            // independent of the comment.
            MomentLinksTextView.bindMomentListener(this.linksView, listener);
        }
        // Runs the included player binding's pending pass as part of this pass.
        executeBindingsOn(this.container);
    }
}
