package com.easemob.chat;

/**
 * Stand-in for the easemob chat SDK's message body: what an EMMessage carries.
 */
public abstract class MessageBody {
}
