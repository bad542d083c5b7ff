/*
 * Pairs CardListBean.CommonCardEntity with Personal, giving the base class the function names for
 * entity-to-personal and personal-to-entity list conversion.
 */
package com.elvinix.tagsay.model.transform;

import com.elvinix.tagsay.data.bean.CardListBean;
import com.elvinix.tagsay.model.Personal;

/**
 * 备注：转换工具
 */
public class EntityToPersonalTransformList extends ISimplifyTransformList<CardListBean.CommonCardEntity, Personal> {

    @Override
    public String getInputFun() {
        return "cardListBeanToPersonal";
    }

    @Override
    public String getOutputFun() {
        return "personalToEntity";
    }
}
