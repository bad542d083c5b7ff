/*
 * Shows one subscription entry's icon, title and subscribe toggle, and initUrl gives the web page
 * address from the entry's slide URL. initValue reads a BannerEntity from the host activity's
 * "entity" extra, finishing the activity with a toast when it is missing. It then binds the views
 * through initContent before calling super.initValue. The toggle calls SubscribeManager to
 * subscribe or cancel, and initSubStatus redraws it from SubscribeManager.isSubBySiteId.
 */
package com.elvinix.tagsay.ui.taiziyuan;

import android.view.View;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.bean.article.ArticleColumnEntity;
import com.elvinix.tagsay.data.bean.article.BannerEntity;
import com.elvinix.tagsay.manager.subscribe.SubManagerCallback;
import com.elvinix.tagsay.manager.subscribe.SubscribeManager;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.image.ImageUtil;
import com.elvinix.tagsay.view.RoundRectImageView;
import com.elvinix.tagsay.view.checkable.CheckableTextView;
import com.elvinix.tagsay.web.WebviewFragment;

import org.xutils.view.annotation.ViewInject;

/**
 * 订阅详情
 */
public class SubscribeDetailFragment extends WebviewFragment {

    private BannerEntity mEntity;
    @ViewInject(R.id.tv_title)
    private TextView vTitleTextView;
    @ViewInject(R.id.tv_sub)
    private CheckableTextView vSubCheckableTextView;
    @ViewInject(R.id.iv_img)
    private RoundRectImageView vPhotoView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subscribe_detail;
    }

    @Override
    protected void initValue() {
        // Both a missing extra and a null value finish the screen, so initContent never sees a
        // null mEntity.
        if (!getActivity().getIntent().hasExtra("entity")) {
            ToastUtil.show("未找到该资源");
            getActivity().finish();
            return;
        }
        mEntity = (BannerEntity) getActivity().getIntent().getSerializableExtra("entity");
        if (mEntity == null) {
            ToastUtil.show("未找到该资源");
            getActivity().finish();
            return;
        }
        initContent();
        super.initValue();
    }

    @Override
    protected void initUrl() {
        mUrl = mEntity.getSlide_url();
    }

    protected void initContent() {
        ImageUtil.setImageByUrl(vPhotoView, mEntity.getIcon(), R.drawable.pic_photo_default_0301);
        vTitleTextView.setText(mEntity.getTitle());
        vSubCheckableTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserManger.isLogin()) {
                    // The state is read from SubscribeManager on each click, not from mEntity's
                    // own subscribed flag.
                    if (!SubscribeManager.isSubBySiteId(mEntity.getId())) {
                        //订阅
                        SubscribeManager.subscribe(mEntity, new SubManagerCallback() {
                            @Override
                            public void onSubscribeSuccess(ArticleColumnEntity entity) {
                                // The article group id from the returned entity is copied in, so a
                                // later cancelSubByAGId call gets this entity with that id.
                                mEntity.setSubscribed(1);
                                mEntity.setArticle_group_id(entity.getArticle_group_id());
                                initSubStatus();
                            }
                        });
                    } else {
                        //取消订阅
                        SubscribeManager.cancelSubByAGId(mEntity, new SubManagerCallback() {
                            // Only the success callbacks are overridden here for subscribe and
                            // cancel.
                            @Override
                            public void onCancelSubSuccess(ArticleColumnEntity entity) {
                                mEntity.setSubscribed(0);
                                initSubStatus();
                            }
                        });
                    }
                } else {
                    ToastUtil.show(R.string.warning_no_login);
                }
            }
        });
        initSubStatus();
    }

    protected void initSubStatus() {
        // Checked with the cancel text when subscribed, unchecked with the subscribe text
        // otherwise; it runs when the views are bound and after each successful change.
        if (!SubscribeManager.isSubBySiteId(mEntity.getId())) {
            vSubCheckableTextView.setChecked(false);
            vSubCheckableTextView.setText(R.string.new_subscribe);
        } else {
            vSubCheckableTextView.setChecked(true);
            vSubCheckableTextView.setText(R.string.cancel_subscribe);
        }
    }
}
