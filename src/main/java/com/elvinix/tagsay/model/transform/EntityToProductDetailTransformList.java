/*
 * Implements DbUtils.ITransformList by hand, with CardInfoEntity for the inbound call and
 * ProductDetail for the outbound call. Each is passed to TransformObject with its function name,
 * as ISimplifyTransformList would do from its generics.
 */
package com.elvinix.tagsay.model.transform;

import com.elvinix.tagsay.bean.CardInfoEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.model.ProductDetail;
import com.elvinix.tagsay.utils.TransformObject;

import java.util.List;

/**
 * 备注：转换工具
 */
public class EntityToProductDetailTransformList implements DbUtils.ITransformList {

    @Override
    public List getInputList(List dataList) {
        List ict = TransformObject.getInstance().getResultList(dataList, "entityToProductDetail", CardInfoEntity.class);
        return ict;
    }

    @Override
    public List getOutputList(List dataList) {
        List ict = TransformObject.getInstance().getResultList(dataList, "productDetailToEntity", ProductDetail.class);
        return ict;
    }

}
