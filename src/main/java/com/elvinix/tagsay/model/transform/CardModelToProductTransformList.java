/*
 * Pairs SortCartModel with Product, giving the base class one function name for inbound and one
 * for outbound list conversion.
 */
package com.elvinix.tagsay.model.transform;

import com.elvinix.tagsay.data.bean.SortCartModel;
import com.elvinix.tagsay.model.Product;

/**
 * 备注：转换工具
 */
public class CardModelToProductTransformList extends ISimplifyTransformList<SortCartModel, Product> {

    @Override
    public String getInputFun() {
        return "sortCartModelToProduct";
    }

    @Override
    public String getOutputFun() {
        return "productToSortCartModel";
    }
}
