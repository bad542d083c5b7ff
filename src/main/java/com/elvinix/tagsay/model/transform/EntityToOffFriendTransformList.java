/*
 * Pairs ContactEntity with OffFriend; the outbound name starts with an uppercase letter and is
 * passed exactly as written.
 */
package com.elvinix.tagsay.model.transform;

import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.model.OffFriend;

public class EntityToOffFriendTransformList extends ISimplifyTransformList<ContactEntity, OffFriend> {

    @Override
    public String getInputFun() {
        return "listEntityToOffFriend";
    }

    @Override
    public String getOutputFun() {
        return "OffFriendToEntity";
    }
}
