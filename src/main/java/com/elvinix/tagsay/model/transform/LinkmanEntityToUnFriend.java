/*
 * Pairs ContactEntity with UnFriend using the search-list names; EntityToUnFriendTransformList
 * uses different names for the same types.
 */
package com.elvinix.tagsay.model.transform;

import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.model.UnFriend;

public class LinkmanEntityToUnFriend extends ISimplifyTransformList<ContactEntity, UnFriend> {

    @Override
    public String getInputFun() {
        return "listSearchEntityToUnFriend";
    }

    @Override
    public String getOutputFun() {
        return "unFriendToSearchEntity";
    }
}
