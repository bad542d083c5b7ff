/*
 * Pairs SortCartModel with Personal; getInputList uses sortCartModelToPersonal and getOutputList
 * uses personalToSortCartModel, both through the base class.
 */
package com.elvinix.tagsay.model.transform;

import com.elvinix.tagsay.data.bean.SortCartModel;
import com.elvinix.tagsay.model.Personal;

/**
 * 备注：转换工具
 */
public class CardModelToPersonalTransformList extends ISimplifyTransformList<SortCartModel, Personal> {

    @Override
    public String getInputFun() {
        return "sortCartModelToPersonal";
    }

    @Override
    public String getOutputFun() {
        return "personalToSortCartModel";
    }
}
