package com.elvinix.tagsay.model.transform;

import com.elvinix.tagsay.bean.NavListBean;
import com.elvinix.tagsay.model.Nav;

/**
 * Converts NavListEntity beans to Nav records and back, by name.
 */
public class EntityToNav extends ISimplifyTransformList<NavListBean.NavListEntity, Nav> {
    @Override
    public String getInputFun() {
        return "entityToNav";
    }

    @Override
    public String getOutputFun() {
        return "navToNavListEntity";
    }
}
