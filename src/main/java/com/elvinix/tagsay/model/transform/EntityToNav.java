/*
 * Pairs NavEntity with Nav and names the conversion the base class uses in each direction.
 */
package com.elvinix.tagsay.model.transform;

import com.elvinix.tagsay.data.bean.nav.NavEntity;
import com.elvinix.tagsay.model.Nav;

public class EntityToNav extends ISimplifyTransformList<NavEntity, Nav> {
    @Override
    public String getInputFun() {
        return "entityToNav";
    }

    @Override
    public String getOutputFun() {
        return "navToNavListEntity";
    }
}
