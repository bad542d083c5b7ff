/*
 * Base callback for subscription operations. Each operation has a success hook that carries its
 * result and a failure hook that carries an error message. Every method is an empty no-op, so a
 * subclass overrides only the outcomes it cares about, and the abstract modifier means it must be
 * subclassed to be used.
 */
package com.elvinix.tagsay.manager.subscribe;

import com.elvinix.tagsay.data.bean.article.ArticleColumnEntity;
import com.elvinix.tagsay.data.bean.article.BannerEntity;
import com.elvinix.tagsay.data.bean.article.SubArticleColumnEntity;
import com.elvinix.tagsay.data.bean.article.SubDirEntity;
import com.elvinix.tagsay.data.bean.article.tags.TagsEntity;

import java.util.List;

public abstract class SubManagerCallback {

    /**
     * 获取所订阅栏目所有站点
     * @param data  所订阅
     */
    public void onGetSites(List<ArticleColumnEntity> data, List<BannerEntity> banners, int hasChanage) {}
    /**
     * Failure hooks such as this one receive only a message string, so a failed call passes no
     * partial data to the caller.
     */
    public void onGetSitesFail(String errMsg) {}

    /**
     * 订阅成功
     */
    public void onSubscribeSuccess(ArticleColumnEntity subItem) {}
    public void onSubscribeFail(String errMsg) {}

    /**
     * 取消订阅
     */
    public void onCancelSubSuccess(ArticleColumnEntity subItem) {}
    public void onCancelSubFail(String errMsg) {}

    /**
     * 自定义订阅
     */
    public void onDiySubscribeSuccess(SubArticleColumnEntity diySubItem) {}
    public void onDiySubscribeFail(String getErrorMessage) {}

    /**
     * 获取云端订阅数据
     */
    public void onGetSubDatas(List<SubArticleColumnEntity> value, List<SubDirEntity> dir) {}
    public void onGetSubDatasFail(String errMsg) {}

    /**
     * 排序
     */
    public void onSortSuccess() {}
    public void onSortFail(String message) {}

    /**
     * 获取我的分类标签
     */
    public void onGetTags(List<TagsEntity> value) {}
    public void onGetTagsFail(String errMsg) {}

    /**
     * 标签排序
     */
    public void onTagsSortSuccess(){}
    public void onTagsSortFail(String message){}


}
