/*
 * Stand-in for the Hyphenate chat SDK's message: a text or a video message of a one-to-one or
 * group chat, sent and received through the server replacement (see EMChatManager).
 */
package com.hyphenate.chat;

import java.util.UUID;

public class EMMessage {
    public enum Type { TXT, VIDEO }

    public enum ChatType { Chat, GroupChat, ChatRoom }

    String msgId = UUID.randomUUID().toString();
    String from;
    String to;
    long msgTime = System.currentTimeMillis();
    Type type;
    ChatType chatType = ChatType.Chat;
    String text = "";
    /** Video: the local file (sender) or the URL the server serves it at (recipient), its cover and length in seconds. */
    String videoPath = "";
    String thumbPath = "";
    int videoLength;
    boolean unread;

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage m = new EMMessage();
        m.type = Type.TXT;
        m.text = content;
        m.to = to;
        return m;
    }

    public static EMMessage createVideoSendMessage(String videoPath, String thumbPath, int length, String to) {
        EMMessage m = new EMMessage();
        m.type = Type.VIDEO;
        m.videoPath = videoPath;
        m.thumbPath = thumbPath;
        m.videoLength = length;
        m.to = to;
        return m;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public Type getType() {
        return type;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public boolean isUnread() {
        return unread;
    }

    /** The text of a text message; "[视频]" and the length for a video. */
    public String getText() {
        return type == Type.VIDEO ? "[视频] " + videoLength + "\"" : text;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /** The conversation the message belongs to, seen from the logged-in user. */
    public String conversationId() {
        if (chatType != ChatType.Chat) {
            return to;
        }
        return from != null && from.equals(EMClient.getInstance().getCurrentUser()) ? to : from;
    }
}
