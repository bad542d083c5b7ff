/*
 * Pairs SortModel with Friend and names the inbound and outbound conversions the base class passes
 * to TransformObject.
 */
package com.elvinix.tagsay.model.transform;

import com.elvinix.tagsay.bean.SortModel;
import com.elvinix.tagsay.model.Friend;

public class EntityToFriendTransformList extends ISimplifyTransformList<SortModel, Friend> {

    @Override
    public String getInputFun() {
        return "listEntityToFriend";
    }

    @Override
    public String getOutputFun() {
        return "friendToEntity";
    }
}
