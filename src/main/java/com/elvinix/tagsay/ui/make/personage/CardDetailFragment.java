/*
 * Shows a business card web page in a WebView and builds a native "more" menu around it. The
 * intent's "id" extra picks the view page of that card or, when absent, the edit page. After each
 * page load, a script reads named meta tags into a JSON object, which is parsed into mEntity;
 * initBtn then shows the three-dot button when the card has a uid. The menu, sharing, snapshot and
 * QR features read mEntity. The menu's items are shown or hidden by ownership, friendship, local
 * contacts and the "is_collection" extra.
 */
package com.elvinix.tagsay.ui.make.personage;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;

import com.easemob.easeui.utils.EaseImUtils;
import com.meg7.widget.CustomShapeImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.BaseBean;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.data.bean.makes.MakeAble;
import com.elvinix.tagsay.data.bean.makes.card.CardEntity;
import com.elvinix.tagsay.dialog.SelectWindow;
import com.elvinix.tagsay.event.DataChangeEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnDefErrorListener;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.contact.ContactManager;
import com.elvinix.tagsay.manager.makes.MakesManager;
import com.elvinix.tagsay.manager.makes.MakesManagerCallback;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.share.ShareUtils;
import com.elvinix.tagsay.ui.contacts.ContactMycardListActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.SnapShootUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.UserUtils;
import com.elvinix.tagsay.web.WebviewFragment;
import com.elvinix.tagsay.web.webview.MyChromeClient;
import com.elvinix.tagsay.web.webview.MyWebClient;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CardDetailFragment extends WebviewFragment implements View.OnClickListener {

    /**
     * Null until the first page's metadata is parsed. share and showQrcode fall back to superclass
     * or page data while it is null. The menu is only wired up by initBtn, which runs after
     * mEntity is set.
     */
    private CardEntity mEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_card_detail;
    }

    @Override
    protected void initUrl() {
        // For example, an id of "42" loads ".../card/view/id/42.html". An empty or null id loads
        // the card edit page instead.
        String id = getActivity().getIntent().getStringExtra("id");
        if (!StringUtil.isEmptyOrNull(id)) {
            mUrl = "http://www.namecard.example/card/view/id/" + id + ".html";
        } else {
            mUrl = "http://www.namecard.example/card/edit.html";
        }
    }

    @Override
    protected void initWebChromeClient() {
        webView.setWebChromeClient(new MyChromeClient(getBaseActivity()));
    }

    @Override
    protected void initWebClient() {
        mMyWebClient = new MyWebClient(getBaseActivity()) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This callback can fire after the fragment is detached or the WebView is gone, so
                // it stops early rather than touching them.
                if (getActivity() == null || webView == null) {
                    return;
                }
                String title1 = webView.getTitle();// 域名类标题不处理
                if (title1 != null && !title1.contains(".com") && !title1.contains("namecard")) {
                    getBaseActivity().setTitle(webView.getTitle());
                }

                // This runs after every finished load, so following links inside the WebView
                // re-reads the metadata and replaces mEntity.
                requestExecCard();
            }
        };
        webView.setWebViewClient(mMyWebClient);
    }

    private void requestExecCard() {

        // The script returns an object with one key per listed meta name. Each value is the
        // content of the first meta tag with that name, or '' if there is none, so every key is
        // present. The helper matches every tag when the given name is empty.
        String getCardData = "javascript:(function(){   " +
                "var result = {};    function getElementByTagNameAndName(tagName, name) {\n" +
                "        var tags = document.getElementsByTagName(tagName);\n" +
                "        var tagArr = [];\n" +
                "        for (var i = 0; i < tags.length; i++) {\n" +
                "            if (tags[i].name == name || name.length == 0) {\n" +
                "                tagArr[tagArr.length] = tags[i];\n" +
                "            }\n" +
                "        }\n" +
                "        return tagArr;\n" +
                "    };\n" +
                "    var metaNames = ['uid', 'id', 'share-title', 'share-desc', 'share-link', 'share-imgUrl', 'is_friend', 'realname',\n" +
                "            'position', 'company', 'tpl', 'bg_img', 'font_color'];\n" +
                "    for (var i = 0; i < metaNames.length; i++) {\n" +
                "        var metaName = metaNames[i];\n" +
                "        var meta = getElementByTagNameAndName('meta', metaNames[i]);\n" +
                "        var metaValue = meta && meta.length > 0 ? meta[0].content : '';\n" +
                "        result[metaName] = metaValue;\n" +
                "    }" +
                "   return result;})()";
        // evaluateJavascript delivers the script's return value serialized as JSON text, which
        // execCardEntity parses.
        webView.evaluateJavascript(getCardData, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                execCardEntity(value);
            }
        });
    }

    /**
     * Each field is read with getString, which throws if a key is missing. Any exception is caught
     * and printed, and it skips initBtn. mEntity is assigned before the reads, so a failure
     * partway leaves a partly filled entity in place.
     */
    public void execCardEntity(String metas) {
        if (getBaseActivity() == null) {
            return;
        }
        try {
            // An empty or null result leaves the current mEntity and the button untouched.
            if (StringUtil.isEmptyOrNull(metas))
                return;
            JSONObject object = new JSONObject(metas);
            mEntity = new CardEntity();
            mEntity.setUid(object.getString("uid"));
            mEntity.setId(object.getString("id"));
            mEntity.setShare_title(object.getString("share-title"));
            mEntity.setShare_desc(object.getString("share-desc"));
            mEntity.setShare_link(object.getString("share-link"));
            mEntity.setShare_imgUrl(object.getString("share-imgUrl"));
            mEntity.setIsFriend(object.getString("is_friend"));
            mEntity.setRealname(object.getString("realname"));
            mEntity.setPosition(object.getString("position"));
            mEntity.setCompany(object.getString("company"));
            mEntity.setTpl(object.getString("tpl"));
            mEntity.setBg_img(object.getString("bg_img"));
            mEntity.setFont_color(object.getString("font_color"));
            initBtn();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 名片没有 uid 时不显示更多按钮
     */
    protected void initBtn() {
        if (getBaseActivity() == null) {
            return;
        }
        // The button change is posted to the UI thread. Because the runnable runs later, the
        // activity is checked again inside it.
        getBaseActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getBaseActivity() == null) {
                    return;
                }
                String cardId = getActivity().getIntent().getStringExtra("id");
                // On the edit page, where there is no id extra, the right button is left as it is.
                if (!StringUtil.isEmptyOrNull(cardId)) {

                    if (StringUtil.isEmptyOrNull(mEntity.getUid())) {
                        getBaseActivity().getIvRight().setVisibility(View.GONE);
                    } else {
                        getBaseActivity().getIvRight().setVisibility(View.VISIBLE);
                        getBaseActivity().setRightBtnIco(R.drawable.icon_three_point);
                        // The listener is set again on every page load. It opens the same lazily
                        // built window each time.
                        getBaseActivity().setRightBtnLinstener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showMoreSelectWindow();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Built once and reused. Its listener reads mEntity at click time, so it always acts on the
     * most recently parsed card.
     */
    private SelectWindow mSelectWindow;

    private void showMoreSelectWindow() {
        if (mSelectWindow == null) {
            mSelectWindow = new SelectWindow(getBaseActivity(), R.array.card_detail_mine_select);
            mSelectWindow.setOnItemClickListener(new SelectWindow.OnSelectListener() {
                @Override
                public void onSelect(View view, int index) {
                    // Each index is a position in R.array.card_detail_mine_select. The early
                    // returns in cases 0 and 1 skip the dismiss at the end, so the window stays
                    // open after the toast or when no contact is found.
                    switch (index) {
                        case 0:
                            if (!UserManger.isAccountLogin()) {
                                ToastUtil.show(R.string.warning_no_login);
                                return;
                            }
                            // Chat needs a local contact stored under the card id. The chat
                            // partner is the card's uid, and the display name and avatar come from
                            // that contact.
                            ContactEntity contactEntity = ContactManager.findContactById(mEntity.getId());
                            if (contactEntity != null) {
                                EaseImUtils.chat(getActivity(), mEntity.getUid(), UserUtils.getNickName(contactEntity), contactEntity.getHead_img());
                                break;
                            }
                            return;
                        case 1:
                            /**
                             * 通讯录分享
                             */
                            if (!UserManger.isAccountLogin()) {
                                ToastUtil.show(R.string.warning_no_login);
                                return;
                            }
                            // Opens the user's card list with the viewed card's uid as
                            // "linkman_uid".
                            IntentUtil.intent(getActivity(), ContactMycardListActivity.class, "linkman_uid", mEntity.getUid());
                            break;
                        case 2:
                            share();
                            break;
                        case 3:
                            // 生成快照后分享
                            shareSnapshoot();
                            break;
                        case 4:
                            showQrcode();
                            break;
                        case 5:
                            // When the card's uid equals the current user id, the card itself is
                            // deleted through MakesManager and the screen closes on success. Any
                            // other card is removed from the user's collection instead.
                            if (UserManger.getUserId().equals(mEntity.getUid())) {
                                MakesManager.delCard(getBaseActivity(), mEntity.getId(), new MakesManagerCallback() {
                                    @Override
                                    public void onDelFail(String errorMsg) {
                                        super.onDelFail(errorMsg);
                                        ToastUtil.show(errorMsg);
                                    }

                                    @Override
                                    public void onDelSuccess(MakeAble makeAble) {
                                        super.onDelSuccess(makeAble);
                                        ToastUtil.show("删除成功");

                                        if (getBaseActivity() != null) {
                                            getBaseActivity().finish();
                                        }
                                    }
                                });
                            } else {
                                delCollectionCard(mEntity.getId());
                            }
                            break;
                        default:
                            break;
                    }
                    mSelectWindow.dismiss();
                }
            });
        }

        // Visibility is set again on each show because the window is reused. Items 2 to 4 are
        // never changed here. For example, with is_friend "1", a local contact found, and
        // is_collection false, items 0, 2, 3 and 4 show. On the user's own card, chat and contact
        // sharing hide and delete shows.
        if (UserManger.getUserId().equals(mEntity.getUid())) {
            mSelectWindow.setVisibility(0, View.GONE);
            mSelectWindow.setVisibility(1, View.GONE);
            mSelectWindow.setVisibility(5, View.VISIBLE);
        } else {
            // An empty or "0" is_friend hides chat and offers contact sharing. Delete then depends
            // only on whether the screen was opened from a collection.
            if (StringUtil.isEmptyOrZero(mEntity.getIsFriend())) {
                mSelectWindow.setVisibility(0, View.GONE);
                mSelectWindow.setVisibility(1, View.VISIBLE);
                if (!getBaseActivity().getIntent().getBooleanExtra("is_collection", false)) {
                    mSelectWindow.setVisibility(5, View.GONE);
                } else {
                    mSelectWindow.setVisibility(5, View.VISIBLE);
                }
            } else {
                ContactEntity contactEntity = ContactManager.findContactById(mEntity.getId());
                if (contactEntity == null) {
                    mSelectWindow.setVisibility(0, View.GONE);
                } else {
                    mSelectWindow.setVisibility(0, View.VISIBLE);
                }
                mSelectWindow.setVisibility(1, View.GONE);
                if (!getBaseActivity().getIntent().getBooleanExtra("is_collection", false)) {
                    mSelectWindow.setVisibility(5, View.GONE);
                } else {
                    mSelectWindow.setVisibility(5, View.VISIBLE);
                }
            }
        }


        mSelectWindow.show(getBaseActivity());
    }

    @Override
    protected void share() {
        // Until metadata has been parsed, the superclass share is used. After that, the card's
        // share meta values are used.
        if (mEntity == null) {
            super.share();
        } else {
            ShareUtils.shareUrl(getActivity(), mEntity.getShare_desc(), mEntity.getShare_imgUrl(),
                    mEntity.getShare_link(), mEntity.getShare_title());
        }
    }

    private void shareSnapshoot() {
        if (mEntity != null) {
            // Nothing happens before mEntity exists. The entity is passed both to the constructor,
            // which is what the task uses, and as the execute parameter, which is only checked for
            // being non-empty.
            new CreateSnapShootTask(mEntity).execute(mEntity);
        }
    }

    private void delCollectionCard(String linkmanCardId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", UserManger.getUserId());
        map.put("linkman_card_id", linkmanCardId);
        // On retcode 1, the server message is shown and a collection-list refresh event is posted
        // before closing the screen. Other retcodes only show the message, and request errors show
        // a fixed failure toast.
        GsonHttpUtil.addPost("http://www.namecard.example/api4.php?c=Api&a=delCollectionCard", map,
                new OnSuccessListener<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        if (baseBean.getRetcode() == 1) {
                            ToastUtil.show(baseBean.getRetmsg());
                            EventBus.getDefault().post(new DataChangeEvent(SystemConst.UPDATA_COLLECTION_LIST));

                            if (getBaseActivity() != null) {
                                getBaseActivity().finish();
                            }
                        } else {
                            ToastUtil.show(baseBean.getRetmsg());
                        }
                    }
                }, new OnDefErrorListener() {
                    @Override
                    public void onError(String errMsg) {
                        ToastUtil.show("删除失败");
                    }
                });
    }

    @Override
    protected void showQrcode() {
        // The QR code always encodes the WebView's current URL. Its caption is the card's share
        // title once parsed, and otherwise the page title.
        if (mEntity != null) {
            ShareUtils.showQrcode(getBaseActivity(), mEntity.getShare_title(), webView.getUrl());
        } else {
            ShareUtils.showQrcode(getBaseActivity(), webView.getTitle(), webView.getUrl());
        }
    }


    /**
     * Builds the snapshot view on the UI thread, loads its images synchronously in the background,
     * then fills the view and hands it to ShareUtils. The view and bitmaps are carried between the
     * three phases in fields.
     */
    private class CreateSnapShootTask extends AsyncTask<Object, Object, Object> {
        private CardEntity mEntity;
        private View view;
        private Bitmap headBitmap = null;
        private Bitmap bgBitmap = null;

        public CreateSnapShootTask(CardEntity entity) {
            mEntity = entity;
        }

        @Override
        protected void onPreExecute() {
            showLoading(false);
            view = SnapShootUtil.getSnapShoot(getBaseActivity(), mEntity);
            if (view == null) {
                ToastUtil.show("生成快照失败");
                dismissLoading();
                // Cancelling here means onPostExecute is not called for this task. doInBackground
                // and onPostExecute still check for a null view themselves.
                cancel(true);
            }
        }

        @Override
        protected Object[] doInBackground(Object[] params) {
            if (view == null || params == null || params.length == 0) {
                return null;
            }
            // The head image URL is whichever of the share image, avatar and head image URLs
            // getFirstNotNullStr returns.
            headBitmap = ImageLoader.getInstance().loadImageSync(StringUtil.getFirstNotNullStr(mEntity.getShare_imgUrl(), mEntity.getAvatar(), mEntity.getHead_img()));
            String bgImgUrl = SnapShootUtil.getBgImgUrl(mEntity.getBg_img());
            // The background is preloaded only when SnapShootUtil derives a non-empty URL.
            // Otherwise bgBitmap stays null and onPostExecute falls back to setting it from
            // bg_img.
            if (!StringUtil.isEmptyOrNull(bgImgUrl)) {
                bgBitmap = ImageLoader.getInstance().loadImageSync(bgImgUrl);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (view == null) {
                dismissLoading();
                ToastUtil.show("生成快照失败");
                return;
            }
            // 头像
            CustomShapeImageView vPhotoView = (CustomShapeImageView) view.findViewById(R.id.csiv_photo);
            // A failed or skipped head image load leaves headBitmap null, so the default avatar
            // drawable is used.
            if (headBitmap == null) {
                vPhotoView.setImageResource(R.drawable.pic_photo_default_personal_corner);
            } else {
                vPhotoView.setImageBitmap(headBitmap);
            }
            // 背景图
            ImageView bgView = (ImageView) view.findViewById(R.id.view_bg);
            if (bgBitmap == null) {
                SnapShootUtil.setBgImgUrl(bgView, mEntity.getBg_img());
            } else {
                bgView.setImageBitmap(bgBitmap);
            }
            // Loading is dismissed before sharing, so the share UI does not appear under the
            // progress indicator.
            dismissLoading();

            ShareUtils.shareSnapshoot(getBaseActivity(), view);
        }
    }

    /**
     * Left empty so the superclass's right-button setup does not run. The button is configured by
     * initBtn after metadata is parsed.
     */
    @Override
    protected void initRightBtn() {
        // 覆盖父类方法
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initEvent() {
        // The superclass's event setup runs only when viewing an existing card. The edit page,
        // with no id extra, skips it.
        String cardId = getActivity().getIntent().getStringExtra("id");
        if (!StringUtil.isEmptyOrNull(cardId)) {
            super.initEvent();
        }
    }

    /**
     * Left empty so the superclass popup for a URL is never shown on this screen.
     */
    @Override
    protected void showPop(String url) {
        // 覆盖父类方法
    }
}
