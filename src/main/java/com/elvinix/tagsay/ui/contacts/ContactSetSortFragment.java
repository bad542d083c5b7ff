/*
 * Lets the user choose one of three priority levels (1 low, 2 medium, 3 high) for the contact
 * whose id arrives in the hosting activity's intent as the "id" extra, and then save it. initValue
 * loads the contact, parses its stored level into the level field and highlights the matching
 * button, or shows a toast and closes the activity if the contact is not found. Clicks on the
 * priority buttons change level and redraw the highlight through setButton. The save button looks
 * the contact up again, writes level as its sort string and hands it to ContactManager.addContact,
 * whose success callback copies level into mModel.
 */
package com.elvinix.tagsay.ui.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.manager.contact.ContactManager;
import com.elvinix.tagsay.manager.contact.ContactManagerCallback;
import com.elvinix.tagsay.utils.ToastUtil;

import org.xutils.view.annotation.ViewInject;

public class ContactSetSortFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.btn_priority_low)
    private Button btnPriorityLow;

    @ViewInject(R.id.btn_priority_med)
    private Button btnPriorityMed;

    @ViewInject(R.id.btn_priority_high)
    private Button btnPriorityHigh;

    @ViewInject(R.id.btn_save_sort)
    private Button btnSaveSort;

    /**
     * Current selection, shared between the button clicks and the save; it starts at 2 (medium)
     * until initValue replaces it with the stored level.
     */
    private int level = 2;

    /**
     * Contact loaded in initValue and updated by the save callback; it stays null when the lookup
     * fails.
     */
    ContactEntity mModel = null;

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
        // The id is read from the host activity's "id" extra, the same key that
        // requestSetContactSort reads.
        mModel = ContactManager.findContactById(getActivity().getIntent().getStringExtra("id"));
        if (mModel != null) {
            // parseInt throws NumberFormatException if the stored level is not a decimal integer;
            // for example "3" gives level 3, which highlights High.
            level = Integer.parseInt(mModel.getLevel());
            setButton(level);
        } else {
            ToastUtil.show(R.string.text_no_find_contact);
            // There is nothing to edit without a contact, so the host screen is closed.
            if (getActivity() != null)
                getActivity().finish();
        }
    }

    @Override
    protected void initEvent() {
        // The listeners are attached through view lookups rather than the injected fields, and all
        // four route to onClick.
        view.findViewById(R.id.btn_priority_high).setOnClickListener(this);
        view.findViewById(R.id.btn_priority_med).setOnClickListener(this);
        view.findViewById(R.id.btn_priority_low).setOnClickListener(this);
        view.findViewById(R.id.btn_save_sort).setOnClickListener(this);
    }

    /**
     * Highlights one button: the selected one gets btn_priority_sel with white text and the other
     * two get btn_priority_nor with customer_gray text. A value outside 1 to 3 matches no case and
     * leaves the buttons as they were.
     */
    protected void setButton(int level) {
        switch (level) {
            case 1:
                btnPriorityHigh.setTextColor(getResources().getColor(R.color.customer_gray));
                btnPriorityMed.setTextColor(getResources().getColor(R.color.customer_gray));
                btnPriorityLow.setTextColor(getResources().getColor(R.color.white));

                btnPriorityHigh.setBackgroundResource(R.drawable.btn_priority_nor);
                btnPriorityMed.setBackgroundResource(R.drawable.btn_priority_nor);
                btnPriorityLow.setBackgroundResource(R.drawable.btn_priority_sel);
                break;
            case 2:
                btnPriorityHigh.setTextColor(getResources().getColor(R.color.customer_gray));
                btnPriorityMed.setTextColor(getResources().getColor(R.color.white));
                btnPriorityLow.setTextColor(getResources().getColor(R.color.customer_gray));

                btnPriorityHigh.setBackgroundResource(R.drawable.btn_priority_nor);
                btnPriorityMed.setBackgroundResource(R.drawable.btn_priority_sel);
                btnPriorityLow.setBackgroundResource(R.drawable.btn_priority_nor);
                break;
            case 3:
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
    public void onClick(View view) {
        // A priority button only stores its level and redraws the buttons; nothing is persisted
        // until save is pressed.
        switch (view.getId()) {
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
            default:
                break;
        }
    }

    /**
     * 设置联系人排序
     */
    private void requestSetContactSort() {
        // A fresh lookup is used instead of mModel, so if the contact is missing at save time the
        // user gets a toast and nothing is written.
        ContactEntity model = ContactManager.findContactById(getActivity().getIntent().getStringExtra("id"));
        if (model == null) {
            ToastUtil.show(R.string.text_no_find_contact);
        } else {
            // The level is stored as a decimal string in the sort field, so 3 becomes "3".
            model.setSort("" + level);

            ContactManager.addContact(model, new ContactManagerCallback() {
                @Override
                public void onAddContact(ContactEntity contactEntity) {
                    // On success mModel's level is set to match the saved selection.
                    mModel.setLevel(String.valueOf(level));
                }

                @Override
                public void onAddContactFail(String error) {
                    // The error text is shown as received; level is kept, so pressing save again
                    // retries the same value.
                    ToastUtil.show(error);
                }
            });
        }

    }
}
