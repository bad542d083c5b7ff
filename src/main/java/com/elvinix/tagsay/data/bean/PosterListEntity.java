/*
 * Keeps a list of PosterEntity items under activityCategoryImgs. The getter returns the stored
 * reference itself, which stays null until set.
 */
package com.elvinix.tagsay.data.bean;

import java.util.List;

public class PosterListEntity {

    List<PosterEntity> activityCategoryImgs;

    public List<PosterEntity> getActivityCategoryImgs() {
        return activityCategoryImgs;
    }

    public void setActivityCategoryImgs(List<PosterEntity> activityCategoryImgs) {
        this.activityCategoryImgs = activityCategoryImgs;
    }
}
