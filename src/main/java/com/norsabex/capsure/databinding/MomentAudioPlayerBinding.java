/*
 * Binds a CommentViewModel to a comment row showing the comment's HTML text, a like toggle and an
 * included grey audio player. Observer slots 0, 1 and 2 watch the nested player binding, the
 * model's audio URI field and its liked field, raising bits 0x1, 0x2 and 0x4. Setting the
 * presenter, model or link handler raises 0x8, 0x10 and 0x20, and a full bind is 0x40.
 * executeBindings recomputes only the values whose bits are set, then runs the nested player last.
 * Toggle changes flow back into model.liked, and clicks reach the presenter through two
 * ClickForwarder sources.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.MomentCommentsPresenter;
import com.norsabex.capsure.utils.binding.BindingAdapters;
import com.norsabex.capsure.views.models.CommentViewModel;
import com.norsabex.capsure.views.widgets.contextlayouts.ContextMenuLinearLayout;
import com.norsabex.capsure.views.widgets.links.LinksTextView;
import com.norsabex.capsure.views.widgets.links.MomentLinksTextView;

public class MomentAudioPlayerBinding extends AudioPlayerBaseBinding implements ClickForwarder.ClickCallback {
  private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(4);
  private static final SparseIntArray sViewsWithIds;
  static {
    // The grey player layout is included under the root view (index 0), and its binding lands at
    // index 3 of the bindings array.
    sIncludes.setIncludes(0, new String[] {"view_audio_player_grey"}, new int[] {3}, new int[] {R.layout.view_audio_player_grey});
    sViewsWithIds = null;
  }
  private final ContextMenuLinearLayout contextMenuLayout;
  private final MomentLinksTextView momentText;
  private final InverseBindingListener audioCheckedListener;
  private final View.OnClickListener containerClickListener;
  private final View.OnClickListener toggleClickListener;

  // dirty flag
  private  long dirtyFlags = -1L;

  public MomentAudioPlayerBinding(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private MomentAudioPlayerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Three observer slots: 0 for the nested player, 1 for the audio URI field and 2 for the liked
    // field.
    super(bindingComponent, root, 3
        , (AudioPlayerBinding) bindings[3], (ToggleButton) bindings[2]
        );
    // writes the toggle's checked state back into model.liked
    this.audioCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The toggle is read at the moment it changes; with no model or no liked field, the
            // new state is dropped.
            boolean isChecked = playToggle.isChecked();
            CommentViewModel model = MomentAudioPlayerBinding.this.model;
            if (model != null) {
                ObservableField<Boolean> liked = model.liked;
                if (liked != null) {
                    liked.set(Boolean.valueOf(isChecked));
                }
            }
        }
    };
    this.contextMenuLayout = (ContextMenuLinearLayout) bindings[0];
    this.contextMenuLayout.setTag(null);
    this.momentText = (MomentLinksTextView) bindings[1];
    this.momentText.setTag(null);
    this.playToggle.setTag(null);
    setRootTag(root);
    // listeners
    this.containerClickListener = new ClickForwarder(this, 1);
    // Like-toggle clicks use source id 2 and container clicks use 1; onClick switches on these
    // ids.
    this.toggleClickListener = new ClickForwarder(this, 2);
    invalidateAll();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
            // 0x40 is in every mask below, so a full bind recomputes everything; the nested player
            // is invalidated too, so it also rebinds fully.
            dirtyFlags = 0x40L;
    }
    this.audioPlayerLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
    }
    // Pending work in the nested player counts as pending here, since this binding runs it from
    // executeBindings.
    if (this.audioPlayerLayout.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    if (BR.presenter == variableId) {
        setPresenter((MomentCommentsPresenter) variable);
    }
    else if (BR.viewModel == variableId) {
        setModel((CommentViewModel) variable);
    }
    else if (BR.linkListener == variableId) {
        setLinkHandler((LinksTextView.LinkClickListener) variable);
    }
    else {
        variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setPresenter(MomentCommentsPresenter Presenter) {
    this.presenter = Presenter;
    synchronized(this) {
        // Bit 0x8 is in no mask of executeBindings; the presenter is read only at click time.
        dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.presenter);
    super.requestRebind();
  }
  @Override
  public void setModel(CommentViewModel Model) {
    this.model = Model;
    synchronized(this) {
        // 0x10 drives the text, menu info, toggle visibility, audio URI and liked state, since all
        // of them are read from the model.
        dirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }
  @Override
  public void setLinkHandler(LinksTextView.LinkClickListener LinkHandler) {
    this.linkHandler = LinkHandler;
    synchronized(this) {
        // 0x20 only rebinds the link listener on the text view.
        dirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(BR.linkListener);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeAudioPlayerLayout((AudioPlayerBinding) object, fieldId);
        case 1 :
            return onChangeAudioUrl((ObservableField<Uri>) object, fieldId);
        case 2 :
            return onChangeSelected((ObservableField<Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeAudioPlayerLayout(AudioPlayerBinding AudioPlayerLayout, int fieldId) {
    // Bit 0x1 is in no mask below; the nested binding still runs at the end of every pass.
    if (fieldId == BR._all) {
        synchronized(this) {
                dirtyFlags |= 0x1L;
        }
        return true;
    }
    return false;
  }
  private boolean onChangeAudioUrl(ObservableField<Uri> audioUrl, int fieldId) {
    if (fieldId == BR._all) {
        synchronized(this) {
                dirtyFlags |= 0x2L;
        }
        return true;
    }
    return false;
  }
  private boolean onChangeSelected(ObservableField<Boolean> selected, int fieldId) {
    if (fieldId == BR._all) {
        synchronized(this) {
                dirtyFlags |= 0x4L;
        }
        return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    String commentString = null;
    int toggleVisibility = 0;
    int audioPlayerVisibility = 0;
    boolean selectedGet = false;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }

    MomentCommentsPresenter presenter = this.presenter;
    CommentViewModel model = this.model;
    LinksTextView.LinkClickListener linkHandler = this.linkHandler;

    // 0x56 joins the URI, liked, model and full-bind bits; a link-handler-only change (0x20) skips
    // all model reads.
    if ((dirtyFlags & 0x56L) != 0) {
        if ((dirtyFlags & 0x50L) != 0) {
            boolean onMessengerChat = false;
            if (model != null) {
                commentString = model.getDisplayText();
                // When model.mine is true the like toggle is hidden; otherwise it shows.
                onMessengerChat = model.mine;
            }
            if ((dirtyFlags & 0x50L) != 0) {
                if (!onMessengerChat) {
                    dirtyFlags |= 0x400L;
                }
                else {
                    dirtyFlags |= 0x200L;
                }
            }
            toggleVisibility = (!onMessengerChat) ? (View.VISIBLE) : (View.GONE);
        }
        if ((dirtyFlags & 0x52L) != 0) {
            ObservableField<Uri> audioUrl = null;
            if (model != null) {
                audioUrl = model.getAudioUri();
            }
            // Moves slot 1 to the current model's URI field, so setting a URI later rebinds
            // through bit 0x2.
            updateRegistration(1, audioUrl);
            // The player shows only when the field exists and holds a non-null URI; a null model
            // or an empty field gives GONE.
            boolean audioUrlIsNonNull = ((audioUrl != null) ? (audioUrl.get()) : null) != null;
            if ((dirtyFlags & 0x52L) != 0) {
                if (audioUrlIsNonNull) {
                    dirtyFlags |= 0x100L;
                }
                else {
                    dirtyFlags |= 0x80L;
                }
            }
            audioPlayerVisibility = (audioUrlIsNonNull) ? (View.VISIBLE) : (View.GONE);
        }
        if ((dirtyFlags & 0x54L) != 0) {
            ObservableField<Boolean> liked = null;
            if (model != null) {
                liked = model.liked;
            }
            updateRegistration(2, liked);
            // A null liked field or value unboxes to false, which leaves the toggle unchecked.
            selectedGet = ViewDataBinding.safeUnbox((liked != null) ? (liked.get()) : null);
        }
    }
    if ((dirtyFlags & 0x52L) != 0) {
        // Visibility is applied to the nested layout's root view, hiding or showing the whole
        // player.
        this.audioPlayerLayout.getRoot().setVisibility(audioPlayerVisibility);
    }
    if ((dirtyFlags & 0x40L) != 0) {
        this.contextMenuLayout.setOnClickListener(containerClickListener);
        this.playToggle.setOnClickListener(toggleClickListener);
        // Installs audioCheckedListener as the inverse listener with no plain checked-change
        // listener, so user toggles write back to model.liked.
        CompoundButtonBindingAdapter.setListeners(this.playToggle, (CompoundButton.OnCheckedChangeListener) null, audioCheckedListener);
    }
    if ((dirtyFlags & 0x50L) != 0) {
        // Runs only on a model change or a full bind; the model is handed to the layout for its
        // context menu.
        ContextMenuLinearLayout.applyMenuInfo(this.contextMenuLayout, model);
        BindingAdapters.setHtmlText(this.momentText, commentString);
        this.playToggle.setVisibility(toggleVisibility);
    }
    if ((dirtyFlags & 0x60L) != 0) {
        MomentLinksTextView.bindMomentListener(this.momentText, linkHandler);
    }
    if ((dirtyFlags & 0x54L) != 0) {
        // setChecked skips the update when the button already holds the value, so an unchanged
        // liked does not refire the inverse listener.
        CompoundButtonBindingAdapter.setChecked(this.playToggle, selectedGet);
    }
    // Runs the nested player's pending bindings after this binding's views, so the player updates
    // in the same pass.
    executeBindingsOn(this.audioPlayerLayout);
  }
  // Listener Stub Implementations
  @Override
  public final void onClick(int sourceId , View callbackArg_0) {
    // Both branches read the presenter and model at click time and do nothing without a presenter;
    // the model may still be null.
    switch(sourceId) {
      case 1: {
        CommentViewModel model = this.model;
        MomentCommentsPresenter presenter = this.presenter;
        if (presenter != null) {
            // The clicked view is passed along with the model.
            presenter.onCommentClicked(model, callbackArg_0);
        }
        break;
      }
      case 2: {
        CommentViewModel model = this.model;
        MomentCommentsPresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.toggleLike(model);
        }
        break;
      }
    }
  }
}
