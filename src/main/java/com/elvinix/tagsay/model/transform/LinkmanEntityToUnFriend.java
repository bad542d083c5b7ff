package com.elvinix.tagsay.model.transform;

import com.elvinix.tagsay.bean.SearchListBean;
import com.elvinix.tagsay.model.UnFriend;

public class LinkmanEntityToUnFriend extends ISimplifyTransformList<SearchListBean.LinkmanEntity, UnFriend> {

    /**
     * Input conversion name for LinkmanEntity beans, handed over with the bean class.
     */
    @Override
    public String getInputFun() {
        return "unFriendToSearchEntity";
    }

    /**
     * Output conversion name for UnFriend records, handed over with the db class.
     */
    @Override
    public String getOutputFun() {
        return "listSearchEntityToUnFriend";
    }
}
