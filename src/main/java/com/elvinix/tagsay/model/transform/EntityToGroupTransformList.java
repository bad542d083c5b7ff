/*
 * Pairs SortModel with Group and names the two conversions the base class hands to TransformObject
 * for lists.
 */
package com.elvinix.tagsay.model.transform;

import com.elvinix.tagsay.bean.SortModel;
import com.elvinix.tagsay.model.Group;

public class EntityToGroupTransformList extends ISimplifyTransformList<SortModel, Group> {

    @Override
    public String getInputFun() {
        return "listEntityToGroup";
    }

    @Override
    public String getOutputFun() {
        return "groupToEntity";
    }
}
