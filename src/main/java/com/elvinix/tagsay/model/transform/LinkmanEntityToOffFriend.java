package com.elvinix.tagsay.model.transform;

import com.elvinix.tagsay.bean.SearchListBean;
import com.elvinix.tagsay.model.OffFriend;

public class LinkmanEntityToOffFriend extends ISimplifyTransformList<SearchListBean.LinkmanEntity, OffFriend> {

    /**
     * Plain string handed to TransformObject together with the LinkmanEntity class.
     */
    @Override
    public String getInputFun() {
        return "listSearchEntityToOffFriend";
    }

    /**
     * Reverse conversion, handed over together with the OffFriend class.
     */
    @Override
    public String getOutputFun() {
        return "offFriendToSearchEntity";
    }
}
