/*
 * Binds a feed group page footer: three navigation buttons, a comment-count avatar, hint and
 * empty-board texts, tablet spacers, a scroll view and an included board-share header. Five
 * variables and four observed fields each OR a bit into mDirtyFlags and request a rebind.
 * executeBindings snapshots the bits, derives each view value only under its mask, applies it, and
 * then runs the header binding. While deriving, it ORs branch bits above 0x200 into its local
 * copy, so later steps can depend on which way earlier conditions went. Clicks on the buttons go
 * through ClickForwarder ids to onClick and on to the presenter.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.callbacks.NavigationListener;
import com.norsabex.capsure.utils.binding.BindingAdapters;
import com.norsabex.capsure.views.models.FeedGroupViewModel;
import com.norsabex.capsure.views.widgets.InitialsImageView;

/**
 * Binding for the feed group layout. Every pending change is tracked as bits in one long, and
 * clicks on the three buttons are forwarded to the presenter.
 */
public class FeedPageFooterBinding extends FeedGroupBaseBinding implements ClickForwarder.ClickCallback {

    /**
     * Fifteen slots. The view at slot 7 (bottomLayout) holds the view_board_link_share include,
     * whose binding fills slot 13 and becomes headerBinding.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(15);
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(7, new String[]{"view_board_link_share"}, new int[]{13},
                new int[]{R.layout.view_board_link_share});
        sViewsWithIds = new SparseIntArray();
        // layout_tabbar has an id but no expressions; it fills slot 14 and is handed to the base
        // class as a FrameLayout.
        sViewsWithIds.put(R.id.layout_tabbar, 14);
    }

    // views
    private final RelativeLayout rootLayout;
    /**
     * These views have no base-class field and are kept here; each is taken from its slot in the
     * constructor.
     */
    private final LinearLayout contentLayout;
    private final TextView hintText;
    private final View tabletDivider;
    private final TextView emptyBoardText;
    private final AppCompatButton secondButton;
    private final AppCompatButton thirdButton;
    private final NestedScrollView scrollView;
    private final LinearLayout bottomLayout;
    private final View tabletSpacer;
    // click listeners
    private final View.OnClickListener clickCallback2;
    /**
     * Each forwarder carries the id that onClick switches on: 1 is attached to secondButton, 2 to
     * actionButton and 3 to thirdButton.
     */
    private final View.OnClickListener clickCallback1;
    private final View.OnClickListener clickCallback3;

    /**
     * All bits set until the constructor's invalidateAll replaces them with the full-rebind bit
     * 0x200.
     */
    private long mDirtyFlags = -1L;

    public FeedPageFooterBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills the 15 slots from the view tree before the private constructor casts
        // them by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private FeedPageFooterBinding(DataBindingComponent bindingComponent,
                              View root, Object[] bindings) {
        // Four observed local fields, matching onFieldChange: 0 header binding, 1 group.color, 2
        // group.closed, 3 group.commentCount.
        super(bindingComponent, root, 4
                , (AppCompatButton) bindings[3]
                , (FrameLayout) bindings[9]
                , (FeedGroupBinding) bindings[13]
                , (FrameLayout) bindings[14]
                , (InitialsImageView) bindings[5]
        );
        // The tags that let mapBindings locate each view are cleared once the view is captured.
        this.actionButton.setTag(null);
        this.container.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.hintText = (TextView) bindings[10];
        this.hintText.setTag(null);
        this.tabletDivider = (View) bindings[11];
        this.tabletDivider.setTag(null);
        this.emptyBoardText = (TextView) bindings[12];
        this.emptyBoardText.setTag(null);
        this.secondButton = (AppCompatButton) bindings[2];
        this.secondButton.setTag(null);
        this.thirdButton = (AppCompatButton) bindings[4];
        this.thirdButton.setTag(null);
        this.scrollView = (NestedScrollView) bindings[6];
        this.scrollView.setTag(null);
        this.bottomLayout = (LinearLayout) bindings[7];
        this.bottomLayout.setTag(null);
        this.tabletSpacer = (View) bindings[8];
        this.tabletSpacer.setTag(null);
        this.avatarView.setTag(null);
        // setRootTag lets the binding be found again from its root view.
        setRootTag(root);
        // listeners
        clickCallback2 = new ClickForwarder(this, 2);
        clickCallback1 = new ClickForwarder(this, 1);
        clickCallback3 = new ClickForwarder(this, 3);
        // Runs last, after every view field is assigned, because it schedules the first pass that
        // touches them all.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR-ed, because 0x200 is part of every mask in executeBindings
            // that tests a variable or field. It alone refreshes every view.
            mDirtyFlags = 0x200L;
        }
        // The included header keeps its own dirty state and must be invalidated separately, or it
        // would keep stale values.
        headerBinding.invalidateAll();
        // requestRebind schedules executeBindings for a later frame rather than running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reading under the lock pairs with the setters and field callbacks, which also change
            // mDirtyFlags only while holding it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included header counts as pending for this binding.
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // An id not listed here returns false, so the caller can tell the variable does not belong
        // to this layout.
        if (BR.presenter == variableId) {
            setPresenter((NavigationListener) variable);
        } else if (BR.hasPhoto == variableId) {
            // Each cast expects the type this layout declares for the id; a value of another type
            // throws ClassCastException here.
            setHasPhoto((Boolean) variable);
        } else if (BR.viewModel == variableId) {
            setGroup((FeedGroupViewModel) variable);
        } else if (BR.isLiked == variableId) {
            setIsLiked((Boolean) variable);
        } else if (BR.hasComments == variableId) {
            setHasComments((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(NavigationListener presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // No mask in executeBindings tests 0x10. The presenter is only read in handleClick, so
            // setting it refreshes no view.
            mDirtyFlags |= 0x10L;
        }
        // notifyPropertyChanged tells observers of this binding that the variable changed,
        // separately from scheduling the pass.
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setHasPhoto(Boolean hasPhoto) {
        // Stored as a Boolean, so null is allowed; the pass unboxes it to false and hides the
        // scroll view.
        this.photoFlag = hasPhoto;
        synchronized (this) {
            // 0x20 drives only the scroll view's visibility.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.hasPhoto);
        super.requestRebind();
    }

    @Override
    public void setGroup(FeedGroupViewModel group) {
        // Setting a group does not move the field registrations by itself; the next pass, under
        // bit 0x40, re-registers slots 1 and 3 on the new group's fields, and slot 2 too when the
        // viewer is not the owner.
        this.group = group;
        synchronized (this) {
            // 0x40 drives almost everything derived from the group: tint, color, ownership,
            // comment count and the closed state.
            mDirtyFlags |= 0x40L;
        }
        // The group is published under BR.viewModel, the id setVariable maps to setGroup.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setIsLiked(Boolean isLiked) {
        // A null isLiked later unboxes to false, which leaves an owner-or-listed group's action
        // enabled.
        this.likedFlag = isLiked;
        synchronized (this) {
            // 0x80 drives only the action button's drawable.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.isLiked);
        super.requestRebind();
    }

    @Override
    public void setHasComments(Boolean hasComments) {
        // A null value later unboxes to false, which hides the container and counts as comments
        // hidden for the header decision.
        this.commentsFlag = hasComments;
        synchronized (this) {
            // 0x100 drives the container and header visibility.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.hasComments);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slot passed to updateRegistration. Returning true records the
        // change and leads to a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeHeader((FeedGroupBinding) object, fieldId);
            case 1:
                return onChangeColor((ObservableField<Integer>) object, fieldId);
            case 2:
                return onChangeClosed((ObservableField<Boolean>) object, fieldId);
            case 3:
                return onChangeCommentCount((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeHeader(FeedGroupBinding HeaderBinding, int fieldId) {
        // Only fieldId 0 (the whole object changed, as ObservableField.set reports) marks the
        // binding dirty; other property ids are ignored.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Among the masks that apply values, bit 0x2 joins only 0x242, so a colour change repaints
     * just the action button's background.
     */
    private boolean onChangeColor(ObservableField<Integer> color, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4 joins the 0x244 and 0x344 masks, so a closed change reruns the owner check, the hint
     * and the header decision.
     */
    private boolean onChangeClosed(ObservableField<Boolean> closed, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8 joins only the 0x248 mask, so a count change updates just the avatar's visibility
     * and fallback name.
     */
    private boolean onChangeCommentCount(ObservableField<Integer> commentCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so a setter running during this pass marks bits
            // for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Variables are copied to locals so the whole pass uses one set of values even if a setter
        // runs meanwhile.
        NavigationListener presenter = this.presenter;
        Boolean hasPhoto = this.photoFlag;
        FeedGroupViewModel group = this.group;
        Boolean isLiked = this.likedFlag;
        Boolean hasComments = this.commentsFlag;
        // bits above 0x200 record which branch of each conditional was taken
        long hasPhotoDirty = dirtyFlags & 0x220L;
        int scrollViewVisibility;
        if (hasPhotoDirty != 0L) {
            // safeUnbox turns null into false, so a null hasPhoto hides the scroll view.
            boolean hasPhotoBoolean = ViewDataBinding.safeUnbox(hasPhoto);
            if (hasPhotoDirty != 0L) {
                if (hasPhotoBoolean) {
                    // 0x80000 and 0x40000 only record the branch taken for hasPhoto.
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
            // For example, hasPhoto true gives VISIBLE and false gives GONE.
            scrollViewVisibility = hasPhotoBoolean ? View.VISIBLE : View.GONE;
        } else {
            scrollViewVisibility = View.VISIBLE;
        }
        long initialDirty = dirtyFlags & 0x200L;
        if (initialDirty != 0L) {
            // Tablet flags are read only on a full rebind; the divider and spacer themselves are
            // set from the same resource in the one-time block further down.
            boolean spacerOnTablet = tabletSpacer.getResources().getBoolean(R.bool.is_tablet);
            boolean dividerOnTablet = tabletDivider.getResources().getBoolean(R.bool.is_tablet);
            if (initialDirty != 0L) {
                // 0x8000000 and 0x4000000 record the spacer flag, while 0x8000 and 0x4000 record
                // the divider flag.
                if (spacerOnTablet) {
                    dirtyFlags |= 0x8000000L;
                } else {
                    dirtyFlags |= 0x4000000L;
                }
            }
            if ((dirtyFlags & 0x200L) != 0L) {
                if (dividerOnTablet) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
        }
        // Values that are not recomputed fall back to defaults, but those defaults are never
        // applied: each view update below is guarded by the same mask that computed its value.
        Drawable actionButtonDrawable = null;
        boolean notOwnerOrListed;
        int groupTintColor;
        Integer groupColorInteger;
        boolean groupOwner;
        boolean notOwner;
        String commentCountText;
        int avatarVisibility;
        // 0x2ce covers the group, isLiked, color, closed, commentCount and full-rebind bits;
        // everything in this block derives from group.
        if ((dirtyFlags & 0x2ceL) != 0L) {
            // 0x2c0 is group, isLiked and full rebind, the inputs of the action drawable, which
            // needs notOwnerOrListed. For example, setIsLiked alone leaves 0x80: it enters this
            // block and reruns this check, but 0x80 & 0x242 is 0, so the colour is not reread.
            long ownerOrListedDirty = dirtyFlags & 0x2c0L;
            if (ownerOrListedDirty != 0L) {
                // A null group counts as not owner-or-listed, which later forces the disabled
                // action drawable.
                notOwnerOrListed = group == null || !group.isOwnerOrListed();
                // 0x20000 marks not owner-or-listed and 0x10000 marks owner-or-listed; the latter
                // gates the isLiked read further down.
                if (ownerOrListedDirty != 0L) {
                    if (notOwnerOrListed) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }
            } else {
                notOwnerOrListed = false;
            }
            // A null group gives tint 0, which becomes a fully transparent background.
            groupTintColor = (dirtyFlags & 0x240L) != 0L && group != null ? group.getTintColor() : 0;
            // 0x242 adds the colour field's bit, so a colour edit rereads only this value and not
            // the owner, count or tint.
            if ((dirtyFlags & 0x242L) != 0L) {
                ObservableField<Integer> groupColor;
                if (group != null) {
                    // read group.color
                    groupColor = group.color;
                } else {
                    groupColor = null;
                }
                // Re-registering slot 1 moves the listener to the current group's color field, or
                // drops it when there is none, so an old group's changes stop reaching this
                // binding.
                updateRegistration(1, groupColor);
                if (groupColor != null) {
                    // get() may return null, which the background step later unboxes to 0.
                    groupColorInteger = groupColor.get();
                } else {
                    groupColorInteger = null;
                }
            } else {
                groupColorInteger = null;
            }
            // 0x244 adds closed's bit, so a closed edit reruns the owner check, which decides
            // whether closed is read at all.
            if ((dirtyFlags & 0x244L) != 0L) {
                if (group != null) {
                    // read group.isOwner()
                    groupOwner = group.isOwner();
                } else {
                    groupOwner = false;
                }
                if ((dirtyFlags & 0x2000000L) != 0L) {
                    if (groupOwner) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                // Only non-owners get bit 0x200000. That bit is what makes group.closed get read
                // and observed further down.
                notOwner = !groupOwner;
                if ((dirtyFlags & 0x244L) != 0L) {
                    if (notOwner) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }
            } else {
                groupOwner = false;
                notOwner = false;
            }
            // 0x248 adds the comment count field's bit 0x8 to the group and full-rebind bits.
            long commentCountDirty = dirtyFlags & 0x248L;
            if (commentCountDirty != 0L) {
                ObservableField<Integer> groupCommentCount;
                if (group != null) {
                    // read group.commentCount
                    groupCommentCount = group.commentCount;
                } else {
                    groupCommentCount = null;
                }
                // Slot 3 follows the current group's commentCount field, as slot 1 does for
                // colour, and is dropped for a null group.
                updateRegistration(3, groupCommentCount);
                // A null field or null value counts as 0 comments.
                int commentCount = ViewDataBinding.safeUnbox(groupCommentCount != null ? groupCommentCount.get() : null);
                commentCountText = String.valueOf(commentCount);
                // The avatar shows only with at least one comment. For example, a count of 3 gives
                // VISIBLE with fallback name "3", and a count of 0 gives GONE.
                boolean hasCommentCount = commentCount > 0;
                if (commentCountDirty != 0L) {
                    if (hasCommentCount) {
                        dirtyFlags |= 0x200000000L;
                    } else {
                        dirtyFlags |= 0x100000000L;
                    }
                }
                avatarVisibility = hasCommentCount ? View.VISIBLE : View.GONE;
            } else {
                commentCountText = null;
                avatarVisibility = View.VISIBLE;
            }
        } else {
            groupColorInteger = null;
            commentCountText = null;
            groupTintColor = 0;
            avatarVisibility = View.VISIBLE;
            notOwnerOrListed = false;
            groupOwner = false;
            notOwner = false;
        }
        boolean commentsHidden;
        int containerVisibility;
        // 0x344 covers hasComments, group, closed and full rebind, because header visibility
        // depends on comments, ownership and the closed state.
        if ((dirtyFlags & 0x344L) != 0L) {
            // safeUnbox turns a null hasComments into false, which counts as comments hidden.
            boolean hasCommentsBoolean = ViewDataBinding.safeUnbox(hasComments);
            // The 0x300 branch bits are set only when hasComments itself or a full rebind is
            // pending, not for group or closed changes.
            if ((dirtyFlags & 0x300L) != 0L) {
                if (hasCommentsBoolean) {
                    dirtyFlags |= 0x20000000L;
                } else {
                    dirtyFlags |= 0x10000000L;
                }
            }
            commentsHidden = !hasCommentsBoolean;
            if ((dirtyFlags & 0x344L) != 0L) {
                if (commentsHidden) {
                    // Bit 0x2000000 marks hidden comments and gates the owner and closed checks
                    // that decide the header.
                    dirtyFlags |= 0x2000000L;
                } else {
                    dirtyFlags |= 0x1000000L;
                }
            }
            // The container is GONE only when hasComments is false or null. It is applied only
            // under 0x300.
            containerVisibility = (dirtyFlags & 0x300L) != 0L && !hasCommentsBoolean ? View.GONE : View.VISIBLE;
        } else {
            containerVisibility = View.VISIBLE;
            commentsHidden = false;
        }
        ObservableField<Boolean> groupClosed;
        Boolean groupClosedBoolean;
        // Entered when comments are hidden or the viewer is not the owner.
        if ((dirtyFlags & 0x2200000L) != 0L) {
            // Only non-owners, marked by bit 0x200000, read and observe group.closed here; for an
            // owner both values stay null in this block.
            if ((dirtyFlags & 0x200000L) != 0L) {
                if (group != null) {
                    // read group.closed
                    groupClosed = group.closed;
                } else {
                    groupClosed = null;
                }
                // Uses slot 2, the same as the registration below, matching onChangeClosed.
                updateRegistration(2, groupClosed);
                if (groupClosed != null) {
                    groupClosedBoolean = groupClosed.get();
                } else {
                    groupClosedBoolean = null;
                }
            } else {
                groupClosed = null;
                groupClosedBoolean = null;
            }
            long ownerCheckDirty = dirtyFlags & 0x2000000L;
            // With comments hidden, an owner sets 0x2000 and a non-owner sets 0x1000. The 0x1000
            // bit makes the header check read the closed state.
            if (ownerCheckDirty != 0L) {
                if (group != null) {
                    groupOwner = group.isOwner();
                }
                if (ownerCheckDirty != 0L) {
                    if (groupOwner) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
            }
        } else {
            groupClosed = null;
            groupClosedBoolean = null;
        }
        boolean actionDisabled;
        // isLiked matters only when the group is owner-or-listed, which is bit 0x10000.
        if ((dirtyFlags & 0x10000L) != 0L) {
            // For an owner-or-listed group this is isLiked itself, with null counting as false.
            actionDisabled = ViewDataBinding.safeUnbox(isLiked);
        } else {
            actionDisabled = false;
        }
        long actionDrawableDirty = dirtyFlags & 0x2c0L;
        // The result is the disabled drawable when the group is not owner-or-listed or isLiked is
        // true. For example, an owner with isLiked false gets tabbarplus; the same owner with
        // isLiked true gets tabbarplus_disabled.
        if (actionDrawableDirty != 0L) {
            if (notOwnerOrListed) {
                // Not owner-or-listed wins over isLiked, so a null group always gets
                // tabbarplus_disabled.
                actionDisabled = true;
            }
            if (actionDrawableDirty != 0L) {
                if (actionDisabled) {
                    dirtyFlags |= 0x80000000L;
                } else {
                    dirtyFlags |= 0x40000000L;
                }
            }
            // getDrawableFromResource loads the chosen drawable through the action button's
            // context.
            actionButtonDrawable = getDrawableFromResource(actionButton,
                    actionDisabled ? R.drawable.tabbarplus_disabled : R.drawable.tabbarplus);
        }
        long hintDirty = dirtyFlags & 0x244L;
        int hintTextVisibility;
        // 0x244 recomputes the hint when the group, closed or a full rebind is pending.
        if (hintDirty != 0L) {
            // the hint shows when the viewer is not the owner and the group is closed
            boolean showHint = notOwner ? ViewDataBinding.safeUnbox(groupClosedBoolean) : false;
            if (hintDirty != 0L) {
                if (showHint) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            // For example, a non-owner on a closed group gets VISIBLE; an owner, or a non-owner on
            // an open group, gets GONE.
            hintTextVisibility = showHint ? View.VISIBLE : View.GONE;
        } else {
            hintTextVisibility = View.VISIBLE;
        }
        boolean showHeader;
        // The header shows only when comments are hidden and either the viewer owns the group or
        // the group is not closed. With comments shown it is always GONE.
        if ((dirtyFlags & 0x1000L) != 0L) {
            if (group != null) {
                // group.closed is read afresh, and slot 2 kept on the current group's field, for
                // the header decision.
                groupClosed = group.closed;
            }
            updateRegistration(2, groupClosed);
            // A null closed value counts as not closed, so the header shows.
            showHeader = !ViewDataBinding.safeUnbox(groupClosed != null ? groupClosed.get() : groupClosedBoolean);
        } else {
            showHeader = false;
        }
        // For example, with hasComments false, a non-owner on a closed group gets showHeader false
        // here, while the owner of the same group gets true.
        if ((dirtyFlags & 0x2000000L) != 0L) {
            if (groupOwner) {
                showHeader = true;
            }
        } else {
            showHeader = false;
        }
        long headerDirty = dirtyFlags & 0x344L;
        int headerVisibility;
        if (headerDirty != 0L) {
            // Shown comments override every earlier result, so the header is never shown while the
            // comments are.
            if (!commentsHidden) {
                showHeader = false;
            }
            if (headerDirty != 0L) {
                // 0x800000 and 0x400000 record the header branch.
                if (showHeader) {
                    dirtyFlags |= 0x800000L;
                } else {
                    dirtyFlags |= 0x400000L;
                }
            }
            headerVisibility = showHeader ? View.VISIBLE : View.GONE;
        } else {
            headerVisibility = View.VISIBLE;
        }
        if ((dirtyFlags & 0x242L) != 0L) {
            // A null colour unboxes to 0, which gives a transparent background.
            ViewBindingAdapter.setBackground(this.actionButton, Converters.convertColorToDrawable(ViewDataBinding.safeUnbox(groupColorInteger)));
        }
        if ((dirtyFlags & 0x2c0L) != 0L) {
            // The drawable goes on top of the button's text; it was computed under this same 0x2c0
            // mask, so the null default is never applied.
            android.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.actionButton, actionButtonDrawable);
        }
        // One-time setup on a full rebind only: click listeners, tablet spacing, the empty-board
        // text and the avatar fallback color.
        if ((dirtyFlags & 0x200L) != 0L) {
            this.actionButton.setOnClickListener(this.clickCallback2);
            // On tablets the divider keeps its space but is invisible; on other devices it is
            // removed from layout. The spacer below follows the same rule.
            tabletDivider.setVisibility(tabletDivider.getResources().getBoolean(R.bool.is_tablet) ? View.INVISIBLE : View.GONE);
            BindingAdapters.setHtmlText(this.emptyBoardText, emptyBoardText.getResources().getString(R.string.feed_empty_board_text));
            this.secondButton.setOnClickListener(clickCallback1);
            this.thirdButton.setOnClickListener(clickCallback3);
            tabletSpacer.setVisibility(tabletSpacer.getResources().getBoolean(R.bool.is_tablet) ? View.INVISIBLE : View.GONE);
            // The badge colour is resolved through the avatar view's own resources.
            InitialsImageView.bindFallbackColor(this.avatarView, getColorFromResource(avatarView, R.color.backgroundBadge));
        }
        if ((dirtyFlags & 0x300L) != 0L) {
            // Applied only under 0x300, so a new group alone never changes the container.
            this.container.setVisibility(containerVisibility);
        }
        if ((dirtyFlags & 0x344L) != 0L) {
            // Header visibility is applied to the included layout's root view.
            this.headerBinding.getRoot().setVisibility(headerVisibility);
        }
        if ((dirtyFlags & 0x240L) != 0L) {
            // The group tint becomes a ColorDrawable background for the content layout.
            ViewBindingAdapter.setBackground(this.contentLayout, Converters.convertColorToDrawable(groupTintColor));
        }
        if ((dirtyFlags & 0x244L) != 0L) {
            this.hintText.setVisibility(hintTextVisibility);
        }
        if ((dirtyFlags & 0x220L) != 0L) {
            // Applied under 0x220, the mask that computed it; other passes leave the scroll view
            // untouched.
            scrollView.setVisibility(scrollViewVisibility);
        }
        if ((dirtyFlags & 0x248L) != 0L) {
            this.avatarView.setVisibility(avatarVisibility);
            // The comment count doubles as the avatar's fallback name.
            InitialsImageView.bindFallbackName(this.avatarView, commentCountText);
        }
        // The included header binds in the same pass, after this binding's values are applied.
        executeBindingsOn(headerBinding);
    }

    /**
     * Without a presenter, clicks are dropped.
     */
    @Override
    public final void onClick(int _callbackId, View view) {

        // Ids match the forwarders built in the constructor; any other id does nothing.
        switch (_callbackId) {

            case 2: {
                // The presenter is read at click time, so one set after binding still receives the
                // click.
                if ((presenter != null ? 1 : 0) != 0) {
                    presenter.onNavigateSecond();
                }
                break;
            }

            case 1: {
                if ((presenter != null ? 1 : 0) != 0) {
                    presenter.onNavigateFirst();
                }
                break;
            }

            case 3: {
                if ((presenter != null ? 1 : 0) != 0) {
                    presenter.onNavigateThird();
                }
                break;
            }
        }
    }

}
