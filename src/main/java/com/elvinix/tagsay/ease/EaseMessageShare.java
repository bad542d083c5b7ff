/*
 * Implements the chat UI's share hooks: forwarding a message to contacts and saving a card seen in
 * a chat. Both forward overloads first check the IM login. The id-only overload hands the message
 * id to Share2ContactsActivity. The message overload pulls the card's attributes out of the
 * message, makes sure a link exists, and passes them all on. Saving opens SortDetailsSaveActivity
 * for type "5"; any other type is posted to the server, and the reply is toasted according to the
 * type.
 */
package com.elvinix.tagsay.ease;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.ichat.IEaseMessageShare;
import com.easemob.easeui.utils.EaseUserUtils;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.bean.BaseBean;
import com.elvinix.tagsay.data.bean.article.ArticleEntity;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.capture.QRDecodeUtils;
import com.elvinix.tagsay.ui.contacts.Share2ContactsActivity;
import com.elvinix.tagsay.ui.sort.SortDetailsSaveActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EaseMessageShare implements IEaseMessageShare {

    @Override
    public void showFriendsAndForwardMsg(Context context, String forwardMsgId) {
        // Without an IM login nothing is opened; the user only sees a short toast.
        if (!EaseUserUtils.isImLogin()) {
            Toast.makeText(context, "IM账号未登录或网络不可用!", Toast.LENGTH_SHORT).show();
        } else {
            // The eventType "forward" extra, together with the message id, marks this as a forward
            // of an existing message rather than a share of card fields.
            HashMap<String, String> params = new HashMap<>();
            params.put("eventType", "forward");
            params.put("forwardMsgId", forwardMsgId);
            IntentUtil.intent(context, Share2ContactsActivity.class, params);
        }
    }

    @Override
    public void showFriendsAndForwardMsg(Context context, EMMessage forwardMsg) {
        if (!EaseUserUtils.isImLogin()) {
            Toast.makeText(context, "IM账号未登录或网络不可用!", Toast.LENGTH_SHORT).show();
        } else {
            // Attributes are read with defaults, so a missing one yields "" instead of failing;
            // thumb defaults to null, so imgUrl can reach the extras as null.
            String forwardMsgId = forwardMsg.getStringAttribute("qrCodeId", "");
            String qrType = forwardMsg.getStringAttribute("qrType", "");
            String title = forwardMsg.getStringAttribute("title", "");
            String text = forwardMsg.getStringAttribute("content", "");
            String imgUrl = forwardMsg.getStringAttribute("thumb", null);
            String url = forwardMsg.getStringAttribute("url", "");
            // A message without a url gets one rebuilt from its qrCodeId and qrType. For example,
            // a card carrying only an id and a type can still be forwarded if QRDecodeUtils
            // derives a link for it.
            if (StringUtil.isEmptyOrNull(url)) {
                url = QRDecodeUtils.getUrlByIdAndType(forwardMsgId, qrType);
            }
            // Still no link after the fallback: the id is logged, a failure toast is shown, and no
            // screen opens.
            if (StringUtil.isEmptyOrNull(url)) {
                Log.e("forwardMsg", "forwardMsgId：" + forwardMsgId);
                ToastUtil.show("转发失败，没获取到链接");
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("id", forwardMsgId);
            params.put("type", qrType);
            params.put("text", text);
            params.put("imgUrl", imgUrl);
            params.put("url", url);
            params.put("title", title);
            IntentUtil.intent(context, Share2ContactsActivity.class, params);
        }
    }

    @Override
    public void saveInChatingCard(final Context context, String cardId, final String type) {
        // Type "5" is not posted from here; it opens the save screen with an ArticleEntity that
        // carries only the card id.
        if ("5".equals(type)) {
            ArticleEntity articleEntity = new ArticleEntity();
            articleEntity.setData_id(cardId);
            IntentUtil.intentParcelable(context, SortDetailsSaveActivity.class, "data", articleEntity);
        } else {
            LogUtil.d("saveInChatingCard", "type:" + type);
            Map<String, String> params = new HashMap<>();
            params.put("uid", UserManger.getUserId());
            params.put("data_id", cardId);
            params.put("data_type", type);
            // Types "1" and "3" send nav_id "11", and types "2" and "4" send "12"; any other type
            // is posted without a nav_id.
            if ("1".equals(type)) {
                params.put("nav_id", "11");
            } else if ("2".equals(type)) {
                params.put("nav_id", "12");
            } else if ("3".equals(type)) {
                params.put("nav_id", "11");
            } else if ("4".equals(type)) {
                params.put("nav_id", "12");
            }
            // The callback reads context and type, which is why both parameters are declared
            // final.
            GsonHttpUtil.addPost("http://www.app.example/api4.php?c=Api&a=commonSave", params, new OnSuccessListener<BaseBean>() {
                @Override
                public void onSuccess(BaseBean result) {
                    // A retcode of 1 means the save succeeded: types "1" and "3" show the company
                    // hint and types "2" and "4" show the product hint. Any other retcode shows
                    // the server's retmsg.
                    if (result.getRetcode() == 1) {
                        if ("1".equals(type)) {
                            ToastUtil.show(context.getString(R.string.text_make_company_save_hint));
                        } else if ("2".equals(type)) {
                            ToastUtil.show(context.getString(R.string.text_make_product_save_hint));
                        } else if ("3".equals(type)) {
                            ToastUtil.show(context.getString(R.string.text_make_company_save_hint));
                        } else if ("4".equals(type)) {
                            ToastUtil.show(context.getString(R.string.text_make_product_save_hint));
                        } else if ("5".equals(type)) {
                            EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.SORT_SAVE_LIST));
                            ToastUtil.show(context.getString(R.string.f_save_success));
                        }
                    } else {
                        ToastUtil.show(result.getRetmsg());
                    }
                }
            });
        }
    }
}
