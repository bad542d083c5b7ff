/*
 * Implements the chat library's IEaseMessagePlus hooks. The select methods start the app's pickers
 * for a card to send in a chat, and the show methods open a screen for a card message that the
 * user taps. Every picker intent carries the same recipient extras, built by getIntent. A received
 * card with an id opens a native detail screen; otherwise its url opens in a web view. The public
 * constants serve other code that builds or reads card messages.
 */
package com.elvinix.tagsay.ease;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ichat.IEaseMessagePlus;
import com.easemob.easeui.widget.EaseChatMessageList;
import com.elvinix.tagsay.ui.capture.QRDecodeUtils;
import com.elvinix.tagsay.ui.make.activities.ActivityDetailActivity;
import com.elvinix.tagsay.ui.make.personage.CardDetailActivity;
import com.elvinix.tagsay.ui.qrcodeshow.ImSelectCardActivity;
import com.elvinix.tagsay.ui.sort.SortSelectActivity;
import com.elvinix.tagsay.ui.sort.article.SortArticleDetailsActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.view.multi_image_selector.MultiImageSelectorActivity;
import com.elvinix.tagsay.web.WebviewActivity;

public class EaseMessagePlus implements IEaseMessagePlus
{
    public static final String MSG_TYPE_CARD = "名片消息";//卡片类型
    public static final String MSG_TYPE_ARTICLE = "文章";//文章类型

    //发送的卡片消息类型
    public static final int TYPE_USER = 1;
    public static final int TYPE_PRODUCT = 2;
    public static final int TYPE_COMPANY = 3;
    public static final int TYPE_ARTICLE = 4;
    public static final int TYPE_FILE = 5;//文件


    @Override
    public void selectCardUser(Activity activity, EaseChatMessageList messageList, EaseUser toUser, int chatType)
    {
        Intent intent = getIntent(activity, ImSelectCardActivity.class, toUser, chatType);
        // The user card picker opens in single-selection mode with type TYPE_USER. The product,
        // company and article pickers below all open SortSelectActivity with isCheckBox true and
        // no type extra, so they start the same screen with identical extras.
        intent.putExtra("isCheckBox", false);
        intent.putExtra("type", TYPE_USER);
        activity.startActivity(intent);
    }

    @Override
    public void selectCardProduct(Activity activity, EaseChatMessageList messageList, EaseUser toUser, int chatType)
    {

        Intent intent = getIntent(activity, SortSelectActivity.class, toUser, chatType);
        intent.putExtra("isCheckBox", true);
        activity.startActivity(intent);
    }

    @Override
    public void selectCardCompany(Activity activity, EaseChatMessageList messageList, EaseUser toUser, int chatType)
    {

        Intent intent = getIntent(activity, SortSelectActivity.class, toUser, chatType);
        intent.putExtra("isCheckBox", true);
        activity.startActivity(intent);
    }

    @Override
    public void selectCardArticle(Activity activity, EaseChatMessageList messageList, EaseUser toUser, int chatType)
    {

        Intent intent = getIntent(activity, SortSelectActivity.class, toUser, chatType);
        intent.putExtra("isCheckBox", true);
        activity.startActivity(intent);
    }

    /**
     * Reads the recipient from toUser, so toUser must not be null. The static overload below puts
     * the same four extras from plain values, for callers that have no EaseUser.
     */
    private Intent getIntent(Activity activity, Class c, EaseUser toUser, int chatType)
    {
        Intent intent = new Intent(activity, c);
        intent.putExtra("toUid", toUser.getUsername());
        intent.putExtra("toNick", toUser.getNick());
        intent.putExtra("toAvatar", toUser.getAvatar());
        intent.putExtra("chatType", chatType);
        return intent;
    }

    public static Intent getIntent(Activity activity, Class c, String toUid, String toNick, String toAvatar, int chatType)
    {
        Intent intent = new Intent(activity, c);
        intent.putExtra("toUid", toUid);
        intent.putExtra("toNick", toNick);
        intent.putExtra("toAvatar", toAvatar);
        intent.putExtra("chatType", chatType);
        return intent;
    }

    @Override
    public void showCardUser(Context activity, String uid, int type)
    {
        CardDetailActivity.startActivity(activity, uid);
    }

    @Override
    public void showCardArticle(Context activity, String id, int type)
    {
        Intent intent = new Intent(activity, SortArticleDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    public void showCardProduct(Context activity, String id, int type)
    {
        // Product and company cards open as web pages. QRDecodeUtils builds the URL from the id,
        // with type "1" for products and "2" for companies.
        WebviewActivity.startActivity(activity, QRDecodeUtils.getUrlByIdAndType(id, "1"), true);
    }

    @Override
    public void showCardCompany(Context activity, String id, int type)
    {
        WebviewActivity.startActivity(activity, QRDecodeUtils.getUrlByIdAndType(id, "2"), true);
    }

    @Override
    public void showCardUrl(Context activity, String url, int type)
    {
        WebviewActivity.startActivity(activity, url, true);
    }

    @Override
    public void showCardGraphic(Context activity, String id, String type, String url)
    {
        // A non-empty id opens the native article screen. An empty or null id falls back to
        // showing url in a web view.
        if (!StringUtil.isEmptyOrNull(id))
        {
            IntentUtil.intent(activity, SortArticleDetailsActivity.class, "id", id);
        }
        else
        {
            WebviewActivity.startActivity(activity, url, true);
        }
    }

    @Override
    public void showCardActivity(Context activity, String id, String type, String url)
    {
        // Same rule as for graphic cards: a non-empty id opens the activity detail screen,
        // otherwise url opens in a web view.
        if (!StringUtil.isEmptyOrNull(id))
        {
            IntentUtil.intent(activity, ActivityDetailActivity.class, "id", id);
        }
        else
        {
            WebviewActivity.startActivity(activity, url, true);
        }
    }

    @Override
    public Intent getSelectImgIntent(Context activity)
    {
        // Only builds the picker intent; the caller starts it and chooses how to receive the
        // result. It asks for a camera entry, at most 9 images, and select_count_mode 1.
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra("show_camera", true);

        // max select image amount
        intent.putExtra("max_select_count", 9);

        // select mode
        intent.putExtra("select_count_mode", 1);
        return intent;
    }

}
