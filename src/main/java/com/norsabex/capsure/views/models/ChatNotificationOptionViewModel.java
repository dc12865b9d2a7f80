/*
 * Builds a checkable item whose checked state starts from the chat service's notifications-enabled
 * flag.
 */
package com.norsabex.capsure.views.models;

import com.norsabex.capsure.services.chat.ChatService;

public class ChatNotificationOptionViewModel extends CheckableItemViewModel {
    public ChatNotificationOptionViewModel(String text, String subtext, ChatService service) {
        super(text, subtext, service.getNotificationsEnabled());
    }
}
