/*
 * Payload that wraps a list of ContactEntity users, stored and returned by reference.
 */
package com.elvinix.tagsay.data.bean.contact;

import java.util.List;

public class FilterMobileEntity {

    private List<ContactEntity> users;

    public List<ContactEntity> getUsers() {
        return users;
    }

    public void setUsers(List<ContactEntity> users) {
        this.users = users;
    }
}
