package com.elvinix.tagsay.ui.make.personage;

import android.content.Context;
import android.content.Intent;

import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.data.bean.makes.card.CardEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.login.LoginActivity;
import com.elvinix.tagsay.utils.StringUtil;

public class CardDetailActivity extends BaseActivity {

    /**
     * Without a card id the launch is gated on login. Account login opens directly and no login
     * goes through LoginActivity. The remaining login state opens directly only when at most one
     * CardEntity is stored locally; for example, 2 stored cards send the user to LoginActivity
     * with this intent.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CardDetailActivity.class);
        if (UserManger.isAccountLogin()) {
            context.startActivity(intent);
        } else if (UserManger.isLogin()) {
            int count = DbUtils.getInstance().getCount(CardEntity.class);
            if (count > 1) {
                LoginActivity.startActivity(context, intent);
            } else {
                context.startActivity(intent);
            }
        } else {
            LoginActivity.startActivity(context, intent);

        }
    }

    /**
     * A non-empty id opens the card's view page directly with no login check, while an empty or
     * null id falls back to the gated launcher above.
     */
    public static void startActivity(Context context, String cardId) {
        if (StringUtil.isEmptyOrNull(cardId)) {
            startActivity(context);
        } else {
            Intent intent = new Intent(context, CardDetailActivity.class);
            intent.putExtra("id", cardId);
            context.startActivity(intent);
        }
    }

    /**
     * Also carries "is_collection", which CardDetailFragment reads to decide whether the delete
     * item appears for cards the user does not own.
     */
    public static void startActivity(Context context, String cardId, boolean isCollection) {
        if (StringUtil.isEmptyOrNull(cardId)) {
            startActivity(context);
        } else {
            Intent intent = new Intent(context, CardDetailActivity.class);
            intent.putExtra("id", cardId);
            intent.putExtra("is_collection", isCollection);
            context.startActivity(intent);
        }
    }


    private CardDetailFragment fragment;

    @Override
    protected void initView() {
        setHeadVisable(true);
        // The title starts empty and is later filled from the loaded page's title by the fragment.
        setTitle("");
        if (fragment == null) {
            fragment = new CardDetailFragment();
        }
        setInstanceFragment(fragment);
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initEvent() {

    }

}
