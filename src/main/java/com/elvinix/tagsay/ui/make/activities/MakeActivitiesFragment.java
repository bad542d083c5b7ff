/*
 * Drives the screen for creating or editing an event post: cover image, title, start and end
 * times, place, rich-text description, a contact and optional sign-up settings. When the host
 * intent carries an id, it loads that event from the server for editing; otherwise it restores a
 * locally stored draft. Saving runs as a chain gated by the loading indicator: checkInput, then
 * the cover upload when a local image was picked, then the rich editor's image upload, then
 * uploadActivity. uploadActivity posts the entity and, on success, stores it in the local database
 * and finishes the host. The shared ActivityEntity collects values from pickers, dialogs and
 * results between steps, and is written to the draft store when a new event is left or the state
 * is saved.
 */
package com.elvinix.tagsay.ui.make.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DateTimePicker;

import com.amap.map2d.demo.SelectAddrActivity;
import com.easemob.easeui.widget.EaseSwitchButton;
import com.meg7.widget.CustomShapeImageView;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.AddBean;
import com.elvinix.tagsay.data.bean.MakePersomageBean;
import com.elvinix.tagsay.data.bean.activity.ActivityBean;
import com.elvinix.tagsay.data.bean.activity.ActivityEntity;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.data.bean.makes.MakeAble;
import com.elvinix.tagsay.data.bean.makes.card.CardEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.dialog.MyConfirmDialog;
import com.elvinix.tagsay.dialog.SelectCardDialog;
import com.elvinix.tagsay.dialog.SelectWindow;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.SharedManager;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.make.activities.applysetting.ApplySettingActivity;
import com.elvinix.tagsay.ui.make.personage.MakeSimCardActivity;
import com.elvinix.tagsay.ui.make.poster.TemplateActivity;
import com.elvinix.tagsay.ui.make.richeditor.RichEditor;
import com.elvinix.tagsay.ui.make.richeditor.RichEditorManager;
import com.elvinix.tagsay.ui.sort.SortDetailsSaveActivity;
import com.elvinix.tagsay.utils.DataInjectUtils;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.TimeUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.UriUtil;
import com.elvinix.tagsay.utils.image.IconSelectorUtil;
import com.elvinix.tagsay.utils.image.ImageUtil;
import com.elvinix.tagsay.view.ClearEditText;
import com.elvinix.tagsay.view.checkable.CheckableTextView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;

/**
 * Handles the form's clicks itself; initEvent wires the host activity's right-hand text and icon
 * buttons to the two save paths.
 */
public class MakeActivitiesFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.iv_icon)
    private ImageView vIconImageView;
    @ViewInject(R.id.iv_add_icon)
    private View vAddIconView;
    @ViewInject(R.id.et_title)
    private ClearEditText vTitleEditText;
    @ViewInject(R.id.et_start_time)
    private TextView vStartTimeTextView;
    @ViewInject(R.id.et_end_time)
    private TextView vEndTimeTextView;
    @ViewInject(R.id.et_address)
    private ClearEditText vAddressEditText;
    @ViewInject(R.id.iv_location)
    private ImageView vLocationImageView;
    @ViewInject(R.id.et_describe)
    private RichEditor vContentRichEditor;
    @ViewInject(R.id.iv_action) //编辑工具栏控制按钮
    private View vActionView;
    //联系人
    @ViewInject(R.id.rl_activity_contract_card)
    private RelativeLayout vContratCardLayout;
    /**
     * Works as an add/remove label: initContratCard sets it checked with the remove text when a
     * contact is present, and unchecked with the add text otherwise.
     */
    @ViewInject(R.id.tv_activity_contract_sub)
    private CheckableTextView vContratSubTextView;
    @ViewInject(R.id.contact_icon)
    private CustomShapeImageView vContratIconImageView;
    @ViewInject(R.id.contact_name)
    private TextView vContratNameTextView;
    @ViewInject(R.id.contact_phone)
    private TextView vContratPhoneTextView;
    @ViewInject(R.id.rl_apply_setting)
    private View vApplySettingView;
    //报名设置
    @ViewInject(R.id.sb_activity_apply)
    private EaseSwitchButton vApplySwitchButton;
    /**
     * Member limit text; empty means no limit and is sent as 0, and checkInput refuses a numeric
     * value above 65535.
     */
    @ViewInject(R.id.et_activity_number)
    private ClearEditText vNumberEditText;

    /**
     * Holds the cover image state: getNativeImg is a locally picked image, and getIconPath is what
     * setPoster fills with a URL and what the first cover callback copies into the entity.
     */
    private IconSelectorUtil iconSelectorUtilImgs;
    /**
     * Cover source menu, built on first use and reused after that.
     */
    private SelectWindow mSelectCoverWindow;

    /**
     * Both pickers are created lazily on the first tap, so their initial selection is the time of
     * that first tap, not of later ones.
     */
    private DateTimePicker mStartDatePicker;
    private DateTimePicker mEndDatePicker;

    /**
     * Contact card chooser, kept across opens; onClick clears its previous selection before each
     * reopen.
     */
    private SelectCardDialog mContactDialog;

    private RichEditorManager richEditorManager;

    /**
     * Single source of truth, sent by uploadActivity and saved as the draft; in edit mode the
     * server data replaces it wholesale.
     */
    private ActivityEntity mActivityEntity; //数据类
    /**
     * The saved contact card picked in the dialog or loaded by id; null when the contact is typed
     * in inline, in which case realname, mobile and the rest live on mActivityEntity.
     */
    private CardEntity mCardEntity;
    /**
     * Display path of the folder chosen through saveOther, used only for the success toast.
     */
    private String mSavePath;
    /**
     * Id from the host intent; non-empty means editing an existing event, which disables drafts
     * and the start-in-the-past check.
     */
    private String mId;

    public MakeActivitiesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mLayoutId is assigned before the base class's onCreateView runs, so the base call gets
        // this fragment's layout.
        mLayoutId = R.layout.fragment_make_activity;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // richEditorManager is created here because the listeners in initEvent and the cover
        // callback in initValue call it.
        initRichEditorAction();
    }

    private void initRichEditorAction() {
        richEditorManager = new RichEditorManager(getActivity(), this, vContentRichEditor);
        richEditorManager.setActionView(vActionView);
    }

    @Override
    protected void initValue() {
        // mId decides the mode for the rest of the screen: edit when non-empty, new or draft
        // otherwise.
        mId = getActivity().getIntent().getStringExtra("id");
        // The first runnable copies the icon path into the entity's cover and, only while the
        // loading indicator is still up, continues the save chain with the editor image upload;
        // the second runnable ends the chain by hiding the loading indicator.
        iconSelectorUtilImgs = new IconSelectorUtil(getBaseActivity(), vIconImageView, new Runnable() {
            @Override
            public void run() {
                mActivityEntity.setCover(iconSelectorUtilImgs.getIconPath());
                if (loadingIsShow()) richEditorManager.uploadImgs();
            }
        }, new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        });
        // The cover aspect is configured as 2 by 1.
        iconSelectorUtilImgs.setAspectX(2);
        iconSelectorUtilImgs.setAspectY(1);

        // A fresh entity is created first so the cover callback and setContent always have a
        // non-null target; in edit mode it receives the id before the fetch replaces it.
        mActivityEntity = new ActivityEntity();
        if (!StringUtil.isEmptyOrNull(mId)) {
            getBaseActivity().setTitle(R.string.text_activities_title_edit);
            mActivityEntity.setId(mId);
            getActivityDetail();
        } else {
            // The draft store may return null when nothing was saved, hence the fallback below.
            mActivityEntity = SharedManager.getActivityDraft();
            if (mActivityEntity == null) {
                mActivityEntity = new ActivityEntity();
            }
            setContent();
        }
    }

    /**
     * Fetches one event by id for the current user. A retcode of 1 replaces mActivityEntity with
     * the returned data and fills the form; any other retcode, or a network error, shows the
     * message and closes the host.
     */
    private void getActivityDetail() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", mId);
        map.put("uid", UserManger.getUserId());
        GsonHttpUtil.addPost("http://www.api-host.example/api4.php?c=Api&a=getActivity", map, new OnSuccessListener<ActivityBean>() {
            @Override
            public void onSuccess(ActivityBean bean) {
                // The reply may arrive after the fragment has detached, and nothing is touched
                // then.
                if (getBaseActivity() == null) return;
                if (bean.getRetcode() == 1) {
                    mActivityEntity = bean.getData();
                    setContent();
                } else {
                    ToastUtil.show(bean.getRetmsg());
                    getActivity().finish();
                }
            }
        }, new GsonHttpUtil.OnErrorListener() {
            @Override
            public void onError(String errorMsg) {
                LogUtil.i("qqq", "error: " + errorMsg);
                ToastUtil.show(errorMsg);
                if (getActivity() != null) getActivity().finish();
            }
        });
    }

    /**
     * Fills every form field from mActivityEntity. An event with an id can only be edited while
     * its start time is not earlier than GsonHttpUtil.getNowTime(); otherwise a timeout warning is
     * shown and the host is closed. New entries and drafts, which have an empty id, always pass
     * this check.
     */
    private void setContent() {
        long now = GsonHttpUtil.getNowTime();
        if (StringUtil.isEmptyOrNull(mActivityEntity.getId()) || mActivityEntity.getStart_time() >= now) {
            setPoster(mActivityEntity.getCover());
            vTitleEditText.setText(mActivityEntity.getTitle());
            vStartTimeTextView.setText(TimeUtil.toStringDate("" + mActivityEntity.getStart_time()));
            vEndTimeTextView.setText(TimeUtil.toStringDate("" + mActivityEntity.getEnd_time()));
            vAddressEditText.setText(mActivityEntity.getPlace());
            vContentRichEditor.setHtml(mActivityEntity.getContent());
            // A linked card id that is empty or zero means the contact is inline or absent, so it
            // is rendered from the entity; otherwise the card is fetched first and rendered when
            // it arrives.
            if (StringUtil.isEmptyOrZero(mActivityEntity.getLinkman_card_id())) {
                initContratCard();
            } else {
                getContratCard(mActivityEntity.getLinkman_card_id());
            }
            vApplySwitchButton.setChecked(mActivityEntity.getSign_up() == 1);
            // A limit of 0 leaves the field empty, matching uploadActivity, which sends an empty
            // field as 0.
            if (mActivityEntity.getMem_limit() != 0) {
                vNumberEditText.setText("" + mActivityEntity.getMem_limit());
            }
        } else {
            ToastUtil.show(R.string.warning_can_not_edit_timeout);
            if (getBaseActivity() != null) getBaseActivity().finish();
        }
    }

    /**
     * Shows the cover from either a URL (a template or server data) or a local path (a restored
     * draft). A URL is stored both as the selector's icon path and as the entity cover, so
     * checkInput finds a cover; anything else is handed to the selector as a local image.
     */
    private void setPoster(String cover) {
        if (!StringUtil.isEmptyOrNull(cover)) {
            vAddIconView.setVisibility(View.GONE);
            vIconImageView.setVisibility(View.VISIBLE);
        }
        if (UriUtil.isUrl(cover)) {
            iconSelectorUtilImgs.setIconPath(cover);
            ImageUtil.setImageByUrl(vIconImageView, cover, R.drawable.icon_home_edit_add_blue);
            mActivityEntity.setCover(cover);
        } else {
            iconSelectorUtilImgs.setImage(cover);
        }
    }

    /**
     * Loads a saved contact card by id and copies it into a fresh CardEntity, using avatar when
     * head_img is empty and realname when nickname is empty. A retcode other than 1 is ignored,
     * empty data shows the already-deleted notice and leaves the card unrendered, and a network
     * error closes the host.
     */
    private void getContratCard(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("uid", UserManger.getUserId());
        GsonHttpUtil.addPost("http://www.api-host.example/api4.php?c=Api&a=getLinkmanCard", map, new OnSuccessListener<MakePersomageBean>() {
            @Override
            public void onSuccess(MakePersomageBean bean) {
                if (getBaseActivity() == null) return;
                if (bean.getRetcode() == 1) {
                    if (bean.getData() == null) {
                        ToastUtil.show(R.string.t_card_del_already);
                        return;
                    }
                    ContactEntity entity = bean.getData();
                    mCardEntity = new CardEntity();
                    mCardEntity.setId(entity.getId());
                    if (StringUtil.isEmptyOrNull(entity.getHead_img())) {
                        mCardEntity.setHead_img(entity.getAvatar());
                    } else {
                        mCardEntity.setHead_img(entity.getHead_img());
                    }
                    if (StringUtil.isEmptyOrNull(entity.getNickname())) {
                        mCardEntity.setNickname(entity.getRealname());
                    } else {
                        mCardEntity.setNickname(entity.getNickname());
                    }
                    mCardEntity.setMobile(entity.getMobile());
                    initContratCard();
                }
            }
        }, new GsonHttpUtil.OnErrorListener() {
            @Override
            public void onError(String errorMsg) {
                LogUtil.i("qqq", "error: " + errorMsg);
                ToastUtil.show(errorMsg);
                if (getActivity() != null) getActivity().finish();
            }
        });
    }

    /**
     * Renders the contact area, and a selected card wins. Without a card, the inline contact is
     * shown only when both realname and mobile are set; for example, a name with an empty mobile
     * hides the card and switches the label back to add.
     */
    private void initContratCard() {
        if (mCardEntity == null) {
            if (StringUtil.isEmptyOrNull(mActivityEntity.getRealname()) || StringUtil.isEmptyOrNull(mActivityEntity.getMobile())) {
                vContratCardLayout.setVisibility(View.GONE);
                vContratSubTextView.setChecked(false);
                vContratSubTextView.setText(R.string.text_activities_add_contact);
            } else {
                vContratCardLayout.setVisibility(View.VISIBLE);
                vContratSubTextView.setChecked(true);
                vContratSubTextView.setText(R.string.text_activities_del_contact);
                ImageUtil.setImageByUrl(vContratIconImageView, mActivityEntity.getHead_img(), R.drawable.pic_photo_default_02);
                vContratNameTextView.setText(mActivityEntity.getRealname());
                vContratPhoneTextView.setText(mActivityEntity.getMobile());
            }
        } else {
            vContratCardLayout.setVisibility(View.VISIBLE);
            vContratSubTextView.setChecked(true);
            vContratSubTextView.setText(R.string.text_activities_del_contact);
            ImageUtil.setImageByUrl(vContratIconImageView, mCardEntity.getHead_img(), R.drawable.pic_photo_default_02);
            // A card may have no nickname, so the real name is the fallback.
            if (StringUtil.isEmptyOrNull(mCardEntity.getNickname())) {
                vContratNameTextView.setText(mCardEntity.getRealname());
            } else {
                vContratNameTextView.setText(mCardEntity.getNickname());
            }
            vContratPhoneTextView.setText(mCardEntity.getMobile());
        }
    }

    @Override
    protected void initEvent() {
        // All form views share this fragment's onClick, which switches on the view id.
        vLocationImageView.setOnClickListener(this);
        vAddIconView.setOnClickListener(this);
        vIconImageView.setOnClickListener(this);
        vStartTimeTextView.setOnClickListener(this);
        vEndTimeTextView.setOnClickListener(this);
        vContratSubTextView.setOnClickListener(this);
        vApplySettingView.setOnClickListener(this);
        vContratCardLayout.setOnClickListener(this);

        // Text button: default save; checkInput runs again inside showSaveWindow and save.
        getBaseActivity().getTvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInput()) showSaveWindow();
            }
        });
        // Icon button: save into a chosen folder, which goes through SortDetailsSaveActivity and
        // returns to onActivityResult with SELECT_NAV_ID.
        getBaseActivity().getIvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInput()) saveOther();
            }
        });
        // Last step before posting. The loading check means an upload that finishes after the
        // chain was cancelled, with loading already dismissed, does not post the event.
        richEditorManager.setOnUploadImgListener(new RichEditorManager.OnUploadImgListener() {
            @Override
            public void onUploadEnd(String html) {
                if (loadingIsShow()) {
                    uploadActivity(html);
                }
            }

            @Override
            public void onUploadError(String msg) {
                dismissLoading();
            }
        });
        // The switch already shows the new state when clicked. Turning it on opens the sign-up
        // settings, and onActivityResult turns it back off if that screen returns without OK while
        // the form or deadline is still missing.
        vApplySwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vApplySwitchButton.isChecked()) {
                    vApplySwitchButton.setChecked(true);
                    //弹出报名设置窗口
                    startActivityForResult(ApplySettingActivity.getStartIntent(getContext(), mActivityEntity), SystemConst.ACTIVITY_APPLY_SETTING);
                } else {
                    vApplySwitchButton.setChecked(false);
                }
            }
        });
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing only that one
     * warning. The cover may come from a native image, an icon path or the entity cover. Times are
     * epoch seconds: a start and end of 1000 fail the start-before-end check, and a deadline of
     * 1200 with an end of 1100 fails the deadline check even when sign-up is off. New events must
     * start after now, edits skip that test, and the last check refuses an event owned by another
     * uid.
     */
    public boolean checkInput() {
        boolean flag = true;
        if (StringUtil.isEmptyOrNull(iconSelectorUtilImgs.getNativeImg()) && StringUtil.isEmptyOrNull(iconSelectorUtilImgs.getIconPath())
                && StringUtil.isEmptyOrNull(mActivityEntity.getCover())) {
            ToastUtil.show(R.string.warning_no_icon);
            flag = false;
        } else if (StringUtil.isEmptyOrNull(vTitleEditText.getDate())) {
            ToastUtil.show(R.string.warning_no_title);
            flag = false;
        } else if (mActivityEntity.getStart_time() == 0) {
            ToastUtil.show(R.string.warning_no_start_time);
            flag = false;
        } else if (mActivityEntity.getEnd_time() == 0) {
            ToastUtil.show(R.string.warning_no_end_time);
            flag = false;
        } else if (StringUtil.isEmptyOrNull(vAddressEditText.getDate())) {
            ToastUtil.show(R.string.warning_no_address);
            flag = false;
        } else if (StringUtil.isEmptyOrNull(vContentRichEditor.getHtml().replaceAll("&nbsp;", ""))) {
            ToastUtil.show(R.string.warning_no_describe);
            flag = false;
        } else if ((mCardEntity == null) && StringUtil.isEmptyOrNull(mActivityEntity.getRealname())) {
            ToastUtil.show(R.string.warning_no_contrat);
            flag = false;
        } else if (vApplySwitchButton.isChecked() && mActivityEntity.getApply_end_time() == 0) {
            ToastUtil.show(R.string.warning_no_deadline);
            flag = false;

        } else if (mActivityEntity.getStart_time() >= mActivityEntity.getEnd_time()) {
            ToastUtil.show(R.string.warning_starttime_late_endtime);
            flag = false;

        } else if (mActivityEntity.getApply_end_time() > mActivityEntity.getEnd_time()) {
            ToastUtil.show(R.string.warning_deadline_late_endtime);
            flag = false;

        } else if (StringUtil.isEmptyOrNull(mId) && mActivityEntity.getStart_time() <= System.currentTimeMillis() / 1000) {
            ToastUtil.show(R.string.warning_starttime_before_now);
            flag = false;
        } else if (StringUtil.isNum(vNumberEditText.getDate()) && Integer.parseInt(vNumberEditText.getDate()) > 65535) {
            ToastUtil.show(R.string.warning_limit_number);
            flag = false;
        } else if (mActivityEntity != null && !StringUtil.isEmptyOrNull(mActivityEntity.getUid()) && !UserManger.getUserId().equals(mActivityEntity.getUid())) {
            ToastUtil.show(R.string.warning_can_not_edit);
            flag = false;
        }

        return flag;
    }

    /**
     * Runs the checks once more before the default save with no folder.
     */
    public void showSaveWindow() {
        if (!checkInput()) {
            return;
        }
        // With isOpen false and no nav id, the entity keeps its existing nav_id, or gets "0" in
        // uploadActivity if it has none.
        save(false, null);
    }

    /**
     * For an existing event, reads its current nav_id from the local database to preselect the
     * folder; a new event, or a row that is not found, passes null.
     */
    public void saveOther() {
        String navId = null;
        if (!StringUtil.isEmptyOrNull(mId)) {
            List<ActivityEntity> list = (List<ActivityEntity>) DbUtils.getInstance().findListWhere(ActivityEntity.class, "id", "in", mId);
            if (list != null && list.size() > 0) {
                navId = list.get(0).getNav_id();
            }
        }
        startActivityForResult(SortDetailsSaveActivity.getStartIntent(getContext(), navId), SystemConst.SELECT_NAV_ID);
    }

    /**
     * Copies the form into mActivityEntity and posts it. It returns at once when the loading
     * indicator is gone, which is how an error earlier in the chain cancels this step. A missing
     * cover, or a member limit that does not parse, stops the save with a warning and hides the
     * loading indicator.
     */
    private void uploadActivity(String content) {
        if (!loadingIsShow()) return;
        try {
            // The cover must be set by now, either from a template URL or by the first cover
            // callback.
            if (StringUtil.isEmptyOrNull(mActivityEntity.getCover())) {
                ToastUtil.show(R.string.warning_no_icon);
                dismissLoading();
                return;
            }
            mActivityEntity.setUid(UserManger.getUserId());
            mActivityEntity.setTitle(vTitleEditText.getDate());
            mActivityEntity.setPlace(vAddressEditText.getDate());
            mActivityEntity.setContent(content);
            // Without a saved card the linked id is cleared to empty, which leaves the inline
            // contact fields on the entity as the contact.
            if (mCardEntity != null && !StringUtil.isEmptyOrNull(mCardEntity.getId())) {
                mActivityEntity.setLinkman_card_id(mCardEntity.getId());
            } else {
                mActivityEntity.setLinkman_card_id("");
            }
            mActivityEntity.setSign_up(vApplySwitchButton.isChecked() ? 1 : 0);
            if (StringUtil.isEmptyOrNull(vNumberEditText.getDate())) {
                mActivityEntity.setMem_limit(0);
            } else {
                mActivityEntity.setMem_limit(Integer.parseInt(vNumberEditText.getDate()));
            }
            // An empty nav_id is sent as "0".
            if (StringUtil.isEmptyOrNull(mActivityEntity.getNav_id())) {
                mActivityEntity.setNav_id("0");
            }
        } catch (Exception e) {
            dismissLoading();
            ToastUtil.show("数据格式有误");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        DataInjectUtils.injectMap(map, mActivityEntity, false);
        // uid is put after injectMap, so it holds the current user even if the map already had a
        // uid entry.
        map.put("uid", UserManger.getUserId());
        GsonHttpUtil.addPost("https://www.api-host.example/api4.php?c=Api&a=setActivity", map, new OnSuccessListener<AddBean>() {
            @Override
            public void onSuccess(AddBean bean) {
                // Loading is hidden on every reply, so a retcode other than 1 lets the user retry.
                dismissLoading();
                if (bean.getRetcode() == 1) {
                    // The success toast depends on where the event went: the default place when
                    // nav_id is empty or zero, the folder path when saveOther supplied one, and a
                    // plain success otherwise.
                    if (StringUtil.isEmptyOrZero(mActivityEntity.getNav_id())) {
                        ToastUtil.show("已保存到我的制作");
                    } else if (!StringUtil.isEmptyOrNull(mSavePath)) {
                        ToastUtil.show("已保存到" + mSavePath);
                    } else {
                        ToastUtil.show("保存成功");
                    }
                    // The saved event replaces any draft, which is cleared.
                    SharedManager.setActivityDraft(null);

                    // A new event takes the id returned by the server before it is stored locally,
                    // so saveOther can later find its nav_id by that id.
                    if (StringUtil.isEmptyOrNull(mActivityEntity.getId())) mActivityEntity.setId(bean.getData().getId());
                    DbUtils.getInstance().insertObject(mActivityEntity);
                    // Tells lists of made items to reload.
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.UPDATE_MAKE_LIST));
                    if (getActivity() != null) getActivity().finish();
                } else {
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        }, new GsonHttpUtil.OnErrorListener() {
            @Override
            public void onError(String errorMsg) {
                dismissLoading();
                LogUtil.i("SAVE_ACTIVITY", "error: " + errorMsg);
                ToastUtil.show(errorMsg);
            }
        },false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The placeholder and the cover image both open the same cover menu.
            case R.id.iv_add_icon:
            case R.id.iv_icon:
                showCoverSelectWindow();
                break;
            case R.id.et_start_time:
                showStartDatePicker();
                break;
            case R.id.et_end_time:
                showEndDatePicker();
                break;
            case R.id.iv_location:
                SelectAddrActivity.startActivity(getContext());
                break;
            case R.id.tv_activity_contract_sub:
                //设置联系人
                if (mContactDialog != null) {
                    mContactDialog.setSelects(null);
                }
                showSelectContratDialog();
                break;
            case R.id.rl_activity_contract_card:
                // Only an inline contact with a name and mobile, and no saved card, opens the
                // editor prefilled with its fields; tapping a saved card does nothing.
                if (StringUtil.isEmptyOrNull(mActivityEntity.getRealname()) || StringUtil.isEmptyOrNull(mActivityEntity.getMobile())
                        || (mCardEntity != null && !StringUtil.isEmptyOrNull(mCardEntity.getId()))) {
                    break;
                }
                Intent intent = MakeSimCardActivity.getStartIntent(getContext());
                intent.putExtra("head_img", mActivityEntity.getHead_img());
                intent.putExtra("realname", mActivityEntity.getRealname());
                intent.putExtra("mobile", mActivityEntity.getMobile());
                intent.putExtra("company", mActivityEntity.getCompany());
                intent.putExtra("address", mActivityEntity.getAddress());
                intent.putExtra("email", mActivityEntity.getEmail());
                intent.putExtra("account", mActivityEntity.getAccount());
                intent.putExtra("qq", mActivityEntity.getQq());
                intent.putExtra("wechat", mActivityEntity.getWechat());
                intent.putExtra("remark", mActivityEntity.getRemark());
                // Edited values come back through SELECT_PERSONAL_CARD in onActivityResult.
                startActivityForResult(intent, SystemConst.SELECT_PERSONAL_CARD);
                break;
            case R.id.rl_apply_setting:
                //报名设置
                if (vApplySwitchButton.isChecked()) {
                    // The settings open only while sign-up is on; otherwise a hint is shown.
                    startActivityForResult(ApplySettingActivity.getStartIntent(getContext(), mActivityEntity), SystemConst.ACTIVITY_APPLY_SETTING);
                }else {
                    ToastUtil.show("请先打开报名按钮");
                }
                break;
            default:
                break;
        }
    }

    private void showCoverSelectWindow() {
        if (mSelectCoverWindow == null) {
            mSelectCoverWindow = new SelectWindow(getBaseActivity(), R.array.activity_cover_template);
            mSelectCoverWindow.setOnItemClickListener(new SelectWindow.OnSelectListener() {
                @Override
                public void onSelect(View view, int which) {
                    // Index 0 picks a local image through the selector; index 1 opens the template
                    // list, whose result comes back as SELECT_POSTER.
                    switch (which) {
                        case 0:
                            iconSelectorUtilImgs.setIcon();
                            break;
                        case 1:
                            Intent intent = TemplateActivity.getStartActivity(getContext());
                            startActivityForResult(intent, SystemConst.SELECT_POSTER);
                            break;
                    }
                    mSelectCoverWindow.dismiss();
                }
            });
        }
        mSelectCoverWindow.show(getBaseActivity());
    }

    private void showStartDatePicker() {
        if (mStartDatePicker == null) {
            mStartDatePicker = new DateTimePicker(getActivity(), 3);
            Calendar ca = Calendar.getInstance();
            // The initial selection is the current moment; Calendar months start at 0, hence the
            // plus one.
            mStartDatePicker.setSelectedItem(ca.get(Calendar.YEAR), ca.get(Calendar.MONTH) + 1, ca.get(Calendar.DAY_OF_MONTH), ca.get(Calendar.HOUR_OF_DAY), ca.get(Calendar.MINUTE));
            mStartDatePicker.setTitleText(getString(R.string.text_activities_start_time));
            mStartDatePicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
                @Override
                public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                    // The picked parts are joined into a date-time string with zero seconds and
                    // parsed by TimeUtil. The result is stored as epoch seconds by dividing the
                    // milliseconds by 1000; for example, 5500 ms becomes 5.
                    String dateStr = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00";
                    Date date = TimeUtil.toDate(dateStr);
                    mActivityEntity.setStart_time(date.getTime() / 1000);
                    vStartTimeTextView.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00");
                }
            });
        }
        mStartDatePicker.show();
    }

    private void showEndDatePicker() {
        if (mEndDatePicker == null) {
            mEndDatePicker = new DateTimePicker(getActivity(), 3);
            Calendar ca = Calendar.getInstance();
            mEndDatePicker.setSelectedItem(ca.get(Calendar.YEAR), ca.get(Calendar.MONTH) + 1, ca.get(Calendar.DAY_OF_MONTH), ca.get(Calendar.HOUR_OF_DAY), ca.get(Calendar.MINUTE));
            mEndDatePicker.setTitleText(getString(R.string.text_activities_end_time));
            mEndDatePicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
                @Override
                public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                    // Same as the start picker but storing end_time; the order of start and end is
                    // checked only in checkInput.
                    String dateStr = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00";
                    Date date = TimeUtil.toDate(dateStr);
                    mActivityEntity.setEnd_time(date.getTime() / 1000);
                    vEndTimeTextView.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00");
                }
            });
        }
        mEndDatePicker.show();
    }

    /**
     * 弹出联系人选择对话框
     */
    public void showSelectContratDialog() {
        // Built once: at most one card may be picked, and the dialog closes itself after a pick.
        if (mContactDialog == null) {
            mContactDialog = new SelectCardDialog(getContext());
            mContactDialog.setMaxSelect(1);
            mContactDialog.setIsAutoClose(true);
            mContactDialog.setOnSelectListener(new com.elvinix.tagsay.dialog.SelectCardDialog.OnSelectListener() {
                @Override
                public void onSelect(List<MakeAble> selects) {
                    // An empty pick changes nothing.
                    if (selects == null || selects.size() == 0) {
                        return;
                    }
                    // A saved card replaces the inline contact, so every inline field is blanked
                    // and only the card's id travels with the entity.
                    mCardEntity = (CardEntity) selects.get(0);
                    mActivityEntity.setLinkman_card_id(mCardEntity.getId());
                    mActivityEntity.setHead_img("");
                    mActivityEntity.setRealname("");
                    mActivityEntity.setMobile("");
                    mActivityEntity.setCompany("");
                    mActivityEntity.setAddress("");
                    mActivityEntity.setEmail("");
                    mActivityEntity.setQq("");
                    mActivityEntity.setWechat("");
                    mActivityEntity.setAccount("");
                    mActivityEntity.setRemark("");
                    mContactDialog.dismiss();
                    initContratCard();
                }

                @Override
                public void onClickDiyItem() {
                    // The custom item lets the user type a contact; onActivityResult then clears
                    // any saved card.
                    startActivityForResult(MakeSimCardActivity.getStartIntent(getContext()), SystemConst.SELECT_PERSONAL_CARD);
                }
            });
        }
        mContactDialog.show();
    }

    /**
     * Starts the save chain. It refuses when the input is invalid or a save is already running,
     * since the loading indicator doubles as the in-progress flag. isOpen is stored as the string
     * "true" or "false", and a navId that is non-empty and non-zero overrides the entity's folder.
     * A locally picked cover is uploaded first and the first cover callback moves on to the editor
     * images; otherwise the editor images are uploaded directly.
     */
    public void save(boolean isOpen, String navId) {
        if (!checkInput() || loadingIsShow()) return;
        showLoading();
        mActivityEntity.setIs_open(isOpen + "");
        if (!StringUtil.isEmptyOrZero(navId)) {
            mActivityEntity.setNav_id(navId);
        }
        if (!StringUtil.isEmptyOrNull(iconSelectorUtilImgs.getNativeImg())) {    //先上传封面图
            iconSelectorUtilImgs.uploadImgs();
        } else {
            richEditorManager.uploadImgs();
        }
    }

    /**
     * Offers to keep a draft when leaving a new event whose title, cover, address, description or
     * sign-up form is filled. It returns true when the dialog takes over the back press: sure
     * saves the draft, cancel discards it, and both close the host. Edit mode and empty forms
     * return false.
     */
    public boolean onBack() {
        if ((!StringUtil.isEmptyOrNull(vTitleEditText.getDate()) || !StringUtil.isEmptyOrNull(iconSelectorUtilImgs.getNativeImg())
                || !StringUtil.isEmptyOrNull(iconSelectorUtilImgs.getIconPath()) || !StringUtil.isEmptyOrNull(vAddressEditText.getDate())
                || !StringUtil.isEmptyOrNull(vContentRichEditor.getHtml()) || !StringUtil.isEmptyOrNull(mActivityEntity.getSign_up_extend_form()))
                && StringUtil.isEmptyOrNull(mId)) {
            MyConfirmDialog dialog = new MyConfirmDialog(getActivity());
            dialog.setOnConfirmListener(new MyConfirmDialog.OnConfirmListener() {
                @Override
                public boolean onSure() {
                    save2Draft();
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    return true;
                }

                @Override
                public boolean onCancel() {
                    SharedManager.setActivityDraft(null);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    return true;
                }
            });
            dialog.setContent(R.string.warning_save_draft);
            dialog.show();
            return true;
        }
        return false;
    }

    /**
     * Saving state also writes the draft, so a new event survives the host being recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        save2Draft();
    }

    /**
     * Writes the form into mActivityEntity and the draft store, for new events only. Times, the
     * sign-up deadline and the inline contact fields are already on the entity from the pickers
     * and result handlers.
     */
    private void save2Draft() {
        if (!StringUtil.isEmptyOrNull(mId)) return;

        if (mActivityEntity == null) {
            mActivityEntity = new ActivityEntity();
        }
        try {
            // An icon path is preferred over a local image path for the cover; setPoster tells the
            // two apart when the draft is restored.
            if (StringUtil.isEmptyOrNull(iconSelectorUtilImgs.getIconPath())) {
                mActivityEntity.setCover(iconSelectorUtilImgs.getNativeImg());
            } else {
                mActivityEntity.setCover(iconSelectorUtilImgs.getIconPath());
            }
            mActivityEntity.setTitle(vTitleEditText.getDate());
            mActivityEntity.setPlace(vAddressEditText.getDate());
            mActivityEntity.setContent(vContentRichEditor.getHtml());
            // Unlike uploadActivity, this leaves the linked card id untouched when no card is
            // selected.
            if (mCardEntity != null && !StringUtil.isEmptyOrNull(mCardEntity.getId())) {
                mActivityEntity.setLinkman_card_id(mCardEntity.getId());
            }
            mActivityEntity.setSign_up(vApplySwitchButton.isChecked() ? 1 : 0);
            if (StringUtil.isEmptyOrNull(vNumberEditText.getDate())) {
                mActivityEntity.setMem_limit(0);
            } else {
                // A limit that does not parse shows the format warning and skips writing the
                // draft.
                mActivityEntity.setMem_limit(Integer.parseInt(vNumberEditText.getDate()));
            }
        } catch (Exception e) {
            ToastUtil.show("数据格式有误");
            return;
        }

        SharedManager.setActivityDraft(mActivityEntity);
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the sign-up settings screen returns without OK, the switch is turned off if the
        // form or the deadline is still missing, so it does not stay on without settings.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == SystemConst.ACTIVITY_APPLY_SETTING && (StringUtil.isEmptyOrNull(mActivityEntity.getSign_up_extend_form()) || mActivityEntity.getApply_end_time() == 0)) {
                vApplySwitchButton.setChecked(false);
            }
        } else {
            if (requestCode == SystemConst.SELECT_POSTER) {    //自带模板选择回调
                // A template returns its cover URL; an empty result is ignored.
                String cover = data.getStringExtra("url");
                if (!StringUtil.isEmptyOrNull(cover)) {
                    setPoster(cover);
                }
            } else if (requestCode == SystemConst.ACTIVITY_APPLY_SETTING) {
                // The deadline defaults to 0 when absent, which checkInput rejects while sign-up
                // is on.
                mActivityEntity.setApply_end_time(data.getLongExtra("apply_end_time", 0));
                mActivityEntity.setSign_up_extend_form(data.getStringExtra("sign_up_extend_form"));
            } else if (requestCode == SystemConst.SELECT_NAV_ID) {//保存到其它目录回调
                String navId = null;
                if (data.hasExtra("nav_id")) {
                    navId = data.getStringExtra("nav_id");
                }

                // The folder screen may return OK without a nav_id; the save then waits for a new
                // choice.
                if (StringUtil.isEmptyOrNull(navId)) {
                    ToastUtil.show("请选择保存目录");
                } else {
                    mSavePath = data.getStringExtra("save_path");
                    save(false, navId);
                }
            } else {
                // Other results go to the editor first, then the cover selector handles the
                // avatar-pick and crop codes; after a crop the add placeholder is hidden.
                richEditorManager.onActivityResult(requestCode, resultCode, data);
                if (requestCode == SystemConst.SELECT_AVATAR_IMG || requestCode == SystemConst.CUT_IMG) {
                    iconSelectorUtilImgs.result(requestCode, resultCode, data);
                    if (requestCode == SystemConst.CUT_IMG) {
                        vAddIconView.setVisibility(View.GONE);
                    }
                } else if (requestCode == SystemConst.SELECT_PERSONAL_CARD) {//联系人选择回调
                    if (mContactDialog != null && mContactDialog.isShowing()) {
                        mContactDialog.dismiss();
                    }
                    // A typed-in contact replaces any saved card: the card and linked id are
                    // cleared, and the inline fields come from the extras.
                    mCardEntity = null;
                    mActivityEntity.setLinkman_card_id("");
                    mActivityEntity.setHead_img(data.getStringExtra("head_img"));
                    mActivityEntity.setRealname(data.getStringExtra("realname"));
                    mActivityEntity.setMobile(data.getStringExtra("mobile"));
                    mActivityEntity.setCompany(data.getStringExtra("company"));
                    mActivityEntity.setAddress(data.getStringExtra("address"));
                    mActivityEntity.setEmail(data.getStringExtra("email"));
                    mActivityEntity.setQq(data.getStringExtra("qq"));
                    mActivityEntity.setWechat(data.getStringExtra("wechat"));
                    mActivityEntity.setAccount(data.getStringExtra("account"));
                    mActivityEntity.setRemark(data.getStringExtra("remark"));

                    initContratCard();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the rich editor manager together with the fragment.
        richEditorManager.destory();
    }
}
