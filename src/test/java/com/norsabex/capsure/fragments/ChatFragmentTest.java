package com.norsabex.capsure.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.activities.MainActivity;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.presenters.ChatPresenter;
import com.norsabex.capsure.views.models.ChatMessageViewModel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.UserMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();
    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

    /** The board chat opened from the main screen sends the composer's text and shows it in the thread. */
    @Test
    public void sendsAndShowsMessage() throws Exception {
        TestSupport.signIn("chatter");
        Group board = TestSupport.createBoard("Cousins");
        MainActivity main = screens.show(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("chat_group_id", board.groupId));
        TestSupport.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("ChatFragment") != null);
        ChatFragment chat = (ChatFragment) main.getSupportFragmentManager().findFragmentByTag("ChatFragment");
        ChatPresenter presenter = (ChatPresenter) field(chat, "mPresenter");
        TestSupport.idleUntil(() -> Boolean.TRUE.equals(presenter.getComposer().ready.get()));

        Object binding = field(chat, "binding");
        ((EditText) field(binding, "messageInput")).setText("Hello all");
        ((View) field(binding, "mButtonSend")).performClick();
        List<ChatMessageViewModel> shown = (List<ChatMessageViewModel>) field(field(chat, "adapter"), "messages");
        TestSupport.idleUntil(() -> shown.size() == 1);

        assertEquals("", ((EditText) field(binding, "messageInput")).getText().toString());
        List<BaseMessage> recent = TestSupport.await(
                DataManager.getInstance().getService().getRealtimeService().getRecentMessages(board.groupId));
        assertEquals("Hello all", ((UserMessage) recent.get(0)).getMessage());
    }

    static Object field(Object owner, String name) throws Exception {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // declared higher up
            }
        }
        throw new NoSuchFieldException(name);
    }
}
