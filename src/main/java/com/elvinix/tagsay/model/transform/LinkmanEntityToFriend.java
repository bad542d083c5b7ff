/*
 * Pairs ContactEntity with Friend using the search-list conversion names, which differ from those
 * of the SortModel-based Friend mapper.
 */
package com.elvinix.tagsay.model.transform;

import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.model.Friend;

public class LinkmanEntityToFriend extends ISimplifyTransformList<ContactEntity, Friend> {

    @Override
    public String getInputFun() {
        return "listSearchEntityToFriend";
    }

    @Override
    public String getOutputFun() {
        return "friendToSearchEntity";
    }
}
