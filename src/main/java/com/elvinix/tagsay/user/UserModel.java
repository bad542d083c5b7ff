/*
 * Keeps the signed-in user's contact book in memory and copies it to files and to the server.
 * ContactList holds contacts sorted by PinyinComparator, and GroupList holds groups between fixed
 * entries added by initGroup. Both lists are public, are used from background threads, and are
 * guarded by locking on the list object itself. loadData picks the source: the server through
 * loadServiceContact when logged in and online, otherwise the files through loadLocalContact. Each
 * source is loaded at most once per model, and a failed server request falls back to the files.
 * Contact edits go to the server first; on success they update the lists, save them with
 * SaveContact and post a DataChangeEventBean so views reload.
 */
package com.elvinix.tagsay.user;

import android.content.Context;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.bean.AddNewGroupBean;
import com.elvinix.tagsay.bean.ContactAddBean;
import com.elvinix.tagsay.bean.DataChangeEventBean;
import com.elvinix.tagsay.bean.SortModel;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.ObjectBean;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.data.bean.contact.ContactListBean;
import com.elvinix.tagsay.data.bean.contact.GroupEntity;
import com.elvinix.tagsay.data.bean.user.UserEntity;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.PinyinComparator;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.greenrobot.eventbus.EventBus;

public class UserModel {
    private UserEntity mUserEntity;

    /**
     * Fills GroupList with only the fixed entries and tells listeners to reload straight away,
     * while ContactList is still empty.
     */
    public UserModel(UserEntity userEntity) {
        mUserEntity = userEntity;
        initGroup(null);
        EventBus.getDefault().post(new DataChangeEventBean(SystemConst.UPDATA_CONTACT_LIST));
    }

    /**
     * Set to true when a server load starts, not when it succeeds. A pending or failed request
     * therefore still stops loadData from starting a second one.
     */
    private boolean mIsLoadService = false;

    public boolean IsLoadService() {
        return mIsLoadService;
    }

    public void SetIsLoadService(boolean isLoadService) {
        mIsLoadService = isLoadService;
    }

    /**
     * Set to true at the start of loadLocalContact. Unlike mIsLoadService, it has no setter.
     */
    private boolean mIsLoadLocal = false;

    public boolean IsLoadLocal() {
        return mIsLoadLocal;
    }

    /**
     * Reads the stored profile JSON again on every call instead of using mUserEntity. The uid sent
     * with each request is therefore whatever SharedUtil holds at call time.
     */
    private UserEntity getUserInfo() {
        Context mContext = Assistant.getContext();
        Gson mGson = new Gson();
        return mGson.fromJson(SharedUtil.getString(mContext, SharedUtil.userInfoKey, "{}"), UserEntity.class);
    }

    /**
     * Scans the list linearly under the ContactList lock and returns null when no id matches.
     * Every stored contact must have a non-null id, because getId() is dereferenced without a
     * check.
     */
    public SortModel findContact(String id) {
        synchronized (ContactList) {
            for (SortModel contact : ContactList) {
                if (contact.getId().equals(id)) {
                    return contact;
                }
            }
            return null;
        }
    }

    public UserEntity UserEntity() {
        return mUserEntity;
    }

    /**
     * Works on the singleton's current user rather than on this object, so a call on an older
     * model still acts on the live one. Example: logged in and online, the first call starts
     * loadServiceContact; later calls only repost UPDATA_CONTACT_LIST so views read the lists
     * again.
     */
    public void loadData() {
        if (IntentUtil.isLogin() && GsonHttpUtil.isNetworkConnecting()) {
            if (!UserManger.getInstance().CurrentUser().IsLoadService()) {
                UserManger.getInstance().CurrentUser().loadServiceContact();
            } else {
                EventBus.getDefault().post(new DataChangeEventBean(SystemConst.UPDATA_CONTACT_LIST));
            }
        } else {
            if (!UserManger.getInstance().CurrentUser().IsLoadLocal()) {
                UserManger.getInstance().CurrentUser().loadLocalContact();
            } else {
                EventBus.getDefault().post(new DataChangeEventBean(SystemConst.UPDATA_CONTACT_LIST));
            }
        }
    }

    /**
     * One comparator instance is used by every sort, so contact order is the same after a load, an
     * add or an edit.
     */
    private PinyinComparator pinyinComparator = new PinyinComparator();

    /**
     * Marks the local load as done before the worker thread starts. It then reads the "contact"
     * and "groups" files on that background thread.
     */
    public void loadLocalContact() {
        mIsLoadLocal = true;
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.i("qqqw", "loadLocalContact()");
                    String val1 = readFileSdcard("contact");
                    Gson gson = new Gson();
                    List<SortModel> contacts = gson.fromJson(val1, new TypeToken<List<SortModel>>() {
                    }.getType());
                    // readFileSdcard returns "" when a file cannot be read, and Gson parses that
                    // to null. In that case the list is left as it was instead of being cleared.
                    if (contacts != null) {
                        // Sorting happens before the lock is taken, so ContactList is locked only
                        // for the clear and copy.
                        Collections.sort(contacts, pinyinComparator);
                        synchronized (ContactList) {
                            ContactList.clear();
                            ContactList.addAll(contacts);
                        }
                    }

                    // Saved groups replace GroupList entirely. This includes the fixed entries
                    // that SaveContact wrote with them, so initGroup is not run again here.
                    String val2 = readFileSdcard("groups");
                    List<SortModel> groups = gson.fromJson(val2, new TypeToken<List<SortModel>>() {
                    }.getType());
                    if (groups != null) {
                        synchronized (GroupList) {
                            GroupList.clear();
                            GroupList.addAll(groups);
                        }
                    }
                    // Posted from the worker thread. Subscribers that use EventBus's default
                    // posting mode run on this thread.
                    EventBus.getDefault().post(new DataChangeEventBean(SystemConst.UPDATA_CONTACT_LIST));
                } catch (Exception err) {
                    LogUtil.i(err.toString());
                }
            }
        });
        th.start();
    }

    /**
     * Adds the contact locally only, with no server call and no SaveContact. Sorting and posting
     * happen inside the lock, so subscribers delivered on the posting thread run while the lock is
     * still held.
     */
    public void AddContact(SortModel contactEntity) {
        synchronized (ContactList) {
            ContactList.add(contactEntity);
            Collections.sort(ContactList, pinyinComparator);
            EventBus.getDefault().post(new DataChangeEventBean(SystemConst.UPDATA_CONTACT_LIST));
        }
    }

    /**
     * 写文件
     */
    public void writeFileSdcard(String fileName, String message) {
        try {
            FileOutputStream fout = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/" + fileName);
            byte[] bytes = message.getBytes();
            fout.write(bytes);
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读文件
     */
    public String readFileSdcard(String fileName) {
        String res = "";
        try {
            FileInputStream fin = new FileInputStream(Environment.getExternalStorageDirectory().toString() + "/" + fileName);
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            res = EncodingUtils.getString(buffer, "UTF-8");
            fin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Each call starts its own thread, which serializes both lists, each under its own lock.
     * Contacts and groups may therefore be captured at slightly different moments, and two
     * overlapping saves can finish in either order.
     */
    public void SaveContact() {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Gson gson = new Gson();
                    synchronized (ContactList) {
                        String val = gson.toJson(ContactList);
                        writeFileSdcard("contact", val);
                    }
                    synchronized (GroupList) {
                        String val = gson.toJson(GroupList);
                        writeFileSdcard("groups", val);
                    }
                } catch (Exception err) {
                    LogUtil.i(err.toString());
                }
            }
        });
        th.start();
    }

    /**
     * Other code may read these lists directly, but it must synchronize on the list object itself,
     * as the methods here do.
     */
    public List<SortModel> ContactList = new ArrayList<>();
    public List<SortModel> GroupList = new ArrayList<>();
    /**
     * Set from the server reply in parseContact; stays null until a server load succeeds.
     */
    public String ApplyCount;


    /**
     * The flag is set before the request is sent, so it stays true if the request fails. A
     * transport error falls back to the local files. A reply whose retcode is not 1, or that has
     * no data, only shows a toast and loads nothing.
     */
    public void loadServiceContact() {
        LogUtil.i("qqqw", "loadServiceContact()");
        mIsLoadService = true;
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("uid", SharedUtil.getUserId());
        GsonHttpUtil.addPost("http://www.server.example/api.php?c=Api&a=getLinkmanList", listMap, new OnSuccessListener<ContactListBean>() {
            @Override
            public void onSuccess(ContactListBean contactListBean) {
                if (contactListBean.getRetcode() == 1
                        && contactListBean.getData() != null) {     //说明请求联系人成功了  保存在本地
                    parseContact(contactListBean);
                } else {
                    ToastUtil.show(contactListBean.getRetmsg());
                }
            }
        }, new GsonHttpUtil.OnErrorListener() {
            @Override
            public void onError(String msg) {
                loadLocalContact();
            }
        });
    }

    public SortModel getContact(String Id) {
        synchronized (ContactList) {
            for (int i = 0; i < ContactList.size(); i++) {
                SortModel sm = ContactList.get(i);
                if (sm.getId().equals(Id)) {
                    return sm;
                }
            }
            return null;
        }
    }

    /**
     * Groups without an id, such as the fixed entries initGroup builds, are skipped instead of
     * being matched.
     */
    public SortModel getGroup(String Id) {
        synchronized (GroupList) {
            for (int i = 0; i < GroupList.size(); i++) {
                SortModel sm = GroupList.get(i);
                if (sm.getId() != null && sm.getId().equals(Id)) {
                    return sm;
                }
            }
            return null;
        }
    }

    /**
     * 添加或者修改联系人
     * 接口组别 联系人 接口
     * * 接口URL c=Api&a=setLinkman
     */
    public void addOrUpdateContact(final SortModel contactEntity, final OnSuccessListener onSuccessListener) {
        // An empty id marks a new contact. The id is left out of the form, and the server's reply
        // supplies the new id.
        HashMap<String, String> listMap = new HashMap<>();
        if (!StringUtil.isEmptyOrNull(contactEntity.getId()))
            listMap.put("id", contactEntity.getId());  //联系人id
        listMap.put("uid", getUserInfo().getUid());  //当前登录的用户id
        listMap.put("mobile", contactEntity.getMobile());  //手机号码
        listMap.put("email", contactEntity.getEmail());  //邮箱
        listMap.put("realname", contactEntity.getRealname());  //真实姓名
        listMap.put("head_img", contactEntity.getHead());  //头像
        listMap.put("company", contactEntity.getCompany());  //公司名称
        listMap.put("residence", contactEntity.getResidence());  //位置
        listMap.put("qq",contactEntity.getQq());  //QQ号码
        listMap.put("wechat",contactEntity.getWechat());  //微信号码
        listMap.put("remark", contactEntity.getRemark());  //备注
        listMap.put("sort", contactEntity.getSort());  //排序
        listMap.put("linkman_card_ids", contactEntity.getLinkman_card_ids());  //卡片id
        listMap.put("follow_type", contactEntity.getFollow_type());  //关注类型
        listMap.put("group_id", contactEntity.getGroup_id());  //联系人分组id
        GsonHttpUtil.addPost("http://www.server.example/api.php?c=Api&a=setLinkman", listMap, new OnSuccessListener<ContactAddBean>() {
            @Override
            public void onSuccess(ContactAddBean contactAddEntity) {
                if (contactAddEntity.getRetcode() == 1) {
                    ToastUtil.show(contactAddEntity.getRetmsg());
                    synchronized (ContactList) {
                        // isNew is read before setId, so a newly created contact is added to the
                        // list exactly once. An edit only updates the passed object, which is not
                        // added again.
                        boolean isNew = StringUtil.isEmptyOrNull(contactEntity.getId());
                        if (isNew) {
                            contactEntity.setId(contactAddEntity.getData().getId());
                            ContactList.add(contactEntity);
                        }
                        contactEntity.doLetters();
                        // An existing is_friend value is kept. Otherwise a new contact gets "2"
                        // and an edited contact gets "0".
                        if (!StringUtil.isEmptyOrNull(contactEntity.getIs_friend())) {
                            contactEntity.setIs_friend(contactEntity.getIs_friend());
                        } else if (isNew) {
                            contactEntity.setIs_friend("2");
                        } else {
                            contactEntity.setIs_friend("0");
                        }
                        Collections.sort(ContactList, pinyinComparator);
                    }

                    // The save runs after the lock is released; its thread locks ContactList
                    // itself.
                    SaveContact();
                    if (onSuccessListener != null)
                        onSuccessListener.onSuccess(contactAddEntity);
                    EventBus.getDefault().post(new DataChangeEventBean(SystemConst.UPDATA_CONTACT_LIST));
                    EventBus.getDefault().post(new DataChangeEventBean(SystemConst.UPDATA_CONTACT_DETAIL)); //保存名片通知本地的

                    // The group-specific event is posted only when the contact belongs to a group.
                    if (!StringUtil.isEmptyOrNull(contactEntity.getGroup_id())) {   // 刷新个人页的IM分组那个对应的组
                        EventBus.getDefault().post(new DataChangeEventBean(SystemConst.UPDATA_CONTACT_GROUP,contactEntity.getGroup_id()));
                    }
                } else {
                    ToastUtil.show(contactAddEntity.getRetmsg());
                }
            }
        });
    }

    /**
     * 删除联系人
     * 接口组别 联系人 接口
     * * 接口URL c=Api&a=delLinkman
     */
    public void deleteContact(final String id, final OnSuccessListener onSuccessListener) {
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("id", id);  //联系人id
        listMap.put("uid", getUserInfo().getUid());  //当前登录的用户id
        GsonHttpUtil.addPost("http://www.server.example/api.php?c=Api&a=delLinkman", listMap, new OnSuccessListener<ObjectBean>() {
            @Override
            public void onSuccess(ObjectBean objectBean) {
                if (objectBean.getRetcode() == 1) {     //说明删除联系人成功  保存在本地
                    synchronized (ContactList) {
                        // findContact takes the ContactList lock again while this code already
                        // holds it, which Java monitors allow. If the id is not found, model is
                        // null and remove changes nothing unless the list holds a null entry.
                        SortModel model = findContact(id);
                        ContactList.remove(model);
                    }
                    SaveContact();
                    if (onSuccessListener != null)
                        onSuccessListener.onSuccess(objectBean);
                    EventBus.getDefault().post(new DataChangeEventBean(SystemConst.UPDATA_CONTACT_LIST));
                } else {
                    ToastUtil.show(objectBean.getRetmsg());
                }
            }
        });
    }

    /**
     * 删除分组,把分组下的人放到默认
     */
    public void RemoveGroup(String id) {
        // Changes local data only. It removes the first group whose id matches, then moves every
        // contact in that group to group "0". Example: removing "5" turns each contact with
        // group_id "5" into "0". Each loop takes its own lock in turn, never both at once, and
        // every contact needs a non-null group_id because equals is called on it.
        synchronized (GroupList) {
            for (int i = 0; i < GroupList.size(); i++) {
                SortModel grp = GroupList.get(i);
                if (grp.getId() != null && grp.getId().equals(id)) {
                    GroupList.remove(grp);
                    break;
                }
            }
        }
        synchronized (ContactList) {
            for (int i = 0; i < ContactList.size(); i++) {
                SortModel cantact = ContactList.get(i);
                if (cantact.getGroup_id().equals(id)) {
                    cantact.setGroup_id("0");
                }
            }
        }
        SaveContact();
        EventBus.getDefault().post(new DataChangeEventBean(SystemConst.UPDATA_CONTACT_LIST));
    }

    private String GetString(int id) {
        return Assistant.getInstance().getResources().getString(id);
    }

    /**
     * Rebuilds GroupList in this order: the new-friend entry, the IM entry, the given groups, then
     * the add-group entry last. Example: with three server groups the list has six entries, and
     * the add entry is at index 5. addGroup depends on that last position.
     */
    private void initGroup(List<SortModel> groupList) {
        GroupList.clear();
        SortModel groupEntity = new SortModel();
        groupEntity.setName(GetString(R.string.t_circle_newfriend));
        groupEntity.setType("2");
        groupEntity.setSortLetters("@0");
        groupEntity.setRole("group");
        groupEntity.setSortGroup("newfriend");
        GroupList.add(groupEntity);

        groupEntity = new SortModel();
        groupEntity.setName(GetString(R.string.t_circle_IM));
        groupEntity.setType("2");
        groupEntity.setSortLetters("@0");
        groupEntity.setRole("group");
        groupEntity.setSortGroup("IMGroups");
        GroupList.add(groupEntity);

        if (groupList != null) {
            for (int i = 0; i < groupList.size(); i++) {
                GroupList.add(groupList.get(i));
            }
        }

        groupEntity = new SortModel();
        groupEntity.setName(GetString(R.string.t_circle_add_group));
        groupEntity.setType("2");
        groupEntity.setSortLetters("@0");
        groupEntity.setRole("group");
        groupEntity.setSortGroup("addfriend");
        // This second setSortLetters call overrides the "@0" set above, so this entry keeps
        // "@98999".
        groupEntity.setSortLetters("@98999");
        GroupList.add(groupEntity);
    }

    /**
     * 解析获得到的联系人
     */
    private void parseContact(ContactListBean contactListEntity) {
        LogUtil.i("qqqw", "initList()");
        // Rebuilds contacts under the lock. Each entity gets its position as tid (0, 1, 2, …)
        // before being wrapped, so tid records the server's order while the list itself is
        // re-sorted by pinyin.
        List<ContactEntity> conts = new ArrayList<>();
        synchronized (ContactList) {
        ContactList.clear();
        ApplyCount = contactListEntity.getData().getApplyCount();
        if (contactListEntity.getData().getList() != null) {
            if (contactListEntity.getData().getList().size() > 0) {
                conts.addAll(contactListEntity.getData().getList());
            }
            if (conts != null && conts.size() > 0)
                for (int i = 0; i < conts.size(); i++) {
                    conts.get(i).setTid(i);
                    ContactList.add(new SortModel(conts.get(i)));
                }
        }
        Collections.sort(ContactList, pinyinComparator);
        }
        List<GroupEntity> entities = new ArrayList<>();
        // Groups are replaced only when the reply includes a group list. A null list leaves the
        // current GroupList unchanged, fixed entries included.
        if (contactListEntity.getData().getGroupList() != null) {
            entities.addAll(contactListEntity.getData().getGroupList());
            List<SortModel> sortModels = new ArrayList<>();
            for (GroupEntity grp : entities) {
                // Server groups are wrapped with 0 as the second argument, whereas addGroup passes
                // the list size.
                sortModels.add(new SortModel(grp,0));
            }
            initGroup(sortModels);
        }
        SaveContact();
        LogUtil.i("qqqw", "parseContact() " + conts.size() + "group " + entities.size());
        EventBus.getDefault().post(new DataChangeEventBean(SystemConst.UPDATA_CONTACT_LIST));
    }

    /**
     * 添加分组
     * 接口组别 联系人分组 接口
     * * 接口URL c=Api&a=setLinkmanGroup 添加和修改
     */
    public void addGroup(final String newGroupName, final OnSuccessListener onSuccessListener) {
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("uid", getUserInfo().getUid());
        listMap.put("name", newGroupName);
        GsonHttpUtil.addPost("http://www.server.example/api.php?c=Api&a=setLinkmanGroup", listMap, new OnSuccessListener<AddNewGroupBean>() {
            @Override
            public void onSuccess(AddNewGroupBean addNewGroupBean) {
                if (addNewGroupBean.getRetcode() == 1) {  //添加分组成功
                    GroupEntity group = new GroupEntity();
                    group.setId(addNewGroupBean.getData().getId());
                    group.setName(newGroupName);
                    synchronized (GroupList) {
                        // Inserts before the last entry, so the add-group entry stays at the end.
                        // Both arguments are evaluated before the insert, so with six entries the
                        // new group goes to index 5 with 6 as its second argument. No SaveContact
                        // follows, so the group reaches the files only with the next save.
                        GroupList.add(GroupList.size() - 1, new SortModel(group, GroupList.size()));
                    }
                    if (onSuccessListener != null) {
                        onSuccessListener.onSuccess(addNewGroupBean);
                    }
                    EventBus.getDefault().post(new DataChangeEventBean(SystemConst.UPDATA_CONTACT_LIST));
                } else {
                    ToastUtil.show(addNewGroupBean.getRetmsg());
                }
            }
        });
    }

    /**
     * Renames the first group whose id matches, but only after the server accepts. A null
     * curGroupId matches nothing locally but is still sent. As with addGroup, no save follows.
     */
    public void updateGroup(final String curGroupId, final String groupName) {
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("uid", getUserInfo().getUid());
        listMap.put("id", curGroupId);
        listMap.put("name", groupName);
        GsonHttpUtil.addPost("http://www.server.example/api.php?c=Api&a=setLinkmanGroup", listMap, new OnSuccessListener<AddNewGroupBean>() {
            @Override
            public void onSuccess(AddNewGroupBean addNewGroupBean) {
                if (addNewGroupBean.getRetcode() == 1) {  //修改分组成功
                    synchronized (GroupList) {
                        for (SortModel groupModel : GroupList) {
                            if (curGroupId != null && curGroupId.equals(groupModel.getId())) {
                                groupModel.setName(groupName);
                                break;
                            }
                        }
                    }
                    EventBus.getDefault().post(new DataChangeEventBean(SystemConst.UPDATA_CONTACT_LIST));
                } else {
                    ToastUtil.show(addNewGroupBean.getRetmsg());
                }
            }
        });
    }
}
