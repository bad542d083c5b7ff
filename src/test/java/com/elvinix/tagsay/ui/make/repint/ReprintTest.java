package com.elvinix.tagsay.ui.make.repint;

import static com.elvinix.tagsay.StandIn.await;
import static com.elvinix.tagsay.ui.SeededLogin.logIn;
import static com.elvinix.tagsay.ui.SeededLogin.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.data.bean.makes.GraphicEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.ui.sort.article.SortArticleDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

/**
 * A reprint: the stand-in's extractor.js runs on the page (the test answers for the page, which the host does not
 * run), the article is saved as a reprint and opens again by its id.
 */
@RunWith(RobolectricTestRunner.class)
public class ReprintTest {

    private static final String PAGE = "http://www.westlake.example/news/boats.html";

    @Test
    public void aReprintedPageIsSavedAndOpensAgain() throws Exception {
        logIn("13800000001", "tagsay01");
        BaseActivity reprint = Robolectric.buildActivity(MakeReprintActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MakeReprintActivity.class).putExtra("url", PAGE))
                .setup().visible().get();
        WebView page = (WebView) reprint.findViewById(R.id.webView_content);
        ShadowWebView web = shadowOf(page);
        // The page is loaded once the extractor came from the stand-in.
        await(() -> PAGE.equals(web.getLastLoadedUrl()));
        web.getWebViewClient().onPageFinished(page, PAGE);
        assertTrue(web.getLastEvaluatedJavascript().contains("getHtml:function"));
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("{\"cover\":\"\",\"title\":\"西湖游船新航线\"}");

        reprint.getTvRight().performClick();
        assertTrue(web.getLastEvaluatedJavascript().startsWith("javascript:extractor.setAd("));
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertEquals("javascript:extractor.getHtml();", web.getLastEvaluatedJavascript());
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("\"<p>新航线今日开通。</p>\"");
        await(reprint::isFinishing);

        List<GraphicEntity> saved = DbUtils.getInstance().findListWhere(GraphicEntity.class, "title", "in", "西湖游船新航线");
        // The quotes of the script's string go, and nothing of the article with them.
        assertEquals("<p>新航线今日开通。</p>", saved.get(0).getContent());
        BaseActivity article = Robolectric.buildActivity(SortArticleDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SortArticleDetailsActivity.class).putExtra("id", saved.get(0).getId()))
                .setup().visible().get();
        await(() -> shown(article, "西湖游船新航线") != null);
    }
}
