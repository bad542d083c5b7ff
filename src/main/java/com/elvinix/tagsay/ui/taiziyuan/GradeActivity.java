/*
 * Shows the rating screen for one article column: startActivity packs the column into the Intent
 * under the key "entity", and the activity turns on its header, hosts GradeFragment and sets the
 * title. GradeFragment reads that same key back from this activity's Intent.
 */
package com.elvinix.tagsay.ui.taiziyuan;

import android.content.Context;
import android.content.Intent;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.data.bean.article.ArticleColumnEntity;

/**
 * <P> 评分
 */

public class GradeActivity extends BaseActivity {

    /**
     * The entity goes in as a Serializable extra, and the key "entity" must match what
     * GradeFragment.initValue checks for.
     */
    public static void startActivity(Context context, ArticleColumnEntity entity) {
        Intent mIntent = new Intent(context, GradeActivity.class);
        mIntent.putExtra("entity", entity);
        context.startActivity(mIntent);
    }

    @Override
    protected void initView() {
        setHeadVisable(true);
        setInstanceFragment(GradeFragment.class);
    }

    @Override
    protected void initValue() {
        setTitle(R.string.f_evaluate);
    }

    @Override
    protected void initEvent() {
    }
}
