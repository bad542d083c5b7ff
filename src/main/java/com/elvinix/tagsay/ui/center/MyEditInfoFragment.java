/*
 * Lets the signed-in user edit their profile and choose who may see or search each group of
 * fields. initValue loads the cached UserEntity from UserManger into the edit fields, switches and
 * three visibility spinners. The dialogs opened from onClick fill the sex,
 * age/zodiac/constellation and address fields, and hobbies come back through onEventMainThread.
 * The host activity's right button either uploads a newly picked avatar first, whose callback
 * calls requestUpdateUserInfo, or calls that request directly. On success the entered values are
 * copied into userInfo, saved, and announced with DataChangeEvents before the activity finishes.
 * initEvent depends on initValue having created addressSelectDialog and iconSelectorUtil, and the
 * EventBus registration made in initView is removed in onDestroyView.
 */
package com.elvinix.tagsay.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.widget.EaseSwitchButton;
import com.meg7.widget.CustomShapeImageView;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.ObjectBean;
import com.elvinix.tagsay.data.bean.user.UserEntity;
import com.elvinix.tagsay.dialog.AddressSelectDialog;
import com.elvinix.tagsay.dialog.SexDialog;
import com.elvinix.tagsay.event.DataChangeEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.center.adapter.HobbyAdapter;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.UriUtil;
import com.elvinix.tagsay.utils.UserUtils;
import com.elvinix.tagsay.utils.image.IconSelectorUtil;
import com.elvinix.tagsay.utils.image.ImageUtil;
import com.elvinix.tagsay.view.ClearEditText;
import com.elvinix.tagsay.view.ScrollGridView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class MyEditInfoFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.edt_alter_number)
    private ClearEditText edtAlterNumber;
    @ViewInject(R.id.edt_alter_nick)
    private ClearEditText edtAlterNick;
    @ViewInject(R.id.edt_alter_sign)
    private ClearEditText edtAlterSign;
    @ViewInject(R.id.edt_alter_sex)
    private ClearEditText edtAlterSex;
    @ViewInject(R.id.edt_alter_addr)
    private ClearEditText edtAlterAddr;
    @ViewInject(R.id.edt_alter_age)
    private ClearEditText edtAlterAge;
    @ViewInject(R.id.edt_alter_animal)
    private ClearEditText edtAlterAnimal;
    @ViewInject(R.id.edt_alter_star)
    private ClearEditText edtAlterStar;
    @ViewInject(R.id.edt_alter_graduate)
    private ClearEditText edtAlterGraduate;
    @ViewInject(R.id.edt_alter_entrance_year)
    private ClearEditText edtAlertEntranceYear;
    @ViewInject(R.id.edt_alter_major)
    private ClearEditText edtAlterMajor;
    @ViewInject(R.id.tv_hobby_more)
    private TextView tvHobbyMore;
    @ViewInject(R.id.gv_my_hobby)
    private ScrollGridView gvMyHobby;
    @ViewInject(R.id.tv_account)
    private TextView tvAccountTextView;
    @ViewInject(R.id.tv_binding_phone)
    private TextView tvBindingPhone;

    @ViewInject(R.id.edt_alter_name)
    private ClearEditText edtAlterName;
    @ViewInject(R.id.edt_alter_email)
    private ClearEditText edtAlterEmail;
    @ViewInject(R.id.edt_alter_phone)
    private ClearEditText edtAlterPhone;
    @ViewInject(R.id.edt_alter_company)
    private ClearEditText edtAlterCompany;
    @ViewInject(R.id.edt_alter_job)
    private ClearEditText edtAlterJob;
    @ViewInject(R.id.edt_alter_tel)
    private ClearEditText edtAlterTel;
    @ViewInject(R.id.edt_alter_faxes)
    private ClearEditText edtAlterFaxes;
    @ViewInject(R.id.edt_alter_web)
    private ClearEditText edtAlterWeb;
    @ViewInject(R.id.edt_alter_company_addr)
    private ClearEditText edtAlterCompanyAddr;
    @ViewInject(R.id.edt_alter_business)
    private ClearEditText edtAlterBusiness;
    @ViewInject(R.id.edt_alter_qq)
    private ClearEditText edtAlertQq;
    @ViewInject(R.id.edt_alter_weixin)
    private ClearEditText edtAlertWeixin;
    @ViewInject(R.id.edt_alter_weibo)
    private ClearEditText edtAlertWeibo;

    @ViewInject(R.id.esbtn_name)
    private EaseSwitchButton esbNameSwitchButton;
    @ViewInject(R.id.esbtn_account)
    private EaseSwitchButton esbAccountSwitchButton;
    @ViewInject(R.id.esbtn_binding_phone)
    private EaseSwitchButton esbBindPhoneSwitchButton;
    @ViewInject(R.id.esbtn_age)
    private EaseSwitchButton esbAgeSwitchButton;
    @ViewInject(R.id.esbtn_animal)
    private EaseSwitchButton esbAnimalSwitchButton;
    @ViewInject(R.id.esbtn_star)
    private EaseSwitchButton esbStarSwitchButton;
    @ViewInject(R.id.spinner_social)
    private Spinner vSocicalSpinner;

    @ViewInject(R.id.spinner_work)
    private Spinner vWorkSpinner;

    @ViewInject(R.id.spinner_edu)
    private Spinner vEduSpinner;

    @ViewInject(R.id.iv_alter_avatar)
    private CustomShapeImageView ivAlterAvatar;

    /**
     * Picks, crops and uploads the avatar: getNativeImg is non-empty while a locally picked image
     * has not been uploaded yet, and getIconPath is sent as head_img once it is non-empty.
     */
    private IconSelectorUtil iconSelectorUtil;
    /**
     * Receives the text chosen in SexDialog and writes it into the sex field; it is created in
     * initValue.
     */
    private Handler sexHandler;
    private AddressSelectDialog addressSelectDialog;
    /**
     * The entity returned by UserManger; it stays null when no user is cached, is changed in place
     * by the save and hobby paths, and is persisted with saveUserInfo.
     */
    private UserEntity userInfo;
    private HobbyAdapter adapter;

    /**
     * Starts as an empty array rather than null, so the hobby screen gets zero items when the user
     * has no hobbies.
     */
    private String[] hobbyStr = new String[] {};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout id is assigned before delegating to the base class's onCreateView.
        mLayoutId = R.layout.fragment_my_edit_info;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // this instance is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initValue() {
        ((BaseActivity) getActivity()).setRightBtnText(R.string.save);
        addressSelectDialog = new AddressSelectDialog(getActivity());
        // The no-argument Handler binds to the looper of the thread that runs initValue. Only a
        // non-null, non-empty string payload replaces the sex text, so an empty result leaves the
        // field unchanged.
        sexHandler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null && !TextUtils.isEmpty((String) msg.obj)) {
                    edtAlterSex.setText((String) msg.obj);
                }
            }
        };

        adapter = new HobbyAdapter(getActivity());
        gvMyHobby.setAdapter(adapter);

        // The Runnable passed here calls requestUpdateUserInfo, so the avatar-upload branch of the
        // save button leads to the same profile request as the direct branch.
        iconSelectorUtil = new IconSelectorUtil(getBaseActivity(), ivAlterAvatar, new Runnable() {

            @Override
            public void run() {
                requestUpdateUserInfo();
            }
        });
        // initUserInfo must run first because initSpinner reads the userInfo it assigns.
        initUserInfo();
        initSpinner();
    }

    /**
     * 初始化用户信息
     */
    private void initUserInfo() {
        // When no user entity is cached, every field keeps its layout default and userInfo stays
        // null.
        if (UserManger.getInstance().getUserEntity() != null) {
            userInfo = UserManger.getInstance().getUserEntity();

            ImageUtil.setImageByUrl(ivAlterAvatar, userInfo.getHead_img(), R.drawable.pic_photo_default);
            edtAlterNumber.setText(userInfo.getAccount());
            edtAlterNick.setText(userInfo.getNickname());
            edtAlterSign.setText(userInfo.getSignature());

            // The stored sex is a code: "1" shows the boy string and "2" the girl string. Any
            // other non-empty code clears the field, and an empty code leaves it untouched;
            // requestUpdateUserInfo maps these strings back to "1", "2" or "0".
            if (!TextUtils.isEmpty(userInfo.getSex())) {
                if ("1".equals(userInfo.getSex())) {
                    edtAlterSex.setText(R.string.t_sex_boy);
                } else if ("2".equals(userInfo.getSex())) {
                    edtAlterSex.setText(R.string.t_sex_girl);
                } else {
                    edtAlterSex.setText("");
                }
            }

            // Only non-empty values are written, so an empty stored value keeps whatever the
            // layout already shows.
            if (!TextUtils.isEmpty(userInfo.getAddress()))
                edtAlterAddr.setText(userInfo.getAddress());
            if (!TextUtils.isEmpty(userInfo.getAge()))
                edtAlterAge.setText(userInfo.getAge());
            if (!TextUtils.isEmpty(userInfo.getZodiac()))
                edtAlterAnimal.setText(userInfo.getZodiac());
            if (!TextUtils.isEmpty(userInfo.getConstellation()))
                edtAlterStar.setText(userInfo.getConstellation());
            if (!TextUtils.isEmpty(userInfo.getAccount()))
                tvAccountTextView.setText(userInfo.getAccount());
            if (!TextUtils.isEmpty(userInfo.getMobile()))
                tvBindingPhone.setText(userInfo.getMobile());
            if (!TextUtils.isEmpty(userInfo.getRealname()))
                edtAlterName.setText(userInfo.getRealname());
            if (!TextUtils.isEmpty(userInfo.getQq()))
                edtAlertQq.setText(userInfo.getQq());
            if (!TextUtils.isEmpty(userInfo.getWechat()))
                edtAlertWeixin.setText(userInfo.getWechat());
            if (!TextUtils.isEmpty(userInfo.getMicroblog()))
                edtAlertWeibo.setText(userInfo.getMicroblog());

            if (!TextUtils.isEmpty(userInfo.getCompany()))
                edtAlterCompany.setText(userInfo.getCompany());
            if (!TextUtils.isEmpty(userInfo.getPosition()))
                edtAlterJob.setText(userInfo.getPosition());
            if (!TextUtils.isEmpty(userInfo.getEmail()))
                edtAlterEmail.setText(userInfo.getEmail());
            if (!TextUtils.isEmpty(userInfo.getMobile2()))
                edtAlterPhone.setText(userInfo.getMobile2());
            if (!TextUtils.isEmpty(userInfo.getTel()))
                edtAlterTel.setText(userInfo.getTel());
            if (!TextUtils.isEmpty(userInfo.getFax()))
                edtAlterFaxes.setText(userInfo.getFax());
            if (!TextUtils.isEmpty(userInfo.getWebsite()))
                edtAlterWeb.setText(userInfo.getWebsite());
            if (!TextUtils.isEmpty(userInfo.getCompany_address()))
                edtAlterCompanyAddr.setText(userInfo.getCompany_address());
            if (!TextUtils.isEmpty(userInfo.getBusiness()))
                edtAlterBusiness.setText(userInfo.getBusiness());

            if (!TextUtils.isEmpty(userInfo.getSchool()))
                edtAlterGraduate.setText(userInfo.getSchool());
            if (!TextUtils.isEmpty(userInfo.getEntrance_year()))
                edtAlertEntranceYear.setText(userInfo.getEntrance_year());
            if (!TextUtils.isEmpty(userInfo.getSpecialty()))
                edtAlterMajor.setText(userInfo.getSpecialty());

            // Hobbies are stored as one comma-separated string. For example, "music,travel"
            // becomes {"music","travel"} for the grid adapter and for the array passed to
            // MyHobbyActivity.
            if (!TextUtils.isEmpty(userInfo.getHobby())) {
                hobbyStr = userInfo.getHobby().split(",");
                adapter.setHobbyStr(hobbyStr);
                adapter.notifyDataSetChanged();
            }

            // All three switches are first turned off, so only keys found in search_fields turn
            // them back on. The test is a substring match on the comma-joined list, for example
            // "account,mobile" checks the account and phone switches.
            esbAccountSwitchButton.setChecked(false);
            esbBindPhoneSwitchButton.setChecked(false);
            esbNameSwitchButton.setChecked(false);
            if (!TextUtils.isEmpty(userInfo.getSearch_fields())) {
                if (userInfo.getSearch_fields().contains("account")) {
                    esbAccountSwitchButton.setChecked(true);
                }
                if (userInfo.getSearch_fields().contains("mobile")) {
                    esbBindPhoneSwitchButton.setChecked(true);
                }
                if (userInfo.getSearch_fields().contains("realname")) {
                    esbNameSwitchButton.setChecked(true);
                }
            }

            // Same reset-then-match pattern for the everyone-visible age, zodiac and constellation
            // switches; none of these three keys is looked up in the friend list.
            esbAgeSwitchButton.setChecked(false);
            esbAnimalSwitchButton.setChecked(false);
            esbStarSwitchButton.setChecked(false);

            if (!TextUtils.isEmpty(userInfo.getEveryone_visible_fields())) {
                if (userInfo.getEveryone_visible_fields().contains("age")) {
                    esbAgeSwitchButton.setChecked(true);
                }
                if (userInfo.getEveryone_visible_fields().contains("zodiac")) {
                    esbAnimalSwitchButton.setChecked(true);
                }
                if (userInfo.getEveryone_visible_fields().contains("constellation")) {
                    esbStarSwitchButton.setChecked(true);
                }

            }
        }

    }

    /**
     * The three spinners share one option array. In this class position 0 stands for
     * everyone_visible_fields, 1 for friend_visible_fields, and 2 is the default selection used
     * when neither list names the group.
     */
    private void initSpinner() {
        String[] type = getResources().getStringArray(R.array.my_info_select);
        ArrayAdapter<String> socialAdapter = new ArrayAdapter<String>(getContext(),
                R.layout.layout_item_ecard_spinner, type);
        socialAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vSocicalSpinner.setAdapter(socialAdapter);

        ArrayAdapter<String> workAdapter = new ArrayAdapter<String>(getContext(),
                R.layout.layout_item_ecard_spinner, type);
        workAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vWorkSpinner.setAdapter(workAdapter);

        ArrayAdapter<String> eduAdapter = new ArrayAdapter<String>(getContext(),
                R.layout.layout_item_ecard_spinner, type);
        eduAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vEduSpinner.setAdapter(eduAdapter);

        // Default selection, kept when userInfo is null or when neither visibility list mentions
        // the group's key.
        vSocicalSpinner.setSelection(2);
        vWorkSpinner.setSelection(2);
        vEduSpinner.setSelection(2);

        if (userInfo != null) {
            String everyone_visible_fields = userInfo.getEveryone_visible_fields();
            // Null lists become "" so the contains checks below cannot throw.
            if (everyone_visible_fields == null) {
                everyone_visible_fields = "";
            }
            String friends = userInfo.getFriend_visible_fields();
            if (friends == null) {
                friends = "";
            }
            // Each group is detected by one key (qq, company, school), because
            // requestUpdateUserInfo always writes a group's keys together. The everyone list wins
            // over the friend list. For example, everyone="age,company" and friends="qq" give work
            // 0, social 1 and education 2.
            if (everyone_visible_fields.contains("qq")) {
                vSocicalSpinner.setSelection(0);
            } else if (friends.contains("qq")) {
                vSocicalSpinner.setSelection(1);
            }

            if (everyone_visible_fields.contains("company")) {
                vWorkSpinner.setSelection(0);
            } else if (friends.contains("company")) {
                vWorkSpinner.setSelection(1);
            }

            if (everyone_visible_fields.contains("school")) {
                vEduSpinner.setSelection(0);
            } else if (friends.contains("school")) {
                vEduSpinner.setSelection(1);
            }

        }
    }

    @Override
    protected void initEvent() {
        // The sex, age, zodiac, constellation and address fields are clicked rather than typed
        // into; each click is routed to onClick, which opens the matching picker.
        edtAlterSex.setOnClickListener(this);
        edtAlterAge.setOnClickListener(this);
        edtAlterAnimal.setOnClickListener(this);
        edtAlterStar.setOnClickListener(this);
        edtAlterAddr.setOnClickListener(this);
        tvHobbyMore.setOnClickListener(this);
        ivAlterAvatar.setOnClickListener(this);

        addressSelectDialog.setOnAddressSelectListener(
                new AddressSelectDialog.OnAddressSelectListener() {

                    @Override
                    public void onAddressSelect(int provinceId, int cityId, int areaId,
                            String provinceName, String cityName, String areaName) {
                        // The ids are only logged; just the three names reach the UI, so the saved
                        // address is plain text such as "A B C" joined with single spaces.
                        LogUtil.i("onAddressSelect", "provinceId:" + provinceId + "|cityId:"
                                + cityId + "|areaId:" + areaId + "|provinceName:" + provinceName
                                + "|cityName:" + cityName + "|areaName:" + areaName);
                        edtAlterAddr.setText(provinceName + " " + cityName + " " + areaName);

                    }
                });

        // 完成按钮监听
        getBaseActivity().setRightBtnLinstener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The loading indicator is shown and the save started only when this check returns
                // false.
                if (!ToastUtil.isNoNetworkConnectingShow()) {
                    showLoading();
                    // A non-empty native image is an avatar picked but not yet uploaded, so it is
                    // uploaded first and the callback set in initValue then sends the profile.
                    // Otherwise the profile is sent at once with no head_img change.
                    if (!StringUtil.isEmptyOrNull(iconSelectorUtil.getNativeImg())) {
                        // 上传头像
                        iconSelectorUtil.uploadImgs();
                    } else {
                        // 更新用户信息
                        requestUpdateUserInfo();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(final View v) {
        // Age, zodiac and constellation all open the same dialog, which receives all three fields.
        switch (v.getId()) {
            case R.id.iv_alter_avatar:
                iconSelectorUtil.setIcon();
                break;
            case R.id.edt_alter_sex:
                // The dialog reports back through sexHandler rather than a return value.
                SexDialog sexDialog = new SexDialog(sexHandler);
                sexDialog.show(getActivity().getFragmentManager(), null);
                break;
            case R.id.edt_alter_age:
            case R.id.edt_alter_animal:
            case R.id.edt_alter_star:
                UserUtils.showAgeAnimalStarDialog(getActivity(),
                        edtAlterAge, edtAlterAnimal, edtAlterStar);
                break;
            case R.id.edt_alter_addr:
                addressSelectDialog.show();
                break;
            case R.id.tv_hobby_more:
                Intent intent = new Intent(getActivity(), MyHobbyActivity.class);
                // The current hobby array is passed as the "hobbys" extra; no result is read here,
                // and updated hobbies arrive through onEventMainThread when an UPDATA_HOBBY event
                // is posted.
                intent.putExtra("hobbys", hobbyStr);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 修改用户信息，完成修改经营信息请求
     */
    private void requestUpdateUserInfo() {
        // Builds the form body from the trimmed field texts, then the search and visibility lists,
        // and posts it. The server key names match the entity getters that initUserInfo reads.
        HashMap<String, String> listMap = new HashMap<String, String>();
        listMap.put("uid", UserManger.getUserId());
        listMap.put("nickname", edtAlterNick.getText().toString().trim());
        listMap.put("mobile2", edtAlterPhone.getText().toString().trim());
        // An empty email is left out of the map. A non-empty email that fails UriUtil.isEmail
        // hides the loading indicator, shows an error toast and returns before any request is
        // sent.
        if (!TextUtils.isEmpty(edtAlterEmail.getText().toString().trim())) {
            listMap.put("email", edtAlterEmail.getText().toString().trim());
            if (!UriUtil.isEmail(listMap.get("email"))) {
                dismissLoading();
                ToastUtil.show("邮箱地址错误");
                return;
            }
        }
        listMap.put("realname", edtAlterName.getText().toString().trim());
        // head_img is sent only after an avatar upload has produced a path; otherwise the server's
        // current image is not overwritten by this request.
        if (!StringUtil.isEmptyOrNull(iconSelectorUtil.getIconPath())) {
            listMap.put("head_img", iconSelectorUtil.getIconPath());
        }
        listMap.put("signature", edtAlterSign.getText().toString().trim());
        listMap.put("company", edtAlterCompany.getText().toString().trim());
        listMap.put("company_address", edtAlterCompanyAddr.getText().toString().trim());
        listMap.put("business", edtAlterBusiness.getText().toString().trim());
        listMap.put("position", edtAlterJob.getText().toString().trim());
        listMap.put("tel", edtAlterTel.getText().toString().trim());
        listMap.put("fax", edtAlterFaxes.getText().toString().trim());
        listMap.put("website", edtAlterWeb.getText().toString().trim());
        listMap.put("qq", edtAlertQq.getText().toString().trim());
        listMap.put("wechat", edtAlertWeixin.getText().toString().trim());
        listMap.put("microblog", edtAlertWeibo.getText().toString().trim());
        // Reverses the display mapping from initUserInfo: the boy string sends "1", the girl
        // string "2", and anything else, including an empty field, sends "0".
        if (edtAlterSex.getText().toString().trim().equals(getString(R.string.t_sex_boy))) {
            listMap.put("sex", "1");
        } else if (edtAlterSex.getText().toString().trim()
                .equals(getString(R.string.t_sex_girl))) {
            listMap.put("sex", "2");
        } else {
            listMap.put("sex", "0");
        }
        listMap.put("age", edtAlterAge.getText().toString().trim());
        listMap.put("zodiac", edtAlterAnimal.getText().toString().trim());
        listMap.put("constellation", edtAlterStar.getText().toString().trim());
        listMap.put("address", edtAlterAddr.getText().toString().trim());
        listMap.put("school", edtAlterGraduate.getText().toString().trim());
        listMap.put("entrance_year", edtAlertEntranceYear.getText().toString().trim());
        listMap.put("specialty", edtAlterMajor.getText().toString().trim());
        // Hobby is taken from userInfo, not from the grid, because onEventMainThread writes each
        // hobby change there.
        if (userInfo != null) {
            listMap.put("hobby", userInfo.getHobby());
        }

        // Each list is built by appending "key," and then dropping the final comma. self is never
        // appended to here, so self_visible_fields is always sent as an empty string.
        StringBuffer search = new StringBuffer();

        StringBuffer all = new StringBuffer();
        StringBuffer friends = new StringBuffer();
        StringBuffer self = new StringBuffer();
        if (esbAccountSwitchButton.isChecked()) {
            search.append("account,");
        }
        if (esbBindPhoneSwitchButton.isChecked()) {
            search.append("mobile,");
        }
        if (esbNameSwitchButton.isChecked()) {
            search.append("realname,");
        }

        // Example: with account and realname switched on, "account,realname," becomes
        // "account,realname"; with no switch on, the result is "".
        if (search.length() > 0) {
            search.deleteCharAt(search.length() - 1);
        }
        listMap.put("search_fields", search.toString());
        // userInfo already gets the new list here, before the request is sent, while the other
        // fields are copied into it only in onSuccess.
        userInfo.setSearch_fields(search.toString());

        // Position 0 adds the group's keys to the everyone list and position 1 to the friend list.
        // Position 2 adds them to neither, so the group appears in no list that is sent.
        if (vSocicalSpinner.getSelectedItemPosition() == 0) {
            all.append("qq,");
            all.append("wechat,");
            all.append("microblog,");
        } else if (vSocicalSpinner.getSelectedItemPosition() == 1) {
            friends.append("qq,");
            friends.append("wechat,");
            friends.append("microblog,");
        }

        if (vWorkSpinner.getSelectedItemPosition() == 0) {
            all.append("company,");
            all.append("position,");
            all.append("email,");
            all.append("mobile2,");
            all.append("tel,");
            all.append("fax,");
            all.append("website,");
            all.append("company_address,");
            all.append("business,");
        } else if (vWorkSpinner.getSelectedItemPosition() == 1) {
            friends.append("company,");
            friends.append("position,");
            friends.append("email,");
            friends.append("mobile2,");
            friends.append("tel,");
            friends.append("fax,");
            friends.append("website,");
            friends.append("company_address,");
            friends.append("business,");
        }

        // Two separate ifs; since a spinner has one selected position, at most one of them adds
        // the education keys.
        if (vEduSpinner.getSelectedItemPosition() == 0) {
            all.append("school,");
            all.append("entrance_year,");
            all.append("specialty,");
        }
        if (vEduSpinner.getSelectedItemPosition() == 1) {
            friends.append("school,");
            friends.append("entrance_year,");
            friends.append("specialty,");
        }

        // These switches only add keys to the everyone list; a switch left off leaves its key out
        // of every list.
        if (esbAgeSwitchButton.isChecked()) {
            all.append("age,");
        }
        if (esbAnimalSwitchButton.isChecked()) {
            all.append("zodiac,");
        }
        if (esbStarSwitchButton.isChecked()) {
            all.append("constellation,");
        }

        // Example: social at 1, work at 2, education at 0 and age on give everyone
        // "school,entrance_year,specialty,age" and friends "qq,wechat,microblog".
        if (all.length() > 0) {
            all.deleteCharAt(all.length() - 1);
        }
        if (friends.length() > 0) {
            friends.deleteCharAt(friends.length() - 1);
        }
        if (self.length() > 0) {
            self.deleteCharAt(self.length() - 1);
        }

        listMap.put("everyone_visible_fields", all.toString());
        listMap.put("friend_visible_fields", friends.toString());
        listMap.put("self_visible_fields", self.toString());

        // Like search_fields, these lists are set on userInfo before the outcome is known.
        userInfo.setEveryone_visible_fields(all.toString());
        userInfo.setFriend_visible_fields(friends.toString());
        userInfo.setSelf_visible_fields(self.toString());

        // The map is sent as a POST and the reply is parsed into an ObjectBean. A retcode of 1 is
        // treated as success; any other code shows retmsg and keeps the screen open for editing.
        GsonHttpUtil.addPost("https://www.app.example/api4.php?c=Api&a=updateUserInfo", listMap,
                new OnSuccessListener<ObjectBean>() {
                    @Override
                    public void onSuccess(final ObjectBean bean) {
                        // The loading indicator is hidden before branching, so both the success
                        // and the retcode-failure branch clear it.
                        dismissLoading();
                        if (bean.getRetcode() == 1) {
                            // Copies the same trimmed values that were sent into the entity, so
                            // the cached user matches the server without another fetch; head_img
                            // changes only when an upload produced a path.
                            if (userInfo != null) {
                                if (!StringUtil.isEmptyOrNull(iconSelectorUtil.getIconPath())) {
                                    userInfo.setHead_img(iconSelectorUtil.getIconPath());
                                }
                                userInfo.setRealname(edtAlterName.getText().toString()
                                        .trim());
                                userInfo.setNickname(edtAlterNick.getText().toString()
                                        .trim());
                                userInfo.setMobile2(edtAlterPhone.getText().toString()
                                        .trim());
                                userInfo.setSignature(edtAlterSign.getText().toString()
                                        .trim());

                                userInfo.setCompany(edtAlterCompany.getText().toString()
                                        .trim());
                                userInfo.setPosition(edtAlterJob.getText().toString()
                                        .trim());
                                userInfo.setEmail(edtAlterEmail.getText().toString()
                                        .trim());
                                userInfo.setTel(edtAlterTel.getText().toString().trim());
                                userInfo.setFax(edtAlterFaxes.getText().toString().trim());
                                userInfo.setWebsite(edtAlterWeb.getText().toString()
                                        .trim());
                                userInfo.setCompany_address(edtAlterCompanyAddr.getText()
                                        .toString().trim());
                                userInfo.setBusiness(edtAlterBusiness.getText().toString()
                                        .trim());

                                userInfo.setQq(edtAlertQq.getText().toString().trim());
                                userInfo.setWechat(edtAlertWeixin.getText().toString()
                                        .trim());
                                userInfo.setMicroblog(edtAlertWeibo.getText().toString()
                                        .trim());

                                // Same text-to-code mapping as the request body, so the cached sex
                                // code equals the one sent.
                                if (edtAlterSex.getText().toString().trim()
                                        .equals(getString(R.string.t_sex_boy))) {
                                    userInfo.setSex("1");
                                } else if (edtAlterSex.getText().toString().trim()
                                        .equals(getString(R.string.t_sex_girl))) {
                                    userInfo.setSex("2");
                                } else {
                                    userInfo.setSex("0");
                                }
                                userInfo.setAge(edtAlterAge.getText().toString().trim());
                                userInfo.setZodiac(edtAlterAnimal.getText().toString()
                                        .trim());
                                userInfo.setConstellation(edtAlterStar.getText().toString()
                                        .trim());
                                userInfo.setAddress(edtAlterAddr.getText().toString()
                                        .trim());
                                userInfo.setSchool(edtAlterGraduate.getText().toString()
                                        .trim());
                                userInfo.setEntrance_year(edtAlertEntranceYear.getText()
                                        .toString().trim());
                                userInfo.setSpecialty(edtAlterMajor.getText().toString()
                                        .trim());

                                // The entity is persisted, the chat-side avatar and nickname are
                                // refreshed, and two DataChangeEvents tell other subscribers that
                                // the profile and the avatar changed.
                                UserManger.getInstance().saveUserInfo(userInfo);
                                EaseUserUtils.initEaseUser(userInfo.getUid(),
                                        userInfo.getHead_img(), userInfo.getNickname());
                                ToastUtil.show(R.string.text_alter_info_suc);
                                EventBus.getDefault().post(new DataChangeEvent(SystemConst.UPDATA_PERSONAL_INFO));
                                EventBus.getDefault().post(new DataChangeEvent(SystemConst.UPDATA_AVATAR_INFO));
                            }

                            // The response can arrive after the fragment has detached, in which
                            // case there is no activity to finish.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else {
                            ToastUtil.show(bean.getRetmsg());
                        }
                    }
                }, new GsonHttpUtil.OnErrorListener() {

                    @Override
                    public void onError(String errorMsg) {
                        // A transport error shows the message and hides the loading indicator; the
                        // screen stays open and the entered values are kept.
                        ToastUtil.show(errorMsg);
                        dismissLoading();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request codes used by IconSelectorUtil for gallery / camera
        if (requestCode == SystemConst.SELECT_AVATAR_IMG
                || requestCode == SystemConst.CUT_IMG) {
            iconSelectorUtil.result(requestCode, resultCode, data);

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in initView, so a recreated view can register again without a
        // duplicate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(DataChangeEvent event) {
        // Only hobby updates are handled, and only when a user entity was loaded. The new hobby
        // string is saved at once, without waiting for the save button.
        if (event.getType() == SystemConst.UPDATA_HOBBY &&
                userInfo != null) {
            userInfo.setHobby(event.getHobbys());
            LogUtil.i("onEventMainThread", "event.getHobbys():" + event.getHobbys().length());
            UserManger.getInstance().saveUserInfo(userInfo);
            // An empty hobby string gives an empty array instead of splitting "", so the grid and
            // the next MyHobbyActivity launch see zero items.
            if (TextUtils.isEmpty(userInfo.getHobby())) {
                hobbyStr = new String[] {};
            } else {
                hobbyStr = userInfo.getHobby().split(",");
            }
            LogUtil.i("onEventMainThread", "hobbyStr:" + hobbyStr.length);
            adapter.setHobbyStr(hobbyStr);
            adapter.notifyDataSetChanged();
        }
    }
}
