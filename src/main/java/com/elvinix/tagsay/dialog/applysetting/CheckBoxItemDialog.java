/*
 * Edits one choice question, a title plus its options, and returns it through
 * OnCheckBoxConfirmListener when it is confirmed. The constructor sizes the window, then runs
 * initView, initEvents and initContent in that order, because the later two use the views that
 * initView looks up. initContent fills the fields from an existing CheckItem and passes each
 * option after the second to insertOption, which adds a removable row; the add button calls
 * insertOption with an empty row. On confirm, getOptions gathers the non-blank texts and onClick
 * writes them with the title into the item.
 */
package com.elvinix.tagsay.dialog.applysetting;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.model.applymodel.CheckItem;
import com.elvinix.tagsay.data.model.applymodel.CheckboxItem;
import com.elvinix.tagsay.data.model.applymodel.RadioItem;
import com.elvinix.tagsay.utils.ScreenUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * check对话框
 */

public class CheckBoxItemDialog extends Dialog implements View.OnClickListener
{
    private ClearEditText vTitleEditText;
    private RadioButton vSingleRadioButton;
    private RadioButton vMoreRadioButton;
    private LinearLayout vContentLayout;

    private ClearEditText vOption1Text;
    private ClearEditText vOption2Text;
    private View vAddView;

    /**
     * Number used in the label of the next row that insertOption adds. It starts at 3 because
     * options one and two are the fixed fields, so the first added row is labelled "选项3" and the
     * second "选项4".
     */
    private int index = 3;

    private OnCheckBoxConfirmListener mListener;

    /**
     * Item being edited, or null when the dialog creates a new one. onClick stores a newly created
     * item here and changes an existing one in place, so the caller's reference sees the new title
     * and options.
     */
    private CheckItem mData;

    public CheckBoxItemDialog(Context context, CheckItem data)
    {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.dlg_apply_setting_check);
        setCanceledOnTouchOutside(false);

        Window dialogWindow = getWindow();
        // The width is 90% of the screen width, for example 972 px on a screen 1080 px wide, and
        // the height follows the content.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置宽度
        lp.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.9);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        mData = data;

        initView();
        initEvents();
        initContent();
    }

    private void initView()
    {
        vTitleEditText = (ClearEditText) findViewById(R.id.cet_title);
        vSingleRadioButton = (RadioButton) findViewById(R.id.rb_single);
        vMoreRadioButton = (RadioButton) findViewById(R.id.rb_more);
        vContentLayout = (LinearLayout) findViewById(R.id.ly_content);

        vOption1Text = (ClearEditText) findViewById(R.id.cet_option1);
        vOption2Text = (ClearEditText) findViewById(R.id.cet_option2);
        vAddView = findViewById(R.id.tv_add);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    private void initEvents()
    {
        vAddView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                insertOption(null);
            }
        });
    }

    private void initContent()
    {
        if (mData != null)
        {
            vTitleEditText.setText(mData.getName());

            // The type of an existing item cannot change: the radio button for the other type is
            // made unclickable.
            if (mData instanceof RadioItem)
            {
                vSingleRadioButton.setChecked(true);
                vMoreRadioButton.setClickable(false);
            }
            else
            {
                vSingleRadioButton.setClickable(false);
                vMoreRadioButton.setChecked(true);
            }

            if (mData.getOption() != null && mData.getOption().size() > 0)
            {
                // 第一个
                vOption1Text.setText(mData.getOption().get(0));
                if (mData.getOption().size() > 1)
                {
                    // 第二个
                    vOption2Text.setText(mData.getOption().get(1));
                }
                // Options after the first two become added rows. With five options, indices 2 to 4
                // produce rows labelled 3, 4 and 5.
                if (mData.getOption().size() > 2)
                {
                    // 向布局中添加
                    for (int i = 2; i < mData.getOption().size(); i++)
                    {
                        insertOption(mData.getOption().get(i));
                    }
                }
            }
        }
    }

    /**
     * Inflates one option row, fills it in when name is non-empty, and appends it to the content
     * layout. The add button passes null, which gives an empty row.
     */
    private void insertOption(String name)
    {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.dlg_apply_setting_item_option, null);

        TextView textView = (TextView) view.findViewById(R.id.tv_item_hint);
        EditText editText = (EditText) view.findViewById(R.id.et_item_content);
        textView.setText("选项" + index + "：");
        if (!StringUtil.isEmptyOrNull(name))
        {
            editText.setText(name);
        }
        view.findViewById(R.id.iv_del).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                vContentLayout.removeView(view);
                index--;
                // Removing a row while the layout holds fewer than six children brings the add
                // button back.
                if (vContentLayout.getChildCount() < 6)
                {
                    vAddView.setVisibility(View.VISIBLE);
                }
            }
        });
        index++;
        vContentLayout.addView(view);

        // At six or more children the add button hides, so the user cannot add rows past that
        // count.
        if (vContentLayout.getChildCount() >= 6)
        {
            vAddView.setVisibility(View.GONE);
        }
    }

    public OnCheckBoxConfirmListener getListener()
    {
        return mListener;
    }

    public void setListener(OnCheckBoxConfirmListener listener)
    {
        mListener = listener;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.cancel:
                dismiss();
                break;

            case R.id.confirm:
                // The trimmed title must be non-empty. Otherwise a toast is shown and the dialog
                // stays open.
                if (StringUtil.isEmptyOrNull(vTitleEditText.getDate().trim()))
                {
                    ToastUtil.show("题目不能为空");
                    return;
                }
                List<String> option = getOptions();
                // With fewer than two non-blank options the dialog stays open. Blank rows don't
                // count: option one "A", a blank option two and an added row "B" give ["A", "B"],
                // which passes.
                if (option == null || option.size() < 2)
                {
                    ToastUtil.show("选项需要最少设置两项");
                    return;
                }else
                {
                    // The class of a new item follows the single-choice radio button: checked
                    // gives a RadioItem, otherwise a CheckboxItem.
                    if (mData == null)
                    {
                        // 添加
                        if (vSingleRadioButton.isChecked())
                        {
                            mData = new RadioItem();
                        }
                        else
                        {
                            mData = new CheckboxItem();
                        }
                    }

                    mData.setName(vTitleEditText.getDate().trim());
                    mData.setOption(option);

                    // The listener is optional. Without one, the item is still updated and the
                    // dialog closes.
                    if (mListener != null)
                    {
                        mListener.onConfirm(mData);
                    }
                }

                dismiss();
                break;
        }
    }

    /**
     * Builds the list in screen order: fixed field one, fixed field two, then each child row of
     * the content layout. Each text is trimmed and skipped if empty, and the result is a list that
     * may be empty.
     */
    private List<String> getOptions()
    {
        List<String> optipns = new ArrayList<>();
        // 第一个
        if (!StringUtil.isEmptyOrNull(vOption1Text.getDate().trim()))
        {
            optipns.add(vOption1Text.getDate().trim());
        }
        // 第二个
        if (!StringUtil.isEmptyOrNull(vOption2Text.getDate().trim()))
        {
            optipns.add(vOption2Text.getDate().trim());
        }

        // 循环布局
        if (vContentLayout.getChildCount() != 0)
        {
            for (int i = 0; i < vContentLayout.getChildCount(); i++)
            {
               ClearEditText dataText = (ClearEditText) vContentLayout.getChildAt(i).findViewById(R.id.et_item_content);

                if(!StringUtil.isEmptyOrNull(dataText.getDate().trim()))
                {
                    optipns.add(dataText.getDate().trim());
                }
            }
        }
        return optipns;
    }

    public interface OnCheckBoxConfirmListener
    {
        void onConfirm(CheckItem item);
    }
}
