/*
 * A column (site) record that serves both as a FavoritesItem tile and, through its xUtils @Column
 * annotations, as a database row. Its action name and action id are aliases for title and id, so
 * the grid and the stored record read the same fields. As a tile it is a leaf: isFolder returns
 * false, getSubItemCount returns 0, getSubItem throws, and the add and remove members change
 * nothing. Scores arrive as strings, and getScoreAvgF turns the average into a number.
 */
package com.elvinix.tagsay.data.bean.article;

import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.view.springboardview.FavoritesItem;

import java.io.Serializable;

import org.xutils.db.annotation.Column;

/**
 * 站点(订阅专题)。作为订阅宫格里的单个按钮时，名称和 id 即标题和 id；
 * 订阅后以 SubArticleColumnEntity 存表，列在此声明
 */
public class ArticleColumnEntity extends FavoritesItem implements Serializable {

    /**
     * Primary key of the stored row. setActionId also writes here, so changing the action id
     * changes the key.
     */
    @Column(name = "id", isId = true)
    private String id;//订阅后为订阅记录的 id
    @Column(name = "article_group_id")
    private String article_group_id;//站点(专题)id
    @Column(name = "dir_id")
    private String dir_id;//所在文件夹，空或 0 为主目录
    @Column(name = "uid")
    private String uid;
    @Column(name = "title")
    private String title;
    @Column(name = "icon")
    private String icon;
    @Column(name = "url")
    private String url;
    @Column(name = "description")
    private String description;
    @Column(name = "share_desc")
    private String share_desc;
    @Column(name = "tags")
    private String tags;//标签；订阅存表时为标签名，以空格分隔
    @Column(name = "type")
    private String type;
    @Column(name = "status")
    private String status;
    @Column(name = "hot")
    private String hot;
    @Column(name = "last_time")
    private String last_time;
    @Column(name = "sort")
    private int sort;//排序值
    @Column(name = "subscribe_num")
    private int subscribe_num;
    /**
     * An int field left unset stays 0, which reads as not subscribed.
     */
    @Column(name = "subscribed")
    private int subscribed;//0 未订阅 1 已订阅
    @Column(name = "score_avg")
    private String score_avg;//平均分，满分 10
    @Column(name = "score_count")
    private String score_count;

    /**
     * The average as a number; an empty or other value gives 0.
     */
    public float getScoreAvgF() {
        // Trims before parsing, so " 8.5 " gives 8.5f; null short-circuits to 0 before trim is
        // reached.
        try {
            return score_avg == null ? 0 : Float.parseFloat(score_avg.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArticle_group_id() {
        return article_group_id;
    }

    public void setArticle_group_id(String article_group_id) {
        this.article_group_id = article_group_id;
    }

    public String getDir_id() {
        return dir_id;
    }

    public void setDir_id(String dir_id) {
        this.dir_id = dir_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    /**
     * Reads the same last_time field as getLast_time. There is no matching setLastTime, so writes
     * go through setLast_time.
     */
    public String getLastTime() {
        return last_time;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getSubscribe_num() {
        return subscribe_num;
    }

    public void setSubscribe_num(int subscribe_num) {
        this.subscribe_num = subscribe_num;
    }

    public int getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(int subscribed) {
        this.subscribed = subscribed;
    }

    public String getScore_avg() {
        return score_avg;
    }

    public void setScore_avg(String score_avg) {
        this.score_avg = score_avg;
    }

    public String getScore_count() {
        return score_count;
    }

    public void setScore_count(String score_count) {
        this.score_count = score_count;
    }

    /**
     * Alias for title, so the tile label and the column title stay one value; setActionName
     * overwrites title.
     */
    public String getActionName() {
        return title;
    }

    public void setActionName(String actionName) {
        title = actionName;
    }

    /**
     * Alias for id, so once the column is subscribed the tile id is the subscription record id.
     */
    public String getActionId() {
        return id;
    }

    public void setActionId(String actionId) {
        id = actionId;
    }

    /**
     * A column with no group id is one the user added by hand, and carries the mark.
     */
    public boolean isShowMark() {
        // The result rests entirely on StringUtil.isEmptyOrZero applied to article_group_id;
        // title, id and dir_id play no part.
        return StringUtil.isEmptyOrZero(article_group_id);
    }

    /**
     * A single column is no folder and holds no sub-items; FolderItem groups columns.
     */
    public boolean isFolder() {
        return false;
    }

    public int getSubItemCount() {
        return 0;
    }

    public FavoritesItem getSubItem(int index) {
        // Any index throws, because a single column has no list to index into; check isFolder or
        // getSubItemCount before calling.
        throw new IllegalStateException("按钮列表是空");
    }

    /**
     * Empty body: a leaf ignores both the button and the tips, and removeSubButton below likewise
     * changes nothing.
     */
    public void addSubButton(FavoritesItem button, String tips) {
    }

    protected void addSubItem(int index, FavoritesItem item) {
    }

    protected FavoritesItem removeSubItem(int position) {
        // Returns null for any position, since nothing is ever added; callers get null rather than
        // a removed item.
        return null;
    }

    public void removeSubButton(int position) {
    }
}
