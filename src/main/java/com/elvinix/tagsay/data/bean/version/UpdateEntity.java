/*
 * Holds a single VersionEntity in its update field, null until it is set.
 */
package com.elvinix.tagsay.data.bean.version;

public class UpdateEntity {

    private VersionEntity update;

    public VersionEntity getUpdate() {
        return update;
    }

    public void setUpdate(VersionEntity update) {
        this.update = update;
    }
}
