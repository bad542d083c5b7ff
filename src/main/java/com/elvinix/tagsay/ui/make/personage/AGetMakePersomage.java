/*
 * Fetches a linkman card by posting the card id and the current user id to the getLinkmanCard
 * endpoint, then routes the parsed response to the subclass. A retcode of 1 always reaches onShow,
 * even when data is null, in which case a "card already deleted" toast is shown first. Any other
 * retcode goes to onError with the server's retmsg. The shown code passes no error listener, so
 * onError is only called from that retcode branch.
 */
package com.elvinix.tagsay.ui.make.personage;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.bean.MakePersomageBean;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class AGetMakePersomage {
    public abstract void onShow(MakePersomageBean makePersomageBean);

    public abstract void onError(String errMsg);

    public void post(String linkmanCardId) {
        Map<String, String> map = new HashMap<>();
        map.put("id", linkmanCardId);
        map.put("uid", UserManger.getUserId());

        GsonHttpUtil.addPost("http://www.namecard.example/api4.php?c=Api&a=getLinkmanCard", map,
                new OnSuccessListener<MakePersomageBean>() {

                    @Override
                    public void onSuccess(MakePersomageBean makePersomageBean) {
                        if (makePersomageBean.getRetcode() == 1) {
                            if (makePersomageBean.getData() == null) {
                                ToastUtil.show(R.string.t_card_del_already);
                            }
                            onShow(makePersomageBean);
                        } else {
                            onError(makePersomageBean.getRetmsg());
                        }
                    }
                });
    }
}
