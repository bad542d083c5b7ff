/*
 * Shows one article's details, taking its identity from the launching intent and either rendering
 * a passed-in locally saved copy or fetching the article from the server. The id field ends up as
 * the server article id, and the QR code, share, save check and scoring requests all use it.
 * save_id is set only for a locally saved copy, and it turns the evaluate button into an edit
 * action. Scoring goes through a popup window and a second request, which writes the new score and
 * average back into data before redrawing. EventBus events refresh the save button after a save
 * and close the screen after a delete.
 */
package com.elvinix.tagsay.sort.article;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.easemob.easeui.utils.EaseCommonUtils;
import com.elvinix.CinemaMode.ShareUtils;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.bean.ArticleDetailsBean;
import com.elvinix.tagsay.bean.ArticleEntity;
import com.elvinix.tagsay.bean.ScoreBean;
import com.elvinix.tagsay.bean.SortCartModel;
import com.elvinix.tagsay.capture.QRDecodeUtils;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.dialog.EvaluateWindow;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.login.LoginActivity;
import com.elvinix.tagsay.model.ArticleDetail;
import com.elvinix.tagsay.sort.SortDetailsSaveActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.TimeUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能描述：文章详情
 */
public class SortArticleDetailsFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.iv_img)
    private ImageView ivImg;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_publisher)
    private TextView tvPublisher;
    @ViewInject(R.id.tv_time)
    private TextView tvTime;
    @ViewInject(R.id.tv_content)
    private TextView tvContent;
    @ViewInject(R.id.iv_qrcode)
    private ImageView ivQrcode;
    @ViewInject(R.id.btn_evaluate)
    private Button btnEvaluate;
    @ViewInject(R.id.btn_share)
    private Button btnShare;
    @ViewInject(R.id.lay_save)
    private LinearLayout laySave;
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;
    @ViewInject(R.id.rbScore)
    private RatingBar rbScore;

    /**
     * Server article id, reassigned in initValue in a fixed order: the intent extra first, then a
     * read-only card's QR code id, then the passed entity if there is one.
     */
    private String id;
    /**
     * Local row id of a saved copy; it is non-empty only when the passed data carries a data_id,
     * and then no fetch is made.
     */
    private String save_id;
    private ArticleEntity data;
    /**
     * Card passed in for sending in chat; it is kept only when it carries a QR code id, otherwise
     * it is cleared so initEvent adds no send button.
     */
    private SortCartModel readOnlyData;
    /**
     * Kept in a field so the window's confirm listener can read its rating bar.
     */
    private EvaluateWindow menuWindow;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_sort_article_details;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initValue() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // There are three sources for the article: a full entity, a bare id extra, and a read-only
        // card; the checks below decide which one sets id.
        data = (ArticleEntity) IntentUtil.unconvert(getActivity(), "data");
        id = getActivity().getIntent().getStringExtra("id");
        readOnlyData = (SortCartModel) IntentUtil.unconvert(getActivity(), "read_only_data");
        // The save area stays hidden until a fetch succeeds.
        laySave.setVisibility(View.GONE);

        if (readOnlyData != null && !TextUtils.isEmpty(readOnlyData.getQrCodeId())) {
            id = readOnlyData.getQrCodeId();
            laySave.setVisibility(View.GONE);
        } else {
            readOnlyData = null;
        }

        // A data_id marks a locally saved copy: its own id becomes save_id and data_id points at
        // the server article; without one, the entity's id is the server id.
        if (data != null) {
            if (TextUtils.isEmpty(data.getData_id())) {
                id = data.getId();
            } else {
                id = data.getData_id();
                save_id = data.getId();
                btnEvaluate.setText(R.string.f_edit);
            }
            setData();
        }
        // Only articles without a local copy are fetched; a saved copy is shown exactly as passed
        // in.
        if (TextUtils.isEmpty(save_id)) {
            httpData();
        }
    }

    @Override
    protected void initEvent() {
        ivQrcode.setOnClickListener(this);
        view.findViewById(R.id.btn_evaluate).setOnClickListener(this);
        view.findViewById(R.id.btn_share).setOnClickListener(this);
        if (readOnlyData != null) {
            // Sending posts the card selection event first, then sends the card message and leaves
            // the screen.
            getBaseActivity().setRightBtnText(R.string.f_send).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.IM_SELECT_CARD_SEND));
                    EaseCommonUtils.sendCardMessage(readOnlyData);
                    getActivity().onBackPressed();
                }
            });
        }
    }

    /**
     * 本地未保存该文章时显示保存按钮
     */
    private void initBtn() {
        try {
            // Counts saved rows whose data_id equals id; zero means there is no local copy, so a
            // save button is put in the title bar, while a nonzero count leaves the title bar
            // untouched.
            long count = DbUtils.getInstance().getDb().selector(ArticleDetail.class).where("data_id", "in", new String[]{id}).count();
            if (count == 0) {
                getBaseActivity().setRightText(R.string.f_save).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.intentParcelable(getActivity(), SortDetailsSaveActivity.class, "data", data);
                    }
                });
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Every button needs loaded data, so this one guard covers the QR code, evaluate and share
        // buttons alike.
        if (data == null) {
            ToastUtil.show("找不到该文章!");
            return;
        }
        switch (v.getId()) {
            case R.id.iv_qrcode://二维码
                showQRcode();
                break;
            case R.id.btn_evaluate://评价
                if (!IntentUtil.isLogin()) {
                    IntentUtil.intent(getActivity(), LoginActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    return;
                }
                // Without save_id the button scores the article; with it, the button opens the
                // save screen to edit the local copy.
                if (TextUtils.isEmpty(save_id)) {
                    // A score other than empty or "0" means this user has already scored; after
                    // setEvaluate succeeds the score reads, for example, "7.0", which blocks a
                    // second attempt.
                    if (!TextUtils.isEmpty(data.getScore()) && !"0".equals(data.getScore())) {
                        ToastUtil.show("已评价!");
                        return;
                    }
                    menuWindow = new EvaluateWindow(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setEvaluate(menuWindow.getRbScore().getRating());
                        }
                    });
                    menuWindow.showAtLocation(getBaseActivity().getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    IntentUtil.intentParcelable(getActivity(), SortDetailsSaveActivity.class, "data", data);
                }
                break;
            case R.id.btn_share://分享
                if (!GsonHttpUtil.isNetworkConnecting()) {
                    ToastUtil.networkErrorShow();
                    return;
                }
                // Shares by the server id together with the article's title, content and cover.
                ShareUtils.shareArticle(getBaseActivity(), id, data.getTitle(), data.getContent(), data.getCover());
                break;
        }
    }

    private void showQRcode() {
        QRDecodeUtils.intentQRcode(getActivity(), QRDecodeUtils.QRcodeType.ARTICLE, id);
    }

    private void setData() {
        tvTitle.setText(data.getTitle());
        tvPublisher.setText(String.format(getAsstString(R.string.text_sort_publisher), data.getAuthor()));
        tvTime.setText(TimeUtil.friendlyTime(data.getCreate_time()));
        tvContent.setText(data.getContent());
        if (!TextUtils.isEmpty(data.getAvg_score())) {
            // The average is halved for the rating bar, so an average of "8" shows four stars.
            rbScore.setRating(Float.parseFloat(data.getAvg_score()) / 2);
        }
    }

    private void httpData() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("uid", SharedUtil.getUserId());
        GsonHttpUtil.addPost("http://www.app-server.example/api.php?c=Api&a=articleDetail", map, new OnSuccessListener<ArticleDetailsBean>() {
            @Override
            public void onSuccess(ArticleDetailsBean bean) {
                if (bean.getRetcode() == 1) {
                    // The reply replaces data wholesale, so whatever entity came in through the
                    // intent is dropped.
                    data = bean.getData();
                    // Checks the local store before the save area is shown, so the save button
                    // appears only for articles not yet saved.
                    initBtn();
                    laySave.setVisibility(View.VISIBLE);
                    setData();
                } else {
                    ToastUtil.show(bean.getRetmsg());
                    laySave.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setEvaluate(float score) {
        final Map<String, String> map = new HashMap<>();
        // Doubles the star rating to the server scale; the int and float branches promote to
        // float, so 3.5 stars sends "7.0" and zero stars sends "1.0".
        map.put("score", "" + (score == 0 ? 1 : score * 2));
        map.put("article_id", id);
        map.put("uid", SharedUtil.getUserId());
        GsonHttpUtil.addPost("http://www.app-server.example/api.php?c=Api&a=articleScoring", map, new OnSuccessListener<ScoreBean>() {
            @Override
            public void onSuccess(ScoreBean bean) {
                if (bean.getRetcode() == 1) {
                    String avg_score = bean.getData().getAvg_score();
                    // Stores the sent score string, so from now on the evaluate button treats the
                    // article as scored.
                    data.setScore(map.get("score"));
                    data.setAvg_score(avg_score);
                    setData();
                    ToastUtil.show("评分成功!");
                } else {
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        switch (event.getFlag()) {
            // Rechecks the local store after a save made on another screen.
            case SORT_SAVE_LIST:
                initBtn();
                break;
            case SORT_DEL_LIST:
                //延迟后尝试关闭界面
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //最多尝试三轮
                        for (int i = 0; i < 3; i++) {
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            //线程里面也要判断activity是否被释放了
                            final android.app.Activity activity = getActivity();
                            // Stops at the first attempt that finds an unfinished activity
                            // attached; if all three 300 ms waits pass without one, about 900 ms
                            // in total, the screen is left open.
                            if (activity != null && !activity.isFinishing()) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.onBackPressed();
                                    }
                                });
                                // Ending the loop here means onBackPressed is posted only once.
                                break;
                            }
                        }
                    }
                }).start();
                break;
        }
    }
}
