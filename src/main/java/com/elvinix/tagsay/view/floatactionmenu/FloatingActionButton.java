/*
 * Builder collects the activity, layout params, position, background and content, and build() runs
 * the private constructor. The constructor sets the gravity from the position, adds the content
 * centred, and attaches the button to its root, so the caller does not add it. The root is the
 * ViewGroup held in the content view's tag when there is one, and otherwise the view with
 * android.R.id.content.
 */
package com.elvinix.tagsay.view.floatactionmenu;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Floating button laid over a screen at one of eight places around its edge. It lives in the
 * FrameLayout that its content view carries as tag, or else in the activity's content frame.
 */
public class FloatingActionButton extends FrameLayout {

    /** Gravity of each position: 1 top centre, then clockwise to 8 top left; 5 is bottom centre. */
    private static final int[] GRAVITIES = {Gravity.BOTTOM | Gravity.RIGHT, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
            Gravity.TOP | Gravity.RIGHT, Gravity.RIGHT | Gravity.CENTER_VERTICAL, Gravity.BOTTOM | Gravity.RIGHT,
            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM | Gravity.LEFT,
            Gravity.LEFT | Gravity.CENTER_VERTICAL, Gravity.TOP | Gravity.LEFT};

    private FloatingActionButton(Activity activity, FrameLayout.LayoutParams params, int position,
                                 Drawable background, View contentView) {
        super(activity);
        // Positions 1 to 8 pick their own gravity. Any other value, 0 included, falls back to
        // index 0, bottom right, the same as the default position 4. The gravity is written into
        // the given params object itself.
        params.gravity = GRAVITIES[position >= 1 && position < GRAVITIES.length ? position : 0];
        setBackgroundDrawable(background);
        setClickable(true);
        if (contentView != null) {
            addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        // If contentView is null, or its tag is not a ViewGroup, the activity's content frame is
        // used.
        ViewGroup root = contentView != null && contentView.getTag() instanceof ViewGroup
                ? (ViewGroup) contentView.getTag()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        // The button attaches itself here, so build() returns a view that is already in the
        // hierarchy.
        root.addView(this, params);
    }

    public static class Builder {
        private final Activity activity;
        private FrameLayout.LayoutParams layoutParams;
        /**
         * The default 4 gives bottom right.
         */
        private int position = 4;
        private Drawable backgroundDrawable;
        private View contentView;

        public Builder(Activity activity) {
            this.activity = activity;
            // Wrap-content by default; the constructor adds the gravity later.
            layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        public Builder setLayoutParams(FrameLayout.LayoutParams params) {
            layoutParams = params;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setBackgroundDrawable(Drawable backgroundDrawable) {
            this.backgroundDrawable = backgroundDrawable;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public FloatingActionButton build() {
            return new FloatingActionButton(activity, layoutParams, position, backgroundDrawable, contentView);
        }
    }
}
