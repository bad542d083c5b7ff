/*
 * Loads the user's own makes (cards, activities, graphic articles and reprints) from the local
 * database and from one server endpoint, and deletes or regroups them there. Server results are
 * written through delAndInsert and then read back from the database, so callers get database rows
 * rather than the raw response. initDbData fills four in-memory lists, getList filters them by
 * mType, and results reach the caller only through MakesManagerCallback. Static methods need no
 * instance and report to the callback they are given; instance methods share mCallback, mType and
 * the cached lists.
 */
package com.elvinix.tagsay.manager.makes;

import android.support.v4.app.FragmentActivity;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.bean.AddBean;
import com.elvinix.tagsay.data.bean.activity.ActivityEntity;
import com.elvinix.tagsay.data.bean.makes.GraphicEntity;
import com.elvinix.tagsay.data.bean.makes.MakeAble;
import com.elvinix.tagsay.data.bean.makes.MakeListBean;
import com.elvinix.tagsay.data.bean.makes.card.CardEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.dialog.WarnDialog;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MakesManager {
    /**
     * Kind codes for mType; TYPE_CARD, TYPE_GRAPHIC, TYPE_REPRINT and TYPE_ACTIVITIES match the
     * string type values "0", "7", "8" and "10" used in del, getAllDataInDb and move. TYPE_HOME
     * has no case in getList, so it yields an empty list.
     */
    public static final int TYPE_ALL = -1;
    public static final int TYPE_CARD = 0;
    public static final int TYPE_HOME = 9;
    public static final int TYPE_ACTIVITIES = 10;
    public static final int TYPE_GRAPHIC = 7;
    public static final int TYPE_REPRINT = 8;
    /**
     * Filter applied by getList; set by getData(int, ...) and setType, otherwise TYPE_ALL.
     */
    private int mType = TYPE_ALL;
    /**
     * Receiver of every instance result; it may be null, and each use is null-checked.
     */
    private MakesManagerCallback mCallback;
    /**
     * Caches rebuilt by initDbData and read by getList; they start empty, so getList returns an
     * empty list before any load.
     */
    private List<CardEntity> cards = new ArrayList<>();
    private List<ActivityEntity> activities = new ArrayList<>();
    private List<GraphicEntity> graphics = new ArrayList<>();
    private List<GraphicEntity> reprints = new ArrayList<>();

    public MakesManager(MakesManagerCallback callback) {
        mCallback = callback;
    }

    /**
     * @param isLocal 是否加载本地数据
     */
    public void getData(final boolean isLocal) {
        // The uid comes from the signed-in user, falling back to the local user id; with neither,
        // a toast is shown and no callback fires.
        Map<String, String> map = new HashMap<>();
        if (!StringUtil.isEmptyOrNull(UserManger.getUserId())) {
            map.put("uid", UserManger.getUserId());
        } else if (!StringUtil.isEmptyOrNull(UserManger.getLocalUserId())) {
            map.put("uid", UserManger.getLocalUserId());
        } else {
            ToastUtil.show(R.string.warning_no_login);
            return;
        }

        // Stays true when isLocal is false, so the request's last flag below is true only when a
        // local load found nothing.
        boolean hasData = true;
        // Cached rows are delivered before the network answer arrives, but only if some table had
        // rows.
        if (isLocal) {
            hasData = initDbData();
            if (hasData && mCallback != null) {
                mCallback.onGetMakeslist(getList());
            }
        }

        // Offline, only the cached result (if any) is delivered and no failure callback is sent.
        if (GsonHttpUtil.isNetworkConnecting()) {
            // Page 0 with a row count of Integer.MAX_VALUE (2147483647) asks for every make in one
            // response.
            map.put("p", "0");
            map.put("r", Integer.MAX_VALUE + "");
            GsonHttpUtil.addPost("http://www.app.example/api4.php?c=Api&a=myCodes", map,
                    new OnSuccessListener<MakeListBean>() {
                        @Override
                        public void onSuccess(MakeListBean bean) {
                            // A retcode of 1 means success; any other value forwards retmsg as the
                            // failure message.
                            if (bean.getRetcode() == 1) {
                                // Personal cards, activities and articles are each written to
                                // their own table before the caches are rebuilt from the database.
                                DbUtils.getInstance()
                                        .delAndInsert(CardEntity.class,
                                                bean.getData().getPersonal());
                                DbUtils.getInstance()
                                        .delAndInsert(ActivityEntity.class,
                                                bean.getData().getActivity());
                                DbUtils.getInstance()
                                        .delAndInsert(GraphicEntity.class,
                                                bean.getData().getArticle());

                                // Reloading through initDbData applies the same nav_id condition
                                // and graphic/reprint split as the cached path, and mType then
                                // picks the delivered slice.
                                initDbData();
                                if (mCallback != null) {
                                    mCallback.onGetMakeslist(getList());
                                }
                            } else {
                                if (mCallback != null) {
                                    mCallback.onGetMakesFail(bean.getRetmsg());
                                }
                            }

                        }
                    }, new GsonHttpUtil.OnErrorListener() {
                        @Override
                        public void onError(String error) {
                            LogUtil.i("qqq", "error: " + error);
                            if (mCallback != null) {
                                mCallback.onGetMakesFail(error);
                            }
                        }
                    }, !hasData);
        }
    }

    /**
     * 只取一种制作(type 见 TYPE_*)，可从数据库和服务器加载
     */
    public void getData(int type, boolean isLoadDbData, boolean isLoadServerData) {
        // Set before loading so that both the cached and the server delivery are filtered to this
        // kind.
        mType = type;
        // initDbData runs only when isLoadDbData is true, because of short-circuit evaluation.
        if (isLoadDbData && initDbData() && mCallback != null) {
            mCallback.onGetMakeslist(getList());
        }
        if (isLoadServerData) {
            // Passing false skips a second cache delivery; the same uid and network checks still
            // apply.
            getData(false);
        }
    }

    /**
     * 从本地数据加载
     *
     * @return 数据库是不是有数据
     */
    private synchronized boolean initDbData() {
        // Becomes true as soon as any of the three tables returns rows.
        boolean hasData = false;
        // Activities and articles are narrowed by a nav_id condition passed to findListWheres,
        // while cards further down are loaded without any condition.
        List<ActivityEntity> activityEntities = (List<ActivityEntity>) DbUtils.getInstance()
                .findListWheres(ActivityEntity.class, "nav_id",
                        "in", "0", "");
        if (activityEntities != null && !activityEntities.isEmpty()) {
            hasData = true;
            // Each cache is cleared even when its query returns null or empty, so rows removed
            // from the database do not linger in memory.
            activities.clear();
            activities.addAll(activityEntities);
        } else {
            activities.clear();
        }

        List<GraphicEntity> graphicEntities = (List<GraphicEntity>) DbUtils.getInstance()
                .findListWheres(GraphicEntity.class, "nav_id",
                        "in", "0", "");
        if (graphicEntities != null && !graphicEntities.isEmpty()) {
            hasData = true;

            graphics.clear();
            reprints.clear();
            // isGraphic decides the bucket: true goes to graphics (served for TYPE_GRAPHIC), false
            // to reprints (served for TYPE_REPRINT).
            for (GraphicEntity graphicEntity : graphicEntities) {
                if (graphicEntity.isGraphic()) {
                    graphics.add(graphicEntity);
                } else {
                    reprints.add(graphicEntity);
                }
            }
        } else {
            graphics.clear();
            reprints.clear();
        }

        List<CardEntity> cardEntities = (List<CardEntity>) DbUtils.getInstance()
                .findList(CardEntity.class);
        if (cardEntities != null && !cardEntities.isEmpty()) {
            hasData = true;

            cards.clear();
            cards.addAll(cardEntities);
        } else {
            cards.clear();
        }

        // Example: no activities, no articles, two cards gives true, with activities, graphics and
        // reprints all left empty.
        return hasData;
    }

    /**
     * 获取全部数据，可从数据库和服务器加载
     */
    public void getAllData(final boolean isLoadDbData, final boolean isLoadServerData) {
        // The two sources run independently; with both flags true the callback may fire twice,
        // once with database rows and again after the server reply.
        if (isLoadDbData) {
            getAllDataInDb();
        }

        if (isLoadServerData) {
            getAllDataInServer();
        }
    }

    /**
     * 全部的数据，从数据库获取
     */
    private void getAllDataInDb() {
        // Builds a fresh list without touching the caches or mType, ordered cards, activities,
        // graphics, reprints.
        List<MakeAble> list = new ArrayList<>();

        List<CardEntity> cardEntities = (List<CardEntity>) DbUtils.getInstance().findList(CardEntity.class);
        if (cardEntities != null && !cardEntities.isEmpty()) {
            list.addAll(cardEntities);
        }

        // Unlike initDbData, no nav_id condition is applied here, so rows are not narrowed by
        // nav_id.
        List<ActivityEntity> activityEntities = (List<ActivityEntity>) DbUtils.getInstance().findList(ActivityEntity.class);
        if (activityEntities != null && !activityEntities.isEmpty()) {
            list.addAll(activityEntities);
        }

        // Graphics and reprints are selected by their type column values "7" and "8" rather than
        // by isGraphic.
        List<GraphicEntity> graphicEntities = (List<GraphicEntity>) DbUtils.getInstance()
                .findListWheres(GraphicEntity.class, "type", "in", "7");
        if (graphicEntities != null && !graphicEntities.isEmpty()) {
            list.addAll(graphicEntities);
        }

        List<GraphicEntity> reprintEntities = (List<GraphicEntity>) DbUtils.getInstance()
                .findListWheres(GraphicEntity.class, "type", "in", "8");
        if (reprintEntities != null && !reprintEntities.isEmpty()) {
            list.addAll(reprintEntities);
        }

        // Fires even when every table is empty, delivering an empty list.
        if (mCallback != null) {
            mCallback.onGetMakeslist(list);
        }
    }

    /**
     * 全部的数据，从服务器获取
     */
    private void getAllDataInServer() {
        // Unlike getData, only the signed-in user id is sent, with no local-id fallback and no
        // network check before posting.
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManger.getUserId());
        map.put("p", "0");
        map.put("r", Integer.MAX_VALUE + "");
        GsonHttpUtil.addPost("http://www.app.example/api4.php?c=Api&a=myCodes", map,
                new OnSuccessListener<MakeListBean>() {
                    @Override
                    public void onSuccess(MakeListBean bean) {
                        if (bean.getRetcode() == 1) {
                            DbUtils.getInstance()
                                    .delAndInsert(CardEntity.class,
                                            bean.getData().getPersonal());
                            DbUtils.getInstance()
                                    .delAndInsert(ActivityEntity.class,
                                            bean.getData().getActivity());
                            DbUtils.getInstance()
                                    .delAndInsert(GraphicEntity.class,
                                            bean.getData().getArticle());

                            // Success is reported by rereading the database, so the callback gets
                            // the same list shape as a database-only load.
                            getAllDataInDb();
                        } else {
                            if (mCallback != null) {
                                mCallback.onGetMakesFail(bean.getRetmsg());
                            }
                        }

                    }
                }, new GsonHttpUtil.OnErrorListener() {
                    @Override
                    public void onError(String error) {
                        LogUtil.i("qqq", "error: " + error);
                        if (mCallback != null) {
                            mCallback.onGetMakesFail(error);
                        }
                    }
                }, true);
    }

    /**
     * Builds a new list on each call from the current caches.
     */
    private List<MakeAble> getList() {
        List<MakeAble> list = new ArrayList<>();
        // The cases fall through: each one breaks only when mType is not TYPE_ALL, so TYPE_ALL
        // collects cards, activities, graphics and reprints in that order, while TYPE_GRAPHIC (7)
        // stops after adding graphics alone. Any value with no case, such as TYPE_HOME, returns an
        // empty list.
        switch (mType) {
            case TYPE_ALL:

            case TYPE_CARD:
                if (cards != null) {
                    list.addAll(cards);
                }
                if (mType != TYPE_ALL) {
                    break;
                }
            case TYPE_ACTIVITIES:
                if (activities != null) {
                    list.addAll(activities);
                }
                if (mType != TYPE_ALL) {
                    break;
                }
            case TYPE_GRAPHIC:
                if (graphics != null) {
                    list.addAll(graphics);
                }
                if (mType != TYPE_ALL) {
                    break;
                }
            case TYPE_REPRINT:
                if (reprints != null) {
                    list.addAll(reprints);
                }
                if (mType != TYPE_ALL) {
                    break;
                }
        }

        return list;
    }

    /**
     * Only rewrites the three tables; it does not touch any instance's caches and reports success
     * with a null list, so the listener must reread the data itself.
     */
    public static void refreshData(final MakesManagerCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManger.getUserId());
        map.put("p", "0");
        map.put("r", Integer.MAX_VALUE + "");
        GsonHttpUtil.addPost("http://www.app.example/api4.php?c=Api&a=myCodes", map,
                new OnSuccessListener<MakeListBean>() {
                    @Override
                    public void onSuccess(MakeListBean bean) {
                        if (bean.getRetcode() == 1) {
                            DbUtils.getInstance()
                                    .delAndInsert(ActivityEntity.class,
                                            bean.getData().getActivity());
                            DbUtils.getInstance()
                                    .delAndInsert(CardEntity.class,
                                            bean.getData().getPersonal());
                            DbUtils.getInstance()
                                    .delAndInsert(GraphicEntity.class,
                                            bean.getData().getArticle());

                            if (callback != null) {
                                // null signals success without data; listeners must not
                                // dereference it.
                                callback.onGetMakeslist(null);
                            }
                        } else {
                            if (callback != null) {
                                callback.onGetMakesFail(bean.getRetmsg());
                            }
                        }

                    }
                }, new GsonHttpUtil.OnErrorListener() {
                    @Override
                    public void onError(String error) {
                        LogUtil.i("qqq", "error: " + error);
                        if (callback != null) {
                            // Network errors reach the callback as an empty message rather than
                            // the error text.
                            callback.onGetMakesFail("");
                        }
                    }
                }, false);
    }

    /**
     * Re-filters the already loaded caches without reading the database or network, so it delivers
     * nothing new until a load has run.
     */
    public void setType(int type) {
        mType = type;

        if (mCallback != null) {
            mCallback.onGetMakeslist(getList());
        }
    }

    /**
     * Shows the confirmation dialog, reporting to this instance's callback.
     */
    public void del(final FragmentActivity activity, final MakeAble entity) {
        del(activity, entity, mCallback);
    }

    /**
     * Asks for confirmation first; nothing is sent to the server until OK is pressed.
     */
    public static void del(final FragmentActivity activity, final MakeAble entity,
                           final MakesManagerCallback callback) {

        final WarnDialog dialog = new WarnDialog();
        // "0" is the card type (TYPE_CARD), which gets its own warning text.
        if ("0".equals(entity.getType())) {
            dialog.setStrMsg(activity.getString(R.string.del_personal_card_hint));
        } else {
            dialog.setStrMsg(activity.getString(R.string.del_makes_hint));
        }

        dialog.setOnOkListener(new WarnDialog.OnOkListener() {
            @Override
            public void ok() {
                // The request is started and the dialog dismissed without waiting for the server
                // reply.
                MakesManager.del(entity, callback);
                dialog.dismiss();
            }
        });
        dialog.show(activity.getFragmentManager(), null);
    }

    /**
     * Deletes a personal card by id with type "0"; on success it drops the local row, posts a
     * PERSONAGE refresh event and calls onDelSuccess with null, since only the id is at hand.
     */
    public static void delCard(final FragmentActivity activity, final String id,
                               final MakesManagerCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManger.getUserId());
        map.put("id", id);
        map.put("type", "0");

        GsonHttpUtil.addPost("http://www.app.example/api4.php?c=Api&a=delCard", map, new OnSuccessListener<MakeListBean>() {
            @Override
            public void onSuccess(MakeListBean bean) {
                if (bean.getRetcode() == 1) {
                    DbUtils.getInstance()
                            .delWheres(CardEntity.class, "id", "in", id);
                    // Posted on the default EventBus so PERSONAGE subscribers can reload.
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.PERSONAGE));
                    if (callback != null) {
                        callback.onDelSuccess(null);
                    }

                } else {
                    if (callback != null) {
                        callback.onDelFail(bean.getRetmsg());
                    }
                }
            }
        }, new GsonHttpUtil.OnErrorListener() {
            @Override
            public void onError(String error) {
                LogUtil.i("qqq", "error: " + error);
                if (callback != null) {
                    // Network errors are replaced by a fixed "delete failed" message.
                    callback.onDelFail("删除失败");
                }
            }
        });
    }

    /**
     * Sends the entity's own id and type to the same delCard endpoint used for cards.
     */
    private static void del(final MakeAble entity, final MakesManagerCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManger.getUserId());
        map.put("id", entity.getId());
        map.put("type", entity.getType());

        GsonHttpUtil.addPost("http://www.app.example/api4.php?c=Api&a=delCard", map, new OnSuccessListener<MakeListBean>() {
            @Override
            public void onSuccess(MakeListBean bean) {
                if (bean.getRetcode() == 1) {
                    // The local table is chosen by the entity's runtime class; any other MakeAble
                    // type gets no local delete but still reports success.
                    if (entity instanceof CardEntity) {
                        DbUtils.getInstance()
                                .delWheres(CardEntity.class, "id", "in", entity.getId());
                    } else if (entity instanceof GraphicEntity) {
                        DbUtils.getInstance()
                                .delWheres(GraphicEntity.class, "id", "in",
                                        entity.getId());
                    } else if (entity instanceof ActivityEntity) {
                        DbUtils.getInstance()
                                .delWheres(ActivityEntity.class, "id", "in",
                                        entity.getId());
                    }
                    if (callback != null) {
                        // The deleted entity is passed back to identify what was removed.
                        callback.onDelSuccess(entity);
                    }

                } else {
                    if (callback != null) {
                        callback.onDelFail(bean.getRetmsg());
                    }
                }
            }
        }, new GsonHttpUtil.OnErrorListener() {
            @Override
            public void onError(String error) {
                LogUtil.i("qqq", "error: " + error);
                if (callback != null) {
                    callback.onDelFail(error);
                }
            }
        });
    }

    /**
     * 将自己的制作加入到分组中
     */
    public static void move(String id, String type, String navId, MakesManagerCallback callback) {
        // id and type must be non-empty; a failure only shows a toast and gives no callback. navId
        // is not checked.
        if (StringUtil.isEmptyOrNull(id)) {
            ToastUtil.show("保存失败，未知的id");
            return;
        } else if (StringUtil.isEmptyOrNull(type)) {
            ToastUtil.show("保存失败，未知类型");
            return;
        }

        // "7" and "8" both go to the article endpoint, and "10" to the activity endpoint; any
        // other type, including "0" for cards, does nothing and no callback fires.
        switch (type) {
            case "7"://图文
            case "8"://转载
                moveGraphic(id, navId, callback);
                break;
            case "10"://活动
                moveActivity(id, navId, callback);
                break;
            default:
                break;
        }
    }

    /**
     * Moves an article into group navId on the server; only id and nav_id are sent, with no uid.
     */
    private static void moveGraphic(final String id, final String navId, final MakesManagerCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("nav_id", navId);

        GsonHttpUtil.addPost("http://www.app.example/api4.php?c=Api&a=setArticle", map, new OnSuccessListener<AddBean>() {
            @Override
            public void onSuccess(AddBean bean) {
                if (bean.getRetcode() == 1) {
                    // On success the first local row with this id gets the new nav_id and is
                    // written back through insertObject.
                    List<GraphicEntity> list = (List<GraphicEntity>) DbUtils.getInstance()
                            .findListWhere(GraphicEntity.class, "id",
                                    "in", id);
                    if (list != null && list.size() > 0) {
                        list.get(0).setNav_id(navId);
                        DbUtils.getInstance().insertObject(list.get(0));
                    }

                    // UPDATE_MAKE_LIST is posted even when no local row was found.
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.UPDATE_MAKE_LIST));
                    if (callback != null) {
                        callback.onMoveSuccess(id, navId);
                    }
                } else if (callback != null) {
                    callback.onMoveFailed(bean.getRetmsg());
                }
            }
        }, new GsonHttpUtil.OnErrorListener() {
            @Override
            public void onError(String error) {
                LogUtil.i("qqq", "error: " + error);
                if (callback != null) {
                    callback.onMoveFailed(error);
                }
            }
        }, true);
    }

    /**
     * Same flow as moveGraphic, but against the activity endpoint and the ActivityEntity table.
     */
    private static void moveActivity(final String id, final String navId, final MakesManagerCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("nav_id", navId);

        GsonHttpUtil.addPost("http://www.app.example/api4.php?c=Api&a=setActivity", map, new OnSuccessListener<AddBean>() {
            @Override
            public void onSuccess(AddBean bean) {
                if (bean.getRetcode() == 1) {
                    List<ActivityEntity> list = (List<ActivityEntity>) DbUtils.getInstance()
                            .findListWhere(ActivityEntity.class, "id",
                                    "in", id);
                    if (list != null && list.size() > 0) {
                        list.get(0).setNav_id(navId);
                        DbUtils.getInstance().insertObject(list.get(0));
                    }

                    // The event and callback follow the same rules as in moveGraphic.
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.UPDATE_MAKE_LIST));
                    if (callback != null) {
                        callback.onMoveSuccess(id, navId);
                    }
                } else if (callback != null) {
                    callback.onMoveFailed(bean.getRetmsg());
                }
            }
        }, new GsonHttpUtil.OnErrorListener() {
            @Override
            public void onError(String error) {
                LogUtil.i("qqq", "error: " + error);
                if (callback != null) {
                    callback.onMoveFailed(error);
                }
            }
        }, true);
    }
}
