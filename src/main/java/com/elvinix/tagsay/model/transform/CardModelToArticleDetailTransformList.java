/*
 * Binds SortCartModel as the bean type and ArticleDetail as the database type, naming
 * sortCartModelToArticleEntity for inbound lists and articleEntityToSortCartModel for outbound
 * ones.
 */
package com.elvinix.tagsay.model.transform;

import com.elvinix.tagsay.data.bean.SortCartModel;
import com.elvinix.tagsay.model.ArticleDetail;

/**
 * 备注：转换工具
 */
public class CardModelToArticleDetailTransformList extends ISimplifyTransformList<SortCartModel, ArticleDetail> {

    @Override
    public String getInputFun() {
        return "sortCartModelToArticleEntity";
    }

    @Override
    public String getOutputFun() {
        return "articleEntityToSortCartModel";
    }
}
