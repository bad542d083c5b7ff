package com.elvinix.tagsay.data.bean.makes.card;

import java.io.Serializable;

import org.xutils.db.annotation.Table;

/**
 * Adds no fields. Its rows go to the contactCard table rather than cards.
 */
@Table(name = "contactCard")
public class ContactCardEntity extends CardEntity implements Serializable {

}
