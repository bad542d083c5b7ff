/*
 * Receiver for ContactManager results: a plain class with empty methods, so callers override only
 * what they need. Each success method has a matching failure method that carries either the
 * server's message or a fixed one.
 */
package com.elvinix.tagsay.manager.contact;

import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.data.bean.contact.GroupEntity;

import java.util.List;

public class ContactManagerCallback {
    public void onGetAllData(List<ContactEntity> contacts, List<GroupEntity> groups) {
    }

    public void onGetAllDataFail(String msg) {
    }

    public void onAddContact(ContactEntity contact) {
    }

    public void onAddContactFail(String msg) {
    }

    public void onDelContact(String id) {
    }

    public void onDelContactFail(String msg) {
    }

    public void onAddGroup(GroupEntity newGroup) {
    }

    public void onAddGroupFail(String msg) {
    }

    public void onDelGroup(String groupid) {
    }

    public void onDelGroupFail(String msg) {
    }
}
