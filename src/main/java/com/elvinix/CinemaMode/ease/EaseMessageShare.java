/*
 * Implements the chat library's IEaseMessageShare hooks for forwarding and saving content shared
 * in chat. Both forwarding paths open ArticleShareFriendlistActivity with a string map of extras.
 * A message forward carries eventType "forward" and the message id, while a card forward carries
 * its id, type, title, text and image URL. Saving a card of type "5" opens SortDetailsSaveActivity
 * with an ArticleEntity that holds only the id. Other types are posted to the server with the user
 * id, card id, type and a nav_id chosen from the type, and the reply is reported by toast.
 */
package com.elvinix.CinemaMode.ease;

import android.content.Context;

import com.easemob.easeui.ichat.IEaseMessageShare;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.bean.ArticleEntity;
import com.elvinix.tagsay.bean.BaseBean;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.sort.SortDetailsSaveActivity;
import com.elvinix.tagsay.sort.article.ArticleShareFriendlistActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EaseMessageShare implements IEaseMessageShare {

    @Override
    public void showFriendsAndForwardMsg(Context context, String forwardMsgId) {
        // Only this path sets eventType; the card forward below sends none.
        HashMap<String, String> map = new HashMap<>();
        map.put("eventType", "forward");
        map.put("forwardMsgId", forwardMsgId);
        IntentUtil.intent(context, ArticleShareFriendlistActivity.class, map);
    }

    @Override
    public void showFriendsAndForwardCard(Context context, String id, String type, String title, String content, String imgUrl) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("type", type);
        map.put("title", title);
        // The content argument is stored under the key "text", not "content".
        map.put("text", content);
        map.put("imgUrl", imgUrl);
        IntentUtil.intent(context, ArticleShareFriendlistActivity.class, map);
    }

    @Override
    public void saveInChatingCard(final Context context, final String id, final String type) {
        // Type "5" is saved through a screen rather than a request, so the request below runs only
        // for other types.
        if ("5".equals(type)) {
            ArticleEntity data = new ArticleEntity();
            data.setData_id(id);
            IntentUtil.intentParcelable(context, SortDetailsSaveActivity.class, "data", data);
        } else {
            LogUtil.e("saveInChatingCard", "type:" + type);
            Map<String, String> map = new HashMap<>();
            map.put("uid", SharedUtil.getUserId());
            map.put("data_id", id);
            map.put("data_type", type);
            // Types 1 and 3 send nav_id "11", and types 2 and 4 send "12". Any other type is
            // posted with no nav_id. Example: type "2" gives data_type "2" and nav_id "12".
            if ("1".equals(type)) {
                map.put("nav_id", "11");
            } else if ("2".equals(type)) {
                map.put("nav_id", "12");
            } else if ("3".equals(type)) {
                map.put("nav_id", "11");
            } else if ("4".equals(type)) {
                map.put("nav_id", "12");
            }

            GsonHttpUtil.addPost("http://www.appserver.example/api.php?c=Api&a=commonSave", map, new OnSuccessListener<BaseBean>() {
                @Override
                public void onSuccess(BaseBean bean) {
                    // A retcode of 1 counts as success; any other value shows the server's retmsg.
                    // On success, types 1 and 3 share one hint and types 2 and 4 share another,
                    // while types outside 1 to 5 show nothing.
                    if (bean.getRetcode() == 1) {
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
                        ToastUtil.show(bean.getRetmsg());
                    }
                }
            });
        }
    }

}
