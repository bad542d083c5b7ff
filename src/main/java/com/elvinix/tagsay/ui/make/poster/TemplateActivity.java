/*
 * Screen that hosts the poster template picker: it shows the header with the poster title and
 * fills its body with TemplateFragment, which does the loading.
 */
package com.elvinix.tagsay.ui.make.poster;

import android.content.Context;
import android.content.Intent;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class TemplateActivity extends BaseActivity {

    /**
     * Only builds the intent; the caller starts it.
     */
    public static Intent getStartActivity(Context context){
        Intent intent = new Intent(context, TemplateActivity.class);
        return intent;
    }

    @Override
    protected void initView() {
        setHeadVisable(true);
        setTitle(R.string.text_poster_title);
        setInstanceFragment(TemplateFragment.class);
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initEvent() {

    }
}
