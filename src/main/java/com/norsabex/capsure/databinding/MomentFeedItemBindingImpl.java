/*
 * Binds one moment item in a feed list. The row has an image view colored by media presence, a
 * thumbnail, an image shown only for videos, a plain view colored from the item, a linked caption
 * and an included author layout. Setters for the presenter, the FeedItemViewModel and a link
 * listener each set one dirty bit and request a rebind, and the item's observable fields set
 * further bits through onFieldChange. executeBindings reads only the values whose bits are set,
 * moves listeners onto the current item's fields, pushes the results into the views and runs the
 * author binding. A click on the row opens the item's detail through the presenter.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.presenters.FeedPresenter;
import com.norsabex.capsure.utils.binding.BindingAdapters;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.widgets.links.LinksTextView;
import com.norsabex.capsure.views.widgets.links.MomentLinksTextView;

public class MomentFeedItemBindingImpl extends SmallFeedItemBinding implements ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // Binding slot 5, a LinearLayout, includes view_feed_item_author, which lands in slot 7 of
        // the 8-slot array and becomes headerBinding.
        sIncludes.setIncludes(5, new String[] {"view_feed_item_author"}, new int[] {7}, new int[] {R.layout.view_feed_item_author});
        sViewsWithIds = null;
    }
    // views
    private final LinearLayout mBoundView0;
    private final ImageView mBoundView1;
    private final ImageView mBoundView2;
    private final ImageView mBoundView3;
    private final View mBoundView4;
    private final LinearLayout mBoundView5;
    // listeners
    private final View.OnClickListener mCallback;
    // runtime
    private long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): feedItem.count
        flag 1 (0x2L): feedItem.imageUri
        flag 2 (0x4L): feedItem.name
        flag 3 (0x8L): feedItem.mediaUri
        flag 4 (0x10L): headerBinding
        flag 5 (0x20L): feedItem.audioUri
        flag 6 (0x40L): presenter
        flag 7 (0x80L): feedItem
        flag 8 (0x100L): linkListener
        flag 9 (0x200L): invalidate all
    flag mapping end*/

    public MomentFeedItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this (bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private MomentFeedItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six local observable slots, 0 through 5, match the cases in onFieldChange; slot 6 of the
        // bindings array is the caption view.
        super(bindingComponent, root, 6
            , (UserInitialsBinding) bindings[7]
            , (MomentLinksTextView) bindings[6]
            );
        this.mBoundView0 = (LinearLayout) bindings[0];
        this.mBoundView0.setTag(null);
        this.mBoundView1 = (ImageView) bindings[1];
        this.mBoundView1.setTag(null);
        this.mBoundView2 = (ImageView) bindings[2];
        this.mBoundView2.setTag(null);
        this.mBoundView3 = (ImageView) bindings[3];
        this.mBoundView3.setTag(null);
        this.mBoundView4 = (View) bindings[4];
        this.mBoundView4.setTag(null);
        this.mBoundView5 = (LinearLayout) bindings[5];
        this.mBoundView5.setTag(null);
        this.momentText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        // Invalidating the included author binding too lets one full pass refresh the whole row.
        headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the author binding counts as pending here, because it runs from this
        // binding's executeBindings.
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // variable ids: 25 presenter, 11 feedItem, 40 linkListener
        if (BR.presenter == variableId) {
            setPresenter((FeedPresenter) variable);
        }
        else if (BR.viewModel == variableId) {
            // The feed item is bound under BR.viewModel.
            setFeedItemViewModel((FeedItemViewModel) variable);
        }
        else if (BR.linkListener == variableId) {
            setLinkListener((LinksTextView.LinkClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(FeedPresenter presenter) {
        this.presenter = presenter;
        synchronized(this) {
            // 0x40 is in none of the masks in executeBindings, so a presenter change alters no
            // view; onClick reads this.presenter when the row is tapped.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    @Override
    public void setFeedItemViewModel(FeedItemViewModel feedItem) {
        // The item is kept in feedItemViewModel, and both executeBindings and onClick read it from
        // there.
        this.feedItemViewModel = feedItem;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setLinkListener(LinksTextView.LinkClickListener linkListener) {
        this.linkListener = linkListener;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.linkListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFeedItemCount((ObservableField<Integer>) object, fieldId);
            case 1 :
                return onChangeFeedItemImageUri((ObservableField<Uri>) object, fieldId);
            case 2 :
                return onChangeFeedItemName((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeFeedItemThumbnail((ObservableField<Uri>) object, fieldId);
            case 4 :
                return onChangeAuthor((UserInitialsBinding) object, fieldId);
            case 5 :
                // Slot 5 is registered on the same previewUri field as slot 1, so a change to that
                // field arrives once per slot and sets both 0x2 and 0x20.
                return onChangeFeedItemAudioUri((ObservableField<Uri>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFeedItemCount(ObservableField<Integer> FeedItemCount, int fieldId) {
        // Each handler reacts only to BR._all and returns true, which makes the framework request
        // a rebind; any other id returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFeedItemImageUri(ObservableField<Uri> FeedItemImageUri, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFeedItemName(ObservableField<String> FeedItemName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFeedItemThumbnail(ObservableField<Uri> FeedItemThumbnail, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAuthor(UserInitialsBinding Author, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFeedItemAudioUri(ObservableField<Uri> FeedItemAudioUri, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock keeps bits set by a setter during this pass for
            // the next pass.
            mDirtyFlags = 0;
        }
        // Locals keep their defaults when their bit is clear, and each one is used only by a view
        // update guarded by the same mask as its read, so a default never reaches a view.
        Integer feedItemCount = null;
        Drawable mBoundView1Drawable = null;
        FeedPresenter presenter = this.presenter;
        FeedItemViewModel feedItem = this.feedItemViewModel;
        LinksTextView.LinkClickListener linkListener = this.linkListener;
        String feedItemName = null;
        int feedItemTypeViewVISIBLEViewGONE = 0;
        Uri feedItemAudioUri = null;
        int feedItemImageUriNullViewVISIBLEViewGONE = 0;
        int mBoundView1Color = 0;

        // 0x2af joins every bit that feeds a computed value: the observed item fields (0x1, 0x2,
        // 0x4, 0x8, 0x20), a new item (0x80) and a full invalidate (0x200).
        if ((dirtyFlags & 0x2afL) != 0) {

            if ((dirtyFlags & 0x281L) != 0) {
                    ObservableField<Integer> feedItemCountField = null;

                    // The value named count here is read from the item's backgroundColor field and
                    // is used to color the plain view below.
                    if (feedItem != null) {
                        // read feedItem.count
                        feedItemCountField = feedItem.backgroundColor;
                    }
                    // Slot 0 now follows the current item's backgroundColor field; passing null
                    // for a missing item drops the previous registration.
                    updateRegistration(0, feedItemCountField);

                    if (feedItemCountField != null) {
                        feedItemCount = feedItemCountField.get();
                    }
            }
            // type is a plain field, not an observed one, so it is re-read only when a new item is
            // set (0x80) or on a full invalidate (0x200).
            if ((dirtyFlags & 0x280L) != 0) {
                    Moment.Type feedItemType = null;

                    if (feedItem != null) {
                        // read feedItem.type
                        feedItemType = feedItem.type;
                    }


                    // read feedItem.type == Moment.Type.VIDEO
                    boolean feedItemTypeVideo = feedItemType == Moment.Type.VIDEO;
                // Example: a VIDEO item makes the third image VISIBLE; any other type, or no item
                // (type null), makes it GONE.
                if((dirtyFlags & 0x280L) != 0) {
                    if(feedItemTypeVideo) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                // read feedItem.type == Moment.Type.VIDEO ? View.VISIBLE : View.GONE
                feedItemTypeViewVISIBLEViewGONE = ((feedItemTypeVideo) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x282L) != 0) {
                    ObservableField<Uri> feedItemImageUriField = null;
                    Uri feedItemImageUri = null;

                    if (feedItem != null) {
                        // read feedItem.imageUri
                        feedItemImageUriField = feedItem.previewUri;
                    }
                    updateRegistration(1, feedItemImageUriField);

                    if (feedItemImageUriField != null) {
                        feedItemImageUri = feedItemImageUriField.get();
                    }

                    // read feedItem.imageUri == null
                    boolean feedItemImageUriNull = (feedItemImageUri) == (null);
                // Example: a null previewUri, or no item, makes the first image VISIBLE; once a
                // preview URI is set, that image is GONE.
                if((dirtyFlags & 0x282L) != 0) {
                    if(feedItemImageUriNull) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                // read feedItem.imageUri == null ? View.VISIBLE : View.GONE
                feedItemImageUriNullViewVISIBLEViewGONE = ((feedItemImageUriNull) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x284L) != 0) {
                    ObservableField<String> feedItemNameField = null;

                    if (feedItem != null) {
                        // read feedItem.name
                        feedItemNameField = feedItem.caption;
                    }
                    // Slot 2 follows the caption field that is shown in momentText.
                    updateRegistration(2, feedItemNameField);

                    if (feedItemNameField != null) {
                        feedItemName = feedItemNameField.get();
                    }
            }
            if ((dirtyFlags & 0x288L) != 0) {
                    ObservableField<Uri> feedItemMediaUriField = null;
                    Uri feedItemMediaUri = null;

                    if (feedItem != null) {
                        // read feedItem.mediaUri
                        feedItemMediaUriField = feedItem.mediaUri;
                    }
                    // Slot 3 follows mediaUri, which drives both the first image's background
                    // color and its drawable.
                    updateRegistration(3, feedItemMediaUriField);

                    if (feedItemMediaUriField != null) {
                        feedItemMediaUri = feedItemMediaUriField.get();
                    }

                    // read feedItem.mediaUri != null
                    boolean feedItemMediaUriNotNull = (feedItemMediaUri) != (null);
                // With a media URI the first image gets the green background and the audio
                // drawable; without one, or with no item, it gets the secondary background and the
                // logo.
                if((dirtyFlags & 0x288L) != 0) {
                    if(feedItemMediaUriNotNull) {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000L;
                    }
                }
                // read feedItem.mediaUri != null ? R.color.backgroundGreen : R.color.backgroundSecondary
                mBoundView1Color = getColorFromResource(mBoundView1, feedItemMediaUriNotNull ? R.color.backgroundGreen : R.color.backgroundSecondary);
                // Both resources are resolved through the image view's own context by the
                // ViewDataBinding helpers.
                if(feedItemMediaUriNotNull) {
                        // read R.drawable.smallfeedaudio
                        mBoundView1Drawable = getDrawableFromResource(mBoundView1, R.drawable.smallfeedaudio);
                }
                else {
                        // read R.drawable.capsurelogo
                        mBoundView1Drawable = getDrawableFromResource(mBoundView1, R.drawable.capsurelogo);
                }
            }
            if ((dirtyFlags & 0x2a0L) != 0) {
                    ObservableField<Uri> feedItemAudioUriField = null;

                    if (feedItem != null) {
                        // read feedItem.audioUri
                        feedItemAudioUriField = feedItem.previewUri;
                    }
                    // Slot 5 reads previewUri again; its value, possibly null, is handed to
                    // loadThumbnail for the second image view.
                    updateRegistration(5, feedItemAudioUriField);

                    if (feedItemAudioUriField != null) {
                        feedItemAudioUri = feedItemAudioUriField.get();
                    }
            }
        }

            if ((0x200L & dirtyFlags) != 0) {

                // The row's click listener is fixed, so it is attached only when everything is
                // invalidated, as the constructor always does.
                this.mBoundView0.setOnClickListener(mCallback);
            }
            if ((dirtyFlags & 0x288L) != 0) {

                // The color int is wrapped as a ColorDrawable before it is set as the background.
                ViewBindingAdapter.setBackground(this.mBoundView1, Converters.convertColorToDrawable(mBoundView1Color));
                ImageViewBindingAdapter.setImageDrawable(this.mBoundView1, mBoundView1Drawable);
            }
            if ((dirtyFlags & 0x282L) != 0) {

                // Visibility follows bit 0x2 rather than 0x20, although both bits come from
                // previewUri.
                this.mBoundView1.setVisibility(feedItemImageUriNullViewVISIBLEViewGONE);
            }
            if ((0x2a0L & dirtyFlags) != 0) {

                    // loadThumbnail is called with a null URI too, whenever no preview is set.
                    BindingAdapters.loadThumbnail(this.mBoundView2, feedItemAudioUri);
            }
            if ((dirtyFlags & 0x280L) != 0) {

                // This update runs only for 0x280, that is, with a new item or a full invalidate.
                this.mBoundView3.setVisibility(feedItemTypeViewVISIBLEViewGONE);
            }
            if ((dirtyFlags & 0x281L) != 0) {

                // safeUnbox turns a missing color (no item, or an unset field) into 0, so the view
                // gets a fully transparent color drawable instead of failing on a null Integer.
                ViewBindingAdapter.setBackground(this.mBoundView4, Converters.convertColorToDrawable(ViewDataBinding.safeUnbox(feedItemCount)));
            }
            if ((dirtyFlags & 0x284L) != 0) {

                // A null item or caption leaves feedItemName null, which clears the text.
                TextViewBindingAdapter.setText(this.momentText, feedItemName);
            }
        // This check is outside the 0x2af block: 0x300 is a new link listener (0x100) or a full
        // invalidate (0x200), and the listener is read unconditionally above.
        if ((dirtyFlags & 0x300L) != 0) {

                MomentLinksTextView.bindMomentListener(this.momentText, linkListener);
        }
        // The included author layout runs its pending bindings last, in the same pass.
        executeBindingsOn(headerBinding);
    }

    @Override
    public final void onClick(int callbackArg_0, View callbackArg_1) {
        FeedItemViewModel feedItem = this.feedItemViewModel;
        FeedPresenter presenter = this.presenter;

        // Taps before a presenter is set are dropped; otherwise the current item, possibly null,
        // is passed to openMomentDetail.
        if (presenter != null) {

            presenter.openMomentDetail(feedItem);
        }
    }
}
