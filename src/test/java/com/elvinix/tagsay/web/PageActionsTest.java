package com.elvinix.tagsay.web;

import static com.elvinix.tagsay.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebViewClient;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.web.webview.MyWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/** Links of the app's own schemes that one of our pages follows are handled in the app, not loaded. */
@RunWith(RobolectricTestRunner.class)
public class PageActionsTest {

    @Test
    public void refreshAndSaveStayOnThePageAndAMissingPictureIsNotSaved() throws Exception {
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("url", "http://www.cardapp.example/help.html")).setup().get();
        MyWebView page = (MyWebView) activity.findViewById(R.id.wv_url);
        WebViewClient client = shadowOf(page).getWebViewClient();

        // true means the client handled the link itself and the WebView does not load it.
        assertTrue(client.shouldOverrideUrlLoading(page, "refresh://"));
        String save = "{\"action\":\"saveImg\",\"params\":[\"http://www.cardapp.example/missing.png\"]}";
        // The JSON is URL-encoded after the scheme, so its quotes and braces travel inside the
        // link.
        assertTrue(client.shouldOverrideUrlLoading(page, "tagsay://" + URLEncoder.encode(save, "UTF-8")));
        // The save finishes after the call returns, so the test waits until the latest toast shows
        // the failure text.
        await(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aScannedCodeWithAQuoteReachesThePageCallbackAsOneString() throws Exception {
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("url", "http://www.cardapp.example/help.html")).setup().get();
        MyWebView page = (MyWebView) activity.findViewById(R.id.wv_url);
        String scan = "{\"action\":\"scan\",\"params\":[\"\",\"1\"],\"callback\":\"onScan\"}";
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tagsay://" + URLEncoder.encode(scan, "UTF-8")));

        // The scan action starts an activity, and its intent is taken so a result can be delivered
        // for it.
        Intent scanner = shadowOf(activity).getNextStartedActivity();
        // The result carries the callback name and a text containing double quotes.
        shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK, new Intent()
                .putExtra("callback", "onScan").putExtra("result", "say \"hi\""));
        // The quotes are escaped with backslashes and the text is wrapped in one pair of quotes,
        // so onScan receives a single string argument.
        assertEquals("javascript:onScan(\"say \\\"hi\\\"\");", shadowOf(page).getLastLoadedUrl());
    }
}
