package com.easemob.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.widget.chatrow.EaseChatRowImage;
import com.easemob.easeui.widget.chatrow.EaseChatRowQrCode;
import com.easemob.easeui.widget.chatrow.EaseChatRowText;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for EaseUI's EaseChatMessageList: the messages of one conversation, oldest first. A
 * message with a "qrType" attribute shows as the app's card row (EaseChatRowQrCode), an image
 * message as an image row, any other as a text row. refresh() reloads the conversation and
 * scrolls to its last message.
 */
public class EaseChatMessageList extends ListView {
    private EMConversation conversation;
    private List<EMMessage> messages = new ArrayList<>();

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = messages.get(position);
            if (message.getStringAttribute("qrType", null) != null) {
                return new EaseChatRowQrCode(getContext(), message, position, this);
            }
            if (message.getType() == EMMessage.Type.IMAGE) {
                return new EaseChatRowImage(getContext(), message, position, this);
            }
            return new EaseChatRowText(getContext(), message, position, this);
        }
    };

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    public void init(EMConversation conversation) {
        this.conversation = conversation;
        refresh();
    }

    public void refresh() {
        messages = conversation.getAllMessages();
        adapter.notifyDataSetChanged();
        setSelection(messages.size() - 1);
    }
}
