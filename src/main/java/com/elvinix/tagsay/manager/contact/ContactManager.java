/*
 * Keeps the local contact and group tables in step with the server, and performs contact and group
 * edits. A list refresh sorts the contacts with PinyinComparator, replaces the ContactEntity and
 * GroupEntity tables, and rebuilds the ContactCardEntity table from each contact's card list. Add
 * and delete calls first wait for the server to confirm, then mirror the change in the database,
 * notify a callback and post an EventBus refresh event. Static lookups read only the database.
 * getGroupIcon picks a drawable from a group's sort key or name.
 */
package com.elvinix.tagsay.manager.contact;

import android.os.Handler;
import android.os.Looper;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.AddBean;
import com.elvinix.tagsay.data.bean.ObjectBean;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.data.bean.contact.ContactListBean;
import com.elvinix.tagsay.data.bean.contact.ContactListEntity;
import com.elvinix.tagsay.data.bean.contact.GroupEntity;
import com.elvinix.tagsay.data.bean.makes.card.ContactCardEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.event.DataChangeEvent;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnDefErrorListener;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.DataInjectUtils;
import com.elvinix.tagsay.utils.PinyinComparator;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ContactManager {

    /**
     * Used by the instance methods; the static overloads take their callback as a parameter
     * instead.
     */
    private ContactManagerCallback mCallback;

    public ContactManager(ContactManagerCallback callback) {
        this.mCallback = callback;
    }

    /**
     * This static refresh does all database work inside the success listener and then reports the
     * server lists directly to the given callback.
     */
    public static void refreshData(final ContactManagerCallback callback) {
        if (!GsonHttpUtil.isNetworkConnecting()) {
            if (callback != null) {
                callback.onGetAllDataFail("");
            }
            return;
        }

        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("uid", UserManger.getUserId());

        GsonHttpUtil.addPost("http://api.example/api4.php?c=Api&a=getLinkmanList", listMap,
                new OnSuccessListener<ContactListBean>() {
                    @Override
                    public void onSuccess(ContactListBean bean) {
                        // A result counts as success only when retcode is 1 and a data object is
                        // present; anything else goes to onGetAllDataFail.
                        if (bean.getRetcode() == 1 && bean.getData() != null) {
                            if (bean.getData().getList() != null) {
                                // The list is sorted before it is stored, so it is written in
                                // PinyinComparator order.
                                Collections.sort(bean.getData().getList(), new PinyinComparator());
                            }
                            DbUtils.getInstance().delAndInsert(ContactEntity.class, bean.getData().getList());
                            // Removes any contact row whose linkman_uid equals the current user's
                            // id.
                            DbUtils.getInstance().delWheres(ContactEntity.class, "linkman_uid", "in", UserManger.getUserId());
                            DbUtils.getInstance().delAndInsert(GroupEntity.class, bean.getData().getGroupList());
                            // The whole card table is cleared first, so cards belonging to
                            // contacts the server no longer returns do not linger.
                            DbUtils.getInstance().delList(ContactCardEntity.class);
                            if (bean.getData().getList() != null && !bean.getData().getList().isEmpty()) {
                                for (ContactEntity item : bean.getData().getList()) {
                                    // Each contact's card list is inserted as-is, with no filling
                                    // of names.
                                    DbUtils.getInstance().insertList(item.getLinkman_card_list());
                                }
                            }

                            if (callback != null) {
                                callback.onGetAllData(bean.getData().getList(), bean.getData().getGroupList());
                            }
                        } else {
                            if (callback != null) {
                                callback.onGetAllDataFail(bean.getRetmsg());
                            }
                        }
                    }
                }, new GsonHttpUtil.OnErrorListener() {

                    @Override
                    public void onError(String error) {
                        if (callback != null) {
                            // Transport errors report a fixed message; the raw error is discarded.
                            callback.onGetAllDataFail("获取圈子数据失败");
                        }
                    }
                }, false);
    }

    /**
     * When loading from the database, the callback fires even if either list is empty or null.
     */
    public void getAllData(boolean isLoadDbData, boolean isLoadServerData) {
        if (isLoadDbData) {
            List<ContactEntity> contacts = DbUtils.getInstance().findList(ContactEntity.class);
            List<GroupEntity> groups = DbUtils.getInstance().findList(GroupEntity.class);
            if (mCallback != null) {
                mCallback.onGetAllData(contacts, groups);
            }
        }

        if (isLoadServerData) {
            getServerData(mCallback);
        }
    }

    /**
     * On success, the result reaches mCallback through getAllData(true, false); the callback
     * argument only ever receives failures.
     */
    public void getServerData(final ContactManagerCallback callback) {
        if (!GsonHttpUtil.isNetworkConnecting()) {
            if (callback != null) {
                callback.onGetAllDataFail("");
            }
            return;
        }

        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("uid", UserManger.getUserId());

        GsonHttpUtil.addPost("http://api.example/api4.php?c=Api&a=getLinkmanList", listMap,
                new OnSuccessListener<ContactListBean>() {
                    @Override
                    public void onSuccess(final ContactListBean bean) {
                        if (bean.getRetcode() == 1 && bean.getData() != null) {
                            // The sorting and database writes run on a new background thread
                            // rather than on the listener's thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (bean.getData().getList() != null) {
                                        Collections.sort(bean.getData().getList(), new PinyinComparator());
                                    }
                                    DbUtils.getInstance().delAndInsert(ContactEntity.class, bean.getData().getList());
                                    DbUtils.getInstance().delAndInsert(GroupEntity.class, bean.getData().getGroupList());
                                    DbUtils.getInstance().delList(ContactCardEntity.class);
                                    if (bean.getData().getList() != null && !bean.getData().getList().isEmpty()) {
                                        for (ContactEntity item : bean.getData().getList()) {
                                            if (item.getLinkman_card_list() != null) {
                                                for (ContactCardEntity cardEntity : item.getLinkman_card_list()) {
                                                    // Cards with an empty or null realname or nickname
                                                    // take that value from their owning contact before
                                                    // they are stored.
                                                    if (StringUtil.isEmptyOrNull(cardEntity.getRealname())) {
                                                        cardEntity.setRealname(item.getRealname());
                                                    }
                                                    if (StringUtil.isEmptyOrNull(cardEntity.getNickname())) {
                                                        cardEntity.setNickname(item.getNickname());
                                                    }
                                                    DbUtils.getInstance().insertObject(cardEntity);
                                                }
                                            }
                                        }
                                    }

                                    // Once all writes are done, control returns to the main
                                    // thread, which re-reads both tables and reports them as
                                    // database data.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            getAllData(true, false);
                                        }
                                    });
                                }
                            }).start();
                        } else {
                            if (callback != null) {
                                callback.onGetAllDataFail(bean.getRetmsg());
                            }
                        }
                    }
                }, new GsonHttpUtil.OnErrorListener() {

                    @Override
                    public void onError(String error) {
                        if (callback != null) {
                            callback.onGetAllDataFail("获取圈子数据失败");
                        }
                    }
                }, false);
    }

    public static ContactEntity findContactById(String linkmanId) {
        // Queries with the "in" operator and a single value; if there are several matches, the
        // first is returned, and null is returned when there is none.
        List<ContactEntity> list = DbUtils.getInstance().findListWhere(ContactEntity.class, "id", "in", linkmanId);
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        } else {
            return null;
        }
    }

    public static ContactEntity findContactByLinkId(String linkId) {
        // Same lookup as findContactById, but on the linkman_uid column.
        List<ContactEntity> list = DbUtils.getInstance().findListWhere(ContactEntity.class, "linkman_uid", "in", linkId);
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        } else {
            return null;
        }
    }

    public static List<ContactEntity> findContactsByGroupId(String groupId) {
        // May return null or an empty list, whatever DbUtils yields; it is not normalised here.
        List<ContactEntity> list = DbUtils.getInstance().findListWhere(ContactEntity.class, "group_id", "in", groupId);
        return list;
    }

     public void addContact(final ContactEntity entity) {
         addContact(entity, mCallback);
     }

     public static void addContact(final ContactEntity entity, final ContactManagerCallback callback) {
        HashMap<String, String> listMap = new HashMap<>();
        // The request parameters are filled from the entity's fields by DataInjectUtils.injectMap.
        DataInjectUtils.injectMap(listMap, entity, true);
        GsonHttpUtil.addPost("http://api.example/api4.php?c=Api&a=setLinkman", listMap,
                new OnSuccessListener<AddBean>() {
                    @Override
                    public void onSuccess(AddBean bean) {
                        if (bean.getRetcode() == 1) {
                            ToastUtil.show("保存成功");
                            // The id assigned by the server is written onto the caller's entity
                            // before it is stored, so the same object passed to onAddContact
                            // carries that id.
                            entity.setId(bean.getData().getId());
                            DbUtils.getInstance().insertObject(entity);

                            if (callback != null) {
                                callback.onAddContact(entity);
                            }
                            EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.REFRESH_CONTACTS));
                            // Listeners of that group are also told about the change, but only
                            // when the contact has a group id.
                            if (!StringUtil.isEmptyOrNull(entity.getGroup_id())) {
                                EventBus.getDefault().post(new DataChangeEvent(SystemConst.UPDATA_CONTACT_GROUP, entity.getGroup_id()));
                            }
                        } else {
                            if (callback != null) {
                                callback.onAddContactFail(bean.getRetmsg());
                            }
                        }
                    }
                }, new OnDefErrorListener() {
                    @Override
                    public void onError(String error) {
                        if (callback != null) {
                            callback.onAddContactFail("添加联系人失败");
                        }
                    }
                });
    }

    public void delContactById(String id) {
        // The instance form routes the result to mCallback.
        delContactById(id, mCallback);
    }

    public static void delContactById(final String id, final ContactManagerCallback callback) {
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("id", id);
        listMap.put("uid", UserManger.getUserId());
        GsonHttpUtil.addPost("http://api.example/api4.php?c=Api&a=delLinkman", listMap,
                new OnSuccessListener<ObjectBean>() {
                    @Override
                    public void onSuccess(ObjectBean bean) {
                        if (bean.getRetcode() == 1) {
                            // The local row is deleted only after the server confirms, so a failed
                            // request leaves the database unchanged.
                            DbUtils.getInstance().delWheres(ContactEntity.class, "id", "in", id);

                            if (callback != null) {
                                callback.onDelContact(id);
                            }
                            EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.REFRESH_CONTACTS));
                        } else {
                            if (callback != null) {
                                callback.onDelContactFail(bean.getRetmsg());
                            }
                        }
                    }
                }, new OnDefErrorListener() {
                    @Override
                    public void onError(String error) {
                        if (callback != null) {
                            callback.onDelContactFail("删除联系人失败");
                        }
                    }
                });
    }

    public void addGroup(String id, String groupName) {
        addGroup(id, groupName, mCallback);
    }

    public static void addGroup(String id, String groupName, final ContactManagerCallback callback) {
        HashMap<String, String> listMap = new HashMap<>();
        final GroupEntity newGroup = new GroupEntity();
        listMap.put("uid", UserManger.getUserId());
        // An empty or null id is not sent at all; otherwise it is sent and also set on the new
        // entity.
        if (!StringUtil.isEmptyOrNull(id)) {
            listMap.put("id", id);
            newGroup.setId(id);
        }
        listMap.put("name", groupName);
        newGroup.setName(groupName);

        GsonHttpUtil.addPost("http://api.example/api4.php?c=Api&a=setLinkmanGroup", listMap,
                new OnSuccessListener<AddBean>() {
                    @Override
                    public void onSuccess(AddBean bean) {
                        if (bean.getRetcode() == 1) {
                            // In either case, the id returned by the server overwrites the
                            // entity's id before the group is stored.
                            newGroup.setId(bean.getData().getId());
                            DbUtils.getInstance().insertObject(newGroup);

                            if (callback != null) {
                                callback.onAddGroup(newGroup);
                            }
                            EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.REFRESH_GROUPS));
                        } else {
                            if (callback != null) {
                                callback.onAddGroupFail(bean.getRetmsg());
                            }
                        }
                    }
                }, new OnDefErrorListener() {
                    @Override
                    public void onError(String error) {
                        if (callback != null) {
                            callback.onAddGroupFail("添加群组失败");
                        }
                    }
                });
    }

    /**
     * There is no static overload for this one: results go only to mCallback. Only the GroupEntity
     * row with this id is removed locally.
     */
    public void delGroup(final String groupid) {
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("uid", UserManger.getUserId());
        listMap.put("group_id", groupid);

        GsonHttpUtil.addPost("http://api.example/api4.php?c=Api&a=delLinkmanGroup", listMap,
                new OnSuccessListener<ObjectBean>() {
                    @Override
                    public void onSuccess(ObjectBean bean) {
                        if (bean.getRetcode() == 1) {
                            DbUtils.getInstance().delWheres(GroupEntity.class, "id", "in", groupid);

                            if (mCallback != null) {
                                mCallback.onDelGroup(groupid);
                            }
                            EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.REFRESH_GROUPS));
                        } else {
                            if (mCallback != null) {
                                mCallback.onDelGroupFail(bean.getRetmsg());
                            }
                        }
                    }
                }, new OnDefErrorListener() {
                    @Override
                    public void onError(String error) {
                        if (mCallback != null) {
                            mCallback.onDelGroupFail("删除群组失败");
                        }
                    }
                });
    }

    public static GroupEntity findGroupById(String groupId) {
        List<GroupEntity> list = DbUtils.getInstance().findListWhere(GroupEntity.class, "id", "in", groupId);
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        } else {
            return null;
        }
    }

    public static boolean hasSameNameGroup(String groupName) {
        // Exact-name lookup against the stored groups; it returns true if any row matches.
        List<GroupEntity> list = DbUtils.getInstance().findListWhere(GroupEntity.class, "name", "in", groupName);
        if (list != null && !list.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The sort key is checked first, and names are tried only if it left the default icon. For
     * example, sortGroup "star" gives icon_asterisk whatever the name is, while a null sortGroup
     * with the name "同事" gives icon_colleague. Anything else keeps icon_group.
     */
    public static int getGroupIcon(GroupEntity entity) {
        int draw = R.drawable.icon_group;
        if ("newfriend".equals(entity.getSortGroup())) {
            draw = R.drawable.icon_new_friend;
        } else if ("star".equals(entity.getSortGroup())) {
            draw = R.drawable.icon_asterisk;
        } else if ("home".equals(entity.getSortGroup())) {
            draw = R.drawable.icon_home;
        } else if ("colleague".equals(entity.getSortGroup())) {
            draw = R.drawable.icon_colleague;
        }

        if (draw == R.drawable.icon_group) {
            if ("星标".equals(entity.getName())) {
                draw = R.drawable.icon_asterisk;
            } else if ("家庭".equals(entity.getName()) || "家人".equals(entity.getName())) {
                draw = R.drawable.icon_home;
            } else if ("同事".equals(entity.getName())) {
                draw = R.drawable.icon_colleague;
            }
        }
        return draw;
    }
}
