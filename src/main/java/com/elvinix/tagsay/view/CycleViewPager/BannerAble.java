/*
 * Read-only accessors for a banner item: id, title, icon and slide image.
 */
package com.elvinix.tagsay.view.CycleViewPager;

public interface BannerAble {
    String getId();
    String getTitle();
    String getIcon();
    String getSlideImg();
}
