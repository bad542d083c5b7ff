/*
 * Shows a chat row for a shared card message (title, content and a thumbnail from message
 * attributes) and routes bubble taps, by the message's "qrType" attribute, to card viewers from
 * the plugin that EaseUserUtils returns. The layout is picked by message direction, its views are
 * looked up right after, and onSetUpView then fills them. A long press opens the ContextMenu
 * activity through PopMenuUtils, tagged with SAVE_QRCODE_CARD so the menu knows it came from a
 * card row.
 */
package com.easemob.easeui.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.R;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseEmojicon;
import com.easemob.easeui.ichat.IEaseMessagePlus;
import com.easemob.easeui.ui.ContextMenu;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.utils.PopMenuUtils;

public class EaseChatRowQrCode extends EaseChatRowText {
    /**
     * Evaluates to 100001; sent as the "type" extra of the long-press menu intent.
     */
    public static int SAVE_QRCODE_CARD = 1000 * 100 + 1;


    /**
     * Intent extra key, set to 0 only for personal cards (qrType "0").
     */
    public static String QR_CARD_TYPE = "qr_card_type";
    private ImageView imageView;
    private TextView tvTitle;
    private TextView tvContent;

    public EaseChatRowQrCode(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        inflater.inflate(message.direct == EMMessage.Direct.RECEIVE ?
                        R.layout.ease_row_received_qrcode : R.layout.ease_row_sent_qrcode
                , this);
    }

    @Override
    protected void onFindViewById() {
        percentageView = (TextView) findViewById(R.id.percentage);
        imageView = (ImageView) findViewById(R.id.image);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    public void onSetUpView() {

        // The expression id may be absent; the provider is then asked with null.
        String emojiconId = message.getStringAttribute("em_expression_id", null);
        EaseEmojicon emojicon = null;
        if (EaseUI.getInstance().getEmojiconInfoProvider() != null) {
            emojicon = EaseUI.getInstance().getEmojiconInfoProvider().getEmojiconInfo(emojiconId);
        }
        if (emojicon != null) {
            if (emojicon.getBigIcon() != 0) {
                Glide.with(activity).load(emojicon.getBigIcon()).placeholder(R.drawable.ease_default_expression).into(imageView);
            } else if (emojicon.getBigIconPath() != null) {
                Glide.with(activity).load(emojicon.getBigIconPath()).placeholder(R.drawable.ease_default_expression).into(imageView);
            } else {
                imageView.setImageResource(R.drawable.ease_default_expression);
            }
        }

        String title = message.getStringAttribute("title", "");
        String content = message.getStringAttribute("content", "");
        tvTitle.setText(title);
        tvContent.setText(content);
        String imgUrl = message.getStringAttribute("thumb", null);
        // Targets the same ImageView as the expression load above; Glide cancels an earlier
        // request for a view when a new one starts, so this thumb request is the one that fills
        // it.
        Glide.with(context).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ease_default_image).into(imageView);
        handleTextMessage();

    }

    @Override
    protected void onBubbleClick() {
        IEaseMessagePlus easeMessagePlus = EaseUserUtils.getEaseMessagePlus();
        // With no plugin registered, a tap does nothing.
        if (easeMessagePlus == null) {
            return;
        }
        String id = message.getStringAttribute("qrCodeId", "");
        String type = message.getStringAttribute("qrType", "");
        // Switching on a null String throws NullPointerException, so null is mapped to "" and
        // falls to the default branch.
        if (type == null) {
            type = "";
        }
//        0-个人名片 1-物品名片 2-公司名片 3-服务名片（物品名片和服务相同 走同一接口）4-（公司名片），5-（含多个物品分享名片 h5聊天记录） 6-（群组分享名片） 7-（图文名片 单个） 8-（图文名片（一个话题多个内容））
        switch (type) {
            case "0":
                easeMessagePlus.showCardUser(context, id, 1);
                break;
            case "1":
                easeMessagePlus.showCardProduct(context, id, 1);
                break;
            case "2":
                easeMessagePlus.showCardCompany(context,id,1);
                break;
            case "3":
                easeMessagePlus.showCardProduct(context, id, 1);
                break;
            case "4":
                easeMessagePlus.showCardCompany(context,id,1);
                break;
            case "-1":
            case "5":
                // An article opens only when the id is non-blank and not "-1" and the message has
                // no url; for example qrType "5", id "42", url "" calls showCardArticle, while
                // qrType "-1" or any non-empty url opens the url instead.
                if (id != null && !"".equals(id.trim()) && "".equals(message.getStringAttribute("url", "")) && !"-1".equals(id)) {
                    easeMessagePlus.showCardArticle(context,id,1);
                } else {
                    easeMessagePlus.showCardUrl(context, message.getStringAttribute("url", ""), 1);
                }
                break;
            case "6":
                //群组分享名片
                String groupName = message.getStringAttribute("title", "");
                message.getStringAttribute("thumb", "");
                // Group cards go through getEaseChat rather than the plugin checked above.
                EaseUserUtils.getEaseChat().intentGroupInfo(getContext(), id, groupName);
                break;
            case "7":
            case "8":
                // Both graphic types pass the raw type through so the viewer can tell single from
                // multi-content cards.
                easeMessagePlus.showCardGraphic(context,id,type, message.getStringAttribute("url", ""));
                break;
            // Type "9" is matched so it skips the default branch and does nothing.
            case "9":
                break;
            case "10":
                easeMessagePlus.showCardActivity(context,id,type, message.getStringAttribute("url", ""));
                break;
            default:
                // Unknown types still open a non-blank url; otherwise a toast names the
                // unrecognised type.
                String url = message.getStringAttribute("url", null);
                if (url != null && !"".equals(url.trim())) {
                    easeMessagePlus.showCardUrl(context, url, 1);
                } else {
                    Toast.makeText(getContext(), "请升级appp\n无法识别的数据类型 type: " + type, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    @Override
    protected void onBubbleLongClick() {
        String type = message.getStringAttribute("qrType", "");
        Intent intent = new Intent(activity, ContextMenu.class)
                .putExtra("position", position)
                .putExtra("type", SAVE_QRCODE_CARD);
        // Any qrType other than "0" leaves QR_CARD_TYPE unset.
        if ("0".equals(type)) {
            intent.putExtra(QR_CARD_TYPE, 0);
        }
        // The popup is anchored on the bubble view; "position" identifies this row in the adapter.
        new PopMenuUtils(findViewById(R.id.bubble), intent).show();
    }

}
