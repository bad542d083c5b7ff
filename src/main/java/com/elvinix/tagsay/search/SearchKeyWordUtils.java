/*
 * Colors the first occurrence of a keyword in a TextView's text with the blue_text color, and sets
 * the plain text when there is no match.
 */
package com.elvinix.tagsay.search;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.Assistant;

public class SearchKeyWordUtils {

    /**
     * 改变文本内容的关键字显示颜色
     */
    public static void ChangeKeyWordColor(TextView textView, String text, String keyWord) {

        int begin = -1;
        // An empty or null text skips the search and leaves begin at -1, so the plain-text branch
        // sets it as is.
        if (!TextUtils.isEmpty(text)){

            begin = text.indexOf(keyWord);
        }

        if (begin >= 0) {

            int end = begin + keyWord.length();
            if (end <= text.length()) {
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(Assistant.getContext().getResources().getColor(R.color.blue_text));
                builder.setSpan(blueSpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(builder);
            }else {

                textView.setText(text);
            }

        }else {

            textView.setText(text);
        }

    }

}
