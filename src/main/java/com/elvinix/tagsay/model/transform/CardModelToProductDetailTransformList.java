/*
 * Pairs SortCartModel with ProductDetail and returns the names the base class gives
 * TransformObject for each direction of list conversion.
 */
package com.elvinix.tagsay.model.transform;

import com.elvinix.tagsay.data.bean.SortCartModel;
import com.elvinix.tagsay.model.ProductDetail;

/**
 * 备注：转换工具
 */
public class CardModelToProductDetailTransformList extends ISimplifyTransformList<SortCartModel, ProductDetail> {

    @Override
    public String getInputFun() {
        return "sortCartModelToProductDetail";
    }

    @Override
    public String getOutputFun() {
        return "productDetailToSortCartModel";
    }
}
