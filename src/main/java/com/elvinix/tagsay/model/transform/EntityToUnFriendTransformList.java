package com.elvinix.tagsay.model.transform;

import com.elvinix.tagsay.bean.ContactListBean;
import com.elvinix.tagsay.model.UnFriend;

public class EntityToUnFriendTransformList extends ISimplifyTransformList<ContactListBean.ListEntity, UnFriend> {

    /**
     * Plain string handed to TransformObject together with the ListEntity class.
     */
    @Override
    public String getInputFun() {
        return "listEntityToUnFriend";
    }

    /**
     * Reverse conversion, handed over together with the UnFriend class.
     */
    @Override
    public String getOutputFun() {
        return "UnFriendToEntity";
    }
}
