/*
 * setItem, setPresenter, invalidateAll and a change on item.isLiked each set a dirty bit and
 * request a rebind. executeBindings then reads isGroupAdmin, canInvite, comments and isLiked from
 * the item. It styles the comment and share buttons, shows the divider or the view-all link by
 * comment count, and sets the toggle. Clicks arrive through four ClickForwarder ids in onClick,
 * which hands the current item to the presenter. The toggle's own changes loop back through the
 * inverse listener into item.isLiked, and that field's change then queues a pass that re-applies
 * the toggle.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.presenters.MomentFeedPresenter;
import com.norsabex.capsure.views.models.CommentViewModel;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.models.MomentViewModel;

import java.util.List;

/**
 * Footer of a feed item with like, comment and share controls and an optional "view all comments"
 * link. Likes made on the toggle are written back into item.isLiked.
 */
public class FeedItemFooterBinding extends FeedItemBaseBinding implements com.norsabex.capsure.listeners.ClickForwarder.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the inline comments container needs an id lookup. It lands at binding index 6 and
     * becomes the base class's container.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.layout_inline_comments, 6);
    }
    
    /**
     * All four forwarders use this binding as the callback and differ only by id: 1 is view all, 2
     * is share, 3 is comment, 4 is like.
     */
    private final View.OnClickListener shareClickListener;
    private final View.OnClickListener commentClickListener;
    private final View.OnClickListener viewAllClickListener;
    private final View dividerView;
    private final LinearLayout container2;
    private final TextView viewAllView;
    private final AppCompatButton shareButton;
    private final AppCompatButton commentButton;
    private final View.OnClickListener likeClickListener;
    // Writes the toggle's checked state back to item.isLiked
    private InverseBindingListener likeToggleAndroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
                boolean likeToggleChecked = FeedItemFooterBinding.this.likeToggle.isChecked();
                FeedItemViewModel item = FeedItemFooterBinding.this.item;

                // With a null item or a null isLiked field the change is dropped. The toggle keeps
                // its new state, but nothing is stored.
                if (item != null) {

                    ObservableField<Boolean> itemLiked = item.isLiked;

                    if (itemLiked != null) {

                        // Setting the field notifies its observers, including this binding through
                        // slot 0. onLikedChanged then sets 0x1, and the next pass re-applies the
                        // same checked value to the toggle.
                        itemLiked.set(likeToggleChecked);
                    }
                }
        }
    };
    /**
     * Bits: 0x1 item.isLiked value, 0x2 presenter, 0x4 item, 0x8 full invalidate. Bits 0x10 to
     * 0x20000 only record which branch a pass took.
     */
    private long mDirtyFlags = -1L;

    public FeedItemFooterBinding(DataBindingComponent bindingComponent, View root) {
        // 7 is the number of bound views, indices 0 to 6: the root, the view-all text, the
        // divider, share, comment, the like toggle and the inline comments container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FeedItemFooterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, slot 0, for item.isLiked.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[6]
            , (ToggleButton) bindings[5]
            );
        this.container2 = (LinearLayout) bindings[0];
        this.container2.setTag(null);
        this.viewAllView = (TextView) bindings[1];
        this.viewAllView.setTag(null);
        this.dividerView = (View) bindings[2];
        this.dividerView.setTag(null);
        this.shareButton = (AppCompatButton) bindings[3];
        this.shareButton.setTag(null);
        this.commentButton = (AppCompatButton) bindings[4];
        this.commentButton.setTag(null);
        // The base constructor already stored likeToggle, so only its tag is cleared here.
        this.likeToggle.setTag(null);
        setRootTag(root);
        // listeners
        shareClickListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 2);
        commentClickListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 3);
        viewAllClickListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 1);
        likeClickListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 4);
        // Leaves only 0x8 set, so the first pass does everything a full invalidate does, including
        // attaching every listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR is enough, because 0x8 alone is in every mask
                // that executeBindings tests.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Presenter and item are the only variables this layout takes. Any other id returns false,
        // telling the caller nothing was set.
        if (BR.presenter == variableId) {
            setPresenter((MomentFeedPresenter) variable);
        }
        else if (BR.viewModel == variableId) {
            setItem((FeedItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(MomentFeedPresenter Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.presenter);
        // Bit 0x2 is in no mask of executeBindings, so setting the presenter only queues a pass.
        // onClick reads the presenter field at click time.
        super.requestRebind();
    }
    @Override
    public void setItem(FeedItemViewModel Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    /**
     * Any change reported on isLiked sets 0x1, which is in mask 0xd but not 0xc. The next pass
     * therefore re-reads the value and sets the toggle without redoing the button styles.
     */
    private boolean onLikedChanged(ObservableField<Boolean> liked, int fieldId) {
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
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the one registered for item.isLiked in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onLikedChanged((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are taken and cleared under the lock, so a setter that runs during this pass
        // sets its bit for the next pass rather than losing it.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FeedItemViewModel item = this.item;
        int shareTextColor = 0;
        Drawable shareDrawable = null;
        String viewAllText = null;
        int commentTextColor = 0;
        Drawable commentDrawable = null;
        int dividerVisibility = 0;
        boolean likedGet = false;
        int viewAllVisibility = 0;

        // 0xd covers isLiked, item and full invalidate; the nested 0xc block covers only item and
        // full invalidate. For example, after only isLiked changes the flags are 0x1. The styling
        // block is then skipped, and only the toggle's checked state is re-read and applied.
        if ((dirtyFlags & 0xdL) != 0) {
            if ((dirtyFlags & 0xcL) != 0) {
                boolean canComment = false;
                List<CommentViewModel> comments = null;
                boolean canShare = false;
                // With a null item, canComment and canShare stay false and the comment count is 0.
                // Both buttons then get grey text and disabled icons, the divider shows, and the
                // view-all link is hidden.
                if (item != null) {
                    // read item.canComment()
                    canComment = item.isGroupAdmin();
                    // read item.comments
                    comments = item.comments;
                    // read item.canShare()
                    canShare = item.canInvite();
                }

                if((dirtyFlags & 0xcL) != 0) {
                    if(canComment) {
                            dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x4000L;
                    }
                }
                if((dirtyFlags & 0xcL) != 0) {
                    if(canShare) {
                            dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x10000L;
                    }
                }
                // read item.canComment() ? @color/textDark : @color/textGrey
                commentTextColor = canComment ? getColorFromResource(this.commentButton, R.color.textDark) : getColorFromResource(this.commentButton, R.color.textGrey);
                // read item.canComment() ? @drawable/ic_comment : @drawable/ic_comment_disabled
                commentDrawable = canComment ? getDrawableFromResource(this.commentButton, R.drawable.ic_comment) : getDrawableFromResource(this.commentButton, R.drawable.ic_comment_disabled);
                // read item.canShare() ? @color/textDark : @color/textGrey
                shareTextColor = canShare ? getColorFromResource(this.shareButton, R.color.textDark) : getColorFromResource(this.shareButton, R.color.textGrey);
                // read item.canShare() ? @drawable/ic_share : @drawable/ic_share_disabled
                shareDrawable = canShare ? getDrawableFromResource(this.shareButton, R.drawable.ic_share) : getDrawableFromResource(this.shareButton, R.drawable.ic_share_disabled);
                // read item.comments.size()
                int commentsSize = comments != null ? comments.size() : 0;
                // Both checks compare the count against the same preview limit, so the divider is
                // hidden exactly when the view-all link is shown. If the limit were 3, four
                // comments would hide the divider and show the link, while three or fewer would
                // keep the divider and hide the link.
                boolean hideDivider = commentsSize > this.dividerView.getResources().getInteger(R.integer.comments_in_feed_preview);
                boolean showViewAll = commentsSize > this.viewAllView.getResources().getInteger(R.integer.comments_in_feed_preview);
                if((dirtyFlags & 0xcL) != 0) {
                    if(hideDivider) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0xcL) != 0) {
                    if(showViewAll) {
                            dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                    }
                }
                dividerVisibility = hideDivider ? View.GONE : View.VISIBLE;
                // The string is loaded only when the link is shown; otherwise null is set on a
                // view that is GONE.
                viewAllText = showViewAll ? this.viewAllView.getResources().getString(R.string.feed_inline_comments_view_all) : null;
                viewAllVisibility = showViewAll ? View.VISIBLE : View.GONE;
            }
            ObservableField<Boolean> liked = null;
            if (item != null) {
                // read item.isLiked
                liked = item.isLiked;
            }
            // Points observable slot 0 at the current item's isLiked field. A new item's field is
            // then watched, and changes to the previous item's field no longer reach this binding.
            updateRegistration(0, liked);
            // read item.isLiked.get()
            likedGet = safeUnbox(liked != null ? liked.get() : null);
        }

        // Values from the nested block are applied only under the same 0xc mask. Otherwise their
        // defaults of 0 and null would overwrite the views.
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.viewAllView, viewAllText);
            this.viewAllView.setVisibility(viewAllVisibility);
            this.dividerView.setVisibility(dividerVisibility);
            TextViewBindingAdapter.setDrawableLeft(this.shareButton, shareDrawable);
            this.shareButton.setTextColor(shareTextColor);
            TextViewBindingAdapter.setDrawableLeft(this.commentButton, commentDrawable);
            this.commentButton.setTextColor(commentTextColor);
        }
        if ((0x8L & dirtyFlags) != 0) {
            this.viewAllView.setOnClickListener(viewAllClickListener);
            this.shareButton.setOnClickListener(shareClickListener);
            this.commentButton.setOnClickListener(commentClickListener);
            this.likeToggle.setOnClickListener(likeClickListener);
            // Attached once, on full invalidate. From then on, user toggles flow back into
            // item.isLiked.
            CompoundButtonBindingAdapter.setListeners(this.likeToggle, (CompoundButton.OnCheckedChangeListener)null, likeToggleAndroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Runs under mask 0xd, so it also runs when only isLiked changed.
            CompoundButtonBindingAdapter.setChecked(this.likeToggle, likedGet);
        }
    }

    @Override
    public final void onClick(int sourceViewId, View view) {

            // Each case copies item and presenter into locals before use. A null presenter makes
            // the click do nothing, while a null item is still passed on.
            switch(sourceViewId) {
                // Id 1 comes from the view-all link and opens the moment for the current item.
                case 1: {
                        // localize variables for thread safety
                        FeedItemViewModel item = this.item;
                        MomentFeedPresenter presenter = this.presenter;
                        if (presenter != null) {

                            presenter.openMoment((MomentViewModel) item);
                        }
            return;
                }
                // Ids 2 and 3 come from the share and comment buttons; each passes the current
                // item to the matching presenter method.
                case 2: {
                        // localize variables for thread safety
                        FeedItemViewModel item = this.item;
                        MomentFeedPresenter presenter = this.presenter;
                        if (presenter != null) {

                            presenter.share(item);
                        }
            return;
                }
                case 3: {
                        // localize variables for thread safety
                        FeedItemViewModel item = this.item;
                        MomentFeedPresenter presenter = this.presenter;
                        if (presenter != null) {

                            presenter.comment(item);
                        }
            return;
                }
                // Id 4 comes from the like toggle's click, which runs alongside the inverse
                // listener's write to item.isLiked.
                case 4: {
                        // localize variables for thread safety
                        FeedItemViewModel item = this.item;
                        MomentFeedPresenter presenter = this.presenter;
                        if (presenter != null) {

                            // The like click passes false. The checked state itself reaches
                            // item.isLiked through the inverse listener.
                            presenter.setLiked(item, false);
                        }
            return;
                }
        }
    }
}
