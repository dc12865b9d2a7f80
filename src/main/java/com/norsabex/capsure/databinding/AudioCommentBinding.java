/*
 * Binds the audio comment screen to a CommentViewModel and a Recorder. It keeps the comment text
 * in sync both ways, picks the done button's visibility from the text and media key, and points
 * the audio player at the recorder's URI. Setters and observable callbacks only OR bits into
 * mDirtyFlags and request a rebind; executeBindings later snapshots and clears those bits and
 * updates just the views whose inputs changed. The text watcher copies edits back into the view
 * model, and a post button click reaches onClick, which discards the recording. The included
 * toolbar binding is invalidated, checked and executed together with this one.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.net.Uri;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.managers.media.Recorder;
import com.norsabex.capsure.views.models.CommentViewModel;
import com.norsabex.capsure.views.widgets.HeaderView;
import com.norsabex.capsure.views.widgets.LinearRecordingProgressView;
import com.norsabex.capsure.views.widgets.MentionsEditText;
import com.norsabex.capsure.views.widgets.media.AudioPlayerLayout;

import rm.com.audiowave.AudioWaveView;

public class AudioCommentBinding extends AudioCommentBindingBase implements ClickForwarder.ClickCallback {
    /**
     * Reserves 18 binding slots; the static block records that slot 5 holds the included toolbar
     * layout, placed under the root at slot 0.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(18);
    /**
     * Maps the ids of views that have no binding expressions to slots 6 to 17, so mapBindings can
     * still locate them for the base-class fields.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Reverse half of the two-way text binding: on each edit it copies the edit text's current
     * string into commentViewModel.text, and does nothing while the view model or its text field
     * is null. When the value differs, ObservableField notifies the registration in slot 1, which
     * marks bit 2 dirty and leads to another binding pass.
     */
    private InverseBindingListener commentTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String commentEditTextText = TextViewBindingAdapter.getTextString(AudioCommentBinding.this.commentEditText);
            CommentViewModel commentViewModel = AudioCommentBinding.this.commentViewModel;
            boolean commentViewModelJavaLangObjectNull = false;
            if (commentViewModel != null) {
                commentViewModelJavaLangObjectNull = true;
            }
            if (commentViewModelJavaLangObjectNull) {
                ObservableField<String> text = commentViewModel.text;
                boolean textJavaLangObjectNull = false;
                if (text != null) {
                    textJavaLangObjectNull = true;
                }
                if (textJavaLangObjectNull) {
                    text.set(commentEditTextText);
                }
            }
        }
    };
    /**
     * Bit meanings are 1 toolbar, 2 view model text, 4 the observable in slot 2, 8 view model, 16
     * recorder and 32 full invalidation; 64 to 512 are set only inside executeBindings. Starting
     * at -1 marks every bit until the constructor's invalidateAll replaces it with 32.
     */
    private long mDirtyFlags = -1;
    private final AppCompatButton postButton;
    private final AudioPlayerLayout audioPlayer;
    /**
     * Forwards to onClick with callback number 1; executeBindings attaches it to the post button.
     */
    private final View.OnClickListener shutterClickListener;

    static {
        sIncludes.setIncludes(0, new String[]{"view_comment_edit_text_toolbar"}, new int[]{5}, new int[]{R.layout.view_comment_edit_text_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_header, 6);
        sViewsWithIds.put(R.id.bt_header_left, 7);
        sViewsWithIds.put(R.id.tv_header_title, 8);
        sViewsWithIds.put(R.id.layout_edit_text, 9);
        sViewsWithIds.put(R.id.layout_audio_comment, 10);
        sViewsWithIds.put(R.id.tv_instruction, 11);
        sViewsWithIds.put(R.id.layout_audio_shutter, 12);
        sViewsWithIds.put(R.id.bt_shutter, 13);
        sViewsWithIds.put(R.id.progress_recording, 14);
        sViewsWithIds.put(R.id.layout_audio_after_recording, 15);
        sViewsWithIds.put(R.id.view_audiowave, 16);
        sViewsWithIds.put(R.id.bt_after_recording_shutter, 17);
    }

    private AudioCommentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 3 as the local field count, one slot for each observable handled in onFieldChange
        // (toolbar, text, media key). Slot positions must match the layout, for example slot 1 is
        // the done button and slot 5 the included toolbar binding.
        super(bindingComponent, root, 3, (ImageButton) bindings[17], (ImageButton) bindings[7], (AppCompatButton) bindings[1], (ImageButton) bindings[13], (MentionsEditText) bindings[2], (LinearLayout) bindings[15], (RelativeLayout) bindings[10], (FrameLayout) bindings[12], (LinearLayout) bindings[9], (CommentToolbarBindingBase) bindings[5], (HeaderView) bindings[6], (FrameLayout) bindings[0], (LinearRecordingProgressView) bindings[14], (TextView) bindings[8], (TextView) bindings[11], (AudioWaveView) bindings[16]);
        // Clears the tags mapBindings used to find each bound view, now that the views are held in
        // fields.
        this.doneButton.setTag(null);
        this.commentEditText.setTag(null);
        this.headerLayout.setTag(null);
        this.postButton = (AppCompatButton) bindings[3];
        this.postButton.setTag(null);
        this.audioPlayer = (AudioPlayerLayout) bindings[4];
        this.audioPlayer.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        this.shutterClickListener = new ClickForwarder(this, 1);
        // Sets the dirty bits needed for the first binding pass, which also attaches the text
        // watcher and the click listener.
        invalidateAll();
    }

    public AudioCommentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 32 is set, and every view-updating mask tested in executeBindings (46, 48,
            // 42, 32) includes it, so all views are rebound.
            this.mDirtyFlags = 32;
        }
        // The included toolbar keeps its own flags, so it has to be invalidated separately.
        this.editToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included toolbar also counts, because executeBindings runs it
        // through executeBindingsOn.
        if (this.editToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case BR.mediaManager:
                setMediaPlayer((Recorder) variable);
                break;
            case BR.viewModel:
                setCommentViewModel((CommentViewModel) variable);
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void setCommentViewModel(CommentViewModel commentViewModel) {
        // Bit 8 makes the next pass reread the text and media key and re-register their
        // observables, since a new view model brings new fields.
        this.commentViewModel = commentViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setMediaPlayer(Recorder mediaPlayer) {
        // Bit 16 only affects the audio player's URI; onClick reads the field directly, so clicks
        // need no rebind.
        this.mediaPlayer = mediaPlayer;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(BR.mediaManager);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolbar((CommentToolbarBindingBase) object, fieldId);
            case 1:
                return onChangeViewModelText((ObservableField) object, fieldId);
            case 2:
                return onChangeViewModelHint((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeToolbar(CommentToolbarBindingBase Toolbar, int fieldId) {
        // Each handler reacts only to a whole-object change (BR._all); property-specific
        // notifications return false and leave the flags untouched.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeViewModelText(ObservableField<String> ViewModelText, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Slot 2 handler; because executeBindings registers commentViewModel.mediaKey in that slot, a
     * media key change sets bit 4.
     */
    private boolean onChangeViewModelHint(ObservableField<String> ViewModelHint, int fieldId) {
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
        long dirtyFlags;
        // Snapshots and clears the flags under the lock, so changes that arrive during the pass
        // set fresh bits and cause another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String commentViewModelTextGet = null;
        CommentViewModel commentViewModel = this.commentViewModel;
        Recorder mediaPlayer = this.mediaPlayer;
        ObservableField<String> commentViewModelText = null;
        int postButtonVisible = 0;
        boolean commentViewModelTextEmpty = false;
        boolean commentViewModelMediaKeySet = false;
        // Mask 46 covers text, media key, view model or full invalidation. Registering slot 1 even
        // with null drops any listener left on a previous view model's text field.
        if ((46 & dirtyFlags) != 0) {
            if (commentViewModel != null) {
                commentViewModelText = commentViewModel.text;
            }
            updateRegistration(1, commentViewModelText);
            if (commentViewModelText != null) {
                commentViewModelTextGet = commentViewModelText.get();
            }
            // Null and "" both count as empty; the result picks branch bit 512 (empty) or 256
            // (non-empty).
            commentViewModelTextEmpty = commentViewModelTextGet == null || commentViewModelTextGet.isEmpty();
            if ((dirtyFlags & 46) != 0) {
                if (commentViewModelTextEmpty) {
                    dirtyFlags |= 512;
                } else {
                    dirtyFlags |= 256;
                }
            }
        }
        Uri mediaUri = null;
        // Mask 48 covers a recorder change or full invalidation; a null recorder leaves the URI
        // null, and that null is still passed to the player below.
        if ((dirtyFlags & 48) != 0 && mediaPlayer != null) {
            mediaUri = mediaPlayer.getUri();
        }
        ObservableField<String> commentViewModelMediaKey;
        // the media key is only read while the text is not empty
        if ((256 & dirtyFlags) != 0) {
            if (commentViewModel != null) {
                commentViewModelMediaKey = commentViewModel.mediaKey;
            } else {
                commentViewModelMediaKey = null;
            }
            updateRegistration(2, commentViewModelMediaKey);
            String commentViewModelMediaKeyGet = null;
            if (commentViewModelMediaKey != null) {
                commentViewModelMediaKeyGet = commentViewModelMediaKey.get();
            }
            commentViewModelMediaKeySet = commentViewModelMediaKeyGet != null;
        }
        // Empty text always shows the done button, while non-empty text shows it only when the
        // media key holds a value. For example text "hi" with a null media key gives INVISIBLE,
        // and text "" gives VISIBLE whatever the key.
        if ((46 & dirtyFlags) != 0) {
            if (commentViewModelTextEmpty) {
                commentViewModelMediaKeySet = true;
            }
            if ((dirtyFlags & 46) != 0) {
                if (commentViewModelMediaKeySet) {
                    dirtyFlags |= 128;
                } else {
                    dirtyFlags |= 64;
                }
            }
            if (commentViewModelMediaKeySet) {
                postButtonVisible = View.VISIBLE;
            } else {
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                postButtonVisible = View.INVISIBLE;
            }
        }
        if ((46 & dirtyFlags) != 0) {
            // postButtonVisible is applied to the done button (slot 1), not to the postButton
            // field.
            this.doneButton.setVisibility(postButtonVisible);
        }
        // Mask 42 leaves out bit 4, so a media key change on its own does not reset the edit text.
        if ((42 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.commentEditText, commentViewModelTextGet);
        }
        // Only a full invalidation attaches the watcher and the click listener; both read the
        // current fields when fired, so they keep working across later passes.
        if ((32 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.commentEditText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.commentTextWatcher);
            this.postButton.setOnClickListener(this.shutterClickListener);
        }
        if ((dirtyFlags & 48) != 0) {
            AudioPlayerLayout.setMediaUri(this.audioPlayer, mediaUri);
        }
        // Runs the included toolbar's own pending bindings after this layout's views are updated.
        executeBindingsOn(this.editToolbar);
    }

    @Override
    public final void onClick(int _internalCallbackNumber, View _internalCallbackViewArg0) {
        // Ignores the callback number because this binding creates only one forwarder (number 1);
        // a null recorder makes the click a no-op.
        Recorder mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.discard();
        }
    }
}
