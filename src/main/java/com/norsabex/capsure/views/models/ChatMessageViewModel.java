/*
 * Turns a chat message, either a SendBird message or the app's own ChatMessage record, into
 * display values: text, sender view model, attachment, timestamp and the group id mapped from the
 * channel URL. Both constructors resolve the sender the same way. They compare the sender id with
 * the current user name, look the user up through DataManager, and fall back to an empty
 * UserViewModel when no user is found. Unread count and extra text are not filled by construction
 * and must be set by the caller.
 */
package com.norsabex.capsure.views.models;

import android.databinding.ObservableField;
import android.net.Uri;
import android.view.ContextMenu;

import com.capsure.capsure.R;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.managers.media.MediaType;
import com.norsabex.capsure.models.ChatMessage;
import com.norsabex.capsure.models.MediaItem;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.utils.DateUtils;
import com.norsabex.capsure.utils.UriUtils;
import com.norsabex.capsure.views.widgets.media.MediaViewModel;
import com.sendbird.android.AdminMessage;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.UserMessage;

import java.util.Date;

public class ChatMessageViewModel implements ContextMenu.ContextMenuInfo, MediaViewModel {
    private Date timestamp;
    private long createdAt;
    private UserViewModel sender;
    private String text;
    private String displayText;
    private String extraText;
    private MediaItem attachment;
    private int unreadCount;
    private boolean isFromMe;

    /**
     * Fills fields according to the message's concrete subclass. User messages give text and a
     * sender; file messages give a sender and a MediaItem attachment with no text; admin messages
     * get an admin sender and never count as from the current user. Any other subclass leaves
     * text, sender and attachment null.
     */
    public ChatMessageViewModel(BaseMessage message, DataManager dataManager) {
        createdAt = message.d();
        timestamp = new Date(message.e());

        // displayText holds the group id mapped from the channel URL, not message text.
        displayText = dataManager.getService().getRealtimeService().getGroupIdForChannelUrl(message.getChannelUrl());

        if (message instanceof UserMessage) {
            UserMessage userMessage = (UserMessage) message;
            text = userMessage.b();
            updateSender(userMessage.c(), dataManager);
            attachment = null;
        } else if (message instanceof FileMessage) {
            FileMessage fileMessage = (FileMessage) message;
            text = null;
            updateSender(fileMessage.b(), dataManager);
            attachment = new MediaItem(fileMessage);
        } else if (message instanceof AdminMessage) {
            AdminMessage administrativeMessage = (AdminMessage) message;
            text = administrativeMessage.b();
            isFromMe = false;
            sender = new ChatAdminViewModel();
            attachment = null;
        }
    }

    /**
     * For FILE messages the text is the localized file notification and only the first file
     * becomes the attachment, so a FILE message with a null or empty file list has no attachment.
     * Other types use the message body as text.
     */
    public ChatMessageViewModel(ChatMessage message, DataManager dataManager) {
        if ("FILE".equals(message.type)) {
            text = AppContext.getInstance().getString(R.string.chat_file_notification);

            if (message.files != null && message.files.size() > 0) {
                attachment = new MediaItem(message.files.get(0));
            }
        } else {
            text = message.message;
        }

        timestamp = new Date(message.createdAt);

        String senderId = message.sender.senderId;
        // isFromMe decides the lookup: the current user comes from getUser, anyone else from
        // getUserById, and an unknown sender yields an empty UserViewModel.
        isFromMe = senderId.equals(dataManager.getCurrentUserName());

        User sender = isFromMe ? dataManager.getUser() : dataManager.getUserById(senderId);
        this.sender = (sender != null) ? new UserViewModel(sender, dataManager) : new UserViewModel();

        displayText = dataManager.getService().getRealtimeService().getGroupIdForChannelUrl(message.channel.channelUrl);
    }

    /**
     * Same sender resolution as the ChatMessage constructor, keyed on sender.c(); it sets both
     * isFromMe and sender.
     */
    public void updateSender(com.sendbird.android.User sender, DataManager dataManager) {
        isFromMe = sender.c().equals(dataManager.getCurrentUserName());

        User persistentSender = isFromMe ? dataManager.getUser() : dataManager.getUserById(sender.c());
        this.sender = (persistentSender != null) ? new UserViewModel(persistentSender, dataManager) : new UserViewModel();
    }

    public UserViewModel getSender() {
        return sender;
    }

    public String getText() {
        return text;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public String getTimeLabel() {
        return DateUtils.formatTime(timestamp);
    }

    public boolean isFromMe() {
        return isFromMe;
    }

    public String getDisplayText() {
        return displayText;
    }

    public MediaItem getAttachment() {
        return attachment;
    }

    public boolean hasAttachment() {
        return attachment != null;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getExtraText() {
        return extraText;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    /**
     * Unread count and extra text are only set through these setters; until then they are 0 and
     * null.
     */
    public void setUnreadCount(int count) {
        unreadCount = count;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    @Override
    public ObservableField<Uri> getAudioUri() {
        // An audio URI exists only for audio attachments. Each call returns a new field, so a field
        // returned earlier does not follow later changes.
        return new ObservableField<>((attachment != null && attachment.type == MediaType.AUDIO)
                ? UriUtils.parse(attachment.url) : null);
    }

    @Override
    public ObservableField<String> getCaption() {
        // Chat media has no caption: each call returns a new field holding an empty string.
        return new ObservableField<>("");
    }

    /**
     * Two view models count as different when their createdAt values or timestamps differ; text,
     * sender and attachment are not compared.
     */
    public boolean isChangedFrom(ChatMessageViewModel that) {
        return this.createdAt != that.createdAt ||
               !this.timestamp.equals(that.timestamp);
    }
}
