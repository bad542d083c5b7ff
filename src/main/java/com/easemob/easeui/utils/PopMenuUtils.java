package com.easemob.easeui.utils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.widget.chatrow.EaseChatRowQrCode;
import com.elvinix.tagsaytool.PopBubble;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows a bubble menu for one chat message and posts the chosen action as a PopMenuEvent on the
 * default EventBus.
 */
public class PopMenuUtils {
    View v;
    Intent intent;
    private int position;
    private int type;
    /**
     * These labels are both displayed and matched in the click switch. Being constant, they can
     * serve as case labels, and editing one changes both the display and the match.
     */
    final String MENU_FORWARD = "转发", MENU_SAVE = "保存", MENU_DOWNLOAD = "下载", MENU_COPY = "复制", MENU_DEL = "删除";
    public PopMenuUtils(View v, Intent intent) {
        this.v = v;
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void show(){
        List<String> menus = new ArrayList<>();
        // The extra is compared with EMMessage.Type ordinals. The default of -1 matches none, so
        // only the delete item remains.
        type = getIntent().getIntExtra("type", -1);
        if (type == EMMessage.Type.TXT.ordinal()){
            menus.add(MENU_COPY);
            menus.add(MENU_FORWARD);
        }else if (type == EMMessage.Type.LOCATION.ordinal()){
            menus.add(MENU_FORWARD);
        }else if (type == EMMessage.Type.IMAGE.ordinal()){
            menus.add(MENU_SAVE);
            menus.add(MENU_FORWARD);
        }else if (type == EMMessage.Type.VOICE.ordinal()){
            // 语音消息只有删除
        }else if (type == EMMessage.Type.VIDEO.ordinal()){
            // 视频消息只有删除
        }else if (type == EaseChatRowQrCode.SAVE_QRCODE_CARD){
            menus.add(MENU_FORWARD);
        }

        // Defaults to -1 when absent and is passed unchanged in every posted event.
        position = getIntent().getIntExtra("position", -1);

        // Added last, so every message type offers delete at the end of the menu.
        menus.add(MENU_DEL);
        PopBubble.pop(v,menus, new PopBubble.IPopClick() {
            @Override
            public void click(View view, String item) {
                // Empty items are ignored, and so is any label not handled in the switch.
                if (!TextUtils.isEmpty(item)){
                    switch (item){
                        case MENU_FORWARD:
                            forward(v);
                            break;
                        case MENU_SAVE:
                            save(v);
                            break;
                        case MENU_COPY:
                            copy(v);
                            break;
                        case MENU_DEL:
                            delete(v);
                            break;
                    }
                }
            }
        });
    }

    /**
     * The action methods read position and type as set by show(); before show() runs, both are
     * still 0.
     */
    public void delete(View view) {// 单删
        EventBus.getDefault().post(new PopMenuEvent(2, new Intent().putExtra("position", position)));
    }

    public void copy(View v) {
        EventBus.getDefault().post(new PopMenuEvent(1, new Intent().putExtra("position", position)));
    }

    public void open(View v){
        EventBus.getDefault().post(new PopMenuEvent(4, new Intent().putExtra("position", position)));
    }

    /**
     * Forwarding a QR card is tagged "card", and everything else is tagged "msg".
     */
    public void forward(View v){
        if(type==EaseChatRowQrCode.SAVE_QRCODE_CARD){
            EventBus.getDefault().post(new PopMenuEvent(
                    3,
                    new Intent().putExtra("position", position).putExtra("forwardType", "card")));
        }else {
            EventBus.getDefault().post(new PopMenuEvent(
                    3,
                    new Intent().putExtra("position", position).putExtra("forwardType", "msg")));
        }
    }

    public void saveImg(View v){
    }

    public void toCloud(View v) {
        EventBus.getDefault().post(new PopMenuEvent(6, new Intent().putExtra("position", position)));
    }

    /**
     * Saving a QR card is tagged "card" and an image "img". Other types are posted with no
     * forwardType extra.
     */
    public void save(View v) {
        if(type==EaseChatRowQrCode.SAVE_QRCODE_CARD){
            EventBus.getDefault().post(new PopMenuEvent(
                    8,
                    new Intent().putExtra("position", position).putExtra("forwardType", "card")));
        }else if(type==EMMessage.Type.IMAGE.ordinal()){
            EventBus.getDefault().post(new PopMenuEvent(
                    8,
                    new Intent().putExtra("position", position).putExtra("forwardType", "img")));
        }else {
            EventBus.getDefault().post(new PopMenuEvent(
                    8,
                    new Intent().putExtra("position", position)));
        }

    }
}
