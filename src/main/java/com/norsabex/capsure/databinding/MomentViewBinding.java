/*
 * Binds a MomentViewModel onto a scroll view that holds a clickable layout, a frame with an
 * included audio player, and a links text view. The caption, audio uri and preview uri are
 * observable fields watched in slots 1 to 3; their changes come through onFieldChange and set bits
 * 0x2, 0x4 and 0x8. The setters set 0x10 (click), 0x20 (view model) and 0x40 (links), and 0x80
 * means full refresh. executeBindings clears the bits, re-registers the fields the bits point at,
 * sets text, visibility and listeners, and ends by running the include's own pending bindings.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.net.Uri;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.views.models.MomentViewModel;
import com.norsabex.capsure.views.widgets.links.LinksTextView;
import com.norsabex.capsure.views.widgets.links.MomentLinksTextView;

public class MomentViewBinding extends MomentBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
  private static final SparseIntArray sViewsWithIds;

  static {
    // The audio player layout is included inside the view at index 2, the frame, and its binding
    // is placed at index 4 of the bindings array.
    sIncludes.setIncludes(2, new String[] {"view_audio_player_grey"}, new int[] {4}, new int[] {R.layout.view_audio_player_grey});
    sViewsWithIds = null;
  }
  // dirty flag
  private long mDirtyFlags = -1;
  // views
  private final NestedScrollView mboundView0;
  private final LinearLayout mboundView1;
  private final FrameLayout mboundView2;
  private final MomentLinksTextView mboundView3;
  public MomentViewBinding(DataBindingComponent bindingComponent, View root) {
    // Five slots are used: indices 0 to 3 are this layout's own views and 4 is the included
    // binding.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private MomentViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // There are four observed slots: 0 the include, 1 the title, 2 the audio uri and 3 the
      // banner uri.
      super(bindingComponent, root, 4
        , (com.norsabex.capsure.databinding.AudioPlayerBinding) bindings[4]
        );
      this.mboundView0 = (NestedScrollView) bindings[0];
      this.mboundView0.setTag(null);
      this.mboundView1 = (LinearLayout) bindings[1];
      this.mboundView1.setTag(null);
      this.mboundView2 = (FrameLayout) bindings[2];
      this.mboundView2.setTag(null);
      this.mboundView3 = (MomentLinksTextView) bindings[3];
      this.mboundView3.setTag(null);
      setRootTag(root);
      invalidateAll();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x80L;
    }
    // Invalidating the include as well makes a full refresh redraw the audio player too.
    this.audioPlayerInclude.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Work still pending in the included audio player counts as pending here.
    if (audioPlayerInclude.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
      boolean variableSet = true;
    if (BR.viewClickListener == variableId) {
      setClickListener((android.view.View.OnClickListener) variable);
    }
    else if (BR.viewModel == variableId) {
      setViewModel((MomentViewModel) variable);
    }
    else if (BR.linkListener == variableId) {
      setLinksCallback((com.norsabex.capsure.views.widgets.links.LinksTextView.LinkClickListener) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setClickListener(android.view.View.OnClickListener clickListener) {
    this.clickListener = clickListener;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR.viewClickListener);
    super.requestRebind();
  }
  @Override
  public void setViewModel(MomentViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }
  @Override
  public void setLinksCallback(com.norsabex.capsure.views.widgets.links.LinksTextView.LinkClickListener linksCallback) {
    this.linksCallback = linksCallback;
    synchronized(this) {
      mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(BR.linkListener);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeAudioPlayerInclude((AudioPlayerBinding) object, fieldId);
      case 1 :
        return onChangeViewModelTitle((ObservableField<String>) object, fieldId);
      case 2 :
        return onChangeViewModelAudioUri((ObservableField<Uri>) object, fieldId);
      case 3 :
        return onChangeViewModelBannerUri((ObservableField<Uri>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeAudioPlayerInclude(AudioPlayerBinding audioPlayerInclude, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelTitle(ObservableField<String> viewModelTitle, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelAudioUri(ObservableField<Uri> viewModelAudioUri, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelBannerUri(ObservableField<Uri> viewModelBannerUri, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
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
    android.view.View.OnClickListener clickListener = this.clickListener;
    MomentViewModel viewModel = this.viewModel;
    LinksTextView.LinkClickListener linksCallback = this.linksCallback;
    // clickable is true only when the click or full-refresh bits are set and a listener exists, so
    // a null listener leaves both layouts unclickable.
    boolean clickable = (dirtyFlags & 0x90L) != 0 && clickListener != null;
    String viewModelTitle;
    boolean viewModelTitleIsNull;
    int audioPlayerVisibility;
    int bannerVisibility;

    // 0xae covers the caption, audio uri, preview uri, view model and full-refresh bits; a pass
    // with only the click or links bits skips this block.
    if ((dirtyFlags & 0xaeL) != 0) {
        if ((dirtyFlags & 0xa2L) != 0) {
            // The title text comes from the view model's caption field.
            ObservableField<String> titleField = (viewModel != null) ? viewModel.caption : null;
            // Slot 1 follows the current caption field, so a swapped view model stops the old
            // field's notifications.
            updateRegistration(1, titleField);
            viewModelTitle = (titleField != null) ? titleField.get() : null;
            viewModelTitleIsNull = viewModelTitle == null;
            if ((dirtyFlags & 0xa2L) != 0) {
                if (viewModelTitleIsNull) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
        }
        else {
            viewModelTitle = null;
            viewModelTitleIsNull = false;
        }
        if ((dirtyFlags & 0xa4L) != 0) {
            ObservableField<Uri> audioUriField = (viewModel != null) ? viewModel.getAudioUri() : null;
            updateRegistration(2, audioUriField);
            boolean hasAudioUri = ((audioUriField != null) ? audioUriField.get() : null) != null;
            if ((dirtyFlags & 0xa4L) != 0) {
                if (hasAudioUri) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            // The audio player container shows only when the audio field holds a non-null uri. A null
            // view model hides it.
            audioPlayerVisibility = (hasAudioUri) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        else {
            audioPlayerVisibility = 0;
        }
        if ((dirtyFlags & 0xa8L) != 0) {
            ObservableField<Uri> bannerUriField = (viewModel != null) ? viewModel.previewUri : null;
            // The clickable layout is VISIBLE when previewUri holds null and GONE when it holds a
            // uri; a null view model counts as null, so the layout shows.
            updateRegistration(3, bannerUriField);
            boolean bannerUriIsNull = ((bannerUriField != null) ? bannerUriField.get() : null) == null;
            if ((dirtyFlags & 0xa8L) != 0) {
                if (bannerUriIsNull) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            bannerVisibility = (bannerUriIsNull) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        else {
            bannerVisibility = 0;
        }
    }
    else {
        viewModelTitle = null;
        bannerVisibility = 0;
        audioPlayerVisibility = 0;
        viewModelTitleIsNull = false;
    }

    // Worked cases: the title "Hi" gives VISIBLE; "" sets 0x100, isEmpty is true and the title is
    // GONE; null sets 0x200, and the null check below forces the empty flag, so it is GONE too.
    boolean viewModelTitleIsEmpty = ((dirtyFlags & 0x100L) != 0 && viewModelTitle != null) ? viewModelTitle.isEmpty() : false;
    int titleVisibility;
    if ((dirtyFlags & 0xa2L) != 0) {
        if (viewModelTitleIsNull) {
            viewModelTitleIsEmpty = true;
        }
        if ((dirtyFlags & 0xa2L) != 0) {
            if (viewModelTitleIsEmpty) {
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }
        }
        titleVisibility = (viewModelTitleIsEmpty) ? android.view.View.GONE : android.view.View.VISIBLE;
    }
    else {
        titleVisibility = 0;
    }

    // The scroll view and the inner layout get the same listener and the same clickable state.
    if ((dirtyFlags & 0x90L) != 0) {
        ViewBindingAdapter.setOnClick(this.mboundView0, clickListener, clickable);
        ViewBindingAdapter.setOnClick(this.mboundView1, clickListener, clickable);
    }
    if ((dirtyFlags & 0xa8L) != 0) {
            this.mboundView1.setVisibility(bannerVisibility);
    }
    if ((dirtyFlags & 0xa4L) != 0) {
            this.mboundView2.setVisibility(audioPlayerVisibility);
    }
    if ((dirtyFlags & 0xa2L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, viewModelTitle);
            this.mboundView3.setVisibility(titleVisibility);
    }
    // 0xc0 is the links bit or full refresh; the callback reaches the text view through its static
    // binder.
    if ((dirtyFlags & 0xc0L) != 0) {
            MomentLinksTextView.bindMomentListener(this.mboundView3, linksCallback);
    }
    // Runs last so the included audio player binds in the same pass, after this layout's views are
    // set.
    executeBindingsOn(audioPlayerInclude);
  }
}
