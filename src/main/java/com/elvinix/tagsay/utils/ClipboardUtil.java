/*
 * Reads and writes plain text on the system clipboard through the given activity. getClipboard
 * returns the first clip item's text, or an empty string when there is no clip, no item or no
 * text. setClipboard trims the text before storing it, so a null text throws.
 */
package com.elvinix.tagsay.utils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 粘贴板操作
 */
public class ClipboardUtil {

    public static String getClipboard(Activity activity) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String info = "";
        if (cm.getPrimaryClip() != null && cm.getPrimaryClip().getItemCount() != 0 && cm.getPrimaryClip().getItemAt(0) != null) {
            // A first item with no text leaves the result empty.
            CharSequence text = cm.getPrimaryClip().getItemAt(0).getText();
            if (text != null) {
                info += text;
            }
        }
        return info;
    }

    public static void setClipboard(Activity activity, String text) {
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Stores the text through the plain-text setText call, after leading and trailing
        // whitespace is removed.
        cmb.setText(text.trim());
    }
}
