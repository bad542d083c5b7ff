package com.easemob.easeui.ichat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.widget.EaseChatMessageList;

/**
 * Hooks for card messages. The showCard methods open a card from its name and numeric id, and the
 * selectCard methods let the user pick one for the given message list.
 */
public interface IEaseMessagePlus {
    void showCardCompany(Context context, String cardName, int bus_id);

    void showCardProduct(Context context, String cardName, int product_id);

    void showCardUser(Context context, String cardName, int jid);

    void showCardArticle(Context context, String cardName, int article_id);

    /**
     * Graphic and activity cards are shown from a title, text and image URL rather than from an
     * id.
     */
    void showCardGraphic(Context context, String title, String congent, String imgUrl);

    void showCardActivity(Context context, String title, String congent, String imgUrl);

    void showCardUrl(Context context, String cardName, int url_id);

    /**
     * Supplies the Intent used to pick an image.
     */
    Intent getSelectImgIntent(Context context);

    /**
     * 选择公司名片
     *
     * @param activity
     * @param easeChatMessageList
     * @param userData
     * @param requestCode
     */
    void selectCardCompany(Activity activity, EaseChatMessageList easeChatMessageList,  EaseUser userData, int requestCode);

    /**
     * 选择产品名片
     *
     * @param activity
     * @param easeChatMessageList
     * @param userData
     * @param requestCode
     */
    void selectCardProduct(Activity activity, EaseChatMessageList easeChatMessageList,  EaseUser userData, int requestCode);

    /**
     * 选择用户名片
     *
     * @param activity
     * @param easeChatMessageList
     * @param userData
     * @param requestCode
     */
    void selectCardUser(Activity activity, EaseChatMessageList easeChatMessageList,  EaseUser userData, int requestCode);

    /**
     * 选择文章名片
     *
     * @param activity
     * @param easeChatMessageList
     * @param userData
     * @param requestCode
     */
    void selectCardArticle(Activity activity, EaseChatMessageList easeChatMessageList,  EaseUser userData, int requestCode);
}
