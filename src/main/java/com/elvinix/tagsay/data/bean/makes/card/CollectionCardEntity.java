package com.elvinix.tagsay.data.bean.makes.card;

import org.xutils.db.annotation.Table;

/**
 * Adds no fields. It is saved under its own collectionCardEntity table, apart from contactCard and
 * cards.
 */
@Table(name = "collectionCardEntity")
public class CollectionCardEntity extends ContactCardEntity {

}
