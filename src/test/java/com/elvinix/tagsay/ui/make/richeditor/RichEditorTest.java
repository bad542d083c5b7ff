package com.elvinix.tagsay.ui.make.richeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

/** The editor's bridge to its page: what waits for the page, and where getHtml answers from. */
@RunWith(RobolectricTestRunner.class)
public class RichEditorTest {

    @Test
    public void commandsWaitForThePageAndTheTextFollowsThePageReports() throws Exception {
        RichEditor editor = new RichEditor(RuntimeEnvironment.getApplication());
        ShadowWebView shadow = Shadows.shadowOf(editor);
        assertEquals("file:///android_asset/richeditor/editor.html", shadow.getLastLoadedUrl());

        // Before the page has loaded nothing runs, yet the text set is what getHtml gives back.
        editor.setHtml("<p>报名须知</p>");
        editor.setTextFontSize(5);
        assertEquals("<p>报名须知</p>", editor.getHtml());
        assertNull(shadow.getLastEvaluatedJavascript());

        // Once the page has loaded, the held calls run in order, the last one last.
        shadow.getWebViewClient().onPageFinished(editor, shadow.getLastLoadedUrl());
        assertEquals("RE.exec('fontSize', \"5\");", shadow.getLastEvaluatedJavascript());

        // From then on a call runs at once; an image goes in with its path as it is.
        editor.insertImage("photo.jpg", "");
        assertEquals("RE.insertImage(\"photo.jpg\", \"\");", shadow.getLastEvaluatedJavascript());
        editor.setHtml(null);
        assertEquals("", editor.getHtml());
        assertTrue(shadow.getLastEvaluatedJavascript().startsWith("RE.setHtml(\"\")"));

        // What the page reports after the user's typing is the text from then on.
        Object bridge = shadow.getJavascriptInterface("RichEditorBridge");
        Method onTextChange = bridge.getClass().getMethod("onTextChange", String.class);
        onTextChange.setAccessible(true);
        onTextChange.invoke(bridge, "<p>报名须知</p><img src=\"photo.jpg\" alt=\"\">");
        assertEquals("<p>报名须知</p><img src=\"photo.jpg\" alt=\"\">", editor.getHtml());
    }
}
