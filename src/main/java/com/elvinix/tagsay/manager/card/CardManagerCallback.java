/*
 * Receiver for CardManager results: a plain class with empty methods, so callers override only the
 * ones they need. isDbData is true when the list came from the local database.
 */
package com.elvinix.tagsay.manager.card;

import com.elvinix.tagsay.data.bean.makes.card.CardEntity;
import com.elvinix.tagsay.data.bean.makes.card.CollectionCardEntity;
import com.elvinix.tagsay.data.bean.makes.card.ContactCardEntity;

import java.util.List;

public class CardManagerCallback {
    public void onGetCards(List<CardEntity> cards, boolean isDbData) {
    }

    public void onGetCardsFail(String msg) {
    }

    public void onGetCollectionCards(List<CollectionCardEntity> cards, boolean isDbData) {
    }

    public void onGetCollectionCardsFail(String msg) {
    }

    public void onGetFriendsCards(List<ContactCardEntity> cards, boolean isDbData) {
    }

    public void onGetFriendsCardsFail(String msg) {
    }
}
