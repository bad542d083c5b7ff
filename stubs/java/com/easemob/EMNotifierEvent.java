package com.easemob;

/**
 * Stand-in for the easemob chat SDK's EMNotifierEvent: one event of the in-process IM stand-in
 * and its data (the message, or the list of messages kept while logged out).
 */
public class EMNotifierEvent {
    public enum Event {
        EventNewMessage, EventOfflineMessage, EventDeliveryAck, EventReadAck
    }

    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    public Object getData() {
        return data;
    }
}
