/*
 * Opens the reprint editor behind a login gate and hosts MakeReprintFragment, forwarding every
 * touch position and back press to it so the fragment can react before the activity does.
 */
package com.elvinix.tagsay.ui.make.repint;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.data.bean.makes.GraphicEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.login.LoginActivity;
import com.elvinix.tagsay.utils.StringUtil;

public class MakeReprintActivity extends BaseActivity {

    private MakeReprintFragment mMakeReprintFragment;

    private final static String INTENT_URL = "url";
    private final static String INTENT_START_MODE = "start_mode";

    /**
     * Same as the three-argument form with no URL, so no url extra is set.
     */
    public static void startActivity(Context context, int startMode) {
        startActivity(context, null, startMode);
    }

    public static void startActivity(final Context context, String url, int startMode) {
        Intent intent = new Intent(context, MakeReprintActivity.class);
        if (!StringUtil.isEmptyOrNull(url)) {
            intent.putExtra(INTENT_URL, url);
        }
        intent.putExtra(INTENT_START_MODE, startMode);
        // Gate: an account login starts the editor directly; a login that is not an account login
        // may start it only while at most one stored GraphicEntity record of type 8 exists, e.g. 1
        // record opens the editor and 2 route to LoginActivity, which receives the editor intent;
        // with no login at all LoginActivity is always used.
        if (UserManger.isAccountLogin()) {
            context.startActivity(intent);
        } else {
            if (UserManger.isLogin()) {
                int drafCount = DbUtils.getInstance().getCount(GraphicEntity.class, "type", "in", "8");
                if (drafCount > 1) {
                    LoginActivity.startActivity(context, intent);
                } else {
                    context.startActivity(intent);
                }
            } else {
                LoginActivity.startActivity(context, intent);
            }
        }
    }

    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Reuses the fragment if one was already built for this instance.
        if (mMakeReprintFragment == null) {
            mMakeReprintFragment = new MakeReprintFragment();
        }
        ft.replace(R.id.fl_base, mMakeReprintFragment);
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_make_reprint);
        setRightBtnText(R.string.save);
        getIvRight().setImageResource(R.drawable.icon_save_to_white);
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Records the x and y of every touch event, not only downs, in the activity's coordinates
     * before normal dispatch, so the fragment always holds the latest pointer position.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mMakeReprintFragment != null) {
            mMakeReprintFragment.setmDownX((int) ev.getX());
            mMakeReprintFragment.setmDownY((int) ev.getY());
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The fragment gets the back press first; a true return from onBack consumes it, otherwise
     * normal back handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (mMakeReprintFragment == null || !mMakeReprintFragment.onBack()) {
            super.onBackPressed();
        }
    }
}
