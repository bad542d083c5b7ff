/*
 * Payload that carries collected cards as a list of CollectionCardEntity under collectionList. The
 * list reference is stored and returned exactly as given, with no copying and no null checks.
 */
package com.elvinix.tagsay.data.bean.contact;

import com.elvinix.tagsay.data.bean.makes.card.CollectionCardEntity;

import java.util.List;

public class CollectionCardListEntity {
    private List<CollectionCardEntity> collectionList;

    public List<CollectionCardEntity> getCollectionList() {
        return collectionList;
    }

    public void setCollectionList(List<CollectionCardEntity> collectionList) {
        this.collectionList = collectionList;
    }
}
