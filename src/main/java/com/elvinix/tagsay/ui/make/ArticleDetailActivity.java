package com.elvinix.tagsay.ui.make;

import com.elvinix.tagsay.ui.sort.article.SortArticleDetailsActivity;

/**
 * 文章详情: opens an article (graphic, reprint or WeChat article) by the "id" extra. It is the
 * article screen of ui.sort.article under the name the make lists, search, QR codes and chat
 * messages open: SortArticleDetailsFragment fetches the article by id and shows its page.
 */
public class ArticleDetailActivity extends SortArticleDetailsActivity {
}
