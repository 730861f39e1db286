/*
 * Stand-in for the Hyphenate chat SDK's chat manager. Messages go through the app's server
 * replacement: hx/send hands a message to the server, which keeps it in its conversation and
 * queues it for the recipients (the other user, or the group's members); hx/poll collects the
 * messages queued for the logged-in user. The client polls right after login, when a chat screen
 * asks for it (loadAllConversations) and every few seconds while logged in. Conversations are kept
 * in memory for the logged-in user; listeners are called on the main thread.
 */
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMMessageListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Keeps conversations only in memory and fills them by polling the server replacement every three
 * seconds on the main thread, where the real SDK's loadAllConversations reads conversations from
 * its local database.
 */
public class EMChatManager {
    private static final long POLL_INTERVAL_MS = 3000;
    private final EMClient client;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<EMMessageListener> listeners = new ArrayList<>();
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final Runnable pollLoop = new Runnable() {
        @Override
        public void run() {
            loadAllConversations();
            main.postDelayed(this, POLL_INTERVAL_MS);
        }
    };

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    public EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    public int getUnreadMessageCount() {
        int n = 0;
        for (EMConversation c : conversations.values()) {
            n += c.getUnreadMsgCount();
        }
        return n;
    }

    /** Sends the message as the logged-in user and adds it to its conversation. */
    public void sendMessage(final EMMessage message) {
        message.from = client.getCurrentUser();
        conversation(message.conversationId(), message.chatType).messages.add(message);
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("msg_id", message.msgId)
                .addFormDataPart("from", String.valueOf(message.from))
                .addFormDataPart("to", message.to)
                .addFormDataPart("chat_type", message.chatType.name())
                .addFormDataPart("type", message.type.name())
                .addFormDataPart("text", message.text)
                .addFormDataPart("thumb", message.thumbPath)
                .addFormDataPart("length", String.valueOf(message.videoLength))
                .addFormDataPart("time", String.valueOf(message.msgTime));
        File video = new File(message.videoPath);
        if (message.type == EMMessage.Type.VIDEO && video.isFile()) {
            body.addFormDataPart("file", video.getName(), RequestBody.create(MediaType.parse("video/mp4"), video));
        }
        client.http().newCall(new Request.Builder().url(EMClient.baseUrl() + "hx/send").post(body.build()).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        android.util.Log.w("EMChatManager", "send failed: " + e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        response.close();
                    }
                });
    }

    /** Collects the messages the server holds for the logged-in user. */
    public void loadAllConversations() {
        final String user = client.getCurrentUser();
        if (user == null) return;
        Request request = new Request.Builder().url(EMClient.baseUrl() + "hx/poll")
                .post(new okhttp3.FormBody.Builder().add("username", user).build()).build();
        client.http().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (user.equals(client.getCurrentUser())) received(body);
                    }
                });
            }
        });
    }

    private void received(String body) {
        List<EMMessage> messages = new ArrayList<>();
        try {
            JSONArray list = new JSONObject(body).optJSONArray("messages");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                EMMessage m = new EMMessage();
                m.msgId = o.optString("msg_id");
                m.from = o.optString("from");
                m.to = o.optString("to");
                m.chatType = EMMessage.ChatType.valueOf(o.optString("chat_type", "Chat"));
                m.type = EMMessage.Type.valueOf(o.optString("type", "TXT"));
                m.text = o.optString("text");
                m.videoPath = o.optString("url");
                m.thumbPath = o.optString("thumb");
                m.videoLength = o.optInt("length");
                m.msgTime = o.optLong("time", m.msgTime);
                m.unread = true;
                conversation(m.conversationId(), m.chatType).messages.add(m);
                messages.add(m);
            }
        } catch (Exception e) {
            android.util.Log.w("EMChatManager", "bad poll reply: " + e);
            return;
        }
        if (messages.isEmpty()) return;
        for (EMMessageListener l : new ArrayList<>(listeners)) {
            l.onMessageReceived(messages);
        }
    }

    private EMConversation conversation(String id, EMMessage.ChatType chatType) {
        EMConversation c = conversations.get(id);
        if (c == null) {
            c = new EMConversation(id, chatType == EMMessage.ChatType.Chat ? EMConversation.EMConversationType.Chat
                    : chatType == EMMessage.ChatType.GroupChat ? EMConversation.EMConversationType.GroupChat
                    : EMConversation.EMConversationType.ChatRoom);
            conversations.put(id, c);
        }
        return c;
    }

    void start() {
        main.removeCallbacks(pollLoop);
        main.post(pollLoop);
    }

    void stop() {
        main.removeCallbacks(pollLoop);
        conversations.clear();
    }
}
