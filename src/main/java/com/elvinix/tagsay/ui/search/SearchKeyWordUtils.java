/*
 * Colors the first occurrence of a keyword inside a text with the app's blue text color and sets
 * the result on a TextView; with no match, plain text is set. Example: content "tag search" with
 * keyword "search" gives indexOf 4 and end 10, so characters 4 through 9 are colored.
 */
package com.elvinix.tagsay.ui.search;

import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.Assistant;

public class SearchKeyWordUtils {

    public static void ChangeKeyWordColor(TextView textView, String content,String keyWord){
        int startIndex = -1;
        // Null or empty content leaves startIndex at -1, which leads to the plain-text branch.
        if (!TextUtils.isEmpty(content)) {
            startIndex = content.indexOf(keyWord);
        }
        if (startIndex >= 0) {
            int endIndex = startIndex + keyWord.length();
            if (endIndex <= content.length()) {
                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(Assistant.getInstance().getResources().getColor(R.color.blue_text));
                builder.setSpan(blueSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(builder);
            } else {
                textView.setText(content);
            }
        } else {
            textView.setText(content);
        }
    }
}
