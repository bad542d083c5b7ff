/*
 * Fetches one contact card from the server by id for the current user and hands the outcome to
 * subclass callbacks: onShow for a successful reply, onError with the server message otherwise.
 */
package com.elvinix.tagsay.qrcodeshow.personage;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.bean.MakePersomageBean;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class AGetMakePersomage {

    public void post(String id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("uid", SharedUtil.getUserId());

        GsonHttpUtil.addPost("http://www.cardapp.example/api.php?c=Api&a=getLinkmanCard", map, new OnSuccessListener<MakePersomageBean>() {
            @Override
            public void onSuccess(MakePersomageBean result) {
                // A retcode of 1 marks success; when the data is null a toast reports the card as
                // already deleted, and onShow still receives the result, so it can see null data.
                if (result.getRetcode() == 1) {
                    if (result.getData() == null){
                        ToastUtil.show(R.string.t_card_del_already);
                    }
                    onShow(result);
                } else {
                    onError(result.getRetmsg());
                }
            }
        });

    }


    public abstract void onShow(MakePersomageBean data);

    public abstract void onError(String err);
}
