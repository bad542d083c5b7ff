/*
 * Implements DbUtils.ITransformList directly instead of through ISimplifyTransformList and passes
 * class literals by hand: ArticleEntity goes with the inbound name and ArticleDetail with the
 * outbound name. This is the same pairing the generic base class would derive.
 */
package com.elvinix.tagsay.model.transform;

import com.elvinix.tagsay.data.bean.article.ArticleEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.model.ArticleDetail;
import com.elvinix.tagsay.utils.TransformObject;

import java.util.List;

/**
 * 备注：转换工具
 */
public class EntityToArticleDetailTransformList implements DbUtils.ITransformList {
    @Override
    public List getInputList(List dataList) {
        List ict = TransformObject.getInstance().getResultList(dataList, "entityToArticleDetail", ArticleEntity.class);
        return ict;
    }

    @Override
    public List getOutputList(List dataList) {
        List ict = TransformObject.getInstance().getResultList(dataList, "articleDetailToEntity", ArticleDetail.class);
        return ict;
    }
}
