/*
 * Contract for an item with a settable name and a type it only reports.
 */
package com.elvinix.tagsay.data.model.applymodel;

public interface ApplyItem {

    String getName();
    void setName(String label);
    String getType();

}
