/*
 * Applies the app's asset fonts to views. getDefaultFont returns defaultFont when it is set and
 * otherwise loads fonts/gill_sans.ttf, and changeFonts walks a view tree recursively, setting that
 * typeface on text views. printViews logs a view hierarchy with one depth marker per level, and
 * the deprecated helpers load other named fonts from the same fonts/ folder.
 */
package com.elvinix.tagsay.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvinix.tagsay.base.Assistant;

public class TypefaceUtil {

    private static TypefaceUtil instance = new TypefaceUtil();

    public static TypefaceUtil getInstance() {
        if (instance == null) {
            instance = new TypefaceUtil();
        }
        return instance;
    }

    /**
     * This asset subfolder is prefixed to every font file name, so getTypeface(ctx, "a.ttf") loads
     * fonts/a.ttf.
     */
    private static final String FONTS_PATH = "fonts/";
    private static Typeface defaultFont = null;

    /**
     * change font for all text
     * @param viewTree 需要更换字体的根布局
     */
    public static void updateAllFonts(ViewGroup viewTree) {
        Typeface typeface = getDefaultFont();
        changeFonts(viewTree, typeface);
    }

    public static Typeface getDefaultFont() {
        getInstance();
        if (defaultFont != null) {
            return defaultFont;
        }

        // Uses the application object from Assistant, so no Activity is needed.
        // Typeface.createFromAsset throws a RuntimeException when the asset is missing.
        Typeface typeface = Typeface.createFromAsset(Assistant.getInstance().getAssets(), FONTS_PATH + "gill_sans.ttf");

        return typeface;
    }

    /**
     * @param fontName ttf
     * @deprecated
     */
    @Deprecated
    public static Typeface getTypeface(Context context, String fontName) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), FONTS_PATH + fontName);
        return tf;
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static Typeface getTypTAHOMA(Context context) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), FONTS_PATH + "TAHOMA.TTF");
        return typeface;
    }

    public static void setBoldText(TextView textView) {
        // Fake bold thickens the glyphs on the view's Paint instead of switching to a bold font
        // file.
        textView.getPaint().setFakeBoldText(true);
    }

    public static void changeFonts(ViewGroup viewTree, Typeface typeface) {
        // Only direct children are visited in this loop. A child ViewGroup that is not itself a
        // TextView is descended into by the recursive call, and viewTree itself is left unchanged.
        for (int i = 0; i < viewTree.getChildCount(); i++) {
            View child = viewTree.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            } else if (child instanceof Button) {
                ((Button) child).setTypeface(typeface);
            } else if (child instanceof EditText) {
                ((EditText) child).setTypeface(typeface);
            } else if (child instanceof ViewGroup) {
                changeFonts((ViewGroup) child, typeface);
            }
        }
    }

    public static void printViews(ViewGroup viewTree) {
        printViews(viewTree, 0);
    }

    private static void printViews(ViewGroup viewTree, int level) {
        StringBuffer sb = new StringBuffer();
        for (int j = 0; j < level; j++) {
            // Builds the depth prefix, so level 2 gives "0-- 1-- ".
            sb.append(j).append("-- ");
        }

        for (int i = 0; i < viewTree.getChildCount(); i++) {
            View child = viewTree.getChildAt(i);
            if (child instanceof ViewGroup) {
                // Groups and leaf views are logged the same way, but only groups recurse, with
                // level raised by one.
                LogUtil.i("qqq", sb.toString() + child.getClass().getName());
                printViews((ViewGroup) child, level + 1);
            } else {
                LogUtil.i("qqq", sb.toString() + child.getClass().getName());
            }
        }
    }

    public static void setDefaultFonts(View child) {
        // Single-view form of changeFonts. Views that are not text views are left as they are, and
        // nothing is recursed.
        if (child instanceof TextView) {
            ((TextView) child).setTypeface(getDefaultFont());
        } else if (child instanceof Button) {
            ((Button) child).setTypeface(getDefaultFont());
        } else if (child instanceof EditText) {
            ((EditText) child).setTypeface(getDefaultFont());
        }
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static void changeFonts(ViewGroup viewTree, Activity activity, String fontName) {
        Typeface typeface = getTypeface(activity, fontName);
        changeFonts(viewTree, typeface);
    }
}
