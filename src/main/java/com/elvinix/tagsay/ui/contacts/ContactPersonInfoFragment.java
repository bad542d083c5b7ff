/*
 * Shows a read-only profile of the contact passed in the host activity's intent under "entity", as
 * rows grouped into three sections. setContent checks each field of the entity in turn: a
 * non-empty value fills its TextView and shows its row, and an empty one hides the row. A
 * section's divider (line1, line2 or line3) is turned on when a row in that section is shown. A
 * local flag records whether anything was shown, and if nothing was, the empty page appears
 * instead. The comma-separated hobby string feeds HobbyAdapter through the shared hobbyStr array.
 */
package com.elvinix.tagsay.ui.contacts;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.data.bean.user.UserEntity;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.view.ScrollGridView;

import org.xutils.view.annotation.ViewInject;

public class ContactPersonInfoFragment extends BaseFragment {

    /**
     * Set once in initValue from the intent; setContent reads it and closes the screen when it is
     * null.
     */
    private UserEntity mEntity;

    /**
     * Section dividers: line1 for the personal rows, line2 for the work and contact rows, line3
     * for the school rows. setContent only ever makes them visible and never hides them.
     */
    @ViewInject(R.id.view1)
    private View line1;
    @ViewInject(R.id.view2)
    private View line2;
    @ViewInject(R.id.view3)
    private View line3;

    @ViewInject(R.id.ll_age)
    private View llAge;
    @ViewInject(R.id.ll_faxes)
    private View vFaxes;
    @ViewInject(R.id.ll_phone)
    private View vPhone;
    @ViewInject(R.id.ll_tel)
    private View vTel;
    @ViewInject(R.id.ll_qq)
    private View vQq;
    @ViewInject(R.id.ll_weixin)
    private View vWeixin;
    @ViewInject(R.id.ll_weibo)
    private View vWeibo;
    @ViewInject(R.id.ll_animal)
    private View vAnimal;
    @ViewInject(R.id.ll_star)
    private View vStar;
    @ViewInject(R.id.ll_addr)
    private View vAddr;
    @ViewInject(R.id.ll_company)
    private View vCompany;
    @ViewInject(R.id.ll_company_addr)
    private View vCompanyAddr;
    @ViewInject(R.id.ll_job)
    private View vJob;
    @ViewInject(R.id.ll_email)
    private View vEmail;
    @ViewInject(R.id.ll_business)
    private View vBusiness;
    @ViewInject(R.id.ll_sex)
    private View vSex;
    @ViewInject(R.id.ll_graduate)
    private View vGraduate;
    @ViewInject(R.id.ll_entrance_year)
    private View vEntranceYear;
    @ViewInject(R.id.ll_major)
    private View vMajor;
    @ViewInject(R.id.ll_more)
    private View llMore;
    @ViewInject(R.id.ll_web)
    private View vWeb;
    /**
     * Shown only when every row and the hobby grid end up hidden.
     */
    @ViewInject(R.id.empty_page)
    private LinearLayout vEmptyLayout;

    @ViewInject(R.id.tv_alter_web)
    private TextView tvWeb;
    @ViewInject(R.id.tv_alter_phone)
    private TextView tvPhone;
    @ViewInject(R.id.tv_alter_tel)
    private TextView tvTel;
    @ViewInject(R.id.tv_info_qq)
    private TextView tvInfoQq;
    @ViewInject(R.id.tv_info_weixin)
    private TextView tvInfoWeixin;
    @ViewInject(R.id.tv_info_weibo)
    private TextView tvInfoWeibo;
    @ViewInject(R.id.tv_info_age)
    private TextView tvInfoAge;
    @ViewInject(R.id.tv_info_animal)
    private TextView tvInfoAnimal;
    @ViewInject(R.id.tv_info_star)
    private TextView tvInfoStar;
    @ViewInject(R.id.tv_info_addr)//地区
    private TextView tvInfoAddr;
    @ViewInject(R.id.tv_alter_company)//公司
    private TextView tvCompany;
    @ViewInject(R.id.tv_alter_job)//职务
    private TextView tvJob;
    @ViewInject(R.id.tv_alter_email)
    private TextView tvEmail;
    @ViewInject(R.id.tv_info_sex)
    private TextView tvInfoSex;
    @ViewInject(R.id.tv_alter_business)
    private TextView tvBusiness;
    @ViewInject(R.id.tv_alter_faxes)
    private TextView tvFaxes;
    @ViewInject(R.id.tv_alter_company_addr)
    private TextView tvCompanyAddr;
    @ViewInject(R.id.tv_info_graduate)
    private TextView tvInfoGraduate;
    @ViewInject(R.id.tv_alter_entrance_year)
    private TextView tvEntranceYear;
    @ViewInject(R.id.tv_info_major)
    private TextView tvInfoMajor;
    /**
     * Grid of hobby cells filled by HobbyAdapter; hidden together with llMore when the contact has
     * no hobby text.
     */
    @ViewInject(R.id.gv_my_hobby)
    private ScrollGridView gvMyHobby;

    private HobbyAdapter adapter;
    /**
     * Hobby words from splitting the entity's hobby string on commas. HobbyAdapter reads this
     * field on every call, so replacing the array changes what the grid shows on its next refresh.
     * The empty default keeps getCount at 0 before any split.
     */
    private String[] hobbyStr = {};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before the super call, so the value is already in place when the base
        // onCreateView runs.
        mLayoutId = R.layout.fragment_contact_person_info;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initValue() {
        // The entity comes from the activity's intent rather than from fragment arguments. A
        // missing extra yields null, which setContent treats as a reason to close the screen.
        mEntity = getActivity().getIntent().getParcelableExtra("entity");
        setContent();
    }

    //设置内容
    private void setContent() {
        // The activity check keeps the view updates from running once the fragment has lost its
        // activity.
        if (mEntity != null && getBaseActivity() != null) {
            // Cleared by any row that gets shown, and checked after every field. Example: a
            // contact with only a QQ number sets it to false at the first check, so the empty page
            // stays hidden.
            boolean isEmpty = true;
            // Every field follows the same pattern: set the text and show the row for a non-empty
            // value, otherwise set the row to GONE. Calling setContent again for another entity
            // therefore leaves no stale rows visible.
            if (!TextUtils.isEmpty(mEntity.getQq())) {
                tvInfoQq.setText(mEntity.getQq());
                vQq.setVisibility(View.VISIBLE);
                isEmpty = false;
            } else {
                vQq.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mEntity.getWechat())) {
                tvInfoWeixin.setText(mEntity.getWechat());
                vWeixin.setVisibility(View.VISIBLE);
                isEmpty = false;
            } else {
                vWeixin.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mEntity.getMicroblog())) {
                tvInfoWeibo.setText(mEntity.getMicroblog());
                vWeibo.setVisibility(View.VISIBLE);
                isEmpty = false;
            } else {
                vWeibo.setVisibility(View.GONE);
            }

            // Only "1" and "2" change the text and make the row visible. Any other value hides vSex
            // and does not count as content.
            if (!TextUtils.isEmpty(mEntity.getSex())) {
                String sex = mEntity.getSex();
                if (sex.equals("1")) {
                    tvInfoSex.setText(getString(R.string.t_sex_boy));
                    vSex.setVisibility(View.VISIBLE);
                    // The sex row belongs to the first section, so it also turns on line1. The QQ,
                    // WeChat and Weibo rows above touch no divider.
                    line1.setVisibility(View.VISIBLE);
                    isEmpty = false;
                } else if (sex.equals("2")) {
                    tvInfoSex.setText(getString(R.string.t_sex_girl));
                    vSex.setVisibility(View.VISIBLE);
                    line1.setVisibility(View.VISIBLE);
                    isEmpty = false;
                } else {
                    vSex.setVisibility(View.GONE);
                }
            } else {
                vSex.setVisibility(View.GONE);
            }

            // Age is tested with StringUtil.isEmptyOrZero instead of TextUtils.isEmpty, so any
            // value that helper rejects hides the row.
            if (!StringUtil.isEmptyOrZero(mEntity.getAge())) {
                tvInfoAge.setText(mEntity.getAge());
                llAge.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
                isEmpty = false;
            } else {
                llAge.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mEntity.getZodiac())) {
                tvInfoAnimal.setText(mEntity.getZodiac());
                vAnimal.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
                isEmpty = false;
            } else {
                vAnimal.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mEntity.getConstellation())) {
                tvInfoStar.setText(mEntity.getConstellation());
                vStar.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
                isEmpty = false;
            } else {
                vStar.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mEntity.getAddress())) {
                tvInfoAddr.setText(mEntity.getAddress());
                vAddr.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
                isEmpty = false;
            } else {
                vAddr.setVisibility(View.GONE);
            }

            // From here through business, every row that is shown also shows line2, the divider of
            // the work and contact section.
            if (!TextUtils.isEmpty(mEntity.getCompany())) {
                vCompany.setVisibility(View.VISIBLE);
                tvCompany.setText(mEntity.getCompany());
                line2.setVisibility(View.VISIBLE);
                isEmpty = false;
            } else {
                vCompany.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mEntity.getPosition())) {
                vJob.setVisibility(View.VISIBLE);
                tvJob.setText(mEntity.getPosition());
                line2.setVisibility(View.VISIBLE);
                isEmpty = false;
            } else {
                vJob.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mEntity.getEmail())) {
                vEmail.setVisibility(View.VISIBLE);
                tvEmail.setText(mEntity.getEmail());
                line2.setVisibility(View.VISIBLE);
                isEmpty = false;
            } else {
                vEmail.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mEntity.getMobile())) {
                vPhone.setVisibility(View.VISIBLE);
                tvPhone.setText(mEntity.getMobile());
                line2.setVisibility(View.VISIBLE);
                isEmpty = false;
            } else {
                vPhone.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mEntity.getTel())) {
                vTel.setVisibility(View.VISIBLE);
                tvTel.setText(mEntity.getTel());
                line2.setVisibility(View.VISIBLE);
                isEmpty = false;
            } else {
                vTel.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mEntity.getFax())) {
                vFaxes.setVisibility(View.VISIBLE);
                tvFaxes.setText(mEntity.getFax());
                line2.setVisibility(View.VISIBLE);
                isEmpty = false;
            } else {
                vFaxes.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mEntity.getWebsite())) {
                vWeb.setVisibility(View.VISIBLE);
                tvWeb.setText(mEntity.getWebsite());
                line2.setVisibility(View.VISIBLE);
                isEmpty = false;
            } else {
                vWeb.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mEntity.getCompany_address())) {
                vCompanyAddr.setVisibility(View.VISIBLE);
                tvCompanyAddr.setText(mEntity.getCompany_address());
                line2.setVisibility(View.VISIBLE);
                isEmpty = false;
            } else {
                vCompanyAddr.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mEntity.getBusiness())) {
                vBusiness.setVisibility(View.VISIBLE);
                tvBusiness.setText(mEntity.getBusiness());
                line2.setVisibility(View.VISIBLE);
                isEmpty = false;
            } else {
                vBusiness.setVisibility(View.GONE);
            }

            // School, entrance year and major form the last section and switch on line3. Entrance
            // year uses the same isEmptyOrZero check as age.
            if (!TextUtils.isEmpty(mEntity.getSchool())) {
                tvInfoGraduate.setText(mEntity.getSchool());
                vGraduate.setVisibility(View.VISIBLE);
                line3.setVisibility(View.VISIBLE);
                isEmpty = false;
            } else {
                vGraduate.setVisibility(View.GONE);
            }

            if (!StringUtil.isEmptyOrZero(mEntity.getEntrance_year())) {
                vEntranceYear.setVisibility(View.VISIBLE);
                tvEntranceYear.setText(mEntity.getEntrance_year());
                line3.setVisibility(View.VISIBLE);
                isEmpty = false;
            } else {
                vEntranceYear.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mEntity.getSpecialty())) {
                tvInfoMajor.setText(mEntity.getSpecialty());
                vMajor.setVisibility(View.VISIBLE);
                line3.setVisibility(View.VISIBLE);
                isEmpty = false;
            } else {
                vMajor.setVisibility(View.GONE);
            }


            // Splitting on commas turns "reading,music" into two grid cells. String.split drops
            // trailing empty strings, so "a,b," also gives two cells, while "a,,b" gives three
            // with an empty middle cell. hobbyStr is assigned before the adapter is attached, so
            // the first getCount already sees the new array.
            if (!TextUtils.isEmpty(mEntity.getHobby())) {
                hobbyStr = mEntity.getHobby().split(",");
                adapter = new HobbyAdapter();
                gvMyHobby.setAdapter(adapter);
                llMore.setVisibility(View.VISIBLE);
                gvMyHobby.setVisibility(View.VISIBLE);
                isEmpty = false;
            } else {
                llMore.setVisibility(View.GONE);
                gvMyHobby.setVisibility(View.GONE);
            }

            if (isEmpty) {//如果都为空，加载空页面
                vEmptyLayout.setVisibility(View.VISIBLE);
            } else {
                vEmptyLayout.setVisibility(View.GONE);
            }

        } else if (getBaseActivity() != null) {
            // Reached only with a null entity and an attached activity; the screen closes instead
            // of showing a blank profile.
            getBaseActivity().finish();
        }
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Adapter over hobbyStr, one TextView cell per word. It holds no data of its own and reads the
     * enclosing fragment's field directly.
     */
    class HobbyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null or empty array reports 0 cells; otherwise the count is the array length.
            return hobbyStr == null || hobbyStr.length <= 0 ? 0 : hobbyStr.length;
        }

        @Override
        public Object getItem(int position) {
            // Items are not exposed through the adapter; getView indexes hobbyStr itself.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell keeps its TextView in the view tag, stored when the cell is first
            // inflated, so findViewById runs only once per cell.
            TextView tvHobby = null;
            if (convertView != null) {
                tvHobby = (TextView) convertView.getTag();
            } else {
                // Inflated with no parent, so the layout_ parameters on the item layout's root are
                // not applied against the grid.
                convertView = getActivity().getLayoutInflater().inflate(R.layout.layout_hobby_list_item, null);
                tvHobby = (TextView) convertView.findViewById(R.id.tv_my_hobby);
                convertView.setTag(tvHobby);
            }
            // position runs from 0 to getCount() - 1, which is hobbyStr.length - 1 for the array
            // read here.
            tvHobby.setText(hobbyStr[position]);
            return convertView;
        }
    }
}
