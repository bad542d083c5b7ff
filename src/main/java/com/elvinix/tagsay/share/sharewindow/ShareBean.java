/*
 * Immutable pair of an icon resource id and a display name for one share target.
 */
package com.elvinix.tagsay.share.sharewindow;

/**
 * 分享面板的一项：图标资源和名称
 */
public class ShareBean {

    private int icon;
    private String name;

    public ShareBean(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
