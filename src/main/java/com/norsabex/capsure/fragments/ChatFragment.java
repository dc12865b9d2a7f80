/*
 * Runs a group's chat screen. The group id passed in through newInstance's arguments is looked up
 * in DataManager, wrapped in a FeedGroupViewModel and given to ChatPresenter before the layout
 * binds. Local CHAT_MSG and CHAT_TYPING broadcasts are forwarded to the presenter, which calls
 * back through the MediaListView methods to show messages, loading state and recordings. Voice
 * recording is built on first use from an AudioRecorder and an AudioRecordingController, and
 * released in onDestroy.
 */
package com.norsabex.capsure.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.activities.AbstractCapsureActivity;
import com.norsabex.capsure.databinding.ChatInputBinding;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.presenters.ChatPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.presenters.views.MediaListView;
import com.norsabex.capsure.managers.media.AudioRecorder;
import com.norsabex.capsure.managers.media.AudioRecordingController;
import com.norsabex.capsure.managers.media.Recorder;
import com.norsabex.capsure.views.adapters.ChatAdapter;
import com.norsabex.capsure.views.models.ChatMessageViewModel;
import com.norsabex.capsure.views.models.FeedGroupViewModel;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.vanniktech.emoji.EmojiPopup;

import java.io.File;
import java.util.ArrayList;

@UsesPresenter(ChatPresenter.class)
public class ChatFragment extends CapsureFragment<ChatPresenter> implements MediaListView {

    private ChatInputBinding binding;
    private ChatAdapter adapter;
    private BroadcastReceiver messageReceiver;
    private BroadcastReceiver typingReceiver;
    private EmojiPopup emojiPopup;
    /**
     * Created on the first recording request and null until then, which clearMediaPreview and
     * showRecording check.
     */
    private AudioRecordingController mediaPicker;

    public static ChatFragment newInstance(GroupViewModel selectedGroup) {
        Bundle args = new Bundle();
        // Only the id travels in the arguments; onCreateView resolves it to a Group through
        // DataManager.
        args.putString("selected_group_id", selectedGroup.groupId);

        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Every chat message broadcast reaches the presenter with its group_id extra,
                // whatever group it belongs to; the receiver does no filtering.
                mPresenter.onChannelUpdated(intent.getStringExtra("group_id"));
            }
        };
        typingReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mPresenter.onTypingChanged(intent.getStringExtra("group_id"));
            }
        };
        Context context = getContext();
        // Without a context the receivers stay unregistered, and onDestroyView applies the same
        // check before unregistering.
        if (context != null) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                    .getInstance(context);
            localBroadcastManager.registerReceiver(messageReceiver, new IntentFilter("com.capsure.capsure.CHAT_MSG"));
            localBroadcastManager.registerReceiver(typingReceiver, new IntentFilter("com.capsure.capsure.CHAT_TYPING"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        Group group = DataManager
                .getInstance()
                .findGroup(args.getString("selected_group_id"));

        FeedGroupViewModel viewModel = new FeedGroupViewModel(group, DataManager.getInstance());
        // The presenter gets the group before the binding below reads its composer.
        mPresenter.setGroup(viewModel);

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_chat, container, false);
        binding.setPresenter(mPresenter);
        binding.setViewModel(viewModel);
        binding.setChatViewModel(mPresenter.getComposer());
        // Recording starts off; showMediaPicker toggles it, and clearComposer resets it.
        binding.setRecording(false);

        setupMessageList();
        setupTextWatcher();

        // The emoji popup types into the message input and is toggled by showAttachments.
        emojiPopup = EmojiPopup.Builder.fromRootView(binding.getRoot()).build(binding.messageInput);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getContext() != null) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                    .getInstance(getContext());
            localBroadcastManager.unregisterReceiver(messageReceiver);
            localBroadcastManager.unregisterReceiver(typingReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        binding = null;
        adapter = null;
        // The recording controller is released only if a recording was ever started.
        if(mediaPicker != null){
            mediaPicker.release();
        }
    }

    private void setupMessageList(){
        binding.chatFeed.configureLinearLayout(LinearLayoutManager.VERTICAL, true);

        adapter = new ChatAdapter(mPresenter, this);
        binding.chatFeed.setAdapter(adapter);
        // The presenter also serves as the listener for loading older content, and setLoading
        // passes its answer to the adapter's hasMore flag.
        binding.chatFeed.setRequestMoreContentListener(mPresenter);
        binding.chatFeed.setIsVisibleToUser(true);
    }

    private void setupTextWatcher() {
        binding.messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged reports the replaced length as before and the inserted length as
                // count. Typing one character (before 0, count 1) marks as read, a backspace
                // (before 1, count 0) marks as unread, and a replacement where both are above 0
                // does neither.
                if(before==0 && count>0) {
                    mPresenter.markAsRead();
                } else if(before>0 && count==0) {
                    mPresenter.markAsUnread();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        // Only a menuInfo for a message that has an attachment opens the menu, and a non-null
        // menuInfo is expected to be a ChatMessageViewModel.
        if(menuInfo == null) {
            return;
        }
        if(!((ChatMessageViewModel) menuInfo).hasAttachment()) {
            return;
        }

        getActivity()
                .getMenuInflater()
                .inflate(R.menu.menu_chat_msg_context, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        ChatMessageViewModel menuInfo = (ChatMessageViewModel) item.getMenuInfo();
        // The presenter handles the item first, and anything it declines goes to the default
        // handling.
        if (mPresenter
                .onMenuItemSelected(menuInfo, item.getItemId())) {
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void showMessages(ArrayList<ChatMessageViewModel> messages) {
        if (adapter != null) {
            adapter.setMessages(messages);
        }
    }

    @Override
    public void showAttachments() {
        emojiPopup.toggle();
    }

    @Override
    public void setLoading(boolean visible) {
        if (adapter != null) {
            adapter.setHasMore(visible);
        }
    }

    @Override
    public void showMediaPicker() {
        // Each call flips the recording state. Switching it on builds the recorder if needed and
        // hides the keyboard; the preview is cleared in both directions.
        boolean recording = !binding.getRecording();
        if(recording){
            initMediaPicker();
            hideSoftKeyboard(binding.messageInput);
        }

        clearMediaPreview();
        binding.setRecording(recording);
    }

    @Override
    public void clearComposer() {
        binding.setRecording(false);
        clearMediaPreview();

        emojiPopup.dismiss();
    }

    private void initMediaPicker(){
        if(mediaPicker == null){
            // The recorder reports to the presenter and is handed to the binding as its media
            // manager; the controller then binds it to the input views.
            AudioRecorder audioRecorder = new AudioRecorder(getActivity());
            audioRecorder.setListener(mPresenter);
            binding.setMediaManager(audioRecorder);

            mediaPicker = new AudioRecordingController((AbstractCapsureActivity) getActivity());
            mediaPicker.bind(binding.attachmentContainer,
                    binding.inputContainer,
                    binding.statusText,
                    binding.cancelButton,
                    binding.recordingProgress,
                    binding.audioWave, audioRecorder);
        }
    }

    @Override
    public void clearMediaPreview(){
        if(mediaPicker != null){
            mediaPicker.reset();
        }
    }

    public void onMediaSelected(Recorder recorder, int attachmentSize, int count) {
    }

    @Override
    public void showRecording(File file, int duration) {
        if(mediaPicker != null){
            mediaPicker.showPlayback(file, duration);
        }
    }

    @Override
    public void hideProgress() {
        mediaPicker.stopPlayback();
    }

    public GroupViewModel getSelectedGroup() {
        return mPresenter.getGroupModel();
    }

    @Override
    public boolean forceNewPresenter() {
        return true;
    }
}
