/*
 * Receives NavManager results through success and failure hooks for fetching lists, details and
 * saves, and for adding, editing, deleting, moving and sorting entries.
 */
package com.elvinix.tagsay.manager.nav;

import com.elvinix.tagsay.data.bean.article.ArticleEntity;
import com.elvinix.tagsay.data.bean.nav.NavEntity;

import java.util.List;

/**
 * NavManager 的回调, 方法都是空实现, 子类只重写需要的事件。
 * 列表为 null 表示服务器数据已写入数据库, 需要重新读取。
 */
public class NavManagerCallback {
    public void onGetNavlist(List<NavEntity> list) {
    }

    public void onGetAllList(List<Object> list) {
    }

    /**
     * Failure hooks receive a message string, except onSortFail, which takes none. Success hooks
     * for a single item receive the affected NavEntity or ArticleEntity.
     */
    public void onGetAllListFail(String msg) {
    }

    public void onGetSaves(List<Object> list) {
    }

    public void onGetSavesFail(String msg) {
    }

    public void onGetNavDetail(NavEntity entity) {
    }

    public void onAddSuccess(NavEntity entity) {
    }

    public void onEditSuccess(NavEntity entity) {
    }

    public void onEditFail(String msg) {
    }

    public void onDelSuccess(NavEntity entity) {
    }

    public void onDelSaveArticleSuccess(ArticleEntity entity) {
    }

    public void onMoveSuccess(NavEntity entity) {
    }

    public void onMoveFail(String msg) {
    }

    public void onSortSuccess() {
    }

    public void onSortFail() {
    }
}
