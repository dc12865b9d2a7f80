/*
 * Binds one audio feed item: the context menu root, a caption links view and three included
 * layouts, the grey audio player among them. Setters and observed-field callbacks only OR bits
 * into mDirtyFlags and request a rebind. executeBindings later snapshots the bits, reads
 * item.caption, updates the menu and links view under the matching masks, and then runs each
 * included binding. A click on the menu root goes through a ClickForwarder to onClick, which hands
 * the item to the presenter as a moment. The constructor ends with invalidateAll, so the first
 * pass attaches the listener and applies every value.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.MomentFeedPresenter;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.models.MomentViewModel;
import com.norsabex.capsure.views.widgets.contextlayouts.ContextMenuLinearLayout;
import com.norsabex.capsure.views.widgets.links.LinksTextView;
import com.norsabex.capsure.views.widgets.links.MomentLinksTextView;

/**
 * Feed item with a linkified caption and three included layouts. Dirty bits: 0x1 audioPlayer, 0x2
 * caption content, 0x4 headerLayout, 0x8 footerLayout, 0x10 presenter, 0x20 item, 0x40 linkCallback,
 * 0x80 first pass.
 */
public class FeedAudioItemBinding extends AbstractFeedItemBinding implements ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The root at index 0 includes the header, grey audio player and footer layouts at
        // bindings slots 2, 3 and 4. Slot 1 is the links view, for five slots in all.
        sIncludes.setIncludes(0, new String[] {"view_feed_item_header", "view_audio_player_grey", "view_feed_item_footer"},
            new int[] {2, 3, 4},
            new int[] {R.layout.view_feed_item_header,
                R.layout.view_audio_player_grey,
                R.layout.view_feed_item_footer});
        // No view is found by id alone, so mapBindings gets no id map.
        sViewsWithIds = null;
    }
    /**
     * Every bit is set until the constructor's invalidateAll narrows it to 0x80, the bit behind
     * the first full pass.
     */
    private long mDirtyFlags = -1L;
    // views
    private final MomentLinksTextView links;
    // listeners
    private final View.OnClickListener openMomentListener;

    public FeedAudioItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree once and fills the five slots laid out in sIncludes
        // before the private constructor casts them by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FeedAudioItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observed local fields, matching the four cases handled in onFieldChange.
        super(bindingComponent, root, 4
            , (AudioPlayerBinding) bindings[3]
            , (FeedItemBaseBinding) bindings[4]
            , (FeedItemAuthorBaseBinding) bindings[2]
            , (ContextMenuLinearLayout) bindings[0]
            );
        // Clearing a tag removes the marker mapBindings used to find that view.
        this.contextMenu.setTag(null);
        this.links = (MomentLinksTextView) bindings[1];
        this.links.setTag(null);
        // setRootTag lets this binding be found again from its root view.
        setRootTag(root);
        // listeners
        openMomentListener = new ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resets this binding to a full pass and also resets each included binding, so
                // none keeps stale state.
                mDirtyFlags = 0x80L;
        }
        headerLayout.invalidateAll();
        audioPlayer.invalidateAll();
        footerLayout.invalidateAll();
        // requestRebind schedules executeBindings for a later frame rather than running it inline,
        // so several invalidations in a row lead to one pass.
        requestRebind();
    }

    /**
     * Pending work anywhere counts. Own bits are checked first, then headerLayout, audioPlayer and
     * footerLayout in that order.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerLayout.hasPendingBindings()) {
            return true;
        }
        if (audioPlayer.hasPendingBindings()) {
            return true;
        }
        if (footerLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id not listed returns false, so a caller can tell this layout has no such variable.
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((MomentFeedPresenter) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((FeedItemViewModel) variable);
        }
        else if (BR.linkListener == variableId) {
            setLinksListener((LinksTextView.LinkClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(MomentFeedPresenter presenter) {
        this.mPresenter = presenter;
        synchronized(this) {
            // The presenter gets bit 0x10, but no mask in executeBindings() contains it. The presenter is read
            // only when a click happens.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    @Override
    public void setViewModel(FeedItemViewModel item) {
        // A new item sets 0x20, which reruns the caption read, moves the caption registration to
        // the new item and reapplies the menu info.
        this.mViewModel = item;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setLinksListener(LinksTextView.LinkClickListener linkCallback) {
        // Bit 0x40 drives only the listener bound to the links view through the 0xc0 mask.
        this.mLinksListener = linkCallback;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.linkListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids: 0 is audioPlayer, 1 is item.caption, 2 is headerLayout, 3 is
        // footerLayout. Each maps field id 0 to its own bit; other ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeAudioPlayer((AudioPlayerBinding) object, fieldId);
            case 1 :
                return onChangeViewModelCaption((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeAuthorBase((FeedItemAuthorBaseBinding) object, fieldId);
            case 3 :
                return onChangeFeedItemBase((FeedItemBaseBinding) object, fieldId);
        }
        return false;
    }
    /**
     * An included binding reporting BR._all sets its bit and returns true, which schedules a
     * rebind; that binding is then reached through executeBindingsOn at the end of the pass.
     */
    private boolean onChangeAudioPlayer(AudioPlayerBinding AudioPlayer, int fieldId) {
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
     * The caption field follows the same rule: only BR._all, which ObservableField.set reports,
     * sets 0x2.
     */
    private boolean onChangeViewModelCaption(ObservableField<String> ViewModelCaption, int fieldId) {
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
    private boolean onChangeAuthorBase(FeedItemAuthorBaseBinding AuthorBase, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeFeedItemBase(FeedItemBaseBinding FeedItemBase, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setter running during the pass sets bits for
            // the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelCaptionGet = null;
        // Variables are copied to locals once, so the whole pass uses a single set of values.
        MomentFeedPresenter presenter = mPresenter;
        int viewModelCaptionFlag = 0;
        boolean viewModelCaptionJavaLangObjectNull = false;
        boolean viewModelCaptionGetLengthGt0 = false;
        FeedItemViewModel item = mViewModel;
        ObservableField<String> viewModelCaption = null;
        LinksTextView.LinkClickListener linkCallback = mLinksListener;

        // 0xa2 is 0x80 | 0x20 | 0x2: the first pass, a new item, or changed caption content.
        if ((dirtyFlags & 0xa2L) != 0) {
                // read item.caption
                if ((item) != (null)) {
                    viewModelCaption = item.caption;
                }
            // Re-registering slot 1 moves the observer onto the current item's caption field, or
            // drops it when the item or its caption is null, so an old item's caption edits stop
            // reaching this binding.
            updateRegistration(1, (ObservableField<?>) viewModelCaption);

                // read item.caption.get()
                if ((viewModelCaption) != (null)) {
                    viewModelCaptionGet = viewModelCaption.get();
                }
                // 0x800 marks a non-null caption so its length is read only then. 0x400 marks a
                // null caption.
                viewModelCaptionJavaLangObjectNull = (viewModelCaptionGet) != (null);
                if (viewModelCaptionJavaLangObjectNull) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
        }
        if ((dirtyFlags & 0x800L) != 0) {
                // read item.caption.get().length()
                int viewModelCaptionGetLength = 0;
                if ((viewModelCaptionGet) != (null)) {
                    viewModelCaptionGetLength = viewModelCaptionGet.length();
                }
                // For example, "" gives length 0 and false, so an empty caption is hidden like a
                // null one.
                viewModelCaptionGetLengthGt0 = (viewModelCaptionGetLength) > (0);
        }
        if ((dirtyFlags & 0xa2L) != 0) {
                // Visible only for a non-null, non-empty caption: null or "" gives GONE, "hi"
                // gives VISIBLE.
                boolean viewModelCaptionVisible = viewModelCaptionJavaLangObjectNull && viewModelCaptionGetLengthGt0;
                if (viewModelCaptionVisible) {
                        // Bits 0x100 and 0x200 record which visibility branch was taken.
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
                // read (item.caption.get() != null && item.caption.get().length() > 0)?(View.VISIBLE):(View.GONE)
                viewModelCaptionFlag = (viewModelCaptionVisible) ? (View.VISIBLE) : (View.GONE);
        }
        if ((dirtyFlags & 0x80L) != 0) {

            // Attached once on the first pass; the forwarder reads presenter and item at click
            // time, so later changes need no re-attach.
            this.contextMenu.setOnClickListener(openMomentListener);
        }
        // 0xa0 means item is handed to menuLayout on the first pass or when item is replaced.
        // Caption edits alone do not repeat it.
        if ((dirtyFlags & 0xa0L) != 0) {

            ContextMenuLinearLayout.applyMenuInfo(this.contextMenu, item);
        }
        if ((dirtyFlags & 0xa2L) != 0) {

            // Text and visibility are applied under the same 0xa2 mask that computed them, so the
            // defaults declared above never reach the view.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.links, viewModelCaptionGet);
            this.links.setVisibility(viewModelCaptionFlag);
        }
        // 0xc0 means the first pass or a new linkCallback.
        if ((dirtyFlags & 0xc0L) != 0) {

            MomentLinksTextView.bindMomentListener(this.links, linkCallback);
        }
        // Included layouts bind in this same pass, after this binding's own views, in header,
        // audio player, footer order.
        executeBindingsOn(headerLayout);
        executeBindingsOn(audioPlayer);
        executeBindingsOn(footerLayout);
    }
    // callback impls
    @Override
    public final void onClick(int __id, View view) {

        // The cast throws ClassCastException unless item is null or a MomentViewModel. With no
        // presenter set, the click is ignored.
        final FeedItemViewModel item = mViewModel;
        // For example, a MomentViewModel item with a presenter set is passed to openMoment, and a
        // null item with a presenter set passes null.
        final MomentFeedPresenter presenter = mPresenter;

        final boolean presenterJavaLangObjectNull = (presenter) != (null);

        if (presenterJavaLangObjectNull) {

            presenter.openMoment((MomentViewModel) item);
        }
    }
}
