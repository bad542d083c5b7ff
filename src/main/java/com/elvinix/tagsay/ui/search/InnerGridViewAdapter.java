/*
 * Fills a grid of subscription columns. Each cell shows a title and icon, plus a check mark when
 * the local database holds a SubArticleColumnEntity with the same url. A tap repeats that count
 * and either subscribes the column through SubscribeManager.diySubscribe or, when the column has
 * an id, cancels it through cancelSub. Success callbacks call notifyDataSetChanged, so convert
 * runs again and the mark is redrawn from the database. Failures show the returned message as a
 * toast.
 */
package com.elvinix.tagsay.ui.search;

import android.content.Context;
import android.view.View;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.article.ArticleColumnEntity;
import com.elvinix.tagsay.data.bean.article.SubArticleColumnEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.manager.subscribe.SubManagerCallback;
import com.elvinix.tagsay.manager.subscribe.SubscribeManager;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.List;

public class InnerGridViewAdapter extends CommonAdapter<SubArticleColumnEntity> {
    public InnerGridViewAdapter(Context context, List<SubArticleColumnEntity> datas) {
        super(context, datas, new int[]{R.layout.layout_search_item_recommend_item});
    }

    @Override
    public void convert(ViewHolder helper, final SubArticleColumnEntity item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setImageByUrl(R.id.iv_icon, item.getIcon());

        if (DbUtils.getInstance().getCount(SubArticleColumnEntity.class,"url","in",item.getUrl()) > 0) {
            helper.setVisibility(R.id.iv_checked, View.VISIBLE);
        } else {
            helper.setVisibility(R.id.iv_checked, View.GONE);
        }
        helper.setConvertOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read again at tap time rather than kept from binding, so the action
                // follows the database state left by any earlier tap.
                if (DbUtils.getInstance().getCount(SubArticleColumnEntity.class,"url","in",item.getUrl()) == 0) {
                    SubscribeManager.diySubscribe(item,new SubManagerCallback(){

                        @Override
                        public void onDiySubscribeFail(String msg) {
                            ToastUtil.show(msg);
                        }

                        @Override
                        public void onDiySubscribeSuccess(SubArticleColumnEntity entity) {
                            notifyDataSetChanged();
                        }
                    });
                } else if (!StringUtil.isEmptyOrNull(item.getId())) {
                    // A subscribed column with a null or empty id gets no action on tap.
                    SubscribeManager.cancelSub(item,new SubManagerCallback() {
                        @Override
                        public void onCancelSubFail(String msg) {
                            ToastUtil.show(msg);
                        }

                        @Override
                        public void onCancelSubSuccess(ArticleColumnEntity entity) {
                            entity.setId("");
                            notifyDataSetChanged();
                        }
            });
                }
            }
        });
    }
}
