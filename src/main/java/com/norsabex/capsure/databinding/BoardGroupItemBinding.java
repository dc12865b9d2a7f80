/*
 * Binds one grouped board row to a BoardViewModel and a BoardListPresenter. Each setter and each
 * observed field change ORs a bit into mDirtyFlags and asks for a rebind. executeBindings then
 * takes and clears those bits and refreshes only the views whose mask they hit: title, member
 * badge, post-button tint and the preview. Clicks on the row and its three buttons pass through
 * ClickForwarder ids into onClick, which calls the presenter read at that moment. Long clicks on a
 * preview moment pass through onMomentGroupSelected to the row's long-click listener.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.listeners.MomentGroupForwarder;
import com.norsabex.capsure.presenters.BoardListPresenter;
import com.norsabex.capsure.presenters.callbacks.MomentGroupListener;
import com.norsabex.capsure.views.models.BoardViewModel;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.MomentViewModel;
import com.norsabex.capsure.views.widgets.BoardPreviewView;
import com.norsabex.capsure.views.widgets.InitialsImageView;

/**
 * Binds a grouped board row: title, a badge counting the members, item, post and chat
 * buttons, and a BoardPreviewView whose moment long clicks reach the row's long-click listener.
 */
public class BoardGroupItemBinding extends BoardGroupBinding implements ClickForwarder.ClickCallback, MomentGroupForwarder.MomentGroupCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final InitialsImageView mboundView2;
    private final View.OnClickListener mOpenBoardListener;
    private final View.OnClickListener mOpenChatListener;
    private final View.OnClickListener mBoardItemListener;
    private final View.OnClickListener mPostMomentListener;
    private final MomentGroupListener mMomentGroupListener;
    private final TextView mboundView1;
    private final ImageButton mboundView3;
    private final ImageButton mboundView4;
    private final ImageButton mboundView5;
    /**
     * Bit layout: 1 member count changed, 2 title changed, 4 follower slot changed, 8 presenter
     * set, 16 view model set, 32 long-click listener set, 64 full rebind. Bits from 128 up are
     * only ever set on executeBindings' local copy. Every read and write of this field happens
     * under synchronized(this).
     */
    private long mDirtyFlags;

    public BoardGroupItemBinding(DataBindingComponent bindingComponent, View root) {
        // Seven view slots: 0 root, 1 title, 2 badge, 3 to 5 the item, post and chat buttons, and
        // 6 the preview. The private constructor casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private BoardGroupItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots, matching the ids given to updateRegistration: 0 member count, 1
        // title, 2 follower count.
        super(bindingComponent, root, 3, (LinearLayout) bindings[0], (BoardPreviewView) bindings[6]);
        // invalidateAll below replaces this -1 with 64 before any binding runs.
        this.mDirtyFlags = -1;
        this.rootLayout.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (InitialsImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ImageButton) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (ImageButton) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (ImageButton) bindings[5];
        this.mboundView5.setTag(null);
        this.previewView.setTag(null);
        setRootTag(root);
        // The second argument is the source id that onClick switches on: 1 open board, 2 board
        // item, 3 post moment, 4 chat. The moment-group forwarder gets 5, which
        // onMomentGroupSelected ignores.
        this.mOpenBoardListener = new ClickForwarder(this, 1);
        this.mOpenChatListener = new ClickForwarder(this, 4);
        this.mBoardItemListener = new ClickForwarder(this, 2);
        this.mMomentGroupListener = new MomentGroupForwarder(this, 5);
        this.mPostMomentListener = new ClickForwarder(this, 3);
        // Sets bit 64, so the first executeBindings also runs the one-time listener and
        // badge-style setup.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR: bit 64 is part of every mask in executeBindings,
            // so any pending bits are already covered.
            this.mDirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.presenter == variableId) {
            setPresenter((BoardListPresenter) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((BoardViewModel) variable);
        } else if (BR.longClickListener != variableId) {
            return false;
        } else {
            setLongClickListener((View.OnLongClickListener) variable);
        }
        return true;
    }

    @Override
    public void setPresenter(BoardListPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    /**
     * Bit 16 is in masks 95, 88, 85, 82 and 80. A new view model therefore refreshes the tint,
     * badge, title and preview together.
     */
    public void setViewModel(BoardViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Bit 32 appears only in mask 96, so a new listener just re-sets the root's long-click
     * listener. onMomentGroupSelected reads the field directly.
     */
    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(BR.longClickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeCount((ObservableField) object, fieldId);
            case 1:
                return onChangeTitle((ObservableField) object, fieldId);
            case 2:
                return onChangeFollowerCount((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeCount(ObservableField<Integer> observableField, int fieldId) {
        // Only whole-object notifications (BR._all), which ObservableField.set sends, mark the
        // badge dirty. Notifications for any other field id are refused.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeTitle(ObservableField<String> observableField, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeFollowerCount(ObservableField<Integer> observableField, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A change that arrives during this pass
        // sets fresh bits and asks for another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean isDarkNoSpinner = false;
        BoardListPresenter presenter = this.presenter;
        String countText = null;
        BoardViewModel viewModel = this.viewModel;
        View.OnLongClickListener longClickListener = this.longClickListener;
        String titleText = null;
        int countVisibility = 0;
        int isInactive = 0;
        int tintColor = 0;
        // 95 is the union of the masks below that need values from the view model, including bit
        // 64.
        if ((95 & dirtyFlags) != 0) {
            if ((88 & dirtyFlags) != 0) {
                // A null view model is treated as inactive.
                if (viewModel != null ? !viewModel.isActive() : true) {
                    isInactive = 1;
                }
                if ((88 & dirtyFlags) != 0) {
                    if (isInactive != 0) {
                        // 4096 or 2048 records which branch was taken. Only 2048 (active) lets the
                        // presenter be asked about membership further down.
                        dirtyFlags |= 4096;
                    } else {
                        dirtyFlags |= 2048;
                    }
                }
            }
            // 85 = 64|16|4|1: the badge counts the members. The view model keeps no follower count
            // apart from them, so that slot stays empty. Missing values read as 0; a total of 0 or
            // below hides the badge with GONE (8).
            if ((85 & dirtyFlags) != 0) {
                ObservableField<Integer> memberCount;
                ObservableField<Integer> followerCount;
                if (viewModel != null) {
                    memberCount = viewModel.memberCount;
                    followerCount = null;
                } else {
                    memberCount = null;
                    followerCount = null;
                }
                // Registering slot 0 on the current member-count field routes later changes of it
                // to onChangeCount. Slot 2 always gets null.
                updateRegistration(0, memberCount);
                updateRegistration(2, followerCount);
                // Example: memberCount holds 3, so the total is 3 + 0 = 3, countText is "3" and
                // the badge is VISIBLE.
                int totalCount = ViewDataBinding.safeUnbox(memberCount != null ? memberCount.get() : null) + ViewDataBinding.safeUnbox(followerCount != null ? followerCount.get() : null);
                boolean hasCount = totalCount > 0;
                String valueOf = String.valueOf(totalCount);
                if ((85 & dirtyFlags) != 0) {
                    if (hasCount) {
                        dirtyFlags |= 1024;
                    } else {
                        dirtyFlags |= 512;
                    }
                }
                countVisibility = hasCount ? View.VISIBLE : View.GONE;
                countText = valueOf;
            }
            if ((82 & dirtyFlags) != 0) {
                ObservableField<String> title;
                if (viewModel != null) {
                    title = viewModel.name;
                } else {
                    title = null;
                }
                // Slot 1 tracks the current name field, so a title edit sets bit 2 and refreshes
                // only the text under mask 82.
                updateRegistration(1, title);
                if (title != null) {
                    titleText = title.get();
                }
            }
        }
        // The presenter is asked only for an active board. With a null presenter the value stays
        // false.
        if ((2048 & dirtyFlags) != 0 && presenter != null) {
            isDarkNoSpinner = presenter.isMembershipActive();
        }
        if ((88 & dirtyFlags) != 0) {
            int colorRes;
            if (isInactive != 0) {
                isDarkNoSpinner = true;
            }
            if ((88 & dirtyFlags) != 0) {
                if (isDarkNoSpinner) {
                    dirtyFlags |= 256;
                } else {
                    dirtyFlags |= 128;
                }
            }
            // Inactive, or active with membership active, gives backgroundPrimary; otherwise
            // backgroundDark. Example: an active board with no presenter set gives backgroundDark.
            if (isDarkNoSpinner) {
                colorRes = R.color.backgroundPrimary;
            } else {
                colorRes = R.color.backgroundDark;
            }
            tintColor = getColorFromResource(this.mboundView4, colorRes);
        }
        // Runs only on a full rebind. The listener objects are final, so setting them once is
        // enough.
        if ((64 & dirtyFlags) != 0) {
            this.rootLayout.setOnClickListener(this.mOpenBoardListener);
            InitialsImageView.bindFallbackColor(this.mboundView2, getColorFromResource(this.mboundView2, R.color.backgroundBadge));
            InitialsImageView.bindTextSize(this.mboundView2, this.mboundView2.getResources().getDimension(R.dimen.font_20px));
            this.mboundView3.setOnClickListener(this.mBoardItemListener);
            this.mboundView4.setOnClickListener(this.mPostMomentListener);
            this.mboundView5.setOnClickListener(this.mOpenChatListener);
            // Long clicks on moments inside the preview come back through mMomentGroupListener to
            // onMomentGroupSelected.
            BoardPreviewView.bindMomentLongClickListener(this.previewView, this.mMomentGroupListener);
        }
        if ((96 & dirtyFlags) != 0) {
            this.rootLayout.setOnLongClickListener(longClickListener);
        }
        if ((82 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, titleText);
        }
        if ((85 & dirtyFlags) != 0) {
            // The count text is passed as the badge's fallback name, and the visibility is applied
            // with it. A total of 0 still sets "0" before the view is hidden.
            InitialsImageView.bindFallbackName(this.mboundView2, countText);
            this.mboundView2.setVisibility(countVisibility);
        }
        // setImageTintList exists only from API 21, so older devices keep the button's default
        // tint.
        if ((88 & dirtyFlags) != 0 && getBuildSdkInt() >= 21) {
            this.mboundView4.setImageTintList(Converters.convertColorToColorStateList(tintColor));
        }
        if ((80 & dirtyFlags) != 0) {
            // The preview is rebound only when the view model is set or on a full rebind.
            // Member-count or title changes leave it alone.
            BoardPreviewView.bindBoards(this.previewView, viewModel);
        }
        if ((72 & dirtyFlags) != 0) {
            BoardPreviewView.bindMomentClickListener(this.previewView, presenter);
        }
    }

    @Override
    public final void onClick(int sourceId, View view) {
        int hasPresenter;
        BoardViewModel viewModel;
        BoardListPresenter presenter;
        switch (sourceId) {
            case 1:
                hasPresenter = 0;
                viewModel = this.viewModel;
                presenter = this.presenter;
                if (presenter != null) {
                    hasPresenter = 1;
                }
                if (hasPresenter != 0) {
                    presenter.openBoard(viewModel);
                    return;
                }
                return;
            case 2:
                hasPresenter = 0;
                viewModel = this.viewModel;
                presenter = this.presenter;
                if (presenter != null) {
                    hasPresenter = 1;
                }
                if (hasPresenter != 0) {
                    // Only the board-item click also hands the clicked view to the presenter.
                    presenter.onBoardItemClicked(view, viewModel);
                    return;
                }
                return;
            case 3:
                hasPresenter = 0;
                viewModel = this.viewModel;
                presenter = this.presenter;
                if (presenter != null) {
                    hasPresenter = 1;
                }
                if (hasPresenter != 0) {
                    presenter.onPostMomentClicked(viewModel);
                    return;
                }
                return;
            case 4:
                hasPresenter = 0;
                viewModel = this.viewModel;
                presenter = this.presenter;
                if (presenter != null) {
                    hasPresenter = 1;
                }
                if (hasPresenter != 0) {
                    presenter.openBoardChat(viewModel);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onMomentGroupSelected(int sourceId, MomentViewModel moment, GroupViewModel group) {
        View.OnLongClickListener longClickListener = this.longClickListener;
        if ((longClickListener != null ? 1 : 0) != 0) {
            longClickListener.onLongClick(null);
        }
    }
}
