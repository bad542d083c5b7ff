/*
 * Implements DbUtils.ITransformList by hand. It passes CardInfoEntity with
 * entityToEnterpriseDetail for the inbound list and EnterpriseDetail with enterpriseDetailToEntity
 * for the outbound list, matching how ISimplifyTransformList pairs bean and database classes.
 */
package com.elvinix.tagsay.model.transform;

import com.elvinix.tagsay.bean.CardInfoEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.model.EnterpriseDetail;
import com.elvinix.tagsay.utils.TransformObject;

import java.util.List;

/**
 * 备注：转换工具
 */
public class EntityToEnterpriseDetailTransformList implements DbUtils.ITransformList {
    @Override
    public List getInputList(List dataList) {
        List ict = TransformObject.getInstance().getResultList(dataList, "entityToEnterpriseDetail", CardInfoEntity.class);
        return ict;
    }

    @Override
    public List getOutputList(List dataList) {
        List ict = TransformObject.getInstance().getResultList(dataList, "enterpriseDetailToEntity", EnterpriseDetail.class);
        return ict;
    }
}
