/*
 * Binds a MediaViewModel's observable audio uri and caption onto the audio player views. The play
 * button is wired once to the duration text, seek bar and loading view by id, and then receives
 * the uri; the caption fills the duration text, which is hidden when the caption is empty.
 * setAudioPlayer marks bit 0x4, observed fields report through onFieldChange and mark 0x1 (uri) or
 * 0x2 (caption), and 0x8 means full refresh. executeBindings reads and clears the bits and
 * re-registers each field whose bits are set.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.utils.SpanTextUtils;
import com.norsabex.capsure.views.widgets.media.AudioPlayerButton;
import com.norsabex.capsure.views.widgets.media.MediaViewModel;

public class AudioPlayerViewBinding extends AudioPlayerBinding  {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * These views are found by id rather than by binding tag: the loading view lands at index 3 and
   * the seek bar at index 4.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.view_loading, 3);
    sViewsWithIds.put(R.id.progress_audio, 4);
  }
  // dirty flag
  private long mDirtyFlags = -1;
  public AudioPlayerViewBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private AudioPlayerViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Two observable slots are used: 0 for the audio uri field and 1 for the caption field.
      super(bindingComponent, root, 2
        , (com.norsabex.capsure.views.widgets.media.AudioPlayerButton) bindings[1]
        , (com.norsabex.capsure.views.widgets.media.AudioPlayerButtonLinearContainer) bindings[0]
        , (android.widget.SeekBar) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (android.widget.ProgressBar) bindings[3]
        );
      this.playButton.setTag(null);
      this.container.setTag(null);
      this.durationText.setTag(null);
      setRootTag(root);
      invalidateAll();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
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
  public boolean setVariable(int variableId, Object variable) {
      boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setAudioPlayer((MediaViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setAudioPlayer(MediaViewModel audioPlayer) {
    this.audioPlayer = audioPlayer;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The slot numbers match the updateRegistration calls in executeBindings.
    switch (localFieldId) {
      case 0 :
        return onChangeAudioPlayerAudioUri((ObservableField<Uri>) object, fieldId);
      case 1 :
        return onChangeAudioPlayerCaption((ObservableField<String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeAudioPlayerAudioUri(ObservableField<Uri> audioPlayerAudioUri, int fieldId) {
    // ObservableField reports its changes with BR._all, so only that id marks the uri bit; any
    // other id returns false and causes no rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeAudioPlayerCaption(ObservableField<String> audioPlayerCaption, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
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
      mDirtyFlags = 0;
    }
    MediaViewModel audioPlayer = this.audioPlayer;
    Uri boundAudioUri = null;
    Uri audioPlayerAudioUri;
    boolean audioUriIsNull;
    String audioPlayerCaption;
    int captionVisibility;

    if ((dirtyFlags & 0xfL) != 0) {
        // 0xd is the uri bit, the view model bit and the full-refresh bit together.
        if ((dirtyFlags & 0xdL) != 0) {
            ObservableField<Uri> audioUriField = (audioPlayer != null) ? audioPlayer.getAudioUri() : null;
            // Points slot 0 at the current view model's uri field, so after a view model swap the
            // old field's changes stop reaching this binding.
            updateRegistration(0, audioUriField);
            audioPlayerAudioUri = (audioUriField != null) ? audioUriField.get() : null;
            audioUriIsNull = audioPlayerAudioUri == null;
            if ((dirtyFlags & 0xdL) != 0) {
                if (audioUriIsNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }
        else {
            audioPlayerAudioUri = null;
            audioUriIsNull = false;
        }
        if ((dirtyFlags & 0xeL) != 0) {
            ObservableField<String> captionField = (audioPlayer != null) ? audioPlayer.getCaption() : null;
            updateRegistration(1, captionField);
            audioPlayerCaption = (captionField != null) ? captionField.get() : null;

            // For example, the caption "Intro" gives VISIBLE, while a null or empty caption gives
            // GONE, as judged by SpanTextUtils.isNotEmpty.
            boolean audioPlayerCaptionIsNotEmpty = SpanTextUtils.isNotEmpty(audioPlayerCaption);
            if ((dirtyFlags & 0xeL) != 0) {
                if (audioPlayerCaptionIsNotEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

            captionVisibility = (audioPlayerCaptionIsNotEmpty) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        else {
            audioPlayerCaption = null;
            captionVisibility = 0;
        }
    }
    else {
        audioPlayerCaption = null;
        audioPlayerAudioUri = null;
        captionVisibility = 0;
        audioUriIsNull = false;
    }
    // When the view model or its uri field is missing, the play button receives a null uri.
    if ((dirtyFlags & 0xdL) != 0 && !audioUriIsNull) {
        boundAudioUri = audioPlayerAudioUri;
    }
    if ((dirtyFlags & 0xdL) != 0) {
            AudioPlayerButton.setMediaUri(this.playButton, boundAudioUri);
    }
    // These attachments need only the full-refresh bit, so they run on the first bind and after
    // invalidateAll, not on each uri change; auto-play is switched off here.
    if ((dirtyFlags & 0x8L) != 0) {
            AudioPlayerButton.attachTextView(this.playButton, R.id.tv_duration);
            AudioPlayerButton.attachSeekBar(this.playButton, R.id.progress_audio);
            AudioPlayerButton.attachView(this.playButton, R.id.view_loading);
            AudioPlayerButton.setAutoPlay(this.playButton, false);
    }
    // 0xe is the caption bit, the view model bit or full refresh; the text and its visibility are
    // always set together.
    if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.durationText, audioPlayerCaption);
            this.durationText.setVisibility(captionVisibility);
    }
  }
}
