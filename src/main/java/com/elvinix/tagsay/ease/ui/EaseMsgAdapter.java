package com.elvinix.tagsay.ease.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.util.DateUtils;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.view.CircleTextImageView;

import java.util.Date;

public class EaseMsgAdapter extends CommonAdapter<EMConversation>{

    public EaseMsgAdapter(Context context) {
        super(context, new int[]{R.layout.layout_item_ease_msg});
    }


    @Override
    public void convert(ViewHolder helper, EMConversation conversation) {
        //获取会话的最后一条消息
        EMMessage lastMessage = conversation.getLastMessage();
        //获取未读消息数
        int unreadMsgCount = conversation.getUnreadMsgCount();
        if(conversation.getType() == EMConversation.EMConversationType.GroupChat || conversation.isGroup() || lastMessage.getChatType() == EMMessage.ChatType.GroupChat){
            convertGroupMsg(helper, conversation);
        }else if(conversation.getType() == EMConversation.EMConversationType.ChatRoom || lastMessage.getChatType() == EMMessage.ChatType.ChatRoom){
            convertRoomMsg(helper, conversation);
        }else {
            convertChatMsg(helper, conversation);
        }
        if(unreadMsgCount > 0){
            //显示与此用户的消息未读数
            helper.setVisibility(R.id.unread_msg_number,View.VISIBLE);
            helper.setText(R.id.unread_msg_number,""+unreadMsgCount);
        }else{
            helper.setVisibility(R.id.unread_msg_number,View.GONE);
        }

        if(conversation.getMsgCount()!=0){
            //把最后一条消息的内容作为item的message内容
            EMMessage message = conversation.getLastMessage();
            helper.setText(R.id.message,EaseCommonUtils.getMessageDigest(message, (this.getContext())));
            helper.setText(R.id.time,DateUtils.getTimestampString(new Date(message.getMsgTime())));
            if (message.direct == EMMessage.Direct.SEND && message.status == EMMessage.Status.FAIL) {
                helper.setVisibility(R.id.msg_state,View.VISIBLE);
            } else {
                helper.setVisibility(R.id.msg_state,View.GONE);
            }
        }
    }

    /*
    设置群聊的头像以及昵称
     */
    private void convertGroupMsg(ViewHolder helper, EMConversation conversation) {
        EMMessage message = conversation.getLastMessage();
        //通过扩展字段获取头像
        String headUrl = message.getStringAttribute("chatto_headUrl","");
        helper.setImageByUrl(R.id.iv_avatar,headUrl,R.drawable.ease_group_icon);
        String realName = message.getStringAttribute("chatto_realname","");
        helper.setText(R.id.name,realName);
    }

    /*
        设置聊天室的头像以及昵称
     */
    private void convertRoomMsg(ViewHolder helper, EMConversation conversation) {
        EMMessage message = conversation.getLastMessage();
        //通过扩展字段获取头像
        String headUrl = message.getStringAttribute("chatto_headUrl","");
        helper.setImageByUrl(R.id.iv_avatar,headUrl,R.drawable.ease_group_icon);
        EMChatRoom room = EMChatManager.getInstance().getChatRoom(conversation.getUserName());
        String roomName =  room != null && !TextUtils.isEmpty(room.getName()) ? room.getName() : conversation.getUserName();
        helper.setText(R.id.name,roomName);
    }

    /*
     设置单聊的头像以及昵称
     */
    private void convertChatMsg(ViewHolder helper, EMConversation conversation) {
        if("tagsaydebug_kefu".equals(conversation.getUserName()) || "tagsay_kefu".equals(conversation.getUserName())){
            helper.setText(R.id.name,"钛信客服");
            helper.setImageResource(R.id.iv_avatar,R.drawable.icon_72);
        }else {
            EaseUser user = EaseUserUtils.getUserInfo(conversation.getUserName());
            //先从lastMessage的扩展字段查找用户信息
            EMMessage lastMessage = conversation.getLastMessage();
            String realName = lastMessage.getStringAttribute("chatto_realname","");
            String headUrl = lastMessage.getStringAttribute("chatto_headUrl","");
            //如果从联系人中获取到该好友的信息，用好友的信息去填充头像和昵称
            if(user != null) {
                realName = user.getNick();
                headUrl = user.getAvatar();
            }

            if(realName == null){realName="";}
            helper.setText(R.id.name,realName);
            if(StringUtil.isEmptyOrNull(headUrl)){
                CircleTextImageView imageView = (CircleTextImageView) helper.getView(R.id.iv_avatar);
                imageView.setTextAndRandomColor(realName);
            }else {
                helper.setImageByUrl(R.id.iv_avatar,headUrl,R.drawable.pic_photo_default_personal);
            }
        }
    }
}
