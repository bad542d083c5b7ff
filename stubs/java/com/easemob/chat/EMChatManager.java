package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the easemob chat SDK's EMChatManager: an in-process IM, not a server. Each account
 * keeps its conversations in memory for the life of the process. A sent one-to-one message is
 * stored in the sender's conversation and, as a received unread message, in the recipient's, whose
 * listeners hear of it as an offline message at that account's next login (one account is logged
 * in at a time). Login accepts any non-empty account and password: no server checks them.
 */
public class EMChatManager {
    public static final int ERROR_NOT_LOGGED_IN = -1001;
    public static final int ERROR_INVALID_LOGIN = -1005;

    private static final EMChatManager instance = new EMChatManager();

    private final Map<String, Hashtable<String, EMConversation>> accounts = new HashMap<>();
    private final Map<String, List<EMMessage>> offline = new HashMap<>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<>();
    private final Map<EMEventListener, List<EMNotifierEvent.Event>> eventListeners = new LinkedHashMap<>();
    private String currentUser;

    public static EMChatManager getInstance() {
        return instance;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            callback.onError(ERROR_INVALID_LOGIN, "用户名或密码为空");
            return;
        }
        List<EMMessage> waiting;
        synchronized (this) {
            currentUser = username;
            waiting = offline.remove(username);
        }
        for (EMConnectionListener listener : new ArrayList<>(connectionListeners)) {
            listener.onConnected();
        }
        callback.onSuccess();
        if (waiting != null) {
            post(EMNotifierEvent.Event.EventOfflineMessage, waiting);
        }
    }

    public synchronized void logout() {
        currentUser = null;
    }

    public synchronized boolean isConnected() {
        return currentUser != null;
    }

    /** The logged-in account's conversations by user or group id; empty when nobody is logged in. */
    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        return currentUser == null ? new Hashtable<String, EMConversation>() : conversationsOf(currentUser);
    }

    public synchronized EMConversation getConversation(String username, EMConversation.EMConversationType type) {
        return conversation(conversationsOf(currentUser), username, type);
    }

    public synchronized boolean deleteConversation(String username, boolean isGroup) {
        return currentUser != null && conversationsOf(currentUser).remove(username) != null;
    }

    public synchronized boolean clearConversation(String username) {
        EMConversation conversation = currentUser == null ? null : conversationsOf(currentUser).get(username);
        if (conversation == null) {
            return false;
        }
        conversation.clear();
        return true;
    }

    /**
     * Sends as the logged-in account. The message is stamped with sender and time and stored; a
     * one-to-one message is delivered to the recipient's conversation, and the sender's listeners
     * hear a delivery ack.
     */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        EMMessage received = null;
        boolean toSelf;
        synchronized (this) {
            if (currentUser == null) {
                message.status = EMMessage.Status.FAIL;
                if (callback != null) {
                    callback.onError(ERROR_NOT_LOGGED_IN, "IM账号未登录");
                }
                return;
            }
            message.setFrom(currentUser);
            message.setMsgTime(System.currentTimeMillis());
            message.status = EMMessage.Status.SUCCESS;
            conversation(conversationsOf(currentUser), message.getTo(), typeOf(message)).addMessage(message);
            toSelf = currentUser.equals(message.getTo());
            if (message.getChatType() == EMMessage.ChatType.Chat && !toSelf) {
                received = message.receivedCopy();
                conversation(conversationsOf(message.getTo()), currentUser, EMConversation.EMConversationType.Chat)
                        .addMessage(received);
                List<EMMessage> waiting = offline.get(message.getTo());
                if (waiting == null) {
                    offline.put(message.getTo(), waiting = new ArrayList<>());
                }
                waiting.add(received);
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
        if (received != null) {
            post(EMNotifierEvent.Event.EventDeliveryAck, message);
        }
    }

    /** The stand-in joins no chat rooms, so there is none to find. */
    public EMChatRoom getChatRoom(String roomId) {
        return null;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        eventListeners.put(listener, Arrays.asList(events));
    }

    public synchronized void unregisterEventListener(EMEventListener listener) {
        eventListeners.remove(listener);
    }

    private void post(EMNotifierEvent.Event event, Object data) {
        List<EMEventListener> listeners = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : eventListeners.entrySet()) {
                if (entry.getValue().contains(event)) {
                    listeners.add(entry.getKey());
                }
            }
        }
        for (EMEventListener listener : listeners) {
            listener.onEvent(new EMNotifierEvent(event, data));
        }
    }

    private Hashtable<String, EMConversation> conversationsOf(String account) {
        Hashtable<String, EMConversation> conversations = accounts.get(account);
        if (conversations == null) {
            accounts.put(account, conversations = new Hashtable<>());
        }
        return conversations;
    }

    private static EMConversation conversation(Hashtable<String, EMConversation> conversations, String username,
                                               EMConversation.EMConversationType type) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversations.put(username, conversation = new EMConversation(username, type));
        }
        return conversation;
    }

    private static EMConversation.EMConversationType typeOf(EMMessage message) {
        switch (message.getChatType()) {
            case GroupChat:
                return EMConversation.EMConversationType.GroupChat;
            case ChatRoom:
                return EMConversation.EMConversationType.ChatRoom;
            default:
                return EMConversation.EMConversationType.Chat;
        }
    }
}
