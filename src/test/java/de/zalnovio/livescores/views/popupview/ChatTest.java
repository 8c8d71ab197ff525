/*
 * Opens the pop-up of a soccer match, moves to its chat page at pager index 2 and logs in
 * anonymously. It then works through the chat fragments in turn: the room list, the room of the
 * match's sport that opens by itself, and back to the room list. Fragments are found by class
 * among those the pop-up holds. Each step waits or idles because the fragments are replaced after
 * a delay.
 */
package de.zalnovio.livescores.views.popupview;

import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.views.main.MainActivity;
import de.zalnovio.livescores.views.popupview.chat.fragments.ChatFragment;
import de.zalnovio.livescores.views.popupview.fragments.ChatLoginFragment;
import de.zalnovio.livescores.views.popupview.fragments.GroupChatFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The match chat of the pop-up. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends PopUpTestBase {

    @Test
    public void anonymousLoginOpensTheSportsRoomWhereMessagesAreSentAndRead() {
        MainActivity main = launchMain();
        final PopUpActivity popUp = openMatch(main, "Munich 0 : 2 Hamburg");
        ViewPager pager = popUp.findViewById(R.id.pager);
        pager.setCurrentItem(2);
        idle(10);
        // The anonymous login button leads on to the room list.
        fragment(popUp, ChatLoginFragment.class).getView().findViewById(R.id.chat_sdk_btn_anon_login).performClick();
        idle(10);

        // the public rooms, one per sport; the match's sport room opens by itself
        ListView rooms = fragment(popUp, GroupChatFragment.class).getView().findViewById(R.id.list_threads);
        // Ten rooms, one per sport, with row 1 the soccer room.
        idleUntil(() -> rooms.getAdapter().getCount() == 10);
        assertEquals("SOCCER", rowText(rooms.getAdapter().getView(1, null, rooms)));
        // Waits for the sport's room to open as a ChatFragment, then idles so its view is bound.
        idleUntil(() -> popUp.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ChatFragment));
        idle(10);

        ChatFragment chat = fragment(popUp, ChatFragment.class);
        EditText input = chat.getView().findViewById(R.id.chat_message_input);
        // Each message is typed into the input and sent with its own click.
        input.setText("What a match");
        chat.getView().findViewById(R.id.chat_send).performClick();
        input.setText("2:0 at half time");
        chat.getView().findViewById(R.id.chat_send).performClick();
        ListView messages = chat.getView().findViewById(R.id.chat_messages);
        assertEquals(2, messages.getAdapter().getCount());
        // Each item's text ends with the message after a colon, so the sender comes before it.
        assertTrue(messages.getAdapter().getItem(1).toString().endsWith(": 2:0 at half time"));

        // back to the rooms
        popUp.findViewById(R.id.frameLayoutButtonShowGroup).performClick();
        idle(10);
        assertTrue(popUp.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof GroupChatFragment));
    }
}
