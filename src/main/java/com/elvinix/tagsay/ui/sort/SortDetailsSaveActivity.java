/*
 * Host activity for SortDetailsSaveFragment. It is started through one of four getStartIntent
 * overloads, which add no extra, a nav_id, a nav_id with an ignore_id, or an int under
 * INTENT_SHOW. initView shows the header and puts a new fragment into the fl_base container.
 */
package com.elvinix.tagsay.ui.sort;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.utils.StringUtil;

public class SortDetailsSaveActivity extends BaseActivity {

    public static final String INTENT_SHOW = "show";

    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, SortDetailsSaveActivity.class);
        return intent;
    }

    public static Intent getStartIntent(Context context, String navId) {
        Intent intent = new Intent(context, SortDetailsSaveActivity.class);
        // nav_id is added only when non-empty, whereas the three-argument overload puts both
        // values as given, even null.
        if (!StringUtil.isEmptyOrNull(navId)) {
            intent.putExtra("nav_id", navId);
        }
        return intent;
    }

    public static Intent getStartIntent(Context context, String navId, String ignoreId) {
        Intent intent = new Intent(context, SortDetailsSaveActivity.class);
        intent.putExtra("nav_id", navId);
        intent.putExtra("ignore_id", ignoreId);
        return intent;
    }

    public static Intent getStartIntent(Context context, int show) {
        Intent intent = new Intent(context, SortDetailsSaveActivity.class);
        intent.putExtra(INTENT_SHOW, show);
        return intent;
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initView() {
        setHeadVisable(true);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes any fragment already in fl_base before adding the new one, so the
        // container holds a single fragment.
        ft.replace(R.id.fl_base, new SortDetailsSaveFragment());
        ft.commit();
    }

    @Override
    protected void initValue() {
    }
}
