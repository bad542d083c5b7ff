/*
 * Implements the chat library's IEaseMessagePlus hooks for card messages: picking something to
 * send as a card, and opening the detail screen for a received card. Each select method builds an
 * intent that carries the recipient's uid, nick and avatar under "toUid", "toNick" and "toAvatar",
 * adds an "isCheckBox" flag, and starts it. User cards go to ImSelectCardActivity, while product,
 * company and article picks go to SortSelectActivity. Each show method opens the matching detail
 * screen with the card id.
 */
package com.elvinix.CinemaMode.ease;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ichat.IEaseMessagePlus;
import com.easemob.easeui.widget.EaseChatMessageList;
import com.elvinix.tagsay.qrcodeshow.ImSelectCardActivity;
import com.elvinix.tagsay.qrcodeshow.company.MakeCompanyActivity;
import com.elvinix.tagsay.qrcodeshow.personage.MakePersomageDetailsActivity;
import com.elvinix.tagsay.qrcodeshow.product.MakeProductActivity;
import com.elvinix.tagsay.sort.SortSelectActivity;
import com.elvinix.tagsay.sort.article.SortArticleDetailsActivity;
import com.elvinix.tagsay.utils.IntentUtil;

public class EaseMessagePlus implements IEaseMessagePlus {
    /**
     * Card type codes. TYPE_USER is sent as the "type" extra when a user card is picked.
     */
    public static final int TYPE_USER = 1;
    public static final int TYPE_PRODUCT = 2;
    public static final int TYPE_COMPANY = 3;
    public static final int TYPE_ARTICLE = 4;
    public static final int TYPE_FILE = 5;
    public static final String MSG_TYPE_CARD = "名片消息";

    @Override
    public void selectCardUser(Activity activity, EaseChatMessageList messageList, EaseUser toUser) {
        Intent intent = getIntent(activity, toUser);
        // User card picking runs with isCheckBox false and type TYPE_USER.
        intent.putExtra("isCheckBox", false);
        intent.putExtra("type", TYPE_USER);
        activity.startActivity(intent);
    }


    @Override
    public void selectCardProduct(Activity activity, EaseChatMessageList messageList, EaseUser toUser) {
        Intent intent = getIntent(activity, SortSelectActivity.class, toUser);
        // Product and company picks open the same screen with isCheckBox true. Article picks
        // differ only in setting it to false.
        intent.putExtra("isCheckBox", true);
        activity.startActivity(intent);
    }

    @Override
    public void selectCardCompany(Activity activity, EaseChatMessageList messageList, EaseUser toUser) {
        Intent intent = getIntent(activity, SortSelectActivity.class, toUser);
        intent.putExtra("isCheckBox", true);
        activity.startActivity(intent);
    }

    @Override
    public void selectCardArticle(Activity activity, EaseChatMessageList messageList, EaseUser toUser) {
        Intent intent = getIntent(activity, SortSelectActivity.class, toUser);
        intent.putExtra("isCheckBox", false);
        activity.startActivity(intent);
    }

    /**
     * Uses ImSelectCardActivity as the target screen.
     */
    @NonNull
    private Intent getIntent(Activity activity, EaseUser toUser) {
        return getIntent(activity, ImSelectCardActivity.class, toUser);
    }

    /**
     * Reads three fields from toUser, so toUser must not be null. The key and value arrays line up
     * by index, with key i paired to value i.
     */
    @NonNull
    private Intent getIntent(Activity activity, Class clazz, EaseUser toUser) {
        return IntentUtil.getIntent(activity, clazz, new String[]{"toUid", "toNick", "toAvatar"},
                new String[]{toUser.getUsername(), toUser.getNick(), toUser.getAvatar()});
    }

    /**
     * Static form for callers that hold the recipient fields as strings instead of an EaseUser.
     * Like the one-class overload it targets ImSelectCardActivity, but it adds no isCheckBox or
     * type extra.
     */
    @NonNull
    public static Intent getIntent(Activity activity, String toUid, String toNick, String toAvatar) {
        return IntentUtil.getIntent(activity, ImSelectCardActivity.class, new String[]{"toUid", "toNick", "toAvatar"},
                new String[]{toUid, toNick, toAvatar});
    }

    @Override
    public void showCardUser(Context context, String id) {
        // Each show method passes the card id as the "id" extra; only the target screen differs.
        IntentUtil.intent(context, MakePersomageDetailsActivity.class, "id", id);
    }

    @Override
    public void showCardArticle(Context context, String id) {
        IntentUtil.intent(context, SortArticleDetailsActivity.class, "id", id);
    }

    @Override
    public void showCardProduct(Context context, String id) {
        IntentUtil.intent(context, MakeProductActivity.class, "id", id);
    }

    @Override
    public void showCardCompany(Context context, String id) {
        IntentUtil.intent(context, MakeCompanyActivity.class, "id", id);
    }
}
