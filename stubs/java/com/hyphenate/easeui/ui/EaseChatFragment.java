/*
 * Stand-in for the app's modified EaseUI chat screen, built in code: a title bar (back; for a
 * group given a group-info class, a button opening it with extras "group_id" and "grade"), the
 * messages of the conversation, and an input that sends text, with a video button that calls the
 * VideoItemClickListener. Arguments: "userId" (user or group), "chatType" (1 one-to-one, the
 * default; 2 group; 3 chat room), "nickname" (title).
 */
package com.hyphenate.easeui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists each message of the conversation as one plain line of the sender's nickname and text,
 * marks the whole conversation read on every refresh, and refreshes on resume, after each send and
 * on messages that arrive between onResume and onPause.
 */
public class EaseChatFragment extends Fragment {
    public interface VideoItemClickListener {
        void onItemClick(View view);
    }

    private final Class<?> groupInfoClass;
    private final String grade;
    private VideoItemClickListener videoListener;
    private String toChatUsername;
    private EMMessage.ChatType chatType = EMMessage.ChatType.Chat;
    private final List<String> lines = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private final EMMessageListener listener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            refresh();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    public EaseChatFragment() {
        this(null, null);
    }

    public EaseChatFragment(Class<?> groupInfoClass, String grade) {
        this.groupInfoClass = groupInfoClass;
        this.grade = grade;
    }

    public void setOnItemClickListener(VideoItemClickListener listener) {
        this.videoListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        toChatUsername = args.getString("userId");
        int type = args.getInt("chatType", 1);
        chatType = type == 2 ? EMMessage.ChatType.GroupChat : type == 3 ? EMMessage.ChatType.ChatRoom : EMMessage.ChatType.Chat;
        String title = args.getString("nickname");

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        EaseTitleBar titleBar = new EaseTitleBar(getContext());
        titleBar.setTitle(title != null ? title : EaseUserUtils.getNick(getContext(), toChatUsername));
        titleBar.setLeftImageResource(android.R.drawable.ic_menu_revert);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        if (groupInfoClass != null) {
            titleBar.setRightImageResource(android.R.drawable.ic_menu_info_details);
            titleBar.setRightLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(), groupInfoClass)
                            .putExtra("group_id", toChatUsername).putExtra("grade", grade));
                }
            });
        }
        root.addView(titleBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(getContext());
        listView.setTag("messages");
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, lines);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(getContext());
        Button video = new Button(getContext());
        video.setTag("video");
        video.setText("视频");
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoListener != null) videoListener.onItemClick(v);
            }
        });
        bar.addView(video);
        final EditText input = new EditText(getContext());
        input.setTag("input");
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getContext());
        send.setTag("send");
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (!text.isEmpty()) {
                    send(EMMessage.createTxtSendMessage(text, toChatUsername));
                    input.setText("");
                }
            }
        });
        bar.addView(send);
        root.addView(bar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    public void sendVideo(String videoPath, String thumbPath, int length) {
        send(EMMessage.createVideoSendMessage(videoPath, thumbPath, length, toChatUsername));
    }

    private void send(EMMessage message) {
        message.setChatType(chatType);
        EMClient.getInstance().chatManager().sendMessage(message);
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(listener);
        refresh();
        EMClient.getInstance().chatManager().loadAllConversations();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(listener);
    }

    private void refresh() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        lines.clear();
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
            for (EMMessage m : conversation.getAllMessages()) {
                lines.add(EaseUserUtils.getNick(getContext(), m.getFrom()) + ": " + m.getText());
            }
        }
        if (adapter != null) adapter.notifyDataSetChanged();
    }
}
