/*
 * Binds a mixed list of search results to rows: section titles (Nav), contacts, products,
 * enterprises and articles. convert sends each item to a binder for its kind by checking its
 * runtime class. getItemViewType maps the same classes to the numbers 0 through 4 so each kind
 * gets its own view type. Each binder highlights the search keyword given at construction in its
 * text views. It also wires clicks that open the matching detail screen, a chat, a friend request
 * or a phone dial. The adapter starts with an empty list.
 */
package com.elvinix.tagsay.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.easeui.utils.EaseImUtils;
import com.joooonho.SelectableRoundedImageView;
import com.elvinix.CinemaMode.UserUtils;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.bean.ArticleEntity;
import com.elvinix.tagsay.bean.SearchListBean;
import com.elvinix.tagsay.circle.ContactDetailOnlineActivity;
import com.elvinix.tagsay.circle.ContactMycardListActivity;
import com.elvinix.tagsay.model.Nav;
import com.elvinix.tagsay.qrcodeshow.company.MakeCompanyActivity;
import com.elvinix.tagsay.qrcodeshow.product.MakeProductActivity;
import com.elvinix.tagsay.sort.article.SortArticleDetailsActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.view.WarnDialog;

import java.util.ArrayList;

public class SearchAdapter extends CommonAdapter<Object>{
    /**
     * Search term passed to SearchKeyWordUtils.ChangeKeyWordColor for every highlighted text. It
     * is only assigned in the constructor, so one value applies to all rows of this adapter.
     */
    private String keyWord = "";

    /**
     * typeLayoutIds goes straight to the base class together with a new empty list, so the adapter
     * holds no results until items are added.
     */
    public SearchAdapter(Context context, String keyWord,int... typeLayoutIds) {
        super(context, new ArrayList<>(), typeLayoutIds);
        this.keyWord = keyWord;
    }

    @Override
    public void convert(ViewHolder helper, Object item) {
        // An item of any other class falls through every branch and gets no binding at all.
        if (item instanceof Nav) {
            convertTitle(helper, (Nav) item);
        } else if (item instanceof SearchListBean.LinkmanEntity){
            convertLinkman(helper,(SearchListBean.LinkmanEntity) item);
        } else if (item instanceof SearchListBean.ProductEntity){
            convertProduct(helper,(SearchListBean.ProductEntity) item);
        } else if (item instanceof SearchListBean.EnterpriseEntity){
            convertEnterprise(helper,(SearchListBean.EnterpriseEntity) item);
        } else if (item instanceof ArticleEntity){
            convertArticle(helper,(ArticleEntity) item);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in the same order as convert's dispatch. An item of an unknown class gets
        // 0, the same view type as a Nav title.
        return getItem(position) instanceof Nav ? 0
                : getItem(position) instanceof SearchListBean.LinkmanEntity ? 1
                  : getItem(position) instanceof SearchListBean.ProductEntity ? 2
                    : getItem(position) instanceof SearchListBean.EnterpriseEntity ? 3
                      : getItem(position) instanceof ArticleEntity ? 4
                        :0;
    }

    public void convertTitle(ViewHolder helper, Nav item) {
        helper.setText(R.id.tv_title,item.getTitle());
    }

    public void convertLinkman(ViewHolder helper, final SearchListBean.LinkmanEntity item) {
        final TextView tvName = (TextView) helper.getView(R.id.tv_contact_name);
        ImageView ivAvatar = (ImageView) helper.getView(R.id.iv_contact_avatar);
        final ImageView ivPhone = (ImageView) helper.getView(R.id.iv_phone);
        final ImageView ivAddOrIm = (ImageView) helper.getView(R.id.iv_add_or_im);
        ImageView ivLevel = (ImageView) helper.getView(R.id.iv_level);

        // The shown name comes from UserUtils.getNickName instead of a raw field, and any keyword
        // inside it is recolored.
        SearchKeyWordUtils.ChangeKeyWordColor(tvName, UserUtils.getNickName(item),keyWord);
        helper.setImageByUrlAndRoundCorner(R.id.iv_contact_avatar,item.getHead_img(),R.drawable.pic_photo_default_personal);
        // The avatar border depends on the contact's sex value. The cast requires
        // iv_contact_avatar to be a SelectableRoundedImageView in the layout.
        UserUtils.setImageBorder((SelectableRoundedImageView) ivAvatar, item.getSex());

        // Only the strings "1", "2" and "3" show a VIP badge. Null or empty hides it, and any
        // other value such as "4" reaches the default branch and hides it too. Visibility is set
        // on every bind, so a reused row never keeps an old badge.
        if (TextUtils.isEmpty(item.getLevel())){
            ivLevel.setVisibility(View.GONE);
        } else {
            ivLevel.setVisibility(View.VISIBLE);
            switch (item.getLevel()){
                case "1" :
                    ivLevel.setImageResource(R.drawable.mark_vip1);
                    break;
                case "2" :
                    ivLevel.setImageResource(R.drawable.mark_vip2);
                    break;
                case "3" :
                    ivLevel.setImageResource(R.drawable.mark_vip3);
                    break;
                default: ivLevel.setVisibility(View.GONE);
            }
        }

        // The icon only tests whether a mobile is present. A number made only of spaces still
        // shows the active dialing icon, but the click handler below then does nothing.
        if (TextUtils.isEmpty(item.getMobile())) {
            ivPhone.setImageResource(R.drawable.icon_dialing_forbid);
        } else {
            ivPhone.setImageResource(R.drawable.icon_dialing);
        }
        // Only an is_friend of exactly "1" counts as a friend and shows the message icon. Null or
        // any other value shows the add-friend icon.
        if (item.getIs_friend() == null || !item.getIs_friend().equals("1")){
            ivAddOrIm.setImageResource(R.drawable.icon_add_tagsayfriend);
        } else {
            ivAddOrIm.setImageResource(R.drawable.icon_send_message);
        }

        helper.getView(R.id.ll_search_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row opens the contact detail whenever is_friend holds any non-empty text, so
                // "0" opens it too. Null or empty makes the tap do nothing. The name extra is read
                // back from tvName, so it carries the highlighted text.
                if(!TextUtils.isEmpty(item.getIs_friend())){
                    Intent intent = new Intent(getContext(), ContactDetailOnlineActivity.class);
                    intent.putExtra("linkman_uid", item.getUid());
                    intent.putExtra("name", tvName.getText());
                    ((Activity)getContext()).startActivity(intent);
                }
            }
        });

        ivAddOrIm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This is the same test as the icon choice, so the action always matches
                        // the shown image. A friend gets a chat opened with uid, nickname and
                        // avatar. Anyone else goes to ContactMycardListActivity with the linkman
                        // uid.
                        if (item.getIs_friend() != null && item.getIs_friend().equals("1")) {
                            EaseImUtils.chat((Activity) getContext(), item.getUid(), UserUtils.getNickName(item), item.getHead_img());
                        } else {
                            IntentUtil.intent(getContext(), ContactMycardListActivity.class, "linkman_uid", item.getUid());
                        }
                    }
                });

        ivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.getMobile())) {
                    // The number is trimmed and checked a second time, so "  " passes the first
                    // test but stops here without a dialog.
                    String phone_number = item.getMobile().trim();
                    if (!TextUtils.isEmpty(phone_number)) {
                        final String finalPhone_number = phone_number;
                        final WarnDialog dialog = new WarnDialog();
                        dialog.setStrMsg(phone_number);
                        // Confirming closes the dialog first and then dials the trimmed number.
                        dialog.setOnOkListener(new WarnDialog.OnOkListener() {
                            @Override
                            public void ok() {
                                dialog.dismiss();
                                IntentUtil.dialIntent((Activity) getContext(), finalPhone_number);
                            }
                        });
                        dialog.show(((Activity) getContext()).getFragmentManager(), null);
                        // The call label for the right button is applied only after show has been
                        // requested.
                        dialog.setRightBtnStr(Assistant.getInstance().getString(R.string.t_call));
                    }
                }
            }
        });
    }

    public void convertProduct(ViewHolder helper, SearchListBean.ProductEntity item) {
        TextView tvName = (TextView) helper.getView(R.id.tv_product_name);
        SearchKeyWordUtils.ChangeKeyWordColor(tvName, item.getName(),keyWord);
        helper.setImageByUrlAndRoundCorner(R.id.iv_product_avatar,item.getImg(),R.drawable.pic_photo_default_product);

        helper.getView(R.id.ll_search_product).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product id is passed under the key "id". The enterprise binder below uses
                // the same key for MakeCompanyActivity.
                IntentUtil.intent(getContext(), MakeProductActivity.class,"id",item.getId());
            }
        });
    }

    public void convertEnterprise(ViewHolder helper, SearchListBean.EnterpriseEntity item) {
        TextView tvName = (TextView) helper.getView(R.id.tv_enterprise_name);
        SearchKeyWordUtils.ChangeKeyWordColor(tvName, item.getName(),keyWord);
        helper.setImageByUrlAndRoundCorner(R.id.iv_enterprise_avatar,item.getImg(),R.drawable.pic_photo_default_business);

        helper.getView(R.id.ll_search_enterprise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.intent(getContext(), MakeCompanyActivity.class,"id",item.getId());
            }
        });
    }

    public void convertArticle(ViewHolder helper, ArticleEntity item) {
        TextView tvtitle = (TextView) helper.getView(R.id.tv_article_title);
        // Both the title and the body get the keyword highlight, so a match in either one is
        // visible. The cover falls back to the personal default image.
        SearchKeyWordUtils.ChangeKeyWordColor(tvtitle, item.getTitle(),keyWord);
        TextView tvCont = (TextView) helper.getView(R.id.tv_article_cont);
        SearchKeyWordUtils.ChangeKeyWordColor(tvCont, item.getContent(),keyWord);
        helper.setImageByUrlAndRoundCorner(R.id.iv_article_avatar,item.getCover(),R.drawable.pic_photo_default_personal);

        helper.getView(R.id.ll_search_article).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole ArticleEntity is handed over as a Parcelable extra named "data", not
                // just its id.
                IntentUtil.intentParcelable(getContext(), SortArticleDetailsActivity.class,"data",item);
            }
        });
    }
}
