package com.elvinix.tagsay.ui.make.richeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Rich text editor in a WebView. It loads the editor page from the app's assets
 * (richeditor/editor.html, an editable block) and drives it through the page's RE object: styles,
 * colours, sizes, alignment, lists, undo and redo go to document.execCommand at the caret or
 * selection the user left, and images and links are inserted there. The page reports its HTML after
 * every change through the RichEditorBridge interface, so getHtml answers at once. Calls made
 * before the page has loaded wait and then run in order.
 */
public class RichEditor extends WebView {

    private static final String EDITOR_URL = "file:///android_asset/richeditor/editor.html";

    /**
     * Written on the JavaScript bridge thread, read on the UI thread.
     */
    private volatile String mContents = "";
    private boolean mIsReady = false;
    private final List<String> mPending = new ArrayList<>();

    public RichEditor(Context context) {
        super(context);
        init();
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // Inserted local images are shown by their file path until they are uploaded.
        getSettings().setAllowFileAccess(true);
        addJavascriptInterface(new Bridge(), "RichEditorBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mIsReady = true;
                for (String js : mPending) {
                    evaluateJavascript(js, null);
                }
                mPending.clear();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links in the text are not followed while editing.
                return true;
            }
        });
        loadUrl(EDITOR_URL);
    }

    private void exec(String js) {
        if (mIsReady) {
            evaluateJavascript(js, null);
        } else {
            mPending.add(js);
        }
    }

    private void execCommand(String command, String value) {
        exec("RE.exec('" + command + "', " + (value == null ? "null" : JSONObject.quote(value)) + ");");
    }

    private static String toColor(int color) {
        return String.format("#%06X", 0xFFFFFF & color);
    }

    /**
     * The HTML of the text, "" while it holds neither text nor an image.
     */
    public String getHtml() {
        return mContents;
    }

    public void setHtml(String html) {
        mContents = html == null ? "" : html;
        exec("RE.setHtml(" + JSONObject.quote(mContents) + ");");
    }

    public void setTextColor(int color) {
        execCommand("foreColor", toColor(color));
    }

    public void setTextBackgroundColor(int color) {
        execCommand("hiliteColor", toColor(color));
    }

    /**
     * Sizes 1 to 7, as the HTML font sizes.
     */
    public void setTextFontSize(int size) {
        execCommand("fontSize", String.valueOf(size));
    }

    public void undo() {
        execCommand("undo", null);
    }

    public void redo() {
        execCommand("redo", null);
    }

    public void setBold() {
        execCommand("bold", null);
    }

    public void setItalic() {
        execCommand("italic", null);
    }

    public void setUnderline() {
        execCommand("underline", null);
    }

    public void setStrikeThrough() {
        execCommand("strikeThrough", null);
    }

    public void setSuperscript() {
        execCommand("superscript", null);
    }

    public void setSubscript() {
        execCommand("subscript", null);
    }

    public void setAlignLeft() {
        execCommand("justifyLeft", null);
    }

    public void setAlignCenter() {
        execCommand("justifyCenter", null);
    }

    public void setAlignRight() {
        execCommand("justifyRight", null);
    }

    public void insertOrderedList() {
        execCommand("insertOrderedList", null);
    }

    public void insertUnorderedList() {
        execCommand("insertUnorderedList", null);
    }

    /**
     * The image goes in as &lt;img src="url" alt="alt"&gt;, src first, which is the form
     * RichEditorManager reads local paths from before uploading them.
     */
    public void insertImage(String url, String alt) {
        exec("RE.insertImage(" + JSONObject.quote(url == null ? "" : url) + ", "
                + JSONObject.quote(alt == null ? "" : alt) + ");");
    }

    /**
     * An empty title shows the link itself.
     */
    public void insertLink(String href, String title) {
        exec("RE.insertLink(" + JSONObject.quote(href == null ? "" : href) + ", "
                + JSONObject.quote(title == null ? "" : title) + ");");
    }

    private class Bridge {
        @JavascriptInterface
        public void onTextChange(String html) {
            mContents = html == null ? "" : html;
        }
    }
}
