/*
 * Builds a comment draft and posts it, either as a new comment under parentId or as an update of
 * an existing comment, then finishes the host activity. restoreDraft switches the presenter into
 * update mode by setting replyTo and loading that comment into the draft. Before posting, hashtags
 * found in the text are merged into the account's tag list, and media capture results reach the
 * draft through MediaCallback. sendSubscription doubles as an in-flight flag and is cleared on
 * both success and failure.
 */
package com.norsabex.capsure.presenters;

import android.net.Uri;

import com.capsure.capsure.R;
import com.norsabex.capsure.managers.media.MediaCallback;
import com.norsabex.capsure.managers.media.MediaType;
import com.norsabex.capsure.managers.media.Recorder;
import com.norsabex.capsure.models.Comment;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.presenters.views.MediaCaptureView;
import com.norsabex.capsure.presenters.callbacks.ToolbarListener;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.utils.SpanTextUtils;
import com.norsabex.capsure.views.models.CommentViewModel;
import com.norsabex.capsure.views.models.MentionViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subjects.PublishSubject;

/**
 * This presenter manages the creation of comments.
 */
public class CommentPresenter<T extends MediaCaptureView> extends GroupActionPresenter<T>
  implements MediaCallback, ToolbarListener {

  /* Data */
  protected CommentViewModel draft;
  private Subscription sendSubscription;
  /**
   * Parent for a new comment; it is read only when replyTo is null.
   */
  private String parentId;
  /**
   * Set by restoreDraft. While it is non-null, postComment updates this comment instead of
   * creating one.
   */
  private Comment replyTo;

  @Override
  public void setUp() {
    super.setUp();
    draft = new CommentViewModel();
  }

  @Override
  public void onViewDestroyed() {
    super.onViewDestroyed();
    // Cleared after the base teardown so no reply target carries over; postComment dereferences
    // draft, so setUp has to create a new one first.
    draft = null;
    parentId = null;
    replyTo = null;
    destroy();
  }

  /* Input Handling */

  public void postComment() {
    if (sendSubscription != null) {
      return; // debounce on repeated button clicks
    }

    // This branch is taken whenever an existing comment is being edited, whatever its media.
    boolean isAudio = replyTo != null;
    popupManager.showProgress(R.string.message_progress_posting);

    // Upload progress is reported through this subject to the posting popup, and both service
    // calls receive it.
    PublishSubject<android.support.v4.util.Pair<Long, Long>> progressSubject = popupManager.trackProgress(
      mView.getResources().getString(R.string.message_progress_posting));
    String recording = null;
    Comment comment;
    if (isAudio) {
      // The existing recording is reused only when the draft holds no media URI, so an edit
      // without new media keeps its old file. When new media is set, recording stays null.
      if (replyTo.audioUrl != null && draft.mediaUri == null) {
        recording = replyTo.audioUrl;
      }
      comment = draft.buildReply(replyTo);
    } else {
      comment = draft.buildComment(parentId);
    }

    ArrayList<String> hashtags = SpanTextUtils.toStrings(SpanTextUtils.findHashtags(comment.text));

    // append only the hashtags that are not yet in the account's list
    hashtags.removeAll(accountManager.getUserTags());
    // removeAll must come first: the list then holds only tags the account lacks, and these are
    // both added to the account and sent with the comment. For example, text tags [a, b] against
    // account tags [b] send [a] and leave the account with [b, a].
    accountManager.getUserTags().addAll(hashtags);

    if (isAudio) {
      sendSubscription = dataService.updateComment(
          accountManager.getCurrentUserName(), comment, recording, hashtags, progressSubject)
        .observeOn(dataService.getMainScheduler())
        .subscribe(this::onCommentPosted, e -> onPostError(e));
    }
    else {
      sendSubscription = dataService.createComment(
          accountManager.getCurrentUserName(), comment, hashtags, progressSubject)
        .observeOn(dataService.getMainScheduler())
        .subscribe(this::onCommentPosted, e -> onPostError(e));
    }
  }

  /* Subviews */

  public CommentViewModel getDraft() {return draft;}

  /* Setup */

  public void setParentId(String parentId) {
    this.parentId = parentId;
  }

  /**
   * Restores the draft from an existing comment view model.
   */
  public void restoreDraft(CommentViewModel comment) {
    replyTo = comment.getComment();
    draft = new CommentViewModel(replyTo, accountManager);
    if (draft.mediaUri != null) {
      // Existing media is shown with DraftMediaCallback, so discarding it from the preview clears
      // draft.mediaUri.
      mView.showDraftMedia(new DraftMediaCallback(), draft.getComment().audioDuration,
          accountManager.getAudioLimitMs());
    }
  }

  /* Events */

  private void onCommentPosted(Comment res) {
    // The current user is refetched and stored after posting; errors from this fetch are ignored
    // and do not affect the posted comment.
    dataService.getUser(accountManager.getCurrentUserName())
      .observeOn(dataService.getMainScheduler())
      .subscribe(this::applyUser, e -> ignore(e));
    popupManager.dismissProgress();
    flowManager.finishActivity(mView.getHostActivity());
    // Cleared last, so postComment stays blocked until the activity has been asked to finish.
    sendSubscription = null;
  }

  private void applyUser(User user) {
    accountManager.setUser(user);
  }

  private void onPostError(Throwable t) {
    popupManager.dismissProgress();
    handleThrowable(t);
    // Clearing the flag allows another attempt after the error.
    sendSubscription = null;
  }

  /* Hashtags */

  public List<String> getHashtagLabels() {
    List<String> prefixed = new ArrayList<>();
    for (String tag : accountManager.getUserTags()) {
      // Stored tags have no "#", so it is added to each label here; the account list itself is
      // left unprefixed.
      prefixed.add("#" + tag);
    }
    return prefixed;
  }

  /**
   * Returns the users that can be mentioned.
   */
  public List<MentionViewModel> getMentions() {
    List<User> users = accountManager.getUsers();
    List<MentionViewModel> mentions = new ArrayList<>();
    // The user whose id matches eva_user_id and users without a username are left out; a null user
    // list yields an empty list.
    String evaId = AppContext.getInstance().getString(R.string.eva_user_id);
    if (users != null) {
      for (User user : users) {
        if (!evaId.equals(user.userId) && user.username != null) {
          mentions.add(new MentionViewModel(user, accountManager));
        }
      }
    }
    return mentions;
  }

  /* Callbacks */

  @Override
  public void onVideoSaved(File file, MediaType mediaType, File draftTrash, int durationInMillis) {
    draft.mediaKey.set(file.getAbsolutePath());
    // Draft media fields are reused: mediaWidth holds the duration in milliseconds and mediaHeight
    // the file size in bytes, cast to int.
    draft.mediaWidth = durationInMillis;
    draft.mediaHeight = (int) file.length();
    mView.showVideoPreview(file, durationInMillis);
  }

  @Override
  public void onMediaSaved(File file, MediaType mediaType) {
    // Resetting the key and width leaves the draft with no media; mediaHeight keeps its last
    // value.
    draft.mediaKey.set(null);
    draft.mediaWidth = 0;
    mView.clearMediaPreview();
    mView.hideProgress();
  }

  /* Overflow */

  @Override
  public void onPrimaryAction() {
    mView.showPrimaryAction();
  }

  @Override
  public void onFirstOption() {
    mView.showFirstAction();
  }

  @Override
  public void onSecondOption() {
    popupManager.showAlert(-1, R.string.moment_data_moment_toolbar_help);
  }

  @Override
  public void onThirdOption() {
    mView.showThirdAction();
  }

  private static void ignore(Throwable t) {
  }

  /* Draft media */

  public class DraftMediaCallback implements Recorder {

    @Override
    public boolean start() {
      // not used
      return false;
    }

    @Override
    public void stop() {
      // not used
    }

    @Override
    public Uri getUri() {
      // Lets the preview read the draft's current media URI, which restoreDraft supplied.
      return draft.mediaUri;
    }

    @Override
    public boolean discard() {
      // just clear it
      mView.clearMediaPreview();
      // With mediaUri gone, a later edit falls back to replyTo.audioUrl when one exists.
      draft.mediaUri = null;
      mView.hideProgress();
      // Discarding always reports success.
      return true;
    }

  }

}
