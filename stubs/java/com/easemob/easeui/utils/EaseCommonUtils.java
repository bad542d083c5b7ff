package com.easemob.easeui.utils;

import android.content.Context;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.model.EaseCard;

import java.util.Map;

/**
 * Stand-in for EaseUI's EaseCommonUtils: builds the text, card, link, image and file messages the
 * app sends and hands them to the IM stand-in, and gives a message's one-line digest. Every sent
 * message carries the recipient's name and avatar ("chatto_realname", "chatto_headUrl") and the
 * sender's name ("realname"); a card carries "qrCodeId", "qrType", "title", "content", "thumb" and
 * "url", as EaseChatRowQrCode reads them. chatType 2 is a group chat, 3 a chat room, any other a
 * one-to-one chat.
 */
public class EaseCommonUtils {
    /** qrType of a card that carries only a link. */
    private static final String TYPE_URL = "5";

    public static String getMessageDigest(EMMessage message, Context context) {
        switch (message.getType()) {
            case TXT:
                return ((TextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return "[图片]";
            case FILE:
                return "[文件]" + ((NormalFileMessageBody) message.getBody()).getFileName();
            case LOCATION:
                return "[位置]";
            case VOICE:
                return "[语音]";
            default:
                return "[视频]";
        }
    }

    public static void sendTextMessage(String text, String toUid, String toNick, String toAvatar, int chatType) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        send(message, toUid, toNick, toAvatar, chatType);
    }

    public static void sendCardMessage(String id, String type, String label, String title, String content, String imgUrl,
                                       String toUid, String toNick, String toAvatar, int chatType) {
        send(card(id, type, label, title, content, imgUrl, null), toUid, toNick, toAvatar, chatType);
    }

    public static void sendCardMessage(EaseCard card) {
        send(card(card.getQrCodeId(), card.getQrType(), "名片", card.getTitle(), card.getCongent(), card.getImgUrl(), card.getUrl()),
                card.getToChatUserId(), card.getToChatUserNickname(), card.getToChatHead(), card.getChatType());
    }

    /** A link travels as a card of type "5" with no id, which EaseChatRowQrCode opens by its url. */
    public static void sendUrlMessage(String url, String title, String content, String imgUrl,
                                      String toUid, String toNick, String toAvatar, int chatType) {
        send(card("", TYPE_URL, "链接", title, content, imgUrl, url), toUid, toNick, toAvatar, chatType);
    }

    public static void sendImageMessage(String imgUrl, String toUid, String toNick, String toAvatar, int chatType) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        message.addBody(new ImageMessageBody(imgUrl));
        send(message, toUid, toNick, toAvatar, chatType);
    }

    public static void sendFileMessage(String fileName, String fileType, String fileSize, String filePath,
                                       String toUid, String toNick, String toAvatar, int chatType) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.FILE);
        message.addBody(new NormalFileMessageBody(fileName, fileSize, filePath));
        send(message, toUid, toNick, toAvatar, chatType);
    }

    /**
     * Sends a copy of the logged-in user's message with that id (its body and attributes) to
     * another recipient; nothing is sent when no conversation holds it.
     */
    public static void forwardMessageFun(String forwardMsgId, String toUid, String toNick, String toAvatar, int chatType) {
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            EMMessage original = conversation.getMessage(forwardMsgId);
            if (original != null) {
                EMMessage message = EMMessage.createSendMessage(original.getType());
                message.addBody(original.getBody());
                for (Map.Entry<String, String> attribute : original.getAttributes().entrySet()) {
                    message.setAttribute(attribute.getKey(), attribute.getValue());
                }
                send(message, toUid, toNick, toAvatar, chatType);
                return;
            }
        }
    }

    /** The older screens' form (sort/article/ArticleShareFriendlistFragment): to a one-to-one chat. */
    public static void forwardMessageFun(String forwardMsgId, String toUid, String toNick, String toAvatar) {
        forwardMessageFun(forwardMsgId, toUid, toNick, toAvatar, 1);
    }

    private static EMMessage card(String id, String type, String label, String title, String content, String imgUrl,
                                  String url) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody("[" + label + "]" + (title == null ? "" : title)));
        message.setAttribute("qrCodeId", id);
        message.setAttribute("qrType", type);
        message.setAttribute("title", title);
        message.setAttribute("content", content);
        message.setAttribute("thumb", imgUrl);
        if (url != null) {
            message.setAttribute("url", url);
        }
        return message;
    }

    private static void send(EMMessage message, String toUid, String toNick, String toAvatar, int chatType) {
        message.setReceipt(toUid);
        message.setChatType(chatType == 2 ? EMMessage.ChatType.GroupChat
                : chatType == 3 ? EMMessage.ChatType.ChatRoom : EMMessage.ChatType.Chat);
        message.setAttribute("chatto_realname", toNick);
        message.setAttribute("chatto_headUrl", toAvatar);
        EaseUser me = EaseUserUtils.getEaseUser();
        message.setAttribute("realname", me == null ? "" : me.getNick());
        EMChatManager.getInstance().sendMessage(message, null);
    }
}
