/*
 * Signs in, creates a board and connects the realtime chat service as that user. It sends a text
 * to the board's channel by group id, then reads the channel's recent messages. Each step is
 * awaited, so connecting finishes before sending and sending before reading. The sent message must
 * come back first and map to the board through getGroupId.
 */
package com.norsabex.capsure.services.chat;

import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.Group;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.UserMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {

    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();

    /** A member connects to the board's chat, writes, and the board's recent messages hold it. */
    @Test
    public void sendsTextToBoardChannel() {
        String userId = TestSupport.signIn("chatter").userId;
        Group board = TestSupport.createBoard("Cousins");
        ChatService chat = DataManager.getInstance().getService().getRealtimeService();

        TestSupport.await(chat.connect(userId));
        TestSupport.await(chat.sendTextMessage(board.groupId, "Hello all"));

        List<BaseMessage> recent = TestSupport.await(chat.getRecentMessages(board.groupId));
        // The board is new, so the sent text is its only message.
        assertEquals(1, recent.size());
        assertEquals("Hello all", ((UserMessage) recent.get(0)).getMessage());
        // getGroupId maps a chat message back to the board it came from.
        assertEquals(board.groupId, chat.getGroupId(recent.get(0)));
    }
}
