/*
 * Shows one column's cover, title, description, average score and subscriber count, and lets the
 * signed-in user read and submit their own score. initValue loads the column from the host
 * activity's Intent and fills the views. onInitData asks the server for the user's current score.
 * The header's right button calls setScore, which posts the new score and closes the activity on
 * success. Scores on the server use twice the scale of the rating bars, so values are halved on
 * the way in and doubled on the way out.
 */
package com.elvinix.tagsay.ui.taiziyuan;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.LazyFragment;
import com.elvinix.tagsay.data.bean.article.ArticleColumnEntity;
import com.elvinix.tagsay.data.bean.article.SubArticleColumnEntity;
import com.elvinix.tagsay.data.bean.article.site.SiteScoreBean;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnDefErrorListener;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.image.ImageUtil;

import java.util.HashMap;

import org.xutils.view.annotation.ViewInject;

/**
 * <p>评分</p>
 */

public class GradeFragment extends LazyFragment {

    @ViewInject(R.id.cover)
    private ImageView vIconImageView;

    @ViewInject(R.id.title)
    private TextView vTitleTextView;

    @ViewInject(R.id.description)
    private TextView vContentTextView;

    @ViewInject(R.id.tv_sub_number)
    private TextView vSubNumTextView;

    /**
     * Shows the column's average score; the user's own score uses vMyRatingBar.
     */
    @ViewInject(R.id.rating_bar)
    private RatingBar vGradeRatingBar;

    @ViewInject(R.id.tv_grade_number)
    private TextView vGradeNumTextView;

    /**
     * The user's own score. It is filled by getScore and read by setScore, so a value of 0 here
     * means nothing has been chosen yet.
     */
    @ViewInject(R.id.rating_bar_my)
    private RatingBar vMyRatingBar;

    private ArticleColumnEntity mEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_grade;
    }

    @Override
    protected void initView() {
        // Labels the host activity's right header button; initEvent attaches the submit action to
        // that same button.
        getBaseActivity().setRightBtnText(R.string.confirm);
    }

    @Override
    protected void initValue() {
        // The entity is only read when the host Intent carries the "entity" extra that
        // GradeActivity.startActivity writes. Without it, mEntity stays null and setContent is
        // never called.
        if (getBaseActivity() != null && getBaseActivity().getIntent() != null
                && getBaseActivity().getIntent().hasExtra("entity")) {
            mEntity = (ArticleColumnEntity) getActivity().getIntent().getSerializableExtra("entity");

            setContent();
        }
    }

    private void setContent() {
        if (mEntity == null) {
            return;
        }
        ImageUtil.setImageByUrl(vIconImageView, mEntity.getIcon(), R.drawable.pic_photo_default_0301);
        vTitleTextView.setText(mEntity.getTitle());
        vContentTextView.setText(mEntity.getDescription());
        // The server score is halved to fit the bar, e.g. an average of 7 shows as 3.5.
        vGradeRatingBar.setRating(mEntity.getScoreAvgF() / 2);
        vGradeNumTextView.setText("(" + mEntity.getScore_count() + ")");
        int subNum = mEntity.getSubscribe_num();
        // Counts local subscription rows whose article_group_id matches this column's id. When
        // there is at least one, the displayed count goes up by one, e.g. 41 becomes 42.
        long count = DbUtils.getInstance().getCount(SubArticleColumnEntity.class, "article_group_id", "in", mEntity.getId());
        if (count > 0) {
            subNum++;
        }
        // Counts of 10000 or more are capped in the text, e.g. 9999 plus a local subscription
        // gives 10000, which shows "9999+".
        if (subNum >= 10000) {
            vSubNumTextView.setText("9999+");
        } else {
            vSubNumTextView.setText("" + subNum);
        }
    }

    @Override
    protected void initEvent() {
        getBaseActivity().setRightBtnLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sure();
            }
        });
    }

    private void sure() {
        setScore();
    }

    @Override
    public void onInitData() {
        super.onInitData();
        getScore();
    }

    private void getScore() {
        HashMap<String, String> map = new HashMap<>();
        // site_id is chosen between article_group_id and id by StringUtil.getFirstNotNullStr.
        // setScore builds it the same way, so both requests address the same record.
        map.put("site_id", StringUtil.getFirstNotNullStr(mEntity.getArticle_group_id(), mEntity.getId()));
        map.put("uid", UserManger.getUserId());

        GsonHttpUtil.addPost("http://www.api.example/api4.php?c=Api&a=getSiteScore", map, new OnSuccessListener<SiteScoreBean>() {
            @Override
            public void onSuccess(SiteScoreBean entity) {
                // A retcode of 1 is the success case; any other value shows the server's retmsg
                // instead.
                if (entity.getRetcode() == 1) {
                    vMyRatingBar.setRating(entity.getData().getScoreF() / 2);
                } else {
                    ToastUtil.show(entity.getRetmsg());
                }

            }
        }, new OnDefErrorListener() {
            @Override
            public void onError(String message) {
                ToastUtil.show("获取评分失败");
            }
        }, true
        );

    }

    private void setScore() {
        // A rating of 0 counts as no choice, so the user is asked to rate and no request is sent.
        if (vMyRatingBar.getRating() == 0) {
            ToastUtil.show("请评分");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("site_id", StringUtil.getFirstNotNullStr(mEntity.getArticle_group_id(), mEntity.getId()));
        map.put("uid", UserManger.getUserId());
        // The bar value is doubled to the server scale and truncated to an int, e.g. 3.5 becomes
        // "7".
        map.put("score", "" + (int) (vMyRatingBar.getRating() * 2));

        GsonHttpUtil.addPost("http://www.api.example/api4.php?c=Api&a=setSiteScore", map, new OnSuccessListener<SiteScoreBean>() {
            @Override
            public void onSuccess(SiteScoreBean entity) {
                if (entity.getRetcode() == 1) {
                    ToastUtil.show("评分成功");
                    // The activity is finished after a successful save, but only if the fragment
                    // is still attached to it.
                    if (getBaseActivity() != null) {
                        getBaseActivity().finish();
                    }
                } else {
                    ToastUtil.show(entity.getRetmsg());
                }
            }
        }, new OnDefErrorListener() {
            @Override
            public void onError(String message) {
                ToastUtil.show("评分失败");
            }
        }, true
        );
    }

}
