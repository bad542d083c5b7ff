/*
 * Turns app entities into chat messages through EaseCommonUtils. An article becomes a URL message.
 * A MakeAble becomes a card message whose label, title, text and cover are chosen by its concrete
 * class. The chat target arguments are passed through unchanged.
 */
package com.elvinix.tagsay.ease;

import android.text.TextUtils;

import com.easemob.easeui.utils.EaseCommonUtils;
import com.elvinix.tagsay.data.bean.activity.ActivityEntity;
import com.elvinix.tagsay.data.bean.article.ArticleEntity;
import com.elvinix.tagsay.data.bean.makes.GraphicEntity;
import com.elvinix.tagsay.data.bean.makes.MakeAble;
import com.elvinix.tagsay.data.bean.makes.card.CardEntity;
import com.elvinix.tagsay.utils.StringUtil;

public class MyEaseCommonUtils {

    /**
     * The article's save_name becomes the message title and its cover becomes the thumbnail.
     */
    public static void sendArticleMessage(ArticleEntity article, String toChatUsername, String chatId, String chatName, int chatType) {
        EaseCommonUtils.sendUrlMessage(article.getUrl(), article.getSave_name(), article.getContent(), article.getCover(), toChatUsername, chatId, chatName, chatType);
    }

    /**
     * Dispatches on the runtime class. A MakeAble that is not a GraphicEntity, ActivityEntity or
     * CardEntity sends nothing. For a GraphicEntity, isGraphic chooses between the two labels.
     */
    public static void sendMakeAbleMessage(MakeAble makeAble, String toChatUsername, String chatId, String chatName, int chatType) {
        if (makeAble instanceof GraphicEntity) {
            if (((GraphicEntity) makeAble).isGraphic()) {
                EaseCommonUtils.sendCardMessage(makeAble.getId(), makeAble.getType(), "图文", ((GraphicEntity) makeAble).getTitle(), ((GraphicEntity) makeAble).getContent(), ((GraphicEntity) makeAble).getCover(), toChatUsername, chatId, chatName, chatType);
            } else {
                EaseCommonUtils.sendCardMessage(makeAble.getId(), makeAble.getType(), "转载",
                        ((GraphicEntity) makeAble).getTitle(),
                        ((GraphicEntity) makeAble).getContent(),
                        ((GraphicEntity) makeAble).getCover(),
                        toChatUsername, chatId, chatName, chatType);
            }
        } else if (makeAble instanceof ActivityEntity) {
            EaseCommonUtils.sendCardMessage(makeAble.getId(), makeAble.getType(), "活动",
                    ((ActivityEntity) makeAble).getTitle(),
                    ((ActivityEntity) makeAble).getContent(),
                    ((ActivityEntity) makeAble).getCover(),
                    toChatUsername, chatId, chatName, chatType);
        } else if (makeAble instanceof CardEntity) {
            // A business card's title uses the nickname, falling back to the real name when the
            // nickname is null or empty.
            String title = ((CardEntity) makeAble).getNickname();
            if (StringUtil.isEmptyOrNull(title)) {
                title = ((CardEntity) makeAble).getRealname();
            }
            // The text is the company, then the position on a new line when present. For example,
            // company "Co" with position "CTO" gives "Co\nCTO", while a null company with "CTO"
            // gives "\nCTO".
            StringBuffer contentSb = new StringBuffer(((CardEntity) makeAble).getCompany() == null ? "" : ((CardEntity) makeAble).getCompany());
            if (!TextUtils.isEmpty(((CardEntity) makeAble).getPosition())) {
                contentSb.append("\n").append(((CardEntity) makeAble).getPosition());
            }
            // The card's head image is sent as the message cover.
            EaseCommonUtils.sendCardMessage(makeAble.getId(), makeAble.getType(), "名片", title, contentSb.toString(), ((CardEntity) makeAble).getHead_img(), toChatUsername, chatId, chatName, chatType);
        }
    }
}
