/*
 * Loads three card lists for a caller: the user's own cards, collected cards and friends' cards.
 * Each list can come from the local database, from the server, or from both. Every result goes
 * back through the single CardManagerCallback given at construction, with isDbData telling stored
 * data from fresh server data. A successful server load first replaces the matching local table,
 * so a later database load returns the same list. Friends' cards have no request of their own and
 * are read back after ContactManager refreshes the contact list.
 */
package com.elvinix.tagsay.manager.card;

import com.elvinix.tagsay.data.bean.contact.CollectionCardListBean;
import com.elvinix.tagsay.data.bean.contact.CollectionCardListEntity;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.data.bean.contact.GroupEntity;
import com.elvinix.tagsay.data.bean.makes.MakeListBean;
import com.elvinix.tagsay.data.bean.makes.MakeListEntity;
import com.elvinix.tagsay.data.bean.makes.card.CardEntity;
import com.elvinix.tagsay.data.bean.makes.card.CollectionCardEntity;
import com.elvinix.tagsay.data.bean.makes.card.ContactCardEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.contact.ContactManager;
import com.elvinix.tagsay.manager.contact.ContactManagerCallback;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardManager {

    /**
     * Receives every result and failure; it may be null, in which case every result is silently
     * dropped.
     */
    private CardManagerCallback mCallback;

    public CardManager(CardManagerCallback callback) {
        this.mCallback = callback;
    }

    /**
     * With both flags set, the callback can fire twice: first synchronously with the stored list
     * (isDbData true), then later with the server list (isDbData false).
     */
    public void getMyCards(boolean isLoadDbData, boolean isLoadServerData) {
        if (isLoadDbData) {
            List<CardEntity> myCards = DbUtils.getInstance().findList(CardEntity.class);
            // An empty or null stored list produces no callback here, so the caller only hears
            // from the server request.
            if (myCards != null && !myCards.isEmpty()) {
                if (mCallback != null) {
                    mCallback.onGetCards(myCards, true);
                }
            }
        }
        if (isLoadServerData) {
            getCardsFromServer();
        }
    }

    public void getCardsFromServer() {
        // When offline, failure is reported with an empty message and no request is sent.
        if (!GsonHttpUtil.isNetworkConnecting()) {
            if (mCallback != null) {
                mCallback.onGetCardsFail("");
            }
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", UserManger.getUserId());
        map.put("type", "0");
        map.put("p", "0");
        map.put("r", "10000");

        GsonHttpUtil.addPost("http://api.example/api4.php?c=Api&a=myCodes", map,
                new OnSuccessListener<MakeListBean>() {

                    @Override
                    public void onSuccess(MakeListBean bean) {
                        // A retcode of 1 means success; the personal list replaces the whole
                        // CardEntity table before the callback runs.
                        if (bean.getRetcode() == 1) {
                            DbUtils.getInstance().delAndInsert(CardEntity.class, bean.getData().getPersonal());
                            // 获取列表
                            if (mCallback != null) {
                                mCallback.onGetCards(bean.getData().getPersonal(), false);
                            }
                        } else {
                            // 获取列表失败
                            if (mCallback != null) {
                                // A server-side failure passes the server's own message through to
                                // the caller.
                                mCallback.onGetCardsFail(bean.getRetmsg());
                            }
                        }
                    }
                }, new GsonHttpUtil.OnErrorListener() {

                    @Override
                    public void onError(String error) {
                        // Transport errors are only logged; the caller gets a fixed message
                        // instead of the raw error text.
                        LogUtil.i("MAKE_LIST_URL", "error: " + error);
                        // 获取列表失败
                        if (mCallback != null) {
                            mCallback.onGetCardsFail("获取个人名片失败");
                        }
                    }
                }, false);
    }

    public void getCollectionCards(boolean isLoadDbData, boolean isLoadServerData) {
        if (isLoadDbData) {
            List<CollectionCardEntity> myCards = DbUtils.getInstance().findList(CollectionCardEntity.class);
            if (myCards != null && !myCards.isEmpty()) {
                if (mCallback != null) {
                    mCallback.onGetCollectionCards(myCards, true);
                }
            }
        }
        if (isLoadServerData) {
            getCollectionCardsFromServer();
        }
    }

    public void getCollectionCardsFromServer() {
        if (!GsonHttpUtil.isNetworkConnecting()) {
            if (mCallback != null) {
                mCallback.onGetCollectionCardsFail("");
            }
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManger.getUserId());

        GsonHttpUtil.addPost("http://api.example/api4.php?c=Api&a=myCollectionCardList", map,
                new OnSuccessListener<CollectionCardListBean>() {
                    @Override
                    public void onSuccess(CollectionCardListBean bean) {
                        if (bean.getRetcode() == 1) {
                            // The server list replaces the whole CollectionCardEntity table, in
                            // the same way as for the user's own cards.
                            DbUtils.getInstance().delAndInsert(CollectionCardEntity.class,
                                    bean.getData().getCollectionList());
                            // 获取列表成功
                            if (mCallback != null) {
                                mCallback.onGetCollectionCards(bean.getData().getCollectionList(), false);
                            }
                        } else {
                            // 获取列表失败
                            if (mCallback != null) {
                                mCallback.onGetCollectionCardsFail(bean.getRetmsg());
                            }
                        }
                    }
                }, new GsonHttpUtil.OnErrorListener() {
                    @Override
                    public void onError(String error) {
                        LogUtil.i("COLLECTION_CARDLIST", "error: " + error);
                        // 获取列表失败
                        if (mCallback != null) {
                            mCallback.onGetCollectionCardsFail("获取收藏名片失败");
                        }
                    }
                }, false);

    }

    public void getFriendsCards(boolean isLoadDbData, boolean isLoadServerData) {
        if (isLoadDbData) {
            // Unlike the other two loaders, this reports the stored list even when it is empty or
            // null.
            List<ContactCardEntity> myCards = DbUtils.getInstance().findList(ContactCardEntity.class);
            if (mCallback != null) {
                mCallback.onGetFriendsCards(myCards, true);
            }
        }
        if (isLoadServerData) {
            getFriendsCardsFromServer();
        }
    }

    /**
     * This goes through the contact list refresh, which rewrites the ContactCardEntity table as a
     * side effect.
     */
    private void getFriendsCardsFromServer() {
        if (!GsonHttpUtil.isNetworkConnecting()) {
            if (mCallback != null) {
                mCallback.onGetFriendsCardsFail("");
            }
            return;
        }

        ContactManager.refreshData(new ContactManagerCallback() {
            @Override
            public void onGetAllData(List<ContactEntity> contactList, List<GroupEntity> groupList) {
                // Runs after ContactManager.refreshData has stored the new cards, so the table
                // read here already holds the server data.
                List<ContactCardEntity> myCards = DbUtils.getInstance().findList(ContactCardEntity.class);
                if (mCallback != null) {
                    mCallback.onGetFriendsCards(myCards, false);
                }
            }

            @Override
            public void onGetAllDataFail(String msg) {
                if (mCallback != null) {
                    // Passes on the refresh failure message, which is empty when offline.
                    mCallback.onGetFriendsCardsFail(msg);
                }
            }
        });
    }

}
