/*
 * Pairs SortCartModel with Enterprise and supplies the function names the base class passes to
 * TransformObject when converting lists in and out.
 */
package com.elvinix.tagsay.model.transform;

import com.elvinix.tagsay.data.bean.SortCartModel;
import com.elvinix.tagsay.model.Enterprise;

/**
 * 备注：转换工具
 */
public class CardModelToEnterpriseTransformList extends ISimplifyTransformList<SortCartModel, Enterprise> {

    @Override
    public String getInputFun() {
        return "sortCartModelToEnterprise";
    }

    @Override
    public String getOutputFun() {
        return "enterpriseToSortCartModel";
    }
}
