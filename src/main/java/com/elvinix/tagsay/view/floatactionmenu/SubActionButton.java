/*
 * Wraps a content view in a clickable frame whose background comes from a theme index, made
 * through its Builder.
 */
package com.elvinix.tagsay.view.floatactionmenu;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Item of a FloatingActionMenu: its content view on a background of the theme. Themes 0 to 3 are
 * light, dark, lighter and darker squares; 4 has no background, for content that brings its own.
 */
public class SubActionButton extends FrameLayout {

    private static final int[] THEME_COLORS = {0xFFFFFFFF, 0xFF444444, 0xFFF5F5F5, 0xFF222222, 0x00000000};

    private SubActionButton(Activity activity, int theme, View contentView) {
        super(activity);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Any index outside the table falls back to theme 0, so 7 or -1 gives the same look as 0.
        int color = THEME_COLORS[theme >= 0 && theme < THEME_COLORS.length ? theme : 0];
        // Only the last entry is 0, so theme 4 leaves the frame with no background at all.
        if (color != 0) {
            setBackgroundDrawable(new ColorDrawable(color));
        }
        // Clickable so the frame takes taps even when its content does not.
        setClickable(true);
        if (contentView != null) {
            // The content is centred in a frame sized to wrap it.
            addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public static class Builder {
        private final Activity activity;
        /**
         * Stays 0 unless setTheme is called.
         */
        private int theme;
        private View contentView;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public SubActionButton build() {
            return new SubActionButton(activity, theme, contentView);
        }
    }
}
