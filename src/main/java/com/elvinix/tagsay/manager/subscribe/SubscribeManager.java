/*
 * Keeps the user's tags, subscriptions and subscription folders in step between the server's API
 * and the local database. Requests go through GsonHttpUtil. When the response's retcode is 1,
 * lists are written to DbUtils tables, order strings go to SharedManager and results reach a
 * SubManagerCallback. Instance methods report to the callback set with setCallback, while static
 * methods take a callback argument or only show toasts. Subscribe, custom subscribe, cancel,
 * folder rewrite and folder delete post a RefreshEvent on the default EventBus. Tag and
 * subscription order are kept as comma-joined id strings that the sort setters write and sortTags
 * and loadSubData read back.
 */
package com.elvinix.tagsay.manager.subscribe;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.bean.AddBean;
import com.elvinix.tagsay.data.bean.BaseBean;
import com.elvinix.tagsay.data.bean.article.ArticleColumnEntity;
import com.elvinix.tagsay.data.bean.article.SubArticleColumnBean;
import com.elvinix.tagsay.data.bean.article.SubArticleColumnEntity;
import com.elvinix.tagsay.data.bean.article.SubArticleColumnListEntity;
import com.elvinix.tagsay.data.bean.article.SubDirEntity;
import com.elvinix.tagsay.data.bean.article.site.SiteListBean;
import com.elvinix.tagsay.data.bean.article.site.SiteListEntity;
import com.elvinix.tagsay.data.bean.article.tags.TagsEntity;
import com.elvinix.tagsay.data.bean.article.tags.TagsListBean;
import com.elvinix.tagsay.data.bean.article.tags.TagsListEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnDefErrorListener;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.SharedManager;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.Sortutils;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.UriUtil;
import com.elvinix.tagsay.view.springboardview.FavoritesItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Desc: 订阅管理类
 */
public class SubscribeManager {
    /**
     * Single listener for the instance methods. Every call on it is null-checked, so running
     * without a callback only skips the notifications. Static methods ignore it and use their own
     * callback argument.
     */
    private SubManagerCallback mCallback;
    public void setCallback(SubManagerCallback callback) {
        this.mCallback = callback;
    }

    public SubscribeManager() { }

    /** 加载标签数据 */
    public void loadTags() {
        // Chooses exactly one source: the server when a network is reported, otherwise the local
        // table. An online load therefore does not first emit cached tags.
        if (GsonHttpUtil.isNetworkConnecting()) {
            loadTags(false, true);
        } else {
            loadTags(true, false);
        }
    }

    /** 加载标签数据
     * @param isLoadDb:是否数据库中获取
     * @param isLoadServer:是否从服务器上拉取
     * */
    public void loadTags(boolean isLoadDb, boolean isLoadServer) {
        // With both flags true the callback receives tags twice. The database copy is delivered
        // before the server request is even sent, and the server copy follows.
        if (isLoadDb) {
            loadTagsFromDb();
        }
        if (isLoadServer) {
            loadTagsFromServer();
        }
    }

    /** 加载标签数据 */
    public void loadTagsFromDb() {
        List<TagsEntity> data = DbUtils.getInstance().findList(TagsEntity.class);
        // A null result is replaced by an empty list, so the callback always gets a non-null list,
        // even before any server sync.
        if(null == data) {
            data = new ArrayList<>();
        }

        // sortTags reorders this list in place by the stored tag order, so the same list object is
        // what the callback receives.
        sortTags(data);

        if (this.mCallback != null) {
            this.mCallback.onGetTags(data);
        }
    }

    /** 加载标签数据 */
    public void loadTagsFromServer() {
        // Reports failure with an empty message when offline instead of sending a request.
        if (!GsonHttpUtil.isNetworkConnecting()) {
            if (this.mCallback != null) {
                this.mCallback.onGetTagsFail("");
            }
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManger.getUserId());
        GsonHttpUtil.addPost("http://www.sample.example/api4.php?c=Api&a=getTags", map, new OnSuccessListener<TagsListBean>() {
            @Override
            public void onSuccess(TagsListBean bean) {
                // A retcode of 1 is the success code throughout this class; any other value
                // carries its message in retmsg.
                if (bean.getRetcode() == 1) {
                    // The table is refilled with the tags before they are sorted, so the database
                    // is written in the server's order while the callback gets the sorted list.
                    DbUtils.getInstance().delAndInsert(TagsEntity.class,
                            bean.getData().getTags());

                    // The server's tag order is saved first because sortTags on the next line
                    // reads the order back from SharedManager rather than taking it as an
                    // argument.
                    setTagSort(bean.getData().getTags_sort());
                    sortTags(bean.getData().getTags());

                    if (mCallback != null) {
                        mCallback.onGetTags(bean.getData().getTags());
                    }
                } else {
                    if (mCallback != null) {
                        mCallback.onGetTagsFail(bean.getRetmsg());
                    }
                }
            }
        }, new GsonHttpUtil.OnErrorListener() {
            @Override
            public void onError(String error) {
                // A transport error forwards its text, while the offline case above reports an
                // empty string.
                if (mCallback != null) {
                    mCallback.onGetTagsFail(error);
                }
            }
        }, false);
    }

    /** 根据tag_id获取标签名 */
    public static String findTagNameById(String tags) {
        // Returns the name of the first stored tag whose id appears in quotes in the input. With a
        // stored tag of id 5 named News, input ["15","5"] matches only on "5" and returns News;
        // the quotes stop id 5 matching inside 15. Null or empty input returns an empty string,
        // and input with no match, or with no tags stored, is returned unchanged.
        String newTags = tags;

        if (StringUtil.isEmptyOrNull(tags)) {
            newTags = "";
            return newTags;
        }

        List<TagsEntity> alls = DbUtils.getInstance().findList(TagsEntity.class);
        if (null == alls || alls.isEmpty()) {
            return newTags;
        }

        for (TagsEntity item : alls) {
            if (StringUtil.isEmptyOrNull(item.getId())) {
                continue;
            }

            // Matching follows the database's row order, not the input's order, so when several
            // ids are present the first matching stored tag wins and only one name is returned.
            if (tags.contains("\"" + item.getId() + "\"")) {
                newTags = item.getName();
                return newTags;
            }
        }

        return newTags;
    }

    /** 加载某标签下的站点列表 */
    public boolean loadSitesFromCache(String tagId) {
        // Builds the first-page request (p 0, r 10, slides included) and asks GsonHttpUtil for a
        // stored response to it, returning loadCache's boolean as is. Only a success code reaches
        // the callback; this path has no failure notification.
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManger.getUserId());
        map.put("tag_id", tagId);
        map.put("p", "0");
        map.put("r", "10");
        map.put("extend", "slides");

        return GsonHttpUtil.loadCache("http://www.sample.example/api4.php?c=Api&a=getSiteList", map, new OnSuccessListener<SiteListBean>() {
            @Override
            public void onSuccess(SiteListBean bean) {
                if (bean.getRetcode() == 1) {
                    if(mCallback != null) {
                        mCallback.onGetSites(bean.getData().getSites(),
                                bean.getData().getSlides(), bean.getData().getP());
                    }
                }
            }
        });
    }

    /** 加载某标签下的站点列表 */
    public void loadSiteListFromServer(String tagId, final int p, boolean hasSlides) {
        // p is the page index sent as a string. r is Integer.MAX_VALUE, the largest row count an
        // int can express.
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManger.getUserId());
        map.put("tag_id", tagId);
        map.put("p", p+"");
        map.put("r", Integer.MAX_VALUE+"");
        if(hasSlides) {
            map.put("extend", "slides");
        }

        // The final flag passed to addPost is true only for page 0.
        GsonHttpUtil.addPost("http://www.sample.example/api4.php?c=Api&a=getSiteList", map, new OnSuccessListener<SiteListBean>() {
            @Override
            public void onSuccess(SiteListBean bean) {
                if (bean.getRetcode() == 1) {
                    if(mCallback != null) {
                        mCallback.onGetSites(bean.getData().getSites(),
                                bean.getData().getSlides(), bean.getData().getP());
                    }
                } else {
                    if(mCallback != null) {
                        mCallback.onGetSitesFail(bean.getRetmsg());
                    }
                }
            }
        }, new GsonHttpUtil.OnErrorListener() {
            @Override
            public void onError(String error) {
                if(mCallback != null) {
                    // The transport error text is dropped and a fixed message is reported instead,
                    // unlike the retcode failure above, which forwards retmsg.
                    mCallback.onGetSitesFail("获取站点列表失败");
                }
            }
        }, false, (p == 0));
    }

    /** 刷新订阅站点及订阅专题 */
    public static void refreshSubData(final SubManagerCallback callback) {
        // Static counterpart of loadSubServerData for callers without a manager instance. It sends
        // no r value and hands the callback the server list unsorted, whereas loadSubServerData
        // sorts it by the returned sort string. Both replace the subscription and folder tables
        // and store the sort string.
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", UserManger.getUserId());
        GsonHttpUtil.addPost("http://www.sample.example/api4.php?c=Api&a=getSubscribedList", map, new OnSuccessListener<SubArticleColumnBean>() {
            @Override
            public void onSuccess(SubArticleColumnBean bean) {
                if (bean.getRetcode() == 1) {

                    // Both tables are emptied and refilled from the response, so any row present
                    // only locally is lost.
                    DbUtils.getInstance().delAndInsert(SubArticleColumnEntity.class,
                            bean.getData().getSubscribedList());
                    DbUtils.getInstance().delAndInsert(SubDirEntity.class,
                            bean.getData().getDirList());

                    // The saved sort string is what loadSubData uses to order the cached list on a
                    // later cache read.
                    SharedManager.setSubsSort(bean.getData().getSort());

                    if (callback != null) {
                        callback.onGetSubDatas(bean.getData().getSubscribedList(),
                                bean.getData().getDirList());
                    }
                } else {
                    if (callback != null) {
                        callback.onGetSubDatasFail(bean.getRetmsg());
                    }
                }
            }
        }, new GsonHttpUtil.OnErrorListener() {
            @Override
            public void onError(String error) {
                if (callback != null) {
                    callback.onGetSubDatasFail("");
                }
            }
        }, false);
    }

    /** 加载订阅站点及订阅专题 */
    public void loadSubData(boolean isCache, boolean isLoadServerData) {
        // With both flags true the callback fires twice: cached data at once, then server data
        // when the request completes. Only the subscriptions are sorted; folders come back in
        // table order.
        if (isCache) {
            List<SubArticleColumnEntity> subs = DbUtils.getInstance().findList(SubArticleColumnEntity.class);
            List<SubDirEntity> dirs = DbUtils.getInstance().findList(SubDirEntity.class);

            if (mCallback != null) {
                // Sortutils orders the subscriptions by the comma-joined ids that setSort or a
                // server refresh last stored.
                mCallback.onGetSubDatas(Sortutils.sortSubscribeList(subs, SharedManager.getSubsSort()), dirs);
            }
        }

        if (isLoadServerData) {
            loadSubServerData();
        }
    }

    /** 从服务器加载订阅站点及订阅专题 */
    private void loadSubServerData() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManger.getUserId());
        // r is set to Integer.MAX_VALUE, the largest row count an int can express.
        map.put("r", Integer.MAX_VALUE + "");

        GsonHttpUtil.addPost("http://www.sample.example/api4.php?c=Api&a=getSubscribedList", map, new OnSuccessListener<SubArticleColumnBean>() {
            @Override
            public void onSuccess(SubArticleColumnBean bean) {
                if (bean.getRetcode() == 1) {
                    DbUtils.getInstance().delAndInsert(SubArticleColumnEntity.class,
                            bean.getData().getSubscribedList());
                    DbUtils.getInstance().delAndInsert(SubDirEntity.class,
                            bean.getData().getDirList());

                    SharedManager.setSubsSort(bean.getData().getSort());

                    if (mCallback != null) {
                        // Sorting uses the sort string from this response directly rather than
                        // reading back the value just saved; both hold the same string.
                        mCallback.onGetSubDatas(Sortutils.sortSubscribeList(bean.getData().getSubscribedList(), bean.getData().getSort()),
                                bean.getData().getDirList());
                    }
                } else {
                    if(mCallback != null) {
                        mCallback.onGetSubDatasFail(bean.getRetmsg());
                    }
                }
            }
        }, new GsonHttpUtil.OnErrorListener() {
            @Override
            public void onError(String error) {
                if(mCallback != null) {
                    mCallback.onGetSubDatasFail("");
                }
            }
        }, false);
    }

    /** 订阅 */
    public void subscribe(ArticleColumnEntity entity) {
        // Delegates to the static version with this manager's callback, which may be null.
        subscribe(entity, this.mCallback);
    }

    /** 订阅
     * @param entity:专题实体(注:id,icon,title等数据)
     * @param callback:订阅回调
     * */
    public static void subscribe(final ArticleColumnEntity entity, final SubManagerCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManger.getUserId());
        // Only the column's id is sent. The entity's other fields are used after success to build
        // the local row.
        map.put("article_group_id", entity.getId());

        GsonHttpUtil.addPost("http://www.sample.example/api4.php?c=Api&a=subscribe", map, new OnSuccessListener<AddBean>() {
            @Override
            public void onSuccess(AddBean bean) {
                if (bean.getRetcode() == 1) {
                    // The local row copies the column's fields, then takes the subscription id
                    // issued by the server. Its tags value is replaced with the single tag name
                    // resolved by findTagNameById, so the stored row holds a name rather than the
                    // tags string as received.
                    SubArticleColumnEntity tmpSubEntity = new SubArticleColumnEntity(entity);
                    tmpSubEntity.setId(bean.getData().getId());
                    tmpSubEntity.setTags(findTagNameById(entity.getTags()));

                    DbUtils.getInstance().insertObject(tmpSubEntity);
                    ToastUtil.show(R.string.subscribe_success);

                    // The current time in milliseconds, as a string, goes with the event as the
                    // time of the change.
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.SUBSCRIBE_CHANGE, System.currentTimeMillis() + ""));

                    if (callback != null) {
                        callback.onSubscribeSuccess(entity);
                    }
                } else {
                    // A non-success retcode shows a toast and reports a fixed message. A transport
                    // error below only logs and forwards the error text, with no toast.
                    ToastUtil.show("订阅失败");

                    if (callback != null) {
                        callback.onSubscribeFail("订阅失败");
                    }
                }
            }
        }, new GsonHttpUtil.OnErrorListener() {
            @Override
            public void onError(String error) {
                LogUtil.i("qqq", "error: " + error);
                if (callback != null) {
                    callback.onSubscribeFail(error);
                }
            }
        });
    }

    /** 自定义订阅 */
    public static void diySubscribe(SubArticleColumnEntity entity, final SubManagerCallback callback) {
        // The id key is added only when the entity already has a non-empty id; otherwise the
        // request carries just the content fields. The url goes through UriUtil.getUrl for the
        // request while the entity keeps its own url value.
        HashMap<String, String> map = new HashMap<>();
        if(null != entity ) {
            if(!StringUtil.isEmptyOrNull(entity.getId())) {
                map.put("id", entity.getId());
            }
        }
        map.put("uid", UserManger.getUserId());
        map.put("icon", entity.getIcon());
        map.put("title", entity.getTitle());
        map.put("description",entity.getDescription());
        map.put("url", UriUtil.getUrl(entity.getUrl()));
        final SubArticleColumnEntity final_entity = entity;
        GsonHttpUtil.addPost("http://www.sample.example/api4.php?c=Api&a=setArticleGroupSubscribe", map, new OnSuccessListener<AddBean>() {
            @Override
            public void onSuccess(AddBean bean) {
                if (bean.getRetcode() == 1) {
                    // On success the server's own message is used as the toast text.
                    ToastUtil.show(bean.getRetmsg());

                    // The server's id replaces the entity's id before it is written locally. The
                    // same object, now with that id, is passed to the success callback.
                    final_entity.setId(bean.getData().getId());
                    DbUtils.getInstance().insertObject(final_entity);

                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.SUBSCRIBE_CHANGE, System.currentTimeMillis()+""));

                    if (callback != null) {
                        callback.onDiySubscribeSuccess(final_entity);
                    }
                } else {
                    if (callback != null) {
                        callback.onDiySubscribeFail(bean.getRetmsg());
                    }
                }
            }
        }, new OnDefErrorListener() {
            @Override
            public void onError(String error) {
                if(callback != null) {
                    callback.onDiySubscribeFail("订阅失败");
                }
            }
        }, true);
    }

    /** 自定义订阅
     * @param title:标题
     * @param icon:图标
     * @param url:订阅url
     * @param des:描述
     * @param callback:回调
     * */
    public static void diySubscribe(String title, String icon,
                             String url, String des, final SubManagerCallback callback ) {
        HashMap<String, String> map = new HashMap<>();
        // Builds the entity first and then reads the request values back from it, so the request
        // and the stored row start from the same fields. No id is ever sent from this overload.
        final SubArticleColumnEntity final_entity = new SubArticleColumnEntity();
        final_entity.setTitle(title);
        final_entity.setIcon(icon);
        final_entity.setUrl(url);
        final_entity.setDescription(des);

        map.put("uid", UserManger.getUserId());
        map.put("icon", final_entity.getIcon());
        map.put("title", final_entity.getTitle());
        map.put("description", final_entity.getDescription());
        // Only the request url goes through UriUtil.getUrl; final_entity keeps the url exactly as
        // passed in.
        map.put("url", UriUtil.getUrl(final_entity.getUrl()));
        GsonHttpUtil.addPost("http://www.sample.example/api4.php?c=Api&a=setArticleGroupSubscribe", map, new OnSuccessListener<AddBean>() {
            @Override
            public void onSuccess(AddBean bean) {
                if (bean.getRetcode() == 1) {
                    ToastUtil.show(bean.getRetmsg());

                    final_entity.setId(bean.getData().getId());
                    DbUtils.getInstance().insertObject(final_entity);

                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.SUBSCRIBE_CHANGE, System.currentTimeMillis()+""));

                    if (callback != null) {
                        callback.onDiySubscribeSuccess(final_entity);
                    }
                } else {
                    if (callback != null) {
                        callback.onDiySubscribeFail(bean.getRetmsg());
                    }
                }
            }
        }, new OnDefErrorListener() {
            @Override
            public void onError(String error) {
                if(callback != null) {
                    callback.onDiySubscribeFail("订阅失败");
                }
            }
        }, true);
    }

    /** 判断是否已经订阅
     * @param url;url
     * */
    public static boolean isSubByUrl(String url) {
        // Counts local rows whose url column matches with the in operator, and any count above
        // zero means subscribed. Only the local table is checked, so the answer reflects the last
        // sync or local change.
        return DbUtils.getInstance().getCount(SubArticleColumnEntity.class, "url", "in", url) > 0;
    }

    /** 判断是否已经订阅
     * @param site_id;site_id
     * */
    public static boolean isSubBySiteId(String site_id) {
        // A site id is compared against the article_group_id column, the same column cancelSub
        // deletes by for plain column entities.
        return DbUtils.getInstance().getCount(SubArticleColumnEntity.class, "article_group_id", "in", site_id) > 0;
    }

    /** 取消订阅
     * @param entity:实体类
     * */
    public void cancelSub(ArticleColumnEntity entity) {
        cancelSub(entity, this.mCallback);
    }

    /** 取消订阅
     * @param entity:实体类
     * @param callback:回调
     * */
    public static void cancelSubByAGId(ArticleColumnEntity entity, SubManagerCallback callback) {
        // Copies the entity's id into article_group_id, so that cancelSub sends and deletes by
        // article_group_id. The entity passed in is changed as a side effect.
        entity.setArticle_group_id(entity.getId());
        cancelSub(entity, callback);
    }

    /** 取消订阅
     * @param entity:实体类
     * @param callback:回调
     * */
    public static void cancelSub(final ArticleColumnEntity entity, final SubManagerCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManger.getUserId());
        // An empty or zero article_group_id means the entity is identified by its own subscription
        // id; otherwise the group id is sent. For example, article_group_id 0 with id 42 sends id
        // 42.
        if(StringUtil.isEmptyOrZero(entity.getArticle_group_id())) {
            map.put("id", entity.getId());
        } else {
            map.put("article_group_id", entity.getArticle_group_id());
        }
        GsonHttpUtil.addPost("http://www.sample.example/api4.php?c=Api&a=unSubscribe", map, new OnSuccessListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                if (bean.getRetcode() == 1) {
                    ToastUtil.show(R.string.error_cancel_sub_success);
                    // Local deletion mirrors that key choice for SubArticleColumnEntity rows. Any
                    // other ArticleColumnEntity has its own id matched against article_group_id.
                    if (entity instanceof SubArticleColumnEntity) {
                        if (StringUtil.isEmptyOrZero(entity.getArticle_group_id())) {
                            DbUtils.getInstance().delWheres(SubArticleColumnEntity.class, "id", "in", entity.getId());
                        } else {
                            DbUtils.getInstance().delWheres(SubArticleColumnEntity.class, "article_group_id",
                                    "in", entity.getArticle_group_id());
                        }
                    } else {
                        DbUtils.getInstance().delWheres(SubArticleColumnEntity.class, "article_group_id",
                                "in", entity.getId());
                    }

                    /** 通知订阅已变更 */
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.SUBSCRIBE_CHANGE, System.currentTimeMillis()+""));

                    // The success callback receives the entity as passed in, including any
                    // article_group_id set by cancelSubByAGId.
                    if (callback != null) {
                        callback.onCancelSubSuccess(entity);
                    }
                } else {
                    if (callback != null) {
                        callback.onCancelSubFail(bean.getRetmsg());
                    }
                }
            }
        }, new GsonHttpUtil.OnErrorListener() {
            @Override
            public void onError(String error) {
                if (callback != null) {
                    callback.onCancelSubFail(error);
                }
            }
        });
    }

    /** 把订阅挪出目录 */
    public static void moveSubDir(final ArticleColumnEntity entity, final String dirId) {
        // 主目录为0
        HashMap<String, String > map = new HashMap<>();
        // Sends the subscription id with a target folder id, where an empty or null dirId becomes
        // 0, the main directory.
        map.put("id", entity.getId());
        map.put("uid", UserManger.getUserId());
        if (StringUtil.isEmptyOrNull(dirId)) {
            map.put("dir_id", "0");
        } else {
            map.put("dir_id", dirId);
        }
        GsonHttpUtil.addPost("http://www.sample.example/api4.php?c=Api&a=setArticleGroupSubscribe", map, new OnSuccessListener<AddBean>() {
            @Override
            public void onSuccess(AddBean bean) {
                if (bean.getRetcode() == 1) {
                    // The local row stores dirId as given, so a null or empty dirId is saved as
                    // such rather than as 0. Neither outcome calls a callback or posts an event;
                    // failures only show a toast.
                    entity.setDir_id(dirId);
                    DbUtils.getInstance().insertObject(entity);
                } else {
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        }, new OnDefErrorListener() {
            @Override
            public void onError(String error) {
                ToastUtil.show(entity.getTitle() + "移出文件夹失败");
            }
        }, true);
    }

    /** 设置文件夹
     * @param title:文件夹标题
     * @param selectEntity:选中订阅
     * @param targetEntity:目标订阅
     * */
    public static void setSubDir(final String title, final ArticleColumnEntity selectEntity, final ArticleColumnEntity targetEntity) {
        // Posts a title with exactly two subscription ids joined by a comma, such as 12,34. No
        // folder id is sent.
        HashMap<String, String> map = new HashMap();
        map.put("uid", UserManger.getUserId());
        map.put("title", title);
        map.put("subscribed_ids", selectEntity.getId() + "," + targetEntity.getId());

        GsonHttpUtil.addPost("http://www.sample.example/api4.php?c=Api&a=setSubscribeDir", map, new OnSuccessListener<AddBean>() {
            @Override
            public void onSuccess(AddBean bean) {
                if (bean.getRetcode() == 1) {
                    // Both entities take the folder id the server returns and are written back
                    // locally. No RefreshEvent is posted here.
                    selectEntity.setDir_id(bean.getData().getId());
                    targetEntity.setDir_id(bean.getData().getId());

                    DbUtils.getInstance().insertObject(selectEntity);
                    DbUtils.getInstance().insertObject(targetEntity);
                } else {
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        }, new OnDefErrorListener() {
            @Override
            public void onError(String error) {
                ToastUtil.show("合并订阅失败");
            }
        }, true);
    }

    /** 设置文件夹
     * @param dirId:文件夹id
     * @param dirTitle:文件夹标题
     * @param subs:文件夹中的订阅
     * */
    public static void setSubDir(final String dirId, final String dirTitle, final List<? extends FavoritesItem> subs) {
        HashMap<String, String> map = new HashMap();
        map.put("uid", UserManger.getUserId());
        // The folder id is sent only when it is non-empty and non-zero, so an empty or 0 dirId
        // posts the folder without an id.
        if(!StringUtil.isEmptyOrZero(dirId)) {
            map.put("id", dirId);
        }
        map.put("title", dirTitle);

        StringBuffer buffer = new StringBuffer("");
        // Joins the non-empty action ids with commas and skips blanks without leaving gaps: items
        // 3, empty and 8 give 3,8. An empty list sends an empty string.
        for (FavoritesItem item : subs) {
            if (!StringUtil.isEmptyOrNull(item.getActionId())) {
                if (buffer.length() == 0) {
                    buffer.append(item.getActionId());
                } else {
                    buffer.append("," + item.getActionId());
                }
            }
        }

        map.put("subscribed_ids", buffer.toString());

        GsonHttpUtil.addPost("http://www.sample.example/api4.php?c=Api&a=setSubscribeDir", map, new OnSuccessListener<AddBean>() {
            @Override
            public void onSuccess(AddBean bean) {
                if (bean.getRetcode() == 1) {
                    // Success does not touch the database; it only posts REFRESH_SUB_LIST.
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.REFRESH_SUB_LIST));
                } else {
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        }, new OnDefErrorListener() {
            @Override
            public void onError(String error) {
                ToastUtil.show("合并订阅失败");
            }
        }, true);

    }

    /** 删除文件夹
     * @param dirId:文件夹Id
     * */
    public static void delSubDir(String dirId) {
        // Only the folder row is deleted locally on success. Subscription rows with this dir_id
        // are not changed here.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", dirId);
        map.put("uid", UserManger.getUserId());
        GsonHttpUtil.addPost("http://www.sample.example/api4.php?c=Api&a=delSubscribeDir", map, new OnSuccessListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                // On success the local folder row is removed and listeners reload the list.
                if (bean.getRetcode() == 1) {
                    DbUtils.getInstance().delWheres(SubDirEntity.class, "id", "in", dirId);
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.REFRESH_SUB_LIST));
                } else {
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        }, new OnDefErrorListener() {
            @Override
            public void onError(String error) {
                ToastUtil.show("删除文件夹失败");
            }
        }, true);
    }

    /** 设置排序 */
    public void setSort(final List<? extends List<? extends FavoritesItem>> datas) {
        // Null or empty input returns without a request and without calling the callback.
        if (datas == null || datas.isEmpty()) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManger.getUserId());

        StringBuffer buffer = new StringBuffer("");

        // Flattens the nested lists in order into one comma-joined id list, skipping blank action
        // ids: [[3,8],[5]] sends 3,8,5.
        for (List<? extends FavoritesItem> list: datas) {
            for (FavoritesItem item: list) {
                if (!StringUtil.isEmptyOrNull(item.getActionId())) {
                    if (buffer.length() == 0) {
                        buffer.append(item.getActionId());
                    } else {
                        buffer.append("," + item.getActionId());
                    }
                }
            }
        }

        map.put("sort", buffer.toString());

        GsonHttpUtil.addPost("http://www.sample.example/api4.php?c=Api&a=setSubscribeSort", map, new OnSuccessListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                if (bean.getRetcode() == 1) {
                    // The sent string is saved only after the server accepts it, and loadSubData
                    // orders cached subscriptions by it.
                    SharedManager.setSubsSort(buffer.toString());
                    if (mCallback != null) {
                        mCallback.onSortSuccess();
                    }
                } else {
                    if (mCallback != null) {
                        mCallback.onSortFail(bean.getRetmsg());
                    }
                }
            }
        }, new OnDefErrorListener() {
            @Override
            public void onError(String error) {
                if(mCallback != null) {
                    mCallback.onSortFail("排序失败");
                }
            }
        }, true);

    }

    /** 设置标签排序
     * @param datas:标签集合
     * @param callback:回调
     * */
    public static void setTagsSort(final List<TagsEntity> datas, final SubManagerCallback callback) {
        // Null or empty input sends nothing and calls no callback.
        if (datas == null || datas.isEmpty()) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManger.getUserId());

        StringBuffer buffer = new StringBuffer("");
        // Tag ids are joined in list order, skipping blanks. The resulting string is the order
        // sortTags later applies.
        for (TagsEntity item: datas) {
            if (!StringUtil.isEmptyOrNull(item.getId())) {
                if (buffer.length() == 0) {
                    buffer.append(item.getId());
                }else {
                    buffer.append("," + item.getId());
                }
            }
        }

        map.put("sort", buffer.toString());
        GsonHttpUtil.addPost("http://www.sample.example/api4.php?c=Api&a=setTagsSort", map, new OnSuccessListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                if (bean.getRetcode() == 1) {
                    // The new order is stored only on success, so a failed request leaves the
                    // previous order in place for sortTags.
                    setTagSort(buffer.toString());
                    ToastUtil.show(bean.getRetmsg());
                    if (callback != null) {
                        callback.onTagsSortSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onTagsSortFail(bean.getRetmsg());
                    }
                }
            }
        }, new OnDefErrorListener() {
            @Override
            public void onError(String error) {
                if(callback != null) {
                    callback.onTagsSortFail("排序失败");
                }
            }
        }, true);
    }

    /**
     * Tag order lives in SharedManager. It is written here by setTagsSort and loadTagsFromServer
     * and read back by sortTags through getTagsSort.
     */
    private static void setTagSort(String sort) {
        SharedManager.setTagsSort(sort);
    }

    public static String getTagsSort() {
        return SharedManager.getTagsSort();
    }

    /** 标签排序 */
    public static void sortTags(List<TagsEntity> datas) {
        // Reorders datas in place to follow the stored comma-joined tag order. Nothing changes
        // when no order is stored or the list is null or empty.
        String sort = getTagsSort();
        if(StringUtil.isEmptyOrNull(sort)) return;

        String[] values = sort.split(",");

        if (values == null || sort.isEmpty() || datas == null || datas.isEmpty()) {
            return;
        }

        List<String> list = Arrays.asList(values);
        List<TagsEntity> result = new ArrayList<>();

        // result starts with one empty placeholder per stored id, so each known tag can be put
        // into its slot by index.
        for (int i = 0; i < values.length; ++i) {
            result.add(new TagsEntity());
        }

        // Tags found in the order go to their slot, and unknown tags are appended after the slots
        // in their current order. Order 3,1,5 with tags of ids 1,2,3 gives [3, 1, placeholder, 2].
        for (int i = 0;i< datas.size();i++) {
            TagsEntity item = datas.get(i);
            if(list.contains(item.getId())) {
                result.set(list.indexOf(item.getId()), item);
            } else {
                result.add(item);
            }
        }

        int size = datas.size();

        datas.clear();

        // When the sizes differ, only items with a non-empty id are copied back, so the example
        // above becomes 3,1,2. When the sizes match, result is copied back unfiltered.
        if(size != result.size()) {
            for (TagsEntity item : result) {
                if(item.getId() != null && !"".equals(item.getId())) {
                    datas.add(item);
                }
            }
        } else {
            datas.addAll(result);
        }
    }
}
