/*
 * Binds one feed grid cell: a board preview, a preview frame shown only while the item is
 * selected, copy and like buttons, and an included header whose binding it drives as a child.
 * Setters store the presenter or item, set a dirty bit and request a rebind. Changes to the item's
 * observable selected and isLiked fields arrive through onFieldChange and set their own bits.
 * executeBindings takes and clears the bits under the lock, recomputes only the values whose masks
 * match, applies them to the views, then runs the header's pending bindings. Clicks come back
 * through onClick with a source id and are handed to the presenter.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.MomentFeedPresenter;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.models.MomentViewModel;
import com.norsabex.capsure.views.widgets.BoardPreviewView;
import com.norsabex.capsure.views.widgets.FeedPhotoImageView;
import com.norsabex.capsure.views.widgets.RoundedLinearLayout;

public class FeedGridItemBinding extends FeedItemBinding implements ClickForwarder.ClickCallback {
    /**
     * Layout tables handed to mapBindings: which slot holds the included header (sIncludes) and
     * which plain view is located by id (sViewsWithIds); both are filled in the static block.
     */
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final BoardPreviewView boardPreview;
    private final TextView copyButton;
    private final View.OnClickListener copyClickListener;
    // one bit per variable or observed field that still has to be rebound
    private long mDirtyFlags;
    private final TextView likeButton;
    private final View.OnClickListener likeClickListener;
    private final View.OnClickListener previewClickListener;
    private final RoundedLinearLayout previewFrame;

    public FeedGridItemBinding(final DataBindingComponent bindingComponent, final View view) {
        // mapBindings walks the inflated tree into a seven-slot array: 0 root layout, 1 board
        // preview, 2 preview frame, 3 copy button, 4 like button, 5 included header binding, 6 the
        // view with id layout_preview_frame.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7, FeedGridItemBinding.sIncludes, FeedGridItemBinding.sViewsWithIds));
    }

    private FeedGridItemBinding(final DataBindingComponent bindingComponent, final View view, final Object[] array) {
        // Three local field ids are reserved for observation: 0 for the header binding, 1 for
        // item.selected and 2 for item.isLiked, matching the cases in onFieldChange.
        super(bindingComponent, view, 3, (FeedItemActionsBindingBase) array[5], (LinearLayout) array[0], (FrameLayout) array[6]);
        // invalidateAll at the end of the constructor replaces this with the full-rebind bit
        // alone.
        this.mDirtyFlags = -1L;
        // Clearing the tags removes the markers mapBindings used to locate these views.
        this.contentLayout.setTag((Object) null);
        this.boardPreview = (BoardPreviewView) array[1];
        this.boardPreview.setTag((Object) null);
        this.previewFrame = (RoundedLinearLayout) array[2];
        this.previewFrame.setTag((Object) null);
        this.copyButton = (TextView) array[3];
        this.copyButton.setTag((Object) null);
        this.likeButton = (TextView) array[4];
        this.likeButton.setTag((Object) null);
        // Links this binding to the root view so it can later be looked up from that view.
        this.setRootTag(view);
        // The number given to each forwarder is the sourceId that onClick switches on: 3 like, 1
        // preview, 2 copy.
        this.likeClickListener = new ClickForwarder(this, 3);
        this.previewClickListener = new ClickForwarder(this, 1);
        this.copyClickListener = new ClickForwarder(this, 2);
        // Schedules the first full bind; the click listeners are attached only by this pass or by
        // a later invalidateAll.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x40 is contained in every mask in executeBindings, so
            // every value is recomputed.
            this.mDirtyFlags = 64L;
        }
        // The included header is invalidated too, so the executeBindingsOn call at the end of
        // executeBindings has work to run.
        this.itemLayout.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in the included header counts as pending for this cell.
        if (this.itemLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // Returns false for an unknown id so the caller knows this layout has no such variable;
        // photoHandler is only stored and sets no dirty bit, so it requests no rebind.
        if (BR.presenter == variableId) {
            this.setPresenter((MomentFeedPresenter) variable);
        }
        else if (BR.viewModel == variableId) {
            this.setItem((FeedItemViewModel) variable);
        }
        else {
            if (BR.photoHandler != variableId) {
                return false;
            }
            this.setPhotoListener((FeedPhotoImageView.ObservableIntProvider) variable);
        }
        return true;
    }

    @Override
    public void setPresenter(final MomentFeedPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // Bit 0x8 appears only in the 0x48 mask, so a presenter change rebinds only the board
            // preview's click listener; the buttons read the presenter at click time.
            this.mDirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Any other id returns false, meaning no rebind is needed.
        switch (localFieldId) {
            default: {
                return false;
            }
            case 0: {
                return this.onChangeAuthor((FeedItemActionsBindingBase) object, fieldId);
            }
            case 1: {
                return this.onChangeItemSelected((ObservableField<Boolean>) object, fieldId);
            }
            case 2: {
                return this.onChangeItemLiked((ObservableField<Boolean>) object, fieldId);
            }
        }
    }

    private boolean onChangeAuthor(final FeedItemActionsBindingBase feedItemBinding2, final int fieldId) {
        // Only a whole-object change (BR._all) marks the header dirty; returning true tells the
        // caller a rebind is needed.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItemSelected(final ObservableField<Boolean> observableField, final int fieldId) {
        // Bit 0x2 feeds the 0x52 mask, which recomputes the preview frame's visibility.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItemLiked(final ObservableField<Boolean> observableField, final int fieldId) {
        // Bit 0x4 feeds the 0x54 mask, which recomputes the like text and icon.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits: 0x1 header, 0x2 selected, 0x4 liked, 0x8 presenter, 0x10 item, 0x40 full rebind.
        // Each mask combines the bits its value depends on, e.g. 0x52 = full | item | selected.
        long mDirtyFlags = 0L;
        boolean selected = false;
        int previewVisibility = 0;
        String likeText = null;
        Drawable likeDrawable = null;
        Drawable copyDrawable = null;
        Boolean boxedValue = null;
        int copyTextColor = 0;
        // Copying and clearing under the lock means a setter or field change that arrives during
        // this pass sets a fresh bit and schedules another pass instead of being lost.
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Both fields are read once so the whole pass uses a consistent presenter and item.
        final MomentFeedPresenter presenter = this.presenter;
        final FeedItemViewModel item = this.item;
        if ((0x56L & mDirtyFlags) != 0x0L) {
            if ((0x52L & mDirtyFlags) != 0x0L) {
                ObservableField<Boolean> selectedField;
                if (item != null) {
                    selectedField = item.selected;
                }
                else {
                    selectedField = null;
                }
                // Moves the observer in slot 1 onto the current item's selected field, or drops it
                // when there is none, so later changes reach onFieldChange with id 1.
                this.updateRegistration(1, selectedField);
                if (selectedField != null) {
                    boxedValue = selectedField.get();
                }
                // safeUnbox maps null to false. Example: a null item gives a null field, a null
                // boxed value, selected false, and the preview frame becomes GONE.
                selected = safeUnbox(boxedValue);
                if ((0x52L & mDirtyFlags) != 0x0L) {
                    if (selected) {
                        mDirtyFlags |= 0x1000L;
                    }
                    else {
                        mDirtyFlags |= 0x800L;
                    }
                }
                if (selected) {
                    previewVisibility = View.VISIBLE;
                }
                else {
                    previewVisibility = View.GONE;
                }
            }
            if ((0x50L & mDirtyFlags) != 0x0L) {
                boolean canCopy;
                if (item != null) {
                    // A null item counts as not copyable, which gives the disabled icon and grey
                    // text.
                    canCopy = item.canInvite();
                }
                else {
                    canCopy = false;
                }
                if ((0x50L & mDirtyFlags) != 0x0L) {
                    if (canCopy) {
                        mDirtyFlags |= 0x100L | 0x4000L;
                    }
                    else {
                        mDirtyFlags |= 0x80L | 0x2000L;
                    }
                }
                copyDrawable = (canCopy ? getDrawableFromResource(this.copyButton, R.drawable.ic_copy_big) : getDrawableFromResource(this.copyButton, R.drawable.ic_copy_disabled_big));
                copyTextColor = (canCopy ? getColorFromResource(this.copyButton, R.color.textLight) : getColorFromResource(this.copyButton, R.color.textGrey));
            }
            if ((0x54L & mDirtyFlags) != 0x0L) {
                ObservableField<Boolean> likedField;
                if (item != null) {
                    likedField = item.isLiked;
                }
                else {
                    likedField = null;
                }
                // Same re-registration as for selected, using observer slot 2.
                this.updateRegistration(2, likedField);
                // Reset because boxedValue may still hold the selected value; without this a null
                // likedField would reuse it.
                boxedValue = null;
                if (likedField != null) {
                    boxedValue = likedField.get();
                }
                boolean liked = safeUnbox(boxedValue);
                if ((0x54L & mDirtyFlags) != 0x0L) {
                    if (liked) {
                        mDirtyFlags |= 0x400L | 0x10000L;
                    }
                    else {
                        mDirtyFlags |= 0x200L | 0x8000L;
                    }
                }
                // True gives the liked string and icon; false, including a null item, gives the
                // plain like string and icon.
                likeText = (liked ? this.likeButton.getResources().getString(R.string.home_feed_grid_liked) : this.likeButton.getResources().getString(R.string.home_feed_grid_like));
                if (liked) {
                    likeDrawable = getDrawableFromResource(this.likeButton, R.drawable.ic_liked_big);
                }
                else {
                    likeDrawable = getDrawableFromResource(this.likeButton, R.drawable.ic_like_big);
                }
            }
        }
        // The listeners are final, so they are attached only on a full rebind.
        if ((0x40L & mDirtyFlags) != 0x0L) {
            this.contentLayout.setOnClickListener(this.previewClickListener);
            this.copyButton.setOnClickListener(this.copyClickListener);
            this.likeButton.setOnClickListener(this.likeClickListener);
        }
        if ((0x50L & mDirtyFlags) != 0x0L) {
            // The board preview receives the item even when it is null.
            BoardPreviewView.bindMoment(this.boardPreview, item);
            android.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.copyButton, copyDrawable);
            this.copyButton.setTextColor(copyTextColor);
        }
        // Runs on a full rebind or a presenter change.
        if ((0x48L & mDirtyFlags) != 0x0L) {
            BoardPreviewView.bindMomentClickListener(this.boardPreview, presenter);
        }
        if ((0x52L & mDirtyFlags) != 0x0L) {
            this.previewFrame.setVisibility(previewVisibility);
        }
        if ((0x54L & mDirtyFlags) != 0x0L) {
            android.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.likeButton, likeDrawable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.likeButton, likeText);
        }
        // Runs the included header's pending bindings after this cell's own views are set.
        this.executeBindingsOn(this.itemLayout);
    }

    @Override
    public final void onClick(int sourceId, final View view) {
        // A null presenter turns every click into a no-op; the item is passed on as it is, null
        // included.
        switch (sourceId) {
            case 3: {
                sourceId = 0;
                final FeedItemViewModel item = this.item;
                final MomentFeedPresenter presenter = this.presenter;
                sourceId = ((presenter != null) ? 1 : 0);
                if (sourceId != 0) {
                    presenter.setLiked(item, true);
                    return;
                }
                break;
            }
            case 1: {
                sourceId = 0;
                final FeedItemViewModel item2 = this.item;
                final MomentFeedPresenter presenter2 = this.presenter;
                sourceId = ((presenter2 != null) ? 1 : 0);
                if (sourceId != 0) {
                    // The item must be a MomentViewModel or null here, otherwise the cast throws
                    // ClassCastException.
                    presenter2.openMoment((MomentViewModel) item2);
                }
                break;
            }
            case 2: {
                sourceId = 0;
                final FeedItemViewModel item3 = this.item;
                final MomentFeedPresenter presenter3 = this.presenter;
                sourceId = ((presenter3 != null) ? 1 : 0);
                if (sourceId != 0) {
                    presenter3.share(item3);
                    return;
                }
                break;
            }
        }
    }

    public void setPhotoListener(final FeedPhotoImageView.ObservableIntProvider observableIntProvider) {
        this.photoCallback = observableIntProvider;
    }

    @Override
    public void setItem(final FeedItemViewModel item) {
        this.item = item;
        synchronized (this) {
            // Bit 0x10 is in every item mask, so a new item recomputes the preview visibility,
            // copy state, like state and board preview.
            this.mDirtyFlags |= 0x10L;
        }
        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    static {
        // The root includes the grid header layout, whose binding fills slot 5 (itemLayout).
        (sIncludes = new IncludedLayouts(7)).setIncludes(0, new String[]{"view_feed_grid_item_header"}, new int[]{5},
                new int[]{R.layout.view_feed_grid_item_header});
        (sViewsWithIds = new SparseIntArray()).put(R.id.layout_preview_frame, 6);
    }
}
