/*
 * Pairs the nested SearchListBean.ProductEntity with ProductDetail and names the conversion in
 * each direction for the base class.
 */
package com.elvinix.tagsay.model.transform;

import com.elvinix.tagsay.data.bean.search.SearchListBean;
import com.elvinix.tagsay.model.ProductDetail;

public class ProductEntityToProductDetail extends ISimplifyTransformList<SearchListBean.ProductEntity, ProductDetail> {

    @Override
    public String getInputFun() {
        return "productEntityToProductDetail";
    }

    @Override
    public String getOutputFun() {
        return "productDetailToProductEntity";
    }
}
