/*
 * Holder for a list of SubRecEntity items, null until setList is called.
 */
package com.elvinix.tagsay.data.bean.search;

import java.util.List;

public class SubRecListEntity {

    private List<SubRecEntity> list;

    public List<SubRecEntity> getList() {
        return list;
    }

    public void setList(List<SubRecEntity> list) {
        this.list = list;
    }
}
