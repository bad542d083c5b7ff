/*
 * Two callbacks that receive a page view and its float position, one before the transform and one
 * after.
 */
package com.elvinix.tagsay.view.InfiniteCycleViewPager;

import android.view.View;

public interface OnInfiniteCyclePageTransformListener {
    void onPreTransform(View page, float position);
    void onPostTransform(View page, float position);
}
