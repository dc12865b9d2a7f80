/*
 * Binds a MomentViewModel and a MomentCommentsPresenter to a moment detail layout of fourteen
 * mapped views. Setters and observable-field callbacks only set bits in mDirtyFlags and request a
 * rebind. executeBindings later snapshots and clears those bits, rereads each view-model
 * observable whose bit is dirty, derives texts, colours and visibilities, and writes only the
 * views tied to those bits. Eight observable fields are watched through registration slots 0 to 7,
 * each with its own flag bit. Clicks on four views come back through ClickForwarder ids 1 to 4 and
 * are routed to the presenter in onClick.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.MomentCommentsPresenter;
import com.norsabex.capsure.utils.DateUtils;
import com.norsabex.capsure.utils.SpanTextUtils;
import com.norsabex.capsure.utils.binding.BindingAdapters;
import com.norsabex.capsure.views.models.MomentViewModel;
import com.norsabex.capsure.views.models.UserViewModel;
import com.norsabex.capsure.views.widgets.InitialsImageView;
import com.norsabex.capsure.views.widgets.links.LinksTextView;
import com.norsabex.capsure.views.widgets.links.MomentLinksTextView;

public class MomentDetailBinding extends MomentItemBinding implements ClickForwarder.ClickCallback {

  // no included layouts
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  // views with ids
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // This view is found by its id rather than by a binding tag. It lands at index 13 of the
    // mapped array and is passed to the superclass as its second view.
    sViewsWithIds.put(R.id.recycler_view_comments, 13);
  }

  /**
   * Bit map of pending work: 0x1 to 0x80 are observable slots 0 to 7, 0x100 is the presenter,
   * 0x200 the view model, 0x400 the link callback and 0x800 a full invalidation. The starting
   * value is replaced by invalidateAll in the constructor.
   */
  private long mDirtyFlags = -1L;

  // views for binding
  @NonNull private final LinearLayout layoutHeader;

  @NonNull private final TextView commentCountText;

  @NonNull private final TextView commentsText;

  @NonNull private final LinearLayout layoutFooter;

  @NonNull private final TextView dateText;

  @NonNull private final TextView flagText;

  @NonNull private final TextView likesText;

  @NonNull private final TextView titleText;

  @NonNull private final TextView viewersCountText;

  @NonNull private final TextView viewersText;

  @Nullable private final View.OnClickListener onHeaderClick;

  @Nullable private final View.OnClickListener onAvatarClick;

  @Nullable private final View.OnClickListener onCommentsClick;

  @Nullable private final View.OnClickListener onViewersClick;

  public MomentDetailBinding(@NonNull final DataBindingComponent bindingComponent,
    @NonNull final View root) {
    // mapBindings collects 14 views from the layout, indexed by binding tag or by sViewsWithIds,
    // and the private constructor picks them out of that array by index.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  private MomentDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 8 is the number of observable registration slots used by executeBindings and onFieldChange.
    // Indexes 1, 13, 10 and 5 supply the views held by the superclass.
    super(bindingComponent, root, 8, (InitialsImageView) bindings[1],
      (RecyclerView) bindings[13], (RecyclerView) bindings[10],
      (MomentLinksTextView) bindings[5]);

    // Each bound view's lookup tag is cleared once the view is held in a field.
    this.avatar.setTag(null);

    this.layoutHeader = (LinearLayout) bindings[0];
    this.layoutHeader.setTag(null);

    this.viewersText = (TextView) bindings[11];
    this.viewersText.setTag(null);

    this.commentsText = (TextView) bindings[12];
    this.commentsText.setTag(null);

    this.layoutFooter = (LinearLayout) bindings[2];
    this.layoutFooter.setTag(null);

    this.dateText = (TextView) bindings[3];
    this.dateText.setTag(null);

    this.likesText = (TextView) bindings[4];
    this.likesText.setTag(null);

    this.viewersCountText = (TextView) bindings[6];
    this.viewersCountText.setTag(null);

    this.titleText = (TextView) bindings[7];
    this.titleText.setTag(null);

    this.flagText = (TextView) bindings[8];
    this.flagText.setTag(null);

    this.commentCountText = (TextView) bindings[9];
    this.commentCountText.setTag(null);

    this.tagsList.setTag(null);

    this.linksText.setTag(null);

    // setRootTag ties the root view to this binding, so the binding can later be looked up from
    // the view.
    setRootTag(root);

    // Each forwarder calls onClick with its id: 3 for flagText, 4 for commentsText, 1 for the
    // avatar and 2 for the footer layout. They are attached to their views in executeBindings on a
    // full invalidation.
    onHeaderClick = new ClickForwarder(this, 3);

    onCommentsClick = new ClickForwarder(this, 4);

    onAvatarClick = new ClickForwarder(this, 1);

    onViewersClick = new ClickForwarder(this, 2);

    invalidateAll();
  }

  @Override public void invalidateAll() {
    synchronized (this) {
      // Only 0x800 is set, but every view-writing mask in executeBindings contains 0x800, so all
      // views are refreshed and any narrower bits it replaces are covered.
      mDirtyFlags = 0x800L;
    }
    requestRebind();
  }

  @Override public boolean hasPendingBindings() {
    synchronized (this) {
      // Checks only this binding's own bits.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Ids come from BR. Any other id leaves the binding unchanged and returns false, so the caller
    // can tell that the variable was not taken.
    if (BR.presenter == variableId) {
      setPresenter((MomentCommentsPresenter) variable);
    } else if (BR.viewModel == variableId) {
      setViewModel((MomentViewModel) variable);
    } else if (BR.linkListener == variableId) {
      setLinksCallback((LinksTextView.LinkClickListener) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * The presenter is read only at click time, so its bit 0x100 is in none of the executeBindings
   * masks. The call still schedules a rebind.
   */
  @Override public void setPresenter(@Nullable MomentCommentsPresenter presenter) {
    this.presenter = presenter;
    synchronized (this) {
      mDirtyFlags |= 0x100L;
    }
    notifyPropertyChanged(BR.presenter);
    super.requestRebind();
  }

  /**
   * 0x200 is part of every view-model mask, so a new view model rereads every observable and moves
   * each slot's listener to the new model's fields.
   */
  @Override public void setViewModel(@Nullable MomentViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x200L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  /**
   * 0x400 pairs with 0x800 only in the 0xc00 mask, so only the link listener on the caption view
   * is rebound.
   */
  @Override public void setLinksCallback(@Nullable LinksTextView.LinkClickListener linksCallback) {
    this.linksCallback = linksCallback;
    synchronized (this) {
      mDirtyFlags |= 0x400L;
    }
    notifyPropertyChanged(BR.linkListener);
    super.requestRebind();
  }

  /**
   * Slots follow the updateRegistration calls: 0 tagged count, 1 reply count, 2 date, 3 background
   * colour, 4 caption, 5 comment count, 6 author and 7 location. Each handler sets the bit of its
   * slot, whatever its name. Returning true asks the framework to schedule a rebind.
   */
  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeViewerCount((ObservableField<Integer>) object, fieldId);
      case 1:
        return onChangeCommentCount((ObservableField<Integer>) object, fieldId);
      case 2:
        return onChangeDate((ObservableField<DateUtils.FlexibleDate>) object, fieldId);
      case 3:
        return onChangeLikeCount((ObservableField<Integer>) object, fieldId);
      case 4:
        return onChangeTitle((ObservableField<String>) object, fieldId);
      case 5:
        return onChangeFlagCount((ObservableField<Integer>) object, fieldId);
      case 6:
        return onChangeUser((ObservableField<UserViewModel>) object, fieldId);
      case 7:
        return onChangeText((ObservableField<String>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewerCount(final ObservableField<Integer> countObservableField,
    final int fieldId) {
    // Only a whole-value change (BR._all, which ObservableField.set sends) marks the slot dirty.
    // Any other property id is ignored and returns false.
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeCommentCount(final ObservableField<Integer> countObservableField,
    final int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeDate(final ObservableField<DateUtils.FlexibleDate> date, final int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeLikeCount(final ObservableField<Integer> countObservableField,
    final int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeTitle(final ObservableField<String> title, final int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeFlagCount(final ObservableField<Integer> countObservableField,
    final int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeUser(final ObservableField<UserViewModel> userObservableField,
    final int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeText(final ObservableField<String> text, final int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }

  @Override protected void executeBindings() {
    long dirtyFlags;
    // Snapshot and clear happen under the lock. A change arriving after this point sets fresh bits
    // and requests another rebind, so it is not lost.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    MomentCommentsPresenter presenter = this.presenter;
    MomentViewModel viewModel = this.viewModel;
    LinksTextView.LinkClickListener linksCallback = this.linksCallback;
    // These defaults stand in for values whose block is skipped. Each view is written only under
    // the same mask that computed its value.
    int replyCountValue = 0;
    boolean hasComments = false;
    boolean noComments = false;
    boolean captionNull = false;
    boolean locationNotNull = false;
    String locationText = null;
    int flagTextColor = 0;
    int groupNameVisibility = 0;
    String commentsTotal = null;
    String dateTextValue = null;
    String viewerCountTotal = null;
    int backgroundColorValue = 0;
    String userFullName = null;
    Uri avatarUri = null;
    String groupName = null;
    String captionStr = null;
    int userRank = 0;
    String userShortName = null;
    String dateLabel = null;
    int viewersVisibility = 0;
    // 0xaff is the union of 0x800, 0x200 and all eight slot bits, that is, any reason to read the
    // view model.
    if ((dirtyFlags & 0xaffL) != 0) {

      // Each mask below is 0x800 | 0x200 | one slot bit. A field is therefore reread on full
      // invalidation, on a new view model, or when the field itself changes.
      if ((dirtyFlags & 0xa01L) != 0) {

        // read viewModel.taggedCount
        ObservableField<Integer> taggedCount = viewModel != null ? viewModel.taggedCount : null;
        // Registers a listener on this field in slot 0, replacing whatever field slot 0 watched
        // before. Passing null just drops the old listener.
        updateRegistration(0, taggedCount);

        Integer taggedCountValue = taggedCount != null ? taggedCount.get() : null;
        // safeUnbox yields 0 for a null count, so hasViewers is then false and the viewer views
        // are hidden.
        int viewerCount = ViewDataBinding.safeUnbox(taggedCountValue);

        // For a count of 4 this gives the moment_detail_viewers string, then ": 4". It is later
        // shown in commentCountText.
        viewerCountTotal = commentCountText.getResources().getString(R.string.moment_detail_viewers) + ": " + taggedCountValue;

        boolean hasViewers = viewerCount > 0;
        // Bits above 0x800 live only in this local copy and record which branch a condition took.
        // A few of them are read after this block to gate derived values.
        if ((dirtyFlags & 0xa01L) != 0) {
          if (hasViewers) {
            dirtyFlags |= 0x20000L;
          } else {
            dirtyFlags |= 0x10000L;
          }
        }

        viewersVisibility = hasViewers ? View.VISIBLE : View.GONE;
      }

      if ((dirtyFlags & 0xa22L) != 0) {

        // read viewModel.replyCount and viewModel.commentCount
        ObservableField<Integer> replyCount = viewModel != null ? viewModel.replyCount : null;
        ObservableField<Integer> commentCount = viewModel != null ? viewModel.commentCount : null;
        // Reply count uses slot 1 and comment count uses slot 5. Both bits are in 0xa22, so a
        // change to either recomputes the whole comment block.
        updateRegistration(1, replyCount);
        updateRegistration(5, commentCount);

        Integer replyCountBoxed = replyCount != null ? replyCount.get() : null;
        Integer commentCountBoxed = commentCount != null ? commentCount.get() : null;
        replyCountValue = ViewDataBinding.safeUnbox(replyCountBoxed);
        int commentCountValue = ViewDataBinding.safeUnbox(commentCountBoxed);

        hasComments = commentCountValue > 0;
        // With 2 comments and 3 replies the total is 5, giving the moment_detail_comments string
        // followed by ": 5".
        int commentTotalCount = commentCountValue + replyCountValue;
        noComments = commentCountValue == 0;
        if ((dirtyFlags & 0xa22L) != 0) {
          if (hasComments) {
            dirtyFlags |= 0x80000000L;
          } else {
            dirtyFlags |= 0x40000000L;
          }
        }
        if ((dirtyFlags & 0xa22L) != 0) {
          if (noComments) {
            dirtyFlags |= 0x20000000L;
          } else {
            dirtyFlags |= 0x10000000L;
          }
        }

        commentsTotal = viewersText.getResources().getString(R.string.moment_detail_comments) + ": " + commentTotalCount;
      }

      if ((dirtyFlags & 0xa04L) != 0) {

        // read viewModel.date
        ObservableField<DateUtils.FlexibleDate> date = viewModel != null ? viewModel.date : null;
        updateRegistration(2, date);

        DateUtils.FlexibleDate dateValue = date != null ? date.get() : null;
        // The shown date is the FlexibleDate's toString, or null when no date is set.
        dateTextValue = dateValue != null ? dateValue.toString() : null;
      }

      if ((dirtyFlags & 0xa08L) != 0) {

        // read viewModel.backgroundColor
        ObservableField<Integer> bgColor = viewModel != null ? viewModel.backgroundColor : null;
        updateRegistration(3, bgColor);

        // A missing colour unboxes to 0.
        backgroundColorValue = ViewDataBinding.safeUnbox(bgColor != null ? bgColor.get() : null);
      }

      if ((dirtyFlags & 0xa10L) != 0) {

        // read viewModel.caption
        ObservableField<String> caption = viewModel != null ? viewModel.caption : null;
        updateRegistration(4, caption);

        captionStr = caption != null ? caption.get() : null;
        // A null caption is recorded here and later treated as empty.
        captionNull = captionStr == null;
        if ((dirtyFlags & 0xa10L) != 0) {
          if (captionNull) {
            dirtyFlags |= 0x2000L;
          } else {
            dirtyFlags |= 0x1000L;
          }
        }
      }

      UserViewModel user = null;
      if ((dirtyFlags & 0xa40L) != 0) {

        // read viewModel.author
        ObservableField<UserViewModel> author = viewModel != null ? viewModel.author : null;
        updateRegistration(6, author);

        user = author != null ? author.get() : null;
      }
      // Outside the 0xa40 block user stays null, and the user values are written to views only
      // under that same mask.
      if (user != null) {
        userFullName = user.fullName;
        avatarUri = user.getAvatarUri();
        userShortName = user.shortName;
        userRank = user.rank;
      }

      if ((dirtyFlags & 0xa80L) != 0) {

        // read viewModel.location
        ObservableField<String> location = viewModel != null ? viewModel.location : null;
        updateRegistration(7, location);

        locationText = location != null ? location.get() : null;
        locationNotNull = locationText != null;
        if ((dirtyFlags & 0xa80L) != 0) {
          if (locationNotNull) {
            dirtyFlags |= 0x80000L;
          } else {
            dirtyFlags |= 0x40000L;
          }
        }
      }

      // Group name, setup state and date label come from plain getters rather than observables.
      // They refresh only on full invalidation or on a new view model.
      if ((dirtyFlags & 0xa00L) != 0) {

        boolean needsGroupSetup = false;
        if (viewModel != null) {
          groupName = viewModel.getDisplayGroupName();
          needsGroupSetup = viewModel.needsGroupSetup();
          dateLabel = viewModel.getDateLabel();
        }
        if ((dirtyFlags & 0xa00L) != 0) {
          if (needsGroupSetup) {
            dirtyFlags |= 0x200000000L;
          } else {
            dirtyFlags |= 0x100000000L;
          }
        }

        // An empty or null group name hides flagText entirely.
        boolean hasGroupName = SpanTextUtils.isNotEmpty(groupName);

        // light text while the group still has to be set up
        flagTextColor = getColorFromResource(flagText, needsGroupSetup ? R.color.textLight : R.color.textDark);
        if ((dirtyFlags & 0xa00L) != 0) {
          if (hasGroupName) {
            dirtyFlags |= 0x2000000L;
          } else {
            dirtyFlags |= 0x1000000L;
          }
        }

        groupNameVisibility = hasGroupName ? View.VISIBLE : View.GONE;
      }
    }

    boolean captionEmpty = false;
    // isEmpty is checked only when 0x1000 recorded a non-null caption. The null case is folded in
    // below.
    if ((dirtyFlags & 0x1000L) != 0 && captionStr != null) {
      captionEmpty = captionStr.isEmpty();
    }
    // True only when 0x80000 recorded a non-null location that is also non-empty; for "" it is
    // false.
    boolean locationNotEmpty = (dirtyFlags & 0x80000L) != 0
      && (locationText != null ? !locationText.isEmpty() : true);
    // These combine the comment and reply counts through the recorded bits. With 0 comments and 3
    // replies, both 0x20000000 and 0x40000000 are set, so noCommentsOrReplies is false and
    // hasCommentsOrReplies is true.
    boolean noCommentsOrReplies = (dirtyFlags & 0x20000000L) != 0 && replyCountValue == 0;
    boolean hasCommentsOrReplies = (dirtyFlags & 0x40000000L) != 0 && replyCountValue > 0;

    int captionVisibility = 0;
    if ((dirtyFlags & 0xa10L) != 0) {
      // a missing caption counts as empty
      if (captionNull) {
        captionEmpty = true;
      }
      if ((dirtyFlags & 0xa10L) != 0) {
        if (captionEmpty) {
          dirtyFlags |= 0x8000L;
        } else {
          dirtyFlags |= 0x4000L;
        }
      }
      // A null caption gives GONE, "" gives GONE and "Hi" gives VISIBLE.
      captionVisibility = captionEmpty ? View.GONE : View.VISIBLE;
    }

    int locationVisibility = 0;
    if ((dirtyFlags & 0xa80L) != 0) {
      // A null location never set 0x80000, and this keeps it hidden.
      if (!locationNotNull) {
        locationNotEmpty = false;
      }
      if ((dirtyFlags & 0xa80L) != 0) {
        if (locationNotEmpty) {
          dirtyFlags |= 0x8000000L;
        } else {
          dirtyFlags |= 0x4000000L;
        }
      }
      locationVisibility = locationNotEmpty ? View.VISIBLE : View.GONE;
    }

    int addCommentVisibility = 0;
    int commentsVisibility = 0;
    // The add-comment prompt shows only when both comments and replies are 0. The total shows when
    // either is above 0. With 2 comments and 0 replies, noComments is false so the prompt hides,
    // and hasComments makes the total visible.
    if ((dirtyFlags & 0xa22L) != 0) {
      if (!noComments) {
        noCommentsOrReplies = false;
      }
      if (hasComments) {
        hasCommentsOrReplies = true;
      }
      if ((dirtyFlags & 0xa22L) != 0) {
        if (noCommentsOrReplies) {
          dirtyFlags |= 0x200000L;
        } else {
          dirtyFlags |= 0x100000L;
        }
      }
      if ((dirtyFlags & 0xa22L) != 0) {
        if (hasCommentsOrReplies) {
          dirtyFlags |= 0x800000L;
        } else {
          dirtyFlags |= 0x400000L;
        }
      }
      addCommentVisibility = noCommentsOrReplies ? View.VISIBLE : View.GONE;
      commentsVisibility = hasCommentsOrReplies ? View.VISIBLE : View.GONE;
    }

    if ((dirtyFlags & 0xa40L) != 0) {
      // The avatar gets the author's image URI, with rank as the fallback colour and the short
      // name as the fallback initials. The full name goes into dateText.
      InitialsImageView.bindUri(this.avatar, avatarUri);
      InitialsImageView.bindFallbackColor(this.avatar, userRank);
      InitialsImageView.bindFallbackName(this.avatar, userShortName);
      TextViewBindingAdapter.setText(this.dateText, userFullName);
    }
    // The forwarders are final fields, so they are attached only on a full invalidation.
    if ((dirtyFlags & 0x800L) != 0) {
      this.avatar.setOnClickListener(onAvatarClick);
      this.commentsText.setOnClickListener(onCommentsClick);
      this.layoutFooter.setOnClickListener(onViewersClick);
      this.flagText.setOnClickListener(onHeaderClick);
    }
    if ((dirtyFlags & 0xa22L) != 0) {
      // The comment total text and its visibility go to viewersText, and the add-comment prompt
      // visibility goes to commentsText.
      TextViewBindingAdapter.setText(this.viewersText, commentsTotal);
      this.viewersText.setVisibility(commentsVisibility);
      this.commentsText.setVisibility(addCommentVisibility);
    }
    if ((dirtyFlags & 0xa00L) != 0) {
      // The date label goes into likesText. The group name, its visibility and the setup-dependent
      // colour go into flagText.
      TextViewBindingAdapter.setText(this.likesText, dateLabel);
      TextViewBindingAdapter.setText(this.flagText, groupName);
      this.flagText.setVisibility(groupNameVisibility);
      this.flagText.setTextColor(flagTextColor);
    }
    if ((dirtyFlags & 0xa04L) != 0) {
      TextViewBindingAdapter.setText(this.viewersCountText, dateTextValue);
    }
    if ((dirtyFlags & 0xa80L) != 0) {
      TextViewBindingAdapter.setText(this.titleText, locationText);
      this.titleText.setVisibility(locationVisibility);
    }
    if ((dirtyFlags & 0xa08L) != 0) {
      // The model's background colour is applied as a tint on flagText.
      BindingAdapters.setBackgroundTint(this.flagText, backgroundColorValue);
    }
    if ((dirtyFlags & 0xa01L) != 0) {
      // The viewer total goes into commentCountText, and its visibility also controls tagsList, so
      // both hide when the tagged count is 0.
      TextViewBindingAdapter.setText(this.commentCountText, viewerCountTotal);
      this.commentCountText.setVisibility(viewersVisibility);
      this.tagsList.setVisibility(viewersVisibility);
    }
    if ((dirtyFlags & 0xa10L) != 0) {
      // The caption goes into linksText, which is hidden when the caption is null or empty.
      TextViewBindingAdapter.setText(this.linksText, captionStr);
      this.linksText.setVisibility(captionVisibility);
    }
    // 0xc00 is full invalidation or a new link callback.
    if ((dirtyFlags & 0xc00L) != 0) {
      MomentLinksTextView.bindMomentListener(this.linksText, linksCallback);
    }
  }

  /**
   * Reads the presenter and view model at click time, so a click arriving before setPresenter does
   * nothing.
   */
  @Override public final void onClick(final int sourceId, final View callbackArg_0) {
    switch (sourceId) {
      // Ids 1 (avatar) and 2 (footer) both pass the author field's current value to
      // onUserSelected. Nothing happens when the presenter, the model or its author field is null.
      // A field holding no user still passes null on.
      case 1: {
        // model, presenter
        MomentViewModel model = viewModel;
        MomentCommentsPresenter presenter = this.presenter;
        // presenter != null
        boolean modelJavaLangObjectNull = false;
        boolean modelJavaLangObjectNull_1 = false;
        modelJavaLangObjectNull = (presenter) != (null);
        // model.author
        ObservableField<UserViewModel> modelAuthor = null;
        // model.author != null
        modelJavaLangObjectNull_1 = false;
        if (modelJavaLangObjectNull) {
          if (model != null) {
            modelAuthor = model.author;
            modelJavaLangObjectNull_1 = (modelAuthor) != (null);
          }

          if (modelJavaLangObjectNull_1) {


            // presenter.onUserSelected(model.author.get())
            presenter.onUserSelected(modelAuthor.get());
          }
        }
        break;
      }
      case 2: {
        // model, presenter
        MomentViewModel model = viewModel;
        MomentCommentsPresenter presenter = this.presenter;
        // presenter != null
        boolean modelJavaLangObjectNull = false;
        boolean modelJavaLangObjectNull_1 = false;
        modelJavaLangObjectNull = (presenter) != (null);
        // model.author
        ObservableField<UserViewModel> modelAuthor = null;
        // model.author != null
        modelJavaLangObjectNull_1 = false;
        if (modelJavaLangObjectNull) {
          if (model != null) {
            modelAuthor = model.author;
            modelJavaLangObjectNull_1 = (modelAuthor) != (null);
          }

          if (modelJavaLangObjectNull_1) {


            // presenter.onUserSelected(model.author.get())
            presenter.onUserSelected(modelAuthor.get());
          }
        }
        break;
      }
      // Id 3 (flagText) calls onGroupClicked and id 4 (commentsText) calls onAddCommentClicked.
      // Both need only a non-null presenter.
      case 3: {
        // presenter
        MomentCommentsPresenter presenter = this.presenter;
        // presenter != null
        boolean modelJavaLangObjectNull = false;

        modelJavaLangObjectNull = (presenter) != (null);
        if (modelJavaLangObjectNull) {


          presenter.onGroupClicked();
        }
        break;
      }
      case 4: {
        // presenter
        MomentCommentsPresenter presenter = this.presenter;
        // presenter != null
        boolean modelJavaLangObjectNull = false;

        modelJavaLangObjectNull = (presenter) != (null);
        if (modelJavaLangObjectNull) {


          presenter.onAddCommentClicked();
        }
        break;
      }
    }
  }
}
