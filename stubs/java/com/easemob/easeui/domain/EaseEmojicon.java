package com.easemob.easeui.domain;

/**
 * Stand-in for EaseUI's EaseEmojicon: a big emoji picture, as a drawable id or a file path.
 */
public class EaseEmojicon {
    private int bigIcon;
    private String bigIconPath;

    public int getBigIcon() {
        return bigIcon;
    }

    public String getBigIconPath() {
        return bigIconPath;
    }
}
