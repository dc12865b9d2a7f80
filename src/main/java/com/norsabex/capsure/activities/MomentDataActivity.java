/*
 * Runs the screen for composing or editing a moment. It reads text, media, group, moment and
 * return screen from the launching intent into a MomentPostingPresenter. It then binds the view
 * model the presenter returns to the layout, the bottom toolbar, the audio player include and the
 * header. Keyboard visibility switches between the header editor and the main content, and a touch
 * outside the mentions input hides the keyboard. An AudioRecordingController drives recording
 * through a MomentAudioRecorder or a plain AudioRecorder, and the presenter is the listener for
 * both. The PrivacyView callbacks show place suggestions, flip the enabled and expanded flags,
 * show or reset audio playback, type '@' or '#' into the mentions input, and open or close the
 * sliding panel.
 */
package com.norsabex.capsure.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.BaseInputConnection;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.MomentPostingBinding;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.managers.LinkClickHandler;
import com.norsabex.capsure.managers.media.AudioRecorder;
import com.norsabex.capsure.managers.media.AudioRecordingController;
import com.norsabex.capsure.managers.media.MediaType;
import com.norsabex.capsure.managers.media.MomentAudioRecorder;
import com.norsabex.capsure.managers.media.Recorder;
import com.norsabex.capsure.models.MediaItem2;
import com.norsabex.capsure.presenters.MomentPostingPresenter;
import com.norsabex.capsure.presenters.views.PrivacyView;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.utils.DateUtils;
import com.norsabex.capsure.views.adapters.PlacesAdapter;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.MentionViewModel;
import com.norsabex.capsure.views.models.MomentPostingViewModel;
import com.norsabex.capsure.views.models.MomentViewModel;
import com.norsabex.capsure.views.models.PlaceViewModel;
import com.norsabex.capsure.views.widgets.MultiPhotoRecyclerView;
import com.google.android.gms.location.places.Place;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@UsesPresenter(MomentPostingPresenter.class)
public class MomentDataActivity extends AbstractCapsureActivity<MomentPostingPresenter> implements PrivacyView {

    /**
     * Generated binding for activity_moment_data. It is set in onCreate and set to null in
     * onDestroy.
     */
    private MomentPostingBinding binding;
    /**
     * Fills the horizontal mentionsList with place suggestions. showLocationSuggestions replaces
     * its items.
     */
    private PlacesAdapter mediaAdapter;
    private BaseInputConnection inputConnection;

    /**
     * Controller bound to the recording views. reset, stopPlayback, showPlayback and release are
     * all delegated to it.
     */
    private AudioRecordingController mediaHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView. On API 21 and above this turns
        // on content and activity transitions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_moment_data);
        binding.setPresenter(mPresenter);
        binding.headerBinding.setPresenter(mPresenter);
        binding.bottomToolbar.setClickListener(this::onPostClick);
        // Both flags start false. clearMediaViews sets enabled to true, clearSending sets it back
        // to false, and onMediaChanged derives expanded from it.
        binding.setEnabled(false);
        binding.setExpanded(false);

        // The '@', '#' and space key events from performPrimaryAction and performFirstOption are
        // typed into mentionsInput through this connection.
        inputConnection = new BaseInputConnection(binding.mentionsInput, true);
        // Suggestions are read from the presenter here, before the intent extras are handed to it.
        setupMentions();
        Bundle extras = getIntent().getExtras();
        handleMediaExtras(extras);
        mPresenter.setMomentText(extras.getString("moment_text"));
        // The "moment" and "group" extras are long keys into FlowManager.Arguments, which hands
        // back the view models the caller stored. A missing key reads as 0 from getLong.
        mPresenter.setEditingMoment((MomentViewModel) FlowManager.Arguments.retrieve(extras.getLong("moment")));
        mPresenter.setGroup((GroupViewModel) FlowManager.Arguments.retrieve(extras.getLong("group")));
        String returnScreen = extras.getString("origin_screen");
        // The screen name maps to a FlowManager.Screen constant. valueOf throws for a name with no
        // matching constant, and a missing extra leaves the return screen null.
        mPresenter.setReturnScreen(returnScreen != null ? FlowManager.Screen.valueOf(returnScreen) : null);
        // onChanged runs only after text, media, moment and group have reached the presenter. The
        // single view model it returns is shared by every sub-binding below.
        final MomentPostingViewModel momentPostingViewModel = mPresenter.onChanged();
        binding.setMomentPostingViewModel(momentPostingViewModel);
        binding.bottomToolbar.setViewModel(momentPostingViewModel);
        binding.bottomToolbar.setLinksCallback(LinkClickHandler.getInstance());
        binding.bottomToolbar.audioPlayerInclude.setAudioPlayer(momentPostingViewModel);
        binding.headerBinding.setViewModel(momentPostingViewModel);
        binding.setGroupViewModel(mPresenter.getGroupModel());
        // The multi-photo pager and its page indicators are wired only when the media type is
        // MULTI.
        if (momentPostingViewModel.mediaType.get() == MediaType.MULTI) {
            setupMultiPhoto(binding.photosList, binding.tabs, momentPostingViewModel);
        }
        getHeaderView().setVisibilityFlags(3).setLeftActionListener(this::onBackClick);

        setupSlidingPanel();
        setupMediaList();
        AudioRecorder recorder;
        // A MomentAudioRecorder, which also receives the view model, is used only for a new moment
        // that already has media. Editing, or a new moment with no media, gets a plain
        // AudioRecorder.
        if (mPresenter.isNewMoment() && mPresenter.hasMedia()) {
            recorder = new MomentAudioRecorder(this, momentPostingViewModel);
        } else {
            recorder = new AudioRecorder(this);
        }
        recorder.setListener(mPresenter);

        mediaHelper = new AudioRecordingController(this);
        mediaHelper.bind(binding.bottomContainer, binding.headerContainer, binding.titleText, binding.recordButton,
                binding.recordingProgress, binding.waveView, recorder);
        // A media manager already on the binding is kept. Otherwise the recorder built above
        // becomes the manager.
        if (binding.getMediaManager() == null) {
            binding.setMediaManager(recorder);
        }
    }

    /**
     * The post button in the bottom toolbar only tells the presenter that media changed.
     */
    private void onPostClick(View view) {
        mPresenter.notifyMediaChanged();
    }

    private void onBackClick(View view) {
        mPresenter.goBack();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        handleMediaExtras(extras);
        mPresenter.setMomentText(extras.getString("moment_text"));
        clearSending();
        final MomentPostingViewModel postingViewModel = mPresenter.onChanged();
        binding.setMomentPostingViewModel(postingViewModel);
        binding.bottomToolbar.setViewModel(postingViewModel);
        binding.bottomToolbar.setLinksCallback(LinkClickHandler.getInstance());
        binding.bottomToolbar.audioPlayerInclude.setAudioPlayer(postingViewModel);
        binding.headerBinding.setViewModel(postingViewModel);
        if (postingViewModel.mediaType.get() == MediaType.MULTI) {
            setupMultiPhoto(binding.photosList, binding.tabs, postingViewModel);
        }
    }

    private void setupMultiPhoto(MultiPhotoRecyclerView photosList, TabLayout tabs, MomentPostingViewModel model) {
        photosList.setItemClickListener(mPresenter);
        photosList.setData(model);
        photosList.setupPageIndicators(tabs);
    }

    /**
     * A single "media_desc" item takes priority over the "media_desc_list" array. If both are
     * absent, the presenter's media items are left unchanged. Arrays.copyOf with
     * MediaItem2[].class turns the Parcelable[] into a typed array of the same length, so three
     * parcelables become three MediaItem2 entries, and it throws ArrayStoreException for an
     * element of another type.
     */
    private void handleMediaExtras(Bundle extras) {
        MediaItem2 mediaItem = extras.getParcelable("media_desc");
        if (mediaItem != null) {
            mPresenter.setMediaItems(new MediaItem2[]{mediaItem});
        } else {
            Parcelable[] mediaItems = extras.getParcelableArray("media_desc_list");
            if (mediaItems != null) {
                mPresenter.setMediaItems(Arrays.copyOf(mediaItems, mediaItems.length, MediaItem2[].class));
            }
        }
    }

    private void setupMentions() {
        // The listener is registered against this activity and reports each keyboard show or hide
        // to onFocusChanged.
        net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.setEventListener(this, this::onFocusChanged);
        List<String> hashTags = mPresenter.getHashtags();
        List<MentionViewModel> mentions = mPresenter.getMentions();
        binding.mentionsInput.setSuggestions(hashTags, mentions);
        binding.headerBinding.mentionsEditText.setSuggestions(hashTags, mentions);
    }

    /**
     * visible is the keyboard state. recordingLayout is resized to the height of the visible
     * window frame, so it shrinks above a shown keyboard and grows back when the keyboard hides.
     * The header editor replaces the content only while the keyboard is up and that editor has
     * focus, and its cursor is moved to the end of its text.
     */
    private void onFocusChanged(boolean visible) {
        if (!visible) {
            binding.mentionsInput.clearFocus();
            binding.headerBinding.mentionsEditText.clearFocus();
        }
        Rect rectangle = new Rect();
        binding.recordingLayout.getWindowVisibleDisplayFrame(rectangle);
        binding.recordingLayout.getLayoutParams().height = rectangle.height();
        binding.recordingLayout.requestLayout();
        if (visible && binding.headerBinding.mentionsEditText.hasFocus()) {
            binding.headerBinding.mentionsEditText.setSelection(binding.headerBinding.mentionsEditText.length());
            binding.headerBinding.getRoot().setVisibility(View.VISIBLE);
            binding.headerBinding.getRoot().requestLayout();
            binding.contentContainer.setVisibility(View.GONE);
        } else {
            binding.headerBinding.getRoot().setVisibility(View.GONE);
            binding.contentContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw coordinates are screen-based, and so are global visible rects, so the two can be
        // compared directly. A touch inside neither the input nor the header hides the keyboard.
        // The event is still dispatched, so the tap also reaches its target.
        if (binding.mentionsInput.isFocused()) {
            Rect outRect = new Rect();
            Rect headerRect = new Rect();
            binding.mentionsInput.getGlobalVisibleRect(outRect);
            binding.headerBinding.getRoot().getGlobalVisibleRect(headerRect);
            if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())
                    && !headerRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                hideSoftKeyboard(binding.mentionsInput);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 returns a place from the autocomplete picker, 100 returns selected group ids,
        // and 101 returns a flexible date. Any result other than RESULT_OK is ignored for all
        // three.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Place place = com.google.android.gms.location.places.ui.PlaceAutocomplete.getPlace(this, data);
                mPresenter.selectLocation(new PlaceViewModel(place));
            }
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                final ArrayList<String> groupIds = data.getStringArrayListExtra("groups_id_list");
                mPresenter.setGroups(groupIds);
            }
        } else if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                final DateUtils.FlexibleDate flexibleDate = (DateUtils.FlexibleDate) data.getSerializableExtra("date_flexible");
                final MomentPostingViewModel viewModel = mPresenter.onChanged();
                // The date is written straight into the presenter's view model and does not go
                // through a presenter setter.
                viewModel.date.set(flexibleDate);
            }
        }
    }

    private void onFadeClick(View view) {
        // Tapping the faded area behind the sliding panel collapses it.
        binding.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    private void setupSlidingPanel() {
        binding.slidingPanel.setFadeOnClickListener(this::onFadeClick);
    }

    private void setupMediaList() {
        // Horizontal and not reversed, so suggestions run left to right.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.mentionsList.setLayoutManager(layoutManager);
        mediaAdapter = new PlacesAdapter(mPresenter);
        binding.mentionsList.setAdapter(mediaAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
        mediaAdapter = null;
        inputConnection = null;
        // binding and the other fields are already null here, and mediaHelper is released after
        // them.
        mediaHelper.release();
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded panel. Only a back press with the panel not expanded
        // reaches the presenter.
        if (binding.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            binding.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            mPresenter.goBack();
        }
    }

    @Override
    public void showLocationSuggestions(ArrayList<PlaceViewModel> placeViewModels) {
        mediaAdapter.setItems(placeViewModels);
    }

    @Override
    public void onMediaChanged() {
        // expanded is always the opposite of enabled. After clearMediaViews (enabled true)
        // expanded becomes false, and after clearSending (enabled false) it becomes true.
        binding.setExpanded(!binding.getEnabled());
    }

    @Override
    public void clearMediaViews() {
        binding.setEnabled(true);
    }

    private void clearSending() {
        binding.setEnabled(false);
    }

    @Override
    public void showMediaPlayer(Recorder recorder, int recordingTime, int inputAmplitude) {
        // Bottom controls and title become INVISIBLE, so they keep their layout space, while the
        // wave view is removed from layout. executePendingBindings applies the new media manager
        // at once instead of on the next frame.
        binding.bottomContainer.setVisibility(View.INVISIBLE);
        binding.titleText.setVisibility(View.INVISIBLE);
        binding.waveView.setVisibility(View.GONE);
        binding.headerContainer.setVisibility(View.VISIBLE);
        binding.setMediaManager(recorder);
        binding.executePendingBindings();
    }

    @Override
    public void releaseAudioPlayer() {
        mediaHelper.reset();
        // After reset, the binding's media manager is pointed back at the helper's recorder,
        // replacing one set by showMediaPlayer.
        binding.setMediaManager(mediaHelper.getRecorder());
    }

    @Override
    public void hideAudioPlayer() {
        mediaHelper.stopPlayback();
    }

    @Override
    public void showRecordedAudio(File content, int duration) {
        mediaHelper.showPlayback(content, duration);
    }

    @Override
    public void performPrimaryAction() {
        // getSelectionStart is -1 with no selection and 0 at the start of the text, and in both
        // cases no space is sent. For text "hi" with the cursor at 2, the character before it is
        // 'i', so a space and then '@' are typed, giving "hi @".
        int cursorPosition = binding.mentionsInput.getSelectionStart();
        if (cursorPosition > 0) {
            Editable str = binding.mentionsInput.getText();
            // Separate the inserted '@' from a preceding word with a space
            if (!Character.isWhitespace(str.charAt(cursorPosition - 1))) {
                KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE);
                inputConnection.sendKeyEvent(keyEvent);
            }
        }
        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_AT);
        inputConnection.sendKeyEvent(keyEvent);
    }

    @Override
    public void performFirstOption() {
        // This mirrors performPrimaryAction with KEYCODE_POUND. For "go" with the cursor at 2 the
        // result is "go #", and at position 0 only '#' is typed.
        int selectionStart = binding.mentionsInput.getSelectionStart();
        if (selectionStart > 0) {
            Editable str = binding.mentionsInput.getText();
            // Separate the inserted '#' from a preceding word with a space
            if (!Character.isWhitespace(str.charAt(selectionStart - 1))) {
                KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE);
                inputConnection.sendKeyEvent(keyEvent);
            }
        }
        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_POUND);
        inputConnection.sendKeyEvent(keyEvent);
    }

    @Override
    public void setLoading(boolean expanded) {
        // true expands the sliding panel and false collapses it. The argument is not used for
        // anything else.
        binding.slidingPanel.setPanelState(expanded ? SlidingUpPanelLayout.PanelState.EXPANDED : SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    @Override
    public void setMediaLoading(boolean visible) {
        // Shows or hides the soft keyboard for the header's mentions editor.
        if (visible) {
            showSoftKeyboard(binding.headerBinding.mentionsEditText);
        } else {
            hideSoftKeyboard(binding.headerBinding.mentionsEditText);
        }
    }
}
