/*
 * Binds a feed item view model to a feed row. It shows the caption in a links text view, shows or
 * hides the header binding's root depending on whether the item's preview URI is set, applies the
 * item as context-menu info and opens the moment when the row is clicked. The setters for
 * presenter, feed item and link listener each set one dirty bit and request a rebind. The caption
 * and preview URI observables are registered under local ids 1 and 3, so their changes set bits
 * 0x2 and 0x8. executeBindings applies its own views first and then runs the three child bindings,
 * whose invalidation and pending state are also folded into this binding's.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.MomentFeedPresenter;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.models.MomentViewModel;
import com.norsabex.capsure.views.widgets.MultiPhotoRecyclerView;
import com.norsabex.capsure.views.widgets.contextlayouts.ContextMenuLinearLayout;
import com.norsabex.capsure.views.widgets.links.LinksTextView;
import com.norsabex.capsure.views.widgets.links.MomentLinksTextView;

public class MomentFeedItemBinding extends MomentFeedItemBindingBase implements ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nine views are mapped. The view at index 0 includes the header and footer layouts into
        // slots 3 and 5, and the view at index 1 includes the audio player layout into slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[]{"view_feed_item_header", "view_feed_item_footer"},
                new int[]{3, 5},
                new int[]{R.layout.view_feed_item_header, R.layout.view_feed_item_footer});
        sIncludes.setIncludes(1, new String[]{"view_audio_player_dark"},
                new int[]{4},
                new int[]{R.layout.view_audio_player_dark});
        // Views found by id fill slots 6, 7 and 8, which get no bindings of their own here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view_multi_photo, 6);
        sViewsWithIds.put(R.id.view_starred_animation, 7);
        sViewsWithIds.put(R.id.tabs_multi_photo, 8);
    }
    /**
     * Bits 0x1 to 0x10 are field changes for local ids 0 to 4, 0x20 is presenter, 0x40 feed item,
     * 0x80 link listener and 0x100 full invalidation. Higher bits (0x200 to 0x4000) are added only
     * to the local copy inside executeBindings.
     */
    private long dirtyFlags = -1;
    private final View.OnClickListener clickCallback;
    private final MomentLinksTextView linksText;

    public MomentFeedItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private MomentFeedItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 5 gives onFieldChange the ids 0 to 4.
        super(bindingComponent, root, 5
                , (AudioPlayerButtonBindingBase) bindings[4]
                , (FeedItemBaseBinding) bindings[5]
                , (FeedItemAuthorBaseBinding) bindings[3]
                , (ContextMenuLinearLayout) bindings[0]
                , (FrameLayout) bindings[1]
                , (MultiPhotoRecyclerView) bindings[6]
                , (TabLayout) bindings[8]
                , (ImageView) bindings[7]
        );
        this.contextMenuLayout.setTag(null);
        this.frameContainer.setTag(null);
        this.linksText = (MomentLinksTextView) bindings[2];
        this.linksText.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback = new ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x100;
        }
        // The children are invalidated too, so a full rebind also refreshes the included layouts.
        this.contentBinding.invalidateAll();
        this.headerBinding.invalidateAll();
        this.footerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any child counts as pending work for this binding.
        if (contentBinding.hasPendingBindings()) {
            return true;
        }
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        if (footerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((MomentFeedPresenter) variable);
        }
        else if (BR.viewModel == variableId) {
            setFeedItem((FeedItemViewModel) variable);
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
    public void setPresenter(MomentFeedPresenter Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            // The presenter bit 0x20 is in no mask of executeBindings; the presenter is read only
            // when the row is clicked.
            dirtyFlags |= 0x20;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setFeedItem(FeedItemViewModel FeedItem) {
        this.feedItem = FeedItem;
        synchronized (this) {
            dirtyFlags |= 0x40;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLinkListener(LinksTextView.LinkClickListener LinkListener) {
        this.linkListener = LinkListener;
        synchronized (this) {
            dirtyFlags |= 0x80;
        }
        notifyPropertyChanged(BR.linkListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHeader((AudioPlayerButtonBindingBase) object, fieldId);
            case 1 :
                return onChangeCaption((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeFooter((FeedItemAuthorBaseBinding) object, fieldId);
            case 3 :
                return onChangeImageUri((ObservableField<Uri>) object, fieldId);
            case 4 :
                return onChangeAudioPlayer((FeedItemBaseBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelHeader(AudioPlayerButtonBindingBase ViewModelHeader, int fieldId) {
        // Each handler reacts only to BR._all, the id an ObservableField passes on set(), and
        // marks the bit for its local id.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCaption(ObservableField<String> Caption, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFooter(FeedItemAuthorBaseBinding Footer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeImageUri(ObservableField<Uri> ImageUri, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x8;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAudioPlayer(FeedItemBaseBinding AudioPlayer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x10;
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
        int FeedImageVisibility = 0;
        String feedItemCaption = null;
        int captionVisibility = 0;
        MomentFeedPresenter Presenter = this.presenter;
        FeedItemViewModel FeedItem = this.feedItem;
        LinksTextView.LinkClickListener LinkListener = this.linkListener;
        boolean feedItemCaptionNotNull = false;
        boolean feedItemCaptionNotEmpty = false;

        // 0x14a combines invalidation 0x100, item 0x40, caption field 0x2 and image field 0x8; any
        // of these means the feed item's observables must be read again.
        if ((dirtyFlags & 0x14a) != 0) {
            if (((dirtyFlags & 0x142) != 0)) {
                ObservableField<String> feedItemCaptionField = null;
                if (FeedItem != null) {
                    // read feedItem.caption
                    feedItemCaptionField = FeedItem.caption;
                }
                // Registering under id 1 follows the current caption field, and passing null drops
                // the previous item's registration.
                updateRegistration(1, feedItemCaptionField);
                if (feedItemCaptionField != null) {
                    // read feedItem.caption.get()
                    feedItemCaption = feedItemCaptionField.get();
                }
                feedItemCaptionNotNull = feedItemCaption != null;
                if ((dirtyFlags & 0x142) != 0) {
                    // 0x4000 marks a non-null caption, so the length check below runs only in that
                    // case.
                    if (feedItemCaptionNotNull) {
                        dirtyFlags |= 0x4000;
                    } else {
                        dirtyFlags |= 0x2000;
                    }
                }
            }
            if (((dirtyFlags & 0x148) != 0)) {
                ObservableField<Uri> feedItemImageUri = null;
                if (FeedItem != null) {
                    // read feedItem.imageUri
                    feedItemImageUri = FeedItem.previewUri;
                }
                // Id 3 maps changes of the preview URI field to bit 0x8.
                updateRegistration(3, feedItemImageUri);
                Uri feedItemImageUriValue = null;
                if (feedItemImageUri != null) {
                    // read feedItem.imageUri.get()
                    feedItemImageUriValue = feedItemImageUri.get();
                }

                // A missing item, field or URI value hides the header binding's root (GONE); any
                // URI shows it.
                boolean FeedItemImageUriNotNull = feedItemImageUriValue != null;
                if ((dirtyFlags & 0x148) != 0) {
                    if (FeedItemImageUriNotNull) {
                        dirtyFlags |= 0x1000;
                    } else {
                        dirtyFlags |= 0x800;
                    }
                }

                // read feedItem.imageUri.get() != null ? View.VISIBLE : View.GONE
                FeedImageVisibility = ((FeedItemImageUriNotNull) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // the caption length is only read once the caption is known to be non-null
        if (((dirtyFlags & 0x4000) != 0)) {
            feedItemCaptionNotEmpty = (feedItemCaption != null ? feedItemCaption.length() : 0) > 0;
        }
        if ((dirtyFlags & 0x142) != 0) {
            // Resets the result when the caption is null, because 0x4000 was not set and the
            // length check was skipped.
            if (!feedItemCaptionNotNull) {
                feedItemCaptionNotEmpty = false;
            }
            if ((dirtyFlags & 0x142) != 0) {
                // Worked cases: "hi" is not null with length 2, so VISIBLE; "" is not null but has
                // length 0, so GONE; null gives GONE.
                if (feedItemCaptionNotEmpty) {
                    dirtyFlags |= 0x400;
                } else {
                    dirtyFlags |= 0x200;
                }
            }

            // caption is shown only when it is neither null nor empty
            captionVisibility = ((feedItemCaptionNotEmpty) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x148) != 0) {
            // Uses the image mask 0x148, so the header's visibility follows the preview URI, not
            // the caption.
            this.headerBinding.getRoot().setVisibility(FeedImageVisibility);
        }
        if ((dirtyFlags & 0x100) != 0) {
            // The row click listener is set only on full invalidation. onClick reads the presenter
            // and item when clicked, so later setter calls need no reattachment.
            this.contextMenuLayout.setOnClickListener(this.clickCallback);
        }
        if ((dirtyFlags & 0x140) != 0) {
            // Runs when the item is replaced or on full invalidation; a field change alone does
            // not reapply the menu info.
            ContextMenuLinearLayout.applyMenuInfo(this.contextMenuLayout, FeedItem);
        }
        if ((dirtyFlags & 0x142) != 0) {
            // The caption text and its visibility are applied together under the caption mask
            // 0x142.
            TextViewBindingAdapter.setText(this.linksText, feedItemCaption);
            this.linksText.setVisibility(captionVisibility);
        }
        if ((dirtyFlags & 0x180) != 0) {
            // 0x180 rebinds the link listener when it is set or on full invalidation.
            MomentLinksTextView.bindMomentListener(this.linksText, LinkListener);
        }
        // The children run after this binding's own views are updated.
        executeBindingsOn(this.contentBinding);
        executeBindingsOn(this.headerBinding);
        executeBindingsOn(this.footerBinding);
    }

    @Override
    public final void onClick(int id, View callbackArg_0) {
        // feedItem
        FeedItemViewModel FeedItem = this.feedItem;
        // presenter != null
        boolean PresenterJavaLangObjectNull = false;
        // presenter
        MomentFeedPresenter Presenter = this.presenter;

        // A null presenter makes the click a no-op.
        PresenterJavaLangObjectNull = (Presenter) != (null);
        if (PresenterJavaLangObjectNull) {
            // The cast requires the bound feed item to be a MomentViewModel or null at click time;
            // any other FeedItemViewModel throws ClassCastException.
            Presenter.openMoment(((MomentViewModel) FeedItem));
        }
    }
}
