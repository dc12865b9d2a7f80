/*
 * Comment composer for a parent item. It restores a draft passed through FlowManager.Arguments,
 * opens the keyboard at once, and switches between text editing with a hashtag/mention toolbar and
 * audio recording as the keyboard shows and hides. An AudioRecorder reports to the presenter
 * through MediaCallback, while an AudioRecordingController drives the shutter, progress and
 * waveform views. The presenter calls back through MediaCaptureView to show, clear or stop the
 * recorded audio.
 */
package com.norsabex.capsure.activities;

import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.AudioCommentBindingBase;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.managers.media.AudioRecorder;
import com.norsabex.capsure.managers.media.AudioRecordingController;
import com.norsabex.capsure.managers.media.MediaCallback;
import com.norsabex.capsure.managers.media.Recorder;
import com.norsabex.capsure.presenters.CommentPresenter;
import com.norsabex.capsure.presenters.callbacks.ToolbarListener;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.presenters.views.MediaCaptureView;
import com.norsabex.capsure.views.models.CommentViewModel;

import java.io.File;

@UsesPresenter(CommentPresenter.class)
public class CommentDataActivity<T extends CommentPresenter> extends AbstractCapsureActivity<T> implements MediaCaptureView
{
	private AudioCommentBindingBase binding;
	private AudioRecordingController mediaRecorder;
	private BaseInputConnection inputConnection;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		binding = DataBindingUtil.setContentView(this, R.layout.activity_comment_data);
		binding.editToolbar.setPresenter((ToolbarListener)mPresenter);
		// Sends key events into the comment field as if typed; the toolbar actions use it to
		// insert @, # and spaces.
		inputConnection = new BaseInputConnection(binding.commentEditText, true);

		getHeaderView().setVisibilityFlags(6)
				.setHeaderBackground(ContextCompat.getColor(this, R.color.backgroundSecondary), true)
				.setTitle(R.string.comment_data_header_title)
				.setLeftActionListener(this::onBackClick)
				.setRightActionListener(this::onSendClick);

		Bundle extras = getIntent().getExtras();

		// The extras carry an id for the draft, not the draft itself; a null result leaves the
		// presenter's current draft in place.
		CommentViewModel model = (CommentViewModel) FlowManager.Arguments.retrieve (extras.getLong("comment"));

		if(model != null)
		{
			mPresenter.restoreDraft(model);
		}

		mPresenter.setParentId(extras.getString("moment_id"));

		// Applied after restoreDraft, so text passed in the intent overrides the restored draft's
		// text.
		if(extras.containsKey("comment_text"))
		{
			mPresenter.getDraft().text.set(extras.getString("comment_text"));
		}

		// Bound only after the draft is final, so the view shows the restored or overridden
		// values.
		binding.setCommentViewModel(mPresenter.getDraft());

		setupListeners();

		AudioRecorder baseRecorder = new AudioRecorder(this);
		baseRecorder.setListener((MediaCallback)mPresenter);

		mediaRecorder = new AudioRecordingController(this);
		mediaRecorder.bind(binding.audioShutterLayout, binding.audioAfterRecordingLayout, binding.instructionText, binding.shutterButton, binding.recordingProgressView, binding.audioWaveView, baseRecorder);

		// The recorder becomes the binding's player only when none is set yet.
		if(binding.getMediaPlayer() == null)
		{
			binding.setMediaPlayer(baseRecorder);
		}
	}

	private void onBackClick(View view)
	{
		mPresenter.goBack();
	}

	private void onSendClick(View view)
	{
		mPresenter.postComment();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		binding = null;
		mediaRecorder.release();
	}

	private void setupListeners()
	{
		net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.setEventListener(this, isOpen -> setEditMode(isOpen));

		binding.editTextLayout.setOnClickListener(view -> showKeyboardFor(view));
		// This simulated click opens the keyboard on the comment field as soon as the screen is
		// built.
		binding.editTextLayout.callOnClick();

		binding.commentEditText.setSuggestions(mPresenter.getHashtagLabels(), mPresenter.getMentions());
	}

	private void setEditMode(boolean isEditing)
	{
		if(isEditing)
		{
			// While typing, the audio controls are hidden, the toolbar is shown, and the cursor
			// moves to the end of the existing text.
			binding.audioCommentLayout.setVisibility(View.GONE);
			binding.editToolbar.getRoot().setVisibility(View.VISIBLE);
			binding.commentEditText.setSelection(binding.commentEditText.getText().length());
		}
		else
		{
			binding.audioCommentLayout.setVisibility(View.VISIBLE);
			binding.editToolbar.getRoot().setVisibility(View.GONE);
			binding.commentEditText.clearFocus();
		}
	}

	private void showKeyboardFor(View view)
	{
		showSoftKeyboard(binding.commentEditText);
		binding.commentEditText.requestFocusFromTouch();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		if(binding.commentEditText.isFocused())
		{
			Rect textViewRect = new Rect();
			Rect editToolbarRect = new Rect();

			binding.editTextLayout.getGlobalVisibleRect(textViewRect);
			binding.editToolbar.getRoot().getGlobalVisibleRect(editToolbarRect);

			// The keyboard hides only for touches outside both the text area and the edit toolbar,
			// so toolbar taps keep the field active.
			if(!textViewRect.contains((int)event.getRawX(), (int)event.getRawY()) && !editToolbarRect.contains((int)event.getRawX(), (int)event.getRawY()))
			{
				hideSoftKeyboard(binding.commentEditText);
			}
		}

		return super.dispatchTouchEvent(event);
	}

	@Override
	public void clearMediaPreview()
	{
		// Resets the controller and puts the recorder back as the binding's player, which returns
		// the screen to record mode.
		mediaRecorder.reset();
		binding.instructionText.setVisibility(View.VISIBLE);
		binding.setMediaPlayer(mediaRecorder.getRecorder());
	}

	@Override
	public void showVideoPreview(File audioFile, int audioLength)
	{
		mediaRecorder.showPlayback(audioFile, audioLength);
		binding.instructionText.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showDraftMedia(Recorder player, int state, int quality)
	{
		binding.audioShutterLayout.setVisibility(View.INVISIBLE);
		binding.instructionText.setVisibility(View.INVISIBLE);
		binding.audioAfterRecordingLayout.setVisibility(View.VISIBLE);
		binding.setMediaPlayer(player);
		binding.executePendingBindings();
	}

	@Override
	public void hideProgress()
	{
		mediaRecorder.stopPlayback();
	}

	@Override
	public void showPrimaryAction()
	{
		// Example: with "hi" and the cursor at 2, the character before is 'i', so a space goes in
		// first and the text becomes "hi @".
		int cursorPosition = binding.commentEditText.getSelectionStart();

		//ensures space is correctly added before mention
		if(cursorPosition > 0)
		{
			char characterBeforeCursor = binding.commentEditText.getText().charAt(cursorPosition - 1);

			if(!Character.isWhitespace(characterBeforeCursor))
			{
				inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
			}
		}

		inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_AT));
	}

	@Override
	public void showFirstAction()
	{
		// Same steps as showPrimaryAction but inserting '#'; at cursor 0, or right after
		// whitespace, no space is added.
		int cursorPosition = binding.commentEditText.getSelectionStart();

		//ensures space is correctly added before hashtag
		if(cursorPosition > 0)
		{
			char characterBeforeCursor = binding.commentEditText.getText().charAt(cursorPosition - 1);

			if(!Character.isWhitespace(characterBeforeCursor))
			{
				inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
			}
		}

		inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_POUND));
	}

	@Override
	public void showThirdAction()
	{
		// Hiding the keyboard also fires the visibility listener, which switches the screen back
		// to audio mode.
		hideSoftKeyboard(binding.commentEditText);
	}
}
