/*
 * Shrinks and fades the ViewPager pages beside the centred one, so the centred page stands out. A
 * page at position 0 is full height and opaque. Pages more than one step away sit at 0.7 height
 * and 0.7 alpha. Pages in between get a blended value that is raised by 10% and capped at 1.
 */
package com.elvinix.tagsay.ui.ecards;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.7f;
    /**
     * ALPHA的变化梯度
     */
    private static final float MIN_ALPHA = 0.7f;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setScaleY(MIN_SCALE);
            view.setAlpha(MIN_ALPHA);
        } else if (position == 0) { // [0]
            view.setScaleY(1);
            view.setAlpha(1);
        } else if (position <= 1) { // [-1,0) and (0,1]

            // Linear blend from 0.7 at |position| = 1 up to 1 at 0. For example, position 0.5
            // gives 0.7 + 0.5 * 0.3 = 0.85, and the 1.1 boost turns that into 0.935.
            float scaleFactor = MIN_SCALE + (1 - Math.abs(position)) * (1 - MIN_SCALE);
            float alphaFactor = MIN_ALPHA + (1 - Math.abs(position)) * (1 - MIN_ALPHA);

            scaleFactor = (scaleFactor * 1.1f);
            alphaFactor = (alphaFactor * 1.1f);
            // Once boosted, any |position| up to about 0.3 reaches or passes 1, so the cap keeps
            // nearby pages at full size and opacity.
            if (scaleFactor > 1.0f) scaleFactor = 1.0f;
            if (alphaFactor > 1.0f) alphaFactor = 1.0f;

            view.setScaleY(scaleFactor);
            view.setAlpha(alphaFactor);

        } else {
        // (+1,+Infinity] This page is way off-screen to the right.
            view.setScaleY(MIN_SCALE);
            view.setAlpha(MIN_ALPHA);
        }
    }
}
