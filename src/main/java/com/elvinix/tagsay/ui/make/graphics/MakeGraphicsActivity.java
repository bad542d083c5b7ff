/*
 * Hosts the graphic-making screen by placing a single MakeGraphicsFragment under a header with a
 * title and a save button. The static launchers decide whether to open the screen directly or go
 * through LoginActivity, based on the login state and on how many matching GraphicEntity rows are
 * stored locally. Every touch's coordinates are handed to the fragment before normal dispatch, and
 * back presses go to the fragment first.
 */
package com.elvinix.tagsay.ui.make.graphics;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.data.bean.makes.GraphicEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.login.LoginActivity;
import com.elvinix.tagsay.utils.StringUtil;

public class MakeGraphicsActivity extends BaseActivity {

    public static void startActivity(Context context) {
        startActivity(context, null);
    }

    /**
     * An empty or null id adds no "id" extra. A full account login opens the screen directly, and
     * no login at all goes to LoginActivity with the intent. The other login state counts stored
     * GraphicEntity rows whose type is in "7". For example, a count of 2 routes through
     * LoginActivity, while 0 or 1 opens directly.
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, MakeGraphicsActivity.class);
        if (!StringUtil.isEmptyOrNull(id)) {
            intent.putExtra("id", id);
        }
        if (UserManger.isAccountLogin()) {
            context.startActivity(intent);
        } else if (UserManger.isLogin()) {
            int count = DbUtils.getInstance().getCount(GraphicEntity.class, "type", "in", "7");
            if (count > 1) {
                LoginActivity.startActivity(context, intent);
            } else {
                context.startActivity(intent);
            }
        } else {
            LoginActivity.startActivity(context, intent);
        }
    }

    private MakeGraphicsFragment mMakeGraphicsFragment;

    @Override
    protected void initView() {
        setHeadVisable(true);
        if (mMakeGraphicsFragment == null) {
            mMakeGraphicsFragment = new MakeGraphicsFragment();
        }
        setInstanceFragment(mMakeGraphicsFragment);
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_make_graphic);
        setRightBtnText(R.string.save);
        getIvRight().setImageResource(R.drawable.icon_save_to_white);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each event's position is pushed to the fragment before child views see it, including
        // down, move and up events.
        if (mMakeGraphicsFragment != null) {
            mMakeGraphicsFragment.setmDownX((int) ev.getX());
            mMakeGraphicsFragment.setmDownY((int) ev.getY());
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onBackPressed() {
        // A true result from the fragment's onBack means it consumed the press, so default back
        // handling only runs when there is no fragment or it returns false.
        if (mMakeGraphicsFragment == null || !mMakeGraphicsFragment.onBack()) {
            super.onBackPressed();
        }
    }
}
