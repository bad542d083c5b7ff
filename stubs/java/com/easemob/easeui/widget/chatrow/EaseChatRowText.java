package com.easemob.easeui.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.R;
import com.easemob.easeui.utils.EaseCommonUtils;

/**
 * Stand-in for EaseUI's EaseChatRowText: a row that shows a message's text (or, for other types,
 * its digest) and, for a message this user sent, whether sending failed.
 */
public class EaseChatRowText extends EaseChatRow {
    private TextView contentView;

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        inflater.inflate(message.direct == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_message : R.layout.ease_row_sent_message, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
        percentageView = (TextView) findViewById(R.id.percentage);
    }

    @Override
    protected void onSetUpView() {
        contentView.setText(EaseCommonUtils.getMessageDigest(message, context));
        handleTextMessage();
    }

    /** Shows "发送失败" under a sent message whose sending failed, and hides it otherwise. */
    protected void handleTextMessage() {
        if (percentageView == null) {
            return;
        }
        boolean failed = message.direct == EMMessage.Direct.SEND && message.status == EMMessage.Status.FAIL;
        percentageView.setVisibility(failed ? View.VISIBLE : View.GONE);
        percentageView.setText(R.string.ease_send_fail);
    }

    @Override
    protected void onBubbleClick() {
    }

    @Override
    protected void onBubbleLongClick() {
    }
}
