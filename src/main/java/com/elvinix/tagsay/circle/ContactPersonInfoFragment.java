/*
 * Shows a contact's profile details, taken from the string extras of the hosting activity's
 * intent. onCreateView picks the layout, and then initView fills one labelled row per field. Each
 * row is shown only when its extra holds text. Hobbies arrive as one comma-separated string; it is
 * split into hobbyStr, which the inner HobbyAdapter feeds into a grid cell by cell. initValue and
 * initEvent do nothing here.
 */
package com.elvinix.tagsay.circle;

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
import com.elvinix.tagsay.view.ScrollGridView;

import org.xutils.view.annotation.ViewInject;

public class ContactPersonInfoFragment extends BaseFragment {
    @ViewInject(R.id.ll_qq)
    private LinearLayout llQq;
    @ViewInject(R.id.ll_weixin)
    private LinearLayout llWeixin;
    @ViewInject(R.id.ll_weibo)
    private LinearLayout llWeibo;
    @ViewInject(R.id.ll_addr)
    private LinearLayout llAddr;
    @ViewInject(R.id.ll_graduate)
    private LinearLayout llGraduate;
    @ViewInject(R.id.ll_major)
    private LinearLayout llMajor;
    @ViewInject(R.id.ll_sex)
    private LinearLayout llSex;
    @ViewInject(R.id.ll_age)
    private LinearLayout llAge;
    @ViewInject(R.id.ll_animal)
    private LinearLayout llAnimal;
    @ViewInject(R.id.ll_star)
    private LinearLayout llStar;
    @ViewInject(R.id.ll_native)
    private LinearLayout llNative;
    @ViewInject(R.id.tv_info_qq)
    private TextView tvInfoQq;
    @ViewInject(R.id.tv_info_weixin)
    private TextView tvInfoWeixin;
    @ViewInject(R.id.tv_info_weibo)
    private TextView tvInfoWeibo;
    @ViewInject(R.id.tv_info_addr)
    private TextView tvInfoAddr;
    @ViewInject(R.id.tv_info_graduate)
    private TextView tvInfoGraduate;
    @ViewInject(R.id.tv_info_major)
    private TextView tvInfoMajor;
    @ViewInject(R.id.tv_info_age)
    private TextView tvInfoAge;
    @ViewInject(R.id.tv_info_native)
    private TextView tvInfoNative;
    @ViewInject(R.id.tv_info_sex)
    private TextView tvInfoSex;
    @ViewInject(R.id.tv_info_animal)
    private TextView tvInfoAnimal;
    @ViewInject(R.id.tv_info_star)
    private TextView tvInfoStar;
    @ViewInject(R.id.tv_hobby_more)
    private TextView tvHobbyMore;
    @ViewInject(R.id.gv_my_hobby)
    private ScrollGridView gvMyHobby;
    @ViewInject(R.id.ll_more)
    private LinearLayout llMore;
    /**
     * Starts as an empty array so HobbyAdapter reports zero items until initView parses a
     * non-empty hobby extra. Each split result replaces the whole array.
     */
    private String[] hobbyStr = new String[]{};
    /**
     * Created and attached to gvMyHobby only when the hobby extra is non-empty; otherwise it stays
     * null.
     */
    private HobbyAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Chooses this screen's layout through the inherited mLayoutId field, which is set before
        // the base onCreateView runs.
        mLayoutId = R.layout.fragment_contact_person_info;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        //qq
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("qq"))) {
            tvInfoQq.setText(getActivity().getIntent().getStringExtra("qq"));
            llQq.setVisibility(View.VISIBLE);
        } else {
            llQq.setVisibility(View.GONE);
        }
        //微信号
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("wechat"))) {
            tvInfoWeixin.setText(getActivity().getIntent().getStringExtra("wechat"));
            llWeixin.setVisibility(View.VISIBLE);
        } else {
            llWeixin.setVisibility(View.GONE);
        }
        //微博
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("microblog"))) {
            tvInfoWeibo.setText(getActivity().getIntent().getStringExtra("microblog"));
            llWeibo.setVisibility(View.VISIBLE);
        } else {
            llWeibo.setVisibility(View.GONE);
        }
        //性别
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("sex"))) {
            // Sex arrives as a code: "1" shows the boy string and "2" the girl string. Any other
            // non-empty value, such as "0", matches neither branch, so the row's text and
            // visibility stay as the layout set them.
            String sex = getActivity().getIntent().getStringExtra("sex");
            if (sex.equals("1")) {
                tvInfoSex.setText(getAsstString(R.string.t_sex_boy));
                llSex.setVisibility(View.VISIBLE);
            }
            if (sex.equals("2")) {
                tvInfoSex.setText(getAsstString(R.string.t_sex_girl));
                llSex.setVisibility(View.VISIBLE);
            }
        } else {
            llSex.setVisibility(View.GONE);
        }
        //年龄
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("age"))) {
            tvInfoAge.setText(getActivity().getIntent().getStringExtra("age"));
            llAge.setVisibility(View.VISIBLE);
        } else {
            llAge.setVisibility(View.GONE);
        }
        //属相
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("zodiac"))) {
            tvInfoAnimal.setText(getActivity().getIntent().getStringExtra("zodiac"));
            llAnimal.setVisibility(View.VISIBLE);
        } else {
            llAnimal.setVisibility(View.GONE);
        }
        //星座
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("constellation"))) {
            tvInfoStar.setText(getActivity().getIntent().getStringExtra("constellation"));
            llStar.setVisibility(View.VISIBLE);
        } else {
            llStar.setVisibility(View.GONE);
        }
        //现居地
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("address"))) {
            tvInfoAddr.setText(getActivity().getIntent().getStringExtra("address"));
            llAddr.setVisibility(View.VISIBLE);
        } else {
            llAddr.setVisibility(View.GONE);
        }
        //籍贯
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("address2"))) {
            tvInfoNative.setText(getActivity().getIntent().getStringExtra("address2"));
            llNative.setVisibility(View.VISIBLE);
        } else {
            llNative.setVisibility(View.GONE);
        }
        //毕业院校
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("school"))) {
            tvInfoGraduate.setText(getActivity().getIntent().getStringExtra("school"));
            llGraduate.setVisibility(View.VISIBLE);
        } else {
            llGraduate.setVisibility(View.GONE);
        }
        //所学专业
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("specialty"))) {
            tvInfoMajor.setText(getActivity().getIntent().getStringExtra("specialty"));
            llMajor.setVisibility(View.VISIBLE);
        } else {
            llMajor.setVisibility(View.GONE);
        }
        //兴趣爱好
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("hobby"))) {
            // Hobbies come as one comma-separated string. split drops trailing empty pieces, so
            // "reading,chess," gives two items. "a,,b" keeps the empty middle piece and yields
            // three cells.
            hobbyStr = getActivity().getIntent().getStringExtra("hobby").split(",");
            adapter = new HobbyAdapter();
            gvMyHobby.setAdapter(adapter);
            // The grid and llMore are shown here, so the attached adapter's items are displayed.
            llMore.setVisibility(View.VISIBLE);
            gvMyHobby.setVisibility(View.VISIBLE);
        } else {
            // With no hobby extra, both the more-row and the grid are hidden and no adapter is
            // created.
            llMore.setVisibility(View.GONE);
            gvMyHobby.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initEvent() {

    }


    class HobbyAdapter extends BaseAdapter {

        /**
         * Also guards against a null array. Any positive length is returned as is, so the split of
         * "a,b" gives the grid 2 cells.
         */
        @Override
        public int getCount() {
            return hobbyStr != null && hobbyStr.length > 0 ? hobbyStr.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * On first inflation the cell's TextView is stored as the view's tag. A recycled
         * convertView returns it from the tag, so findViewById is skipped. The tag cast assumes
         * every convertView came from this method.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tvHobby;
            if (convertView != null) {
                tvHobby = (TextView) convertView.getTag();
            } else {
                // Inflated with a null parent, so the item layout's root layout_ attributes are
                // not resolved against the grid.
                convertView = getActivity().getLayoutInflater().inflate(R.layout.layout_hobby_list_item, null);
                tvHobby = (TextView) convertView.findViewById(R.id.tv_my_hobby);
                convertView.setTag(tvHobby);
            }
            // position indexes straight into hobbyStr, which holds exactly getCount() entries.
            tvHobby.setText(hobbyStr[position]);
            return convertView;
        }
    }
}
