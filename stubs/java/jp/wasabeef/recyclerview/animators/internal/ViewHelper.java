package jp.wasabeef.recyclerview.animators.internal;

import android.view.View;

/**
 * Stand-in for recyclerview-animators' ViewHelper: puts a view that an animation moved, faded,
 * scaled or turned back to its plain state, with the pivot at its centre.
 */
public final class ViewHelper {

    public static void clear(View view) {
        view.animate().cancel();
        view.setAlpha(1);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setRotation(0);
        view.setRotationX(0);
        view.setRotationY(0);
        view.setPivotX(view.getMeasuredWidth() / 2f);
        view.setPivotY(view.getMeasuredHeight() / 2f);
    }
}
