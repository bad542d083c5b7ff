/*
 * Pairs CardListBean.CommonCardEntity with Product, supplying the inbound and outbound function
 * names the base class forwards to TransformObject.
 */
package com.elvinix.tagsay.model.transform;

import com.elvinix.tagsay.data.bean.CardListBean;
import com.elvinix.tagsay.model.Product;

/**
 * 备注：转换工具
 */
public class EntityToProductTransformList extends ISimplifyTransformList<CardListBean.CommonCardEntity, Product> {

    @Override
    public String getInputFun() {
        return "cardListBeanToProduct";
    }

    @Override
    public String getOutputFun() {
        return "productToEntity";
    }
}
