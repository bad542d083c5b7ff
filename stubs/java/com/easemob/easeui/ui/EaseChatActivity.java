package com.easemob.easeui.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.R;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ichat.IEaseMessagePlus;
import com.easemob.easeui.ichat.IEaseMessageShare;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.utils.PopMenuEvent;
import com.easemob.easeui.widget.EaseChatMessageList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Stand-in for EaseUI's EaseChatActivity: a chat screen on the IM stand-in. It shows the
 * conversation with the user or group in the "userId" extra ("chatType" 2 for a group), titled by
 * "chatto_realname"; the user sends text, or opens the extend menu ("+") to pick a user, company,
 * product or article card through the app's IEaseMessagePlus, or pictures through the picker that
 * its getSelectImgIntent names (whose result lists their paths in "select_result"), each sent as
 * an image message. The bubble menu's copy, delete, forward and save (PopMenuEvent codes 1, 2, 3, 8)
 * act on the message at the event's position, forward and save through the app's
 * IEaseMessageShare. mChatUserId names the chat on screen, null when none is.
 */
public class EaseChatActivity extends EaseBaseActivity implements EMEventListener {
    public static String mChatUserId;
    private static final int REQUEST_IMAGE = 1;

    private String toChatUsername;
    private String toNick;
    private String toAvatar;
    private int chatType;
    private EMConversation conversation;
    private EaseChatMessageList messageList;
    private EditText inputView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ease_activity_chat);
        toChatUsername = getIntent().getStringExtra("userId");
        toNick = getIntent().getStringExtra("chatto_realname");
        toAvatar = getIntent().getStringExtra("chatto_headUrl");
        chatType = getIntent().getIntExtra("chatType", 1);
        ((TextView) findViewById(R.id.tv_chat_title)).setText(TextUtils.isEmpty(toNick) ? toChatUsername : toNick);
        conversation = EMChatManager.getInstance().getConversation(toChatUsername, chatType == 2 ?
                EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat);
        messageList = (EaseChatMessageList) findViewById(R.id.message_list);
        inputView = (EditText) findViewById(R.id.et_sendmessage);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputView.getText().toString();
                if (!TextUtils.isEmpty(text.trim())) {
                    EaseCommonUtils.sendTextMessage(text, toChatUsername, toNick, toAvatar, chatType);
                    inputView.setText("");
                    refresh();
                }
            }
        });
        final View extendMenu = findViewById(R.id.extend_menu);
        findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                extendMenu.setVisibility(extendMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        View.OnClickListener pick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IEaseMessagePlus plus = EaseUserUtils.getEaseMessagePlus();
                if (plus == null) {
                    return;
                }
                extendMenu.setVisibility(View.GONE);
                if (v.getId() == R.id.btn_image) {
                    startActivityForResult(plus.getSelectImgIntent(EaseChatActivity.this), REQUEST_IMAGE);
                    return;
                }
                EaseUser toUser = new EaseUser(toChatUsername);
                toUser.setNick(toNick);
                toUser.setAvatar(toAvatar);
                if (v.getId() == R.id.btn_card) {
                    plus.selectCardUser(EaseChatActivity.this, messageList, toUser, chatType);
                } else if (v.getId() == R.id.btn_card_company) {
                    plus.selectCardCompany(EaseChatActivity.this, messageList, toUser, chatType);
                } else if (v.getId() == R.id.btn_card_product) {
                    plus.selectCardProduct(EaseChatActivity.this, messageList, toUser, chatType);
                } else {
                    plus.selectCardArticle(EaseChatActivity.this, messageList, toUser, chatType);
                }
            }
        };
        for (int id : new int[]{R.id.btn_card, R.id.btn_card_company, R.id.btn_card_product, R.id.btn_card_article, R.id.btn_image}) {
            findViewById(id).setOnClickListener(pick);
        }
        messageList.init(conversation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
            for (String path : data.getStringArrayListExtra("select_result")) {
                EaseCommonUtils.sendImageMessage(path, toChatUsername, toNick, toAvatar, chatType);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mChatUserId = toChatUsername;
        EMChatManager.getInstance().registerEventListener(this, EMNotifierEvent.Event.values());
        EventBus.getDefault().register(this);
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mChatUserId = null;
        EMChatManager.getInstance().unregisterEventListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPopMenuEvent(PopMenuEvent event) {
        int position = event.getIntent().getIntExtra("position", -1);
        if (position < 0 || position >= messageList.getCount()) {
            return;
        }
        EMMessage message = (EMMessage) messageList.getItemAtPosition(position);
        IEaseMessageShare share = EaseUserUtils.getEaseMessageShare();
        switch (event.getResultCodeCopyp()) {
            case 1:
                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(
                        ClipData.newPlainText(null, EaseCommonUtils.getMessageDigest(message, this)));
                break;
            case 2:
                conversation.removeMessage(message.getMsgId());
                refresh();
                break;
            case 3:
                if (share != null) {
                    if ("card".equals(event.getIntent().getStringExtra("forwardType"))) {
                        share.showFriendsAndForwardMsg(this, message);
                    } else {
                        share.showFriendsAndForwardMsg(this, message.getMsgId());
                    }
                }
                break;
            case 8:
                if (share != null) {
                    share.saveInChatingCard(this, message.getStringAttribute("qrCodeId", ""),
                            message.getStringAttribute("qrType", ""));
                }
                break;
        }
    }

    private void refresh() {
        conversation.markAllMessagesAsRead();
        messageList.refresh();
    }
}
