/*
 * Declares the same generic pair, SortCartModel and ProductDetail, and returns the same two
 * function names as CardModelToProductDetailTransformList, so both convert lists identically.
 */
package com.elvinix.tagsay.model.transform;

import com.elvinix.tagsay.data.bean.SortCartModel;
import com.elvinix.tagsay.model.ProductDetail;

/**
 * 备注：转换工具
 */
public class CardModelToUUUDetailTransformList extends ISimplifyTransformList<SortCartModel, ProductDetail> {

    @Override
    public String getInputFun() {
        return "sortCartModelToProductDetail";
    }

    @Override
    public String getOutputFun() {
        return "productDetailToSortCartModel";
    }
}
