/*
 * Pairs the nested CardListBean.CommonCardEntity with Enterprise; a nested class is still a Class,
 * so the base class's reflection resolves it normally.
 */
package com.elvinix.tagsay.model.transform;

import com.elvinix.tagsay.data.bean.CardListBean;
import com.elvinix.tagsay.model.Enterprise;

/**
 * 备注：转换工具
 */
public class EntityToEnterpriseTransformList extends ISimplifyTransformList<CardListBean.CommonCardEntity, Enterprise> {

    @Override
    public String getInputFun() {
        return "cardListBeanToEnterprise";
    }

    @Override
    public String getOutputFun() {
        return "enterpriseToEntity";
    }
}
