package com.elvinix.tagsay.ui.main;

import android.content.Context;

import com.google.gson.Gson;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.BaseBean;
import com.elvinix.tagsay.event.DataChangeEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.SharedManager;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.ContactsInfo;
import com.elvinix.tagsay.utils.ContactsInfoUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传手机通讯录: reads the phone's and the SIM's contacts and sends them to the server, which
 * keeps them as the user's linkmen. Runs on the caller's thread; the reply comes on the queue's.
 */
public class UploadContact {

    public void uploadContactList(Context context) {
        List<ContactsInfo> contacts = new ArrayList<>();
        ContactsInfoUtil util = new ContactsInfoUtil(context);
        // As in AddNewContactFragment: a failed read is only logged, and what was read is kept.
        try {
            contacts.addAll(util.getLocalContactsInfos());
            contacts.addAll(util.getSIMContactsInfos());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // One entry per named contact with numbers: {"realname": name, "mobile": "n1,n2"}.
        List<Map<String, String>> linkmen = new ArrayList<>();
        for (ContactsInfo item : contacts) {
            if (StringUtil.isEmptyOrNull(item.getRealname()) || item.getMobile() == null || item.getMobile().length == 0) {
                continue;
            }
            StringBuilder mobiles = new StringBuilder();
            for (String number : item.getMobile()) {
                if (mobiles.length() > 0) {
                    mobiles.append(",");
                }
                mobiles.append(number);
            }
            Map<String, String> linkman = new HashMap<>();
            linkman.put("realname", item.getRealname());
            linkman.put("mobile", mobiles.toString());
            linkmen.add(linkman);
        }
        if (linkmen.isEmpty()) {
            ToastUtil.show("通讯录中没有联系人");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("uid", UserManger.getUserId());
        map.put("linkman", new Gson().toJson(linkmen));
        GsonHttpUtil.addPost(SystemConst.UPLOADLINKMAN_URL, map, new OnSuccessListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                if (bean.getRetcode() == 1) {
                    // Seconds, as UpdateContactFragment shows it; 2001 tells it and the lists.
                    SharedManager.putContratUpdateTime(System.currentTimeMillis() / 1000);
                    EventBus.getDefault().post(new DataChangeEvent(SystemConst.UPDATA_CONTACT_LIST));
                    ToastUtil.show("通讯录已更新");
                } else {
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        }, new GsonHttpUtil.OnErrorListener() {
            @Override
            public void onError(String msg) {
                ToastUtil.show(msg);
            }
        }, false);
    }
}
