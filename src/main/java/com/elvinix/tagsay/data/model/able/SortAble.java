/*
 * Contract for items that expose a sort string and sort letters.
 */
package com.elvinix.tagsay.data.model.able;

public interface SortAble {

    String getSort();
    String getSortLetters();

}
