/*
 * Draws search results in one of two modes chosen by the constructor. In mixed mode,
 * getItemViewType maps each item (String section title, contact, article, nav entry, graphic,
 * activity, card, file, chat group, subscription column, or null for the web-search row) to an
 * index into the twelve layouts given to the super constructor. Convert then hands the item to a
 * helper that binds its fields, mostly through AdapterUtil, and sets click actions. Grouped mode
 * uses the caller's layouts and its own type numbers. The keyword field feeds getCount, the
 * highlighting and the web-search link.
 */
package com.elvinix.tagsay.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.easemob.easeui.utils.EaseImUtils;
import com.joooonho.SelectableRoundedImageView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.FileEntity;
import com.elvinix.tagsay.data.bean.activity.ActivityEntity;
import com.elvinix.tagsay.data.bean.article.ArticleColumnEntity;
import com.elvinix.tagsay.data.bean.article.ArticleEntity;
import com.elvinix.tagsay.data.bean.article.SubArticleColumnEntity;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.data.bean.makes.GraphicEntity;
import com.elvinix.tagsay.data.bean.makes.card.CardEntity;
import com.elvinix.tagsay.data.bean.nav.NavEntity;
import com.elvinix.tagsay.data.bean.search.SearchListBean;
import com.elvinix.tagsay.data.model.ChatGroupEntity;
import com.elvinix.tagsay.data.model.EnterpriseEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.dialog.WarnDialog;
import com.elvinix.tagsay.manager.file.FileManager;
import com.elvinix.tagsay.manager.nav.NavManager;
import com.elvinix.tagsay.manager.subscribe.SubManagerCallback;
import com.elvinix.tagsay.manager.subscribe.SubscribeManager;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.model.Nav;
import com.elvinix.tagsay.qrcodeshow.company.MakeCompanyActivity;
import com.elvinix.tagsay.qrcodeshow.product.MakeProductActivity;
import com.elvinix.tagsay.ui.capture.QRDecodeUtils;
import com.elvinix.tagsay.ui.contacts.ContactDetailOnlineActivity;
import com.elvinix.tagsay.ui.contacts.ContactMycardListActivity;
import com.elvinix.tagsay.ui.make.activities.ActivityDetailActivity;
import com.elvinix.tagsay.ui.make.personage.CardDetailActivity;
import com.elvinix.tagsay.ui.multiwindow.MultiWindowActivity;
import com.elvinix.tagsay.ui.sort.article.SortArticleDetailsActivity;
import com.elvinix.tagsay.utils.AdapterUtil;
import com.elvinix.tagsay.utils.AndroidFileUtil;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.UserUtils;
import com.elvinix.tagsay.web.WebviewActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchAdapter extends CommonAdapter<Object> {
    /**
     * Used by the click handlers to start screens, dialogs and chats.
     */
    private Activity mActivity;
    /**
     * Starts empty, so in mixed mode getCount reports no rows until setKeyWord supplies a
     * non-empty keyword.
     */
    private String keyWord = "";
    /**
     * Only the first constructor sets this, and only convertFile uses it, which grouped mode never
     * reaches.
     */
    private FileManager mFileManager;

    /**
     * In mixed mode this decides whether getCount adds a row beyond the data, and it is passed on
     * to AdapterUtil.convertContact.
     */
    private boolean mIsOnline = false;
    // Rows grouped under folder titles (the second constructor).
    private boolean mIsGrouped = false;

    public SearchAdapter(Activity activity, boolean isOnline) {
        // Each layout's position is its view type: 0 web-search row, 1 section title, 2 contact, 3
        // article, 4 nav entry, 5 graphic, 6 graphic whose isReprint is true, 7 activity, 8 card,
        // 9 file, 10 chat group, 11 subscription column. This order must match getItemViewType.
        super(activity, new ArrayList<>(), new int[]{
                R.layout.layout_search_item_baidu,
                R.layout.layout_search_item_title,
                R.layout.layout_contact_info_item,
                R.layout.layout_sort_list_item,
                R.layout.layout_sort_list_item,
                R.layout.layout_item_make_graphic,
                R.layout.layout_item_make_reprint,
                R.layout.layout_item_make_activity,
                R.layout.layout_item_make_personal,
                R.layout.layout_sort_local,
                R.layout.layout_sort_list_item,
                R.layout.layout_item_subscribe
        });
        mActivity = activity;
        mIsOnline = isOnline;
        mFileManager=FileManager.getInstance(null);
    }

    /**
     * Local results grouped under folder titles: a Nav is its group's title row, then contacts,
     * products, enterprises and articles; typeLayoutIds are their layouts in that order (view types
     * 0 to 4). Every row is shown, and names and titles highlight the keyword given here.
     */
    public SearchAdapter(Activity activity, String keyWord, int... typeLayoutIds) {
        // The layouts are indexed by the grouped numbers of getItemViewType. An item of a type not
        // named there also gets 0, so it takes the title layout and convert binds nothing to it.
        super(activity, new ArrayList<>(), typeLayoutIds);
        mActivity = activity;
        this.keyWord = keyWord;
        mIsGrouped = true;
    }

    /**
     * Does not refresh the list itself; the caller must call notifyDataSetChanged for the new
     * keyword to change getCount and the rows.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    @Override
    public int getCount() {
        // Grouped mode shows every row, whatever the keyword.
        if (mIsGrouped) {
            return super.getCount();
        }
        // In mixed mode, an empty or null keyword hides all rows. Otherwise, online lists exactly
        // the data and offline reports one more row: 10 items give 0, 10 or 11 rows respectively.
        if (keyWord == null || "".equals(keyWord)) {
            return 0;
        } else {
            if (mIsOnline) {
                return super.getCount();
            } else {
                return super.getCount() + 1;
            }
        }
    }

    @Override
    public void convert(ViewHolder helper, Object item) {
        // Grouped rows dispatch on type; nothing is bound for an item of any other type.
        if (mIsGrouped) {
            if (item instanceof Nav) {
                helper.setText(R.id.tv_title, ((Nav) item).getTitle());
            } else if (item instanceof ContactEntity) {
                convertLinkman(helper, (ContactEntity) item);
            } else if (item instanceof SearchListBean.ProductEntity) {
                convertProduct(helper, (SearchListBean.ProductEntity) item);
            } else if (item instanceof EnterpriseEntity) {
                convertEnterprise(helper, (EnterpriseEntity) item);
            } else if (item instanceof ArticleEntity) {
                convertFoundArticle(helper, (ArticleEntity) item);
            }
        } else if (null == item) {
            // A null item is the web-search row: it shows the keyword, and a tap opens a search
            // page for it in the web view.
            helper.setText(R.id.tv_keyword, keyWord);

            helper.setConvertOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The keyword is URL-encoded before going into the wd parameter, so spaces
                        // or & in it stay part of the query. The one-argument encode uses the
                        // platform default charset.
                        URL url = new URL("http://m.baidu.com/s?wd=" + URLEncoder.encode(keyWord));
                        WebviewActivity.startActivity(getContext(), url.toString(), true);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        ToastUtil.show("调用百度搜索失败");
                    }
                }
            });
        } else if (item instanceof String) {
            // A String item is a section title between groups of results.
            helper.setText(R.id.title, (String) item);
        } else if (item instanceof ContactEntity) {
            convertContact(helper, (ContactEntity) item);
        } else if (item instanceof ArticleEntity) {
            convertArticle(helper, (ArticleEntity) item);
        } else if (item instanceof NavEntity) {
            convertNav(helper, (NavEntity) item);
        } else if (item instanceof GraphicEntity) {
            convertGraphic(helper, (GraphicEntity) item);
        } else if (item instanceof ActivityEntity) {
            convertActivity(helper, (ActivityEntity) item);
        } else if (item instanceof CardEntity) {
            convertPersonal(helper, (CardEntity) item);
        }else if (item instanceof FileEntity) {
            convertFile(helper, (FileEntity) item);
       }else if (item instanceof ChatGroupEntity) {
            convertChatGroup(helper, (ChatGroupEntity) item);
        }else if (item instanceof ArticleColumnEntity) {
            convertSub(helper, (ArticleColumnEntity) item);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Grouped mode numbers types from 1 for contacts to 4 for articles, leaving 0 for Nav
        // titles and anything else.
        Object item = getItem(position);
        if (mIsGrouped) {
            return item instanceof ContactEntity ? 1
                    : item instanceof SearchListBean.ProductEntity ? 2
                    : item instanceof EnterpriseEntity ? 3
                    : item instanceof ArticleEntity ? 4 : 0;
        }
        // In mixed mode, null and any type not listed below keep 0, the web-search layout.
        int itemViewType = 0;
        if (item != null) {
            if (item instanceof String) {
                itemViewType = 1;
            } else if (item instanceof ContactEntity) {
                itemViewType = 2;
            } else if (item instanceof ArticleEntity) {
                itemViewType = 3;
            } else if (item instanceof NavEntity) {
                itemViewType = 4;
            } else if (item instanceof GraphicEntity) {
                // Graphics split by isReprint: true uses layout 6, false uses layout 5.
                if (((GraphicEntity) item).isReprint()) {
                    itemViewType = 6;
                } else {
                    itemViewType = 5;
                }
            } else if (item instanceof ActivityEntity) {
                itemViewType = 7;
            } else if (item instanceof CardEntity) {
                itemViewType = 8;
            }else if (item instanceof FileEntity) {
                itemViewType = 9;
            }else if (item instanceof ChatGroupEntity) {
                itemViewType = 10;
            }else if (item instanceof ArticleColumnEntity) {
                itemViewType = 11;
            }
        }
        return itemViewType;
    }

    /**
     * Binding for mixed-mode contacts goes through AdapterUtil, with the activity and mIsOnline
     * passed along.
     */
    public void convertContact(ViewHolder holder, ContactEntity item) {
        AdapterUtil.convertContact(holder, item, mActivity, mIsOnline);
    }

    /**
     * A contact of the grouped list: tapping the row opens its detail screen when is_friend is set;
     * the right button chats with a friend ("1") or offers my cards to anyone else; the phone
     * button asks before dialing.
     */
    private void convertLinkman(ViewHolder helper, final ContactEntity item) {
        final TextView tvName = helper.getView(R.id.tv_contact_name);
        final String nickName = UserUtils.getNickName(item);
        // The same nickname shown here is later passed to the chat screen.
        SearchKeyWordUtils.ChangeKeyWordColor(tvName, nickName, keyWord);
        helper.setImageByUrlAndRoundCorner(R.id.iv_contact_avatar, item.getHead_img(), R.drawable.pic_photo_default_personal);
        UserUtils.setImageBorder((SelectableRoundedImageView) helper.getView(R.id.iv_contact_avatar), item.getSex());

        // A level of "1" to "3" picks a VIP badge; any other value, null included, leaves 0 and
        // hides the badge.
        int level = "1".equals(item.getLevel()) ? R.drawable.mark_vip1
                : "2".equals(item.getLevel()) ? R.drawable.mark_vip2
                : "3".equals(item.getLevel()) ? R.drawable.mark_vip3 : 0;
        if (level == 0) {
            helper.setVisibility(R.id.iv_level, View.GONE);
        } else {
            helper.setVisibility(R.id.iv_level, View.VISIBLE);
            helper.setImageResource(R.id.iv_level, level);
        }
        // A null or empty mobile shows the forbidden dial icon. A mobile made only of spaces shows
        // the dial icon, but the tap handler trims it and then does nothing.
        helper.setImageResource(R.id.iv_phone, TextUtils.isEmpty(item.getMobile())
                ? R.drawable.icon_dialing_forbid : R.drawable.icon_dialing);
        // Only "1" counts as a friend for the chat button, while the row tap below opens details
        // for any non-empty is_friend, such as "0".
        final boolean isFriend = "1".equals(item.getIs_friend());
        helper.setImageResource(R.id.iv_add_or_im, isFriend ? R.drawable.icon_send_message : R.drawable.icon_add_tagsayfriend);

        helper.setConvertOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.getIs_friend())) {
                    Intent intent = new Intent(mActivity, ContactDetailOnlineActivity.class);
                    intent.putExtra("linkman_uid", item.getUid());
                    // Passes the displayed name text, with any highlighting, as the name extra.
                    intent.putExtra("name", tvName.getText());
                    mActivity.startActivity(intent);
                }
            }
        });
        helper.setOnClickListener(R.id.iv_add_or_im, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFriend) {
                    EaseImUtils.chat(mActivity, item.getUid(), nickName, item.getHead_img());
                } else {
                    IntentUtil.intent(mActivity, ContactMycardListActivity.class, "linkman_uid", item.getUid());
                }
            }
        });
        helper.setOnClickListener(R.id.iv_phone, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = item.getMobile() == null ? "" : item.getMobile().trim();
                if (!TextUtils.isEmpty(phone)) {
                    // The dialog shows the number and dials only after OK, dismissing itself
                    // first.
                    final WarnDialog dialog = new WarnDialog();
                    dialog.setStrMsg(phone);
                    dialog.setOnOkListener(new WarnDialog.OnOkListener() {
                        @Override
                        public void ok() {
                            dialog.dismiss();
                            IntentUtil.dialIntent(mActivity, phone);
                        }
                    });
                    dialog.show(mActivity.getFragmentManager(), null);
                    dialog.setRightBtnStr(mActivity.getString(R.string.t_call));
                }
            }
        });
    }

    /**
     * Product rows: the name is highlighted, and a tap opens the product screen by id.
     */
    private void convertProduct(ViewHolder helper, final SearchListBean.ProductEntity item) {
        SearchKeyWordUtils.ChangeKeyWordColor((TextView) helper.getView(R.id.tv_product_name), item.getName(), keyWord);
        helper.setImageByUrlAndRoundCorner(R.id.iv_product_avatar, item.getImg(), R.drawable.pic_photo_default_product);
        helper.setConvertOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.intent(mActivity, MakeProductActivity.class, "id", item.getId());
            }
        });
    }

    /**
     * Enterprise rows work the same way, opening the company screen by id.
     */
    private void convertEnterprise(ViewHolder helper, final EnterpriseEntity item) {
        SearchKeyWordUtils.ChangeKeyWordColor((TextView) helper.getView(R.id.tv_enterprise_name), item.getName(), keyWord);
        helper.setImageByUrlAndRoundCorner(R.id.iv_enterprise_avatar, item.getImg(), R.drawable.pic_photo_default_business);
        helper.setConvertOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.intent(mActivity, MakeCompanyActivity.class, "id", item.getId());
            }
        });
    }

    /**
     * An article of the grouped list: title and content highlight the keyword; a tap opens it.
     */
    private void convertFoundArticle(ViewHolder helper, final ArticleEntity item) {
        SearchKeyWordUtils.ChangeKeyWordColor((TextView) helper.getView(R.id.tv_article_title), item.getTitle(), keyWord);
        SearchKeyWordUtils.ChangeKeyWordColor((TextView) helper.getView(R.id.tv_article_cont), item.getContent(), keyWord);
        helper.setImageByUrlAndRoundCorner(R.id.iv_article_avatar, item.getCover(), R.drawable.pic_photo_default_personal);
        helper.setConvertOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.intentParcelable(mActivity, SortArticleDetailsActivity.class, "data", item);
            }
        });
    }

    /**
     * Mixed-mode article rows. Binding is shared through AdapterUtil; only the tap is set here.
     */
    private void convertArticle(ViewHolder helper, final ArticleEntity item) {
        AdapterUtil.convertArticle(helper, item);

        helper.setConvertOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data_type is preferred and type is the fallback. If both are empty, the tap only
                // shows a toast.
                String type = item.getData_type();
                if (TextUtils.isEmpty(type)) {
                    type = item.getType();
                }
                if(TextUtils.isEmpty(type)){
                   ToastUtil.show("未知的类型");
                }else{
                    // Any url or content_url opens directly in the web view whatever the type; the
                    // type chooses the screen only when neither is present.
                    String url = item.getUrl();
                    if(TextUtils.isEmpty(url)){
                        url=item.getContent_url();
                    }
                    if(!TextUtils.isEmpty(url)){
                        WebviewActivity.startActivity(mActivity, url, true);
                    }else {
                        // "1" and "2" open the article detail screen with the whole item. Any
                        // other type gets a URL built from id and type: type "5" with no url or
                        // content_url opens getUrlByIdAndType(id, "5").
                        switch (type) {
                            case "1":
                                IntentUtil.intentParcelable(mActivity, SortArticleDetailsActivity.class, "data", item);
                                break;
                            case "2":
                                IntentUtil.intentParcelable(mActivity, SortArticleDetailsActivity.class, "data", item);
                                break;
                            default:
                                WebviewActivity.startActivity(mActivity, QRDecodeUtils.getUrlByIdAndType(item.getId(), type), true);
                                break;
                        }
                    }
                }
            }
        });
    }

    private void convertNav(ViewHolder helper, final NavEntity item) {
        AdapterUtil.convertNav(helper, item);
        helper.setConvertOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A nav entry with a null type does nothing on tap.
                if (null != item && null != item.getType()) {
                    NavManager.openNav(mActivity, item);
                }
            }
        });
    }

    private void convertGraphic(ViewHolder helper, final GraphicEntity item) {
        AdapterUtil.convertGraphic(helper, item);
        helper.setConvertOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike articles, a graphic opens the detail screen by id only.
                IntentUtil.intent(mActivity, SortArticleDetailsActivity.class, "id", item.getId());
            }
        });
    }

    private void convertActivity(ViewHolder helper, final ActivityEntity item) {
        AdapterUtil.convertActivity(helper, item);
        helper.setConvertOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.intent(mActivity, ActivityDetailActivity.class, "id", item.getId());
            }
        });
    }

    private void convertPersonal(ViewHolder helper, final CardEntity item) {
        AdapterUtil.convertPersonal(helper, item);
        helper.setConvertOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardDetailActivity.startActivity(mActivity, item.getId());
            }
        });
    }

    /**
     * File rows are bound here directly rather than through AdapterUtil. FileManager chooses the
     * icon from the file title.
     */
    private void convertFile(ViewHolder helper, final FileEntity item) {
        helper.setText(R.id.tv_file_name, item.getTitle());
        helper.setText(R.id.tv_file_size, item.getSize());
        helper.setText(R.id.tv_file_time, item.getTime());
        helper.setText(R.id.tv_file_des, item.getDes());

        helper.setBackgroundResource(R.id.tv_file_image, mFileManager.findFileIcon(item.getTitle()));
        // The not-downloaded label shows when getDownload is false.
        if (!item.getDownload()) {
            helper.setVisibility(R.id.tv_isDownload, View.VISIBLE);
        } else {
            helper.setVisibility(R.id.tv_isDownload, View.GONE);
        }
        // The check button is always hidden in search results.
        helper.setVisibility(R.id.btn_check, View.GONE);

        // The expiry line appears only when an expiration time is set, and shows it as given.
        if (null != item.getExpirationTime()) {
            helper.setVisibility(R.id.tv_file_outtime, View.VISIBLE);
            helper.setText(R.id.tv_file_outtime, item.getExpirationTime());
        } else {
            helper.setVisibility(R.id.tv_file_outtime, View.GONE);
        }

        helper.setConvertOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while building or starting the open intent, such as no app
                // handling the file type, ends in a toast instead of a crash.
                try {
                    Intent intent = AndroidFileUtil.openFile(item.getPath());
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("没有可以打开该文件的App");
                }
            }
        });
    }

    private void convertChatGroup(ViewHolder helper,ChatGroupEntity item) {

    }
    
    /**
     * Subscription column rows. The mark comes from the local database, counting stored columns
     * whose article_group_id equals this item's id. The subscribe button below decides by the
     * item's own subscribed flag instead.
     */
    private void convertSub(ViewHolder helper,final ArticleColumnEntity item){
        AdapterUtil.convertSub(helper,item,DbUtils.getInstance().getCount(SubArticleColumnEntity.class, "article_group_id", "in", item.getId()) > 0);
        helper.setConvertOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MultiWindowActivity.startActivity(mActivity,item);
            }
        });
        helper.setOnClickListener(R.id.subscribe, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subscribing and unsubscribing both need a logged-in user; otherwise only a
                // warning toast appears.
                if (UserManger.isLogin()) {
                    // A flag of 0 subscribes; any other value unsubscribes.
                    if (item.getSubscribed() == 0) {
                        // Only the success callback is overridden: it sets the flag to 1 and
                        // copies the returned group id onto the item before redrawing.
                        SubscribeManager.subscribe(item,new SubManagerCallback(){
                            @Override
                            public void onSubscribeSuccess(ArticleColumnEntity entity) {
                                item.setSubscribed(1);
                                item.setArticle_group_id(entity.getArticle_group_id());
                                notifyDataSetChanged();
                            }
                        });
                    } else {
                        // Cancelling goes by article group id. Only success is handled, setting
                        // the flag back to 0 and redrawing the row.
                        SubscribeManager.cancelSubByAGId(item, new SubManagerCallback(){
                            @Override
                            public void onCancelSubSuccess(ArticleColumnEntity entity) {
                                item.setSubscribed(0);
                                notifyDataSetChanged();
                            }
                        });
                    }
                } else {
                    ToastUtil.show(R.string.warning_no_login);
                }
            }
        });
    }

}
