/*
 * Opens a board chat from MainActivity through the chat_group_id extra and checks messaging in
 * both directions. A message sent from the composer clears the input and reaches the realtime
 * service. A message sent by another member appears in the list with its sender. Private state
 * such as the presenter, the binding and the adapter's list is reached by reflection through the
 * field helper, which also searches superclasses.
 */
package com.norsabex.capsure.fragments;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.activities.MainActivity;
import com.norsabex.capsure.activities.SignupFormActivityTest;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.presenters.ChatPresenter;
import com.norsabex.capsure.views.models.ChatMessageViewModel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.UserMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();
    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

    /**
     * The board chat opened from the main screen sends the composer's text and shows it in the thread,
     * and another member's message shows its text and sender there too.
     */
    @Test
    public void sendsAndShowsMessage() throws Exception {
        User bob = TestSupport.signIn("bob");
        // The first user is needed only as a board member, so the session switches to the chatting
        // user, who then creates the board.
        DataManager.getInstance().logOut();
        User me = TestSupport.signIn("chatter");
        Group board = TestSupport.createBoard("Cousins");
        TestSupport.await(DataManager.getInstance().getService().addGroupMember(bob.userId, board));
        MainActivity main = screens.show(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("chat_group_id", board.groupId));
        TestSupport.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("ChatFragment") != null);
        ChatFragment chat = (ChatFragment) main.getSupportFragmentManager().findFragmentByTag("ChatFragment");
        ChatPresenter presenter = (ChatPresenter) field(chat, "mPresenter");
        // The test waits until the presenter's composer reports ready before it types and sends.
        TestSupport.idleUntil(() -> Boolean.TRUE.equals(presenter.getComposer().ready.get()));

        Object binding = field(chat, "binding");
        EditText message = (EditText) SignupFormActivityTest.find(chat.getView(), "Message");
        message.setText("Hello all");
        TestSupport.tap(chat.getView(), "Send");
        // Reflection returns the list object the adapter itself holds, so the wait below sees
        // messages as they are added to it.
        List<ChatMessageViewModel> shown = (List<ChatMessageViewModel>) field(field(chat, "adapter"), "messages");
        TestSupport.idleUntil(() -> shown.size() == 1);

        // An empty input after sending shows that the composer was cleared.
        assertEquals("", message.getText().toString());
        List<BaseMessage> recent = TestSupport.await(
                DataManager.getInstance().getService().getRealtimeService().getRecentMessages(board.groupId));
        // The first recent message from the realtime service is the one just sent, which shows it
        // left the screen and not only the local list.
        assertEquals("Hello all", ((UserMessage) recent.get(0)).getMessage());

        // the member sends through the chat replacement; its broadcast reloads the list
        GroupChannel channel = TestSupport.await(
                DataManager.getInstance().getService().getRealtimeService().getGroupChannel(board.groupId));
        // The SendBird connection is switched to the other member so the channel message goes out
        // under that user, and it is then switched back to the chatting user.
        SendBird.connect(bob.userId, "", (user, e) -> { });
        channel.sendUserMessage("I'll bring clay tools", null);
        SendBird.connect(me.userId, "", (user, e) -> { });
        View list = (View) field(binding, "chatFeed");
        // Rows run newest first, so the member's later message is at index 0 and the chatting
        // user's own message at 1.
        TestSupport.idleUntil(() -> rowTexts(list).size() == 2);
        assertTrue(rowTexts(list).get(0).containsAll(Arrays.asList("bob", "I'll bring clay tools")));
        assertTrue(rowTexts(list).get(1).containsAll(Arrays.asList("chatter", "Hello all")));
    }

    /** The shown texts of each row of the list, newest first. */
    private static List<List<String>> rowTexts(View list) {
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            for (TextView text : TestSupport.views(((ViewGroup) list).getChildAt(i), TextView.class)) {
                // Only shown texts are collected, so hidden labels in a row do not mix into its
                // text list.
                if (text.isShown()) texts.add(text.getText().toString());
            }
            rows.add(texts);
        }
        return rows;
    }

    static Object field(Object owner, String name) throws Exception {
        // Walks from the runtime class up through each superclass, so fields declared higher up
        // are found too; the first class that declares the name wins.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // declared higher up
            }
        }
        // Reached only when no class in the chain declares the field.
        throw new NoSuchFieldException(name);
    }
}
