/*
 * Pairs ContactEntity with OffFriend using the search-list conversion names rather than those of
 * EntityToOffFriendTransformList.
 */
package com.elvinix.tagsay.model.transform;

import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.model.OffFriend;

public class LinkmanEntityToOffFriend extends ISimplifyTransformList<ContactEntity, OffFriend> {

    @Override
    public String getInputFun() {
        return "listSearchEntityToOffFriend";
    }

    @Override
    public String getOutputFun() {
        return "offFriendToSearchEntity";
    }
}
