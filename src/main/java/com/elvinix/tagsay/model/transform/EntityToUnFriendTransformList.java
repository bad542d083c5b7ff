/*
 * Pairs ContactEntity with UnFriend; as with the OffFriend mapper, the outbound name begins with
 * an uppercase letter and is used as written.
 */
package com.elvinix.tagsay.model.transform;

import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.model.UnFriend;

public class EntityToUnFriendTransformList extends ISimplifyTransformList<ContactEntity, UnFriend> {

    @Override
    public String getInputFun() {
        return "listEntityToUnFriend";
    }

    @Override
    public String getOutputFun() {
        return "UnFriendToEntity";
    }
}
