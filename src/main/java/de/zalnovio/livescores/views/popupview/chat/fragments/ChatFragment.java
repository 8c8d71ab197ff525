/*
 * Reads the thread id from its arguments and fills a string adapter with one line per message from
 * the network adapter. It refills the list on creation, on resume and after each message it sends.
 * Sending goes through the adapter's promise: success clears the field and reloads the list,
 * failure shows the error. It also takes over the click of the pop-up activity's group button,
 * which switches the pop-up's pager from this chat to the thread list.
 */
package de.zalnovio.livescores.views.popupview.chat.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.braunster.chatsdk.dao.BMessage;
import com.braunster.chatsdk.network.AbstractNetworkAdapter;
import com.braunster.chatsdk.network.BNetworkManager;
import com.braunster.chatsdk.object.BError;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.views.main.BIBViewPager.PopUpViewPager;
import de.zalnovio.livescores.views.popupview.PopUpActivity;

import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;

/**
 * The messages of the thread whose id comes in the "thread_id" argument, newest last, and a field
 * to send one. The pop-up's group button leads back to the thread list.
 */
public class ChatFragment extends Fragment {

    private long threadId;
    private ArrayAdapter<String> messages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.chat_fragment, container, false);
        // The arguments must be set; getLong gives 0 when "thread_id" is missing.
        threadId = getArguments().getLong("thread_id");

        messages = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        ((ListView) rootView.findViewById(R.id.chat_messages)).setAdapter(messages);

        final EditText input = (EditText) rootView.findViewById(R.id.chat_message_input);
        rootView.findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field's text is sent as it is, even when empty. The field is cleared only
                // after the send succeeds, so a failed message stays for another try.
                getNetworkAdapter().sendMessageWithText(input.getText().toString(), threadId)
                        .done(new DoneCallback<BMessage>() {
                            @Override
                            public void onDone(BMessage message) {
                                input.setText("");
                                showMessages();
                            }
                        }).fail(new FailCallback<BError>() {
                            @Override
                            public void onFail(BError error) {
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), error.message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });

        // The activity is reached through its static instance; when there is none, the group
        // button keeps whatever listener it had.
        if (PopUpActivity.getInstance() != null) {
            PopUpActivity.getInstance().findViewById(R.id.frameLayoutButtonShowGroup).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewPager viewPager = (ViewPager) PopUpActivity.getInstance().findViewById(R.id.pager);
                    PopUpViewPager popViewPager = (PopUpViewPager) viewPager.getAdapter();
                    // The chat page is turned off and the thread list turned on, and
                    // notifyDataSetChanged tells the pager that its pages changed.
                    popViewPager.setChatFragmentActivated(false, -1);
                    popViewPager.setGroupChatListFragmentActivated(true, false);
                    popViewPager.notifyDataSetChanged();
                }
            });
        }
        showMessages();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Messages that arrived while the fragment was paused appear on return; on first show this
        // repeats the load from onCreateView.
        showMessages();
    }

    private AbstractNetworkAdapter getNetworkAdapter() {
        return BNetworkManager.sharedManager().getNetworkAdapter();
    }

    private void showMessages() {
        // Each call rebuilds the whole list, so clearing first keeps messages from appearing
        // twice. Each line is the sender's name, a colon and the text, in the order the adapter
        // returns them.
        messages.clear();
        for (BMessage message : getNetworkAdapter().getMessagesForThreadId(threadId)) {
            messages.add(message.getBUserSender().getMetaName() + ": " + message.getText());
        }
    }
}
