/*
 * Binds the chat composer and audio-recording layout to five variables: a ChatPresenter, a
 * FeedGroupViewModel, a recording flag, a ComposerViewModel and a Recorder. Setters and observed
 * ObservableField changes set bits in mDirtyFlags and request a rebind. executeBindings then takes
 * those bits, reads only the values behind them and pushes the results to the views. Text typed
 * into messageInput flows back into the composer's text field through an inverse listener. Every
 * click listener is a ClickForwarder carrying an id, and onClick routes that id to a presenter or
 * recorder method, doing nothing while that target is null.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;

import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.managers.media.Recorder;
import com.norsabex.capsure.presenters.ChatPresenter;
import com.norsabex.capsure.utils.SpanTextUtils;
import com.norsabex.capsure.utils.binding.BindingAdapters;
import com.norsabex.capsure.views.models.ComposerViewModel;
import com.norsabex.capsure.views.models.FeedGroupViewModel;
import com.norsabex.capsure.views.widgets.media.AudioPlayerLayout;

/**
 * Besides its own views, this fills and binds inherited view fields (emojiButton, recordButton,
 * messageInput, timerText, hintText) and the inherited variable fields its setters assign.
 */
public class ChatRecordingBinding extends ChatInputBinding implements ClickForwarder.ClickCallback {

    // views
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that carry no binding tag to their slots, 16 to 24, in the array
     * mapBindings fills; the lower slots come from the views' binding tags and are cast in the
     * private constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * The views below are this layout's own bound views, each cast from a fixed slot of the
     * mapBindings array.
     */
    private final android.widget.LinearLayout mRootLayout;
    private final android.widget.ImageButton mButtonPlay;
    private final android.widget.ImageButton mButtonStop;
    private final android.widget.RelativeLayout mLayoutAfterRecording;
    private final android.support.v7.widget.AppCompatButton mButtonAfterRecording;
    private final com.norsabex.capsure.views.widgets.media.AudioPlayerLayout mAudioPlayer;
    private final android.view.View mRecordingBar;
    private final android.support.v7.widget.AppCompatImageButton mButtonSend;
    private final android.widget.ImageButton mButtonLeft;
    private final android.widget.ImageButton mButtonRight;
    private final android.widget.ImageButton mButtonCancel;
    // click callbacks
    private final android.view.View.OnClickListener mCallbackSend;
    /**
     * The action comes from the forwarder's id, not the field name: mCallbackSend carries id 3,
     * which onClick turns into openMediaPicker.
     */
    private final android.view.View.OnClickListener mCallbackStop;
    private final android.view.View.OnClickListener mCallbackPause;
    private final android.view.View.OnClickListener mCallbackCancel;
    private final android.view.View.OnClickListener mCallbackRecord;
    private final android.view.View.OnClickListener mCallbackPlay;
    private final android.view.View.OnClickListener mCallbackDelete;
    private final android.view.View.OnClickListener mCallbackShutter;
    private final android.view.View.OnClickListener mCallbackReset;
    // writes the edited message text back into the chat view model
    private InverseBindingListener messageInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on every text change in messageInput, once setTextWatcher in executeBindings
            // has registered it; the edit is dropped while chatViewModel or its text field is
            // null.
            String textString = TextViewBindingAdapter.getTextString(ChatRecordingBinding.this.messageInput);
            ComposerViewModel chatViewModelObject = ChatRecordingBinding.this.chatViewModel;
            if ((chatViewModelObject != null ? true : false)) {
                android.databinding.ObservableField<java.lang.String> textValue = chatViewModelObject.text;
                if ((textValue != null ? true : false)) {
                    textValue.set(textString);
                }
            }
        }
    };
    /**
     * Bit layout: 0x1 to 0x10 are the observed fields registered under local ids 0 to 4, 0x20 to
     * 0x200 the five variables, and 0x400 a full rebind. Bits from 0x800 up are set only on the
     * local copy inside executeBindings. The constructor's invalidateAll replaces the -1 start
     * value with 0x400.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(com.capsure.capsure.R.id.layout_header, 16);
        sViewsWithIds.put(com.capsure.capsure.R.id.recycler_view_chat, 17);
        sViewsWithIds.put(com.capsure.capsure.R.id.tv_instruction, 18);
        sViewsWithIds.put(com.capsure.capsure.R.id.layout_audio_shutter, 19);
        sViewsWithIds.put(com.capsure.capsure.R.id.bt_shutter, 20);
        sViewsWithIds.put(com.capsure.capsure.R.id.progress_recording, 21);
        sViewsWithIds.put(com.capsure.capsure.R.id.layout_audio_after_recording, 22);
        sViewsWithIds.put(com.capsure.capsure.R.id.view_audiowave, 23);
        sViewsWithIds.put(com.capsure.capsure.R.id.bt_after_recording_shutter, 24);
    }

    private ChatRecordingBinding(DataBindingComponent bindingComponent, View view, Object[] objs) {
        // Passes the inherited views to ChatInputBinding from their slots and declares 5 local
        // observable ids, matching the registrations 0 to 4 made in executeBindings.
        super(bindingComponent, view, 5, (android.widget.ImageButton) objs[24], (android.widget.ImageButton) objs[2], (android.support.v7.widget.AppCompatImageButton) objs[14], (android.widget.ImageButton) objs[20], (com.vanniktech.emoji.EmojiEditText) objs[5], (android.widget.LinearLayout) objs[22], (android.widget.FrameLayout) objs[19], (android.widget.LinearLayout) objs[16], (com.norsabex.capsure.views.widgets.LinearRecordingProgressView) objs[21], (com.norsabex.capsure.views.widgets.feed.ChatFeedRecyclerView) objs[17], (android.widget.TextView) objs[1], (android.widget.TextView) objs[18], (android.widget.TextView) objs[4], (rm.com.audiowave.AudioWaveView) objs[23]);
        // Clearing each tag removes the binding marker mapBindings read, so the tag is free again.
        this.emojiButton.setTag(null);
        this.recordButton.setTag(null);
        this.messageInput.setTag(null);
        this.mRootLayout = (android.widget.LinearLayout) objs[0];
        this.mRootLayout.setTag(null);
        this.mButtonPlay = (android.widget.ImageButton) objs[10];
        this.mButtonPlay.setTag(null);
        this.mButtonStop = (android.widget.ImageButton) objs[11];
        this.mButtonStop.setTag(null);
        this.mLayoutAfterRecording = (android.widget.RelativeLayout) objs[12];
        this.mLayoutAfterRecording.setTag(null);
        this.mButtonAfterRecording = (android.support.v7.widget.AppCompatButton) objs[13];
        this.mButtonAfterRecording.setTag(null);
        this.mAudioPlayer = (com.norsabex.capsure.views.widgets.media.AudioPlayerLayout) objs[15];
        this.mAudioPlayer.setTag(null);
        this.mRecordingBar = (android.view.View) objs[3];
        this.mRecordingBar.setTag(null);
        this.mButtonSend = (android.support.v7.widget.AppCompatImageButton) objs[6];
        this.mButtonSend.setTag(null);
        this.mButtonLeft = (android.widget.ImageButton) objs[7];
        this.mButtonLeft.setTag(null);
        this.mButtonRight = (android.widget.ImageButton) objs[8];
        this.mButtonRight.setTag(null);
        this.mButtonCancel = (android.widget.ImageButton) objs[9];
        this.mButtonCancel.setTag(null);
        this.timerText.setTag(null);
        this.hintText.setTag(null);
        // Links the root view to this binding so it can later be looked up from the view.
        setRootTag(view);
        // listeners
        mCallbackSend = new ClickForwarder(this, 3);
        mCallbackStop = new ClickForwarder(this, 7);
        mCallbackPause = new ClickForwarder(this, 4);
        mCallbackCancel = new ClickForwarder(this, 8);
        mCallbackRecord = new ClickForwarder(this, 1);
        mCallbackPlay = new ClickForwarder(this, 2);
        mCallbackDelete = new ClickForwarder(this, 5);
        mCallbackShutter = new ClickForwarder(this, 9);
        mCallbackReset = new ClickForwarder(this, 6);
        // Sets the full-rebind bit so the first executeBindings attaches the listeners and reads
        // every value.
        invalidateAll();
    }

    public ChatRecordingBinding(DataBindingComponent bindingComponent, View root) {
        // 25 is the slot count, one above the highest index (24) the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Replaces any pending bits with the full-rebind bit. Every source mask tested in
                // executeBindings includes 0x400, so each view is refreshed on the next pass.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while a setter, an observed field or invalidateAll has marked work that
            // executeBindings has not yet taken.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for an unknown id so the caller can tell the variable does not belong to
        // this layout; a value of the wrong type fails at the cast.
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((com.norsabex.capsure.presenters.ChatPresenter) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.norsabex.capsure.views.models.FeedGroupViewModel) variable);
        }
        else if (BR.recording == variableId) {
            setRecording((java.lang.Boolean) variable);
        }
        else if (BR.chatViewModel == variableId) {
            setChatViewModel((ComposerViewModel) variable);
        }
        else if (BR.mediaManager == variableId) {
            setMediaManager((Recorder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(com.norsabex.capsure.presenters.ChatPresenter Presenter) {
        // Stores the presenter, marks bit 0x20 and schedules a pass that re-reads typingText.
        // onClick reads this field at click time, so clicks use a new presenter at once.
        this.presenter = Presenter;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    @Override
    public void setViewModel(com.norsabex.capsure.views.models.FeedGroupViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 0x40 makes the next pass re-read the view model's color and description and
            // re-register both fields.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setRecording(java.lang.Boolean Recording) {
        this.recording = Recording;
        synchronized (this) {
            // Bit 0x80 drives mLayoutAfterRecording's visibility and the send button's enabled
            // state; a null value is treated as false.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.recording);
        super.requestRebind();
    }
    @Override
    public void setChatViewModel(ComposerViewModel ChatViewModel) {
            this.chatViewModel = ChatViewModel;
        synchronized (this) {
            // Bit 0x100 re-reads the text and ready fields, which feed messageInput, recordButton
            // and the send button.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.chatViewModel);
        super.requestRebind();
    }
    @Override
    public void setMediaManager(Recorder MediaManager) {
        this.mediaManager = MediaManager;
        synchronized (this) {
            // Bit 0x200 only refreshes the audio player's URI; onClick reads the field directly.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.mediaManager);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps the local ids passed to updateRegistration to their bits: 0 viewModel.color, 1
        // chatViewModel.text, 2 chatViewModel.ready, 3 viewModel.description, 4
        // presenter.typingText. Returning true asks the base class for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeCount((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeEnabled((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeSubtitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeStatus((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCount(android.databinding.ObservableField<java.lang.Integer> CountObj, int fieldId) {
        // Only a whole-value change (BR._all, the id ObservableField.set sends) marks the bit; any
        // other field id is ignored.
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(android.databinding.ObservableField<java.lang.String> TitleObj, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEnabled(android.databinding.ObservableField<java.lang.Boolean> EnabledObj, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitle(android.databinding.ObservableField<java.lang.String> SubtitleObj, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatus(android.databinding.ObservableField<java.lang.String> StatusObj, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes and clears the bits under the lock. A change arriving while the views are
            // updated sets fresh bits and causes another pass, so it is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChatPresenter presenter = this.presenter;
        FeedGroupViewModel viewModel = this.viewModel;
        java.lang.Boolean recording = this.recording;
        ComposerViewModel chatViewModel = this.chatViewModel;
        Recorder mediaManager = this.mediaManager;
        java.lang.String typingTextValue = null;
        int typingTextVisibility = 0;
        java.lang.Integer countValue = null;
        int countUnboxed = 0;
        java.lang.String subtitleValue = null;
        boolean notRecording = false;
        int afterRecordingVisibility = 0;
        ObservableField<java.lang.String> textField = null;
        ObservableField<java.lang.Boolean> readyField = null;
        java.lang.Boolean readyValue = null;
        java.lang.String textValue = null;
        Uri mediaUri = null;
        boolean hasText = false;
        boolean sendEnabled = false;

        // Mask 0x430 means a full rebind, a new presenter or a typingText change. With no
        // presenter, typingText stays null, the registration under id 4 is dropped and the hint is
        // hidden. Any non-null string, even an empty one, makes the hint visible.
        if ((dirtyFlags & 0x430L) != 0) {
            ObservableField<java.lang.String> typingText = null;
            if (presenter != null) {
                typingText = presenter.typingText;
            }
            updateRegistration(4, typingText);
            if (typingText != null) {
                typingTextValue = typingText.get();
            }
            boolean hasTypingText = typingTextValue != null;
            if ((dirtyFlags & 0x430L) != 0) {
                if (hasTypingText) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
            typingTextVisibility = hasTypingText ? View.VISIBLE : View.GONE;
        }
        // Mask 0x449 covers the FeedGroupViewModel and its color and description fields; each
        // field is re-read only under its own sub-mask.
        if ((dirtyFlags & 0x449L) != 0) {
            if ((dirtyFlags & 0x441L) != 0) {
                ObservableField<java.lang.Integer> count = null;
                if (viewModel != null) {
                    count = viewModel.color;
                }
                updateRegistration(0, count);
                if (count != null) {
                    countValue = count.get();
                }
                // A null view model or a null color unboxes to 0, and that 0 is still applied to
                // the tints and the bar background.
                countUnboxed = safeUnbox(countValue);
            }
            if ((dirtyFlags & 0x448L) != 0) {
                ObservableField<java.lang.String> subtitle = null;
                if (viewModel != null) {
                    subtitle = viewModel.description;
                }
                updateRegistration(3, subtitle);
                if (subtitle != null) {
                    subtitleValue = subtitle.get();
                }
            }
        }
        // Mask 0x586 covers recording, chatViewModel, text and ready, which are all the inputs to
        // the send button's enabled state. A null recording unboxes to false and so counts as not
        // recording.
        if ((dirtyFlags & 0x586L) != 0) {
            boolean isRecording = safeUnbox(recording);
            if ((dirtyFlags & 0x480L) != 0) {
                if (isRecording) {
                    dirtyFlags |= 0x40000L;
                } else {
                    dirtyFlags |= 0x20000L;
                }
            }
            notRecording = !isRecording;
            if ((dirtyFlags & 0x586L) != 0) {
                if (notRecording) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
            if ((dirtyFlags & 0x480L) != 0) {
                // Example: recording true gives VISIBLE, while false or null gives GONE.
                afterRecordingVisibility = isRecording ? View.VISIBLE : View.GONE;
            }
        }
        // These reads serve messageInput's text (0x502) and recordButton's active state (0x504).
        if ((dirtyFlags & 0x506L) != 0) {
            if ((dirtyFlags & 0x502L) != 0) {
                if (chatViewModel != null) {
                    textField = chatViewModel.text;
                }
                updateRegistration(1, textField);
                if (textField != null) {
                    textValue = textField.get();
                }
            }
            if ((dirtyFlags & 0x504L) != 0) {
                if (chatViewModel != null) {
                    readyField = chatViewModel.ready;
                }
                updateRegistration(2, readyField);
                if (readyField != null) {
                    readyValue = readyField.get();
                }
            }
        }
        // The recorder URI is read only when mediaManager is set or on a full rebind, because
        // nothing observes it in between. A null mediaManager passes a null URI to the player.
        if ((dirtyFlags & 0x600L) != 0 && mediaManager != null) {
            mediaUri = mediaManager.getUri();
        }
        // the message text only matters while not recording
        if ((dirtyFlags & 0x10000L) != 0) {
            // Re-reads text under the not-recording branch bit, so hasText reflects the field
            // whenever the send state is recomputed, even when only recording changed.
            if (chatViewModel != null) {
                textField = chatViewModel.text;
            }
            updateRegistration(1, textField);
            if (textField != null) {
                textValue = textField.get();
            }
            hasText = SpanTextUtils.isNotEmpty(textValue);
        }
        // While recording, hasText is forced to false. Outside this mask it is false as well, and
        // the send button is then left untouched.
        if ((dirtyFlags & 0x586L) != 0) {
            if (!notRecording) {
                hasText = false;
            }
            if ((dirtyFlags & 0x586L) != 0) {
                if (hasText) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
        } else {
            hasText = false;
        }
        // ready is read again when there is text, because the read above runs only for
        // chatViewModel, ready or full-rebind changes; a change to text alone would otherwise
        // leave readyValue null.
        if ((dirtyFlags & 0x1000L) != 0) {
            if (chatViewModel != null) {
                readyField = chatViewModel.ready;
            }
            updateRegistration(2, readyField);
            if (readyField != null) {
                readyValue = readyField.get();
            }
        }
        if ((dirtyFlags & 0x586L) != 0) {
            // Example: not recording, text "hi" and ready true give true. An empty text, a null or
            // false ready, or recording true each give false.
            sendEnabled = safeUnbox(java.lang.Boolean.valueOf(hasText ? safeUnbox(readyValue) : false));
        }
        // Listeners are attached only on a full rebind. Each view gets the forwarder whose id
        // onClick maps to its action; for example, mButtonSend gets id 2, which calls
        // sendPendingMessage. messageInput gets only the inverse listener.
        if ((dirtyFlags & 0x400L) != 0) {
            this.emojiButton.setOnClickListener(mCallbackRecord);
            this.recordButton.setOnClickListener(mCallbackShutter);
            TextViewBindingAdapter.setTextWatcher(this.messageInput, (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null,
                    messageInputListener);
            this.mButtonPlay.setOnClickListener(mCallbackReset);
            this.mButtonStop.setOnClickListener(mCallbackStop);
            this.mButtonAfterRecording.setOnClickListener(mCallbackCancel);
            this.mButtonSend.setOnClickListener(mCallbackPlay);
            this.mButtonLeft.setOnClickListener(mCallbackSend);
            this.mButtonRight.setOnClickListener(mCallbackPause);
            this.mButtonCancel.setOnClickListener(mCallbackDelete);
        }
        if ((dirtyFlags & 0x441L) != 0) {
            BindingAdapters.setTintColor(this.recordButton, countUnboxed);
            // The same color tints both buttons and becomes the recording bar's background as a
            // ColorDrawable.
            ViewBindingAdapter.setBackground(this.mRecordingBar, Converters.convertColorToDrawable(countUnboxed));
            BindingAdapters.setTintColor(this.mButtonSend, countUnboxed);
        }
        if ((dirtyFlags & 0x504L) != 0) {
            // readyValue is null here when chatViewModel or its ready field is absent.
            BindingAdapters.setActive(this.recordButton, readyValue);
        }
        if ((dirtyFlags & 0x502L) != 0) {
            // TextViewBindingAdapter.setText leaves the view alone when its contents are
            // unchanged, so writing back the value messageInputListener just stored does not reset
            // the view's text.
            TextViewBindingAdapter.setText(this.messageInput, textValue);
        }
        if ((dirtyFlags & 0x480L) != 0) {
            this.mLayoutAfterRecording.setVisibility(afterRecordingVisibility);
        }
        if ((dirtyFlags & 0x600L) != 0) {
            AudioPlayerLayout.setMediaUri(this.mAudioPlayer, mediaUri);
        }
        if ((dirtyFlags & 0x586L) != 0) {
            this.mButtonSend.setEnabled(sendEnabled);
        }
        if ((dirtyFlags & 0x448L) != 0) {
            // timerText shows the view model's description field; no timer value is computed here.
            TextViewBindingAdapter.setText(this.timerText, subtitleValue);
        }
        if ((dirtyFlags & 0x430L) != 0) {
            TextViewBindingAdapter.setText(this.hintText, typingTextValue);
            this.hintText.setVisibility(typingTextVisibility);
        }
    }
    // Listener Stub Implementations

    @Override
    public final void onClick(int callbackId, android.view.View callbackArg_0) {
        // callbackId is the id given to the ClickForwarder in the constructor. Each case reads its
        // variable at click time and skips the call while that variable is null. Ids 2 and 9 both
        // call sendPendingMessage, and only id 8 goes to the Recorder.
        switch(callbackId) {
            case 1: {
                // presenter
                com.norsabex.capsure.presenters.ChatPresenter presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter != null
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    presenter.onChanged();
                }
                break;
            }
            case 2: {
                // presenter
                com.norsabex.capsure.presenters.ChatPresenter presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter != null
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    presenter.sendPendingMessage();
                }
                break;
            }
            case 3: {
                // presenter
                com.norsabex.capsure.presenters.ChatPresenter presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter != null
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    presenter.openMediaPicker();
                }
                break;
            }
            case 4: {
                // presenter
                com.norsabex.capsure.presenters.ChatPresenter presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter != null
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    presenter.openCapture();
                }
                break;
            }
            case 5: {
                // presenter
                com.norsabex.capsure.presenters.ChatPresenter presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter != null
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    presenter.openAttachments();
                }
                break;
            }
            case 6: {
                // presenter
                com.norsabex.capsure.presenters.ChatPresenter presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter != null
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    presenter.openCaptureFromLibrary();
                }
                break;
            }
            case 7: {
                // presenter
                com.norsabex.capsure.presenters.ChatPresenter presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter != null
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    presenter.openVideoCapture();
                }
                break;
            }
            case 8: {
                // mediaManager
                Recorder mediaManager = this.mediaManager;
                // mediaManager != null
                boolean mediaManagerJavaLangObjectNull = false;
                // mediaManager != null
                mediaManagerJavaLangObjectNull = (mediaManager) != (null);
                if (mediaManagerJavaLangObjectNull) {



                    // Reached from mButtonAfterRecording, which holds the id-8 forwarder.
                    mediaManager.discard();
                }
                break;
            }
            case 9: {
                // presenter
                com.norsabex.capsure.presenters.ChatPresenter presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter != null
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    presenter.sendPendingMessage();
                }
                break;
            }
        }
    }
}
