/*
 * Builds and drives a radial menu around one action view. The Builder gathers the sub views and
 * arc angles, converts a 110 dp radius to pixels and hands them to the private constructor, which
 * makes a tap on the action view call toggle. open() measures each sub view, places it by margins
 * in the action view's parent and can animate it out from the action view's centre; close()
 * animates the views back and removes them. mOpen is the only state the two share, and it flips at
 * once, before any animation ends. The action view must already be laid out in a ViewGroup, since
 * its position and size give the centre.
 */
package com.elvinix.tagsay.view.floatactionmenu;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu that a tap on its action view opens: the sub views fan out on an arc around the action
 * view, from the start angle to the end angle (degrees clockwise from the right, so 200 to 340 is
 * an arc above it), in the action view's parent frame. Another tap, or close(), takes them back.
 */
public class FloatingActionMenu {
    /**
     * Length of both the opening and closing animations, in milliseconds.
     */
    private static final int DURATION = 300;

    private final View mMainActionView;
    private final List<View> mSubActionViews;
    private final int mStartAngle;
    private final int mEndAngle;
    private final int mRadius;
    private boolean mOpen;
    private MenuStateChangeListener mStateChangeListener;

    private FloatingActionMenu(View mainActionView, List<View> subActionViews, int startAngle, int endAngle, int radius) {
        mMainActionView = mainActionView;
        mSubActionViews = subActionViews;
        mStartAngle = startAngle;
        mEndAngle = endAngle;
        mRadius = radius;
        // Replaces any click listener the action view already had, and each tap toggles with
        // animation.
        mMainActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(true);
            }
        });
    }

    public boolean isOpen() {
        return mOpen;
    }

    public void toggle(boolean animated) {
        if (mOpen) {
            close(animated);
        } else {
            open(animated);
        }
    }

    public void open(boolean animated) {
        // Opening twice does nothing, and so does opening while the action view has no parent to
        // add the sub views to.
        if (mOpen || !(mMainActionView.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) mMainActionView.getParent();
        float centerX = mMainActionView.getLeft() + mMainActionView.getWidth() / 2f;
        float centerY = mMainActionView.getTop() + mMainActionView.getHeight() / 2f;
        int count = mSubActionViews.size();
        // A full circle spreads the items over it; an arc puts the first and last on its ends.
        int span = mEndAngle - mStartAngle;
        // With start 180, end 270 and three items, a span of 90 over 2 parts gives 180, 225 and
        // 270. With 0 to 360 and four items, 4 parts give 0, 90, 180 and 270, so no item lands on
        // 360 on top of the one at 0. A single item sits at the start angle.
        int parts = Math.abs(span) >= 360 || count <= 1 ? count : count - 1;
        for (int i = 0; i < count; i++) {
            View view = mSubActionViews.get(i);
            // Measured before it is added, so its size is known for centring it on the arc.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            double angle = Math.toRadians(mStartAngle + (parts == 0 ? 0 : span * i / (double) parts));
            // The point on the circle minus half the view's size gives its top-left corner; y
            // grows downward on screen, so 270 degrees is straight above.
            float x = (float) (centerX + mRadius * Math.cos(angle)) - view.getMeasuredWidth() / 2f;
            float y = (float) (centerY + mRadius * Math.sin(angle)) - view.getMeasuredHeight() / 2f;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = Math.round(x);
            params.topMargin = Math.round(y);
            // A view may have only one parent, so it is detached first, for instance while a close
            // animation has not yet removed it.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            parent.addView(view, params);
            if (animated) {
                view.setAlpha(0f);
                // These offsets put the view's centre on the action view's centre, so animating
                // them to zero moves it out to its place on the arc while it fades in.
                view.setTranslationX(centerX - x - view.getMeasuredWidth() / 2f);
                view.setTranslationY(centerY - y - view.getMeasuredHeight() / 2f);
                view.animate().alpha(1f).translationX(0).translationY(0).setDuration(DURATION).start();
            }
        }
        // Sub views added later are drawn over it; moving it to the front keeps the action view on
        // top.
        mMainActionView.bringToFront();
        mOpen = true;
        if (mStateChangeListener != null) {
            mStateChangeListener.onMenuOpened(this);
        }
    }

    public void close(boolean animated) {
        if (!mOpen) {
            return;
        }
        float centerX = mMainActionView.getLeft() + mMainActionView.getWidth() / 2f;
        float centerY = mMainActionView.getTop() + mMainActionView.getHeight() / 2f;
        for (final View view : mSubActionViews) {
            // Views outside any ViewGroup were never shown or are already removed.
            if (!(view.getParent() instanceof ViewGroup)) {
                continue;
            }
            final ViewGroup parent = (ViewGroup) view.getParent();
            if (animated) {
                // Slides the view's centre back onto the action view's centre while it fades, and
                // detaches it only when that animation ends.
                view.animate().alpha(0f)
                        .translationX(centerX - view.getLeft() - view.getWidth() / 2f)
                        .translationY(centerY - view.getTop() - view.getHeight() / 2f)
                        .setDuration(DURATION)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                parent.removeView(view);
                            }
                        }).start();
            } else {
                parent.removeView(view);
            }
        }
        // Set at once, so a tap during the closing animation opens the menu again.
        mOpen = false;
        if (mStateChangeListener != null) {
            mStateChangeListener.onMenuClosed(this);
        }
    }

    public void setStateChangeListener(MenuStateChangeListener listener) {
        mStateChangeListener = listener;
    }

    /**
     * Both callbacks run right after the state changes, before any animation has finished.
     */
    public interface MenuStateChangeListener {
        void onMenuOpened(FloatingActionMenu menu);

        void onMenuClosed(FloatingActionMenu menu);
    }

    public static class Builder {
        private final Activity activity;
        private final List<View> subActionViews = new ArrayList<View>();
        /**
         * By default the arc runs from the left of the action view up to straight above it.
         */
        private int startAngle = 180;
        private int endAngle = 270;
        private View actionView;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addSubActionView(View subActionView) {
            subActionViews.add(subActionView);
            return this;
        }

        public Builder setStartAngle(int startAngle) {
            this.startAngle = startAngle;
            return this;
        }

        public Builder setEndAngle(int endAngle) {
            this.endAngle = endAngle;
            return this;
        }

        public Builder attachTo(View actionView) {
            this.actionView = actionView;
            return this;
        }

        public FloatingActionMenu build() {
            // 110 dp in pixels; on a display with density 2 this is 220.
            int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110,
                    activity.getResources().getDisplayMetrics());
            // The builder's list is passed on as is, so views added to the builder after this also
            // show in the menu. attachTo must be called first, since the constructor sets a
            // listener on the action view.
            return new FloatingActionMenu(actionView, subActionViews, startAngle, endAngle, radius);
        }
    }
}
