/*
 * Lets the user set a contact's priority to 1 (low), 2 (medium) or 3 (high). initValue finds the
 * contact by the intent's id extra, parses its stored level and highlights the matching button.
 * The three priority buttons change level and the highlight. Save sends level through
 * addOrUpdateContact and, on retcode 1, copies it into mModel's level.
 */
package com.elvinix.tagsay.circle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.bean.BaseBean;
import com.elvinix.tagsay.bean.SortModel;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.user.UserManger;

import org.xutils.view.annotation.ViewInject;

/**
 * 设置人脉优先级
 */
public class ContactSetSortFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.btn_priority_high)
    private Button btnPriorityHigh;
    @ViewInject(R.id.btn_priority_med)
    private Button btnPriorityMed;
    @ViewInject(R.id.btn_priority_low)
    private Button btnPriorityLow;
    @ViewInject(R.id.btn_save_sort)
    private Button btnSaveSort;
    /**
     * Values map 1 to low, 2 to medium and 3 to high, as in setButton. It stays 2 when no contact
     * is found.
     */
    private int level = 2;//优先级 默认
    /**
     * The contact found in initValue; its level is updated after a successful save.
     */
    SortModel mModel = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_contact_set_sort;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {


    }

    @Override
    protected void initValue() {
        mModel = UserManger.getInstance().CurrentUser().findContact(getActivity().getIntent().getStringExtra("id"));
        if (mModel != null) {
            // Integer.parseInt throws NumberFormatException when the stored level is null or not a
            // plain integer.
            level = Integer.parseInt(mModel.getLevel());
            setButton(level);
        }
    }

    @Override
    protected void initEvent() {
        // Listeners are attached by looking up the same ids on the fragment's view, not through
        // the injected fields.
        view.findViewById(R.id.btn_priority_high).setOnClickListener(this);
        view.findViewById(R.id.btn_priority_med).setOnClickListener(this);
        view.findViewById(R.id.btn_priority_low).setOnClickListener(this);
        view.findViewById(R.id.btn_save_sort).setOnClickListener(this);
    }

    /**
     * Exactly one of the three buttons gets the selected drawable and white text; the other two
     * get the normal drawable and gray text. A level outside 1 to 3 matches no case and changes
     * nothing.
     */
    protected void setButton(int l) {
        switch (l) {
            case 1://低
                btnPriorityHigh.setTextColor(getResources().getColor(R.color.customer_gray));
                btnPriorityMed.setTextColor(getResources().getColor(R.color.customer_gray));
                btnPriorityLow.setTextColor(getResources().getColor(R.color.white));

                btnPriorityHigh.setBackgroundResource(R.drawable.btn_priority_nor);
                btnPriorityMed.setBackgroundResource(R.drawable.btn_priority_nor);
                btnPriorityLow.setBackgroundResource(R.drawable.btn_priority_sel);

                break;
            case 2://中
                btnPriorityHigh.setTextColor(getResources().getColor(R.color.customer_gray));
                btnPriorityMed.setTextColor(getResources().getColor(R.color.white));
                btnPriorityLow.setTextColor(getResources().getColor(R.color.customer_gray));

                btnPriorityHigh.setBackgroundResource(R.drawable.btn_priority_nor);
                btnPriorityMed.setBackgroundResource(R.drawable.btn_priority_sel);
                btnPriorityLow.setBackgroundResource(R.drawable.btn_priority_nor);

                break;
            case 3://高
                btnPriorityHigh.setTextColor(getResources().getColor(R.color.white));
                btnPriorityMed.setTextColor(getResources().getColor(R.color.customer_gray));
                btnPriorityLow.setTextColor(getResources().getColor(R.color.customer_gray));

                btnPriorityHigh.setBackgroundResource(R.drawable.btn_priority_sel);
                btnPriorityMed.setBackgroundResource(R.drawable.btn_priority_nor);
                btnPriorityLow.setBackgroundResource(R.drawable.btn_priority_nor);

                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_priority_high:
                level = 3;
                setButton(level);
                break;
            case R.id.btn_priority_med:
                level = 2;
                setButton(level);
                break;
            case R.id.btn_priority_low:
                level = 1;
                setButton(level);
                break;
            case R.id.btn_save_sort:
                requestSetContactSort();
                break;
        }
    }

    private void requestSetContactSort() {
        // The contact is looked up again by the intent id. If none is found, the save does
        // nothing.
        SortModel model = UserManger.getInstance().CurrentUser().findContact(getActivity().getIntent().getStringExtra("id"));
        if (model == null) return;
        // level goes out as a string in the sort field; for example, 3 becomes "3".
        model.setSort(level + "");
        UserManger.getInstance().CurrentUser().addOrUpdateContact(model, new OnSuccessListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                if (bean.getRetcode() == 1) {
                    // mModel's level is updated only on retcode 1, so it matches what was sent.
                    // Other codes leave it unchanged.
                    mModel.setLevel(String.valueOf(level));

                }
            }
        });
    }

}
