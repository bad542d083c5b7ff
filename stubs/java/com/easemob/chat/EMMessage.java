package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the easemob chat SDK's EMMessage: one message of the in-process IM stand-in, with
 * its type, chat type, direction, status, body and string attributes.
 */
public class EMMessage {
    /**
     * Unlike the easemob SDK's EMMessage.Type, this enum has no CMD constant, so a command message
     * cannot be built with this stub.
     */
    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    public Direct direct;
    public Status status = Status.CREATE;
    private final Type type;
    private ChatType chatType = ChatType.Chat;
    private String msgId = UUID.randomUUID().toString();
    private String from;
    private String to;
    private long msgTime;
    private MessageBody body;
    private Map<String, String> attributes = new HashMap<>();

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type, Direct.SEND);
    }

    /** The copy that lands in the recipient's conversation: same id, body and attributes. */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage(type, Direct.RECEIVE);
        copy.msgId = msgId;
        copy.chatType = chatType;
        copy.from = from;
        copy.to = to;
        copy.msgTime = msgTime;
        copy.body = body;
        copy.attributes = new HashMap<>(attributes);
        copy.status = Status.SUCCESS;
        return copy;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public MessageBody getBody() {
        return body;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public String getStringAttribute(String name, String defaultValue) {
        return attributes.containsKey(name) ? attributes.get(name) : defaultValue;
    }

    /** Attributes by name, for a forward that copies them onto a new message. */
    public Map<String, String> getAttributes() {
        return attributes;
    }
}
